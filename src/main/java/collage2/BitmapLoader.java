/*
 * Loads a list of image URIs into bitmaps on a background thread and hands the finished list back
 * through LoadCallback. load builds a loader, sets the callback and calls start2, which starts a
 * new thread running loadAll. loadAll decodes each URI with decodeBitmap, keeps only non-null,
 * unrecycled results, and posts the list to the Handler. The Handler is bound to the Looper of the
 * thread that constructs the loader, so onLoaded runs there, while onStart and onError run on the
 * worker thread.
 */
package collage2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import app.assets.BitmapDecoder;
import app.assets.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BitmapLoader {
    private final Context context;
    private final List<Uri> uris;
    private final int size;
    /**
     * Created with no explicit Looper, so it binds to the constructing thread's Looper, and that
     * thread must have one.
     */
    private final Handler handler = new Handler();
    /**
     * Read by the worker thread; when it is null, every event is dropped.
     */
    private LoadCallback callback;

    public interface LoadCallback {
        void onStart();
        void onLoaded(List<Bitmap> bitmaps);
        void onError();
    }

    // Конструктор
    public BitmapLoader(Context context, List<Uri> uris, int size) {
        this.context = context;
        this.uris = uris;
        this.size = size;
    }

    public static void load(final Context context, final List<Uri> uris, int size, final LoadCallback callback) {
        BitmapLoader loader = new BitmapLoader(context, uris, size);
        loader.setCallback(callback);
        loader.start2();
    }

    /**
     * Without a row or a readable file path (scoped storage, file or other provider URIs), the
     * photo is read through the ContentResolver by BitmapDecoder.decodeUri. After loading from the
     * path, the bitmap is rotated by the stored orientation in degrees, and null is returned if the
     * rotation step meets a zero-sized bitmap.
     */
    private Bitmap decodeBitmap(Uri uri) {
        // A row is read only for providers that answer this query; a missing DATA or ORIENTATION
        // column gives index -1 and is treated as null.
        Cursor cur = context.getContentResolver().query(uri, null, null, null, null);
        if (cur != null && cur.moveToFirst()) {
            String filePath;
            String orientationdb;
            try {
                int pathIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);
                filePath = pathIndex >= 0 ? cur.getString(pathIndex) : null;
                int orientationIndex = cur.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                orientationdb = orientationIndex >= 0 ? cur.getString(orientationIndex) : null;
            } finally {
                cur.close();
            }
            if (filePath != null && new File(filePath).canRead()) {
                Bitmap bitmap = BitmapUtils.loadScaledFile(context, filePath, size);
                // An absent or empty orientation means no rotation; a non-numeric value makes
                // parseInt throw, which loadAll turns into onError for the whole batch.
                int cameraOrientation = orientationdb != null && !"".equals(orientationdb) ?
                        Integer.parseInt(orientationdb) : 0;
                if (cameraOrientation != 0) {
                    Matrix matrix = new Matrix();
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    if (w > 0 && h > 0) {
                        matrix.setRotate(cameraOrientation);
                        // Rotation by the stored degrees, with filtering; with 90, a 400x300
                        // bitmap becomes 300x400.
                        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                        // createBitmap can hand back the same instance, so the source is recycled
                        // only when a new bitmap was returned.
                        if (bitmap != scaledBitmap && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        bitmap = scaledBitmap;
                    } else {
                        return null;
                    }
                }
                return bitmap;
            }
        } else if (cur != null) {
            cur.close();
        }
        return BitmapDecoder.decodeUri(context, uri, size);
    }


    private void deliver(List<Bitmap> list) {
        if (callback != null) {
            callback.onLoaded(list);
        }
    }

    private void loadAll() {
        try {
            // Called on the worker thread before any decoding starts.
            if (callback != null) callback.onStart();
            List<Bitmap> list = new ArrayList<>();
            for (Uri uri : uris) {
                Bitmap bitmap = decodeBitmap(uri);
                // Failed decodes are skipped, so the delivered list can be shorter than uris and
                // its positions need not match them.
                if (bitmap != null && !bitmap.isRecycled()) {
                    list.add(bitmap);
                }
            }
            // Posting moves onLoaded onto the Handler's thread; the lambda captures the completed
            // list.
            handler.post(() -> deliver(list));
        } catch (Exception e) {
            // Any exception from any URI aborts the batch: nothing is delivered, and onError runs
            // on the worker thread.
            if (callback != null) callback.onError();
        }
    }

    public void start2() {
        // Each call starts its own unjoined thread, so two calls run two independent loads.
        new Thread(this::loadAll).start();
    }

    public void setCallback(LoadCallback cb) {
        this.callback = cb;
    }
}
