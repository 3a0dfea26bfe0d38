/*
 * Checks FetchSettings.Builder. The minimum fetch interval defaults to 43200 seconds (12 × 60 ×
 * 60). A negative value throws IllegalArgumentException, and the rejected call leaves the earlier
 * 3600 in place.
 */
package remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class FetchSettingsTest {

    @Test
    public void intervalDefaultsToTwelveHoursAndMustNotBeNegative() {
        assertEquals(12 * 60 * 60, new FetchSettings.Builder().build().getMinimumFetchInterval());
        FetchSettings.Builder builder = new FetchSettings.Builder().setMinimumFetchInterval(3600);
        try {
            builder.setMinimumFetchInterval(-5);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Minimum interval between fetches has to be a non-negative number. -5 is an invalid argument",
                    e.getMessage());
        }
        assertEquals(3600, builder.build().getMinimumFetchInterval());
    }
}
