// Stand-in for the AdMob SDK (legacy play-services-ads API): loads no ads.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/** A rewarded video ad. The stand-in's instance never loads and reports no fill. */
public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();
}
