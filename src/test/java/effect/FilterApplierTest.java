/*
 * Runs each CPU effect of FilterApplier on one asset photo and checks the output pixels. The first
 * test loops over every FilterType except NOFILTER and requires a new bitmap that differs from the
 * photo, while the input stays unrecycled. The second test checks chosen effects against colour
 * rules read at two fixed points, (20,20) and (20,140).
 */
package effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.assets.BitmapUtils;

/** The CPU effects change the photo's pixels as each effect implies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterApplierTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Bitmap photo() {
        // Decoded afresh on each call, so each test works on its own copy of the photo.
        return BitmapUtils.decodeAssetStream(context.getResources(), "filter/mm.jpg");
    }

    private static boolean gray(int pixel) {
        // True only when all three channels are exactly equal, so any tint fails it.
        return Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel);
    }

    @Test
    public void everyEffectMakesANewBitmapThatDiffersFromThePhoto() {
        Bitmap photo = photo();
        int sky = photo.getPixel(20, 20);
        // Every FilterType value is run, so a newly added type is covered without changing the
        // test.
        for (FilterType type : FilterType.values()) {
            if (type == FilterType.NOFILTER) {
                continue;
            }
            Bitmap result = FilterApplier.applyFilter(context, photo, type);
            assertNotNull(type.name(), result);
            // Each effect must return a new bitmap and leave the input unrecycled, since the same
            // photo feeds the next effect.
            assertTrue(type.name(), result != photo && !photo.isRecycled());
            // GLOW skips the pixel check because its 20 px border shifts the photo, as the other
            // test shows.
            if (type != FilterType.GLOW) {
                assertTrue(type.name(), result.getPixel(20, 20) != sky);
            }
        }
    }

    @Test
    public void eachEffectChangesTheColoursItsWay() {
        Bitmap photo = photo();
        int sky = photo.getPixel(20, 20);
        // Sketches and the grayscale effect drop the colour; the paper and kraft ones tint it warm.
        assertTrue(gray(FilterApplier.applyFilter(context, photo, FilterType.SKETCH).getPixel(20, 20)));
        assertTrue(gray(FilterApplier.applyFilter(context, photo, FilterType.GRAYSCALE).getPixel(20, 20)));
        int kraft = FilterApplier.applyFilter(context, photo, FilterType.KRAFT).getPixel(20, 20);
        // The gap of blue over red must shrink. For example, a sky pixel with red 100 and blue 200
        // (a gap of 100) passes if kraft gives red 140 and blue 180 (a gap of 40).
        assertTrue(Color.blue(kraft) - Color.red(kraft) < Color.blue(sky) - Color.red(sky));
        // The glow frames the photo with a white glow: 20 px more on each side.
        Bitmap glow = FilterApplier.applyFilter(context, photo, FilterType.GLOW);
        assertEquals(photo.getWidth() + 40, glow.getWidth());
        // (12,60) lies in the left border, outside the photo, so it must be partly opaque with red
        // above 200.
        assertTrue(Color.alpha(glow.getPixel(12, 60)) > 0 && Color.red(glow.getPixel(12, 60)) > 200);
        // The photo sits 20 px in, so glow pixel (40,40) is photo pixel (20,20), unchanged.
        assertEquals(sky, glow.getPixel(40, 40));
        // The vintage curves (curve/vintage.acv) raise red and lower blue in the midtones.
        int grass = photo.getPixel(20, 140);
        int vintage = FilterApplier.applyFilter(context, photo, FilterType.VINTAGE).getPixel(20, 140);
        assertTrue(Color.red(vintage) > Color.red(grass));
        assertTrue(Color.blue(vintage) < Color.blue(grass));
    }
}
