/*
 * Runs work on a background thread and reports a string through ResponseCallback on the thread
 * that created the task, via a Handler made at construction. execute builds the task, attaches the
 * callback and calls send.
 */
package net.jalvovia;

import android.os.Handler;
import android.util.Log;

public class RequestTask {

    /**
     * 回调接口
     */
    public interface ResponseCallback {
        void onSuccess(String response);
        void onError(Exception e);
    }

    private ResponseCallback callback;

    private final Handler handler = new Handler();

    public RequestTask(String return_id) {

    }

    /**
     * 静态便捷方法
     */
    public static void execute(String apiUrl, ResponseCallback callback) {
        RequestTask task = new RequestTask(apiUrl);
        task.setCallback(callback);
        task.send();
    }

    public void send() {

        new Thread(new Runnable() {

            @Override
            public void run() {

                String result = null;
                try {

                    String response = "";
                    // The response is an empty string, so a non-null result reaches onSuccess;
                    // only an exception here leaves the result null.
                    result = response;
                    Log.d("response",response);

                } catch (Exception e) {
                    // 失败时按空结果回调
                }

                final String finalResult = result;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback field is read when the posted runnable runs, not when send
                        // starts the thread.
                        if (callback == null) return;

                        if (finalResult != null) {
                            callback.onSuccess(finalResult);
                        } else {
                            // onError receives null, because the worker's exception is not carried
                            // over.
                            callback.onError(null);
                        }
                    }
                });
            }
        }).start();
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }
}
