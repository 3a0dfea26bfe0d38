/*
 * Paints a crop frame: a thin pink border rectangle plus thick L-shaped marks at its four corners.
 * setBounds stores the given rectangle grown by half a handle size (25 dp) on every side.
 * CropImageView's hitTest therefore finds corner squares centred on the crop corners, and draw
 * shrinks the bounds back by the same amount to find the border. Alpha and colour filter calls
 * have no effect.
 */
package com.zenroro.collage.editor.widget.cut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import util.DisplayUtils;

public class CropFrameDrawable extends Drawable {

    private final Paint borderPaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final Context context;

    CropFrameDrawable(Context context) {
        borderPaint.setARGB(200, 50, 50, 50);
        borderPaint.setStrokeWidth(1);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.parseColor("#FF6B95"));

        handlePaint.setARGB(200, 50, 50, 50);
        // The 10 px stroke is for the corner marks; the border uses 1 px.
        handlePaint.setStrokeWidth(10);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(Color.parseColor("#FF6B95"));

        this.context = context;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    /**
     * Both handle dimensions are 50 dp; CropImageView.hitTest uses them to size the square touch
     * area at each corner.
     */
    public int getHandleHeight() {
        return DisplayUtils.dpToPx(context, 50.0F);
    }

    public int getHandleWidth() {
        return DisplayUtils.dpToPx(context, 50.0F);
    }

    @Override
    public void setBounds(Rect bounds) {
        // Only the Rect overload is replaced, so the four-int setBounds stores bounds without this
        // growth. At a density where 50 dp is 150 px, the crop rect (100,100,400,300) is stored as
        // (25,25,475,375).
        super.setBounds(new Rect(bounds.left - DisplayUtils.dpToPx(context, 50.0F) / 2,
                bounds.top - DisplayUtils.dpToPx(context, 50.0F) / 2,
                bounds.right + DisplayUtils.dpToPx(context, 50.0F) / 2,
                bounds.bottom + DisplayUtils.dpToPx(context, 50.0F) / 2));
    }

    @Override
    public void draw(Canvas canvas) {
        int left = getBounds().left;
        int top = getBounds().top;
        int right = getBounds().right;
        int bottom = getBounds().bottom;

        // Insetting by the same half handle recovers the crop rectangle that was passed to
        // setBounds.
        canvas.drawRect(new Rect(left + DisplayUtils.dpToPx(context, 50.0F) / 2,
                top + DisplayUtils.dpToPx(context, 50.0F) / 2, right - DisplayUtils.dpToPx(context, 50.0F) / 2, bottom - DisplayUtils.dpToPx(context, 50.0F) / 2), borderPaint);

        // top-left corner
        canvas.drawLine(left + DisplayUtils.dpToPx(context, 50.0F) / 2 -3.5f, top + DisplayUtils.dpToPx(context, 50.0F) / 2,
                left + DisplayUtils.dpToPx(context, 50.0F) -8f, top + DisplayUtils.dpToPx(context, 50.0F) / 2, handlePaint);
        // The vertical arm runs a fixed 60 px down from the corner. The horizontal arm just above
        // starts 3.5 px before the corner, inside this arm's 10 px stroke, and ends half a handle
        // minus 8 px past it, so only its length follows density.
        canvas.drawLine(left + DisplayUtils.dpToPx(context, 50.0F) / 2, top + DisplayUtils.dpToPx(context, 50.0F) / 2,
                left + DisplayUtils.dpToPx(context, 50.0F) / 2, top + DisplayUtils.dpToPx(context, 50.0F) / 2 + 60, handlePaint);

        // top-right corner
        canvas.drawLine(right - DisplayUtils.dpToPx(context, 50.0F) +8f, top + DisplayUtils.dpToPx(context, 50.0F) / 2,
                right - DisplayUtils.dpToPx(context, 50.0F) / 2, top + DisplayUtils.dpToPx(context, 50.0F) / 2, handlePaint);
        // At this corner the vertical arm, not the horizontal one, reaches 3.5 px past the corner
        // to close the joint.
        canvas.drawLine(right - DisplayUtils.dpToPx(context, 50.0F) / 2, top + DisplayUtils.dpToPx(context, 50.0F) / 2 - 3.5f,
                right - DisplayUtils.dpToPx(context, 50.0F) / 2, top + DisplayUtils.dpToPx(context, 50.0F) / 2 + 60, handlePaint);


        // bottom-left corner
        canvas.drawLine(left + DisplayUtils.dpToPx(context, 50.0F) / 2 -3.5f, bottom - DisplayUtils.dpToPx(context, 50.0F) / 2,
                left + DisplayUtils.dpToPx(context, 50.0F) -8f, bottom - DisplayUtils.dpToPx(context, 50.0F) / 2, handlePaint);
        // Bottom corners mirror the top ones, with the vertical arm running 60 px upward.
        canvas.drawLine(left + DisplayUtils.dpToPx(context, 50.0F) / 2, bottom - DisplayUtils.dpToPx(context, 50.0F) / 2,
                left +  DisplayUtils.dpToPx(context, 50.0F) / 2, bottom - DisplayUtils.dpToPx(context, 50.0F) / 2 - 60, handlePaint);

        // bottom-right corner
        canvas.drawLine(right - DisplayUtils.dpToPx(context, 50.0F) +8f, bottom - DisplayUtils.dpToPx(context, 50.0F) / 2,
                right - DisplayUtils.dpToPx(context, 50.0F) / 2, bottom - DisplayUtils.dpToPx(context, 50.0F) / 2, handlePaint);
        // This vertical arm ends 3.5 px below the corner so it overlaps the horizontal arm above.
        canvas.drawLine(right - DisplayUtils.dpToPx(context, 50.0F) / 2, bottom - DisplayUtils.dpToPx(context, 50.0F) / 2 - 60,
                right - DisplayUtils.dpToPx(context, 50.0F) / 2, bottom - DisplayUtils.dpToPx(context, 50.0F) / 2 + 3.5f, handlePaint);

    }
}
