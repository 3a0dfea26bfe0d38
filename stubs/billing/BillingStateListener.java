// Stand-in for Google Play Billing's BillingClientStateListener, under the name the app imports.
package billing;

import com.android.billingclient.api.BillingResult;

public interface BillingStateListener {
    void onSetupFinished(BillingResult billingResult);

    void onDisconnected();
}
