/*
 * Supplies a list widget with background swatches from BackgroundProvider, and styles each row by
 * the item's runtime class. The constructor loads the items once. getView inflates a new row or
 * reuses an old one, and then draws an oval fill for a ColorItem, a cached thumbnail for a
 * FileBitmapLoader, or a gradient background for a GradientConfig. Sizes are kept in pixels
 * converted from dp by setSizes, and itemWidth stays 0 until setSizes runs. Every inflated row's
 * holder is recorded so clear() can release the images of every row made so far.
 */
package background;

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
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenroro.collage.libcollage.view.BorderImageView;

import java.util.ArrayList;
import java.util.List;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.collage.item.ColorItem;
import app.collage.item.ImageItem;

import imageloader.FileBitmapLoader;
import imageloader.GradientConfig;

import util.DisplayUtils;

public class BackgroundAdapter extends BaseAdapter
{

    private final Context context;
    /**
     * Filled in provider order; loadItems appends, so calling it again adds a second copy of the
     * catalog instead of replacing it.
     */
    private final List<ImageItem> items = new ArrayList<ImageItem>();
    /**
     * Grows by one entry per inflated row and never shrinks except in clear(), so it lists every
     * row this adapter has created.
     */
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private int itemWidth;
    private int itemHeight;
    private int gap;
    /**
     * -1 matches no position, so no color row shows the select icon until setSelectedIndex is
     * called.
     */
    private int selectedIndex = -1;

    public BackgroundAdapter(final Context context, int type)
    {
        this.context = context;
        // A 50dp default height, so rows have a height even if setSizes is never called.
        itemHeight = DisplayUtils.dip2px(context, 50);
        loadItems(type);
    }

    /**
     * Empties the items and, for each recorded row, removes the image's background, detaches the
     * drawable's callback and recycles its bitmap. After this getCount returns 0 until loadItems
     * runs again; the method does not notify the widget itself.
     */
    public void clear()
    {
        if (items != null)
            items.clear();
        for (int i = 0; i < holders.size(); i++)
        {
            final ViewHolder holder = holders.get(i);
            final BitmapDrawable d = (BitmapDrawable) holder.image.getDrawable();
            if (d != null)
            {
                holder.image.setBackgroundResource(0);
                // The view is unhooked from the drawable before its bitmap is recycled.
                d.setCallback(null);
                final Bitmap b = d.getBitmap();
                if (b != null && !b.isRecycled())
                    b.recycle();
            }
            holder.image.setImageBitmap(null);
            if ((holder.bitmap != null) && !holder.bitmap.isRecycled())
                holder.bitmap.recycle();
            holder.bitmap = null;
        }
        holders.clear();
    }

    /**
     * A new provider is built for the type: 0 yields color items, 1 yields asset images, and any
     * other value adds nothing.
     */
    public void loadItems(int type)
    {
        final BackgroundProvider provider = new BackgroundProvider(context, type);
        final int count = provider.getCount();
        for (int i = 0; i < count; i++)
            items.add(provider.getResource(i));
    }

    /**
     * notifyDataSetChanged makes the widget re-bind the visible rows, which moves the select icon
     * to the new position.
     */
    public void setSelectedIndex(final int i)
    {
        selectedIndex = i;
        notifyDataSetChanged();
    }

