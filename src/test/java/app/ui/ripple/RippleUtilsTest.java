/*
 * Checks two RippleUtils helpers: which state sets count as enabled and active, and how a null
 * color list is replaced.
 */
package app.ui.ripple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RippleUtilsTest {

    @Test
    public void activeStateNeedsEnabledPlusPressedFocusedOrHovered() {
        assertTrue(RippleUtils.hasEnabledAndActiveState(new int[]{android.R.attr.state_enabled, android.R.attr.state_hovered}));
        // Pressed alone is rejected, so the enabled state is required as well as an active one.
        assertFalse(RippleUtils.hasEnabledAndActiveState(new int[]{android.R.attr.state_pressed}));
        // Checked does not count as an active state, even alongside enabled.
        assertFalse(RippleUtils.hasEnabledAndActiveState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}));

        ColorStateList red = ColorStateList.valueOf(Color.RED);
        // A non-null list comes back as the same instance, not a copy.
        assertSame(red, RippleUtils.ensureDefaultColor(red));
        // Null is replaced by a list whose default color is transparent.
        assertEquals(Color.TRANSPARENT, RippleUtils.ensureDefaultColor(null).getDefaultColor());
    }
}
