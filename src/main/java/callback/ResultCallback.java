package callback;

import android.graphics.Bitmap;

/** Receives the bitmap that a filter or renderer produced. */
public interface ResultCallback {
    void onResult(Bitmap bitmap);
}
