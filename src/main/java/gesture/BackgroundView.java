package gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Template background under the collage cells: a colour, with an optional image stretched over
 * the view (or over the rect given to drawBackgroundImage when exporting).
 */
public class BackgroundView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int backgroundColor;
    private Bitmap backgroundImage;

    public BackgroundView(Context context) {
        super(context);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setBackgroundImage(Bitmap bitmap) {
        backgroundImage = bitmap;
        invalidate();
    }

    public void drawBackground(Canvas canvas) {
        canvas.drawColor(backgroundColor);
    }

    /** The part of the image that is drawn; empty when there is no image. */
    public Rect getImageRect() {
        if (backgroundImage == null || backgroundImage.isRecycled()) {
            return new Rect(0, 0, 0, 0);
        }
        return new Rect(0, 0, backgroundImage.getWidth(), backgroundImage.getHeight());
    }

    public void drawBackgroundImage(Canvas canvas, Rect dst) {
        if (backgroundImage != null && !backgroundImage.isRecycled()) {
            canvas.drawBitmap(backgroundImage, getImageRect(), dst, paint);
        }
    }

    public void clear() {
        if (backgroundImage != null && !backgroundImage.isRecycled()) {
            backgroundImage.recycle();
        }
        backgroundImage = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawBackgroundImage(canvas, new Rect(0, 0, getWidth(), getHeight()));
    }
}
