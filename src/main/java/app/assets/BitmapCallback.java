/*
 * Receives the decoded bitmap, which may be null when decoding failed.
 */
package app.assets;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onLoaded(Bitmap b);
}
