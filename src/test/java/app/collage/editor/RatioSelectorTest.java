/*
 * Clicks ratio and option buttons on a RatioSelector. It checks the codes the listener receives,
 * the single mirror toggle, and that the selected highlight moves from the free ratio to the last
 * ratio clicked.
 */
package app.collage.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RatioSelectorTest {

    @Test
    public void ratioButtonsReportTheirCodesAndMoveTheHighlight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RatioSelector selector = new RatioSelector(activity);
        List<Integer> ratios = new ArrayList<>();
        List<Boolean> mirrors = new ArrayList<>();
        selector.setOnCommonClickedListener(new RatioSelector.RatioListener() {
            @Override
            public void onRatioSelected(int ratio) {
                ratios.add(ratio);
            }

            @Override
            public void onMirrorToggled(boolean flip) {
                mirrors.add(flip);
            }
        });
        // The free ratio starts highlighted, so the later asserts show the highlight has moved off
        // it.
        assertTrue(selector.findViewById(ViewIds.ratioFree).isSelected());

        selector.findViewById(ViewIds.ratio3x4).performClick();
        selector.findViewById(ViewIds.ratio9x16).performClick();
        selector.findViewById(ViewIds.optionTwo).performClick();
        selector.findViewById(ViewIds.btnRight).performClick();

        // The 3:4 and 9:16 buttons report 34 and 916. The last two clicks add one more code, 2,
        // and one mirror toggle with true.
        assertEquals(List.of(34, 916, 2), ratios);
        assertEquals(List.of(true), mirrors);
        // Only the ratio clicked last stays selected; 3:4 and free are both cleared.
        assertTrue(selector.findViewById(ViewIds.ratio9x16).isSelected());
        assertFalse(selector.findViewById(ViewIds.ratio3x4).isSelected());
        assertFalse(selector.findViewById(ViewIds.ratioFree).isSelected());
    }
}
