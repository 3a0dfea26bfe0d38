package com.zenroro.collage.editor.stretch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo with a band between two lines that can be dragged up and down. The stretch
 * ratio lengthens the band, so the view (sized by its editor) grows by viewHeight * ratio. When a
 * line is dragged after a stretch, the stretch is first applied to the photo and the listener is
 * told, so the editor starts again from the stretched photo.
 */
public class StretchView extends View {

    public interface OnStretchViewResetListener {
        void onReset();
    }

    /** The current size of the view, set by the editor. */
    public int stretchWidth;
    public int stretchHeight;

    private Bitmap original;
    private Bitmap bitmap;
    private int viewWidth;
    private int viewHeight;
    private float ratio;
    private int translateY;
    private boolean compare;
    /** The band, as fractions of the photo height. */
    private float bandTop = 1 / 3f;
    private float bandBottom = 2 / 3f;
    private boolean dragTop;
    private OnStretchViewResetListener resetListener;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint();

    public StretchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnStretchViewResetListener(OnStretchViewResetListener listener) {
        resetListener = listener;
    }

    /** Size of the unstretched photo on screen; it also drops stretches already applied. */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        if (original != null) {
            dropApplied();
            bitmap = original;
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.original = bitmap;
        this.bitmap = bitmap;
        invalidate();
    }

    /** ratio lengthens the band; with move, translateY becomes the view's vertical offset. */
    public void updateStretch(float ratio, boolean move, int translateY) {
        this.ratio = ratio;
        if (move) {
            this.translateY = translateY;
        }
    }

    public void applyTransform() {
        setTranslationY(translateY);
    }

    /** Height of the unstretched photo on screen. */
    public int getDstBitmapHeight() {
        return viewHeight;
    }

    /** While set, the photo shows as it was given. */
    public void setCompare(boolean compare) {
        this.compare = compare;
        invalidate();
    }

    /** The photo with its band lengthened by the current ratio. */
    public Bitmap getResultBitmap() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int extra = Math.round(h * ratio);
        Bitmap result = Bitmap.createBitmap(w, h + extra, Bitmap.Config.ARGB_8888);
        drawStretched(new Canvas(result), bitmap, w, h, extra);
        return result;
    }

    private void drawStretched(Canvas canvas, Bitmap photo, int width, int height, int extra) {
        int top = Math.round(height * bandTop);
        int bottom = Math.round(height * bandBottom);
        int srcTop = Math.round(photo.getHeight() * bandTop);
        int srcBottom = Math.round(photo.getHeight() * bandBottom);
        canvas.drawBitmap(photo, new Rect(0, 0, photo.getWidth(), srcTop), new Rect(0, 0, width, top), paint);
        canvas.drawBitmap(photo, new Rect(0, srcTop, photo.getWidth(), srcBottom),
                new Rect(0, top, width, bottom + extra), paint);
        canvas.drawBitmap(photo, new Rect(0, srcBottom, photo.getWidth(), photo.getHeight()),
                new Rect(0, bottom + extra, width, height + extra), paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || viewHeight == 0) {
            return;
        }
        if (compare) {
            canvas.drawBitmap(original, null, new Rect(0, 0, viewWidth, viewHeight), paint);
            return;
        }
        int extra = getHeight() - viewHeight;
        drawStretched(canvas, bitmap, getWidth(), viewHeight, Math.max(extra, 0));
        float top = viewHeight * bandTop;
        float bottom = viewHeight * bandBottom + Math.max(extra, 0);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || viewHeight == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (ratio != 0) {
                applyStretch();
            }
            dragTop = Math.abs(event.getY() - viewHeight * bandTop)
                    < Math.abs(event.getY() - viewHeight * bandBottom);
        }
        float at = Math.max(0f, Math.min(1f, event.getY() / viewHeight));
        if (dragTop) {
            bandTop = Math.min(at, bandBottom - 0.05f);
        } else {
            bandBottom = Math.max(at, bandTop + 0.05f);
        }
        invalidate();
        return true;
    }

    /** The stretched photo becomes the photo, at the view's current size. */
    private void applyStretch() {
        Bitmap stretched = getResultBitmap();
        float top = bandTop * viewHeight;
        float bottom = bandBottom * viewHeight + (stretchHeight - viewHeight);
        dropApplied();
        bitmap = stretched;
        viewWidth = stretchWidth;
        viewHeight = stretchHeight;
        bandTop = top / viewHeight;
        bandBottom = bottom / viewHeight;
        ratio = 0;
        if (resetListener != null) {
            resetListener.onReset();
        }
    }

    private void dropApplied() {
        if (bitmap != null && bitmap != original && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Recycles the stretched copies; the photo given by setBitmap stays with its owner. */
    public void release() {
        dropApplied();
        bitmap = null;
    }
}
