/*
 * Runs with the bound service's binder. Under the client's lock it wraps a non-null binder in a
 * MessengerWrapper, sets state 2 and calls sendQueued. It calls fail with code 0 when the binder
 * is null or wrapping it throws RemoteException.
 */
package ipc;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Runnable which is executed when the service connection is established.
 */
final class ServiceConnectedRunnable implements Runnable {
    private final MessengerIpcClient client;
    private final IBinder binder;

    ServiceConnectedRunnable(MessengerIpcClient client, IBinder binder) {
        this.client = client;
        this.binder = binder;
    }

    @Override
    public final void run() {
        MessengerIpcClient messengerIpcClient = this.client;
        IBinder binder = this.binder;
        synchronized (messengerIpcClient) {
            if (binder != null) {
                try {
                    messengerIpcClient.service = new MessengerWrapper(binder);
                    // SendQueueRunner stops unless the state is 2, so the state is set before the
                    // queued requests are sent.
                    messengerIpcClient.state = 2;
                    messengerIpcClient.sendQueued();
                } catch (RemoteException e) {
                    messengerIpcClient.fail(0, e.getMessage());
                }
            } else {
                messengerIpcClient.fail(0, "Null service connection");
            }
        }
    }
}
