/*
 * Chooses, loads and shows banner, interstitial and rewarded-video ads across AdMob, Facebook
 * Audience Network and StartApp. Banners, interstitial fallbacks and rewarded videos each have
 * their own ordered on/off list in networks.flagStore. pickNetwork walks that list round-robin,
 * keeping the last position and per-network failure times in the preferences from
 * AppUtils.getAuthPreferences. Banner listeners report failures back through showBanner with the
 * failed network's name, and the interstitial show paths fall through loadInterstitialFallback the
 * same way, so each failure moves the rotation on. initSdks resets the stored positions and
 * failure times and starts the SDKs, while loadNetworkConfig supplies the lists: defaults at once,
 * remote values later.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Central ad orchestration class.
 *
 * <p>Holds the AdMob, Facebook and StartApp ad objects.
 * Manages banner display, interstitial preloading/showing, and rewarded video,
 * rotating between the configured networks.</p>
 */
public class AdsManager {

    /**
     * Cast to Activity for runOnUiThread and for the StartApp calls, so it must be an Activity;
     * the listener classes read it directly.
     */
    Context context;
    /**
     * When true, AdMob banner and interstitial requests register a fixed test device, and the
     * rewarded video uses a fixed unit id instead of the resource one.
     */
    private boolean testMode;
    /**
     * Holds only the most recently created Facebook banner, which is the one reached by
     * FacebookBannerErrorRunnable and destroyAds.
     */
    AdView facebookBanner;
    /**
     * Replaced on every loadStartAppInterstitial call before the ad arrives, so the show path
     * checks isReady.
     */
    private StartAppAd startAppInterstitial;
    private com.google.android.gms.ads.reward.RewardedVideoAd admobRewardedAd;
    private RewardedVideoAd facebookRewardedVideo;
    private StartAppAd startAppRewardedVideo;
    /**
     * Set only after an AdMob interstitial has loaded with show-on-load off; facebookInterstitial
     * follows the same rule.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private InterstitialAd facebookInterstitial;
    /**
     * Its flagStore supplies the rotation lists: enabledFlags for banners, pendingFlags for
     * interstitials and updatedFlags for rewarded videos.
     */
    private DrawGame networks;
    /**
     * refreshView is the reward hook, called by each network's completed or rewarded callback.
     */
    private PurchaseScreenCallbacks rewardCallback;

    public AdsManager(Context context, boolean isTestAd, DrawGame mNetworks, PurchaseScreenCallbacks mRewardCallback) {
        this.context = context;
        this.testMode = isTestAd;
        networks = mNetworks;
        rewardCallback = mRewardCallback;
    }


    /**
     * Called from load listeners, so a held interstitial is replaced only after the new one has
     * loaded.
     */
    private void setAdMobInterstitial(com.google.android.gms.ads.InterstitialAd interstitial) {
        admobInterstitial = interstitial;
    }

    private void setFacebookInterstitial(InterstitialAd interstitial) {
        facebookInterstitial = interstitial;
    }

    /**
     * Passing "NO_NETWORK" starts a fresh pick, while a network name marks that network as just
     * failed in the banner rotation. Each pick adds a new banner view to content.
     */
    final void showBanner(String adNetWork, LinearLayout content) {
        String nextAdNetwork = pickNetwork(this.networks.flagStore.enabledFlags,adNetWork, "countBannerPos", "failedBannerAdNetWork_", "banner");
        // With "NO_NETWORK", even a NO_AVAILABLE_NETWORK result falls to the default case, so only
        // a retry after a failure can end here without a banner.
        if (adNetWork.equals("NO_NETWORK") || !nextAdNetwork.equals("NO_AVAILABLE_NETWORK")) {
            switch (nextAdNetwork) {
                case "AdMob":
                    showAdMobBanner(content);
                    return;
                case "Facebook":
                    showFacebookBanner(content);
                    return;
                default:
                    showStartAppBanner(content);
            }
        }
    }

