/*
 * Shows crop-shape drawables in a RecyclerView, gives the selected cell a white background, and
 * reports taps to a listener by adapter position. It also owns createItemView, the static factory
 * for the padded square ImageView cell that BorderAdapter reuses, so both bars share one cell
 * look.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import util.DisplayUtils;

/** The crop shapes of the crop bar, given as drawable ids; the selected one is highlighted. */
public class CutAdapter extends RecyclerView.Adapter<CutAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ArrayList<Integer> drawables;
    private OnItemClickListener listener;
    /**
     * -1 selects nothing.
     */
    private int selectedPosition = -1;

    public CutAdapter(Context context, ArrayList<Integer> drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full rebind repaints both the old and the new selection.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(createItemView(context));
    }

    /** A 56 dp square icon cell, padded so the selection colour shows around it. */
    static ImageView createItemView(Context context) {
        ImageView icon = new ImageView(context);
        // The cell size is converted from dp to pixels, so it keeps the same physical size at any
        // screen density.
        int size = DisplayUtils.dpToPx(context, 56);
        // The 4 dp padding on each side leaves a ring where the white selection background shows.
        // A 56 dp cell therefore holds a 48 dp image.
        int padding = DisplayUtils.dpToPx(context, 4);
        // The cell is a direct child of the RecyclerView, so it takes RecyclerView.LayoutParams.
        icon.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        icon.setPadding(padding, padding, padding, padding);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return icon;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.icon.setImageResource(drawables.get(position));
        // The colour is set on every bind because a recycled cell may still carry another
        // position's highlight.
        holder.icon.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.TRANSPARENT);
        holder.icon.setOnClickListener(v -> {
            if (listener != null) {
                // The position is taken at tap time. It is -1 while the holder is being removed.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawables.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView;
        }
    }
}
