/*
 * An ImageView that paints its drawable into a view-sized rectangle with 10 px rounded corners,
 * instead of the standard image drawing. Each draw turns the drawable into a bitmap and wraps it
 * in a clamped BitmapShader. The shader is scaled so the image covers the whole view, and the
 * rounded rectangle is filled with it. One matrix and one paint are shared by every draw.
 */
package com.zenroro.collage.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    private final Matrix shaderMatrix = new Matrix();
    private final Paint paint = new Paint();

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
    }

    private Bitmap drawableToBitmap(Drawable drawable)
    {
        if (drawable instanceof BitmapDrawable)
        {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Drawables with no intrinsic size report a value of 0 or less, so the view's own size is
        // used instead.
        int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        // Before layout the view size can still be 0; onDraw then draws nothing.
        if (width <= 0 || height <= 0) {
            return null;
        }

        // Non-bitmap drawables are rasterised into a fresh ARGB bitmap on each draw.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the ImageView's scale type and image matrix play no
        // part in what appears.
        if (getDrawable() == null) return;

        Bitmap origin = drawableToBitmap(getDrawable());
        if (origin == null) return;

        BitmapShader shader = new BitmapShader(origin, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        float scale = 1.0f;
        if (origin.getWidth() != getWidth() || origin.getHeight() != getHeight()) {
            // The larger ratio makes the image cover both dimensions. A 200x100 bitmap in a
            // 100x100 view gives max(0.5, 1.0) = 1.0, so the height fits and the extra width falls
            // outside on the right, because the scale has no translation.
            scale = Math.max(getWidth()*1.0f/origin.getWidth(), getHeight() * 1.0f/origin.getHeight());
        }
        shaderMatrix.setScale(scale, scale);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);

        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // Corner radius is 10 px in both directions, not scaled by density.
        canvas.drawRoundRect(rectF, 10, 10, paint);
    }
}
