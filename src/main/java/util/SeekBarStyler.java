package util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.SeekBar;

/**
 * Gives the editors' seek bars the app's accent colour.
 */
public class SeekBarStyler {

    private static final int ACCENT = 0xFFFF6B95;

    public static void apply(Context context, SeekBar seekBar) {
        seekBar.setProgressTintList(ColorStateList.valueOf(ACCENT));
        seekBar.setThumbTintList(ColorStateList.valueOf(ACCENT));
    }

    /** Same as apply. */
    public static void style(Context context, SeekBar seekBar) {
        apply(context, seekBar);
    }
}
