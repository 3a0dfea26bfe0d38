/*
 * Backs the sticker group list: each row shows the bitmap that the StickerRepository singleton's
 * item loads for its position, and the selected row gets a highlight background. Every holder
 * created or reused is tracked so that recycleHolders can free all shown bitmaps.
 * setSelectedPosition does that and then notifies, so every visible row rebinds and loads its
 * bitmap again.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

public class StickerAdapter extends BaseAdapter {
    private StickerRepository stickerSource;
    private List<ViewHolder> holders;
    private Context context;
    /**
     * Position 0 is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    public StickerAdapter(Context context) {
        this.stickerSource = StickerRepository.getInstance(context);
        holders = new ArrayList<ViewHolder>();
        this.context = context;
    }

    /**
     * Frees the bitmap in every tracked holder and forgets them; the rows keep their views, and
     * getView re-adds a holder when it binds it again.
     */
    public void recycleHolders() {
        for (ViewHolder holder : holders) {
            holder.recycle();
        }
        holders.clear();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        recycleHolders();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (stickerSource != null) {
            return stickerSource.getCount();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (stickerSource != null) {
            return stickerSource.getItem(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutIds.sticker_item,
                    parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) (view.findViewById(ViewIds.item_icon));
            holder.indicatorView = view.findViewById(ViewIds.item_indicator);
            view.setTag(holder);
            // Each holder appears once in the list; reused ones are re-added if the list was cleared.
            holders.add(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            if (!holders.contains(holder)) {
                holders.add(holder);
            }
            // The row's previous bitmap is freed before the item at the new position is loaded
            // into it.
            holder.recycle();
        }

        if (stickerSource != null) {
            holder.imageView.setImageBitmap(stickerSource.getItem(position).loadBitmap());
        }
        if (position == selectedPosition) {
            holder.indicatorView
                    .setBackgroundResource(DrawableIds.item_selected_bg);
        } else {
            holder.indicatorView.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }

    private static class ViewHolder {
        public ImageView imageView;
        public View indicatorView;

        private void recycleImage(ImageView imageView) {
            if (imageView != null) {
                Drawable d = imageView.getDrawable();
                // The view is cleared before the old bitmap is recycled, so it is not left showing
                // a recycled bitmap. The cast requires the drawable to be a BitmapDrawable.
                imageView.setImageBitmap(null);
                if (d != null) {
                    BitmapDrawable bd = (BitmapDrawable) d;
                    bd.setCallback(null);
                    Bitmap bitmap = bd.getBitmap();
                    if (bitmap != null) {
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        }

        public void recycle() {
            recycleImage(imageView);
        }
    }
}
