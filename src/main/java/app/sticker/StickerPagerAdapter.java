/*
 * Builds a ViewPager page for each sticker group on demand. instantiateItem creates a four-column
 * grid, asks StickerGroups for the group's already loaded manager and wraps it in GroupAdapter,
 * which inflates the cells and decodes each sticker's bitmap. Every ImageView inflated by the cell
 * adapters is remembered in one shared list, so that release can recycle the bitmaps they show;
 * the owner calls release, and destroyItem does not.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.collage.manager.BgImageManager;
import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * One page per sticker group of StickerRepository: a grid of the group's stickers, tagged with
 * its StickerGroups.GroupTag. Taps go to the listener set with setOnItemClickListener.
 */
public class StickerPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Shared by every page's GroupAdapter; it grows by one for each newly inflated cell and is
     * emptied only by release.
     */
    private final List<ImageView> thumbs = new ArrayList<>();
    private AdapterView.OnItemClickListener listener;

    public StickerPagerAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Read from the repository on each call, so the page count follows the repository without
        // being copied.
        return StickerRepository.getInstance(context).getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        // The grid carries its group's position, so the click listener can find the group from the
        // parent view it receives.
        StickerGroups.GroupTag tag = new StickerGroups.GroupTag(position);
        grid.setTag(tag);
        grid.setAdapter(new GroupAdapter(StickerGroups.getManager(context, tag)));
        // listener is read when the tap happens, so a listener set after the pages exist still
        // receives taps; pos is the sticker's index within this group.
        grid.setOnItemClickListener((parent, view, pos, id) -> {
            if (listener != null) {
                listener.onItemClick(parent, view, pos, id);
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the grid; the thumbnails of its cells stay in thumbs until release.
        container.removeView((View) object);
    }

    /** Frees the sticker thumbnails. */
    public void release() {
        for (ImageView thumb : thumbs) {
            Drawable d = thumb.getDrawable();
            // The view drops its drawable before the bitmap is recycled, so it never draws a
            // recycled bitmap.
            thumb.setImageBitmap(null);
            if (d instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        thumbs.clear();
    }

    private class GroupAdapter extends BaseAdapter {
        private final BgImageManager manager;

        GroupAdapter(BgImageManager manager) {
            this.manager = manager;
        }

        @Override
        public int getCount() {
            return manager.getCount();
        }

        @Override
        public Object getItem(int position) {
            return manager.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(LayoutIds.sticker_grid_item, parent, false);
                // A thumbnail is added only when its view is inflated, so a reused convertView is
                // not listed twice.
                thumbs.add((ImageView) view.findViewById(ViewIds.sticker_thumb));
            }
            ((ImageView) view.findViewById(ViewIds.sticker_thumb)).setImageBitmap(manager.getItem(position).loadBitmap());
            return view;
        }
    }
}
