// Stand-in for the AdMob SDK (legacy play-services-ads API): loads no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** An interstitial that never loads: loadAd reports no fill later on the main looper. */
public final class InterstitialAd {
    private static final long NO_FILL_DELAY_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * No unit ID check; the real ad throws when none is set.
     */
    public void loadAd(AdRequest request) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        }, NO_FILL_DELAY_MS);
    }

    /** Always false: nothing is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing: there is no ad to show. */
    public void show() {
    }
}
