/*
 * Draws a bitmap through a source and destination rectangle that are both fixed to the bitmap's
 * full size when it is constructed, so the image appears unscaled at the origin whatever bounds
 * the Drawable is given. Width and height are read once from the bitmap, or are 0 when it is null.
 * One shared Paint carries the alpha and color filter, and the drawable always reports translucent
 * opacity.
 */
package app.drawable.rect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RectBitmapDrawable extends Drawable {

    protected Bitmap bitmap;
    protected int width;
    protected int height;
    protected Paint paint;
    protected Rect bounds;

    public RectBitmapDrawable(Bitmap image) {
        new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        this.bitmap = image;
        this.width = this.bitmap != null ? this.bitmap.getWidth() : 0;
        this.height = this.bitmap != null ? this.bitmap.getHeight() : 0;
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // This rectangle serves as both source and destination in draw, so a 200×100 bitmap copies
        // its pixels (0,0)-(200,100) onto the same canvas area. The field is separate from
        // Drawable.getBounds().
        bounds = new Rect(0, 0, this.width, this.height);
        RectF rect = new RectF(0.5f, 0.5f, width - 0.5f, height - 0.5f);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // Returns before drawing when the bitmap is null or recycled, because drawing a recycled
        // bitmap throws.
        if (bitmap == null || bitmap.isRecycled())
            return;

        canvas.drawBitmap(bitmap, bounds, bounds, paint);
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
        // Translucent because the bitmap may have alpha and setAlpha can fade it.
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
