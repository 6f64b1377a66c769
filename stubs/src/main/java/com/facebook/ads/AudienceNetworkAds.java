// Stand-in for the Facebook Audience Network SDK: loads no ads.
package com.facebook.ads;

import android.content.Context;

/** SDK entry point. Initialising does nothing. */
public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
