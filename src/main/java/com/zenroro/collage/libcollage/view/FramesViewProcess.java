/*
 * Shows one decorative frame as a bitmap stretched over a width-by-height area. Callers set the
 * public width and height, then pass a FrameItem to setCurrentRes, which recycles the previous
 * bitmap and builds a new one. Image-type items are scaled to the current width, and other items
 * are assembled by FrameRenderer from the item's four edge and four corner paths. onDraw only
 * paints that bitmap, and release frees it and clears the item. The view owns the bitmap it holds,
 * so one returned by getBitmap is recycled by the next setCurrentRes or release.
 */
package com.zenroro.collage.libcollage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.assets.BitmapUtils;
import collage2.FrameRenderer;
import content.ContentType;
import imageloader.FrameItem;
import imageloader.ImageSourceConfig;

public class FramesViewProcess extends View {

    /**
     * Read when setCurrentRes builds the bitmap and when onDraw sizes the target rectangle, so
     * both must be assigned before setCurrentRes is called.
     */
    public int width;
    public int height;
    private final Context context;
    private FrameItem currentRes;
    private Bitmap bitmap = null;
    Paint paint = new Paint();

    public FramesViewProcess(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new Matrix();
        this.context = context;
    }

    /**
     * Passing null clears the frame and repaints an empty view. Width and height are read at this
     * call, so changing them later does not rebuild the bitmap.
     */
    public void setCurrentRes(FrameItem frameRes) {
        this.currentRes = frameRes;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        if (currentRes == null) {
            invalidate();
            return;
        }
        ImageSourceConfig config = new ImageSourceConfig(getContext());
        config.setLeftEdgePath(frameRes.getLeftEdgePath());
        config.setRightEdgePath(frameRes.getRightEdgePath());
        config.setTopEdgePath(frameRes.getTopEdgePath());
        config.setBottomEdgePath(frameRes.getBottomEdgePath());
        config.setTopLeftPath(frameRes.getTopLeftPath());
        config.setBottomLeftPath(frameRes.getBottomLeftPath());
        config.setTopRightPath(frameRes.getTopRightPath());
        config.setBottomRightPath(frameRes.getBottomRightPath());
        // Image items use only their own bitmap, so the edge and corner config built above is used
        // only by the else branch.
        if (frameRes.getContentType() != null && frameRes.getContentType() == ContentType.IMAGE) {
            Bitmap bit = frameRes.getImageBitmap();
            bitmap = BitmapUtils.scaleBitmap(context, bit, width);
            // The source is no longer needed once a separate scaled copy exists
            if (bitmap != null && bit != bitmap && !bit.isRecycled()) {
                bit.recycle();
            }
        } else {
            bitmap = FrameRenderer.render(context, width, height, config);
        }
        invalidate();
    }

    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        currentRes = null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public FrameItem getCurrentRes() {
        return currentRes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            // A zero height falls back to a square: width 300 and height 0 draw into a 300 by 300
            // rectangle. The fallback is written to the field and stays.
            if (height == 0) {
                height = width;
            }
            Rect rect = new Rect(0, 0, width, height);
            // A null source rect draws the whole bitmap, scaled to fill the target rectangle
            // whatever its aspect ratio.
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }
}
