package ipc;

import android.os.Bundle;

/**
 * Request which expects a receipt for delivery to the remote service, but no
 * data in return.
 */
final class OneWayRequest extends IpcRequest<Void> {
    OneWayRequest(int i, int i2, Bundle bundle) {
        // The second argument is ignored; the message type is always 2.
        super(i, 2, bundle);
    }

    @Override
    final void handleResponse(Bundle bundle) {
        // A reply without "ack" set to true fails with code 4.
        if (bundle.getBoolean("ack", false)) {
            Void result = null;
            complete(result);
            return;
        }
        fail(new IpcException(4, "Invalid response to one way request"));
    }

    @Override
    final boolean isOneWay() {
        return true;
    }
}
