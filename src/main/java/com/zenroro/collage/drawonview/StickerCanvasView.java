/*
 * Keeps an ordered list of layers, with later ones drawn on top, and edits a layer by changing its
 * own matrix in place. For each gesture, onTouchEvent decides whether the touch deletes the
 * selected layer, scales and rotates it through the handle, drags it, or pinches it. Each step is
 * reported to the StickerCallback. onDraw paints the layers and the selection frame from the same
 * matrices. Callers add layers with addLayer and then call notifyLayerAdded to select the newest
 * one.
 */
package com.zenroro.collage.drawonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import layer.BaseLayer;
import sticker.StickerCallback;

/**
 * The sticker (and text) layer of an editor. Each layer is drawn through its own matrix. A touch
 * on a layer selects it and drags it; the selected layer shows a border, a delete handle on its
 * top-left corner and a scale/rotate handle on its bottom-right corner; two fingers scale and
 * rotate it. getResultBitmap draws the layers without the handles for the saved image.
 */
public class StickerCanvasView extends View {

    /** Told when the selected layer is tapped again (used to edit a text layer). */
    public interface OnLayerTapListener {
        void onLayerTap(BaseLayer layer);
    }

    /**
     * DRAG moves the layer by the finger's delta, while HANDLE and PINCH rebuild scale and
     * rotation from startMatrix.
     */
    private static final int NONE = 0, DRAG = 1, HANDLE = 2, PINCH = 3;

    private final List<BaseLayer> layers = new ArrayList<>();
    private BaseLayer selected;
    private StickerCallback callback;
    private OnLayerTapListener tapListener;
    private Paint borderPaint;
    private Paint deletePaint;
    private Paint scalePaint;
    private Paint markPaint;
    private float handleRadius;
    private int touchSlop;
    private int mode = NONE;
    private boolean moved;
    /**
     * True when the layer hit on the last down was already selected; only then can a still tap
     * reach the tap listener.
     */
    private boolean wasSelected;
    private float downX, downY, lastX, lastY;
    private float centerX, centerY, startDist, startAngle;
    private final Matrix startMatrix = new Matrix();

    public StickerCanvasView(Context context) {
        super(context);
        setup();
    }

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public void setup() {
        float density = getResources().getDisplayMetrics().density;
        // Handles are 12 dp in radius. With density 2 that is 24 px, and near() accepts touches
        // within 36 px.
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        deletePaint.setColor(0xFFE53935);
        scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scalePaint.setColor(0xFF1E88E5);
        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
    }

    public void initState() {
        layers.clear();
        resetState();
    }

    /** Drops the selection. */
    public void resetState() {
        selected = null;
        mode = NONE;
        invalidate();
    }

    public void setStickerCallBack(StickerCallback callback) {
        this.callback = callback;
    }

    public void setOnLayerTapListener(OnLayerTapListener listener) {
        this.tapListener = listener;
    }

    /** The layer starts at size, then move, then box. */
    public void addLayer(BaseLayer layer, Matrix box, Matrix move, Matrix size) {
        // The layer's matrix is overwritten, not combined with what it held. postConcat applies
        // after, so size acts first. With size scaling by 2 and move translating by (10, 0), the
        // layer point (1, 0) goes to (2, 0), then (12, 0), and box then maps it onto the view.
        Matrix matrix = layer.getMatrix();
        matrix.set(size);
        matrix.postConcat(move);
        matrix.postConcat(box);
        layers.add(layer);
    }

    /** Selects the layer added last. */
    public void notifyLayerAdded() {
        if (layers.isEmpty()) {
            return;
        }
        selected = layers.get(layers.size() - 1);
        if (callback != null) {
            callback.onSelect(selected);
        }
        invalidate();
    }

    public void removeAllStickers() {
        layers.clear();
        selected = null;
    }

    public int getStickerCount() {
        return layers.size();
    }

    /**
     * The live list is returned, so changes made through it change what is drawn and hit-tested.
     */
    public List<BaseLayer> getLayers() {
        return layers;
    }

    public BaseLayer getSelectedLayer() {
        return selected;
    }

