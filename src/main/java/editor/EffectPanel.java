package editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Effect panel of the collage editor. The editor only ever releases it.
 */
public class EffectPanel extends FrameLayout {

    public EffectPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the panel's views. */
    public void release() {
        removeAllViews();
    }
}
