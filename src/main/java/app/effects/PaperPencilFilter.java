/*
 * Multiplies the paper texture into the color input, converts the result to grayscale, and then
 * screens the pencil texture over it. A null or recycled input returns null. A null or recycled
 * intermediate result also returns null instead of going on to the next blend.
 */
package app.effects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;

import app.assets.BitmapUtils;
import app.effects.engine.BlendEffect;
import app.effects.engine.GrayscaleEffect;

public class PaperPencilFilter {
    public static Bitmap apply(Resources res, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled())
            return null;

        return applyWithPaths(res, bitmap, "art/paper.jpg", "art/pencil.jpg");
    }

    public static Bitmap applyWithPaths(Resources res, Bitmap bitmap, String paperPath, String pencilPath) {
        if (bitmap == null || bitmap.isRecycled())
            return null;

        Bitmap result = bitmap;

        // Paper is multiplied in before grayscale, so its tint is folded into the luminance that
        // the grayscale step keeps.
        result = BlendEffect.blendWithMode(result, BitmapUtils.decodeAssetStream(res, paperPath), PorterDuff.Mode.MULTIPLY, false);
        if (result == null || result.isRecycled())
            return null;

        result = GrayscaleEffect.grayscale(result, true);

        Bitmap pencil = BitmapUtils.decodeAssetStream(res, pencilPath);

        // Checked again after grayscale, because that step may also yield a null or recycled
        // bitmap.
        if (result == null || result.isRecycled())
            return null;

        return BlendEffect.blendWithMode(result, pencil, PorterDuff.Mode.SCREEN, true);
    }
}
