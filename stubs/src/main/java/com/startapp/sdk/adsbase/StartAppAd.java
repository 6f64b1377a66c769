// Stand-in for the StartApp (Start.io) SDK: loads no ads.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

/** An interstitial or rewarded video that never loads: loadAd reports failure on the main looper. */
public class StartAppAd extends Ad {
    private static final long NO_FILL_DELAY_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public enum AdMode {
        OFFERWALL,
        REWARDED_VIDEO
    }

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    /**
     * Dropped here; StartApp calls it when a rewarded video completes.
     */
    public void setVideoListener(VideoListener listener) {
    }

    public void loadAd(AdMode adMode, final AdEventListener listener) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(StartAppAd.this);
                }
            }
        }, NO_FILL_DELAY_MS);
    }

    /** Always false: nothing is ever loaded. */
    public boolean isReady() {
        return false;
    }

    /** Shows nothing and returns false. */
    public boolean showAd() {
        return false;
    }
}
