// Stand-in for the Facebook Audience Network SDK: loads no ads.
package com.facebook.ads;

/** Banner sizes. The stand-in only tells them apart by identity. */
public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
