/*
 * Reports a lost service connection by calling the client's fail with code 2 and the message
 * "Service disconnected".
 */
package ipc;

/**
 * Runnable which is executed on service disconnection.
 */
final class ServiceDisconnectedRunnable implements Runnable {
    private final MessengerIpcClient client;

    ServiceDisconnectedRunnable(MessengerIpcClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        MessengerIpcClient messengerIpcClient = this.client;
        messengerIpcClient.fail(2, "Service disconnected");
    }
}
