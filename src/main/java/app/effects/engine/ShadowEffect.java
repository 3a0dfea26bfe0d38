/*
 * Returns a larger bitmap with the input centred over a rectangle filled with the given colour,
 * whose shadow layer spreads a glow of shadowRadius pixels into the added margin. A null or
 * recycled input, or a radius of zero or less, comes back unchanged, and the input is never
 * recycled.
 */
package app.effects.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ShadowEffect {

    public static Bitmap applyGlowShadow(Bitmap bitmap, int color, int shadowRadius) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (shadowRadius <= 0) {
                return bitmap;
            } else {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int newWidth = width + 2 * shadowRadius;
                // For example, a 100x50 bitmap with radius 10 gives a 120x70 result and places the
                // bitmap at (10,10)-(110,60).
                int newHeight = height + 2 * shadowRadius;

                if (newWidth > 0 && newHeight > 0) {
                    Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    Paint paint = new Paint();

                    paint.setColor(color);
                    paint.setShadowLayer(shadowRadius, 0, 0, color);

                    // The bitmap sits centred, leaving a margin of shadowRadius on every side
                    Rect bitmapRect = new Rect(shadowRadius, shadowRadius, width + shadowRadius, height + shadowRadius);

                    canvas.drawRect(new Rect(bitmapRect), paint);
                    // The shadow is cleared so that the bitmap itself is drawn without one.
                    paint.setShadowLayer(0, 0, 0, 0);
                    canvas.drawBitmap(bitmap, null, bitmapRect, paint);

                    return result;
                } else {
                    return null;
                }
            }
        } else {
            return bitmap;
        }
    }

}
