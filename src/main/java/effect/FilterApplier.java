/*
 * Maps each FilterType to one CPU effect routine and returns its result bitmap. applyFilter does
 * the work on the calling thread. applyFilterAsync runs the same call on a new worker thread and
 * posts the result back through a Handler made on the caller's thread.
 */
package effect;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import app.effects.BlotKraftFilter;
import app.effects.ColorPencilFilter;
import app.effects.MovieSpotFilter;
import app.effects.OldPaperFilter;
import app.effects.PaperPencilFilter;
import app.effects.SpotPaperFilter;
import app.effects.engine.ColorCurveEffect;
import app.effects.engine.GrayscaleEffect;
import app.effects.engine.ShadowEffect;

import callback.ResultCallback;

/**
 * Runs a CPU effect on a bitmap. The source is left as it is; the result is a new bitmap (the
 * source itself for NOFILTER).
 */
public class FilterApplier {

    /** Runs on a worker thread and reports on the thread that called, which needs a Looper. */
    public static void applyFilterAsync(final Context context, final Bitmap src, final FilterType type,
                                        final ResultCallback callback) {
        // Created before the thread starts, so it is bound to the caller's Looper and the callback
        // runs there.
        final Handler handler = new Handler();
        new Thread(() -> {
            // Any exception thrown here stays on the worker thread and the callback is never
            // called.
            final Bitmap result = applyFilter(context, src, type);
            handler.post(() -> callback.onResult(result));
        }, "effect").start();
    }

    /**
     * Blocks the calling thread until the effect finishes.
     */
    public static Bitmap applyFilter(Context context, Bitmap src, FilterType type) {
        Resources res = context.getResources();
        switch (type) {
            case SKETCH:
                return PaperPencilFilter.apply(res, src);
            case CLASSIC_SKETCH:
                return OldPaperFilter.apply(res, src);
            case COLOR_SKETCH:
                return ColorPencilFilter.apply(res, src);
            case KRAFT:
                return BlotKraftFilter.apply(res, src);
            case OLD_PHOTO:
                return SpotPaperFilter.apply(res, src);
            case OLD_MOVIE:
                return MovieSpotFilter.apply(res, src);
            case GRAYSCALE:
                return GrayscaleEffect.grayscale(src, false);
            case GLOW:
                return ShadowEffect.applyGlowShadow(src, Color.WHITE, 20);
            case VINTAGE:
                // The curve comes from the named asset file.
                return ColorCurveEffect.applyCurveFilter(res, src, 1, "curve/vintage.acv", null, false);
            default:
                // NOFILTER lands here and returns the source itself, not a copy.
                return src;
        }
    }
}
