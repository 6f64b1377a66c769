// Stand-in for the Facebook Audience Network SDK: loads no ads.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * An empty banner view. A load reports AdError.NO_FILL to the configured listener later, on the
 * main looper. loadAd() and loadAd(config) called back to back make one report, not two.
 */
public class AdView extends FrameLayout implements Ad {
    private static final long NO_FILL_DELAY_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loadPending;
    private boolean destroyed;

    /**
     * The placement ID and ad size are ignored here, whereas the real SDK requests a banner for
     * that placement at that size.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        if (config.adListener != null) {
            adListener = config.adListener;
        }
        loadAd();
    }

    public void loadAd() {
        if (destroyed || loadPending) {
            return;
        }
        loadPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPending = false;
                if (!destroyed && adListener != null) {
                    adListener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        }, NO_FILL_DELAY_MS);
    }

    public void destroy() {
        destroyed = true;
        loadPending = false;
        handler.removeCallbacksAndMessages(null);
    }

    public static final class AdViewLoadConfigBuilder {
        private AdListener adListener;

        AdViewLoadConfigBuilder() {
        }

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(adListener);
        }
    }

    public static final class AdViewLoadConfig {
        final AdListener adListener;

        AdViewLoadConfig(AdListener adListener) {
            this.adListener = adListener;
        }
    }
}
