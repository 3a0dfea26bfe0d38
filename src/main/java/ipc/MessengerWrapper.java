/*
 * Turns a service binder into a Messenger for sending messages, but only after checking that the
 * binder really is a Messenger.
 */
package ipc;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/** The bound service's Messenger; a binder of any other interface is refused. */
final class MessengerWrapper {
    private final Messenger messenger;

    MessengerWrapper(IBinder binder) throws RemoteException {
        String descriptor = binder.getInterfaceDescriptor();
        // Throwing RemoteException lets a wrong binder be handled like any failed remote call;
        // getInterfaceDescriptor can throw it too.
        if (!"android.os.IMessenger".equals(descriptor)) {
            throw new RemoteException("Invalid interface descriptor: " + descriptor);
        }
        messenger = new Messenger(binder);
    }

    void send(Message message) throws RemoteException {
        messenger.send(message);
    }
}
