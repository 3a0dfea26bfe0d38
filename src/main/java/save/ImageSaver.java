/*
 * Encodes a bitmap into a new file under the shared Pictures folder, asks the media scanner to
 * index it, and reports either the path and file Uri or the error through a SaveCallback. The work
 * runs synchronously on the caller's thread. Each checked failure inside is raised as an
 * IOException, so the single catch routes it to onFailed.
 */
package save;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes an edited picture to the shared Pictures folder and tells the gallery about it. */
public final class ImageSaver {

    private ImageSaver() {
    }

    /**
     * Saves bitmap as a PNG or JPEG named by the time into Pictures/folderName, then calls back on
     * the calling thread.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, SaveDirectory directory, String folderName,
                                  Bitmap.CompressFormat format, SaveCallback callback) {
        try {
            // A null or recycled bitmap cannot be compressed, so it fails early through the same
            // onFailed path.
            if (bitmap == null || bitmap.isRecycled()) {
                throw new IOException("No picture to save");
            }
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    folderName);
            // isDirectory lets an existing folder pass. mkdirs is tried only when the folder is
            // missing, and only its failure counts.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create " + folder);
            }
            String extension = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
            // The name is IMG_ followed by the current time in milliseconds. Any format other than
            // PNG, WEBP included, gets the .jpg extension.
            File file = new File(folder, "IMG_" + System.currentTimeMillis() + extension);
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality 100 is the highest setting, and PNG ignores the quality value. A false
                // return means encoding failed.
                if (!bitmap.compress(format, 100, out)) {
                    throw new IOException("Cannot encode " + file);
                }
            }
            // The scan runs in the background with no completion callback, so onSaved can fire
            // before the gallery lists the file.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            if (callback != null) {
                callback.onSaved(file.getPath(), Uri.fromFile(file));
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onFailed(e);
            }
        }
    }
}
