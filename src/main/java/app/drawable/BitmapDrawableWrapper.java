/*
 * Draws one bitmap at the canvas origin at its natural size, whatever bounds the Drawable is
 * given, and reports the bitmap's width and height as both intrinsic and minimum size. A single
 * Paint holds the alpha and color filter that every draw uses. A null bitmap gives a 0×0 drawable
 * that draws nothing.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class BitmapDrawableWrapper extends Drawable {

    protected Bitmap bitmap;
    protected int width;
    protected int height;
    protected Paint paint;

    public BitmapDrawableWrapper(Bitmap image) {
        this.bitmap = image;
        // Size is read once here, so a later change or recycle of the bitmap does not change the
        // reported dimensions.
        this.width = this.bitmap != null ? this.bitmap.getWidth() : 0;
        this.height = this.bitmap != null ? this.bitmap.getHeight() : 0;
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so a null or recycled bitmap is skipped silently.
        if (bitmap != null && !bitmap.isRecycled())
            canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Translucent because the bitmap may carry alpha and setAlpha can fade it.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

}
