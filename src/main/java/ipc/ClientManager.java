package ipc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Sends requests to the service that serviceIntent binds, through one connection at a time.
 * Requests are sent on the scheduler, which also times them out.
 */
public final class ClientManager {
    final Context context;
    final ScheduledExecutorService scheduler;
    final Intent serviceIntent;
    private MessengerIpcClient client;
    private int nextRequestId;

    public ClientManager(Context context, ScheduledExecutorService scheduler, Intent serviceIntent) {
        this.context = context.getApplicationContext();
        this.scheduler = scheduler;
        this.serviceIntent = serviceIntent;
    }

    /** Sends data as message what; the result is the reply's "data" bundle. */
    public CompletableFuture<Bundle> sendRequest(int what, Bundle data) {
        return send(new BundleRequest(nextId(), what, data));
    }

    /** Sends data as message what; the result completes when the service acknowledges it. */
    public CompletableFuture<Void> sendOneWay(int what, Bundle data) {
        return send(new OneWayRequest(nextId(), what, data));
    }

    private synchronized int nextId() {
        return nextRequestId++;
    }

    private synchronized <T> CompletableFuture<T> send(IpcRequest<T> request) {
        if (client == null || !client.sendRequest(request)) {
            client = new MessengerIpcClient(this);
            client.sendRequest(request);
        }
        return request.result;
    }
}
