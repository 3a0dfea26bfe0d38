/*
 * Background image picker whose list stays empty until setBgImageManager supplies a
 * BgImageManager; at that point one ImageItem per background goes into a new adapter. Tapping an
 * entry highlights it and sends the matching item to the TemplateImageBgListener, and the clear
 * button sends onClear. clear() drops the manager, detaches the list and recycles the adapter's
 * bitmaps.
 */
package app.collage.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.zenroro.collage.resource.widget.WBHorizontalListView;

import app.collage.item.ImageItem;
import app.collage.ui.CollageImageAdapter;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.collage.manager.BgImageManager;

public class TemplateImageBgSelector extends FrameLayout implements AdapterView.OnItemClickListener {
    private WBHorizontalListView list;
    private View clearView;
    private BgImageManager bgManager;
    CollageImageAdapter adapter;

    private TemplateImageBgListener listener;

    public interface TemplateImageBgListener {
        void onImageSelected(ImageItem item);

        void onClear();
    }

    public TemplateImageBgSelector(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(LayoutIds.templateImageBgSelector, this, true);

        list = (WBHorizontalListView) findViewById(ViewIds.bgImageList);
        clearView = findViewById(ViewIds.btnClear);
        clearView.setOnClickListener(view -> onClearClicked(view));
    }

    private void onClearClicked(View view) {
        // There is no null check here, unlike the other callbacks, so the listener has to be set
        // before the clear button can be tapped.
        listener.onClear();
    }

    // Rebuild the background image adapter from the attached manager.
    private void refreshAdapter() {
        int count = bgManager.getCount();
        ImageItem[] items = new ImageItem[count];
        for (int i = 0; i < count; i++) {
            items[i] = bgManager.getResource(i);
        }

        if (adapter != null) {
            adapter.recycleBitmaps();
        }
        adapter = null;

        // Made visible each time the adapter is rebuilt.
        list.setVisibility(View.VISIBLE);
        adapter = new CollageImageAdapter(getContext(), items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    public void clear() {
        if (bgManager != null) {
            bgManager = null;
        }
        if (list != null) {
            list.setAdapter(null);
            list = null;
        }
        if (adapter != null) {
            adapter.recycleBitmaps();
        }
        adapter = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The highlight changes even when no listener is set.
        adapter.highlightPosition(position);

        ImageItem item = null;
        // Once clear() has dropped the manager, a tap reports null instead of an image.
        if (bgManager != null) {
            item = bgManager.getResource(position);
        }
        if (listener != null) {
            listener.onImageSelected(item);
        }
    }

    /**
     * This is the call that first fills the list; each later call rebuilds the adapter and
     * recycles the previous one's bitmaps.
     */
    public void setBgImageManager(BgImageManager manager) {
        this.bgManager = manager;

        refreshAdapter();
    }

    public void setOnTemplateImageBgSeletorListener(TemplateImageBgListener listener) {
        this.listener = listener;
    }
}
