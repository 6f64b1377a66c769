// Stand-in for the Facebook Audience Network SDK: loads no ads.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial that never loads. A load reports AdError.NO_FILL to the configured listener
 * later, on the main looper; back-to-back loadAd calls make one report.
 */
public class InterstitialAd implements Ad {
    private static final long NO_FILL_DELAY_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener adListener;
    private boolean loadPending;

    /**
     * Ignores the placement ID; the real ad loads for that placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        if (config.adListener != null) {
            adListener = config.adListener;
        }
        loadAd();
    }

    public void loadAd() {
        if (loadPending) {
            return;
        }
        loadPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPending = false;
                if (adListener != null) {
                    adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        }, NO_FILL_DELAY_MS);
    }

    /** Always false: nothing is ever loaded. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows nothing and returns false. */
    public boolean show() {
        return false;
    }

    public static final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener adListener;

        InterstitialAdLoadConfigBuilder() {
        }

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.adListener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(adListener);
        }
    }

    public static final class InterstitialLoadAdConfig {
        final InterstitialAdListener adListener;

        InterstitialLoadAdConfig(InterstitialAdListener adListener) {
            this.adListener = adListener;
        }
    }
}
