/*
 * Horizontal template list with a shadow marker and shadow on/off buttons. setManager fills the
 * list with one ImageItem per template from a TemplateFactory. Tapping an entry highlights it,
 * clears the marker and reports the factory and index to the TemplateListener. The left and right
 * buttons send onShadowToggled(false) and onShadowToggled(true), while the toggle view flips the
 * marker and reports a fixed value to the ShadowListener. clear() detaches the list, recycles the
 * adapter's bitmaps and resets the marker.
 */
package app.collage.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenroro.collage.resource.widget.WBHorizontalListView;

import app.collage.item.ImageItem;
import app.collage.ui.CollageImageAdapter;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.template.TemplateFactory;

public class ShadowSelector extends FrameLayout implements AdapterView.OnItemClickListener {
    private WBHorizontalListView list;

    private TemplateFactory manager;
    CollageImageAdapter adapter;
    /**
     * Its selected state is the shadow flag shown on screen: the toggle flips it, and picking a
     * template or calling clear() turns it off.
     */
    private final View selectedMarker;
    public TemplateListener templateListener;
    public ShadowListener shadowListener;
    View toggleView;

    public interface ShadowListener {
        void onShadowItemClicked(int value);
    }

    public interface TemplateListener {
        void onTemplateChanged(TemplateFactory manager, int index);

        void onShadowToggled(boolean enabled);
    }

    public ShadowSelector(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(LayoutIds.shadowSelector, this, true);

        list = (WBHorizontalListView) findViewById(ViewIds.templateList);
        selectedMarker = findViewById(ViewIds.shadowMarker);
        ImageView shadowOff = (ImageView) findViewById(ViewIds.btnLeft);
        ImageView shadowOn = (ImageView) findViewById(ViewIds.btnRight);
        toggleView = findViewById(ViewIds.shadowToggle);

        shadowOff.setOnClickListener(v -> onShadowOff(v));
        shadowOn.setOnClickListener(v -> onShadowOn(v));
        // The value 4 is fixed here when the toggle is bound and is sent on every tap.
        bindToggle(toggleView, 4);

    }

    private void onShadowOff(View view) {
        if (templateListener != null) {
            templateListener.onShadowToggled(false);
        }
    }

    private void onShadowOn(View view) {
        if (templateListener != null) {
            templateListener.onShadowToggled(true);
        }
    }

    /**
     * Needs manager to be set first. The old adapter's bitmaps are recycled before the new adapter
     * replaces it in the list.
     */
    private void initAdapter() {
        int count = manager.getCount();
        ImageItem[] items = new ImageItem[count];
        for (int i = 0; i < count; i++) {
            items[i] = manager.getTemplate(i);
        }
        if (adapter != null) {
            adapter.recycleBitmaps();
        }
        adapter = null;
        adapter = new CollageImageAdapter(getContext(), items);
        adapter.setImageSize(60, 55, 55);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    private void bindToggle(View view, final int value) {
        view.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Without a shadowListener the tap is ignored entirely, marker included, so the
                // marker always matches what the listener was last told.
                if (shadowListener != null) {
                    selectedMarker.setSelected(!selectedMarker.isSelected());
                    shadowListener.onShadowItemClicked(value);
                }

            }
        });
    }

    public void clear() {
        if (manager != null) {
            manager = null;
        }

        if (list != null) {
            list.setAdapter(null);
            list = null;
        }

        if (adapter != null) {
            adapter.recycleBitmaps();
        }
        adapter = null;
        selectedMarker.setSelected(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // Runs before the listener check, so the highlight moves even when no TemplateListener is
        // set.
        adapter.setSelectedPosition(index);

        // The listener gets the factory and index rather than this item, so it looks up the
        // template on its own.
        manager.getTemplate(index);
        if (templateListener != null) {
            // The marker is cleared only when a TemplateListener exists; without one, a template
            // tap leaves the shadow marker as it was.
            if (selectedMarker.isSelected()) {
                selectedMarker.setSelected(false);
            }
            templateListener.onTemplateChanged(manager, index);
        }
    }

    public void setManager(TemplateFactory managerContainer) {
        // A null factory is ignored and the current list stays as it is; it is not cleared.
        if (managerContainer == null) {
            return;
        }
        manager = managerContainer;
        initAdapter();
    }

    public void setOnShadowClickedListener(ShadowListener listener) {
        shadowListener = listener;
    }

    public void setOnTemplateChangedListener(TemplateListener listener) {
        this.templateListener = listener;
    }
}
