// Stand-in for Google Play Billing's BillingFlowParams (the billing service can't be had here).
package com.android.billingclient.api;

public class BillingFlowParams {
    final SkuDetails skuDetails;
    final String obfuscatedAccountId;

    private BillingFlowParams(Builder builder) {
        skuDetails = builder.skuDetails;
        obfuscatedAccountId = builder.obfuscatedAccountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** TestBillActivity's name for newBuilder. */
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;
        private String obfuscatedAccountId;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /** TestBillActivity's name for setObfuscatedAccountId. */
        public Builder b(String accountId) {
            this.obfuscatedAccountId = accountId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(this);
        }

        /** TestBillActivity's name for build. */
        public BillingFlowParams a() {
            return build();
        }
    }
}
