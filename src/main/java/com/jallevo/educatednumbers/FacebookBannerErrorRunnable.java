/*
 * Runs on the UI thread after a Facebook banner error. It destroys the manager's current Facebook
 * banner, empties the listener's layout and requests a replacement through showBanner named
 * "Facebook", which stamps that failure and rotates onward.
 */
package com.jallevo.educatednumbers;

import com.facebook.ads.AdError;

class FacebookBannerErrorRunnable implements Runnable {
    final FacebookBannerListener listener;
    final com.facebook.ads.AdError error;

    FacebookBannerErrorRunnable(FacebookBannerListener mAdsManagerFB, AdError error) {
        this.listener = mAdsManagerFB;
        this.error = error;
    }

    @Override
    public void run() {
        try {
            // This is the latest banner stored in AdsManager.facebookBanner, not necessarily the
            // one in this layout; exceptions are logged so the retry still runs.
            listener.adsManager.facebookBanner.destroy();
        } catch (NullPointerException e) {
            AppUtils.logDebug("smartNumbers-ads", e.toString());
        } catch (Exception e) {
            AppUtils.logDebug("smartNumbers-ads", e.toString());
        }
        listener.layout.removeAllViews();
        AppUtils.pauseAndLog(350, "smartNumbers-ads", "Facebook banner error:" + error.getErrorMessage());
        listener.adsManager.showBanner("Facebook", listener.layout);
    }
}
