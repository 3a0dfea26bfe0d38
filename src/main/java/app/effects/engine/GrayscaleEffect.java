/*
 * Returns a grayscale ARGB_8888 copy of a bitmap by drawing it through a zero-saturation colour
 * matrix at alpha 245, so the result is slightly translucent. A null, recycled or zero-sized input
 * gives null. The input is recycled only when a result was made and recycleBitmap is true.
 */
package app.effects.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GrayscaleEffect {

    public static Bitmap grayscale(Bitmap bitmap, Boolean recycleBitmap) {
        Bitmap result = null;

        if (bitmap != null && !bitmap.isRecycled()) {
            Paint paint = new Paint();
            ColorMatrix matrix = new ColorMatrix();

            matrix.setSaturation(0.0F);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            paint.setAlpha(245);

            if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);

                canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);

                if (recycleBitmap) {
                    bitmap.recycle();
                }
            }


        }

        return result;
    }
}
