/*
 * Wraps a Play Billing client for one-time ("inapp") products and reports results to a
 * PurchaseScreenCallbacks listener. startConnection must run first, because it builds the client
 * that the other methods use. When setup succeeds, it loads product details asynchronously into
 * skuDetailsList and reads existing purchases. Those purchases, and any new ones reported by the
 * purchases-updated listener, go through handlePurchases. It acknowledges each purchased item that
 * is not yet acknowledged and passes the purchased SKUs to the listener. launchPurchaseFlow can
 * only start a purchase once the product details have arrived.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {

    /**
     * Must be an Activity when launchPurchaseFlow is used, since it is cast to start the billing
     * flow.
     */
    private Context context;
    private PurchaseScreenCallbacks listener;
    private BillingClient billingClient;
    /**
     * Null until the asynchronous details query returns a non-empty OK result.
     */
    private List<SkuDetails> skuDetailsList;

    public BillingManager(Context context, PurchaseScreenCallbacks listener) {
        this.context = context;
        this.listener = listener;
    }

    private void handlePurchases(List<Purchase> purchases) {//handle a result from querying of purchases and report an updated list to the UI possibly due to a new purchase.
        String[] itemSkus;
        // Only PURCHASED entries count; pending ones are skipped and not acknowledged. For
        // example, three purchases with one pending and two purchased, one of them unacknowledged,
        // yield a two-SKU array and one acknowledge call.
        if (purchases != null && purchases.size() > 0) {
            int skusSize = purchases.size();
            List<String> purchasedSkus = new ArrayList<String>();
            for (int idx = 0; idx < skusSize; idx++) {
                if (purchases.get(idx).getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                purchasedSkus.add(purchases.get(idx).getSku());
                //acknowledge the purchase if it is purchased and not yet acknowledged
                if (!purchases.get(idx).isAcknowledged()) {
                    AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                    builder.setPurchaseToken(purchases.get(idx).getPurchaseToken());
                    AcknowledgePurchaseParams acknowledgeParams = builder.build();
                    AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener(){
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult result) {
                            Log.d("IAB buyItem", "item has been acknowledged");
                        }
                    };
                    billingClient.acknowledgePurchase(acknowledgeParams, listener);
                }
            }
            // A null or empty input, or one with no completed purchases, reports null instead of
            // an empty array.
            itemSkus = purchasedSkus.isEmpty() ? null : purchasedSkus.toArray(new String[0]);
        } else {
            itemSkus = null;
        }
        //inform the UI what product options are still available
        listener.setOptions(itemSkus);
    }

    public void launchPurchaseFlow(String sku) {
        SkuDetails productInfo = null;
        if (skuDetailsList != null) {
            // Looks through the entire list without stopping at the first match. Before the
            // details query has finished, nothing matches and the not-found toast is shown.
            for (SkuDetails details : skuDetailsList) {
                if (details.getSku().equals(sku)) {
                    productInfo = details;
                }
            }
        }
        if (productInfo != null) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(productInfo);
            BillingFlowParams flowParams = builder.build();
            billingClient.launchBillingFlow(((Activity) context), flowParams);
        } else {
            Log.d("IAB buyItem", "User selected sku not found in the list");
            Context context = this.context;
            Toast.makeText(context, context.getResources().getString(StringIds.skuNotFound), Toast.LENGTH_LONG).show();
        }
    }

    public void endConnection() {
        billingClient.endConnection();
    }

    public void startConnection() {

        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.enablePendingPurchases();
        builder.setListener(new PurchasesUpdatedListener(){
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // Cancelled, failed or empty updates are ignored, so the options shown to the user
                // stay as they were.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
                    handlePurchases(purchases);
                }
            }
        });
        billingClient = builder.build();

        // Setup finishes asynchronously. On success, ads are made visible, the product details are
        // requested, and current purchases are reported; on failure, ads are hidden.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("IAB startSetup", "SUCCESS setting up In-app Billing: " + billingResult.getDebugMessage());
                    listener.setAdsVisible(true);
                    BillingClient client = billingClient;
                    SkuDetailsParams.Builder queryParams = SkuDetailsParams.newBuilder();
                    // Asks for details of every feature key that DrawGame provides.
                    queryParams.setSkusList(DrawGame.FeatureKeys.getFeatureKeys());
                    queryParams.setType("inapp");
                    client.querySkuDetailsAsync(queryParams.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            // A failed or empty response leaves any previously loaded list in
                            // place.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                                skuDetailsList = list;
                            }
                        }
                    });
                    // Returns the locally cached purchases directly rather than through a
                    // callback, so the options are reported before the details query may have
                    // finished.
                    Purchase.PurchasesResult purchase = billingClient.queryPurchases("inapp");
                    handlePurchases(purchase.getPurchasesList());
                } else {
                    Log.d("IAB startSetup", "Problem setting up In-app Billing: " + billingResult.getDebugMessage());
                    listener.setAdsVisible(false);
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
