// Stand-in for Google Play Billing's BillingResult (the billing service can't be had here).
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** 0 OK, 1 user canceled, other values an error. */
    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    /** TestBillActivity's name for getResponseCode. */
    public int b() {
        return responseCode;
    }
}
