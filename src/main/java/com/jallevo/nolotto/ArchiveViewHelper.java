package com.jallevo.nolotto;

import android.content.SharedPreferences;
import android.view.View;

import com.jallevo.educatednumbers.AdsManager;
import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.DrawGame;
import com.jallevo.educatednumbers.ViewIds;

/**
 * The parts the content screens share.
 */
public class ArchiveViewHelper {

    /** The run counters of the screens 0 to 6, which AdsManager.showInterstitialIfDue adds up. */
    private static final String[] RUN_COUNTERS = {"countMainRuns", "countNumbersStatsRuns", "countUserArchiveRuns",
            "countDrawListRuns", "countExtenedStatisticsRuns", "countSharedNumbersStatsRuns", "countSuccessStatsRuns"};

    /**
     * Fills the banner places of a screen's root view (bannerLayoutPrimary and
     * bannerLayoutSecondary): with banners while the host keeps an ad manager (ads are on), empty
     * otherwise. A screen without banner places is left as it is. Screens 0 to 6 count their runs
     * and, while ads are on, show an interstitial.
     */
    public static void setupArchive(DrawGame settings, AdsManager adManager, View rootView, int screenId) {
        // Both banner places must be found; a layout with only one of them gets no banner call.
        // The first argument is whether banners show, so it follows adManager being non-null.
        if (rootView.findViewById(ViewIds.bannerLayoutPrimary) != null && rootView.findViewById(ViewIds.bannerLayoutSecondary) != null) {
            AdsManager.refreshBanners(adManager != null, adManager, rootView);
        }
        // Ids past 6 have no counter: those screens neither count their runs nor show an
        // interstitial.
        if (screenId >= 0 && screenId < RUN_COUNTERS.length) {
            SharedPreferences preferences = AppUtils.getAuthPreferences(rootView.getContext());
            // Read, add one, write back; a missing counter starts at 0.
            preferences.edit().putInt(RUN_COUNTERS[screenId], preferences.getInt(RUN_COUNTERS[screenId], 0) + 1).apply();
            if (adManager != null) {
                adManager.showInterstitialIfDue();
            }
        }
    }
}
