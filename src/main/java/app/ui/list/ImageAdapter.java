/*
 * Shows a list of AppInfo thumbnails in a RecyclerView and reports taps to an optional
 * ImageClickListener. Each row's picture comes from an icon.png under the item's asset path or
 * from the item's source file, depending on its category. The list passed to the constructor is
 * used directly, not copied.
 */
package app.ui.list;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.item.ImageItem;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.textoverlay.AppInfo;
import app.textoverlay.ItemInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private List<AppInfo> items;
    private Context context;
    private ImageClickListener listener;

    public ImageAdapter(Context context, List<AppInfo> items) {
        this.context = context;
        this.items = items;
        new ItemInfo();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(LayoutIds.image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Asset-category items read their icon from the APK assets. Every other category decodes
        // the file at getSource().
        if (items.get(position).getCategory() == ImageItem.SourceType.ASSERT) {
            AssetManager assetManager = context.getResources().getAssets();
            // getPath() is joined straight onto "icon.png", so it must carry its own trailing
            // separator: "tpl/a/" gives "tpl/a/icon.png". On IOException the trace is printed and
            // the view keeps its previous bitmap.
            try (InputStream inputStream = assetManager.open(items.get(position).getPath() + "icon.png")) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                holder.image.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else{
            holder.image.setImageBitmap(BitmapFactory.decodeFile(items.get(position).getSource()));
        }
        // The position is captured when the row is bound, and the click reports the item at that
        // index.
        holder.image.setOnClickListener((view) -> onImageClicked(position, view));
    }

    /**
     * Taps are dropped when no listener has been set.
     */
    private void onImageClicked(int position, View view) {
        if (listener != null) {
            listener.onImageClick(position, items.get(position));
        }
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ImageClickListener {
        void onImageClick(int position, AppInfo appInfo);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(ViewIds.icon);
            TextView title = itemView.findViewById(ViewIds.title);
        }
    }
}
