/*
 * View that highlights a rectangle. onDraw fills bounds with a translucent color and then strokes
 * a dashed outline along the same edges. setViewRect stores the rect and invalidates, so it has to
 * run before the first draw that reads bounds.
 */
package app.textoverlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.view.View;

public class SelectionBorderView extends View
{

    Rect bounds = null;
    private int highlightColor = 0xffffff00;
    private int borderColor = Color.parseColor("#88ffaa22");
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelectionBorderView(Context context)
    {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // draw the selection rectangle
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.FILL);
        // Clears the dash effect left by the previous draw, because the same paint object is
        // reused on every call.
        paint.setPathEffect(null);
        canvas.drawRect(bounds,paint);

        // draw the dashed outline
        paint.setColor(highlightColor);
        // Dashes run 5 px on and 5 px off, starting 2 px into the pattern, stroked 3 px wide.
        PathEffect effect = new DashPathEffect(new float[]{5,5,5,5},2);
        paint.setPathEffect(effect);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        // build the Path to use to draw the dashed line effect
        Path path = new Path();
        path.moveTo(bounds.left,bounds.top);
        path.lineTo(bounds.right,bounds.top);
        path.lineTo(bounds.right,bounds.bottom);
        path.lineTo(bounds.left,bounds.bottom);
        path.lineTo(bounds.left,bounds.top);
        canvas.drawPath(path,paint);
    }

    /**
     * The rect is kept by reference, so the caller's later edits to it show on the next redraw.
     */
    public void setViewRect(Rect rect)
    {
        bounds = rect;
        invalidate();
    }



}
