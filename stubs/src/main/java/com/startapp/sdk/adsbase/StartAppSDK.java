// Stand-in for the StartApp (Start.io) SDK: loads no ads.
package com.startapp.sdk.adsbase;

import android.content.Context;

/** SDK entry point. Initialising does nothing. */
public final class StartAppSDK {
    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
