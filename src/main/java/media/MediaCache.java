package media;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thumbnail cache shared by the photo screens. Each screen acquires it while it shows photos and
 * releases it when done; the last release empties it.
 */
public final class MediaCache {
    private static LruCache<String, Bitmap> cache;
    private static int users = 0;

    private MediaCache() {
    }

    public static synchronized void acquire() {
        if (cache == null) {
            // An eighth of the heap, counted in bytes.
            int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
            cache = new LruCache<String, Bitmap>(maxBytes) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
        users++;
    }

    public static synchronized void release() {
        if (users > 0) {
            users--;
        }
        if (users == 0 && cache != null) {
            cache.evictAll();
            cache = null;
        }
    }

    /** Null when the cache is not acquired, holds nothing for the path and size, or was recycled. */
    public static synchronized Bitmap get(String path, int size) {
        if (cache == null || path == null) {
            return null;
        }
        Bitmap bitmap = cache.get(path + "#" + size);
        return bitmap == null || bitmap.isRecycled() ? null : bitmap;
    }

    public static synchronized void put(String path, int size, Bitmap bitmap) {
        if (cache != null && path != null && bitmap != null) {
            cache.put(path + "#" + size, bitmap);
        }
    }
}
