/*
 * Turns the export dialog's confirm click into a background CSV export of recent draws. The
 * constructor stores the dialog widgets. onClick reads their current state once: the checked radio
 * button's label as the separator, the two check boxes, and the range bar's selected maximum as
 * the draw count. It then builds a DrawExportTask with a new progress dialog and starts it on the
 * thread pool. The progress dialog is only configured here; the task shows it in onPreExecute and
 * dismisses it in onPostExecute.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Click listener for the dialog to export draws to csv.
 */
class DrawExportListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final DrawGame drawGame;
    final String databaseName;
    final View rootView;
    final RadioGroup separatorGroup;
    final CheckBox multiLineBox;
    final CheckBox leadingZeroBox;
    final RangeSeekBar rangeBar;

    DrawExportListener(Activity activity, DrawGame drawGame, String databaseName, View rootView,
            RadioGroup separatorGroup, CheckBox multiLineBox, CheckBox leadingZeroBox, RangeSeekBar rangeBar) {
        this.activity = activity;
        this.drawGame = drawGame;
        this.databaseName = databaseName;
        this.rootView = rootView;
        this.separatorGroup = separatorGroup;
        this.multiLineBox = multiLineBox;
        this.leadingZeroBox = leadingZeroBox;
        this.rangeBar = rangeBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Execute the background task, to write the CSV file
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        // The separator is the visible text of the checked radio button, so whatever label a
        // button shows is written word for word between fields.
        final DrawExportTask task = new DrawExportTask(this, drawGame, databaseName,
            ((RadioButton) rootView.findViewById(separatorGroup.getCheckedRadioButtonId()))
            .getText().toString(), multiLineBox.isChecked(), leadingZeroBox.isChecked(), progressDialog);
        // Configure the progress dialog
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(activity.getString(StringIds.export));
        progressDialog.setMessage(activity.getResources().getString(StringIds.exportProgress));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        // The bar's selected maximum both sets the progress bar's maximum and is passed to the
        // task as the query limit, so the bar fills when every requested row is written.
        progressDialog.setMax((Integer) rangeBar.getSelectedMaxValue());
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
            activity.getResources().getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The user has canceled the export process, stop the thread
                    task.cancel(true);
                    // cancel(true) sets the flag the task's read loop checks before each row.
                    // AsyncTask then calls onCancelled rather than onPostExecute, so no sharing
                    // follows.
                    progressDialog.dismiss();
                }
            });
        // Show the progress dialog and start the task
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Integer) rangeBar.getSelectedMaxValue());
    }
}
