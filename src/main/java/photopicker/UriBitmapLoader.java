/*
 * Decodes a list of content URIs into scaled, upright bitmaps on a background thread and hands
 * them to a callback on the handler's thread. For each URI it queries the content resolver for the
 * file path and orientation, loads a scaled bitmap from that path, and rotates it by the stored
 * orientation. URIs that yield no bitmap are skipped, so the result list can be shorter than the
 * input. load wires a callback and starts the work in one call.
 */
package photopicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import app.assets.BitmapUtils;

public class UriBitmapLoader {

    private Context context;
    private int targetSize;
    private List<Uri> uris;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the loader, and
     * onLoaded runs there. Constructing the loader on a thread without a looper throws.
     */
    private final Handler handler = new Handler();
    private LoadCallback callback;

    public UriBitmapLoader(Context context, List<Uri> uris, int targetSize) {
        this.context = context;
        this.uris = uris;
        this.targetSize = targetSize;
    }

    public static void load(Context context, List<Uri> uris, int targetSize, LoadCallback callback) {
        UriBitmapLoader loader = new UriBitmapLoader(context, uris, targetSize);
        loader.setCallback(callback);
        loader.start3();
    }

    /**
     * Returns null when the query gives no row or no path. The cursor is closed in finally before
     * any decoding starts.
     */
    private Bitmap decodeBitmap(Uri uri) {
        ContentResolver resolver = this.context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String path;
            String orientationCol;
            try {
                // A missing column gives a negative index, which is read as null instead of being
                // queried.
                int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = pathIndex >= 0 ? cursor.getString(pathIndex) : null;
                int orientationIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                orientationCol = orientationIndex >= 0 ? cursor.getString(orientationIndex) : null;
            } finally {
                cursor.close();
            }
            if (path != null) {
                Bitmap bitmap = BitmapUtils.loadScaledFile(this.context, path, this.targetSize);
                int rotation = 0;
                // A null or empty orientation means no rotation. A non-numeric value throws, which
                // start3 catches, reporting onError for the whole batch.
                if (orientationCol != null && !"".equals(orientationCol)) {
                    rotation = Integer.parseInt(orientationCol);
                }

                // Example: orientation "90" turns a 400x300 bitmap into 300x400. The source is
                // recycled only when createBitmap returned a different object, and a zero-sized
                // bitmap becomes null and is skipped.
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    int originalW = bitmap.getWidth();
                    int originalH = bitmap.getHeight();
                    if (originalW > 0 && originalH > 0) {
                        matrix.setRotate((float) rotation);
                        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, originalW, originalH, matrix, true);
                        if (bitmap != rotated && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }

                        bitmap = rotated;
                    } else {
                        bitmap = null;
                    }
                }

                return bitmap;
            }
        } else if (cursor != null) {
            cursor.close();
        }
    	return null;
	}


    /**
     * onStart and onError run on the worker thread; only onLoaded is posted to the handler.
     */
    public void start3() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (UriBitmapLoader.this.callback != null) {
                        UriBitmapLoader.this.callback.onStart();
                    }

                    final List<Bitmap> results = new ArrayList<Bitmap>();
                    for (Uri uri : UriBitmapLoader.this.uris) {
                        Bitmap bitmap = UriBitmapLoader.this.decodeBitmap(uri);
                        if (bitmap == null || bitmap.isRecycled()) {
                            continue;
                        }
                        results.add(bitmap);
                    }

                    UriBitmapLoader.this.handler.post(new Runnable() {
                        public void run() {
                            if (UriBitmapLoader.this.callback != null) {
                                UriBitmapLoader.this.callback.onLoaded(results);
                            }

                        }
                    });
                } catch (Exception e) {
                    // Bitmaps decoded before the failure are not delivered.
                    if (UriBitmapLoader.this.callback != null) {
                        UriBitmapLoader.this.callback.onError();
                    }
                }

            }
        }).start();
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public interface LoadCallback {
        void onStart();

        void onLoaded(List<Bitmap> bitmaps);

        void onError();
    }
}
