/*
 * Binds four sliders from the panel layout to one listener, each tagged with a fixed type number
 * so the editor can tell which setting moved. Values go out unchanged as slider progress, and the
 * set methods move a slider to a value the editor already holds. The close button always reports
 * onClose(true).
 */
package editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Adjust panel of the collage editor: sliders for the outer border (type 1), the spacing between
 * cells (type 2), the corner radius in dp (type 3) and the rotation (type 4, degree + 15).
 */
public class AdjustPanel extends FrameLayout {

    public interface OnAdjustListener {
        void onClose(boolean apply);

        /**
         * The value is the raw slider progress; any conversion is left to the listener.
         */
        void onValueChanged(int type, int value);
    }

    /**
     * Public so the editor can set it directly; a null listener means changes go unreported.
     */
    public OnAdjustListener adjustListener;
    private final SeekBar outerSeekBar;
    private final SeekBar innerSeekBar;
    private final SeekBar cornerSeekBar;
    private final SeekBar rotationSeekBar;

    public AdjustPanel(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LayoutIds.adjustPanel, this, true);
        outerSeekBar = bind(ViewIds.adjustOuterSeekBar, 1);
        innerSeekBar = bind(ViewIds.adjustInnerSeekBar, 2);
        cornerSeekBar = bind(ViewIds.adjustCornerSeekBar, 3);
        rotationSeekBar = bind(ViewIds.adjustRotationSeekBar, 4);
        findViewById(ViewIds.adjustCloseButton).setOnClickListener(v -> {
            if (adjustListener != null) {
                adjustListener.onClose(true);
            }
        });
    }

    /**
     * Wires one slider to report its type with every progress change.
     */
    private SeekBar bind(int id, final int type) {
        SeekBar seekBar = findViewById(id);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (adjustListener != null) {
                    // Reports whether or not the user moved it, so the setters below also fire
                    // this callback when the value changes.
                    adjustListener.onValueChanged(type, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return seekBar;
    }

    public void setOuterValue(int value) {
        outerSeekBar.setProgress(value);
    }

    public void setInnerValue(int value) {
        innerSeekBar.setProgress(value);
    }

    public void setCornerValue(int value) {
        cornerSeekBar.setProgress(value);
    }

    public void setRotationValue(int value) {
        rotationSeekBar.setProgress(value);
    }
}
