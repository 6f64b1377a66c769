// Stand-in for the StartApp (Start.io) SDK: loads no ads.
package com.startapp.sdk.adsbase;

/** A StartApp ad, as handed to AdEventListener. */
public abstract class Ad {
    protected Ad() {
    }
}
