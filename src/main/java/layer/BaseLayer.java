/*
 * Holds a bitmap with its own matrix and alpha, and draw paints it onto the given canvas through
 * that matrix. Nothing is drawn while the bitmap is missing or recycled.
 */
package layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One layer of a StickerCanvasView: a bitmap drawn through the layer's matrix.
 */
public class BaseLayer {
    protected Matrix matrix = new Matrix();
    /**
     * Opacity from 0 (invisible) to 255 (opaque), passed to the paint on each draw.
     */
    protected int alpha = 255;
    /** Width of the view the layer was made for. */
    protected int code;
    private Bitmap bitmap;

    public BaseLayer(int code) {
        this.code = code;
    }

    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Size of the bitmap itself, before the matrix scales or rotates it; 0 when there is no
     * bitmap.
     */
    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    /**
     * This is the live matrix, not a copy: changes made through it take effect on the next draw.
     */
    public Matrix getMatrix() {
        return matrix;
    }
}
