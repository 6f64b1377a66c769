// Stand-in for the Facebook Audience Network SDK: loads no ads.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A rewarded video that never loads. A load reports AdError.NO_FILL to the configured listener
 * later, on the main looper; back-to-back loadAd calls make one report.
 */
public class RewardedVideoAd implements Ad {
    private static final long NO_FILL_DELAY_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener adListener;
    private boolean loadPending;
    private boolean destroyed;

    /**
     * The placement ID is ignored here, whereas the real SDK requests the rewarded video for that
     * placement.
     */
    public RewardedVideoAd(Context context, String placementId) {
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        if (config.adListener != null) {
            adListener = config.adListener;
        }
        loadAd();
    }

    public void loadAd() {
        if (destroyed || loadPending) {
            return;
        }
        loadPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPending = false;
                if (!destroyed && adListener != null) {
                    adListener.onError(RewardedVideoAd.this, AdError.NO_FILL);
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

    public void destroy() {
        destroyed = true;
        loadPending = false;
        handler.removeCallbacksAndMessages(null);
    }

    public static final class RewardedVideoAdLoadConfigBuilder {
        private RewardedVideoAdListener adListener;

        RewardedVideoAdLoadConfigBuilder() {
        }

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.adListener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(adListener);
        }
    }

    public static final class RewardedVideoLoadAdConfig {
        final RewardedVideoAdListener adListener;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener adListener) {
            this.adListener = adListener;
        }
    }
}
