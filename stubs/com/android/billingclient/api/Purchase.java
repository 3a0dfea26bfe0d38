// Stand-in for Google Play Billing's Purchase (the billing service can't be had here).
package com.android.billingclient.api;

public class Purchase {
    private final String purchaseToken;
    private final int purchaseState;
    boolean acknowledged;

    /** purchaseState: 0 unspecified, 1 purchased, 2 pending. */
    public Purchase(String purchaseToken, int purchaseState, boolean acknowledged) {
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** TestBillActivity's names: b() state, c() token, e() acknowledged. */
    public int b() {
        return purchaseState;
    }

    public String c() {
        return purchaseToken;
    }

    public boolean e() {
        return acknowledged;
    }
}
