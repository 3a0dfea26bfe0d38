// Stand-in for Google Play Billing's SkuDetails (the billing service can't be had here).
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /** TestBillActivity's name for getSku. */
    public String a() {
        return sku;
    }
}
