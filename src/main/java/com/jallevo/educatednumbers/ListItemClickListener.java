/*
 * Reacts to a tap on a statistics list row by playing a short fade on the tapped view. The popup
 * menu for that row is opened by PopupMenuAnimationListener only when the fade ends. The fields
 * are kept unchanged so that the animation listener, and the menu listener after it, can reach the
 * table, context, database and list state through this object.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

class ListItemClickListener implements AdapterView.OnItemClickListener {

        final StatsHelper.CombinationsTable table;

        final Context context;

        final DrawGame settings;

        final View rootView;

        final String databaseName;

        final boolean keepChecked;

        final ArrayList items;

        final ListView listView;

        final String filter;

        final boolean showAll;

        ListItemClickListener(StatsHelper.CombinationsTable table, Context context, DrawGame settings, View rootView, String databaseName, boolean keepChecked, ArrayList items, ListView listView, String filter, boolean showAll) {
            this.table = table;
            this.context = context;
            this.settings = settings;
            this.rootView = rootView;
            this.databaseName = databaseName;
            this.keepChecked = keepChecked;
            this.items = items;
            this.listView = listView;
            this.filter = filter;
            this.showAll = showAll;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The alpha drops from 1.0 to 0.7 and repeats twice at 34 ms per pass, so the whole
            // effect runs about 102 ms before onAnimationEnd fires.
            Animation fadeInFadeOut = new AlphaAnimation(1.0f, 0.7f);
            fadeInFadeOut.setDuration(34L);
            fadeInFadeOut.setRepeatMode(2);
            fadeInFadeOut.setRepeatCount(2);
            fadeInFadeOut.setAnimationListener(new PopupMenuAnimationListener(this, parent, position, view));
            view.startAnimation(fadeInFadeOut);
        }
    }
