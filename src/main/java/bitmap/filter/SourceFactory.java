/*
 * Builds GPUImage filters from asset files, a single color or a class created by reflection. These
 * include LUT, scaled, bitmap-backed and shape sources. Most methods start with a plain
 * GPUImageFilter and only swap in the built source when every step succeeds, so a failure is
 * printed and returns that plain filter instead of null. createShapeSource differs: it returns
 * null when an exception is thrown. The Context is only used to reach resources and assets, and
 * createFromColor and createInstance do not use it at all.
 */
package bitmap.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.io.IOException;

import app.assets.BitmapUtils;
import filter.BitmapSource;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import lut.LutSource;

import scaled.ScaledSource;

import shape.CircleShapeSource;
import shape.RectShapeSource;

/**
 * Creates filter sources from assets, colors or classes.
 */
public class SourceFactory {

    public static GPUImageFilter createFromAssets(Context context, String assets) {
        // If opening or loading the asset throws an IOException, this plain filter is what gets
        // returned.
        GPUImageFilter dst = new GPUImageFilter();
        try {
            LutSource source = new LutSource();
            source.load(context.getResources().getAssets().open(assets));
            dst = source;
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }
        return dst;
    }

    public static GPUImageFilter createScaledFromAssets(Context context, String assets, float scale) {
        GPUImageFilter dst = new GPUImageFilter();
        try {
            ScaledSource source = new ScaledSource();
            source.load(context.getResources().getAssets().open(assets));
            // The scale is applied after the asset data has been loaded.
            source.setScale(scale);
            dst = source;
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }
        return dst;
    }

    public static GPUImageFilter createScaledInstance(Context context, String assets, float scale, Class<? extends ScaledSource> sourceClass) {
        GPUImageFilter dst = new GPUImageFilter();
        try {
            // newInstance needs an accessible no-argument constructor. Its reflection errors are
            // caught by the broad Exception handler, together with asset IOExceptions.
            ScaledSource source = sourceClass.newInstance();
            source.load(context.getResources().getAssets().open(assets));
            source.setScale(scale);
            dst = source;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return dst;
    }

    public static GPUImageFilter createInstanceFromAssets(Context context, String assets, Class<? extends LutSource> sourceClass) {
        GPUImageFilter dst = new GPUImageFilter();
        try {
            LutSource source = sourceClass.newInstance();
            source.load(context.getResources().getAssets().open(assets));
            dst = source;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return dst;
    }

    public static GPUImageFilter createFromColor(Context context, int color, Class<? extends BitmapSource> sourceClass) {
        GPUImageFilter dst = new GPUImageFilter();
        try {
            BitmapSource source = sourceClass.newInstance();
            // Builds a 1x1 bitmap holding the single color int. ARGB_4444 stores only 4 bits per
            // channel, so the color is kept at reduced precision.
            source.setBitmap(Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_4444));
            dst = source;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return dst;

    }

    public static GPUImageFilter createInstance(Context context, Class<? extends BitmapSource> sourceClass) {
        GPUImageFilter dst = new GPUImageFilter();
        try {
            // No bitmap is set, so the source is returned in whatever state its constructor leaves
            // it.
            BitmapSource source = sourceClass.newInstance();
            dst = source;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return dst;
    }

    public static GPUImageFilter createBitmapSource(Context context, Class<? extends BitmapSource> sourceClass, String assets) {
        GPUImageFilter dst = new GPUImageFilter();
        try {
            BitmapSource source = sourceClass.newInstance();
            // decodeAssetStream returns null for an asset it cannot open or decode, and that case
            // gives a plain Filter.
            Bitmap bitmap = BitmapUtils.decodeAssetStream(context.getResources(), assets);
            if (bitmap == null) {
                return dst;
            }
            source.setBitmap(bitmap);
            dst = source;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return dst;
    }


    public static GPUImageFilter createDatSource(Context context, String assets) {
        GPUImageFilter dst = new GPUImageFilter();
        try {
            LutSource source = new LutSource();
            // Reads the asset with loadDat rather than load and tags the source with the "dat"
            // format.
            source.loadDat(context.getResources().getAssets().open(assets));
            source.setFormat("dat");
            dst = source;
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }
        return dst;
    }

    /**
     * Works the same way as createBitmapSource, with the arguments in a different order.
     */
    public static GPUImageFilter createBitmapInstance(Context context, String assets, Class<? extends BitmapSource> sourceClass) {
        GPUImageFilter dst = new GPUImageFilter();
        try {
            BitmapSource source = sourceClass.newInstance();
            Bitmap bitmap = BitmapUtils.decodeAssetStream(context.getResources(), assets);
            if (bitmap == null) {
                return dst;
            }
            source.setBitmap(bitmap);
            dst = source;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return dst;
    }

    public static GPUImageFilter createShapeSource(Context context, String assets, PointF center, float width,
                                           float height, Class<? extends BitmapSource> sourceClass) {
        // Decoding happens outside the try, and a null result is still passed to setBitmap below.
        Bitmap bitmap = BitmapUtils.decodeAssetStream(context.getResources(), assets);
        try {

            // The classes are compared by identity, so subclasses of either shape source fall
            // through to the plain filter at the end.
            if (sourceClass == RectShapeSource.class) {
                RectShapeSource source = new RectShapeSource(
                        center,
                        width,
                        height);
                source.setBitmap(bitmap);
                return source;
            }
            if (sourceClass == CircleShapeSource.class) {

                CircleShapeSource source = new CircleShapeSource(
                        center,
                        width,
                        height);
                source.setBitmap(bitmap);
                return source;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other factory methods, a failure here returns null, so callers must check
            // for it.
            return null;
        }
        return new GPUImageFilter();
    }

}
