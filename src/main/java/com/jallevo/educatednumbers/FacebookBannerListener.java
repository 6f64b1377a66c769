/*
 * Listens to one Facebook banner created by AdsManager.showFacebookBanner, keeping the manager and
 * target layout so an error can be replayed on the UI thread through FacebookBannerErrorRunnable.
 * Loads are only logged, and clicks and impressions are ignored.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.widget.LinearLayout;

import com.facebook.ads.AdError;

class FacebookBannerListener implements com.facebook.ads.AdListener {
    final AdsManager adsManager;
    final LinearLayout layout;

    FacebookBannerListener(AdsManager mAdsManagerFB, LinearLayout layout) {
        adsManager = mAdsManagerFB;
        this.layout = layout;
    }


    @Override
    public void onAdLoaded(com.facebook.ads.Ad banner) {
        AppUtils.logDebug("smartNumbers-ads", "Facebook banner shown");
    }

    /**
     * The cast needs the manager's context to be an Activity, and the error is passed along for
     * its message.
     */
    @Override
    public void onError(com.facebook.ads.Ad banner, AdError error) {
        ((Activity) adsManager.context).runOnUiThread(new FacebookBannerErrorRunnable(this, error));
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad banner) {
        return;
    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad banner) {
        return;
    }
}
