// Stand-in for the Google Play Billing library (com.android.billingclient, 1.x API).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Which SKUs of which type to ask the store about.
 */
public class SkuDetailsParams {
    /**
     * Holds a store query's SKU type and a copy of its id list, both set through its Builder.
     */
    private String skuType;
    private List<String> skusList;

    private SkuDetailsParams() {
    }

    public String getSkuType() {
        return skuType;
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            params.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(@BillingClient.SkuType String type) {
            params.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
