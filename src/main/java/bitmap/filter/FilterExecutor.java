/*
 * Runs one filter render on a single worker thread and posts the result back through a Handler.
 * Calls must happen in the order start, setInputs, execute, with onFilterDone shutting the pool
 * down afterwards. The bitmap, filter and listener are shared fields that the worker reads when
 * the task runs.
 */
package bitmap.filter;

import android.graphics.Bitmap;
import android.os.Handler;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import callback.ResultCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FilterExecutor {

    private ExecutorService executor;

    private ResultCallback listener;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * results are delivered on that thread, and that thread must have a Looper.
     */
    private final Handler handler = new Handler();
    private Bitmap bitmap;
    private GPUImageFilter source;

    public void execute() {

        // If start has not been called, executor is null and this line throws.
        executor.submit(new Runnable() {
            @Override
            public void run() {

                final Bitmap result = BitmapProcessor.applyIfValid(bitmap, source);

                // 回到主线程
                handler.post(new Runnable() {
                    @Override public void run() {
                        // With no listener the result is dropped, and the bitmap reference is
                        // kept.
                        if (listener != null) {
                            // 释放对输入Bitmap的引用
                            bitmap = null;
                            listener.onResult(result);
                        }
                    }
                });
            }
        });
    }

    public void start() {
        if (executor != null) {
            // The old pool is shut down before a new one replaces it; shutdown still lets tasks
            // already submitted finish.
            shutdownExecutor();
        }
        executor = Executors.newFixedThreadPool(1);
    }

    public void setInputs(Bitmap bitmap, GPUImageFilter source, ResultCallback listener) {
        this.bitmap = bitmap;
        this.source = source;
        this.listener = listener;
    }

    public void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    public void onFilterDone() {
        shutdownExecutor();
    }
}
