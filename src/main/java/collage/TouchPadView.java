/*
 * Reports every touch event to a callback as the position divided by the view's width and height,
 * so (0,0) is top-left and (1,1) is bottom-right.
 */
package collage;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchPadView extends FrameLayout {

    private OnTouchCallback touchCallback;

    public TouchPadView(final Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        if (touchCallback != null) {
            touchCallback.onTouch(motionEvent.getX() / getWidth(), motionEvent.getY() / getHeight());
        }
        // Returning true keeps move events coming, and drags past the edges report values outside
        // 0 to 1.
        return true;
    }

    public void setTouchEventCallBack(final OnTouchCallback callback) {
        this.touchCallback = callback;
    }

    public interface OnTouchCallback {
        void onTouch(final float x, final float y);
    }

}