    /** The layers at the size of this view, without border or handles. */
    public Bitmap getResultBitmap() {
        // Bitmap.createBitmap rejects zero sizes, so a view that has not been laid out still
        // yields a 1 x 1 bitmap.
        Bitmap result = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (BaseLayer layer : layers) {
            layer.draw(canvas);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (BaseLayer layer : layers) {
            layer.draw(canvas);
        }
        // The contains check skips the frame when the selected layer is no longer in the list.
        if (selected != null && layers.contains(selected)) {
            float[] pts = corners(selected);
            Path path = new Path();
            path.moveTo(pts[0], pts[1]);
            path.lineTo(pts[2], pts[3]);
            path.lineTo(pts[4], pts[5]);
            path.lineTo(pts[6], pts[7]);
            path.close();
            canvas.drawPath(path, borderPaint);
            // Both handles sit on mapped corners, so they follow the layer's rotation. The delete
            // cross goes on the top-left corner, and a single slash on the bottom-right.
            float m = handleRadius / 2;
            canvas.drawCircle(pts[0], pts[1], handleRadius, deletePaint);
            canvas.drawLine(pts[0] - m, pts[1] - m, pts[0] + m, pts[1] + m, markPaint);
            canvas.drawLine(pts[0] - m, pts[1] + m, pts[0] + m, pts[1] - m, markPaint);
            canvas.drawCircle(pts[4], pts[5], handleRadius, scalePaint);
            canvas.drawLine(pts[4] - m, pts[5] - m, pts[4] + m, pts[5] + m, markPaint);
        }
    }

    /** Corners of a layer on this view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners(BaseLayer layer) {
        float w = layer.getWidth();
        float h = layer.getHeight();
        // In layer space the corners span (0, 0) to (width, height). Mapping them through the
        // matrix gives the rotated, scaled frame on the view.
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        layer.getMatrix().mapPoints(pts);
        return pts;
    }

    private BaseLayer findLayer(float x, float y) {
        Matrix inverse = new Matrix();
        // Searches from the last layer down, so where layers overlap, the one drawn on top wins. A
        // matrix that cannot be inverted, such as one scaled to zero, is skipped.
        for (int i = layers.size() - 1; i >= 0; i--) {
            BaseLayer layer = layers.get(i);
            if (layer.getMatrix().invert(inverse)) {
                float[] p = {x, y};
                inverse.mapPoints(p);
                if (p[0] >= 0 && p[1] >= 0 && p[0] <= layer.getWidth() && p[1] <= layer.getHeight()) {
                    return layer;
                }
            }
        }
        return null;
    }

    private boolean near(float x, float y, float px, float py) {
        // The touch area is 1.5 times the drawn radius, so touches just outside the circle still
        // count.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    /** Scale and rotation are taken from a vector: handle minus centre, or finger to finger. */
    private void startTransform(float vx, float vy) {
        // Copying the matrix here lets transform() rebuild from this copy on every move. Scale and
        // rotation are then relative to the gesture start and do not compound.
        startMatrix.set(selected.getMatrix());
        startDist = (float) Math.hypot(vx, vy);
        startAngle = (float) Math.toDegrees(Math.atan2(vy, vx));
    }

    private void transform(float vx, float vy) {
        float dist = (float) Math.hypot(vx, vy);
        // A zero-length vector has no direction and would make the scale divide by zero, so the
        // move is ignored.
        if (startDist <= 0 || dist <= 0) {
            return;
        }
        float angle = (float) Math.toDegrees(Math.atan2(vy, vx));
        Matrix matrix = selected.getMatrix();
        matrix.set(startMatrix);
        // Example: the vector started at 100 px and 0 degrees and is now 150 px at 90 degrees, so
        // the layer is scaled by 1.5 and turned 90 degrees about the pivot.
        matrix.postScale(dist / startDist, dist / startDist, centerX, centerY);
        matrix.postRotate(angle - startAngle, centerX, centerY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                moved = false;
                downX = lastX = x;
                downY = lastY = y;
                // Handles are tested before the layer hit test, and delete before scale. A touch
                // on a handle that overlaps another layer therefore acts on the handle.
                if (selected != null) {
                    float[] pts = corners(selected);
                    if (near(x, y, pts[0], pts[1])) {
                        layers.remove(selected);
                        selected = null;
                        mode = NONE;
                        if (callback != null) {
                            callback.onDelete();
                        }
                        invalidate();
                        return true;
                    }
                    if (near(x, y, pts[4], pts[5])) {
                        mode = HANDLE;
                        // The pivot is the midpoint of the top-left to bottom-right diagonal,
                        // which is the layer's centre on screen.
                        centerX = (pts[0] + pts[4]) / 2;
                        centerY = (pts[1] + pts[5]) / 2;
                        startTransform(x - centerX, y - centerY);
                        if (callback != null) {
                            callback.onStart();
                        }
                        return true;
                    }
                }
                BaseLayer hit = findLayer(x, y);
                if (hit == null) {
                    if (selected != null) {
                        selected = null;
                        if (callback != null) {
                            callback.onCancel();
                        }
                        invalidate();
                    }
                    mode = NONE;
                    // Returning false for a down on empty space declines the gesture, so the rest
                    // of its events are not delivered to this view.
                    return false;
                }
                // This is compared before selected is overwritten, so a first touch that selects a
                // layer never counts as a tap.
                wasSelected = hit == selected;
                selected = hit;
                mode = DRAG;
                if (callback != null) {
                    callback.onStart();
                    callback.onSelect(hit);
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger starts a pinch, and only when a layer is already selected.
                // The pivot is the midpoint between the two fingers.
                if (selected != null && event.getPointerCount() == 2) {
                    mode = PINCH;
                    centerX = (event.getX(0) + event.getX(1)) / 2;
                    centerY = (event.getY(0) + event.getY(1)) / 2;
                    startTransform(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    return false;
                }
                // moved stays true once the finger has gone past the touch slop from the down
                // point, even if it comes back.
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (mode == DRAG) {
                    // x and y come from the first pointer, so the drag follows that finger's
                    // motion since the last event.
                    selected.getMatrix().postTranslate(x - lastX, y - lastY);
                } else if (mode == HANDLE) {
                    transform(x - centerX, y - centerY);
                } else if (mode == PINCH && event.getPointerCount() >= 2) {
                    transform(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                }
                lastX = x;
                lastY = y;
                if (callback != null) {
                    callback.onUpdate(selected);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the pinch and leaves mode NONE, so the remaining
                // finger does not move the layer until the next down.
                mode = NONE;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap needs a plain drag gesture, no movement past the slop, and a layer that
                // was already selected. ACTION_CANCEL never counts as a tap.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && mode == DRAG && !moved && wasSelected && tapListener != null && selected != null) {
                    tapListener.onLayerTap(selected);
                }
                mode = NONE;
                if (callback != null) {
                    callback.onDone();
                }
                return true;
            default:
                return true;
        }
    }
}
