/*
 * Turns an image URI or resource into a bitmap no larger than a given size, rotated upright for
 * URIs whose orientation can be read. Each decode makes two passes: a bounds-only pass fills the
 * options with the image dimensions, then a second, freshly opened stream is decoded with a sample
 * size from BitmapUtils. rotateAndScale then rotates and shrinks the result and recycles the
 * intermediates. decodeUriCropped also cuts a centered square, and the remaining helpers crop or
 * rescale bitmaps already in memory. Decode failures are printed and yield null.
 */
package app.assets;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

public class BitmapDecoder {

    public static Bitmap decodeUri(Context context, Uri uri, int size) {
        // -1 means unknown; rotateAndScale treats both -1 and 0 as no rotation.
        int orientation = -1;
        String scheme = uri.getScheme();
        if(scheme != null){
            if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
                try {
                    ExifInterface exif = new ExifInterface(uri.getPath());
                    orientation = (int) BitmapUtils.exifToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                } catch (Exception e) {
                }
            } else if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
                try {
                    // queryOrientation itself answers -1 for a failed query, a null cursor or an
                    // empty result, so the EXIF fallback below runs only when it throws some other
                    // exception.
                    orientation = BitmapUtils.queryOrientation(context, uri);
                } catch (Exception e1) {
                    try {
                        ExifInterface exif = new ExifInterface(BitmapUtils.queryFilePath(context, uri));
                        orientation = (int) BitmapUtils.exifToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                    } catch (Exception e2) {
                    }
                }
            }
        }
        
        Bitmap bitmap = null;
        try {
            // The bounds pass consumes the stream, so the pixel decode needs a second stream
            // opened from the start.
            InputStream stream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = BitmapUtils.decodeBounds(stream);
            stream.close();
            
            stream = context.getContentResolver().openInputStream(uri);
            Bitmap sampled;
            try {
                sampled = BitmapUtils.decodeStreamSampled(stream, options, size, size);
            } finally {
                stream.close();
            }
            
            // rotateAndScale recycles the sampled bitmap when it returns a different one.
            bitmap = rotateAndScale(sampled, orientation, size);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return bitmap;
    }

    public static Bitmap decodeUriCropped(Context context, Uri uri, int size){
        int orientation = -1;
        String scheme = uri.getScheme();
        if(scheme != null){
            if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
                try {
                    ExifInterface exif = new ExifInterface(uri.getPath());
                    orientation = (int) BitmapUtils.exifToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                } catch (Exception e) { }
            } else if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
                // Unlike in decodeUri, an exception thrown by this query is not caught and reaches
                // the caller.
                orientation = BitmapUtils.queryOrientation(context, uri);
            }
        }

        Bitmap croppedBitmap = null;
        try{
            InputStream stream = context.getContentResolver().openInputStream(uri); 
            BitmapFactory.Options options = BitmapUtils.decodeBounds(stream);
            stream.close();
            
            int width = options.outHeight;
            int height = options.outWidth;
            // The ratio of the longer to the shorter side, truncated; multiplying size by it makes
            // the shorter side, not the longer, end up near the requested size. For 4000x2000 and
            // size 500 the ratio is 2, size becomes 1000, rotateAndScale gives 1000x500 and the
            // crop yields 500x500. For ratios below 2 size is unchanged.
            float maxDimension = (width > height) ? width/(float)height : height/(float)width;
            int devider = (int)maxDimension;
            size = size * devider;
            
            stream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap;
            try {
                bitmap = BitmapUtils.decodeStreamSampled(stream, options, size, size);
            } finally {
                stream.close();
            }
            
            bitmap = rotateAndScale(bitmap, orientation, size);
            
            int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
            if (min <= 0) {
                return null;
            }
            
            //crop the bitmap
            int xCropping = 0;
            int yCropping = 0;
            if (bitmap.getWidth() > bitmap.getHeight()) {
                // Takes the centered square: for 1000x500, xCropping is 250 and the square spans x
                // 250 to 750.
                xCropping = (bitmap.getWidth() - bitmap.getHeight()) / 2;
            } else {
                yCropping = (bitmap.getHeight() - bitmap.getWidth()) / 2;
            }
            
            croppedBitmap = Bitmap.createBitmap(bitmap, xCropping, yCropping, min, min, null, false);
            // With no matrix, createBitmap can return the source itself when the square covers the
            // whole bitmap, and recycling it then would destroy the result.
            if (bitmap != croppedBitmap) {
                bitmap.recycle();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        
        return croppedBitmap;
    }
    
    /**
     * Returns a new ARGB_8888 bitmap of exactly cropWidth x cropHeight, drawn from the largest
     * centered region of the source with that aspect ratio; the source is not recycled. Null,
     * recycled or non-positive-size input is returned as it came.
     */
    public static Bitmap cropCenter(Bitmap original, int cropWidth, int cropHeight) {
        if (original == null || original.isRecycled() || cropWidth <= 0 || cropHeight <= 0) {
            return original;
        }
        int width = original.getWidth();
        int height = original.getHeight();
        float outputRatio = (float)cropWidth/(float)cropHeight;
        float inputRatio = (float)width/(float)height;
        Rect cropRect = new Rect(0, 0, width, height);
        if(outputRatio > inputRatio){
            //trim top and bottom
            float scaleFactor = 1f/outputRatio;
            // For a 500x1000 source cropped to 100x100 the output ratio is 1, so 500 rows are
            // kept, from 250 to 750.
            int verticalCropping = (int)(width*scaleFactor);
            cropRect.top = (height-verticalCropping)/2;
            cropRect.bottom = cropRect.top + verticalCropping;
        }else if(outputRatio < inputRatio){
            //trim left and right
            float scaleFactor = outputRatio;
            // For a 1000x500 source cropped to 100x100, 500 columns are kept, from 250 to 750.
            int horizontalCropping = (int)(height*scaleFactor);
            cropRect.left = (width-horizontalCropping)/2; 
            cropRect.right = cropRect.left + horizontalCropping;
        }
        Rect outputRect = new Rect(0, 0, cropWidth, cropHeight);
        if (cropWidth > 0 && cropHeight > 0) {
            Bitmap cropped = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cropped);
            Paint paint = new Paint();
            // Drawing scales the selected region into the full output size.
            canvas.drawBitmap(original, cropRect, outputRect, paint);
            return cropped;
        }
        return null;
    }

    /**
     * Returns a new copy scaled to fit inside width x height, keeping the aspect ratio (800x600 in
     * 300x300 gives 300x225). The source is left to the caller; null for a null or recycled source.
     */
    public static Bitmap resize(Bitmap source, int width, int height) {
        if (source == null || source.isRecycled() || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return null;
        }
        float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
        // At least one pixel per side: a 1000x1 source fitted into 10x10 scales by 0.01, and its
        // height rounds to 0 before this raises it to 1.
        int scaledWidth = Math.max(1, Math.round(source.getWidth() * scale));
        int scaledHeight = Math.max(1, Math.round(source.getHeight() * scale));
        return copyIfSame(source, Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true));
    }

    /**
     * Returns a new copy stretched to exactly width x height; the source is left to the caller.
     */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        return copyIfSame(source, Bitmap.createScaledBitmap(source, width, height, true));
    }

    // createScaledBitmap hands back the source itself when the size is unchanged.
    private static Bitmap copyIfSame(Bitmap source, Bitmap scaled) {
        return scaled == source ? source.copy(source.getConfig(), true) : scaled;
    }

    public static Bitmap decodeResource(Context context, int resId, int size) {
        // Bounds come from the resource decoder, while the pixels are read from the raw resource
        // stream.
        BitmapFactory.Options options = BitmapUtils.decodeBoundsResource(context.getResources(), resId);
        Bitmap bitmap = null;
        try {
            InputStream stream = context.getResources().openRawResource(resId);
            Bitmap sampled;
            try {
                sampled = BitmapUtils.decodeStreamSampled(stream, options, size, size);
            } finally {
                stream.close();
            }
            // No orientation is read for resources, so 0 skips rotation and only the scaling
            // applies.
            bitmap = rotateAndScale(sampled, 0, size);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Rotates by orientation degrees, then shrinks the bitmap so its longer side equals maxSize
     * when it reaches or exceeds that; smaller images keep their size. The input is recycled
     * whenever a different bitmap is returned, so callers must use only the return value.
     */
    protected static Bitmap rotateAndScale(Bitmap original, int orientation, int maxSize){
        Bitmap rotatedBitmap = original;
        if (orientation != -1 && orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(orientation, original.getWidth(), original.getHeight());
            if (original.getWidth() <= 0 || original.getHeight() <= 0) {
                return null;
            }
            rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
            if (rotatedBitmap != original && !original.isRecycled()) {
                original.recycle();
            }
            original = rotatedBitmap;
        }
        int width = original.getWidth();
        int height = original.getHeight();
        int maxDimension = Math.max(original.getWidth(), original.getHeight());
        // For 3000x2000 and maxSize 1000 the ratio is 1.5, giving 1000x666; for 2000x3000 it is
        // 0.67, giving 666x1000; a square falls to the else branch and becomes 1000x1000.
        if (maxDimension >= maxSize) {
            float imageDimensionRatio = (float)original.getWidth()/(float)original.getHeight();
            if (imageDimensionRatio > 1) {
                width = Math.min(width, maxSize);
                height = (int)(width/imageDimensionRatio);
            } else {
                height = Math.min(height, maxSize);
                width = (int)(height*imageDimensionRatio);
            }
        }
        // On OutOfMemoryError the scale is retried at 90%, 80% and then 60% of the target; a
        // failure at 60% propagates, and since it is an Error the callers' catch of Exception does
        // not stop it.
        try {
            rotatedBitmap = Bitmap.createScaledBitmap(original, width, height, true);
        } catch (OutOfMemoryError e) {
            // each retry derives its size from the same target dimensions
            float baseWidth = width;
            float baseHeight = height;
            try {
                rotatedBitmap = Bitmap.createScaledBitmap(original, (int) (baseWidth * 0.9f), (int) (baseHeight * 0.9f), true);
            } catch (OutOfMemoryError e3) {
                try {
                    rotatedBitmap = Bitmap.createScaledBitmap(original, (int) (baseWidth * 0.8f), (int) (baseHeight * 0.8f), true);
                } catch (OutOfMemoryError e6) {
                    rotatedBitmap = Bitmap.createScaledBitmap(original, (int) (baseWidth * 0.6f), (int) (baseHeight * 0.6f), true);
                }
            }
        }
        Log.v("t", rotatedBitmap.getWidth() + "" + rotatedBitmap.getHeight());
        if (original != rotatedBitmap) {
            original.recycle();
        }
        return rotatedBitmap;
    }

}