    /**
     * Doubles as the Facebook interstitial path. A non-null layout gets a BANNER_HEIGHT_50 banner,
     * while null shows the held interstitial or hands off to the interstitial fallback.
     */
    private void showFacebookBanner(LinearLayout content) {

        if (content != null) {
            this.facebookBanner = new AdView(this.context, this.context.getString(ResourceIds2.facebookBannerPlacementId), AdSize.BANNER_HEIGHT_50);
            content.addView(this.facebookBanner);
            // The listener carries content, so an error can clear this layout and request a
            // replacement through showBanner.
            this.facebookBanner.loadAd(this.facebookBanner.buildLoadAdConfig().withAdListener(new FacebookBannerListener(this, content)).build());
            this.facebookBanner.loadAd();
        } else {
            if (this.facebookInterstitial != null && this.facebookInterstitial.isAdLoaded()) {
                this.facebookInterstitial.show();
                AppUtils.logDebug("smartNumbers-ads", "Facebook interstitial shown");
            } else {
                AppUtils.pauseAndLog(300, "smartNumbers-ads", "Facebook interstitial not available");
                loadInterstitialFallback("Facebook");
            }
            ((Activity) this.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadFacebookInterstitial(false);
                }
            });
        }

    }

    /**
     * Interstitial counterpart of showBanner, rotating over pendingFlags. Each branch calls a show
     * method with a null layout, which selects its interstitial path, and that path calls back
     * here with its own name when nothing is loaded. Because each hop stamps the failed network
     * for 90 seconds, the chain stops at a successful show or once pickNetwork finds no enabled,
     * unstamped entry.
     */
    private void loadInterstitialFallback(String adNetWork) {
        String nextAdNetwork = pickNetwork(this.networks.flagStore.pendingFlags, adNetWork, "countInterstitialPos", "failedInterstitialAdNetWork_", "interstitial");
        if (adNetWork.equals("NO_NETWORK") || !nextAdNetwork.equals("NO_AVAILABLE_NETWORK")) {
            switch (nextAdNetwork) {
                case "AdMob":
                    showAdMobBanner(null);
                    break;
                case "Facebook":
                    // Only the Facebook branch shows the notice here; the AdMob interstitial path
                    // shows its own before showing.
                    Toast.makeText(this.context, this.context.getResources().getString(ResourceIds2.interstitialNotice), Toast.LENGTH_LONG).show();
                    showFacebookBanner(null);
                    break;
                default:
                    showStartAppBanner(null);
            }
        }
    }

    /**
     * Each layout has its own try, so an exception while filling the first still lets the second
     * be filled.
     */
    private void loadBanners(LinearLayout firstLayout, LinearLayout secondLayout) {
        try {
            showBanner("NO_NETWORK", firstLayout);
        } catch (Exception e) {
            AppUtils.logDebug("smartNumbers-ads", e.toString());
        }

        try {
            showBanner("NO_NETWORK", secondLayout);
        } catch (Exception e) {
            AppUtils.logDebug("smartNumbers-ads", e.toString());
        }

    }

    /**
     * With ads off or no manager, both banner layouts are emptied instead, removing any ad views
     * added earlier.
     */
    public static void refreshBanners(boolean showAds, AdsManager mAdsManager, View view) {
        if (showAds && mAdsManager != null) {
            mAdsManager.loadBanners((LinearLayout) view.findViewById(ViewIds.bannerLayoutPrimary), (LinearLayout) view.findViewById(ViewIds.bannerLayoutSecondary));
        } else {
            ((LinearLayout) view.findViewById(ViewIds.bannerLayoutPrimary)).removeAllViews();
            ((LinearLayout) view.findViewById(ViewIds.bannerLayoutSecondary)).removeAllViews();
        }

    }

    /**
     * Same banner/interstitial split as showFacebookBanner; the Banner constructor needs the
     * context as an Activity.
     */
    private void showStartAppBanner(LinearLayout content) {

        if (content != null) {
            Banner startAppBanner = new Banner((Activity) this.context, new StartAppBannerListener(this, content));
            content.addView(startAppBanner);
            startAppBanner.loadAd();
        } else {
            if (this.startAppInterstitial != null && this.startAppInterstitial.isReady()) {
                this.startAppInterstitial.showAd();
            } else {
                AppUtils.pauseAndLog(300, "smartNumbers-ads", "StartApp interstitial not available");
                loadInterstitialFallback("StartApp");
            }
            ((Activity) this.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadStartAppInterstitial(false);
                }
            });
        }

    }

    /**
     * Returns the built-in defaults at once. Remote values reach mListener.applyProduct later, and
     * only when task.isSuccessful() is true.
     */
    public static DrawGame.FlagStore loadNetworkConfig(PurchaseScreenCallbacks mListener) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // TimeUnit turns one hour into 3600 seconds, the minimum gap between remote fetches.
        settingsBuilder.setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(1));
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {

            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // Each of the three lists comes from its remote key when present and
                    // parseable, otherwise from the built-in defaults, so a bad key affects only
                    // its own list.
                    DrawGame.FlagStore setup = new DrawGame.FlagStore();
                    if (remoteConfig.getAll().containsKey("ads_networks_banner")) {
                        try {
                            // If parsing throws, the assignment never happens and the defaults are
                            // put into this list instead. The defaults call put on the map, so
                            // FlagStore must create its three maps itself.
                            setup.enabledFlags = AdsManager.parseNetworks(remoteConfig.getString("ads_networks_banner"));
                        } catch (JSONException e) {
                            AppUtils.logError("getAdsNetworksSetup", e.toString());
                            setup = AdsManager.BannerDefaults.applyBannerDefaults(setup);
                        }
                    } else {
                        setup = AdsManager.BannerDefaults.applyBannerDefaults(setup);
                    }

                    if (remoteConfig.getAll().containsKey("ads_networks_interstitial")) {
                        try {
                            setup.pendingFlags = AdsManager.parseNetworks(remoteConfig.getString("ads_networks_interstitial"));
                        } catch (JSONException e) {
                            AppUtils.logError("getAdsNetworksSetup", e.toString());
                            setup = AdsManager.InterstitialDefaults.applyInterstitialDefaults(setup);
                        }
                    } else {
                        setup = AdsManager.InterstitialDefaults.applyInterstitialDefaults(setup);
                    }

                    if (remoteConfig.getAll().containsKey("ads_networks_rewardedVideo")) {
                        try {
                            setup.updatedFlags = AdsManager.parseNetworks(remoteConfig.getString("ads_networks_rewardedVideo"));
                        } catch (JSONException e) {
                            AppUtils.logError("getAdsNetworksSetup", e.toString());
                            setup = AdsManager.RewardedVideoDefaults.applyRewardedVideoDefaults(setup);
                        }
                    } else {
                        setup = AdsManager.RewardedVideoDefaults.applyRewardedVideoDefaults(setup);
                    }

                    // Only a successful fetch reaches the listener; a failed task leaves the
                    // caller on the defaults returned below.
                    mListener.applyProduct(setup);
                }

            }
        });
        // Built and returned before the fetch completes, so callers start with the default lists
        // whatever happens to the fetch.
        DrawGame.FlagStore result = new DrawGame.FlagStore();
        result = BannerDefaults.applyBannerDefaults(result);
        result = InterstitialDefaults.applyInterstitialDefaults(result);
        result = RewardedVideoDefaults.applyRewardedVideoDefaults(result);
        return result;
    }

    /**
     * Copies the keys into a list on every call, so index i follows insertion order; an i out of
     * range throws IndexOutOfBoundsException.
     */
    private static String takeNetWork(LinkedHashMap<String, Boolean> priList, int i) {
        return new ArrayList<>(priList.keySet()).get(i);
    }

    /**
     * Same indexing over the values; a null value would throw on unboxing to boolean.
     */
    private static boolean isNetWorkEnabled(LinkedHashMap<String, Boolean> priList, int i) {
        return new ArrayList<>(priList.values()).get(i);
    }

    // Picks the next enabled network in round-robin order, skipping the one that just failed.
    private String pickNetwork(LinkedHashMap<String, Boolean> priList, String adNetWork, String symbol, String symbol2, String symbol3) {
        SharedPreferences settings = AppUtils.getAuthPreferences(this.context);
        // pickNetwork needs a non-empty list, since an empty one makes get(0) throw. It exits on
        // an enabled entry, or once every entry has been tried.
        boolean isFailedNetWork = !adNetWork.equals("NO_NETWORK");
        // Only a real failure is stamped, under symbol2 plus the network name, for example
        // failedBannerAdNetWork_AdMob.
        if (isFailedNetWork) {
            settings.edit().putLong(symbol2 + adNetWork, System.currentTimeMillis()).apply();
        }

        int petitions = 0;
        // symbol holds the last chosen index, and the default -1 makes the first pick index 0.
        int node = settings.getInt(symbol, -1);

        boolean enabled;
        // Example with the default banner list (AdMob, Facebook, four disabled, StartApp) and a
        // stored 0: showBanner("AdMob") stamps AdMob, steps to 1, finds Facebook enabled and
        // unstamped, saves 1 and returns Facebook. Had Facebook failed within 90 seconds, the walk
        // would pass the disabled entries and return StartApp at index 6.
        do {
            ++node;
            if (node >= priList.size()) {
                node = 0;
            }

            // The extra step means the network that just failed is not the next candidate, and its
            // fresh stamp rejects it even if the walk wraps back to it.
            if (isFailedNetWork && adNetWork.equals(takeNetWork(priList, node))) {
                ++node;
                if (node >= priList.size()) {
                    node = 0;
                }
            }

            enabled = isNetWorkEnabled(priList, node);
            if (isFailedNetWork) {
                // Read under the network name, as stamped above; initSdks resets these keys to -1.
                long timeFailed = settings.getLong(symbol2 + takeNetWork(priList, node), -1);
                // A failure counts for 90 seconds.
                if (timeFailed > -1 && (System.currentTimeMillis() - timeFailed) / 1000 < 90) {
                    enabled = false;
                }
            }

            // petitions caps the walk at one pass over the list, so it ends even when no entry
            // qualifies.
            ++petitions;
        } while (!enabled && petitions < priList.size());

        if (!enabled) {
            return "NO_AVAILABLE_NETWORK";
        }

        AppUtils.logDebug("smartNumbers-ads", symbol3 + " requested by " + takeNetWork(priList, node));
        // The position is saved only on success, so a NO_AVAILABLE_NETWORK result leaves the
        // rotation where it was.
        settings.edit().putInt(symbol, node).apply();
        return takeNetWork(priList, node);
    }

    /**
     * Expects an array of objects with networkId and isActive, and a missing key or wrong type
     * throws JSONException. For example,
     * [{"networkId":"Facebook","isActive":true},{"networkId":"AdMob","isActive":false}] yields
     * Facebook then AdMob. A repeated networkId keeps its first position but takes the later
     * value.
     */
    private static LinkedHashMap<String, Boolean> parseNetworks(String jArrJSON) throws JSONException {
        LinkedHashMap<String, Boolean> networkorder = new LinkedHashMap<>();
        JSONArray jArr = new JSONArray(jArrJSON);
        for (int i = 0; i < jArr.length(); i++) {
            networkorder.put(jArr.getJSONObject(i).getString("networkId"), jArr.getJSONObject(i).getBoolean("isActive"));
        }

        return networkorder;
    }

    /**
     * Registers a listener on the rewarded instance and starts a load; after a completed or closed
     * video it calls itself again, so another ad starts loading.
     */
    private void loadAdMobRewardedVideo() {
        this.admobRewardedAd = MobileAds.getRewardedVideoAdInstance(this.context);
        this.admobRewardedAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {

            public void onRewardedVideoCompleted() {
                loadAdMobRewardedVideo();
            }

            public void onRewardedVideoAdLoaded() {
            }

            public void onRewardedVideoAdOpened() {
            }

            public void onRewardedVideoStarted() {
            }

            public void onRewardedVideoAdLeftApplication() {
            }

            public void onRewardedVideoAdClosed() {
                loadAdMobRewardedVideo();
            }

            public void onRewardedVideoAdFailedToLoad(int errorCode) {
            }

            // The reward is granted only here, through rewardCallback.refreshView.
            public void onRewarded(RewardItem reward) {
                rewardCallback.refreshView();
            }
        });
        String RewardedVideoAdUnit = this.testMode ? "ca-app-pub-3940256099942544/5224354917" : this.context.getResources().getString(ResourceIds2.admobRewardedVideoUnitId);
        this.admobRewardedAd.loadAd(RewardedVideoAdUnit, (new AdRequest.Builder()).build());
    }

    /**
     * With isShown true the ad is shown as soon as it loads; with false it is kept in
     * admobInterstitial for later show calls. Each call creates a new ad object.
     */
    private void loadAdMobInterstitial(final boolean isShown) {
        final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this.context);
        interstitial.setAdUnitId(this.context.getString(ResourceIds2.admobInterstitialUnitId));
        AdRequest request;
        if (this.testMode) {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("F43DCE70FD8EDD6D8815393C80F4B719");
            request = builder.build();
        } else {
            request = (new AdRequest.Builder()).build();
        }
        interstitial.loadAd(request);

        interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            public void onAdLoaded() {
                if (isShown) {
                    interstitial.show();
                } else {
                    setAdMobInterstitial(interstitial);
                }
            }
        });
    }

    /**
     * The reward fires when the video completes, and a new load starts when the video is closed;
     * load errors are only logged.
     */
    private void loadFacebookRewardedVideo() {
        this.facebookRewardedVideo = new RewardedVideoAd(this.context, this.context.getResources().getString(ResourceIds2.facebookRewardedVideoPlacementId));

        RewardedVideoAdListener facebookRewardedVideoCallback = new RewardedVideoAdListener() {

            public void onAdLoaded(Ad ad) {
                AppUtils.logDebug("smartNumbers-ads", "Facebook Rewarded video ad is loaded and ready to be displayed!");
            }

            public void onAdClicked(Ad ad) {
                AppUtils.logDebug("smartNumbers-ads", "Facebook Rewarded video ad clicked!");
            }

            public void onLoggingImpression(Ad ad) {
                AppUtils.logDebug("smartNumbers-ads", "Facebook Rewarded video ad impression logged!");
            }

            public void onRewardedVideoClosed() {
                AppUtils.logDebug("smartNumbers-ads", "Facebook Rewarded video ad closed!");
                loadFacebookRewardedVideo();
            }

            public void onRewardedVideoCompleted() {
                AppUtils.logDebug("smartNumbers-ads", "Facebook Rewarded video completed!");
                rewardCallback.refreshView();
            }

            public void onError(Ad ad, AdError adError) {
                AppUtils.logError("smartNumbers-ads", "Facebook Rewarded video ad failed to load: " + adError.getErrorMessage());
            }
        };
        this.facebookRewardedVideo.loadAd(this.facebookRewardedVideo.buildLoadAdConfig().withAdListener(facebookRewardedVideoCallback).build());
        this.facebookRewardedVideo.loadAd();
    }

    /**
     * Unlike the AdMob and Facebook loaders, the field is replaced before the ad arrives, so show
     * paths rely on isReady rather than on the field being set.
     */
    private void loadStartAppInterstitial(final boolean showWhenLoaded) {
        this.startAppInterstitial = new StartAppAd(this.context);
        this.startAppInterstitial.loadAd(StartAppAd.AdMode.OFFERWALL, new AdEventListener() {
            public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                if (showWhenLoaded) {
                    startAppInterstitial.showAd();
                    AppUtils.logDebug("smartNumbers-ads", "StartApp interstitial shown");
                }

            }

            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                AppUtils.logDebug("smartNumbers-ads", "StartApp interstitial failed to load");
            }
        });
    }

    /**
     * The video listener grants the reward on completion. Nothing reloads afterwards;
     * showRewardedVideo starts a new load when it finds none ready.
     */
    private void loadStartAppRewardedVideo() {
        this.startAppRewardedVideo = new StartAppAd(context);
        startAppRewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                rewardCallback.refreshView();
            }
        });
        this.startAppRewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                AppUtils.logDebug("smartNumbers-ads", "StartApp RewardedVideo loaded");
            }

            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                AppUtils.logDebug("smartNumbers-ads", "StartApp RewardedVideo failed to load");
            }
        });
    }

    /**
     * Starts a kept, not shown, load for each enabled entry in list order; disabled entries and
     * names without a loader here are skipped.
     */
    public void preloadInterstitials(LinkedHashMap<String, Boolean> flags) {
        Iterator iterator = flags.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((Boolean) entry.getValue())) {
                String nw = (String) entry.getKey();
                switch (nw) {
                    case "AdMob":
                        loadAdMobInterstitial(false);
                        break;
                    case "Facebook":
                        loadFacebookInterstitial(false);
                        break;
                    case "StartApp":
                        loadStartAppInterstitial(false);
                        break;
                }
            }
        }

    }

    /**
     * Package-visible AdMob entry for both formats: a layout gets a SMART_BANNER filling it, while
     * null takes the interstitial path.
     */
    void showAdMobBanner(LinearLayout content) {

        if (content != null) {
            com.google.android.gms.ads.AdView adMobBanner = new com.google.android.gms.ads.AdView(this.context);
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adMobBanner.setAdUnitId(this.context.getString(ResourceIds2.admobBannerUnitId));
            AdRequest request;
            if (testMode) {
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addTestDevice("F43DCE70FD8EDD6D8815393C80F4B719");
                request = builder.build();
            } else {
                request = (new AdRequest.Builder()).build();
            }
            adMobBanner.loadAd(request);
            content.addView(adMobBanner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // The listener keeps this view and layout, so a failure can destroy this view and
            // refill the same layout.
            adMobBanner.setAdListener(new AdMobBannerListener(this, adMobBanner, content));
        } else {
            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                Toast.makeText(context, context.getResources().getString(ResourceIds2.interstitialNotice), Toast.LENGTH_LONG).show();
                admobInterstitial.show();
            } else {
                AppUtils.pauseAndLog(300, "smartNumbers-ads", "Admob Interstitial not available");
                loadInterstitialFallback("AdMob");
            }
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAdMobInterstitial(false);
                }
            });
        }
    }

    /**
     * Adds up seven stored run counters and picks AdMob only when the total is at least 39 and not
     * a multiple of 3, Facebook otherwise. For example, 40 gives AdMob, while 42 and 20 give
     * Facebook. Without a loaded ad it starts a load that shows on arrival, and it does not use
     * the rotation lists.
     */
    public void showInterstitialIfDue() {

        SharedPreferences settings = AppUtils.getAuthPreferences(context);

        int position = settings.getInt("countMainRuns", 0) + settings.getInt("countNumbersStatsRuns", 0)
                + settings.getInt("countUserArchiveRuns", 0) + settings.getInt("countDrawListRuns", 0)
                + settings.getInt("countExtenedStatisticsRuns", 0) + settings.getInt("countSharedNumbersStatsRuns", 0)
                + settings.getInt("countSuccessStatsRuns", 0);
        if (position >= 39 && position % 3 != 0) {
            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                Toast.makeText(context, context.getResources().getString(ResourceIds2.interstitialNotice), Toast.LENGTH_LONG).show();
                admobInterstitial.show();
                AppUtils.logDebug("smartNumbers-ads", "Admob interstitial shown");
            } else {
                this.loadAdMobInterstitial(true);
            }
        } else {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                Toast.makeText(context, context.getResources().getString(ResourceIds2.interstitialNotice), Toast.LENGTH_LONG).show();
                facebookInterstitial.show();
                AppUtils.logDebug("smartNumbers-ads", "FacebookAudience interstitial shown");
            } else {
                this.loadFacebookInterstitial(true);
            }
        }

    }

    /**
     * mAddClicks sets the spacing: 0 never shows, 1–2 shows every 7th position, 3–4 every 5th, and
     * anything else, negatives included, every 3rd. For example, mAddClicks 3 with position 10
     * shows and with 12 does not; position 0 matches for any nonzero mAddClicks.
     */
    public void maybeShowInterstitial(int mAddClicks, int position) {
        boolean condition;
        switch (mAddClicks) {
            case 0:
                condition = false;
                break;
            case 1:
            case 2:
                condition = position % 7 == 0;
                break;
            case 3:
            case 4:
                condition = position % 5 == 0;
                break;
            default:
                condition = position % 3 == 0;
        }
        if (condition) {
            // A fresh pick, so the interstitial rotation moves on from its saved position without
            // checking failure stamps.
            loadInterstitialFallback("NO_NETWORK");
        }

    }

    /**
     * Notes which networks already hold a loaded video, starting a load for each one that doesn't,
     * so a load started in this call never counts. It then advances the rewarded rotation and
     * shows the picked network only if it was already loaded. It returns true when shown;
     * otherwise it stamps a failure under the picked name and returns false.
     */
    public boolean showRewardedVideo() {
        ArrayList<String> loadedAds = new ArrayList<>();
        if (this.admobRewardedAd != null && admobRewardedAd.isLoaded()) {
            loadedAds.add("AdMob");
        } else {
            this.loadAdMobRewardedVideo();
        }
        if (this.facebookRewardedVideo != null && this.facebookRewardedVideo.isAdLoaded()) {
            loadedAds.add("Facebook");
        } else {
            this.loadFacebookRewardedVideo();
        }
        if (this.startAppRewardedVideo != null && this.startAppRewardedVideo.isReady()) {
            loadedAds.add("StartApp");
        } else {
            this.loadStartAppRewardedVideo();
        }
        String nextAdNetwork = pickNetwork(this.networks.flagStore.updatedFlags,"NO_NETWORK", "countRewardedVideoPos", "failedRewardedVideoAdNetWork_", "rewardedVideo");

        if (loadedAds.contains(nextAdNetwork)) {
            switch (nextAdNetwork) {
                case "AdMob":
                    admobRewardedAd.show();
                    break;
                case "Facebook":
                    facebookRewardedVideo.show();
                    break;
                case "StartApp":
                    startAppRewardedVideo.showAd();
                    break;
            }
            return true;
        } else {
            AppUtils.getAuthPreferences(this.context).edit().putLong("failedRewardedVideoAdNetWork_" + nextAdNetwork, System.currentTimeMillis()).apply();
            return false;
        }
    }

    /**
     * Only the Facebook banner and rewarded video are destroyed. Nulling them makes repeat calls
     * do nothing and makes the next showRewardedVideo load a new Facebook video.
     */
    public void destroyAds() {
        if (this.facebookBanner != null) {
            this.facebookBanner.destroy();
            this.facebookBanner = null;
        }

        if (this.facebookRewardedVideo != null) {
            this.facebookRewardedVideo.destroy();
            this.facebookRewardedVideo = null;
        }

    }

    /**
     * Resets all three rotation positions to -1, so the next picks start at index 0, and every
     * failure stamp to -1, which pickNetwork treats as never failed. It then starts the SDKs.
     */
    public void initSdks() {
        if (this.context != null) {
            SharedPreferences.Editor EDIT = AppUtils.getAuthPreferences(this.context).edit();
            EDIT.putInt("countBannerPos", -1).apply();
            EDIT.putInt("countInterstitialPos", -1).apply();
            EDIT.putInt("countRewardedVideoPos", -1).apply();
            if (this.networks.flagStore != null) {
                int i;
                if (this.networks.flagStore.enabledFlags != null) {
                    // Failure stamps are reset by network name, for each list.
                    for (i = 0; i < this.networks.flagStore.enabledFlags.size(); ++i) {
                        EDIT.putLong("failedBannerAdNetWork_" + takeNetWork(this.networks.flagStore.enabledFlags, i), -1).apply();
                    }
                }

                if (this.networks.flagStore.pendingFlags != null) {
                    for (i = 0; i < this.networks.flagStore.pendingFlags.size(); ++i) {
                        EDIT.putLong("failedInterstitialAdNetWork_" + takeNetWork(this.networks.flagStore.pendingFlags, i), -1).apply();
                    }
                }

                if (this.networks.flagStore.updatedFlags != null) {
                    for (i = 0; i < this.networks.flagStore.updatedFlags.size(); ++i) {
                        EDIT.putLong("failedRewardedVideoAdNetWork_" + takeNetWork(this.networks.flagStore.updatedFlags, i), -1).apply();
                    }
                }
            }
        }

        MobileAds.initialize(this.context, this.context.getResources().getString(ResourceIds2.admobAppId));
        AudienceNetworkAds.initialize(this.context);
        StartAppSDK.init((Activity) this.context, this.context.getResources().getString(ResourceIds2.startAppAppId), false);
        StartAppAd.disableSplash();
    }

    /**
     * Public, so callers can preload or show on load; the loaded ad replaces facebookInterstitial
     * only when showWhenLoaded is false, and errors are only logged.
     */
    public void loadFacebookInterstitial(final boolean showWhenLoaded) {
        final InterstitialAd interstitial = new InterstitialAd(this.context, this.context.getString(ResourceIds2.facebookInterstitialPlacementId));

        InterstitialAdListener interstitialListener = new InterstitialAdListener() {

            public void onLoggingImpression(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
                AppUtils.logDebug("smartNumbers-ads", "Facebook interstitial error:" + adError.getErrorMessage());
            }

            public void onInterstitialDismissed(Ad ad) {
            }

            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
                if (showWhenLoaded) {
                    interstitial.show();
                    AppUtils.logDebug("smartNumbers-ads", "Facebook interstitial shown");
                } else {
                    setFacebookInterstitial(interstitial);
                }

                AppUtils.logDebug("smartNumbers-ads", "Facebook interstitial loaded");
            }
        };
        interstitial.loadAd(interstitial.buildLoadAdConfig().withAdListener(interstitialListener).build());
        interstitial.loadAd();
    }

    /**
     * Rewarded counterpart of preloadInterstitials: each enabled entry with a loader here gets one
     * load started.
     */
    public void preloadRewardedVideos(LinkedHashMap<String, Boolean> flags) {
        Iterator iterator = flags.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((Boolean) entry.getValue())) {
                switch ((String) entry.getKey()) {
                    case "AdMob":
                        loadAdMobRewardedVideo();
                        break;
                    case "Facebook":
                        loadFacebookRewardedVideo();
                        break;
                    case "StartApp":
                        loadStartAppRewardedVideo();
                        break;
                }
            }
        }

    }

    /**
     * Puts seven entries into enabledFlags with only AdMob, Facebook and StartApp on. On an empty
     * map AdMob is index 0 and StartApp index 6; keys already present keep their places but take
     * these values.
     */
    static final class BannerDefaults {
        static DrawGame.FlagStore applyBannerDefaults(DrawGame.FlagStore flagStore) {
            flagStore.enabledFlags.put("AdMob", true);
            flagStore.enabledFlags.put("Facebook", true);
            flagStore.enabledFlags.put("Smaato", false);
            flagStore.enabledFlags.put("AerServ", false);
            flagStore.enabledFlags.put("MoPub", false);
            flagStore.enabledFlags.put("AdCel", false);
            flagStore.enabledFlags.put("StartApp", true);
            return flagStore;
        }
    }

    /**
     * Same seven entries and values, written into pendingFlags.
     */
    static final class InterstitialDefaults {
        static DrawGame.FlagStore applyInterstitialDefaults(DrawGame.FlagStore flagStore) {
            flagStore.pendingFlags.put("AdMob", true);
            flagStore.pendingFlags.put("Facebook", true);
            flagStore.pendingFlags.put("Smaato", false);
            flagStore.pendingFlags.put("AerServ", false);
            flagStore.pendingFlags.put("MoPub", false);
            flagStore.pendingFlags.put("AdCel", false);
            flagStore.pendingFlags.put("StartApp", true);
            return flagStore;
        }
    }

    /**
     * Same again for updatedFlags, the rewarded-video list.
     */
    static final class RewardedVideoDefaults {
        static DrawGame.FlagStore applyRewardedVideoDefaults(DrawGame.FlagStore flagStore) {
            flagStore.updatedFlags.put("AdMob", true);
            flagStore.updatedFlags.put("Facebook", true);
            flagStore.updatedFlags.put("Smaato", false);
            flagStore.updatedFlags.put("AerServ", false);
            flagStore.updatedFlags.put("MoPub", false);
            flagStore.updatedFlags.put("AdCel", false);
            flagStore.updatedFlags.put("StartApp", true);
            return flagStore;
        }
    }
}
