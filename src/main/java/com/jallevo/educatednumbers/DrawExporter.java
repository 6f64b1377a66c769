/*
 * Builds and shows the export dialogs, and writes and shares the internal column CSV.
 * showDrawExportDialog fills the shared export layout from the draw database and saved
 * preferences, then hands the confirm click to DrawExportListener. showExtStatsExportDialog finds
 * the highlighted statistic on the given screen, reuses the same layout with the draw controls
 * hidden, and hands off to ExtStatsExportListener. exportUserColumns copies and shares the cached
 * file that writeDrawsCsv writes. Both dialogs unlock screen orientation, and each export task
 * locks it again in onPostExecute.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * Holds only static methods and no state; each call reads what it needs from its arguments, the
 * database or preferences.
 */
public class DrawExporter {
    /**
     * This method shows a dialog to export the draws to CSV.
     */
    public static void showDrawExportDialog(final Activity activity, final DrawGame drawGame, final String databaseName) {
        // Unlock screen orientation
        UiUtils.setScreenLocked(activity, false);
        // Get write to external storage permission
        ActivityHelper.PermissionHelper.checkWriteStoragePermission(activity);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(activity.getString(StringIds.export));
        alertDialogBuilder.setIcon(DrawableIds.icExport);
        final View layout = LayoutInflater.from(activity).inflate(LayoutIds.dialogExport, null);
        alertDialogBuilder.setView(layout);
        // The database is opened here only to count draws and is closed before the dialog shows.
        // The export task later opens its own connection.
        SQLiteDatabase SQLdatabase = activity.openOrCreateDatabase(databaseName, drawGame.drawSettings.databaseMode, null);
        final Cursor cDraws = SQLdatabase.rawQuery("select count(distinct draw_id)"
                + " from drawsnumbers;", null);
        final RangeSeekBar drawRangeSeekBar = (RangeSeekBar) layout.findViewById(ViewIds.exportRangeSeekBar);
        cDraws.moveToFirst();
        // The bar spans 0 to the number of distinct draws, e.g. a database with 120 draws gives
        // 0..120. The 10 latest draws are preselected.
        drawRangeSeekBar.setRangeValues(0, cDraws.getInt(0));
        drawRangeSeekBar.setSelectedMaxValue(10);
        cDraws.close();
        SQLdatabase.close();
        final TextView drawCountView = (TextView) layout.findViewById(ViewIds.exportDrawCount);
        // The label shows the generator threshold, which is the cap the change listener below
        // enforces.
        drawCountView.setText(MessageFormat.format(activity.getResources().getString(StringIds.exportDrawCountFormat),
            String.valueOf(drawGame.generatorParams.threshold)));
        final SharedPreferences authPrefs = AppUtils.getAuthPreferences(activity);
        // Set default radio button
        final RadioGroup fieldSeparatorGroup = (RadioGroup) layout.findViewById(ViewIds.exportFieldSeparator);
        String savedFieldSeparator = authPrefs.getString("usrPrefsExportToCsvFieldSeparator",
            activity.getResources().getString(StringIds.defaultFieldSeparator));
        // A negative id means no radio label matches the saved text, so the first button in the
        // group is checked instead.
        int defaultRadioId = SettingsUi.findRadioIdByText(fieldSeparatorGroup, savedFieldSeparator);
        fieldSeparatorGroup.check(defaultRadioId < 0 ? fieldSeparatorGroup.getChildAt(0).getId() : defaultRadioId);
        // Set default checkbox values for add multi-line headers
        final CheckBox multiLineHeaders = (CheckBox) layout.findViewById(ViewIds.exportMultiLineHeaders);
        // The check box defaults come from the same preference keys that writeDrawsCsv reads.
        multiLineHeaders.setChecked(authPrefs.getBoolean("usrPrefsExportToCsvMultiLineHeaders", false));
        // Set default checkbox values for numbers add leading zeroes
        final CheckBox addLeadingZeros = (CheckBox) layout.findViewById(ViewIds.exportAddLeadingZeros);
        addLeadingZeros.setChecked(authPrefs.getBoolean("usrPrefsExportToCsvAddLeadingZeros", false));
        // Handle the click
        alertDialogBuilder.setPositiveButton(activity.getString(StringIds.export),
                new DrawExportListener(activity, drawGame, databaseName, layout, fieldSeparatorGroup,
                        multiLineHeaders, addLeadingZeros, drawRangeSeekBar));
        alertDialogBuilder.setNegativeButton(activity.getResources().getString(StringIds.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        // The button is looked up after show(), because AlertDialog creates its buttons only then.
        // It starts enabled only when the preselected count is above zero.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setEnabled((Integer) drawRangeSeekBar.getSelectedMaxValue() > 0);
        drawRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> seekBar, Integer minValue, Integer maxValue) {
                // A threshold of zero or less means no cap. Otherwise a selection above it is
                // pushed back: with threshold 50, a drag to 80 resets the maximum to 50 and pulses
                // the count label.
                if (drawGame.generatorParams.threshold > 0) {
                    int localMax = maxValue;
                    int globalMax = drawGame.generatorParams.threshold;
                    if (localMax > globalMax) {
                        ((RangeSeekBar) seekBar).setSelectedMaxValue(globalMax);
                        UiUtils.createPulseAnimation(drawCountView).start();
                    }
                }
                // Runs after any capping, so the export button follows the final value and stays
                // off while the selection is 0.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setEnabled((Integer) seekBar.getSelectedMaxValue() > 0);
            }
        });
    }

    /**
     * This method shows an export dialog to write the extended statistics data to a CSV file.
     */
    public static void showExtStatsExportDialog(final Context context, final DrawHistoryHelper columnMap, View parentLayout) {
        // Build a list with the requested stats ids
        Map<Integer, Integer> statsIdsList = DrawHistoryHelper.buildStatIdMap();
        // Build a list with the label ids
        Map<Integer, Integer> labelIdsList = DrawHistoryHelper.buildLabelIdMap();
        // Both stay unset unless a bold statistic name with a visible list is found; labelName -1
        // later leads to the nothing-to-export toast.
        String statsName = null;
        int labelName = -1;
        // Each key is a statistic name view and each value is the id of its list view. A name
        // shown in bold marks the selected statistic.
        for (Map.Entry<Integer, Integer> statEntry: statsIdsList.entrySet()) {
            TextView statNameView = (TextView) parentLayout.findViewById(statEntry.getKey());
            if (statNameView != null && statNameView.getTypeface().getStyle() == Typeface.BOLD) {
                // This is the selected (highlighted) column element
                final View typeListView = parentLayout.findViewById(statEntry.getValue());
                if (typeListView != null && typeListView.getVisibility() == View.VISIBLE) {
                    // Every label mapped to the same list id is checked, and one whose symbol view
                    // is GONE is taken. If several qualify, the last one visited wins.
                    for (Map.Entry<Integer, Integer> labelEntry: labelIdsList.entrySet()) {
                        if (labelEntry.getValue().equals(statEntry.getValue())) {
                            View counterLayoutView = parentLayout.findViewById(
                                DrawHistoryHelper.getSymbolId(labelEntry.getKey()));
                            if (counterLayoutView.getVisibility() == View.GONE) {
                                labelName = labelEntry.getKey();
                                // Lower-casing happens first, then every character other than
                                // letters, digits, dots and hyphens becomes "_". For example, a
                                // group label "Pairs" and a name "Top 10" give "pairs_top_10".
                                statsName = (DrawHistoryHelper.ColumnNameResolver
                                    .getGroupLabel(context, labelName)
                                    + "_" + statNameView.getText().toString()).toLowerCase()
                                    .replaceAll("[^a-zA-Z0-9\\.\\-]", "_");
                            }
                        }
                    }
                }
            }
        }
        if (labelName > -1) {
            // The list built for the chosen label supplies the rows. A null or empty adapter ends
            // in the nothing-to-export toast.
            final ListAdapter statsListAdapter = columnMap.createRowViews(parentLayout, labelName).listView.getAdapter();
            if (statsListAdapter != null && statsListAdapter.getCount() > 0) {
                // The texts of the first three header views become the CSV header, and the third
                // is repeated with the suffix in parentheses as a fourth column.
                final int ids[] = DrawHistoryHelper.getLevelIds(labelName);
                final String parts[] = new String[] {
                    ((TextView) parentLayout.findViewById(ids[0])).getText().toString(),
                    ((TextView) parentLayout.findViewById(ids[1])).getText().toString(),
                    ((TextView) parentLayout.findViewById(ids[2])).getText().toString(),
                    ((TextView) parentLayout.findViewById(ids[2])).getText().toString() + " ("
                        + context.getResources().getString(StringIds.extStatsSuffix) + ")"
                };
                // Get write to external storage permission
                ActivityHelper.PermissionHelper.checkWriteStoragePermission((Activity) context);
                // Unlock screen orientation
                UiUtils.setScreenLocked(context, false);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle(context.getString(StringIds.export));
                alertDialogBuilder.setIcon(DrawableIds.icExport);
                final View layout = LayoutInflater.from(context).inflate(LayoutIds.dialogExport, null);
                alertDialogBuilder.setView(layout);
                // We need only the header section
                layout.findViewById(ViewIds.exportDrawsLabel).setVisibility(View.GONE);
                layout.findViewById(ViewIds.exportRangeSeekBar).setVisibility(View.GONE); // Range seek bar
                layout.findViewById(ViewIds.exportDrawCount).setVisibility(View.GONE); // Number of draws
                layout.findViewById(ViewIds.exportDrawsNote).setVisibility(View.GONE);
                layout.findViewById(ViewIds.exportMultiLineHeaders).setVisibility(View.GONE); // Export multi-line headers
                layout.findViewById(ViewIds.exportAddLeadingZeros).setVisibility(View.GONE); // Export add leading zeros
                final SharedPreferences authPrefs = AppUtils.getAuthPreferences(context);
                // Set default radio button
                final RadioGroup fieldSeparatorGroup = (RadioGroup) layout.findViewById(ViewIds.exportFieldSeparator);
                String savedFieldSeparator = authPrefs.getString("usrPrefsExportToCsvFieldSeparator",
                    context.getResources().getString(StringIds.defaultFieldSeparator));
                // The saved separator text selects which radio button starts checked.
                int defaultRadioId = SettingsUi.findRadioIdByText(fieldSeparatorGroup, savedFieldSeparator);
                fieldSeparatorGroup.check(defaultRadioId);
                // Handle the click
                alertDialogBuilder.setPositiveButton(context.getString(StringIds.export),
                    new ExtStatsExportListener(context, statsListAdapter, parts, statsName, layout, fieldSeparatorGroup));
                alertDialogBuilder.setNegativeButton(context.getResources().getString(StringIds.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                AlertDialog dialog = alertDialogBuilder.create();
                dialog.show();
            } else {
                AppUtils.showToast(context, context.getResources().getString(StringIds.nothingToExport), Toast.LENGTH_LONG, false);
            }
        } else {
            // Reached when no highlighted statistic with a visible list was found.
            AppUtils.showToast(context, context.getResources().getString(StringIds.nothingToExport), Toast.LENGTH_LONG, false);
        }
    }

    /**
     * This method exports the user_column_.csv file from the local app folder to the backup folder
     */
    static void exportUserColumns(final Context context) {
        File cacheFile = DataInfoHelper.getCacheFile(context, "user_column_.csv");
        // Only the cached file is copied; nothing is regenerated here, so the share carries
        // whatever writeDrawsCsv last wrote.
        if (cacheFile.exists()) {
            File backupFile = DataInfoHelper.getBackupFile(context.getPackageName(), true, "user_column_");
            // The backup directory is checked for write access before copying. If the check fails,
            // the user sees an alert instead of a share chooser.
            if (backupFile.getParentFile().canWrite()) {
                // Copy from the local app folder to the backup location
                DataInfoHelper.copyFile(cacheFile, backupFile);
                // Now share it
                DataInfoHelper.shareExportedFile(context, context.getResources().getString(StringIds.shareExportTitle), "user_column_");
            } else {
                ViewUtils.showMessageDialog(context, context.getResources().getString(StringIds.backupAlertTitle),
                    context.getResources().getString(StringIds.backupAlertMessage), DrawableIds.icAlert,
                    context.getResources().getString(StringIds.backupAlertButton));
            }
        } else {
            AppUtils.showToast(context, context.getResources().getString(StringIds.nothingToExport), Toast.LENGTH_LONG, true);
        }
    }

    /**
     * This method writes the draws inside the internal user_column_.csv file.
     */
    static void writeDrawsCsv(Context context, DrawGame drawGame, ArrayList<DrawRow2> drawList, int typeSpec) {
        SharedPreferences authPrefs = AppUtils.getAuthPreferences(context);
        // Uses the same preference keys as the export dialogs, falling back to the default
        // separator string and to both flags off.
        String fieldSeparator = authPrefs.getString("usrPrefsExportToCsvFieldSeparator",
            context.getResources().getString(StringIds.defaultFieldSeparator));
        boolean multiLineHeaders = authPrefs.getBoolean("usrPrefsExportToCsvMultiLineHeaders", false);
        boolean addLeadingZeros = authPrefs.getBoolean("usrPrefsExportToCsvAddLeadingZeros", false);
        // Create the new file
        File cacheFile = DataInfoHelper.getCacheFile(context, "user_column_.csv");
        // Any previous file is removed before the new one is written under the same name.
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        OutputStreamWriter chosenFile = null;
        FileOutputStream buffer = null;
        try {
            buffer = new FileOutputStream(cacheFile);
            chosenFile = new OutputStreamWriter(buffer);
            // Prepare the file header
            String outputText = ShareText.Csv.buildShareText(context, drawGame, typeSpec, drawGame.drawSettings.startIndex,
                drawGame.drawSettings.cycleLength, fieldSeparator, "\"" + context.getResources()
                    .getString(StringIds.csvNumbersHeader)
                    .replaceAll(" ", (multiLineHeaders ? System.getProperty("line.separator") : " ")) + "\"",
                multiLineHeaders);
            chosenFile.append(outputText);
            // Add the draws
            for (int i = 0; i < drawList.size(); i++) {
                // Rows are separated by "\r\n" except after the last, e.g. three draws give two
                // line breaks and no trailing one.
                chosenFile.append(ShareText.Csv.buildPlainShareText(drawGame, drawList.get(i), typeSpec, true, addLeadingZeros,
                        fieldSeparator, context.getResources().getString(StringIds.csvFiller),
                        context.getResources().getStringArray(ArrayRes.exportColumns))
                    + (i + 1 == drawList.size() ? "" : "\r\n"));
            }
        } catch (IOException e) {
            // Errors are only logged and the caller gets no signal, so a partly written file may
            // be left for exportUserColumns to share.
            AppUtils.logError("export draw data to CSV", e.toString());
        } finally {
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
    }
}
