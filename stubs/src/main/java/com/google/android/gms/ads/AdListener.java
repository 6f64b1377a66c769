// Stand-in for the AdMob SDK (legacy play-services-ads API): loads no ads.
package com.google.android.gms.ads;

/** Receives ad events. This stand-in only ever reports onAdFailedToLoad (no fill). */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
