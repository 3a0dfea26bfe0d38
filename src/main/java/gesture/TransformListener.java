/*
 * Receives scale deltas with a pivot point and view, translations and rotation angles.
 */
package gesture;

import android.graphics.PointF;
import android.view.View;

public interface TransformListener {
    void onScaleAt(float scaleDelta,PointF pointF,View view);
    void onTranslate(float x, float y);
    void onRotate(float angle);
}
