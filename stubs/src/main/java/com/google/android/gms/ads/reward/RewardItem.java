// Stand-in for the AdMob SDK (legacy play-services-ads API): loads no ads.
package com.google.android.gms.ads.reward;

/** The reward of a rewarded video. The stand-in hands one out only for a video a test gave (MobileAds.fillRewardedVideoForTest). */
public interface RewardItem {
}
