/*
 * Turns a pick from a list of entries into a confirmation step. onClick uses the picked index to
 * read two column values from entries and formats them into the confirm message. It then opens a
 * new dialog whose positive button hands this listener and the index to ConfirmDeleteListener,
 * which performs the delete using the fields held here. The negative button only closes the
 * confirmation.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

class DeleteDialogListener implements DialogInterface.OnClickListener {

        final Context context;

        /**
         * Each element is a HashMap read by the keys in columnKeys, and the index passed to
         * onClick must be valid in this list.
         */
        final ArrayList entries;

        /**
         * Only the first two keys are used: the value under index 1 fills the first message
         * argument and the value under index 0 fills the second.
         */
        final String[] columnKeys;

        final DrawGame settings;

        final String databaseName;

        final ArrayList items;

        final ListView listView;

        final ListView rowListView;

        final String drawDate;

        final int position;

        final View anchorView;

        DeleteDialogListener(Context context, ArrayList entries, String[] columnKeys, DrawGame settings, String databaseName, ArrayList items, ListView listView, ListView rowListView, String drawDate, int position, View anchorView) {
            this.context = context;
            this.entries = entries;
            this.columnKeys = columnKeys;
            this.settings = settings;
            this.databaseName = databaseName;
            this.items = items;
            this.listView = listView;
            this.rowListView = rowListView;
            this.drawDate = drawDate;
            this.position = position;
            this.anchorView = anchorView;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.context);
            builder.setTitle(this.context.getString(ResourceIds2.confirmDeleteTitle));
            builder.setMessage(MessageFormat.format(this.context.getString(ResourceIds2.confirmDeleteMessage), ((HashMap) this.entries.get(which)).get(this.columnKeys[1]), ((HashMap) this.entries.get(which)).get(this.columnKeys[0])));
            builder.setPositiveButton(this.context.getString(ResourceIds2.confirmYes), new ConfirmDeleteListener(this, which));
            builder.setNegativeButton(this.context.getString(ResourceIds2.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface innerDialog, int innerWhich) {
                    innerDialog.dismiss();
                }
            });
            // The picker dialog is closed before the confirmation is built and shown, so only the
            // confirmation stays on screen.
            dialog.dismiss();
            builder.create().show();
        }
    }
