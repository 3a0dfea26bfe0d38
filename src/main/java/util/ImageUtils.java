package util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** Small bitmap checks and transforms. */
public class ImageUtils {

    /** True for null, recycled or zero-sized bitmaps. */
    public static boolean isEmpty(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    /**
     * Returns a copy scaled by scale and rotated by degrees; flip 1 mirrors it horizontally, 2
     * vertically, 0 leaves it.
     */
    public static Bitmap scale(Bitmap bitmap, float scale, int degrees, int flip) {
        Matrix matrix = new Matrix();
        matrix.postScale(flip == 1 ? -scale : scale, flip == 2 ? -scale : scale);
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
