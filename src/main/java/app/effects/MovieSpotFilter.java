/*
 * Gives an old-film look in three steps. It converts the input to grayscale, screens the
 * movie-spot texture over it to lift tones, and then multiplies by the old-movie texture to
 * darken. apply supplies the default asset paths, and applyWithPaths accepts others.
 */
package app.effects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;

import app.assets.BitmapUtils;
import app.effects.engine.BlendEffect;
import app.effects.engine.GrayscaleEffect;

public class MovieSpotFilter {
    public static Bitmap apply(Resources res, Bitmap bitmap) {
        return applyWithPaths(res, bitmap, "art/moviespot.jpg", "art/oldmovie.jpg");
    }

    public static Bitmap applyWithPaths(Resources res, Bitmap bitmap, String moviespotPath, String oldmoviePath) {
        Bitmap grayscale = GrayscaleEffect.grayscale(bitmap, false);
        Bitmap result = grayscale;
        result = BlendEffect.blendWithMode(result, BitmapUtils.decodeAssetStream(res, moviespotPath), PorterDuff.Mode.SCREEN, true);
        // Screen only lightens and multiply only darkens, so doing multiply last lets the
        // old-movie texture set the darkest tones of the result.
        result = BlendEffect.blendWithMode(result, BitmapUtils.decodeAssetStream(res, oldmoviePath), PorterDuff.Mode.MULTIPLY, true);
        return result;
    }
}
