// Stand-in for the device's media provider (MediaStore images), which Robolectric lacks.
package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the device's media provider (authority "media", MediaStore.Images) where the host
 * has none, as under Robolectric; the tests and the start command register it. It answers from
 * the .jpg, .jpeg and .png files under external storage, read afresh on every query, newest
 * first. Of a selection it honours only a "LIKE ?" path prefix.
 */
public class MediaProviderStandIn extends ContentProvider {
    private static final String[] ALL_COLUMNS = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.MIME_TYPE};
    /** Ids stay the same for a path as long as the process lives. */
    private static final Map<String, Long> IDS = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String[] columns = projection != null ? projection : ALL_COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        String prefix = null;
        if (selection != null && selection.contains("LIKE") && selectionArgs != null
                && selectionArgs.length > 0) {
            prefix = selectionArgs[0].replace("%", "");
        }
        long onlyId = idOf(uri);
        for (File file : listImages()) {
            long id = idOf(file);
            if ((onlyId >= 0 && id != onlyId) || (prefix != null && !file.getPath().startsWith(prefix))) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = value(columns[i], file, id);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * The mode is ignored and the file always opens read-only, where the real media provider also
     * grants write modes.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = idOf(uri);
        for (File file : listImages()) {
            if (idOf(file) == id) {
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    /**
     * Every Uri, including the whole table and .png items, is typed image/jpeg here, whereas the
     * real provider answers each item's own MIME type.
     */
    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    /**
     * Nothing is stored: insert gives null, and delete and update below report 0 rows, unlike the
     * real provider, which writes to its database.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static Object value(String column, File file, long id) {
        File folder = file.getParentFile();
        switch (column) {
            case MediaStore.Images.Media._ID:
                return id;
            case MediaStore.Images.Media.DATA:
                return file.getPath();
            case MediaStore.Images.Media.BUCKET_ID:
                return String.valueOf(folder.getPath().toLowerCase(Locale.ROOT).hashCode());
            case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                return folder.getName();
            // DATE_ADDED here is the file's last modification time in seconds, not the time the
            // item was added.
            case MediaStore.Images.Media.DATE_ADDED:
                return file.lastModified() / 1000;
            case MediaStore.Images.Media.ORIENTATION:
                try {
                    return new ExifInterface(file.getPath()).getRotationDegrees();
                } catch (IOException e) {
                    return 0;
                }
            case MediaStore.Images.Media.MIME_TYPE:
                return file.getName().toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg";
            // A column the real provider lacks gives null here instead of a query error.
            default:
                return null;
        }
    }

    /** The id at the end of an item Uri, or -1 for the whole table. */
    private static long idOf(Uri uri) {
        try {
            return Long.parseLong(uri.getLastPathSegment());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static synchronized long idOf(File file) {
        Long id = IDS.get(file.getPath());
        if (id == null) {
            id = (long) IDS.size() + 1;
            IDS.put(file.getPath(), id);
        }
        return id;
    }

    private static List<File> listImages() {
        List<File> images = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), images);
        images.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return images;
    }

    private static void collect(File folder, List<File> images) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                collect(file, images);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file);
            }
        }
    }
}
