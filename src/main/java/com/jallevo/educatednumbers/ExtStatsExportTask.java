/*
 * Writes the rows of a statistics list adapter to a CSV cache file on a worker thread, copies it
 * to the backup location, then offers it for sharing. doInBackground writes a four-column header
 * from parts and one line per adapter item, reporting a 1-based row count. onPostExecute reads its
 * three-valued result to choose between an error toast, sharing and a nothing-to-export toast,
 * then relocks screen orientation.
 */
package com.jallevo.educatednumbers;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ListAdapter;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Export extended statistics to a CSV file
 */
class ExtStatsExportTask extends AsyncTask<Void, Integer, Boolean> {
    final ExtStatsExportListener outer;
    final ProgressDialog progressDialog;

    String filePrefix;
    String separator;
    ListAdapter adapter;
    String[] parts;

    ExtStatsExportTask(ExtStatsExportListener outer, ListAdapter adapter, String[] parts,
            String separator, String selectedSeparator, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
        this.adapter = adapter;
        this.parts = parts;
        // The prefix names both the cache and backup files; a statistic name "pairs_top_10" gives
        // "ext_stats_pairs_top_10_". The same prefix is passed to the share call.
        this.filePrefix = ("ext_stats_" + separator + "_");
        this.separator = selectedSeparator;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Create the new file
        File cacheFile = DataInfoHelper.getCacheFile(outer.context, filePrefix);
        boolean interruptedExport = false;
        OutputStreamWriter chosenFile = null;
        FileOutputStream buffer = null;
        try {
            // parts needs at least four entries; showExtStatsExportDialog builds exactly four.
            StringBuilder outputText = new StringBuilder(parts[0] + separator + parts[1] + separator
                + parts[2] + separator + parts[3] + "\r\n");
            buffer = new FileOutputStream(cacheFile);
            chosenFile = new OutputStreamWriter(buffer);
            // Write the record header
            chosenFile.append(outputText.toString());
            // Write the records
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each item is cast to ListItem, so the adapter must hold ListItem objects.
                ListItem item = (ListItem) adapter.getItem(i);
                String dataName;
                // Items without a label fall back to their number, e.g. number 7 gives "7".
                if (item.getLabel() != null) {
                    dataName = item.getLabel();
                } else {
                    dataName = String.valueOf(item.getNumber());
                }
                StringBuilder dataText = new StringBuilder();
                // Commas and semicolons in the name become hyphens, e.g. "3,7" becomes "3-7", so
                // the name doesn't split into extra fields when one of those is the separator.
                if (dataName.contains(",") || dataName.contains(";")) {
                    dataName = dataName.replaceAll(",", "-").replaceAll(";", "-");
                }
                dataText.append(dataName).append(separator)
                    .append(item.getCount()).append(separator)
                    .append(item.getScore()).append(separator)
                    .append(item.getDetail());
                // No line break follows the last row, so the file ends without a trailing newline.
                chosenFile.append(dataText.toString() + (i + 1 == adapter.getCount() ? "" : "\r\n"));
                publishProgress(i + 1);
            }
        } catch (FileNotFoundException e) {
            AppUtils.logError("export ext_stats to CSV", e.toString());
            interruptedExport = true;
        } catch (IOException e) {
            AppUtils.logError("export ext_stats to CSV", e.toString());
            interruptedExport = true;
        } finally {
            if (chosenFile != null) {
                try {
                    chosenFile.close();
                } catch (IOException e) {
                    AppUtils.logError("export ext_stats to CSV", e.toString());
                }
            }
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    AppUtils.logError("export ext_stats to CSV", e.toString());
                }
            }
        }
        // Copy to the backup file
        File backupFile = DataInfoHelper.getBackupFile(outer.context.getPackageName(), true, filePrefix);
        // The copy runs even after a write error; the error flag still takes precedence in the
        // result below.
        DataInfoHelper.copyFile(cacheFile, backupFile);
        // Return the final status
        return (interruptedExport ? null : (backupFile.exists() && (backupFile.length() > 0)));
    }

    @Override
    protected void onPostExecute(Boolean exportSuccessful) {
        progressDialog.dismiss();
        // Share the intent and let the user decide what to do with the output file
        if (exportSuccessful == null) {
            // The null case is tested first, because unboxing a null Boolean in the next condition
            // would throw.
            AppUtils.showToast(outer.context, outer.context.getResources().getString(StringIds.exportError),
                Toast.LENGTH_LONG, false);
        } else if (exportSuccessful) {
            DataInfoHelper.shareExportedFile(outer.context, outer.context.getResources().getString(StringIds.shareExportTitle),
                filePrefix);
        } else {
            AppUtils.showToast(outer.context, outer.context.getResources().getString(StringIds.nothingToExport),
                Toast.LENGTH_LONG, false);
        }
        // Relocks the orientation that showExtStatsExportDialog unlocked.
        UiUtils.setScreenLocked(outer.context, true);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        progressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background write begins.
        progressDialog.show();
    }
}
