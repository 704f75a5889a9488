// Stand-in for the Google Play Billing library (com.android.billingclient, 1.x API).
package com.android.billingclient.api;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * Told how a purchase flow ended.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, @Nullable List<Purchase> purchases);
}
