// Stand-in for the AdMob SDK (legacy play-services-ads API): loads no ads (a test may give one rewarded video).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/** SDK entry point. Initialising does nothing; the rewarded video instance loads nothing unless a test fills it. */
public final class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    /** One shared instance, as callers expect; each setRewardedVideoAdListener replaces the last. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new NoFillRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    /**
     * TEST-ONLY HOOK. Never call this from app code. Gives the shared rewarded video instance one
     * video: isLoaded turns true, its loads report onRewardedVideoAdLoaded, and show() plays it
     * through on the main looper (opened, started, onRewarded, completed, closed), which uses it up.
     */
    public static void fillRewardedVideoForTest() {
        ((NoFillRewardedVideoAd) getRewardedVideoAdInstance(null)).loaded = true;
    }

    private static final class NoFillRewardedVideoAd implements RewardedVideoAd {
        private static final long NO_FILL_DELAY_MS = 1000;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && loaded) {
                        listener.onRewardedVideoAdLoaded();
                    } else if (listener != null) {
                        listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                }
            }, NO_FILL_DELAY_MS);
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            final RewardedVideoAdListener shown = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    shown.onRewardedVideoAdOpened();
                    shown.onRewardedVideoStarted();
                    shown.onRewarded(new RewardItem() {
                    });
                    shown.onRewardedVideoCompleted();
                    shown.onRewardedVideoAdClosed();
                }
            });
        }
    }
}
