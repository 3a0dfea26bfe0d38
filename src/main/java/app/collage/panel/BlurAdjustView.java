/*
 * RelativeLayout panel type that declares a blur-adjust listener interface and accepts a listener
 * of it.
 */
package app.collage.panel;

import android.widget.RelativeLayout;

public class BlurAdjustView extends RelativeLayout{
    protected BlurAdjustView() {
        super(null);
    }

    public void setOnBlurAdjustViewListener(BlurAdjustListener listener){

    }

    public interface BlurAdjustListener {
    }
}
