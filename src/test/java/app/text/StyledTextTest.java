/*
 * Renders a two-line StyledText with size, alignment and red color into a ScaledLayer, then draws
 * the layer onto a bitmap of the same size and counts strongly red, mostly opaque pixels to show
 * the text reached the canvas. It also checks the number of glyph rects and the sign of the
 * shadow's vertical offset for two shadow positions.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import overlay.ScaledLayer;

/** A styled line rendered into its overlay layer and drawn with the layer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyledTextTest {

    @Test
    public void aStyledLineIsRenderedIntoItsLayerBitmap() {
        Application context = RuntimeEnvironment.getApplication();
        StyledText text = new StyledText(context, "Hello\nworld");
        text.setTextSize(40);
        text.setAlignment(StyledText.Alignment.CENTER);
        text.setTextColor(Color.RED);
        ScaledLayer layer = new ScaledLayer(text, 0);
        // The layer's bitmap is read only after prepare has run.
        layer.prepare();

        Bitmap bitmap = layer.getBitmap();
        // The layer bitmap must be taller than the text's own bounds.
        assertTrue(bitmap.getHeight() > text.getTextBounds().height());
        Bitmap target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(target));
        int red = 0;
        for (int x = 0; x < target.getWidth(); x++) {
            for (int y = 0; y < target.getHeight(); y++) {
                // Both thresholds above 128 count only solid red pixels and skip faint
                // anti-aliased edges and empty space.
                if (Color.red(target.getPixel(x, y)) > 128 && Color.alpha(target.getPixel(x, y)) > 128) {
                    red++;
                }
            }
        }
        assertTrue(red > 100);
        // One rect for each glyph of the two lines, and the shadow falls on the side it names.
        assertEquals(10, text.getCharBounds().length);
        // Android's y axis points down, so a bottom shadow needs a positive dy and a top shadow a
        // negative one.
        text.setShadowPosition(StyledText.ShadowPosition.BOTTOM);
        assertTrue(text.getPaint().getShadowLayerDy() > 0);
        text.setShadowPosition(StyledText.ShadowPosition.TOP);
        assertTrue(text.getPaint().getShadowLayerDy() < 0);
    }
}
