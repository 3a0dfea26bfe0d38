/*
 * Tests a client manager that binds to a service by intent and exchanges Messenger messages with
 * it. Robolectric's shadow application maps a component name to a binder: here the binder of a
 * local Messenger whose handler runs on the main looper. The test first sends a two-way request
 * and checks the upper-cased echo. It then sends a one-way request whose reply has no ack, which
 * must fail. Last, it binds to a component mapped to a null binder, which must also fail.
 */
package ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessengerIpcClientTest {

    /** A local service: what 1 echoes "text" upper-cased, what 2 answers without the "ack". */
    private final Messenger service = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
        Bundle sent = msg.getData();
        Bundle reply = new Bundle();
        // For any what other than 1 the reply bundle stays empty.
        if (msg.what == 1) {
            Bundle data = new Bundle();
            // The handler expects the payload nested under "data"; if it is missing, getBundle
            // gives null and this line throws on the main looper.
            data.putString("text", sent.getBundle("data").getString("text").toUpperCase());
            reply.putBundle("data", data);
        }
        Message answer = Message.obtain();
        // arg1 goes back unchanged, so whatever value the client put there returns with the
        // answer.
        answer.arg1 = msg.arg1;
        answer.setData(reply);
        try {
            // replyTo is the client's own Messenger, taken from the request; without it there is
            // nowhere to answer.
            msg.replyTo.send(answer);
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
        // Returning true marks the message as handled by this callback.
        return true;
    }));

    /**
     * Idles the main looper so the service handler and posted replies run, sleeping 10 ms per
     * round for up to 200 rounds (about two seconds); if the future is still not done, get() then
     * blocks; a failed future surfaces as ExecutionException.
     */
    private static <T> T await(CompletableFuture<T> future) throws Exception {
        for (int i = 0; i < 200 && !future.isDone(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return future.get();
    }

    @Test
    public void requestsAreAnsweredByTheBoundServiceOrFail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, "test.EchoService");
        // bindService for this component now connects in-process to the local messenger's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.getBinder());
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        ClientManager manager = new ClientManager(app, scheduler, new Intent().setComponent(name));

        Bundle data = new Bundle();
        data.putString("text", "hello");
        assertEquals("HELLO", await(manager.sendRequest(1, data)).getString("text"));

        try {
            await(manager.sendOneWay(2, new Bundle()));
            fail("a reply without ack must fail");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof IpcException);
            assertEquals("Invalid response to one way request", e.getCause().getMessage());
        }

        ComponentName missing = new ComponentName(app, "test.NoService");
        // A null binder for this name makes the bind yield no service.
        shadowOf(app).setComponentNameAndServiceForBindService(missing, null);
        try {
            await(new ClientManager(app, scheduler, new Intent().setComponent(missing)).sendRequest(1, data));
            fail("a null binder must fail");
        } catch (ExecutionException e) {
            assertEquals("Null service connection", e.getCause().getMessage());
        }
        // Stops the scheduler thread; an earlier failed assertion skips this line.
        scheduler.shutdownNow();
    }
}
