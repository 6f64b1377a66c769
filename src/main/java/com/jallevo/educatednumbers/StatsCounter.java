package com.jallevo.educatednumbers;

import android.content.Context;

/**
 * Reads the per-screen run counters kept in the auth preferences (countDrawListRuns,
 * countMainRuns, ...; AdsManager adds them up for the interstitial rotation).
 */
public class StatsCounter {

    /** Runs of a screen during which its intro item is offered, as for the free extra options. */
    private static final int INTRO_RUNS = 21;

    /**
     * True while the screen (the draw list when drawList is set, otherwise the main screen) has
     * run fewer than 21 times, so new users see the intro item in its action bar. A missing
     * counter counts as 0. The game settings do not change the answer.
     */
    public static boolean shouldShowIntro(Context context, DrawGame settings, boolean drawList) {
        // Counter values 0 through 20 show the intro; from 21 on it is hidden.
        return AppUtils.getAuthPreferences(context).getInt(drawList ? "countDrawListRuns" : "countMainRuns", 0) < INTRO_RUNS;
    }
}
