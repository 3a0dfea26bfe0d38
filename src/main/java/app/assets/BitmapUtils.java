/*
 * Static helpers that decode bitmaps from assets, raw resources, file paths, external storage and
 * MediaStore URIs, plus sample-size math, orientation lookup and scaling. The sampled decoders
 * rely on a bounds-only pass that runs first, either decodeBounds, decodeBoundsResource or the
 * first decodeFile call. The outWidth and outHeight from that pass feed calculateInSampleSize.
 * Most methods report failure by logging or printing the exception and returning null.
 */
package app.assets;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Reads the whole file into memory in 1 KB chunks; returns null when the file is missing or a
     * read fails.
     */
    public static byte[] readFileBytes(File file) {
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int read;
            while ((read = in.read(b)) != -1) {
                bos.write(b, 0, read);
            }
            in.close();
            bos.close();
            return bos.toByteArray();
        } catch (FileNotFoundException e) {
            Log.i("xh", "e:" + e.toString());
        } catch (IOException e) {
            Log.i("xh", "e:" + e.toString());
        }
        return null;
    }

    public static BitmapFactory.Options decodeBoundsResource(Resources resources, int resId){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set the decoder only fills outWidth, outHeight and the MIME
        // type; the recycle below covers any bitmap that is returned anyway.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return options;
    }

    /**
     * Divides each side by its target, rounds, and takes the larger quotient. For 4000x3000 into
     * 1000x1000, round(3)=3 and round(4)=4, giving 4. Because rounding goes to the nearest value,
     * 1400x1000 into 1000x1000 gives 1 and keeps full size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > targetHeight || width > targetWidth) {
            final int heightRatio = Math.round((float) height / (float) targetHeight);
            final int widthRatio = Math.round((float) width / (float) targetWidth);
            inSampleSize = Math.max(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    /**
     * Maps the three EXIF rotation tags to degrees; every other value, including the flipped ones,
     * gives 0.
     */
    public static float exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {  return 180; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {  return 270; }            
        return 0;
    }

    public static Bitmap decodeAssetStream(Resources res, String path) { 
        Bitmap bitmap = null;
        try {
            InputStream stream = res.getAssets().open(path);
            // Full-resolution decode; null when the asset cannot be opened or decoded.
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap decodeAssetSampled(Resources res, String path, int sampleSize) { 
        Bitmap bitmap = null;
        try {
            InputStream stream = res.getAssets().open(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The caller's sample size is used as given, with no bounds pass.
            options.inSampleSize = sampleSize;
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap decodeAssetWithOptions(Resources res, String path, BitmapFactory.Options options) { 
        Bitmap bitmap = null;
        try {
            InputStream stream = res.getAssets().open(path);
            // The caller's options are passed straight through, so this decode fills their out
            // fields.
            bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap decodeRawResource(Resources resources, int resource_id){
        Bitmap bitmap = null;
        try {
            InputStream stream = resources.openRawResource(resource_id); 
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap decodeExternalFile(Context context, String path) { 
        try {
            // Null when external storage is not mounted or the file cannot be opened.
            InputStream stream = openExternalStream(context, path);
            if (stream == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    public static Bitmap decodeExternalFileSampled(Context context, String path, int sampleSize) { 
        try {
            InputStream stream = openExternalStream(context, path);
            if (stream == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            return bitmap;
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap decodeFilePath(String path) {
        Bitmap bitmap = null;
        try {
            InputStream stream = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reads the MediaStore orientation column of the first row, in degrees. Returns -1 when the
     * query throws SQLiteException or yields no cursor or no rows; other exceptions propagate, and
     * decodeUri relies on that to try its EXIF fallback. The cursor is closed on every path.
     */
    public static int queryOrientation(Context context, Uri uri){
        Cursor cursor = null;
        try {
            try {
                cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
            } catch (SQLiteException e) {
                return -1;
            }
            if (cursor == null) {
                return -1;
            }
            if (!cursor.moveToFirst()) {
                return -1;
            }
            return cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static InputStream openExternalStream(Context context, String path) {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        // If the path already contains the storage root, the root is stripped out and then
        // prefixed again, so absolute and relative paths both resolve beneath the root; with root
        // /sdcard, /sdcard/a.jpg becomes /a.jpg before the prefix is added.
        String sdCardPath = Environment.getExternalStorageDirectory().getPath();
        if (path.contains(sdCardPath)) {
            path = path.replace(sdCardPath, "");
        }
        InputStream stream;
        try {
            stream = new FileInputStream(new File(sdCardPath + "//" + path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The caller owns the returned stream and must close it.
        return stream;
    }

    /**
     * Returns the MediaStore DATA column of the first row, or an empty string when the cursor is
     * null or empty; getColumnIndexOrThrow throws if the provider lacks that column.
     */
    public static String queryFilePath(Context context, Uri uri){
        Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
        String filePath = "";
        if (cursor != null && cursor.moveToFirst()) {
            String column_id = MediaStore.Images.ImageColumns.DATA;
            int column_index = cursor.getColumnIndexOrThrow(column_id);
            filePath = cursor.getString(column_index);
        }
        if (cursor != null) {
            cursor.close();
        }

        return filePath;
    }

    /**
     * Reads the stream only for dimensions and leaves it consumed, so the pixel decode must use a
     * newly opened stream.
     */
    public static BitmapFactory.Options decodeBounds(InputStream stream){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);  
        return options;
    }

    /**
     * Skips null or already recycled bitmaps, so repeated calls do nothing.
     */
    public static void recycleBitmap(Bitmap bitmap, boolean isOriginal) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Scales uniformly so the bitmap fits in max x max, and enlarges smaller ones too: 800x600
     * with max 300 takes min(0.375, 0.5) and gives 300x225. The source is not recycled, and the
     * method returns null for a zero-size source, an exception or OutOfMemoryError.
     */
    public static Bitmap scaleBitmap(Context context, Bitmap source, int max) {
        Bitmap scaledBitmap = null;
        int width = source.getWidth();
        int height = source.getHeight();
        if (width > 0 && height > 0) {
            float lTargetScale = max / (float) width;
            float hTargetScale = max / (float) height;
            try {
                float targetScale = Math.min(lTargetScale, hTargetScale);
                Matrix matrix = new Matrix();
                matrix.postScale(targetScale, targetScale);
                // With a scale of exactly 1 the matrix is the identity, and createBitmap can then
                // return the source itself.
                scaledBitmap = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError er) {
                er.printStackTrace();
            }
        }
        return scaledBitmap;
    }

    /**
     * Decodes with a sample size near max, then scales exactly; the intermediate is recycled only
     * when scaleBitmap produced a different bitmap, including when it returned null.
     */
    public static Bitmap loadScaledFile(Context context, String path, int max) {
        Bitmap decoded = decodeFileScaled(path, max, max);
        if (decoded == null) {
            return null;
        }
        Bitmap result = scaleBitmap(context, decoded, max);
        if (decoded != result) {
            recycleBitmap(decoded, false);
        }
        return result;
    }

    public static Bitmap decodeFileScaled(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds pass above fills outWidth and outHeight, and the sample size is computed from
        // them.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if(bitmap != null){
            return bitmap;
        }
        // When decoding from the path returns null, the file is read into memory and decoded again
        // from the bytes with the same options.
        byte[] data = readFileBytes(new File(path));
        if (data == null) {
            return null;
        }
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bitmap;
    }

    public static Bitmap decodeStreamSampled(InputStream stream, BitmapFactory.Options options, int reqWidth, int reqHeight) {    
        // Overwrites inSampleSize and inJustDecodeBounds in the caller's options, which must
        // already hold dimensions from a bounds pass; the stream must start at the beginning of
        // the image.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeStream(stream, null, options);
    }
}
