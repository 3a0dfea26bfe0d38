/*
 * Draws the image through ImageView, clipped to a circle or a rounded rectangle when one is set.
 * While the view is selected or setShowBorder is on, it then draws the overlay bitmap and a
 * stroked outline of the same shape on top. Every setter only stores its value and invalidates, so
 * onDraw reads all the state again on each frame. The corner radius comes from three setters with
 * a fixed priority, and the border's opacity can be animated up to its colour's own alpha.
 */
package com.zenroro.collage.libcollage.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Thumbnail image that can be clipped to a circle or rounded corners and, when shown as selected,
 * draws a border (with an optional shadow, fade-in and mark bitmap) around its picture.
 */
public class BorderImageView extends ImageView {

    private boolean showBorder = false;
    private int borderColor = Color.WHITE;
    private float borderWidth = 0;
    private boolean showOverlay = false;
    private Bitmap overlayBitmap;
    private boolean showShadow = false;
    private float shadowRadius = 0;
    private boolean cornerState = false;
    private int cornerRadius = 0;
    private boolean filletState = false;
    private boolean circleState = false;
    private int radius = 0;
    /**
     * Multiplier for the border colour's own alpha, 0..255; 255 leaves that alpha unchanged, and
     * setBorderAnimation drives it from 0 upward.
     */
    private int borderAlpha = 255;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public BorderImageView(Context context) {
        super(context);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShowBorder(boolean show) {
        showBorder = show;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        invalidate();
    }

    /** The bitmap is drawn centred over the picture while the border shows. */
    public void setOverlay(boolean show, Bitmap bitmap) {
        showOverlay = show;
        overlayBitmap = bitmap;
        invalidate();
    }

    public void setShadow(boolean show, float radius) {
        showShadow = show;
        shadowRadius = radius;
        invalidate();
    }

    /** Rounds the corners with the given radius in pixels. */
    public void setCornerState(boolean enabled, int radius) {
        cornerState = enabled;
        cornerRadius = radius;
        invalidate();
    }

    /** Rounds the corners with the radius of setRadius. */
    public void setFilletState(boolean enabled) {
        filletState = enabled;
        invalidate();
    }

    public void setCircleState(boolean enabled) {
        circleState = enabled;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /** Fades the border in over the given time in milliseconds. */
    public void setBorderAnimation(boolean animate, float duration) {
        if (!animate) {
            borderAlpha = 255;
            invalidate();
            return;
        }
        // Each call starts a new animator from fully transparent; overlapping animators all write
        // borderAlpha, and the one that updates last sets the value.
        ValueAnimator animator = ValueAnimator.ofInt(0, 255);
        animator.setDuration((long) duration);
        animator.addUpdateListener(a -> {
            borderAlpha = (Integer) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        rect.set(0, 0, w, h);
        // Priority: setCornerState's radius when that is on, else setRadius when above zero, else
        // 10 pixels for the fillet, else square corners. Example: corner state off, radius 0,
        // fillet on gives r = 10.
        float r = cornerState ? cornerRadius : (radius > 0 ? radius : (filletState ? 10 : 0));
        // The clip covers only the picture drawn by ImageView; the overlay and border below are
        // drawn without it.
        if (circleState || r > 0) {
            clipPath.reset();
            if (circleState) {
                clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            } else {
                clipPath.addRoundRect(rect, r, r, Path.Direction.CW);
            }
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }

        // Selection alone also shows the overlay and border, so a selected view needs no
        // setShowBorder call.
        if (!showBorder && !isSelected()) {
            return;
        }
        if (showOverlay && overlayBitmap != null && !overlayBitmap.isRecycled()) {
            canvas.drawBitmap(overlayBitmap, (w - overlayBitmap.getWidth()) / 2f,
                    (h - overlayBitmap.getHeight()) / 2f, null);
        }
        // The stroke is at least 2 dp: on a density-3 screen a borderWidth of 4 becomes 6 pixels.
        float stroke = Math.max(borderWidth, 2 * getResources().getDisplayMetrics().density);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(stroke);
        borderPaint.setColor(borderColor);
        // Scales the colour's alpha by the animation: a colour alpha of 128 stays 128 at
        // borderAlpha 255 and becomes 63 at 127, by integer division.
        borderPaint.setAlpha(borderAlpha * Color.alpha(borderColor) / 255);
        if (showShadow) {
            borderPaint.setShadowLayer(shadowRadius, 0, 0, Color.GRAY);
        } else {
            borderPaint.clearShadowLayer();
        }
        // A stroke is centred on its outline, so insetting by half the stroke keeps all of it
        // inside the view; rect was set to the full view at the top of onDraw.
        rect.inset(stroke / 2, stroke / 2);
        if (circleState) {
            // The circle's radius comes from the inset rect, so the ring lies inside the clipped
            // picture's edge.
            canvas.drawCircle(w / 2f, h / 2f, Math.min(rect.width(), rect.height()) / 2f, borderPaint);
        } else {
            canvas.drawRoundRect(rect, r, r, borderPaint);
        }
    }
}
