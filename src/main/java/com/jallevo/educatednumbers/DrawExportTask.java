/*
 * Writes the most recent draws of one game to a CSV cache file on a worker thread, then hands the
 * result to sharing. doInBackground runs one grouped SQL query limited to the requested count and
 * writes a header line. For each row it rebuilds a SettingsState, passes it through
 * DrawQuery.evaluateDraw and ShareText to form the row text, and publishes a 1-based row count as
 * progress. onPreExecute and onPostExecute run on the UI thread around it: they show and dismiss
 * the progress dialog, toggle keep-screen-on and, for a non-empty file, copy it to the backup
 * location and open the share chooser.
 */
package com.jallevo.educatednumbers;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Export last draws to a CSV file.
 */
class DrawExportTask extends AsyncTask <Integer, Integer, File> {
    /**
     * The listener that started the task; only its activity is used here, for resources,
     * preferences and database access.
     */
    final DrawExportListener outer;
    final ProgressDialog progressDialog;

    DrawGame drawGame;
    String databaseName;
    String separator;
    boolean multiLineHeaders;
    boolean addLeadingZeros;
    boolean screenLockNeeded;

    DrawExportTask(DrawExportListener outer, DrawGame drawGame, String databaseName, String separator,
            boolean multiLineHeaders, boolean addLeadingZeros, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
        this.drawGame = drawGame;
        this.databaseName = databaseName;
        this.separator = separator;
        this.multiLineHeaders = multiLineHeaders;
        this.addLeadingZeros = addLeadingZeros;
        SharedPreferences authPrefs = AppUtils.getAuthPreferences(outer.activity);
        // Keep-screen-on is switched only when the stored value is anything other than "1",
        // including when it is missing. With "1" the task leaves that setting alone at both ends.
        screenLockNeeded = !authPrefs.getString("drawArchiveScreenOn", "").equals("1");
    }

