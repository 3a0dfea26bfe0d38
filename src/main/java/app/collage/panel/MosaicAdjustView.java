/*
 * RelativeLayout panel type that declares a mosaic listener interface and accepts a listener of
 * it.
 */
package app.collage.panel;

import android.widget.RelativeLayout;

public class MosaicAdjustView extends RelativeLayout {
    protected MosaicAdjustView() {
        super (null);
    }

    public void setOnMosaicAdjustViewListener(MosaicAdjustListener listener){

    }

    public interface MosaicAdjustListener {
    }
}
