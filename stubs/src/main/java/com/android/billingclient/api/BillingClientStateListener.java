// Stand-in for Google Play Billing Library 3.x: connects, sells nothing; only a test may grant a purchase.
package com.android.billingclient.api;

/** Connection events. The stand-in always reports a successful setup. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
