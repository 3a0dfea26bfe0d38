/*
 * Draws an overlay bitmap onto a mutable ARGB_8888 copy of a base bitmap with a Porter-Duff mode,
 * stretching the overlay to the base's size. A null or recycled base gives null, and a null or
 * recycled overlay returns the base unchanged. Once the overlay is drawn it is always recycled,
 * while the base is recycled only when recycleSrc is true; recycleSrc must be non-null because it
 * is unboxed.
 */
package app.effects.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class BlendEffect {

    public static Bitmap blendWithMode(Bitmap src, Bitmap srcBitmap, PorterDuff.Mode blendMode, Boolean recycleSrc) {
        if (src != null && !src.isRecycled()) {
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);

                if (result == null) {
                    return null;
                } else {
                    Canvas canvas = new Canvas(result);
                    Matrix matrix = new Matrix();

                    // Stretch the overlay to cover the whole copy
                    float dx = (float) result.getWidth() / (float) srcBitmap.getWidth();
                    float dy = (float) result.getHeight() / (float) srcBitmap.getHeight();

                    // For example, a 200x100 base with a 100x50 overlay gives dx = dy = 2, so the
                    // overlay covers the copy exactly.
                    matrix.postScale(dx, dy);

                    Paint paint = new Paint();

                    paint.setXfermode(new PorterDuffXfermode(blendMode));
                    canvas.drawBitmap(srcBitmap, matrix, paint);

                    if (recycleSrc) {
                        src.recycle();
                    }

                    srcBitmap.recycle();

                    return result;
                }
            } else {
                return src;
            }
        } else {
            return null;
        }
    }



}
