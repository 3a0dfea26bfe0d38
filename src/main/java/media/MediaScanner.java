/*
 * Queries MediaStore for images whose file path starts with a root folder, newest first, and turns
 * each row into a PhotoItem. Grouping into a LinkedHashMap by bucket id keeps buckets in the order
 * their first, newest, photo was seen. The resulting AlbumData therefore lists folders by their
 * newest photo.
 */
package media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the images of the device's media store under one folder and groups them by bucket.
 */
public class MediaScanner {
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED};

    /**
     * Folders in the order of their newest photo, each newest first. An empty AlbumData means no
     * photos; null means the media store could not be read.
     */
    public AlbumData scan(Context context, String rootPath) {
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor;
        try {
            // LIKE with rootPath followed by % matches every path under that prefix; the
            // DATE_ADDED DESC order is what makes each folder newest first.
            cursor = context.getContentResolver().query(contentUri, PROJECTION,
                    MediaStore.Images.Media.DATA + " LIKE ?", new String[]{rootPath + "%"},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (SecurityException e) {
            return null;
        }
        if (cursor == null) {
            return null;
        }
        Map<String, List<PhotoItem>> buckets = new LinkedHashMap<>();
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow PROJECTION: 0 id, 1 path, 2 bucket id, 3 bucket name, 4
                // date added.
                String path = cursor.getString(1);
                if (path == null) {
                    continue;
                }
                String bucketId = cursor.getString(2);
                PhotoItem item = new PhotoItem(path,
                        ContentUris.withAppendedId(contentUri, cursor.getLong(0)),
                        bucketId, cursor.getString(3), cursor.getLong(4));
                // A null bucket id is a valid map key, so photos without one are gathered into a
                // single folder.
                List<PhotoItem> folder = buckets.get(bucketId);
                if (folder == null) {
                    folder = new ArrayList<>();
                    buckets.put(bucketId, folder);
                }
                folder.add(item);
            }
        } finally {
            // Closed in finally so that a failing row read does not leave the cursor open.
            cursor.close();
        }
        return new AlbumData(new ArrayList<>(buckets.values()));
    }
}
