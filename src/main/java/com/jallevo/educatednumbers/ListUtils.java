package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

/**
 * Helpers for the list screens and the state they hand to the generator.
 */
public class ListUtils {

    /**
     * The numbers state a list screen hands to the generator through
     * StateAccessor.setListener; NumberSelectionHelper.NumberSelection is one.
     */
    public static class ListState {
    }

    /**
     * New draws arrived while the statistics screen in view (the fragment in view) is shown: with
     * reload set, the screen is shown again, so its statistics are read anew from databaseName.
     */
    public static void refreshStatistics(Context context, DrawGame settings, String databaseName, View view,
                                         PurchaseScreenCallbacks host, boolean reload) {
        // Without reload nothing happens.
        if (reload) {
            Activity activity = (Activity) context;
            // context must be an Activity, or the cast throws. view's id must be the container of
            // a fragment.
            Fragment screen = activity.getFragmentManager().findFragmentById(view.getId());
            // Detach then attach rebuilds the screen's view. commitNow finishes the detach before
            // the attach, and AllowingStateLoss lets it run after state is saved.
            activity.getFragmentManager().beginTransaction().detach(screen).commitNowAllowingStateLoss();
            activity.getFragmentManager().beginTransaction().attach(screen).commitNowAllowingStateLoss();
        }
    }
}
