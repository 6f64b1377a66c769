// Stand-in for the StartApp (Start.io) SDK: loads no ads.
package com.startapp.sdk.adsbase;

/** Rewarded video completion. Never called by the stand-in. */
public interface VideoListener {
    void onVideoCompleted();
}
