/*
 * Lists AppInfo templates in a grid or list RecyclerView, loading each thumbnail through Glide
 * from the app assets or from a source path. Shared preferences hold the per-item state. An item
 * counts as stored when its name, used as a key, maps back to that same name, and stored items
 * show the selected status icon. A tap logs analytics first. Then one of three things happens: a
 * locked item without a purchase opens BillingActivity, a stored item goes to the listener, or any
 * other item shows a loading view. In that last case, after three seconds the name is saved to the
 * "libraryList" list and to its own key, and every row is rebound.
 */
package app.ui.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import config.AppFlags;
import app.collage.core.AnalyticsHelper;
import app.collage.core.EventNames;
import app.collage.core.SharedPrefsHelper;
import app.collage.item.ImageItem;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.textoverlay.AppInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zenroro.collage.editor.widget.LoadingPointView;
import com.zenroro.collage.pip.activity.BillingActivity;

import java.util.ArrayList;
import java.util.List;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.LibraryViewHolder> {

    private final Context context;
    private final List<AppInfo> items;
    /**
     * isGrid is fixed for the adapter's lifetime and picks both the row layout and whether rows
     * are resized.
     */
    private final boolean isGrid;
    /**
     * The listener is optional. When it is null, taps on stored items do nothing after the
     * analytics events are logged.
     */
    private LibraryClickListener listener;

    public LibraryAdapter(Context context, List<AppInfo> items, boolean isGrid) {
        this.context = context;
        this.items = items;
        this.isGrid = isGrid;
    }

    @Override
    public LibraryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isGrid) {
            return new LibraryViewHolder(LayoutInflater.from(context).inflate(LayoutIds.library_grid_item, parent, false));
        } else {
            return new LibraryViewHolder(LayoutInflater.from(context).inflate(LayoutIds.library_list_item, parent, false));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(LibraryViewHolder holder, int position) {
        // Only list mode forces a square size, taking half of (screen width − 44). A 1080 px
        // screen gives 1036, so each row is 518 × 518. Grid rows keep the size from their layout.
        if (!isGrid) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int width = display.getWidth() - 44;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 2, width / 2);
            holder.root.setLayoutParams(layoutParams);
        }
        // isLocked is taken from isEnabled(). When it is true, the lock badge shows and taps go
        // through the purchase check.
        boolean isLocked = items.get(position).isEnabled();
        holder.lockIcon.setVisibility(isLocked ? View.VISIBLE : View.GONE);
        // The fixed signature becomes part of Glide's cache key. Changing its value makes Glide
        // ignore thumbnails cached under the old key.
        BaseRequestOptions signature = RequestOptions.signatureOf(new ObjectKey(26));
        RequestOptions requestOptions;
        RequestBuilder<Drawable> requestBuilder;
        if (items.get(position).getCategory() == ImageItem.SourceType.ASSERT) {
            requestOptions = ((RequestOptions) signature
                    .placeholder(DrawableIds.placeholder)).override(300,500);
            String path = "file:///android_asset/"+items.get(position).getPath();
            requestBuilder = Glide.with(context).load(path + "icon.png");
        } else {
            requestOptions = ((RequestOptions) signature
                    .error(DrawableIds.placeholder)).placeholder(DrawableIds.placeholder).override(300,500);
            requestBuilder = Glide.with(context).load(items.get(position).getSource());
        }
        requestBuilder
                .apply(requestOptions)
                .into(holder.icon);
        // One specific internal name is shown with a space inserted. Every other name is shown as
        // is.
        if (items.get(position).getName().equals("MachoQueen")) {
            holder.title.setText("Macho Queen");
        } else {
            holder.title.setText(items.get(position).getName());
        }
        // The selected icon appears only when the preference stored under the item's name equals
        // the name itself, which unlockItem and unlockItemAfterWait write.
        if (items.get(position).getName().equals(SharedPrefsHelper.getString2(context, items.get(position).getName()))) {
            holder.statusIcon.setImageResource(DrawableIds.selected);
        } else {
            holder.statusIcon.setImageResource(DrawableIds.unselected);
        }
        holder.icon.setOnClickListener((v) -> {
            Bundle bundle = new Bundle();
            bundle.putString(EventNames.templateMaterialName, items.get(position).getName());
            AnalyticsHelper.getInstance().logEvent(context, EventNames.clickTemplateMaterial, bundle);
            // The flag defaults to true, so the first tap ever logs the extra event. The flag then
            // turns false and stays false across launches.
            if (SharedPrefsHelper.getBoolean2(context, EventNames.isFirstClickTemplateMaterial, true)) {
                AnalyticsHelper.getInstance().logEvent(context, EventNames.firstClickTemplateMaterial, bundle);
                SharedPrefsHelper.putBoolean(context, EventNames.isFirstClickTemplateMaterial, false);
            }
            if (isLocked) {
                // Without a purchase, the tap opens billing, clears AppFlags.billingPending, and
                // returns. Nothing is stored, so the item stays unselected.
                if (!AppFlags.purchased) {
                    context.startActivity(new Intent(context, BillingActivity.class));
                    AppFlags.billingPending = false;
                    return;
                }
                if (items.get(position).getName().equals(SharedPrefsHelper.getString2(context, items.get(position).getName()))) {
                    if (listener == null) return;
                    listener.onItemClick(position, items.get(position));
                } else {
                    // Show the loading indicator, then store the item after a short delay
                    holder.loadingView.setVisibility(View.VISIBLE);
                    // The three-second wait holds onto the holder and position from this bind.
                    new Handler().postDelayed(() -> unlockItemAfterWait(holder, position), 3000);
                }
            } else {
                // Unlocked items follow the same stored-or-save choice, with no purchase check.
                if (items.get(position).getName().equals(SharedPrefsHelper.getString2(context, items.get(position).getName()))) {
                    if (listener == null) return;
                    listener.onItemClick(position, items.get(position));
                } else {
                    holder.loadingView.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(() -> unlockItem(holder, position), 3000);
                }
            }
        });

    }

    /**
     * Runs after the wait for a locked item. It hides the loading view and appends the name to
     * "libraryList", starting a new list when none is saved. It does not check whether the name is
     * already in the list. It then writes the name under its own key so the next bind and tap
     * treat the item as stored. The full refresh rebinds every row so the status icons update.
     */
    private void unlockItemAfterWait(LibraryViewHolder holder, int position) {
        holder.loadingView.setVisibility(View.GONE);
        List<String> stringList = SharedPrefsHelper.getList(context, "libraryList");
        if (stringList == null) {
            stringList = new ArrayList<>();
        }
        stringList.add(items.get(position).getName());
        SharedPrefsHelper.putList(context, "libraryList", stringList);
        SharedPrefsHelper.putString(context, items.get(position).getName(), items.get(position).getName());
        notifyDataSetChanged();
    }

    /**
     * Runs after the wait for an unlocked item. It performs the same hide, append, key write, and
     * full refresh as unlockItemAfterWait.
     */
    private void unlockItem(LibraryViewHolder holder, int position) {
        holder.loadingView.setVisibility(View.GONE);
        List<String> stringList = SharedPrefsHelper.getList(context, "libraryList");
        if (stringList == null) {
            stringList = new ArrayList<>();
        }
        stringList.add(items.get(position).getName());
        SharedPrefsHelper.putList(context, "libraryList", stringList);
        SharedPrefsHelper.putString(context, items.get(position).getName(), items.get(position).getName());
        notifyDataSetChanged();
    }

    /**
     * Setting this replaces any earlier listener. Passing null turns off the callbacks for stored
     * items.
     */
    public void setOnItemClickListener(LibraryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface LibraryClickListener {
        void onItemClick(int position, AppInfo appInfo);
    }

    /**
     * The holder looks up all six views once, at creation. Both row layouts must therefore contain
     * every one of these ids.
     */
    static class LibraryViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout root;
        private final ImageView icon;
        private final TextView title;
        private final ImageView statusIcon;
        private final ImageView lockIcon;
        private final LoadingPointView loadingView;

        public LibraryViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(ViewIds.root);
            icon = itemView.findViewById(ViewIds.icon);
            title = itemView.findViewById(ViewIds.title);
            statusIcon = itemView.findViewById(ViewIds.statusIcon);
            lockIcon = itemView.findViewById(ViewIds.lockIcon);
            loadingView = itemView.findViewById(ViewIds.loadingView);
        }
    }
}
