/*
 * RelativeLayout panel type that declares a double-blur listener interface and accepts a listener
 * of it.
 */
package app.collage.panel;

import android.widget.RelativeLayout;

public class DoubleBlurAdjustView extends RelativeLayout {
    protected DoubleBlurAdjustView() {
        super (null);
    }

    public void setOnDoubleBlurAdjustViewListener(DoubleBlurAdjustListener listener){

    }

    public interface DoubleBlurAdjustListener {
    }
}
