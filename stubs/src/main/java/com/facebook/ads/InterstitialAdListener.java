// Stand-in for the Facebook Audience Network SDK: loads no ads.
package com.facebook.ads;

/** Interstitial events. The stand-in only ever calls onError with AdError.NO_FILL. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
