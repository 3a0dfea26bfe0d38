/*
 * Offers a one-call asynchronous filter: each call creates its own FilterExecutor, and once the
 * result arrives that executor's pool is shut down before the result is forwarded to the caller.
 */
package bitmap.filter;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import callback.ResultCallback;

public class FilterLauncher {

    public static void applyFilterAsync(Bitmap bitmap, GPUImageFilter source, final ResultCallback callback) {
        final FilterExecutor executor = new FilterExecutor();
        executor.start();
        executor.setInputs(bitmap, source, new ResultCallback() {
            @Override public void onResult(Bitmap bitmap) {
                // The pool is shut down even when callback is null.
                executor.onFilterDone();
                if (callback != null) {
                    callback.onResult(bitmap);
                }
            }
        });
        executor.execute();
    }
}
