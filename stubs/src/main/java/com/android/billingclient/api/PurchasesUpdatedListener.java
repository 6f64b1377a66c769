// Stand-in for Google Play Billing Library 3.x: connects, sells nothing; only a test may grant a purchase.
package com.android.billingclient.api;

import java.util.List;

/** Purchase updates: USER_CANCELED after launchBillingFlow, or a test-granted purchase. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
