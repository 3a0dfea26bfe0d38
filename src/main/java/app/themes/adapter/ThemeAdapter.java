/*
 * Shows a preview and a label for each theme item in item_filter_thumb rows, caching each preview
 * bitmap by position the first time its row is bound. setSelectedPosition moves the indicator and
 * rebinds every row. Taps report the position to the listener, and the adapter changes no
 * selection by itself.
 */
package app.themes.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.collage.item.ImageItem;
import app.res.LayoutIds;
import app.res.ViewIds;

/** The themes of one folder: each theme's preview and name; the selected one shows its indicator. */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Activity activity;
    private final ArrayList<ImageItem> items;
    /**
     * Sized once from items, so items must not grow after construction; a bind past the old size
     * would fail.
     */
    private final Bitmap[] previews;
    private OnItemClickListener listener;
    /**
     * -1 means that no row shows the indicator.
     */
    private int selectedPosition = -1;

    public ThemeAdapter(Activity activity, ArrayList<ImageItem> items) {
        this.activity = activity;
        this.items = items;
        this.previews = new Bitmap[items.size()];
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
        if (previews[position] == null) {
            // Each preview is decoded only once per position; later binds reuse it until release.
            previews[position] = items.get(position).loadBitmap();
        }
        holder.icon.setImageBitmap(previews[position]);
        holder.title.setText(items.get(position).getLabel());
        // INVISIBLE, rather than GONE, keeps every row the same size.
        holder.indicator.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Gives the position at tap time; it is -1 while the row is being removed.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Recycles the previews; call once the list no longer shows them. */
    public void release() {
        for (int i = 0; i < previews.length; i++) {
            if (previews[i] != null && !previews[i].isRecycled()) {
                previews[i].recycle();
            }
            // Entries go back to null, so a later bind decodes the preview again instead of
            // showing a recycled bitmap.
            previews[i] = null;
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
