/*
 * Shows colour, gradient and image backgrounds in one WBHorizontalListView, switching its adapter
 * when a tab is tapped; tab index 0, 1 and 2 select the colour, gradient and image adapter. The
 * colour tab is shown first. A tap marks the item as selected in the colour and image adapters and
 * passes the item and its position within the current tab to the listener. The left and right
 * buttons close the panel without and with applying.
 */
package editor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenroro.collage.resource.widget.WBHorizontalListView;

import app.collage.item.ImageItem;
import app.filter.view.FilterThumbAdapter;
import app.filter.view.GradientBgManager;
import app.res.LayoutIds;
import app.res.ViewIds;
import background.BackgroundAdapter;
import background.BackgroundListAdapter;

/**
 * Background picker of the collage editor: a colour, a gradient or an image tab over one list.
 * A tap reports the item and its position in its tab; cancel and apply close the panel.
 */
public class BackgroundPanel extends FrameLayout implements AdapterView.OnItemClickListener {

    public interface BackgroundItemListener {
        void onItemSelected(ImageItem item, int position);

        void onPanelClosed(boolean apply);
    }

    private BackgroundItemListener listener;
    private WBHorizontalListView list;
    private BackgroundAdapter colorAdapter;
    private FilterThumbAdapter gradientAdapter;
    private BackgroundListAdapter imageAdapter;
    /**
     * Index i here is the tab number that showTab takes.
     */
    private final TextView[] tabs = new TextView[3];

    public BackgroundPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.backgroundPanel, this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        list = (WBHorizontalListView) findViewById(ViewIds.bgPanelList);
        list.setOnItemClickListener(this);

        colorAdapter = new BackgroundAdapter(context, 0);
        colorAdapter.setSizes(50, 50, 8);
        gradientAdapter = new FilterThumbAdapter(context, new GradientBgManager(context).getItems());
        imageAdapter = new BackgroundListAdapter(context, 1);
        imageAdapter.setSizes(50, 50, 8);

        tabs[0] = (TextView) findViewById(ViewIds.bgTabColor);
        tabs[1] = (TextView) findViewById(ViewIds.bgTabGradient);
        tabs[2] = (TextView) findViewById(ViewIds.bgTabImage);
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            tabs[i].setOnClickListener(v -> showTab(tab));
        }
        findViewById(ViewIds.btnLeft).setOnClickListener(v -> close(false));
        findViewById(ViewIds.btnRight).setOnClickListener(v -> close(true));
        showTab(0);
    }

    private void showTab(int tab) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == tab ? Color.WHITE : Color.GRAY);
        }
        // After clear the list is gone, so a tab tap only recolours the tabs.
        if (list == null) {
            return;
        }
        // Any tab number other than 0 or 1 shows the image adapter.
        if (tab == 0) {
            list.setAdapter(colorAdapter);
        } else if (tab == 1) {
            list.setAdapter(gradientAdapter);
        } else {
            list.setAdapter(imageAdapter);
        }
    }

    private void close(boolean apply) {
        if (listener != null) {
            listener.onPanelClosed(apply);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from whichever adapter is current, so position counts within that tab
        // only.
        ImageItem item = (ImageItem) parent.getAdapter().getItem(position);
        // Only the colour and image adapters keep a selection mark; a gradient tap just reports
        // the item.
        if (parent.getAdapter() == colorAdapter) {
            colorAdapter.setSelectedIndex(position);
        } else if (parent.getAdapter() == imageAdapter) {
            imageAdapter.setSelectedIndex(position);
        }
        if (listener != null) {
            listener.onItemSelected(item, position);
        }
    }

    public void setOnNewBgItemClickListener(BackgroundItemListener listener) {
        this.listener = listener;
    }

    /** Empties the lists and recycles their thumbnails. */
    public void clear() {
        // Setting a null adapter makes the list unregister its observer from the current adapter
        // before the reference is dropped.
        if (list != null) {
            list.setAdapter(null);
            list = null;
        }
        colorAdapter.clear();
        imageAdapter.clear();
    }
}
