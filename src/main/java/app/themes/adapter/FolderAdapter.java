/*
 * Binds each bitmap of the icons list to an item_folder_icon row and reports taps to one listener
 * as positions. The list is held as passed, not copied, so changes to it show only after a notify
 * call.
 */
package app.themes.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.res.LayoutIds;
import app.res.ViewIds;

/** The folder icons of the theme picker and the effect bar; a tap reports the folder's position. */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Activity activity;
    private final ArrayList<Bitmap> icons;
    private OnItemClickListener listener;

    public FolderAdapter(Activity activity, ArrayList<Bitmap> icons) {
        this.activity = activity;
        this.icons = icons;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(LayoutIds.item_folder_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.icon.setImageBitmap(icons.get(position));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition gives the row's position at tap time rather than the position
                // it was bound at, and it is -1 (NO_POSITION) while the row is being removed. The
                // listener is also read at tap time, so one that is set late still works.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewIds.item_icon);
        }
    }
}
