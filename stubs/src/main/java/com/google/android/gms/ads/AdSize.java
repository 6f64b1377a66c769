// Stand-in for the AdMob SDK (legacy play-services-ads API): loads no ads.
package com.google.android.gms.ads;

/** Banner sizes. The stand-in only tells them apart by identity. */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
