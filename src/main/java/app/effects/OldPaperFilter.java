/*
 * Converts the input to grayscale, screens the pencil texture over it, and then multiplies the
 * result by the old-paper texture. apply fixes the asset paths, and applyWithPaths lets callers
 * pass their own.
 */
package app.effects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;

import app.assets.BitmapUtils;
import app.effects.engine.BlendEffect;
import app.effects.engine.GrayscaleEffect;

public class OldPaperFilter {
    public static Bitmap apply(Resources res, Bitmap bitmap) {
        return applyWithPaths(res, bitmap, "art/oldpaper.jpg", "art/pencil.jpg");
    }

    public static Bitmap applyWithPaths(Resources res, Bitmap bitmap, String oldpaperPath, String pencilPath) {
        Bitmap grayscale = GrayscaleEffect.grayscale(bitmap, false);
        Bitmap result = grayscale;
        result = BlendEffect.blendWithMode(result, BitmapUtils.decodeAssetStream(res, pencilPath), PorterDuff.Mode.SCREEN, true);
        // Multiply comes last, so dark areas of the paper texture stay dark whatever the screen
        // step lightened.
        result = BlendEffect.blendWithMode(result, BitmapUtils.decodeAssetStream(res, oldpaperPath), PorterDuff.Mode.MULTIPLY, true);
        return result;
    }
}
