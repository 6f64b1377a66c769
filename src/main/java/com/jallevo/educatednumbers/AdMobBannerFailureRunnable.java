/*
 * Runs on the UI thread after an AdMob banner fails to load. It tears down the failed view,
 * empties its layout and asks AdsManager.showBanner for a replacement, naming AdMob so the
 * rotation stamps AdMob as failed and moves past it.
 */
package com.jallevo.educatednumbers;

import android.view.View;

class AdMobBannerFailureRunnable implements Runnable {
    final AdMobBannerListener listener;

    AdMobBannerFailureRunnable(AdMobBannerListener mAdsManagerAdmob) {
        this.listener = mAdsManagerAdmob;
    }

    @Override
    public void run() {
        // Exceptions from destroying or hiding the view are only logged, so clearing the layout
        // and requesting a replacement still follow.
        try {
            listener.adView.destroy();
            listener.adView.setVisibility(View.GONE);
        } catch (NullPointerException e) {
            AppUtils.logDebug("smartNumbers-ads", e.toString());
        } catch (Exception e) {
            AppUtils.logDebug("smartNumbers-ads", e.toString());
        }
        listener.layout.removeAllViews();
        AppUtils.pauseAndLog(350, "smartNumbers-ads", "Admob banner failed to show");
        listener.adsManager.showBanner("AdMob", listener.layout);
    }
}
