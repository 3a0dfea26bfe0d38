/*
 * Decodes one bitmap at a time on a background thread and passes the result to a callback on the
 * thread whose Looper the Handler was bound to when the instance was created. Callers get the
 * shared instance from init, then set the source and callback, then call execute. releaseInstance
 * shuts the executor down and clears the shared reference.
 */
package app.assets;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncBitmapLoader {
    /**
     * Null before init and after releaseInstance, so getInstance can return null.
     */
    private static AsyncBitmapLoader instance = null;

    private static int MODE_URI = 1;
    private static int MODE_RESOURCE = 2;

    private Context context;
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the loader.
     */
    private final Handler handler = new Handler();
    private int size;
    private Uri uri;
    private int mode = MODE_URI;
    private int resourceId;
    private ExecutorService executor;
    BitmapCallback callback;

    public static AsyncBitmapLoader getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new AsyncBitmapLoader();
        }
        // Runs on every call, so each init shuts down any previous executor and starts a new one.
        instance.createExecutor();
    }

    public AsyncBitmapLoader() {
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.shutdownExecutor();
        }
        instance = null;
    }

    /**
     * Copies the current settings into the task, so later setSource or setCallback calls do not
     * change work already queued. Needs an executor from init or createExecutor; an executor that
     * was shut down rejects the submit.
     */
    public void execute() {
        final int taskMode = mode;
        final Context taskContext = context;
        final int taskResourceId = resourceId;
        final Uri taskUri = uri;
        final int taskSize = size;
        final BitmapCallback taskCallback = callback;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = (taskMode == MODE_RESOURCE) ?
                    BitmapDecoder.decodeResource(taskContext, taskResourceId, taskSize) :
                    BitmapDecoder.decodeUri(taskContext, taskUri, taskSize);

                // Posted even when decoding failed, so the callback can receive null.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (taskCallback != null) {
                            taskCallback.onLoaded(bitmap);
                        }
                    }
                });
            }
        });
    }

    public void createExecutor() {
        if (executor != null) {
            shutdownExecutor();
        }
        // A single thread, so queued decodes run one at a time in submission order.
        executor = Executors.newFixedThreadPool(1);
    }

    public void setSource(Context context, Uri uri, int size) {
        this.context = context;
        this.uri = uri;
        this.size = size;
        mode = MODE_URI;
    }

    public void setCallback(BitmapCallback callback) {
        this.callback = callback;
    }

    public void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
        }
        // shutdown lets tasks already submitted finish, and each task holds its own copy of the
        // context, so clearing it here does not affect them.
        context = null;
    }
}
