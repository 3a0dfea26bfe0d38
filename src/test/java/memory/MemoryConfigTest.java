/*
 * Checks that MemoryConfig picks image sizes from the memory class that ActivityManager reports.
 * It also checks that it decides tall screens from the configured dp qualifiers.
 */
package memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp")
public class MemoryConfigTest {

    /**
     * MemoryConfig keeps these flags in static fields that outlive a test, so they are put back to
     * true and false here.
     */
    @After
    public void tearDown() {
        MemoryConfig.lowMemory = true;
        MemoryConfig.highMemory = false;
    }

    @Test
    public void sizesFollowTheMemoryClassAndTallMeansTwiceAsHighAsWide() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setMemoryClass(64);
        // Called again after each setMemoryClass so the sizes follow the new class.
        MemoryConfig.initMemoryClass(app);
        assertEquals(1280, MemoryConfig.getSizeForQuality("high"));
        assertEquals(800, MemoryConfig.getSizeForQuality("lower"));
        // At 48 the sizes drop: middle is 800 and lower 612, against lower 800 at 64.
        shadowOf(manager).setMemoryClass(48);
        MemoryConfig.initMemoryClass(app);
        assertEquals(800, MemoryConfig.getSizeForQuality("middle"));
        assertEquals(612, MemoryConfig.getSizeForQuality("lower"));
        shadowOf(manager).setMemoryClass(32);
        MemoryConfig.initMemoryClass(app);
        assertEquals(600, MemoryConfig.getSizeForQuality("middle"));

        // 720 dp high on 360 dp wide is exactly twice as high as wide, so it counts as tall; 640
        // dp is less, so it does not.
        assertTrue(MemoryConfig.isTallScreen(app));
        RuntimeEnvironment.setQualifiers("w360dp-h640dp");
        assertFalse(MemoryConfig.isTallScreen(app));
    }
}
