// Stand-in for the Google Play Billing library (com.android.billingclient, 1.x API).
package com.android.billingclient.api;

/**
 * Told how consuming a purchase ended.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(@BillingClient.BillingResponse int responseCode, String purchaseToken);
}
