// Stand-in for the Google Play Billing library (com.android.billingclient, 1.x API).
package com.android.billingclient.api;

/**
 * Told when the connection to the store is set up or lost.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(@BillingClient.BillingResponse int responseCode);

    void onBillingServiceDisconnected();
}
