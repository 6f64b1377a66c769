// Stand-in for the StartApp (Start.io) SDK: loads no ads.
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

/** Load result. The stand-in only ever calls onFailedToReceiveAd. */
public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
