package loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import media.MediaCache;
import media.PhotoItem;

/**
 * Shared loader for photo thumbnails (through MediaCache) and online images. Decoding runs on two
 * worker threads; results are handed back on the main thread.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Future<?>> pending = new ArrayList<>();

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail at once. Otherwise returns null and decodes it to fit size; the
     * callback then gets it. visibleCount is how many cells the grid shows at a time.
     */
    public Bitmap loadBitmap(Context context, PhotoItem item, int size, int visibleCount,
                             ImageLoadCallback callback) {
        Bitmap cached = MediaCache.get(item.getPath(), size);
        if (cached != null || item.getPath() == null) {
            return cached;
        }
        submit(() -> {
            Bitmap bitmap = item.loadThumbnail(context, size);
            MediaCache.put(item.getPath(), size, bitmap);
            handler.post(() -> callback.onLoaded(bitmap, item.getPath()));
        });
        return null;
    }

    /** Drops the loads that have not started yet. */
    public void cancelLoading() {
        synchronized (pending) {
            for (Future<?> future : pending) {
                future.cancel(false);
            }
            pending.clear();
        }
    }

    /** Loads an image from a url; returns null, the callback gets the bitmap or the error. */
    public Bitmap load(Context context, String url, LoadCallback callback, int previewMode) {
        final Context appContext = context.getApplicationContext();
        submit(() -> {
            try {
                Bitmap bitmap = Glide.with(appContext).asBitmap().load(url).submit().get();
                handler.post(() -> callback.onLoaded(bitmap));
            } catch (Exception e) {
                handler.post(() -> callback.onError(e));
            }
        });
        return null;
    }

    private void submit(Runnable task) {
        synchronized (pending) {
            pending.removeIf(Future::isDone);
            pending.add(executor.submit(task));
        }
    }

    public interface LoadCallback {
        void onLoaded(Bitmap bitmap);

        void onError(Exception e);
    }
}
