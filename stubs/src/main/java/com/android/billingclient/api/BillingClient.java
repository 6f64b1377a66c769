// Stand-in for Google Play Billing Library 3.x: connects, sells nothing; only a test may grant a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A billing client that always connects and never takes money.
 *
 * <ul>
 * <li>startConnection reports OK.</li>
 * <li>querySkuDetailsAsync answers OK with one SkuDetails for each SKU asked for.</li>
 * <li>queryPurchases("inapp") lists only purchases granted by {@link #grantPurchaseForTest};
 * without that, the user owns nothing.</li>
 * <li>launchBillingFlow answers USER_CANCELED, both as its return value and through the
 * PurchasesUpdatedListener.</li>
 * <li>acknowledgePurchase answers OK; later queries report the purchase as acknowledged.</li>
 * </ul>
 *
 * Listeners are called on the main looper, after the call that triggers them has returned.
 */
public class BillingClient {
    private static final String INAPP = "inapp";

    /** Granted SKUs, in grant order, mapped to whether they have been acknowledged. */
    private static final Map<String, Boolean> grantedSkus = new LinkedHashMap<String, Boolean>();
    private static final List<BillingClient> connectedClients = new ArrayList<BillingClient>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds with no listener and without enablePendingPurchases, unlike the real library,
         * whose build() throws in either case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * TEST-ONLY HOOK. Never call this from app code. Records {@code sku} as bought ("inapp",
     * PURCHASED, not yet acknowledged) for the rest of the process: every later queryPurchases
     * lists it, and each connected client's PurchasesUpdatedListener is told about it (OK, on
     * the main looper). Purchase token: "test-purchase-token-" + sku.
     */
    public static void grantPurchaseForTest(String sku) {
        final List<BillingClient> clients;
        final Purchase purchase;
        synchronized (BillingClient.class) {
            if (!grantedSkus.containsKey(sku)) {
                grantedSkus.put(sku, Boolean.FALSE);
            }
            purchase = purchaseOf(sku, grantedSkus.get(sku));
            clients = new ArrayList<BillingClient>(connectedClients);
        }
        for (final BillingClient client : clients) {
            if (client.purchasesUpdatedListener != null) {
                client.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        client.purchasesUpdatedListener.onPurchasesUpdated(
                                ok(), Collections.singletonList(purchase));
                    }
                });
            }
        }
    }

    /**
     * TEST-ONLY HOOK. Never call this from app code. Forgets every purchase grantPurchaseForTest
     * made, so a later test starts from a user who owns nothing.
     */
    public static synchronized void revokePurchasesForTest() {
        grantedSkus.clear();
    }

    /**
     * Never calls onBillingServiceDisconnected, unlike the real library, which does when the
     * service connection drops.
     */
    public void startConnection(final BillingClientStateListener listener) {
        synchronized (BillingClient.class) {
            if (!connectedClients.contains(this)) {
                connectedClients.add(this);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(ok());
            }
        });
    }

    public void endConnection() {
        synchronized (BillingClient.class) {
            connectedClients.remove(this);
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<SkuDetails>();
        // Makes details for any SKU asked for; the real library returns only products set up in
        // the Play Console.
        for (String sku : params.skusList) {
            details.add(new SkuDetails(sku));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(ok(), details);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<Purchase>();
        if (INAPP.equals(skuType)) {
            synchronized (BillingClient.class) {
                for (Map.Entry<String, Boolean> granted : grantedSkus.entrySet()) {
                    purchases.add(purchaseOf(granted.getKey(), granted.getValue()));
                }
            }
        }
        return new Purchase.PurchasesResult(purchases);
    }

    /** Nothing is bought: the flow answers USER_CANCELED. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The real library returns OK here once the flow opens and reports the outcome only
        // through the listener.
        final BillingResult canceled = new BillingResult(BillingResponseCode.USER_CANCELED, "Stand-in: purchase flow cancelled");
        if (purchasesUpdatedListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    purchasesUpdatedListener.onPurchasesUpdated(canceled, null);
                }
            });
        }
        return canceled;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        synchronized (BillingClient.class) {
            for (Map.Entry<String, Boolean> granted : grantedSkus.entrySet()) {
                if (tokenOf(granted.getKey()).equals(params.purchaseToken)) {
                    granted.setValue(Boolean.TRUE);
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(ok());
            }
        });
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static String tokenOf(String sku) {
        return "test-purchase-token-" + sku;
    }

    private static Purchase purchaseOf(String sku, boolean acknowledged) {
        return new Purchase(sku, tokenOf(sku), Purchase.PurchaseState.PURCHASED, acknowledged);
    }
}
