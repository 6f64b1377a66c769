/*
 * Handles the two actions in the combinations menu. Export copies the cache file chosen by
 * StatsButtonClickListener to a backup file and opens a share step for it. Store scans the table
 * rows for a hint marker and builds an entry form that knows the result. It attaches
 * StartTaskClickListener and CancelClickListener as the form's buttons and shows it as a preview.
 */
package com.jallevo.educatednumbers;

import android.view.MenuItem;
import android.widget.PopupMenu;

import java.io.File;

class StatsMenuItemListener implements PopupMenu.OnMenuItemClickListener {

        final StatsButtonClickListener buttonListener;

        final File file;

        StatsMenuItemListener(StatsButtonClickListener buttonListener, File is_file_exists) {
            this.buttonListener = buttonListener;
            this.file = is_file_exists;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == ViewIds.menuExportCombinations) {
                File backup = DataInfoHelper.getBackupFile(this.buttonListener.context.getPackageName(), true, "numbersStatsCombinations_");
                DataInfoHelper.copyFile(this.file, backup);
                DataInfoHelper.shareExportedFile(this.buttonListener.context, this.buttonListener.context.getResources().getString(ResourceIds2.shareExportTitle), "numbersStatsCombinations_");
            } else if (item.getItemId() == ViewIds.menuStoreCombinations) {
                boolean hasHintRecords = false;
                // The loop stops at the first row whose keyColumns[5] value equals
                // HintStrings.hint. The null comparison skips rows without that value before
                // equals is called, so rows [null, "x", hint] set the flag only on the third row.
                for (int i2 = 0; i2 < this.buttonListener.table.rows.size() && !hasHintRecords; i2++) {
                    if (this.buttonListener.table.rows.get(i2).get(StatsHelper.keyColumns[5]) != FilterStateNone.value && this.buttonListener.table.rows.get(i2).get(StatsHelper.keyColumns[5]).equals(HintStrings.hint)) {
                        hasHintRecords = true;
                    }
                }
                DrawEntryForm dialog_helper = new DrawEntryForm(this.buttonListener.context, this.buttonListener.settings, this.buttonListener.databaseName, hasHintRecords);
                android.app.AlertDialog.Builder alert_DialogBuilderClass = dialog_helper.buildDialog(null, null, null, null);
                alert_DialogBuilderClass.setPositiveButton(this.buttonListener.context.getResources().getString(ResourceIds2.startLabel), new StartTaskClickListener(this, dialog_helper));
                alert_DialogBuilderClass.setNegativeButton(this.buttonListener.context.getResources().getString(ResourceIds2.cancel), new CancelClickListener(this, dialog_helper));
                dialog_helper.showPreviewDialog(this.buttonListener.context, this.buttonListener.settings, alert_DialogBuilderClass);
            }
            // Returns false for both items and for any other id.
            return false;
        }
    }
