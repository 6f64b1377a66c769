/*
 * Acts on the item chosen from a row's popup menu, using the row name and category plus the state
 * reached through the animation listener and the list item listener before it. Three order items
 * refresh the order list with mode 0, 2 or 3. Every other item first opens the database and reads
 * one more than the highest draw_id. It then shows the draw picker, or shows the filtered draw
 * picker, or splits the name into numbers and hands them with the item id to
 * ColumnDialogs.dispatchAction. The method returns false on every path.
 */
package com.jallevo.educatednumbers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.HashMap;
import java.util.Map;

class PopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {

        final PopupMenuAnimationListener animationListener;

        final String name;

        final String category;

        PopupMenuClickListener(PopupMenuAnimationListener animationListener, String name, String category) {
            this.animationListener = animationListener;
            this.name = name;
            this.category = category;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();
            // Only the mode number differs among these three branches, and none of them touches
            // the database.
            if (itemId == ViewIds.menuOrderModeZero) {
                StatsHelper.refreshOrderList(this.animationListener.listener.context, this.name, this.animationListener.listener.table.listView, this.animationListener.position, 0, this.animationListener.listener.rootView);
            } else if (itemId == ViewIds.menuOrderModeTwo) {
                StatsHelper.refreshOrderList(this.animationListener.listener.context, this.name, this.animationListener.listener.table.listView, this.animationListener.position, 2, this.animationListener.listener.rootView);
            } else if (itemId == ViewIds.menuOrderModeThree) {
                StatsHelper.refreshOrderList(this.animationListener.listener.context, this.name, this.animationListener.listener.table.listView, this.animationListener.position, 3, this.animationListener.listener.rootView);
            } else {
                // The database is opened with the game's databaseMode and closed again before any
                // dialog is shown, so the calls below receive only the computed id string.
                SQLiteDatabase myDB = this.animationListener.listener.context.openOrCreateDatabase(this.animationListener.listener.databaseName, this.animationListener.listener.settings.drawSettings.databaseMode, null);
                // In SQL, max over an empty table is null and null plus one stays null, so
                // getString returns null when drawsnumbers has no rows; with ids up to 57 it
                // returns "58".
                Cursor cursor = myDB.rawQuery("select max(draw_id)+1 from drawsnumbers;", null);
                cursor.moveToFirst();
                String lastDrawId = cursor.getString(0);
                cursor.close();
                myDB.close();
                if (itemId == ViewIds.menuDrawPicker) {
                    StatsHelper.showDrawPicker(this.animationListener.listener.context, this.animationListener.listener.settings, this.animationListener.listener.databaseName, this.animationListener.listener.keepChecked, this.animationListener.listener.items, this.animationListener.listener.listView, this.animationListener.listener.filter, this.animationListener.listener.showAll, this.name, lastDrawId, this.animationListener.listener.table.listView, this.animationListener.position, this.animationListener.listener.rootView);
                } else {
                    // The filtered picker receives an empty string in the argument slot right
                    // after the name.
                    if (itemId == ViewIds.menuDrawPickerFiltered) {
                        StatsHelper.showDrawPickerFiltered(this.animationListener.listener.context, this.animationListener.listener.settings, this.animationListener.listener.databaseName, this.animationListener.listener.keepChecked, this.animationListener.listener.items, this.animationListener.listener.listView, this.animationListener.listener.filter, this.animationListener.listener.showAll, this.name, "", lastDrawId, this.animationListener.listener.table.listView, this.animationListener.position, this.animationListener.listener.rootView);
                        return false;
                    }
                    // Keys run from 0 to drawCount - 1; with drawCount 3 and name "4,9,12" the map
                    // is {0=4, 1=9, 2=12}, and parts beyond drawCount are left out.
                    Map<Integer, String> nameHash = new HashMap<>();
                    String[] splitString = this.name.split(",");
                    // name must have at least drawCount comma-separated parts, or the array
                    // index throws.
                    for (int index = 0; index < this.animationListener.listener.settings.drawSettings.drawCount; index++) {
                        nameHash.put(Integer.valueOf(index), splitString[index]);
                    }
                    ListItemClickListener listItemClickListener = this.animationListener.listener;
                    // The item id is passed through, so this call decides the action for every
                    // menu item not matched above.
                    ColumnDialogs.dispatchAction(listItemClickListener.context, listItemClickListener.settings, this.animationListener.listener.databaseName, this.animationListener.listener.filter, lastDrawId, nameHash, this.name, null, this.animationListener.listener.keepChecked, this.animationListener.listener.items, this.animationListener.listener.listView, this.animationListener.listener.showAll, this.category, this.animationListener.listener.table.listView, this.animationListener.position, this.animationListener.listener.rootView, itemId, null);
                    return false;
                }
            }
            return false;
        }
    }
