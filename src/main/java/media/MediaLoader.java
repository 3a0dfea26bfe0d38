package media;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a MediaScanner over external storage on a worker thread and hands the result to the
 * listener on the main thread. One shared instance: init, getInstance, setListener, load, release.
 * Loads run one after another, so their results arrive in the order they were started.
 */
public class MediaLoader {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static MediaLoader instance;

    private final Context context;
    private final MediaScanner scanner;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DataLoadListener listener;

    protected MediaLoader(Context context, MediaScanner scanner) {
        this.context = context.getApplicationContext();
        this.scanner = scanner;
    }

    public static synchronized void init(Context context, MediaScanner scanner) {
        instance = new MediaLoader(context, scanner);
    }

    public static synchronized MediaLoader getInstance() {
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    public void setListener(DataLoadListener listener) {
        this.listener = listener;
    }

    /** Each load reports to the listener set when it started, even if the listener changes later. */
    public void load() {
        final DataLoadListener target = listener;
        final String root = Environment.getExternalStorageDirectory().getPath();
        WORKER.execute(() -> {
            final AlbumData data = scanner.scan(context, root);
            handler.post(() -> {
                if (target != null) {
                    target.onDataLoaded(data);
                }
            });
        });
    }
}
