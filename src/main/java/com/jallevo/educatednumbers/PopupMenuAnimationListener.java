/*
 * Opens the row's popup menu once the fade started by ListItemClickListener ends. It reads the
 * tapped row's map from the adapter, takes the name column with line breaks removed, and takes the
 * category column. It then builds and styles the menu for that category and passes name and
 * category on to PopupMenuClickListener, which handles the choice.
 */
package com.jallevo.educatednumbers;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import java.util.HashMap;

class PopupMenuAnimationListener implements Animation.AnimationListener {
        final ListItemClickListener listener;
        final AdapterView parent;
        final int position;
        final View view;

        PopupMenuAnimationListener(ListItemClickListener listener, AdapterView parent, int position, View view) {
            this.listener = listener;
            this.parent = parent;
            this.position = position;
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animation anim) {
            HashMap<String, String> colValues = (HashMap) parent.getItemAtPosition(position);
            // Both carriage returns and newlines are removed, e.g. a name "3,\r\n7" becomes "3,7"
            // before it is handed to the menu listener.
            String name = colValues.get(this.listener.table.keys[0]).replaceAll("(\\r|\\n)", "");
            String category = colValues.get(this.listener.table.keys[5]);
            PopupMenu popupMenu = StatsHelper.buildSortMenu(this.listener.context, this.listener.settings, category, view);
            MenuUtils.styleMenuLevelFour(this.listener.context, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenuClickListener(this, name, category));
            popupMenu.show();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }
