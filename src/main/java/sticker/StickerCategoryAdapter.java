/*
 * Shows a horizontal strip of category icons, one per bitmap in the list passed in. The entry at
 * selectedPosition gets a grey background and every other entry a white one. A click reports only
 * the adapter position to the listener, and setSelectedPosition rebinds every row so the highlight
 * moves. Each holder frees the bitmap it shows before it binds another.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.res.LayoutIds;
import app.res.ViewIds;

public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.CategoryViewHolder> {
    private final Context context;
    private final ArrayList<Bitmap> bitmaps;
    private OnItemClickListener itemClickListener;
    private final List<CategoryViewHolder> holders = new ArrayList<>();
    /**
     * Starts at 0, so the first icon is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public StickerCategoryAdapter(Context context, ArrayList<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int i) {
        if(bitmaps != null) {
            // Frees the bitmap this holder last showed, through recycleBitmap below, before the
            // new one is set.
            holder.releaseImage();
            Bitmap bitmap = bitmaps.get(i);
            holder.imageView.setImageBitmap(bitmap);
            // Keeps this holder out of the RecyclerView pool, so each row keeps its own view.
            holder.setIsRecyclable(false);
        }

        if(i == selectedPosition) {
            holder.container.setBackgroundColor(Color.parseColor("#d4d4d4"));
        }
        else {
            holder.container.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // The lambda captures the position at bind time; the full rebind in setSelectedPosition
        // refreshes it.
        holder.itemView.setOnClickListener(view -> dispatchItemClick(i, view));
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        CategoryViewHolder holder = new CategoryViewHolder(LayoutInflater.from(context).inflate(LayoutIds.sticker_category_item, null));
        holders.add(holder);
        holder.releaseImage();
        return holder;
    }

    private void dispatchItemClick(int index, View view) {
        if(itemClickListener != null) {
            itemClickListener.onItemClick(index);
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Every row is redrawn because both the old and the new highlighted row change colour.
     */
    public void setSelectedPosition(int selected) {
        selectedPosition = selected;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout container;

        CategoryViewHolder(View V) {
            super(V);
            imageView = (ImageView) V.findViewById(ViewIds.category_image);
            container = (RelativeLayout) V.findViewById(ViewIds.category_container);
        }

        /**
         * Precondition: a drawable, when present, must be a BitmapDrawable or the cast throws
         * ClassCastException. The view is cleared first so it no longer draws the bitmap before
         * recycling, and the isRecycled check stops a second recycle of the same bitmap.
         */
        private void recycleBitmap(ImageView iv){
            if (iv !=  null){
                final Drawable d = iv.getDrawable();

                iv.setImageBitmap(null);

                if(null != d ){
                    BitmapDrawable bd = (BitmapDrawable)d;
                    bd.setCallback(null);
                    Bitmap bitmap = bd.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                }
            }
        }

        public void releaseImage(){
            recycleBitmap(imageView);
        }
    }
}
