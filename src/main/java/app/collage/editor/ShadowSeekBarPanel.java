/*
 * Holds a shadow-amount seek bar and a shadow-colour seek bar and pushes values into them through
 * setters; setEnable changes only the shadow-amount bar and leaves the colour bar as it is.
 */
package app.collage.editor;

import android.widget.RelativeLayout;
import android.widget.SeekBar;

public class ShadowSeekBarPanel extends RelativeLayout {
    private SeekBar shadowSeekBar;
    private SeekBar colorSeekBar;

    public interface ShadowSeekBarListener {
    }

    protected ShadowSeekBarPanel() {
        super(null);
    }

    public void setOnSeekBarChangeListener(ShadowSeekBarListener listener) {
    }

    public void setEnable(Boolean enable) {
        shadowSeekBar.setEnabled(enable);
    }

    public void setShadowValue(int shadowValue) {
        shadowSeekBar.setProgress(shadowValue);
    }

    public void setShadowColorValue(int shadowColorValue) {
        colorSeekBar.setProgress(shadowColorValue);
    }
}
