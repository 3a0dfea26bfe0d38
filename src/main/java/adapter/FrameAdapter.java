/*
 * Binds frame drawable ids into inflated thumbnail cells and reports taps on the image by adapter
 * position. It keeps no selection state.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.res.LayoutIds;
import app.res.ViewIds;

/** The frame thumbnails of the Home strip, given as drawable ids. */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<Integer> drawables;
    private OnItemClickListener listener;

    public FrameAdapter(Context context, List<Integer> drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false leaves adding the view to the RecyclerView.
        return new Holder(LayoutInflater.from(context).inflate(LayoutIds.frame_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.icon.setImageResource(drawables.get(position));
        // Only taps on the icon view reach the listener, not taps on the rest of the inflated
        // cell.
        holder.icon.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, and is -1 while the holder is being removed.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the drawables list, so later changes to that list need a notify call
        // to show.
        return drawables.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewIds.icon);
        }
    }
}
