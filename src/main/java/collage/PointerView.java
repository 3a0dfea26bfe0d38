/*
 * Draws a marker bitmap centred on a focus point given as fractions of the view's width and
 * height; setFocus stores the point and invalidates so that onDraw repaints it.
 */
package collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import app.res.DrawableIds;

public class PointerView extends View {

    public float focusX;
    public float focusY;

    public PointerView(final Context context) {
        super(context);
    }

    public void setFocus(final float x, final float y) {
        this.focusX = x;
        this.focusY = y;
        invalidate();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Decoded on every draw. For example, focus (0.5, 0.5) in a 1000x800 view with a 40x40
        // marker draws at (480, 380).
        final Bitmap markerBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.focus_pointer);
        canvas.drawBitmap(markerBitmap,
                this.focusX * getWidth() - markerBitmap.getWidth() / 2,
                this.focusY * getHeight() - markerBitmap.getHeight() / 2,
                null);
    }

}
