package app.effects.engine;

import android.graphics.Bitmap;

import com.zenroro.collage.editor.util.mag.MagView;

/**
 * Stack blur of a bitmap. The blur itself is MagView.blurBitmap: with recycle true the bitmap is
 * blurred in place, otherwise a blurred copy is returned; a radius below 1 gives null.
 */
public class BitmapBlur {

    public static Bitmap blur(Bitmap bitmap, int radius, boolean recycle) {
        return MagView.blurBitmap(bitmap, radius, recycle);
    }
}
