/*
 * Starts one asynchronous decode through the shared loader and wraps the callback so the loader is
 * released before the caller receives the bitmap.
 */
package app.assets;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class BitmapLoader {

    public static void load(Context context, Uri uri, final int size, final BitmapCallback callback) {
        AsyncBitmapLoader.init(context);
        AsyncBitmapLoader loader = AsyncBitmapLoader.getInstance();
        loader.setSource(context, uri, size);
        loader.setCallback(new BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // Releasing shuts the executor down; the next load creates a new instance and
                // executor.
                AsyncBitmapLoader.releaseInstance();
                callback.onLoaded(bitmap);
            }
        });
        loader.execute();
    }
}
