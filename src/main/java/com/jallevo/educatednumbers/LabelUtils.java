package com.jallevo.educatednumbers;

import android.content.Context;

public class LabelUtils {

    /**
     * Labels of the count filter's entries, the same countLabels the count bars show; entry j
     * names filter.counts[j].
     */
    public static String[] getLabels(Context context) {
        // Read anew on each call. The array order must match filter.counts.
        return context.getResources().getStringArray(ArrayRes.countLabels);
    }
}
