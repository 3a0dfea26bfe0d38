package ipc;

import android.os.Bundle;

import java.util.concurrent.CompletableFuture;

/**
 * One request to the remote service: an id that the reply carries back, the message type and the
 * data. Its result is completed by the reply, or failed with an IpcException.
 */
abstract class IpcRequest<T> {
    final int requestId;
    final int messageType;
    final Bundle data;
    final CompletableFuture<T> result = new CompletableFuture<>();

    IpcRequest(int requestId, int messageType, Bundle data) {
        this.requestId = requestId;
        this.messageType = messageType;
        this.data = data;
    }

    abstract void handleResponse(Bundle bundle);

    abstract boolean isOneWay();

    void complete(T value) {
        result.complete(value);
    }

    void fail(IpcException e) {
        result.completeExceptionally(e);
    }

    @Override
    public String toString() {
        return "Request { what=" + messageType + " id=" + requestId + " oneWay=" + isOneWay() + "}";
    }
}
