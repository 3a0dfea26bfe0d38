/*
 * Keeps one binding to the service named by ClientManager and matches replies to requests.
 * ClientManager hands each request to sendRequest, which binds on the first one and queues it.
 * Once connected, queued requests are handed to the scheduler for sending, then wait in
 * pendingRequests until handleReply, timeoutRequest or fail removes them. A client in state 3 or 4
 * refuses new requests, so ClientManager builds a fresh one. The methods shown here hold this
 * object's lock whenever they touch state, queue or pendingRequests.
 */
package ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * One connection to the service. state: 0 idle, 1 binding, 2 connected, 3 unbinding, 4 failed.
 * Requests wait in queue until the service is connected, then wait in pendingRequests, by id,
 * until their reply arrives on messenger.
 */
final class MessengerIpcClient implements ServiceConnection {
    int state = 0;
    /**
     * Replies arrive on the main looper and are handled by handleReply.
     */
    final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this::handleReply));
    MessengerWrapper service;
    final Queue<IpcRequest<?>> queue = new ArrayDeque<>();
    /**
     * Keyed by request id, which the reply carries back in arg1.
     */
    final SparseArray<IpcRequest<?>> pendingRequests = new SparseArray<>();
    final ClientManager clientManager;

    MessengerIpcClient(ClientManager clientManager) {
        this.clientManager = clientManager;
    }

    /** Queues the request; false when this connection can no longer take it. */
    synchronized boolean sendRequest(IpcRequest<?> request) {
        switch (state) {
            // The request is queued before binding so that, if bindService fails, fail reaches it
            // through the queue and its result fails with code 0; true is still returned because
            // the request has been dealt with.
            case 0:
                queue.add(request);
                state = 1;
                if (!clientManager.context.bindService(clientManager.serviceIntent, this, Context.BIND_AUTO_CREATE)) {
                    fail(0, "Unable to bind to service");
                }
                return true;
            case 1:
                queue.add(request);
                return true;
            // When connected, the queue is drained on the scheduler rather than on the caller's
            // thread.
            case 2:
                queue.add(request);
                sendQueued();
                return true;
            // States 3 and 4 take nothing new; ClientManager then replaces this client.
            default:
                return false;
        }
    }

    void sendQueued() {
        clientManager.scheduler.execute(new SendQueueRunner(this));
    }

    /** Fails every waiting request with the code and message, and drops the connection. */
    synchronized void fail(int code, String message) {
        // Repeated calls do nothing, so each request fails at most once.
        if (state == 4) {
            return;
        }
        // Only states 1 and 2 hold a binding to release; in state 3 it has already been released.
        if (state == 1 || state == 2) {
            clientManager.context.unbindService(this);
        }
        state = 4;
        IpcException e = new IpcException(code, message);
        for (IpcRequest<?> request : queue) {
            request.fail(e);
        }
        queue.clear();
        for (int i = 0; i < pendingRequests.size(); i++) {
            pendingRequests.valueAt(i).fail(e);
        }
        pendingRequests.clear();
    }

    /** Unbinds once nothing is queued or waiting for a reply. */
    synchronized void stopIfIdle() {
        if (state == 2 && queue.isEmpty() && pendingRequests.size() == 0) {
            state = 3;
            clientManager.context.unbindService(this);
        }
    }

    synchronized void timeoutRequest(int requestId) {
        IpcRequest<?> request = pendingRequests.get(requestId);
        if (request != null) {
            pendingRequests.remove(requestId);
            request.fail(new IpcException(3, "Timed out waiting for response"));
            stopIfIdle();
        }
    }

    private boolean handleReply(Message message) {
        IpcRequest<?> request;
        synchronized (this) {
            // A reply for an id that has already timed out or failed finds nothing and is dropped.
            request = pendingRequests.get(message.arg1);
            if (request == null) {
                return true;
            }
            pendingRequests.remove(message.arg1);
            // The request is removed and the idle check made under the lock, but the request is
            // completed after the lock is released, so code run on completion does not run under
            // this client's lock.
            stopIfIdle();
        }
        Bundle data = message.getData();
        // A reply flagged "unsupported" fails the request with code 4 instead of being handed to
        // the request.
        if (data.getBoolean("unsupported", false)) {
            request.fail(new IpcException(4, "Not supported by the service"));
        } else {
            request.handleResponse(data);
        }
        return true;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        clientManager.scheduler.execute(new ServiceConnectedRunnable(this, binder));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        clientManager.scheduler.execute(new ServiceDisconnectedRunnable(this));
    }
}
