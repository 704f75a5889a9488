// Stand-in for the Google Play Billing library (com.android.billingclient, 1.x API).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of one product, read from the store's JSON.
 */
public class SkuDetails {
    private final JSONObject parsedJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        parsedJson = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }
}
