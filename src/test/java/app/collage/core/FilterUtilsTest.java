/*
 * Runs FilterUtils on a photo decoded from an asset, under Robolectric with native graphics. One
 * test waits for an asynchronous GPU filter and checks that the result keeps the photo's size. The
 * other checks that an effect type and the blend filter each change a sample pixel.
 */
package app.collage.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zenroro.collage.filter.gpu.GpuFilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.assets.BitmapUtils;

/** The filtering path of the filter and effect items (GpuFilterItem.loadImage and the editors). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A one-slot holder that the callbacks write into, so a lambda can set the result and await
     * can poll it.
     */
    private final Bitmap[] result = new Bitmap[1];

    /**
     * Polls up to 200 times at 20 ms, about four seconds, draining the main looper each time so
     * that callbacks queued there run. It returns null if nothing arrived, and the caller's
     * assertNotNull then reports that.
     */
    private Bitmap await() throws InterruptedException {
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void gpuFilterRunsToItsEndAndReportsABitmapOfThePhotosSize() throws Exception {
        Bitmap photo = BitmapUtils.decodeAssetStream(context.getResources(), "filter/mm.jpg");
        FilterUtils.applyGpuFilterAsync(context, photo, GpuFilterType.DUSK, bitmap -> result[0] = bitmap);
        Bitmap filtered = await();
        assertNotNull(filtered);
        assertEquals(photo.getWidth(), filtered.getWidth());
        assertEquals(photo.getHeight(), filtered.getHeight());
    }

    @Test
    public void effectTypesRunTheirCpuEffect() throws Exception {
        Bitmap photo = BitmapUtils.decodeAssetStream(context.getResources(), "filter/mm.jpg");
        FilterUtils.applyGpuFilterAsync(context, photo, GpuFilterType.OLD_KRAFT, bitmap -> result[0] = bitmap);
        Bitmap kraft = await();
        assertNotNull(kraft);
        // Pixel (20, 20) differing from the photo's shows the effect was applied, not the photo
        // handed back.
        assertNotEquals(photo.getPixel(20, 20), kraft.getPixel(20, 20));
        assertNotEquals(photo.getPixel(20, 20),
                FilterUtils.applyBlendFilter(context, photo, GpuFilterType.OLD_OLDMOVIE, 1f, null).getPixel(20, 20));
    }
}
