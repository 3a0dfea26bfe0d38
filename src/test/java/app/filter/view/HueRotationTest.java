/*
 * Checks the color filter from HueRotation.createHueFilter by drawing pure red through it into a
 * single pixel and reading the result back; native graphics mode makes the real pixel math run.
 */
package app.filter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class HueRotationTest {

    /**
     * Fills a 1×1 ARGB_8888 bitmap with red through the filter for the given degrees and returns
     * the resulting pixel.
     */
    private static int paintRed(float degrees) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setColorFilter(HueRotation.createHueFilter(degrees));
        new Canvas(bitmap).drawPaint(paint);
        return bitmap.getPixel(0, 0);
    }

    @Test
    public void hueTurnsRedTowardGreenAndStopsAtHalfATurn() {
        assertEquals(Color.RED, paintRed(0));
        int turned = paintRed(120);
        // At 120 degrees red should become mostly green (green above 100, red and blue below 10);
        // the pixel's hex string is the failure message.
        assertTrue(Integer.toHexString(turned), Color.green(turned) > 100 && Color.red(turned) < 10 && Color.blue(turned) < 10);
        // 400 degrees must give the same pixel as 180, so turns past half a turn are held at 180.
        assertEquals(paintRed(180), paintRed(400));
    }
}
