/*
 * Completes with the reply's "data" sub-bundle, and with Bundle.EMPTY when that is absent, so the
 * result is never null.
 */
package ipc;

import android.os.Bundle;

/**
 * Request which expects a {@link Bundle} in response.
 */
final class BundleRequest extends IpcRequest<Bundle> {
    BundleRequest(int i, int i2, Bundle bundle) {
        super(i, 1, bundle);
    }

    @Override
    final void handleResponse(Bundle bundle) {
        Bundle bundle2 = bundle.getBundle("data");
        if (bundle2 == null) {
            bundle2 = Bundle.EMPTY;
        }
        complete(bundle2);
    }

    @Override
    final boolean isOneWay() {
        return false;
    }
}
