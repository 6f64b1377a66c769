/*
 * Listens to one StartApp banner created in AdsManager.showStartAppBanner, holding the manager and
 * layout. A failed load is posted to the UI thread as StartAppBannerFailureRunnable, receipt is
 * logged, and impressions and clicks are ignored.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

class StartAppBannerListener implements com.startapp.sdk.ads.banner.BannerListener {
    final AdsManager adsManager;
    final LinearLayout layout;

    StartAppBannerListener(AdsManager mAdsManagerStartApp, LinearLayout layout) {
        adsManager = mAdsManagerStartApp;
        this.layout = layout;
    }

    /**
     * runOnUiThread needs the manager's context cast to Activity, so it must be one.
     */
    @Override
    public void onFailedToReceiveAd(View banner) {
        ((Activity) adsManager.context).runOnUiThread(new StartAppBannerFailureRunnable(this));
    }

    @Override
    public void onReceiveAd(View banner) {
        AppUtils.logDebug("smartNumbers-ads", "StartApp banner received");
    }

    @Override
    public void onImpression(View banner) {
        return;
    }

    @Override
    public void onClick(View banner) {
        return;
    }
}
