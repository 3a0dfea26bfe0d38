package media;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * The photo folders of one scan, each a non-empty list whose first item names the bucket.
 */
public class AlbumData {
    private static final int THUMBNAIL_SIZE = 120;

    private final List<List<PhotoItem>> folders;

    public AlbumData(List<List<PhotoItem>> folders) {
        this.folders = folders;
    }

    public List<List<PhotoItem>> getFolders() {
        return folders;
    }

    /**
     * Decodes the first photo of the bucket off the main thread and hands it to the callback on the
     * main thread. Nothing is called back for an unknown bucket.
     */
    public void loadThumbnail(Context context, String bucketId, ThumbnailCallback callback) {
        PhotoItem first = null;
        for (List<PhotoItem> folder : folders) {
            for (PhotoItem item : folder) {
                if (!item.isCamera() && item.getBucketId() != null && item.getBucketId().equals(bucketId)) {
                    first = item;
                    break;
                }
            }
            if (first != null) {
                break;
            }
        }
        if (first == null) {
            return;
        }
        final PhotoItem item = first;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // The adapters keep and recycle these bitmaps themselves, so they are not cached here.
            final Bitmap thumbnail = item.loadThumbnail(context, THUMBNAIL_SIZE);
            handler.post(() -> callback.onThumbnailLoaded(thumbnail, item));
        }).start();
    }

    public interface ThumbnailCallback {
        void onThumbnailLoaded(Bitmap thumbnail, PhotoItem item);
    }
}
