/*
 * Opens the combinations popup menu when the stats button is tapped. It asks for storage write
 * permission and looks up the cache file for stored combinations. It enables the export item only
 * when that file exists, styles the menu, and hands the chosen item to StatsMenuItemListener
 * together with the same File, so export reads the file checked here.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.io.File;
import java.util.ArrayList;

class StatsButtonClickListener implements View.OnClickListener {

        final Context context;

        final StatsHelper.CombinationsTable table;

        final DrawGame settings;

        final String databaseName;

        final View anchor;

        final ArrayList items;

        final ListView listView;

        StatsButtonClickListener(Context context, StatsHelper.CombinationsTable table, DrawGame settings, String databaseName, View anchor, ArrayList items, ListView listView) {
            this.context = context;
            this.table = table;
            this.settings = settings;
            this.databaseName = databaseName;
            this.anchor = anchor;
            this.items = items;
            this.listView = listView;
        }

        @Override
        public void onClick(View view) {
            ActivityHelper.PermissionHelper.checkWriteStoragePermission((Activity) this.context);
            File is_file_exists = DataInfoHelper.getCacheFile(this.context, "numbersStatsCombinations_");
            PopupMenu popupMenu = new PopupMenu(this.context, view);
            popupMenu.getMenuInflater().inflate(MenuRes.statsCombinations, popupMenu.getMenu());
            // exists() is read only at this moment, so a file created after the menu opens does
            // not enable export until the menu is opened again.
            popupMenu.getMenu().findItem(ViewIds.menuExportCombinations).setEnabled(is_file_exists.exists());
            MenuUtils.styleMenuLevelThree(this.context, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new StatsMenuItemListener(this, is_file_exists));
            popupMenu.show();
        }
    }
