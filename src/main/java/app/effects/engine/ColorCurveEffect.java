package app.effects.engine;

import android.content.res.Resources;
import android.graphics.Bitmap;

import app.curve.Curve;
import app.curve.CurveLoader;

public class ColorCurveEffect {

    /**
     * Runs the curves from baseCurveFile over the pixels curveStrength times. With recycleOriginal
     * the input bitmap is recycled once the result has been built.
     */
    public static Bitmap applyCurveFilter(Resources res, Bitmap bitmap, int curveStrength, String baseCurveFile, String[] curveFiles, Boolean recycleOriginal) {
        CurvesColorFilter filter = new CurvesColorFilter();
        Curve[] base = CurveLoader.loadCurves(res, baseCurveFile);

        filter.setCurves(base);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: 1000x800 gives 800,000 ints, about 3.2 MB.
        int[] pixels = new int[width * height];

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Each pass filters the previous output, so strength 2 applies the curve twice; 0 returns
        // an unfiltered copy.
        for (int i = 0; i < curveStrength; i++) {
            pixels = filter.filter(pixels, width, height);
        }

        // A zero-sized bitmap yields null.
        if (width > 0 && height > 0) {
            Bitmap result = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

            // The flag recycles the input bitmap, whose pixels were already copied
            if (recycleOriginal) {
                bitmap.recycle();
            }

            return result;
        }

        return null;
    }
}
