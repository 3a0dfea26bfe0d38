// Stand-in for Google Play Billing's SkuDetailsParams (the billing service can't be had here).
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    final List<String> skus;
    final String type;

    private SkuDetailsParams(Builder builder) {
        skus = builder.skus;
        type = builder.type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** TestBillActivity's name for newBuilder. */
    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        private List<String> skus;
        private String type;

        public Builder setSkusList(List<String> skus) {
            this.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(this);
        }

        /** TestBillActivity's name for build. */
        public SkuDetailsParams a() {
            return build();
        }
    }
}
