// Stand-in for the Facebook Audience Network SDK: loads no ads.
package com.facebook.ads;

/** Rewarded video events. The stand-in only ever calls onError with AdError.NO_FILL. */
public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
