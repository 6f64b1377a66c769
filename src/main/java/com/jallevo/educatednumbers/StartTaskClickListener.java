/*
 * Accepting the entry form runs a StatsHelper.CombinationsStoreTask built from the button
 * listener's state and from the form itself. The task executes on the thread pool executor, so it
 * can run alongside other AsyncTasks rather than waiting on the default serial one.
 */
package com.jallevo.educatednumbers;

import android.content.DialogInterface;
import android.os.AsyncTask;

class StartTaskClickListener implements DialogInterface.OnClickListener {

        final StatsMenuItemListener menuListener;

        final DrawEntryForm dialogHelper;

        StartTaskClickListener(StatsMenuItemListener menuListener, DrawEntryForm dialogHelper) {
            this.menuListener = menuListener;
            this.dialogHelper = dialogHelper;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            new StatsHelper.CombinationsStoreTask(this.menuListener.buttonListener.context, this.menuListener.buttonListener.settings, this.menuListener.buttonListener.databaseName, this.menuListener.buttonListener.table, this.dialogHelper, this.menuListener.buttonListener.anchor, this.menuListener.buttonListener.items, this.menuListener.buttonListener.listView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null, null, null});
        }
    }
