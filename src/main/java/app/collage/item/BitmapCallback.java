/*
 * Receives the bitmap that an item's loadImage produces; it may be null on failure.
 */
package app.collage.item;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
