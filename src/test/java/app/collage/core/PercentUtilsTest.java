/*
 * Pins PercentUtils' linear maps to exact values: percent 50 gives scale 1, 150 gives 3 with no
 * clamp, and 75 across −10..10 gives 5.
 */
package app.collage.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PercentUtilsTest {

    @Test
    public void percentMapsLinearlyWithoutClamping() {
        assertEquals(1.0f, PercentUtils.percentToScale(50), 0f);
        assertEquals(3.0f, PercentUtils.percentToScale(150), 0f);
        assertEquals(-10f, PercentUtils.percentToRange(0, -10f, 10f), 0f);
        assertEquals(5f, PercentUtils.percentToRange(75, -10f, 10f), 0f);
    }
}
