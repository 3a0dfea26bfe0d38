/*
 * Shows GpuFilterItems with their label, a selection indicator and a thumbnail that item.loadImage
 * delivers through a callback. Thumbnails are cached in an array parallel to items: a slot is
 * filled when its callback fires, and release() recycles and clears them all. setSelectedPosition
 * toggles indicator visibility through a full rebind. Taps reach the listener by adapter position.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.collage.item.GpuFilterItem;
import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * One row of the filter bar, or the effects of one effect-bar category: each item's thumbnail (its
 * sample image run through the filter or effect) and its name; the selected one shows its
 * indicator.
 */
public class FilterRowAdapter extends RecyclerView.Adapter<FilterRowAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Activity activity;
    private final ArrayList<GpuFilterItem> items;
    /**
     * The length is fixed at construction. If items grows later, binding a new position indexes
     * past the end of this array.
     */
    private final Bitmap[] thumbs;
    private OnItemClickListener listener;
    /**
     * -1 shows no indicator.
     */
    private int selectedPosition = -1;

    public FilterRowAdapter(Activity activity, ArrayList<GpuFilterItem> items) {
        this.activity = activity;
        this.items = items;
        this.thumbs = new Bitmap[items.size()];
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(LayoutIds.item_filter_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GpuFilterItem item = items.get(position);
        holder.title.setText(item.getLabel());
        // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not shift
        // when the selection moves.
        holder.indicator.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        // This runs even when the slot is null, so a recycled cell drops the previous item's
        // thumbnail while the new one loads.
        holder.icon.setImageBitmap(thumbs[position]);
        if (thumbs[position] == null) {
            // Binds that happen before the slot is filled each start another load, since the null
            // check sees no cached thumbnail yet.
            item.loadImage(bitmap -> {
                thumbs[position] = bitmap;
                // The holder may have been rebound to another position before the callback fires.
                // This check keeps the thumbnail out of the wrong cell, and the bitmap is cached
                // either way.
                if (holder.getAdapterPosition() == position) {
                    holder.icon.setImageBitmap(bitmap);
                }
            });
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Recycles the thumbnails; call once the row no longer shows them. */
    public void release() {
        for (int i = 0; i < thumbs.length; i++) {
            if (thumbs[i] != null && !thumbs[i].isRecycled()) {
                thumbs[i].recycle();
            }
            // Clearing the slot makes the next bind of that position load again.
            thumbs[i] = null;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final View indicator;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewIds.item_icon);
            title = itemView.findViewById(ViewIds.title);
            indicator = itemView.findViewById(ViewIds.item_indicator);
        }
    }
}
