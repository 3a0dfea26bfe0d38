package selector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.zenroro.collage.resource.widget.CollageItemAdapter;
import com.zenroro.collage.resource.widget.WBHorizontalListView;

import app.collage.item.ImageItem;
import app.collage.manager.BgImageManager;

/**
 * Base of the horizontal item pickers: a list, its adapter and the listener that hears which item
 * was picked.
 */
public abstract class BaseSelectorView extends FrameLayout implements AdapterView.OnItemClickListener {

    /** Hears a pick: the item, its id, the item count and the picked position. */
    public interface WBOnResourceChangedListener {
        void onItemSelected(ImageItem item, String id, int count, int position);
    }

    protected WBHorizontalListView listView;
    protected CollageItemAdapter adapter;
    protected WBOnResourceChangedListener itemSelectListener;

    public BaseSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the list from the manager's items. */
    public abstract void setDataAdapter(BgImageManager manager);

    public void setWBOnResourceChangedListener(WBOnResourceChangedListener listener) {
        itemSelectListener = listener;
    }
}
