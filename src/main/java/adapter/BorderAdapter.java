/*
 * Feeds border icons from an ImageItem array into a RecyclerView. Each icon is decoded once, on
 * the first bind of its position, and kept in a parallel array until release() recycles it.
 * setSelectedPosition gives one cell a white background and rebinds every cell. Taps go to the
 * listener with the holder's current adapter position. Cells come from CutAdapter.createItemView,
 * so both bars share one cell size and padding.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.item.ImageItem;

/** The border icons of the border bar; the selected one is highlighted. */
public class BorderAdapter extends RecyclerView.Adapter<BorderAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ImageItem[] items;
    private final Bitmap[] icons;
    private OnItemClickListener listener;
    /**
     * -1 highlights nothing, because no bound position equals it.
     */
    private int selectedPosition = -1;

    public BorderAdapter(Context context, ImageItem[] items) {
        this.context = context;
        this.items = items;
        // Parallel to items: icons[i] caches the decoded bitmap of items[i], and the length is
        // fixed here.
        this.icons = new Bitmap[items.length];
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full rebind repaints both the cell losing the highlight and the one gaining it.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(CutAdapter.createItemView(context));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Only the first bind of a position calls loadBitmap. Later binds reuse the cached bitmap,
        // and after release() the next bind decodes it again.
        if (icons[position] == null) {
            icons[position] = items[position].loadBitmap();
        }
        holder.icon.setImageBitmap(icons[position]);
        holder.icon.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.TRANSPARENT);
        holder.icon.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens, not captured at bind time. It is -1
                // (NO_POSITION) while the holder is being removed.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    /** Recycles the decoded icons; call once the list no longer shows them. */
    public void release() {
        for (int i = 0; i < icons.length; i++) {
            if (icons[i] != null && !icons[i].isRecycled()) {
                icons[i].recycle();
            }
            // Clearing the slot makes onBindViewHolder decode afresh if the bar is shown again.
            icons[i] = null;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView;
        }
    }
}
