/*
 * Adapts a list of ImageItem entries into rounded gradient thumbnails for a list view, reusing row
 * views through a ViewHolder kept in each view's tag. Each item must also be a GradientConfig,
 * since getView casts it and asks it for the drawable that becomes the thumbnail background.
 */
package app.filter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.zenroro.collage.libcollage.view.BorderImageView;

import java.util.ArrayList;
import java.util.List;

import imageloader.GradientConfig;

import util.DisplayUtils;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.collage.item.ImageItem;

public class FilterThumbAdapter extends BaseAdapter {
    private Context context;
    private List<ImageItem> items;
    private List<ViewHolder> holders;
    /**
     * Row height in pixels, 50dp converted once in the constructor; getView also uses it to cap
     * the thumbnail size.
     */
    int itemSize;

    public FilterThumbAdapter(final Context context, final List<ImageItem> data) {
        this.holders = new ArrayList<ViewHolder>();
        this.context = context;
        this.items = data;
        this.itemSize = DisplayUtils.dpToPx(context, 50.0f);
    }

    @Override
    public ImageItem getItem(final int n) {
        return this.items.get(n);
    }

    /**
     * Acts only on a BitmapDrawable whose bitmap is present and not yet recycled; any other
     * drawable, such as a GradientDrawable, passes through untouched.
     */
    public void recycleBitmap(final Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public long getItemId(final int n) {
        return n;
    }

    @Override
    @SuppressLint({ "NewApi" })
    @SuppressWarnings("deprecation")
	public View getView(int n, View inflate, final ViewGroup viewGroup) {
        ViewHolder tag;
        // A fresh row inflates the layout, makes the image a circle with radius 20 and stores the
        // holder in the view's tag, so later calls with this view skip findViewById.
        if (inflate == null) {
            inflate = LayoutInflater.from(this.context).inflate(LayoutIds.item_gradient_thumb, viewGroup, false);
            (tag = new ViewHolder()).image = (BorderImageView)inflate.findViewById(ViewIds.item_icon);
            tag.image.setCircleState(true);
            tag.image.setRadius(20);
            tag.container = inflate.findViewById(ViewIds.item_layout);

            inflate.setTag(tag);
            this.holders.add(tag);
        }
        else {
            tag = (ViewHolder)inflate.getTag();
            tag.image.setImageBitmap(null);
            if (tag.bitmap != null && !tag.bitmap.isRecycled()) {
                tag.bitmap.recycle();
            }
            tag.bitmap = null;
        }
        ImageItem imageItem = this.items.get(n);
        tag.container.getLayoutParams().height = this.itemSize;
        final GradientConfig imageLoadingUrl = (GradientConfig)imageItem;
        if (tag.bitmap != null && !tag.bitmap.isRecycled()) {
            tag.bitmap.recycle();
        }
        // Thumbnail side is one sixth of the screen width less 30dp, capped at the row height less
        // 8dp; for example, with that width at 660 px, itemSize at 100 px and 8dp at 16 px, 660 /
        // 6 = 110 exceeds 84, so 84 px is used.
        n = DisplayUtils.dpToPx(this.context, DisplayUtils.getScreenWidthDp(this.context) - 30) / 6;
        if (n > this.itemSize - DisplayUtils.dpToPx(this.context, 8.0f)) {
            n = this.itemSize - DisplayUtils.dpToPx(this.context, 8.0f);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tag.image.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(n, n);
        }
        else {
            layoutParams.width = n;
            layoutParams.height = n;
        }
        tag.image.setLayoutParams(layoutParams);
        tag.image.setImageBitmap(null);
        final Drawable drawable = imageLoadingUrl.createDrawable();
        drawable.setBounds(0, 0, tag.image.getWidth(), tag.image.getHeight());
        // The background is a copy made from the drawable's constant state and then rounded to
        // radius 20, so the corner change does not touch the drawable created above; the cast
        // requires createDrawable to return a GradientDrawable.
        final GradientDrawable gradientDrawable = (GradientDrawable)drawable.getConstantState().newDrawable();
        recycleBitmap(drawable);
        gradientDrawable.setCornerRadius(20.0f);
        // API levels above 16 use setBackground; the rest use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > 16) {
            tag.image.setBackground(gradientDrawable);
        }
        else {
            tag.image.setBackgroundDrawable(gradientDrawable);
        }
        tag.image.invalidate();
        return inflate;
    }

    public final class ViewHolder
    {
        public View container;
        public BorderImageView image;
        public Bitmap bitmap;
    }
}
