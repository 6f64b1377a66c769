// Stand-in for Google Play Billing Library 3.x: connects, sells nothing; only a test may grant a purchase.
package com.android.billingclient.api;

/** A product as the stand-in knows it: its SKU. */
public final class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
