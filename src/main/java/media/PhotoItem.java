package media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.assets.BitmapUtils;

/**
 * One photo of the device's media store: its file, content Uri, folder (bucket) and date. A
 * camera item stands for the "take a photo" cell and has no file.
 */
public class PhotoItem {
    private String path;
    private Uri uri;
    private String bucketId;
    private String bucketName;
    private long date;
    private boolean camera;

    public PhotoItem() {
    }

    public PhotoItem(String path, Uri uri, String bucketId, String bucketName, long date) {
        this.path = path;
        this.uri = uri;
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUriString() {
        return uri == null ? null : uri.toString();
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public long getDate() {
        return date;
    }

    public boolean isCamera() {
        return camera;
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    /** Decodes the photo to fit size x size; null for the camera item or an unreadable file. */
    public Bitmap loadThumbnail(Context context, int size) {
        if (path == null) {
            return null;
        }
        return BitmapUtils.loadScaledFile(context, path, size);
    }
}
