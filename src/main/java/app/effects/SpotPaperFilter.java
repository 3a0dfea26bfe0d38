/*
 * Screens the spot texture over the input and then multiplies the result by the second old-paper
 * texture. apply supplies the default paths, and applyWithPaths takes any pair.
 */
package app.effects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;

import app.assets.BitmapUtils;
import app.effects.engine.BlendEffect;

public class SpotPaperFilter {
    public static Bitmap apply(Resources res, Bitmap bitmap) {
        return applyWithPaths(res, bitmap, "art/spot.jpg", "art/oldpaper2.jpg");
    }

    public static Bitmap applyWithPaths(Resources res, Bitmap bitmap, String spotPath, String oldpaper2Path) {
        Bitmap result = bitmap;

        result = BlendEffect.blendWithMode(result, BitmapUtils.decodeAssetStream(res, spotPath), PorterDuff.Mode.SCREEN, false);
        // The multiply runs second, so the paper's dark tones survive the lightening done by the
        // screen.
        result = BlendEffect.blendWithMode(result, BitmapUtils.decodeAssetStream(res, oldpaper2Path), PorterDuff.Mode.MULTIPLY, true);
        return result;
    }
}
