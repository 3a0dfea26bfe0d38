/*
 * Colour list selector that passes item taps to a SizeColorBgListener, with clear() to release its
 * list and the adapter's bitmaps.
 */
package app.collage.editor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.zenroro.collage.resource.widget.WBHorizontalListView;

import app.collage.item.ImageItem;
import app.collage.ui.CollageImageAdapter;

public class SizeColorBgSelector extends FrameLayout implements AdapterView.OnItemClickListener {
    private WBHorizontalListView colorView;
    private SizeColorBgListener listener;
    CollageImageAdapter adapter;

    protected SizeColorBgSelector() {
        super(null);
    }

    public interface SizeColorBgListener {
        void onColorSelected(ImageItem item);
    }

    /**
     * Detaches the adapter from the list before recycling its bitmaps, then drops both references,
     * so a second call finds nothing left to release.
     */
    public void clear() {
        if (colorView != null) {
            colorView.setAdapter(null);
            colorView = null;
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
            listener.onColorSelected(null);
        }
    }

    public void setOnSizeColorBgSeletorListener(SizeColorBgListener listener) {
        this.listener = listener;
    }
}
