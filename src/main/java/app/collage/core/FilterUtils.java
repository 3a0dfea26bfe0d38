/*
 * Applies image filters to bitmaps, choosing per GpuFilterType between the CPU effects reached
 * through BitmapFilterUtils and GPUImage filters built by FilterFactory. GPU paths create a
 * filter, run it through BitmapProcessor or FilterLauncher, then call recycleBitmaps with true on
 * that filter; the async path does this in notifyFilterDone before the callback fires. Types that
 * FilterType.of maps go to the CPU path and never create a GPU filter.
 */
package app.collage.core;

import android.content.Context;
import android.graphics.Bitmap;

import bitmap.filter.BitmapProcessor;
import bitmap.filter.FilterFactory;
import bitmap.filter.FilterLauncher;
import callback.ResultCallback;
import com.zenroro.collage.filter.gpu.GpuFilterType;
import effect.FilterType;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class FilterUtils {

    /**
     * Release happens in the completion lambda, not here, so the filter stays in use until
     * FilterLauncher reports back.
     */
    public static void applyFilterAsync(Bitmap src, GPUImageFilter filter, ResultCallback callback) {
        FilterLauncher.applyFilterAsync(src, filter, result -> notifyFilterDone(filter, callback, result));
    }

    public static void applyGpuFilterAsync(Context context, final Bitmap src,
                                           GpuFilterType type, ResultCallback callback) {
        // The effect types (OLD_KRAFT, OLD_SKETCH...) are the CPU effects of effect.FilterApplier.
        if (FilterType.of(type) != null) {
            BitmapFilterUtils.applyFilterAsync(context, src, FilterType.of(type), callback);
            return;
        }
        GPUImageFilter filter = createGpuFilter(context, type);
        applyFilterAsync(src, filter, callback);
    }

    public static GPUImageFilter createGpuFilter(Context context, GpuFilterType type) {
        return FilterFactory.createFilter(context, type);
    }

    public static Bitmap applyFilter(Bitmap src, GPUImageFilter filter) {
        return applyFilterWithFlag(src, filter, true);
    }

    /**
     * applyFilter always passes true; a caller passing false still gets recycleBitmaps called,
     * just with false.
     */
    public static Bitmap applyFilterWithFlag(Bitmap src, GPUImageFilter filter, boolean bitmapShouldCache) {
        Bitmap result = BitmapProcessor.applyIfValid(src, filter);
        setFilterCached(filter, bitmapShouldCache);
        return result;
    }

    /**
     * Same routing as applyGpuFilterAsync but blocking; the GPU filter is created per call and
     * released once the bitmap is produced.
     */
    public static Bitmap applyGpuFilter(Context context, Bitmap src, GpuFilterType type) {
        if (FilterType.of(type) != null) {
            return BitmapFilterUtils.applyFilter(context, src, FilterType.of(type));
        }
        GPUImageFilter filter = createGpuFilter(context, type);
        Bitmap result = applyFilter(src, filter);
        releaseFilter(filter);
        return result;
    }

    /**
     * On the CPU path, intensity and overlay are ignored.
     */
    public static Bitmap applyBlendFilter(Context context, Bitmap src, GpuFilterType type,
                                          float intensity, Bitmap overlay) {
        if (FilterType.of(type) != null) {
            return BitmapFilterUtils.applyFilter(context, src, FilterType.of(type));
        }
        GPUImageFilter filter = createGpuFilter(context, type);
        // Only BLEND_OVERLAY gets the overlay; for that type the factory must return a
        // two-input filter or the cast throws ClassCastException.
        if(type == GpuFilterType.BLEND_OVERLAY) {
            ((GPUImageTwoInputFilter) filter).setBitmap(overlay);
        }

        // Intensity is set before the filter runs so it affects this result; the order is create,
        // configure, apply, release.
        FilterFactory.setIntensity(filter, intensity);
        Bitmap result = applyFilter(src, filter);
        releaseFilter(filter);
        return result;
    }

    private static void notifyFilterDone(GPUImageFilter filter, ResultCallback callback, Bitmap result) {
        // Release comes before the callback, so the callback receives the result bitmap after
        // recycleBitmaps(filter, true) has run.
        releaseFilter(filter);
        callback.onResult(result);
    }

    public static void releaseFilter(GPUImageFilter filter) {
        setFilterCached(filter, true);
    }

    public static void setFilterCached(GPUImageFilter filter, boolean set) {
        BitmapProcessor.recycleBitmaps(filter, set);
    }
}
