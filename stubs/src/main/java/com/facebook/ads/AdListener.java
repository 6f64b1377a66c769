// Stand-in for the Facebook Audience Network SDK: loads no ads.
package com.facebook.ads;

/** Ad events. The stand-in only ever calls onError with AdError.NO_FILL. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
