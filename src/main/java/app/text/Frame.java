/*
 * Keeps a frame rectangle in step with the host's text bounds and strokes it in the text colour.
 * Only shape and width change what is drawn. Their setters call update, but a change to the text
 * bounds needs an explicit update, and setLayout stores its settings without recomputing anything.
 */
package app.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The outline drawn around a StyledText: none, a rectangle, a rounded rectangle or an oval,
 * width pixels away from the text. getBounds is relative to the text bounds.
 */
public class Frame {
    public enum FrameShape { NONE, RECT, ROUND_RECT, OVAL }

    public enum FrameSize { WRAP, FILL }

    public enum FramePosition { CENTER, TOP, BOTTOM }

    public enum FrameAnchor { TEXT, BACKGROUND }

    public enum FrameOffset { NONE, SMALL, LARGE }

    public enum FrameBorder { SOLID, DASHED }

    private final StyledText host;
    /**
     * This Rect is reused by every update and handed out by getBounds, so callers hold a live Rect
     * that the next update overwrites.
     */
    private final Rect bounds = new Rect();
    private FrameShape shape = FrameShape.NONE;
    private int width;
    private FrameSize size = FrameSize.WRAP;
    private FramePosition position = FramePosition.CENTER;
    private FrameAnchor anchor = FrameAnchor.TEXT;
    private FrameOffset offset = FrameOffset.NONE;
    private FrameBorder border = FrameBorder.SOLID;

    public Frame(StyledText host) {
        this.host = host;
    }

    public void update() {
        bounds.set(host.getTextBounds());
        if (shape != FrameShape.NONE) {
            // A negative inset grows the rect: text bounds (0,0,100,40) with width 6 become
            // (-6,-6,106,46).
            bounds.inset(-width, -width);
        }
    }

    public void draw(Canvas canvas, int left, int top) {
        if (shape == FrameShape.NONE) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is a quarter of width, at least 1: width 6 strokes at 1.5, and width 2
        // strokes at 1.
        paint.setStrokeWidth(Math.max(width / 4f, 1f));
        paint.setColor(host.getTextColor());
        RectF r = new RectF(bounds);
        r.offset(left, top);
        if (shape == FrameShape.RECT) {
            canvas.drawRect(r, paint);
        } else if (shape == FrameShape.ROUND_RECT) {
            // The corner radius equals width; OVAL is the only shape left for the else branch.
            canvas.drawRoundRect(r, width, width, paint);
        } else {
            canvas.drawOval(r, paint);
        }
    }

    public void reset() {
        shape = FrameShape.NONE;
        // Width is kept, so a later setShape brings back the same gap.
        update();
    }

    public void setWidth(int width) {
        this.width = width;
        update();
    }

    public void setShape(FrameShape shape) {
        this.shape = shape;
        update();
    }

    public void setLayout(FrameSize size, FramePosition position, FrameAnchor anchor, FrameOffset offset, FrameBorder border) {
        this.size = size;
        this.position = position;
        this.anchor = anchor;
        this.offset = offset;
        this.border = border;
    }

    public int getIndex() {
        // NONE is 0, RECT 1, ROUND_RECT 2 and OVAL 3; reordering FrameShape changes these indexes.
        return shape.ordinal();
    }

    public Rect getBounds() {
        return bounds;
    }
}
