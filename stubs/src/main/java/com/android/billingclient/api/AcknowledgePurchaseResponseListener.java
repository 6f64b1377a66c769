// Stand-in for Google Play Billing Library 3.x: connects, sells nothing; only a test may grant a purchase.
package com.android.billingclient.api;

/** Answer to acknowledgePurchase. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
