// Stand-in for the StartApp (Start.io) SDK: loads no ads.
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** An empty banner view: loadAd reports failure to its listener later, on the main looper. */
public class Banner extends FrameLayout {
    private static final long NO_FILL_DELAY_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BannerListener listener;

    public Banner(Activity activity, BannerListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAd() {
        // Always reports no fill, unlike the real SDK.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(Banner.this);
                }
            }
        }, NO_FILL_DELAY_MS);
    }
}
