/*
 * Checks that RequestTask hands its result to the callback on the main looper's thread.
 */
package net.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestTaskTest {

    @Test
    public void resultIsDeliveredOnTheCallersThread() throws Exception {
        List<String> results = new ArrayList<>();
        // The expected "main:" means onSuccess with an empty response on the main thread; a call
        // off that thread adds "worker", and a failure adds "error".
        RequestTask.execute("https://api.example/items", new RequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                results.add(Thread.currentThread() == Looper.getMainLooper().getThread() ? "main:" + response : "worker");
            }

            @Override
            public void onError(Exception e) {
                results.add("error");
            }
        });
        // Up to 100 rounds of 10 ms sleep and main-looper idling, stopping once any callback has
        // run.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("main:"), results);
    }
}