    /**
     * The arguments are in dp, in the order height, width, gap. getView reads these fields on
     * every bind, but a row's root size is fixed when it is first inflated.
     */
    public void setSizes(final int heightDp, final int widthDp, final int gap)
    {
        itemHeight = DisplayUtils.dip2px(context, heightDp);
        itemWidth = DisplayUtils.dip2px(context, widthDp);
        this.gap = DisplayUtils.dip2px(context, gap);
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    /**
     * The id is just the position, so ids change if items are reloaded or reordered.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View view, ViewGroup parent)
    {
        final ViewHolder holder;
        // A null view means a new row: inflate it with parent false, so it gets parent-made layout
        // params without being attached, then size it and cache its child views in a holder.
        if (view == null)
        {
            view = LayoutInflater.from(context).inflate(LayoutIds.backgroundItem, parent, false);
            final ViewGroup.LayoutParams param = view.getLayoutParams();
            param.height = itemHeight;
            param.width = itemWidth;
            holder = new ViewHolder();
            holder.image = (BorderImageView) view.findViewById(ViewIds.bgImage);
            holder.selectIcon = (ImageView) view.findViewById(ViewIds.selectIcon);
            holder.container = view.findViewById(ViewIds.container);
            view.setTag(holder);
            // Only new rows are recorded, so a reused row is never added twice.
            holders.add(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
            // A reused row still shows its previous item, so its image and holder bitmap are
            // cleared before the new item is bound.
            holder.image.setImageBitmap(null);
            if ((holder.bitmap != null) && !holder.bitmap.isRecycled())
                holder.bitmap.recycle();
            holder.bitmap = null;
        }
        final ImageItem item = items.get(position);
        if (item instanceof ColorItem)
        {
            final ColorItem colorItem = (ColorItem) item;
            holder.image.setImageBitmap(null);
            holder.container.getLayoutParams().height = this.itemHeight;
            // The container is wider than the item by the gap, which leaves room for the image's
            // side margins.
            holder.container.getLayoutParams().width = this.itemWidth + this.gap;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            // Without params the image gets the full item size; otherwise it is inset 20 px per
            // dimension. For example, itemWidth 120 and itemHeight 100 give an 100 by 80 image.
            if (layoutParams == null)
            {
                layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            } else
            {
                layoutParams.width = itemWidth - 20;
                layoutParams.height = itemHeight - 20;
            }
            // Color swatches use a quarter of the gap per side; for example, a gap of 40 px gives
            // 10 px left and 10 px right.
            layoutParams.leftMargin = this.gap / 4;
            layoutParams.rightMargin = this.gap / 4;
            holder.image.setLayoutParams(layoutParams);
            holder.image.setImageBitmap(null);
            GradientDrawable normalShape = new GradientDrawable();
            normalShape.setColor(colorItem.getColor());
            normalShape.setShape(GradientDrawable.OVAL);
            // Only this branch sets the select icon, so image and gradient rows keep whatever
            // visibility the row had when it was last bound.
            if (position == selectedIndex)
            {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else
            {
                holder.selectIcon.setVisibility(View.GONE);
            }
            // Position 0 shows a fixed drawable resource in place of its own color oval.
            if (position == 0)
            {
                holder.image.setBackground(context.getResources().getDrawable(DrawableIds.firstColorBg));
            } else if (Build.VERSION.SDK_INT > 16)
            {
                holder.image.setBackground(normalShape);
            } else
            {
                holder.image.setBackgroundDrawable(normalShape);
            }
            holder.image.invalidate();
        }
        /**
         * 存在的图片资源
         */
        else if (item instanceof FileBitmapLoader)
        {
            final FileBitmapLoader imageLoader = (FileBitmapLoader) item;
            holder.image.setImageBitmap(null);
            holder.container.getLayoutParams().height = this.itemHeight;
            holder.container.getLayoutParams().width = this.itemWidth + this.gap;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            if (layoutParams == null)
            {
                layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            } else
            {
                // Image thumbnails are inset 25 px per dimension and get half the gap on each
                // side, so a gap of 40 px gives 20 px margins.
                layoutParams.width = itemWidth - 25;
                layoutParams.height = itemHeight - 25;
            }
            layoutParams.leftMargin = this.gap / 2;
            layoutParams.rightMargin = this.gap / 2;
            holder.image.setLayoutParams(layoutParams);
            holder.image.setImageBitmap(imageLoader.getCachedThumbnail());
        }
        /**
         * 渐变图片资源
         */
        else if (item instanceof GradientConfig)
        {
            final GradientConfig gradientConfig = (GradientConfig) item;
            // Any bitmap still held by the holder is released before the gradient is applied.
            if ((holder.bitmap != null) && !holder.bitmap.isRecycled())
            {
                holder.bitmap.recycle();
            }
            holder.container.getLayoutParams().height = this.itemHeight;
            holder.container.getLayoutParams().width = this.itemWidth + this.gap;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            if (layoutParams == null)
            {
                layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            } else
            {
                // Gradients fill the whole item size, with no inset.
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
            }
            layoutParams.leftMargin = this.gap / 2;
            layoutParams.rightMargin = this.gap / 2;
            holder.image.setLayoutParams(layoutParams);
            holder.image.setImageBitmap(null);
            final Drawable drawable = gradientConfig.createDrawable();
            /**
             * drawable 需要设置添加边
             */
            drawable.setBounds(0, 0, holder.image.getWidth(), holder.image.getHeight());
            // A fresh instance built from the drawable's constant state becomes the background.
            // The cast requires that state to produce a GradientDrawable.
            GradientDrawable gradientDrawable = (GradientDrawable) drawable.getConstantState().newDrawable();
            if (Build.VERSION.SDK_INT > 16)
            {
                holder.image.setBackground(gradientDrawable);
            } else
            {
                holder.image.setBackgroundDrawable(gradientDrawable);
            }
        }

        // Runs for every branch; an item of any other class leaves the row with the image cleared
        // earlier.
        holder.image.invalidate();
        return view;
    }

    /**
     * Holds the child views looked up once per inflated row. Its bitmap field is checked and
     * recycled on reuse and in clear().
     */
    public final class ViewHolder
    {

        BorderImageView image;
        ImageView selectIcon;
        View container;
        Bitmap bitmap;
    }

}
