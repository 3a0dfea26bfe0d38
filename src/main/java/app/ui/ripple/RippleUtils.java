/*
 * Helpers for ripple colors: a check for whether a state set is both enabled and active, and a
 * normaliser that turns a null ColorStateList into a transparent one.
 */
package app.ui.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public class RippleUtils {
    public static final boolean hasLollipop = (Build.VERSION.SDK_INT >= 21);

    private static final int[] enabledPressedStates = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};

    /**
     * True only when the set holds state_enabled and at least one of focused, pressed or hovered;
     * {enabled, pressed} gives true, {pressed} alone gives false, and an empty set gives false.
     */
    public static boolean hasEnabledAndActiveState(int[] stateSet) {
        boolean enabled = false;
        boolean active = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                active = true;
            }
        }
        return enabled && active;
    }

    static final String TAG = RippleUtils.class.getSimpleName();

    private RippleUtils() {
    }

    public static ColorStateList ensureDefaultColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            // On API 22 to 27 it only logs a warning when the default color is fully transparent
            // but the enabled-pressed color is not; the list is returned unchanged either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                    && Build.VERSION.SDK_INT <= 27
                    && Color.alpha(colorStateList.getDefaultColor()) == 0
                    && Color.alpha(colorStateList.getColorForState(enabledPressedStates, Color.TRANSPARENT)) != 0) {
                Log.w(
                        TAG,
                        "Use a non-transparent color for the default color as it will be used"
                                + " to finish ripple animations.");
            }
            return colorStateList;
        }
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }
}
