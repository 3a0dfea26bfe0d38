/*
 * Drains the client's queue while the client's state is 2. For each request it registers the
 * request in pendingRequests, schedules a 30-second timeout and sends a Message to the service.
 */
package ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * Runnable which sends the queued requests to the service.
 */
final class SendQueueRunner implements Runnable {
    private final MessengerIpcClient client;

    SendQueueRunner(MessengerIpcClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        MessengerIpcClient messengerIpcClient = this.client;
        while (true) {
            IpcRequest<?> next;
            synchronized (messengerIpcClient) {
                int state = messengerIpcClient.state;
                // Each pass rechecks the state under the lock, so a fail during a send stops the
                // loop at the next pass. An empty queue calls stopIfIdle before returning.
                if (state != 2) {
                    return;
                }
                if (messengerIpcClient.queue.isEmpty()) {
                    messengerIpcClient.stopIfIdle();
                    return;
                }
                next = messengerIpcClient.queue.poll();
                // The request is registered and its timeout scheduled before the send, so a reply
                // or a timeout can find it by requestId.
                messengerIpcClient.pendingRequests.put(next.requestId, next);
                messengerIpcClient.clientManager.scheduler.schedule(
                        new RequestTimeoutRunnable(messengerIpcClient, next), 30, TimeUnit.SECONDS);
            }

            // Level 3 is Log.DEBUG.
            if (Log.isLoggable("MessengerIpcClient", 3)) {
                String valueOf = String.valueOf(next);
                StringBuilder sb = new StringBuilder(valueOf.length() + 8);
                sb.append("Sending ");
                sb.append(valueOf);
                Log.d("MessengerIpcClient", sb.toString());
            }
            Context context = messengerIpcClient.clientManager.context;
            Messenger messenger = messengerIpcClient.messenger;
            // what carries the request type and arg1 carries the id. replyTo is the client's
            // messenger, and the bundle carries the oneWay flag, this package's name and the
            // request data. The send runs outside the lock.
            Message obtain = Message.obtain();
            obtain.what = next.messageType;
            obtain.arg1 = next.requestId;
            obtain.replyTo = messenger;
            Bundle bundle = new Bundle();
            bundle.putBoolean("oneWay", next.isOneWay());
            bundle.putString("pkg", context.getPackageName());
            bundle.putBundle("data", next.data);
            obtain.setData(bundle);
            try {
                messengerIpcClient.service.send(obtain);
            } catch (RemoteException e) {
                String message = e.getMessage();
                messengerIpcClient.fail(2, message);
            }
        }
    }
}
