// Stand-in for the AdMob SDK (legacy play-services-ads API): loads no ads.
package com.google.android.gms.ads.reward;

/** The reward of a rewarded video. Never handed out by the stand-in. */
public interface RewardItem {
}
