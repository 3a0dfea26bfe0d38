/*
 * Scheduled by SendQueueRunner 30 seconds after it dispatches a request; when run it asks the
 * client to time out that request by its id.
 */
package ipc;

/**
 * Runnable which times out a given request.
 */
final class RequestTimeoutRunnable implements Runnable {
    private final MessengerIpcClient client;
    private final IpcRequest<?> request;

    RequestTimeoutRunnable(MessengerIpcClient client, IpcRequest<?> request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void run() {
        this.client.timeoutRequest(this.request.requestId);
    }
}
