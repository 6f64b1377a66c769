/*
 * Starts the statistics CSV export when the dialog's confirm button is pressed. The constructor
 * stores the adapter, header parts, statistic name and separator widgets. onClick reads the
 * checked radio button's text as the field separator and sizes a progress dialog to the adapter's
 * row count. It then runs an ExtStatsExportTask on the thread pool with no parameters.
 */
package com.jallevo.educatednumbers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Click listener for the extended statistics export dialog.
 */
class ExtStatsExportListener implements DialogInterface.OnClickListener {
    final Context context;
    final ListAdapter adapter;
    final String[] parts;
    /**
     * Despite its name, this holds the statistic name built in showExtStatsExportDialog. The task
     * turns it into the file prefix; the real separator is read from separatorGroup at click time.
     */
    final String separator;
    final View rootView;
    final RadioGroup separatorGroup;

    ExtStatsExportListener(Context context, ListAdapter adapter, String[] parts,
            String separator, View rootView, RadioGroup separatorGroup) {
        this.context = context;
        this.adapter = adapter;
        this.parts = parts;
        this.separator = separator;
        this.rootView = rootView;
        this.separatorGroup = separatorGroup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Execute the background task, to write the CSV file
        final ProgressDialog progressDialog = new ProgressDialog(context);
        final ExtStatsExportTask task = new ExtStatsExportTask(this, adapter, parts, separator,
            ((RadioButton) rootView.findViewById(separatorGroup.getCheckedRadioButtonId()))
            .getText().toString(), progressDialog);
        // Configure the progress dialog
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(context.getString(StringIds.export));
        progressDialog.setMessage(context.getResources().getString(StringIds.exportProgress));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        // One progress step per adapter row, matching the task's publishProgress(i + 1).
        progressDialog.setMax(adapter.getCount());
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
            context.getResources().getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The user has canceled the export process, stop the thread
                    task.cancel(true);
                    progressDialog.dismiss();
                }
            });
        // Show the progress dialog and start the task
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
