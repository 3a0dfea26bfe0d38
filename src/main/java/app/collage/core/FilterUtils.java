package app.collage.core;

import android.content.Context;
import android.graphics.Bitmap;

import bitmap.filter.BitmapProcessor;
import bitmap.filter.FilterFactory;
import bitmap.filter.FilterLauncher;
import callback.ResultCallback;
import com.zenroro.collage.filter.gpu.GpuFilterType;
import filter.BitmapSource;
import filter.Filter;

public class FilterUtils {

    public static void applyFilterAsync(Bitmap src, Filter filter, ResultCallback callback) {
        // The filter is released before the callback runs, so the callback must not use it again.
        FilterLauncher.applyFilterAsync(src, filter, result -> notifyFilterDone(filter, callback, result));
    }

    public static void applyGpuFilterAsync(Context context, final Bitmap src,
                                           GpuFilterType type, ResultCallback callback) {
        Filter filter = createGpuFilter(context, type);
        applyFilterAsync(src, filter, callback);
    }

    public static Filter createGpuFilter(Context context, GpuFilterType type) {
        return FilterFactory.createFilter(context, type);
    }

    public static Bitmap applyFilter(Bitmap src, Filter filter) {
        return applyFilterWithFlag(src, filter, true);
    }

    /**
     * The flag goes straight to BitmapProcessor.recycleBitmaps after the filter is applied;
     * applyFilter always passes true.
     */
    public static Bitmap applyFilterWithFlag(Bitmap src, Filter filter, boolean bitmapShouldCache) {
        Bitmap result = BitmapProcessor.applyIfValid(src, filter);
        setFilterCached(filter, bitmapShouldCache);
        return result;
    }

    public static Bitmap applyGpuFilter(Context context, Bitmap src, GpuFilterType type) {
        Filter filter = createGpuFilter(context, type);
        Bitmap result = applyFilter(src, filter);
        releaseFilter(filter);
        return result;
    }

    public static Bitmap applyBlendFilter(Context context, Bitmap src, GpuFilterType type,
                                          float intensity, Bitmap overlay) {
        Filter filter = createGpuFilter(context, type);
        // Only BLEND_OVERLAY gets the overlay; for that type the factory must return a
        // BitmapSource or the cast throws ClassCastException.
        if(type == GpuFilterType.BLEND_OVERLAY) {
            ((BitmapSource) filter).setOverlayBitmap(overlay);
        }

        // Overlay and intensity are set before applying, since the filter is released right after.
        filter.setIntensity(intensity);
        Bitmap result = applyFilter(src, filter);
        releaseFilter(filter);
        return result;
    }

    private static void notifyFilterDone(Filter filter, ResultCallback callback, Bitmap result) {
        releaseFilter(filter);
        callback.onResult(result);
    }

    /**
     * Same as setFilterCached(filter, true).
     */
    public static void releaseFilter(Filter filter) {
        setFilterCached(filter, true);
    }

    public static void setFilterCached(Filter filter, boolean set) {
        BitmapProcessor.recycleBitmaps(filter, set);
    }
}
