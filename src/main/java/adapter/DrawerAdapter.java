/*
 * Binds drawer rows from three parallel lists of resource ids (icon drawable, title string, note
 * string) into an inflated row layout, and forwards row taps to a listener by adapter position.
 * The row count comes from titles alone, so icons and notes need at least as many entries, or
 * binding throws IndexOutOfBoundsException.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.res.LayoutIds;
import app.res.ViewIds;

/** Rows of the Home drawer: icon, title and note, given as resource ids in matching lists. */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<Integer> icons;
    private final List<Integer> titles;
    private final List<Integer> notes;
    private final Context context;
    private OnItemClickListener listener;

    public DrawerAdapter(List<Integer> icons, List<Integer> titles, List<Integer> notes, Context context) {
        this.icons = icons;
        this.titles = titles;
        this.notes = notes;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving attachment to the RecyclerView.
        return new Holder(LayoutInflater.from(context).inflate(LayoutIds.drawer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.icon.setImageResource(icons.get(position));
        // setText(int) reads the value as a string resource id, not as a number to print.
        holder.title.setText(titles.get(position));
        holder.note.setText(notes.get(position));
        // The listener sits on the whole row, not just the icon.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only titles sets the count, which is why the other two lists must be at least as long.
        return titles.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView note;

        Holder(View itemView) {
            super(itemView);
            // The child views are looked up once per holder, not on every bind.
            icon = itemView.findViewById(ViewIds.icon);
            title = itemView.findViewById(ViewIds.title);
            note = itemView.findViewById(ViewIds.note);
        }
    }
}
