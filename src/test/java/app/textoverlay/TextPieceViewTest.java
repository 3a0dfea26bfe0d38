/*
 * Checks TextPieceView as a renderer. A style with a named font family gets a typeface other than
 * the default and is drawn into bitmaps at scales 1 and 2. A style of type 1 has its text replaced
 * by the current date formatted with a pattern. Pixels are counted by alpha to measure how much
 * was drawn.
 */
package app.textoverlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

/** A template's text piece as MagView shows it and draws it into the saved image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextPieceViewTest {

    /**
     * Counts pixels with any nonzero alpha, a rough measure of the area covered by ink.
     */
    private static int ink(Bitmap bitmap) {
        int ink = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    ink++;
                }
            }
        }
        return ink;
    }

    @Test
    public void aPieceWithoutLengthLimitInAnAssetFontRendersForTheExport() {
        Application context = RuntimeEnvironment.getApplication();
        TextStyle style = new TextStyle();
        style.setText("Hello template");
        style.setTextSize(30);
        style.setFontFamily("Helvetica");
        TextPieceView piece = new TextPieceView(context);
        piece.setTextStyle(style);
        piece.setTextRect(new Rect(0, 0, 300, 60));

        // A different Typeface object shows that the family name resolved to a font rather than
        // falling back.
        assertNotSame(Typeface.DEFAULT, piece.getTypeface());
        Bitmap small = piece.getBitmap(1f);
        Bitmap large = piece.getBitmap(2f);
        // At scale 2 the 300-pixel-wide rect becomes 600 pixels.
        assertEquals(600, large.getWidth());
        assertTrue(ink(small) > 100);
        // Doubling the scale roughly quadruples the inked area, so more than three times is a
        // lower bound that leaves room for anti-aliasing.
        assertTrue(ink(large) > ink(small) * 3);
    }

    @Test
    public void aConvertedPieceShowsTheDateInItsPattern() {
        TextStyle style = new TextStyle();
        // With type 1, the font name field carries the date pattern yyyy.
        style.setType(1);
        style.setFontName("yyyy");
        style.setLabel("en_US");
        new TextPieceView(RuntimeEnvironment.getApplication()).setTextStyle(style);
        // setTextStyle writes the formatted date back into the style's text, which for yyyy is the
        // current four-digit year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), style.getText());
    }
}
