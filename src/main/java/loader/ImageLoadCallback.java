package loader;

import android.graphics.Bitmap;

/**
 * Receives a thumbnail on the main thread, with the path of the photo it was decoded from.
 */
public interface ImageLoadCallback {
    void onLoaded(Bitmap bitmap, String path);
}
