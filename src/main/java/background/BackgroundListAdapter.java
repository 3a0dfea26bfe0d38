/*
 * Backs a list of background choices loaded from BackgroundProvider, binding each row according to
 * the item's runtime class. Color rows get only a background color (see the existing note below).
 * Image rows show a rounded, cached thumbnail and the select icon, and gradient rows get a
 * full-size gradient background. Sizes come from dp values given to setSizes. Every inflated row's
 * holder is kept so clear() can release its images later. setSelectedIndex re-binds the rows so
 * the icon follows the chosen position.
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

import app.res.LayoutIds;
import app.res.ViewIds;

import app.collage.item.ColorItem;
import app.collage.item.ImageItem;

import imageloader.FileBitmapLoader;
import imageloader.GradientConfig;

import util.DisplayUtils;

public class BackgroundListAdapter extends BaseAdapter
{

    private final Context context;
    private final List<ImageItem> items = new ArrayList<ImageItem>();
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private int itemWidth;
    private int itemHeight;
    private int gap;
    /**
     * Starts at 0, so the first image row is marked as selected before any call to
     * setSelectedIndex.
     */
    private int selectedIndex = 0;


    public BackgroundListAdapter(final Context context, int type)
    {
        this.context = context;
        itemHeight = DisplayUtils.dip2px(context, 50);
        loadItems(type);
    }

    /**
     * Removes all items and releases each recorded row's drawable and bitmaps; the widget is not
     * notified here, so the caller decides when to refresh.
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
     * Appends the provider's catalog for the type; type 0 gives colors, 1 gives images, others
     * nothing.
     */
    public void loadItems(int type)
    {
        final BackgroundProvider provider = new BackgroundProvider(context, type);
        final int count = provider.getCount();
        for (int i = 0; i < count; i++)
            items.add(provider.getResource(i));
    }

    /**
     * Re-binds the visible rows so only the image row at this position shows the select icon.
     */
    public void setSelectedIndex(final int i)
    {
        selectedIndex = i;
        notifyDataSetChanged();
    }

    /**
     * Converts dp to pixels; the parameter order is height, width, gap. A row's root size is taken
     * once, when the row is inflated.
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
        // New rows are inflated from the list-item layout, sized to the current fields, tagged
        // with a holder and recorded in holders.
        if (view == null)
        {
            view = LayoutInflater.from(context).inflate(LayoutIds.backgroundListItem, parent, false);
            final ViewGroup.LayoutParams param = view.getLayoutParams();
            param.height = itemHeight;
            param.width = itemWidth;
            holder = new ViewHolder();
            holder.image = (BorderImageView) view.findViewById(ViewIds.bgListImage);
            holder.selectIcon = (ImageView) view.findViewById(ViewIds.selectIcon);
            holder.container = view.findViewById(ViewIds.container);
            view.setTag(holder);
            holders.add(holder);
        }
        else
        {
            // A recycled row may still show its old item, so the image and holder bitmap are
            // cleared first.
            holder = (ViewHolder) view.getTag();
            holder.image.setImageBitmap(null);
            if ((holder.bitmap != null) && !holder.bitmap.isRecycled())
                holder.bitmap.recycle();
            holder.bitmap = null;
        }
        final ImageItem item = items.get(position);
        // Nothing else is reset in this branch, so the layout params, radius and icon visibility
        // left from an earlier binding stay as they were.
        if (item instanceof ColorItem)
        {
            // Color rows show their color only, with no selection mark or rounded corners.
            holder.image.setBackgroundColor(((ColorItem) item).getColor());
        }
        /**
         * 存在的图片资源
         */
        else if (item instanceof FileBitmapLoader)
        {
            final FileBitmapLoader imageLoader = (FileBitmapLoader) item;
            // The icon shows only when the position equals selectedIndex.
            if (position == selectedIndex)
            {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else
            {
                holder.selectIcon.setVisibility(View.GONE);
            }
            holder.image.setImageBitmap(null);
            holder.container.getLayoutParams().height = this.itemHeight;
            holder.container.getLayoutParams().width = this.itemWidth + this.gap;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            if (layoutParams == null)
            {
                layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            } else
            {
                // With existing params the image is 25 px smaller per dimension; for example, 120
                // by 100 becomes 95 by 75.
                layoutParams.width = itemWidth - 25;
                layoutParams.height = itemHeight - 25;
            }
            // The margins are uneven: a gap of 40 px gives 4 px on the left and 20 px on the
            // right.
            layoutParams.leftMargin = this.gap / 10;
            layoutParams.rightMargin = this.gap / 2;
            holder.image.setLayoutParams(layoutParams);
            // The corner radius of 10 is passed to the border image view, so image rows draw
            // rounded thumbnails.
            holder.image.setRadius(10);

            holder.image.setImageBitmap(imageLoader.getCachedThumbnail());
        }
        /**
         * 渐变图片资源
         */
        else if (item instanceof GradientConfig)
        {
            final GradientConfig gradientConfig = (GradientConfig) item;
            // Any holder bitmap is released before the gradient replaces the row's content.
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
                // Gradients use the full item size and half the gap per side.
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
            // A new drawable instance from the constant state is used as the background. The cast
            // requires that state to build a GradientDrawable.
            GradientDrawable gradientDrawable = (GradientDrawable) drawable.getConstantState().newDrawable();
            if (Build.VERSION.SDK_INT > 16)
            {
                holder.image.setBackground(gradientDrawable);
            } else
            {
                holder.image.setBackgroundDrawable(gradientDrawable);
            }
        }

        // Applies to every item class; unknown classes leave the cleared image.
        holder.image.invalidate();
        return view;
    }

    /**
     * Caches one row's child views, found once at inflation. The bitmap field is recycled on reuse
     * and in clear().
     */
    public final class ViewHolder
    {

        BorderImageView image;
        ImageView selectIcon;
        View container;
        Bitmap bitmap;
    }

}
