/*
 * Checks that getExternalAvailableKb gives available blocks times block size, in kilobytes, while
 * storage is mounted, and 0 once it is unmounted.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StorageUtilsTest {

    @Test
    public void freeKilobytesOfMountedStorageElseZero() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Of the registered 100 total, 50 free and 25 available blocks, only the 25 available
        // count: 25 × BLOCK_SIZE / 1024.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 25);
        assertEquals(25L * ShadowStatFs.BLOCK_SIZE / 1024, StorageUtils.getExternalAvailableKb());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(0, StorageUtils.getExternalAvailableKb());
    }
}
