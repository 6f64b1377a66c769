// Stand-in for the StartApp (Start.io) SDK: loads no ads.
package com.startapp.sdk.ads.banner;

import android.view.View;

/** Banner events. The stand-in only ever calls onFailedToReceiveAd. */
public interface BannerListener {
    void onReceiveAd(View banner);

    void onFailedToReceiveAd(View banner);

    void onImpression(View banner);

    void onClick(View banner);
}
