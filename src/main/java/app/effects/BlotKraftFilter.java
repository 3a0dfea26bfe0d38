/*
 * Gives an image a textured look in two blends: it screens the blot asset over the input, then
 * multiplies that result by the kraft asset. apply supplies the default asset paths, and
 * applyWithPaths takes any others.
 */
package app.effects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;

import app.assets.BitmapUtils;
import app.effects.engine.BlendEffect;

public class BlotKraftFilter {
    public static Bitmap apply(Resources res, Bitmap bitmap) {
        return applyWithPaths(res, bitmap, "art/blot.jpg", "art/kraft.jpg");
    }

    public static Bitmap applyWithPaths(Resources res, Bitmap bitmap, String blotPath, String kraftPath) {
        Bitmap result = bitmap;

        // Screen can only lighten; per channel it gives 1-(1-a)(1-b), so 0.5 over 0.5 gives 0.75.
        result = BlendEffect.blendWithMode(result, BitmapUtils.decodeAssetStream(res, blotPath), PorterDuff.Mode.SCREEN, false);
        // Multiply can only darken: a 0.75 channel times 0.5 gives 0.375.
        result = BlendEffect.blendWithMode(result, BitmapUtils.decodeAssetStream(res, kraftPath), PorterDuff.Mode.MULTIPLY, true);
        return result;
    }
}
