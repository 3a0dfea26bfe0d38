package valnoza;

import android.graphics.Bitmap;

/**
 * Result of a tool bar that edits the photo in place of the canvas: onApply hands back the edited
 * bitmap, onCancel leaves the photo as it was.
 */
public interface BitmapCallback {
    void onCancel();

    void onApply(Bitmap bitmap);
}
