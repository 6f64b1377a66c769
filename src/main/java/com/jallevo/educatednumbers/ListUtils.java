package com.jallevo.educatednumbers;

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
     * New draws arrived while the statistics screen in view is shown: with reload set, the host
     * shows the screen again, so its statistics are read anew from databaseName.
     */
    public static void refreshStatistics(Context context, DrawGame settings, String databaseName, View view,
                                         PurchaseScreenCallbacks host, boolean reload) {
        if (reload) {
            host.refreshView();
        }
    }
}
