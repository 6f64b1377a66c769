/*
 * Runs when the user cancels the entry form built by StatsMenuItemListener. It saves the form's
 * current name field through ViewUtils, turns interaction back on for the originating button
 * listener's context, and cancels the dialog without starting any task.
 */
package com.jallevo.educatednumbers;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

        final StatsMenuItemListener menuListener;

        final DrawEntryForm dialogHelper;

        CancelClickListener(StatsMenuItemListener menuListener, DrawEntryForm dialogHelper) {
            this.menuListener = menuListener;
            this.dialogHelper = dialogHelper;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ViewUtils.saveLastName(this.menuListener.buttonListener.context, this.dialogHelper.getNameField());
            ViewUtils.setInteractionEnabled(this.menuListener.buttonListener.context, true);
            dialog.cancel();
        }
    }