    @Override
    protected File doInBackground(Integer... params) {
        // Create the new file
        File cacheFile = DataInfoHelper.getCacheFile(outer.activity, "ext_data_");
        OutputStreamWriter chosenFile = null;
        FileOutputStream buffer = null;
        DrawQuery drawQuery = new DrawQuery(outer.activity, databaseName, drawGame);
        SettingsState drawData = new SettingsState(drawGame);
        // Opened on the worker thread and closed after the write block. The cursor below reads
        // from it until then, and evaluateDraw receives the same connection for every row.
        SQLiteDatabase SQLdatabase = outer.activity.openOrCreateDatabase(databaseName,
            drawGame.drawSettings.databaseMode, null);
        // One row per draw. group_concat joins the numbers with commas, which are then replaced by
        // the chosen separator. The title falls back to the draw id and the time to an empty
        // string. Bonus numbers come from drawsjokers only when useHistory is set; otherwise the
        // column is empty. Rows are newest first and capped at params[0], e.g. 25 gives at most
        // the 25 latest draws.
        Cursor cDraws = SQLdatabase.rawQuery("select a.draw_id"
            + ", a.draw_date"
            + ", ifnull(a.draw_id_title, a.draw_id) drawTitle"
            + ", ifnull(a.draw_time, '') drawTime"
            + ", replace(group_concat(a.draw_number), ',', '" + separator + "') drawNumbers"
            + (drawGame.drawSettings.useHistory ? (", ifnull((select replace(group_concat(b.draw_number_joker), ',', '"
                + separator + "') from drawsjokers b"
                + " where b.draw_id = a.draw_id"
                + " order by b.draw_number_joker asc), '')") : ", ''") + " drawBonus"
            + " from drawsnumbers a"
            + " group by a.draw_id"
            + ", a.draw_date"
            + ", a.draw_time"
            + ", a.draw_id_title "
            + " order by a.draw_date desc, a.draw_time desc"
            + " limit " + String.valueOf(params[0]) + ";", null);
        try {
            // Set header values
            String optionalHeaderColumns = (drawGame.drawSettings.skipFirst
                ? separator + outer.activity.getResources().getString(StringIds.csvTimeHeader) : "");
            String defaultHeaders = outer.activity.getResources().getString(StringIds.csvDrawHeader)
                + separator + outer.activity.getResources().getString(StringIds.csvDateHeader)
                + separator + outer.activity.getResources().getString(StringIds.csvDrawHeader)
                + optionalHeaderColumns;
            buffer = new FileOutputStream(cacheFile);
            chosenFile = new OutputStreamWriter(buffer);
            // Write the record headers
            chosenFile.append(defaultHeaders + separator + ShareText.Csv.buildShareText(outer.activity, drawGame,
                2, drawGame.drawSettings.drawCount, 0, separator, "\""
                + outer.activity.getResources().getString(StringIds.csvNumbersHeader)
                .replaceAll(" ", (multiLineHeaders ? System.getProperty("line.separator") : " ")) + "\"",
                multiLineHeaders));
            // Exit on request
            while (!(isCancelled()) && cDraws.moveToNext()) {
                // drawData is one object reused for all rows. Its pick arrays are replaced on each
                // row so numbers from the previous draw don't carry over.
                drawData.drawId = cDraws.getInt(cDraws.getColumnIndex("draw_id"));
                // Splits the joined numbers back into values. Example: "3;17;42" gives three
                // Pick entries: 3, 17 and 42.
                String[] draw = cDraws.getString(cDraws.getColumnIndex("drawNumbers")).split(separator);
                drawData.numberFilter.picks = new SettingsState.Pick[draw.length];
                for (int i = 0; i < drawData.numberFilter.picks.length; i++) {
                    drawData.numberFilter.picks[i] = new SettingsState.Pick();
                    drawData.numberFilter.picks[i].number = Integer.valueOf(draw[i]);
                }
                if (drawGame.drawSettings.useHistory) {
                    String bonusText = cDraws.getString(cDraws.getColumnIndex("drawBonus"));
                    // An empty bonus string yields no picks, rather than a single empty entry that
                    // Integer.valueOf would throw on.
                    String[] bonus = bonusText.isEmpty() ? new String[0] : bonusText.split(separator);
                    drawData.numberFilter.bonusPicks = new SettingsState.Pick[bonus.length];
                    for (int i = 0; i < drawData.numberFilter.bonusPicks.length; i++) {
                        drawData.numberFilter.bonusPicks[i] = new SettingsState.Pick();
                        drawData.numberFilter.bonusPicks[i].number = Integer.valueOf(bonus[i]);
                    }
                }
                StringBuilder dateText = new StringBuilder();
                dateText.append(String.valueOf(drawData.drawId) + separator
                    + cDraws.getString(cDraws.getColumnIndex("draw_date")) + separator
                    + cDraws.getString(cDraws.getColumnIndex("drawTitle")));
                // Same test as for the header, so a row has a time field exactly when the header
                // has a time column.
                if (optionalHeaderColumns.length() > 0) {
                    dateText.append(separator + cDraws.getString(cDraws.getColumnIndex("drawTime")));
                } else {
                    dateText.append("");
                }
                // Rows are joined with "\r\n" but the last row gets none, so the file ends without
                // a trailing line break.
                chosenFile.append(dateText.toString() + separator +
                    ShareText.Csv.buildPlainShareText(drawGame, drawQuery.evaluateDraw(SQLdatabase, drawData, false, true, this),
                    2, true, addLeadingZeros, separator, "",
                    outer.activity.getResources().getStringArray(ArrayRes.exportColumns)) +
                    (cDraws.isLast() ? "" : "\r\n"));
                // Cursor position is zero-based, so the first row reports 1 and the last reports
                // the row count, matching the dialog's maximum when the database holds that many
                // draws.
                publishProgress(cDraws.getPosition() + 1);
            }
        } catch (FileNotFoundException e) {
            AppUtils.logError("export draw data to CSV", e.toString());
            AppUtils.showToast(outer.activity,
                outer.activity.getResources().getString(StringIds.exportError), Toast.LENGTH_LONG, false);
        } catch (IOException e) {
            AppUtils.logError("export draw data to CSV", e.toString());
            AppUtils.showToast(outer.activity,
                outer.activity.getResources().getString(StringIds.exportError), Toast.LENGTH_LONG, false);
        } finally {
            // The writer is closed first so its buffered text is flushed into the stream. The
            // stream is closed on its own as well, which covers a writer that was never created.
            if (chosenFile != null) {
                try {
                    chosenFile.close();
                } catch (IOException e) {
                    AppUtils.logError("export draw data to CSV", e.toString());
                }
            }
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    AppUtils.logError("export draw data to CSV", e.toString());
                }
            }
        }
        cDraws.close();
        SQLdatabase.close();
        // A missing or zero-length file is returned as null, which makes onPostExecute skip the
        // copy and the share.
        return (cacheFile.exists() && (cacheFile.length() > 0) ? cacheFile : null);
    }

    @Override
    protected void onPostExecute(File exportedFile) {
        progressDialog.dismiss();
        // Share the intent and let the user decide what to do with the output file
        if (exportedFile != null) {
            // Create the backup file
            File backupFile = DataInfoHelper.getBackupFile(outer.activity.getPackageName(), true, "ext_data_");
            // A copy goes to the backup location before the share chooser opens for files with the
            // "ext_data_" prefix.
            DataInfoHelper.copyFile(exportedFile, backupFile);
            // Finally share and send
            DataInfoHelper.shareExportedFile(outer.activity, outer.activity.getResources().getString(StringIds.shareExportTitle),
                "ext_data_");
        }
        // Relocks the orientation that showDrawExportDialog unlocked before opening the export
        // dialog.
        UiUtils.setScreenLocked(outer.activity, true);
        if (screenLockNeeded) {
            UiUtils.setKeepScreenOn(outer.activity, false);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Runs on the UI thread for each publishProgress call and moves the bar to the number of
        // rows written.
        progressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog is visible before the query
        // starts.
        progressDialog.show();
        if (screenLockNeeded) {
            UiUtils.setKeepScreenOn(outer.activity, true);
        }
    }
}
