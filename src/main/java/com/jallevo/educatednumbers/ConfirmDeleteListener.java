/*
 * Carries out a delete after the user confirms it in the dialog that DeleteDialogListener opens,
 * and reads all of its state from that listener. The entry at index supplies the two column values
 * passed to UserArchiveHelper.deleteUserDraw, whose result is shown as a message. Column counts
 * are then refreshed in the same list view. Interaction is switched off before this work and
 * switched back on only after the dialog is dismissed.
 */
package com.jallevo.educatednumbers;

import android.content.DialogInterface;

import java.util.HashMap;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

        final DeleteDialogListener listener;

        final int index;

        ConfirmDeleteListener(DeleteDialogListener listener, int index) {
            this.listener = listener;
            this.index = index;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ViewUtils.setInteractionEnabled(this.listener.context, false);
            Messages.showMessage(this.listener.context, UserArchiveHelper.deleteUserDraw(this.listener.context, this.listener.settings, this.listener.databaseName, (String) ((HashMap) this.listener.entries.get(this.index)).get(this.listener.columnKeys[0]), "", (String) ((HashMap) this.listener.entries.get(this.index)).get(this.listener.columnKeys[1])));
            CriteriaJsonExporter.refreshUserColumnCounts(this.listener.context, this.listener.settings, this.listener.databaseName, this.listener.items, this.listener.listView, "", "");
            // With zero or one entry in the list, the combinations table is rebuilt from
            // rowListView with the null filter and stored, and the row icon at position is reset.
            if (this.listener.entries.size() < 2) {
                StatsHelper.CombinationsTable table = new StatsHelper.CombinationsTable();
                table.listView = this.listener.rowListView;
                table.rows = StatsHelper.collectRows(table.listView, table.keys[0], this.listener.drawDate, table.keys[table.keys.length - 1], FilterStateNone.value);
                StatsHelper.storeCombinations(this.listener.context, table.rows, null, null, null, null, null, null, null, null);
                StatsHelper.updateRowIcon(this.listener.context, this.listener.rowListView, this.listener.position, FilterStateNone.value, this.listener.anchorView);
            }
            dialog.dismiss();
            ViewUtils.setInteractionEnabled(this.listener.context, true);
        }
    }
