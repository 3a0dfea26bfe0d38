/*
 * Builds a border picker: it inflates a titled panel with cancel and confirm buttons and a
 * horizontal RecyclerView filled with every item a BorderProvider reports. Tapping an item marks
 * that position selected in the adapter, looks the item up again in the same provider and hands
 * it, cast to CollageLayout, to the BorderChangeListener with a null undo template. Cancel and
 * confirm both go to onReverseChanged, with false and true. Each callback checks for a null
 * listener first, and release() detaches and frees the adapter.
 */
package app.collage.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.item.ImageItem;
import app.render.CollageLayout;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import adapter.BorderAdapter;

import manager.BorderProvider;

public class BorderSelectorView extends LinearLayout {
    private RecyclerView recyclerView;
    /**
     * Receives every panel event; it stays null until setOnBorderChangedListener is called, and
     * until then all clicks are ignored.
     */
    public BorderChangeListener listener;
    private BorderAdapter adapter;
    Context context;

    public BorderSelectorView(Context context) {
        super (context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext ()
                .getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate (LayoutIds.view_border_selector, this, true);
        findViewById (ViewIds.btn_cancel).setOnClickListener (this::onLeftClicked);
        findViewById (ViewIds.btn_confirm).setOnClickListener (this::onRightClicked);
        TextView textView = (TextView) findViewById (ViewIds.tv_title);
        textView.setText (getResources ().getText (StringIds.title_border));

        BorderProvider provider = new BorderProvider (context);
        int count = provider.getCount ();
        ImageItem[] layouts = new ImageItem[count];
        // Copies items 0 to count-1 into the array the adapter shows; a count of zero leaves the
        // list empty.
        for (int i = 0 ; i < count; i++){
            layouts[i] = provider.getItem (i);
        }
        recyclerView = (RecyclerView) findViewById (ViewIds.rv_border);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager (context,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager (mLayoutManager);
        adapter = new BorderAdapter (context,layouts);
        recyclerView.setAdapter (adapter);
        // The lambda captures this provider, so a tapped index is resolved against the same source
        // that filled the list.
        adapter.setOnItemClickListener (index -> onItemSelected (provider, index));
    }

    private void onLeftClicked(View v) {
        if (listener != null){
            listener.onReverseChanged (false);
        }
    }

    private void onRightClicked(View v) {
        if (listener != null){
            listener.onReverseChanged (true);
        }
    }

    private void onItemSelected(BorderProvider provider, int index) {
        adapter.setSelectedPosition (index);
        ImageItem layout = provider.getItem (index);
        if (listener != null){
            // The item must really be a CollageLayout at runtime or this cast throws
            // ClassCastException; no undo template is supplied from this panel.
            listener.onBorderSelected ((CollageLayout) layout,null);
        }
    }

    public void release() {
        if (recyclerView != null){
            // The adapter is detached from the list before it is released, and both fields are
            // nulled so a second call skips these steps.
            recyclerView.setAdapter (null);
            recyclerView = null;
        }
        if (adapter != null){
            adapter.release ();
            adapter = null;
        }
    }

    public interface BorderChangeListener {
        void onBorderSelected(CollageLayout template, CollageLayout undoTemplate);
        void onReverseChanged(boolean isReverse);
    }

    public void setOnBorderChangedListener(BorderChangeListener listener){
        this.listener = listener;
    }
}
