/*
 * Shows a horizontal list of GPU filter previews and reports the tapped filter to the selector
 * listener. setSrcBitmap shrinks and crops the source photo once, and setDataAdapter then gives
 * that bitmap to every GpuFilterItem before building the adapter, so it must be called first for
 * the previews to use it. release drops the loader, list and adapter. setDataAdapter finds the
 * list view again, and ensureImageLoader recreates the loader, so the view can be reused after a
 * release.
 */
package com.zenroro.collage.libcollage.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.collage.item.GpuFilterItem;
import app.collage.item.ImageItem;
import loader.TemplateImageLoader;

import com.zenroro.collage.resource.widget.CollageItemAdapter;
import com.zenroro.collage.resource.widget.WBHorizontalListView;

import selector.BaseSelectorView;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.collage.manager.BgImageManager;

public class LibCollageViewSelectorFilter extends BaseSelectorView {

    private Bitmap sourceBitmap;
    TemplateImageLoader imageLoader;

    public LibCollageViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = new TemplateImageLoader(context);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.filterSelector, this, true);

        listView = (WBHorizontalListView) findViewById(ViewIds.filterList);
    }

    /**
     * Scales the bitmap so its shorter side matches dstWidth and crops the centered square.
     */
    public static Bitmap centerCropScale(Bitmap src, int dstWidth) {
        // Null is returned for a missing source or a non-positive size, as well as when either
        // bitmap call below throws.
        if ((src == null) || (dstWidth <= 0))
            return null;

        int nWidth = src.getWidth();
        int nHeight = src.getHeight();
        // A bitmap with either side already at or below dstWidth is returned as is, without
        // scaling or cropping, so it need not be square: 120x500 with 130 comes back unchanged.
        if (nWidth <= dstWidth || nHeight <= dstWidth)
            return src;

        // Scales the long side in proportion: 400x300 with 130 gives 400 * 130 / 300 = 173. Width
        // is the long side, so the result is 173x130.
        int dstH = Math.max(nWidth, nHeight) * dstWidth / Math.min(nWidth, nHeight);
        int dstW = dstH;
        if (nWidth > nHeight)
            dstH = dstWidth;
        else
            dstW = dstWidth;

        Bitmap scaledBmp = null;
        try {
            scaledBmp = Bitmap.createScaledBitmap(src, dstW, dstH, true);
        } catch (Exception e) {
            Bitmap dstbmp = null;
            return dstbmp;
        }

        Bitmap resultBitmap;
        // The offsets centre the square crop: for 173x130, left = (173 - 130) / 2 = 21 and top =
        // 0.
        final int top = (dstH - dstWidth) / 2;
        final int left = (dstW - dstWidth) / 2;

        try {
            if (dstWidth > 0) {
                resultBitmap = Bitmap.createBitmap(scaledBmp, left, top, dstWidth, dstWidth);
                scaledBmp.recycle();
            } else
                resultBitmap = null;
        } catch (Exception e) {
            Bitmap dstbmp = null;
            return dstbmp;
        }

        return resultBitmap;
    }

    public void release()
    {
        if (imageLoader != null)
            imageLoader = null;
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        if (adapter != null)
            adapter.recycleBitmaps();
        adapter = null;
    }

    public void ensureImageLoader()
    {
        if (imageLoader == null) {

            imageLoader = new TemplateImageLoader(getContext());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the adapter built by setDataAdapter; the listener gets the item, an empty string,
        // the item count and the tapped position.
        ImageItem item = adapter.getItem(position);
        if (itemSelectListener != null)
            itemSelectListener.onItemSelected(item, "", adapter.getCount(), position);
    }

    public void setSrcBitmap(Bitmap src){
        // 130 is the target side passed to centerCropScale; a null result leaves the filter items
        // without a source bitmap.
        sourceBitmap = centerCropScale(src, 130);
    }

    @Override
    public void setDataAdapter(BgImageManager imageMng) {
        final int itemCount = imageMng.getCount();
        GpuFilterItem[] items = new GpuFilterItem[itemCount];
        for (int i = 0; i < itemCount; i++) {
            // Every item from the manager is cast to GpuFilterItem, so a manager holding another
            // ImageItem type throws ClassCastException here.
            items[i] = (GpuFilterItem) imageMng.getItem(i);
            items[i].setSourceBitmap(sourceBitmap);
        }

        // The previous adapter's bitmaps are recycled before it is replaced.
        if (adapter != null)
            adapter.recycleBitmaps();
        adapter = null;

        adapter = new CollageItemAdapter(getContext(), items);
        adapter.setItemSize(62, 45, 60);
        adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Half-transparent white (alpha 128) behind each item's label.
        adapter.setTextBackground(Color.argb(128, 255, 255, 255));
        adapter.setTextSize(18);
        adapter.setTextHeight(45);
        adapter.setStrokeColor(0);
        // release sets listView to null, so it is looked up again here before the adapter is
        // attached.
        if (listView == null)
            listView = (WBHorizontalListView) findViewById(ViewIds.filterList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }
}
