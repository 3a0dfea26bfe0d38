/*
 * Static pass-throughs to effect.FilterApplier for the CPU effect filters: the synchronous call
 * returns FilterApplier's bitmap, and the asynchronous one hands the result to the caller's
 * callback.
 */
package app.collage.core;

import android.content.Context;
import android.graphics.Bitmap;

import callback.ResultCallback;
import effect.FilterApplier;
import effect.FilterType;

public class BitmapFilterUtils {

    public static void applyFilterAsync(Context context, final Bitmap src, FilterType filterType,
                                        ResultCallback callback) {
        // The anonymous wrapper only forwards, so the callback runs on whichever thread
        // FilterApplier reports from.
        FilterApplier.applyFilterAsync(context, src, filterType, new ResultCallback() {
            @Override
            public void onResult(Bitmap result) {
                callback.onResult(result);
            }
        });
    }

    public static Bitmap applyFilter(Context context, Bitmap src, FilterType filterType) {
        return FilterApplier.applyFilter(context, src, filterType);
    }
}
