// Stand-in for Google Play Billing's BillingClient (the billing service can't be had here). It answers
// as a store account that bought nothing: the connection succeeds, a product query returns the asked
// SKUs, the purchases query returns none, and a billing flow ends with "user canceled". Only a test's
// own call to addPurchase gives the account a purchase. Answers arrive on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import billing.AcknowledgeParams;
import billing.BillingStateListener;
import billing.ConsumeParams;
import billing.PurchasesUpdatedListener;

public class BillingClient {
    private static final List<Purchase> purchases = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the account now owns this purchase. */
    public static synchronized void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /** For tests only: the account owns nothing again. */
    public static synchronized void clearPurchases() {
        purchases.clear();
    }

    private static synchronized List<Purchase> owned() {
        return new ArrayList<>(purchases);
    }

    private static synchronized Purchase find(String token) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingStateListener stateListener) {
        handler.post(() -> stateListener.onSetupFinished(new BillingResult(0, "")));
    }

    public void endConnection() {
        handler.removeCallbacksAndMessages(null);
    }

    /** TestBillActivity's name for endConnection. */
    public void c() {
        endConnection();
    }

    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(0, "");
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(0, ""), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = owned();
        handler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(0, ""), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> list = owned();
        if (list.isEmpty()) {
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(1, "User canceled"), null));
        } else {
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(0, ""), list));
        }
        return new BillingResult(0, "");
    }

    public void acknowledgePurchase(AcknowledgeParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = find(params.getPurchaseToken());
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        BillingResult result = purchase != null ? new BillingResult(0, "") : new BillingResult(8, "Item not owned");
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = find(params.getPurchaseToken());
        synchronized (BillingClient.class) {
            purchases.remove(purchase);
        }
        BillingResult result = purchase != null ? new BillingResult(0, "") : new BillingResult(8, "Item not owned");
        handler.post(() -> responseListener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }

        /** TestBillActivity's names: b() enablePendingPurchases, a() build. */
        public Builder b() {
            return enablePendingPurchases();
        }

        public BillingClient a() {
            return build();
        }
    }
}
