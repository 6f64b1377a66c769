/*
 * Watches one AdMob banner created by AdsManager.showAdMobBanner. It holds the manager, that view
 * and its layout, so a failed load can be handed to AdMobBannerFailureRunnable, which reads all
 * three fields.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.widget.LinearLayout;

class AdMobBannerListener extends com.google.android.gms.ads.AdListener {
    final AdsManager adsManager;
    final com.google.android.gms.ads.AdView adView;
    final LinearLayout layout;

    AdMobBannerListener(AdsManager mAdsManagerAdmob, com.google.android.gms.ads.AdView adView, LinearLayout layout) {
        adsManager = mAdsManagerAdmob;
        this.adView = adView;
        this.layout = layout;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AppUtils.logDebug("smartNumbers-ads", "Admob banner loaded");
    }

    /**
     * The failure is moved onto the UI thread before any view is touched, and the cast requires
     * the manager's context to be an Activity.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        ((Activity) adsManager.context).runOnUiThread(new AdMobBannerFailureRunnable(this));
    }
}
