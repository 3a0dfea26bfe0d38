/*
 * Turns the input into grayscale and then screens two textures over it in turn, first the pencil
 * asset and then the colored-pencil asset. apply fixes the two asset paths. applyWithPaths takes
 * them as arguments in the order colored-pencil, then pencil.
 */
package app.effects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;

import app.assets.BitmapUtils;
import app.effects.engine.BlendEffect;
import app.effects.engine.GrayscaleEffect;

public class ColorPencilFilter {
    public static Bitmap apply(Resources res, Bitmap bitmap) {
        return applyWithPaths(res, bitmap, "art/colorpencil.jpg", "art/pencil.jpg");
    }

    public static Bitmap applyWithPaths(Resources res, Bitmap bitmap, String colorpencilPath, String pencilPath) {
        // The source loses its color here, so any color left in the output comes from the screened
        // textures.
        Bitmap grayscale = GrayscaleEffect.grayscale(bitmap, false);
        Bitmap result = grayscale;
        result = BlendEffect.blendWithMode(result, BitmapUtils.decodeAssetStream(res, pencilPath), PorterDuff.Mode.SCREEN, true);
        result = BlendEffect.blendWithMode(result, BitmapUtils.decodeAssetStream(res, colorpencilPath), PorterDuff.Mode.SCREEN, true);
        return result;
    }
}
