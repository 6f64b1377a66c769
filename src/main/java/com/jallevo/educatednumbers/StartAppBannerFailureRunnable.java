/*
 * After a StartApp banner fails, empties its layout and asks showBanner for a replacement named
 * "StartApp", which stamps that failure; no view is destroyed first.
 */
package com.jallevo.educatednumbers;

class StartAppBannerFailureRunnable implements Runnable {
    final StartAppBannerListener listener;

    StartAppBannerFailureRunnable(StartAppBannerListener mAdsManagerStartApp) {
        this.listener = mAdsManagerStartApp;
    }

    @Override
    public void run() {
        listener.layout.removeAllViews();
        AppUtils.pauseAndLog(350, "smartNumbers-ads", "StartApp banner error");
        listener.adsManager.showBanner("StartApp", listener.layout);
    }
}
