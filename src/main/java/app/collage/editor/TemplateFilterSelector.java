/*
 * Filter template list selector that passes item taps to a TemplateFilterListener, with clear() to
 * release its list and the adapter's bitmaps.
 */
package app.collage.editor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.zenroro.collage.resource.widget.WBHorizontalListView;

import app.collage.item.ImageItem;
import app.collage.ui.CollageImageAdapter;

public class TemplateFilterSelector extends FrameLayout implements AdapterView.OnItemClickListener {
    private WBHorizontalListView filterList;
    private TemplateFilterListener listener;
    CollageImageAdapter adapter;

    protected TemplateFilterSelector() {
        super(null);
    }

    public interface TemplateFilterListener {
        void onTemplateSelected(ImageItem item);
    }

    /**
     * Unhooks the adapter from the list first, then recycles its bitmaps and drops both
     * references, so calling this again does nothing.
     */
    public void clear() {
        if (filterList != null) {
            filterList.setAdapter(null);
            filterList = null;
        }
        if (adapter != null) {
            adapter.recycleBitmaps();
        }
        adapter = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped position is not read; every tap calls the listener with null as the item.
        if (listener != null) {
            listener.onTemplateSelected(null);
        }
    }

    public void setOnTemplateFilterSeletorListener(TemplateFilterListener listener) {
        this.listener = listener;
    }
}
