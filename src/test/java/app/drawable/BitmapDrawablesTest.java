/*
 * Draws a 4 x 4 red bitmap through BitmapDrawableWrapper and RectBitmapDrawable into 10 x 10
 * canvases with 10 x 10 bounds. It checks that each draws the bitmap at its own size rather than
 * stretched, then draws nothing once the bitmap is recycled.
 */
package app.drawable;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.drawable.rect.RectBitmapDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class BitmapDrawablesTest {

    @Test
    public void bothDrawTheBitmapAtItsOwnSizeWhateverTheBoundsAndSkipARecycledOne() {
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Drawable[] drawables = {new BitmapDrawableWrapper(red), new RectBitmapDrawable(red)};
        for (Drawable drawable : drawables) {
            drawable.setBounds(0, 0, 10, 10);
            Bitmap out = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            drawable.draw(new Canvas(out));
            // (3, 3) lies inside the 4 x 4 image and (5, 5) outside it, so a bitmap stretched to
            // the bounds would fail the second check.
            assertEquals(Color.RED, out.getPixel(3, 3));
            assertEquals(Color.TRANSPARENT, out.getPixel(5, 5));
        }
        red.recycle();
        for (Drawable drawable : drawables) {
            Bitmap out = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            drawable.draw(new Canvas(out));
            // The fresh canvas stays transparent, which shows the recycled bitmap was skipped
            // without throwing.
            assertEquals(Color.TRANSPARENT, out.getPixel(1, 1));
        }
    }
}
