package com.jallevo.educatednumbers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The combinations table of the numbers statistics screen: one row per column of six numbers (the
 * most drawn, least drawn, longest missing and newest drawn numbers), with the draws that held at
 * least three of them, the draws since the last one and its date. The state column holds the hint
 * icon while the combination is stored as a user column.
 */
public class StatsHelper {
    /** numbers ("3,7,12,25,31,44"), label, hits, delay, last date, state. */
    public static String[] keyColumns = {"numbers", "label", "hits", "delay", "lastDate", "state"};
    /** The keys of the user columns the filtered draw picker lists. */
    static final String[] COLUMN_KEYS = {"drawId", "column"};

    /** The rows of the table and the list that shows them. */
    public static class CombinationsTable {
        /**
         * This is the shared keyColumns array itself, not a copy. Changing an element changes the
         * keys of every table.
         */
        public String[] keys = keyColumns;
        public ListView listView;
        public ArrayList<HashMap<String, String>> rows;
    }

    /**
     * One table row: the numbers with their hit statistics when calcStats, else with blank ones;
     * state is the hint icon when the numbers are a user column of a draw from nextDrawId on.
     */
    static HashMap<String, String> buildRow(SQLiteDatabase db, String label, ArrayList<String> numbers, boolean calcStats,
                                            String nextDrawId) {
        // The caller's list is reordered in place, numerically: "12,3,7" becomes "3,7,12".
        sortNumbers(numbers);
        // Joined without spaces, in ascending order. This is the exact text storedColumns compares
        // against.
        String list = android.text.TextUtils.join(",", numbers);
        HashMap<String, String> row = new HashMap<>();
        row.put(keyColumns[0], list);
        row.put(keyColumns[1], label);
        // Hits, delay and date start blank. They stay blank without calcStats, and the delay also
        // stays blank when no draw matched.
        row.put(keyColumns[2], "");
        row.put(keyColumns[3], "");
        row.put(keyColumns[4], "");
        if (calcStats) {
            // There is one placeholder per number. A draw counts when at least three of its drawn
            // numbers are among them. The outer aggregate always returns one row: 0 hits and null
            // maxima when nothing matches.
            Cursor cursor = db.rawQuery("select count(*), max(draw_id), max(draw_date) from (select draw_id, draw_date from drawsnumbers"
                    + " where draw_number in (" + android.text.TextUtils.join(",", Collections.nCopies(numbers.size(), "?"))
                    + ") group by draw_id having count(*) >= 3)", numbers.toArray(new String[0]));
            cursor.moveToFirst();
            row.put(keyColumns[2], cursor.getString(0));
            // Null when no draw held three of the numbers; the delay is then skipped.
            String last = cursor.getString(1);
            row.put(keyColumns[4], cursor.isNull(2) ? "" : cursor.getString(2));
            cursor.close();
            if (last != null) {
                // The delay is the number of later draws. With the last hit in draw 120 and draws
                // up to 125 stored, it is 5.
                cursor = db.rawQuery("select count(distinct draw_id) from drawsnumbers where draw_id > ?", new String[]{last});
                cursor.moveToFirst();
                row.put(keyColumns[3], cursor.getString(0));
                cursor.close();
            }
        }
        // The hint icon marks numbers already stored as a user column from nextDrawId on. Any
        // other state means they are not stored.
        row.put(keyColumns[5], storedColumns(db, list, nextDrawId).isEmpty() ? FilterStateNone.value : HintStrings.hint);
        return row;
    }

    static void sortNumbers(ArrayList<String> numbers) {
        Collections.sort(numbers, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Numbers compare as integers after trimming, so " 7" sorts before "12". Text that
                // is not a number throws NumberFormatException.
                return Integer.valueOf(a.trim()).compareTo(Integer.valueOf(b.trim()));
            }
        });
    }

    /** The user columns of draws from fromDrawId on whose numbers are exactly numbers. */
    static ArrayList<HashMap<String, String>> storedColumns(SQLiteDatabase db, String numbers, String fromDrawId) {
        ArrayList<HashMap<String, String>> columns = new ArrayList<>();
        // Sorted again so the text compared matches the ascending order of each stored column.
        ArrayList<String> sorted = new ArrayList<>(Arrays.asList(numbers.split(",")));
        sortNumbers(sorted);
        // The inner order by makes group_concat join each column's numbers by number, with its
        // default comma. Only columns whose joined text equals the sorted numbers exactly are
        // returned.
        Cursor cursor = db.rawQuery("select user_draw_id, user_draw_column from (select * from userarchivenumbers where user_draw_id >= ?"
                + " order by user_draw_id, user_draw_column, user_draw_number) group by user_draw_id, user_draw_column"
                + " having group_concat(user_draw_number) = ?", new String[]{fromDrawId, android.text.TextUtils.join(",", sorted)});
        while (cursor.moveToNext()) {
            HashMap<String, String> column = new HashMap<>();
            column.put(COLUMN_KEYS[0], cursor.getString(0));
            column.put(COLUMN_KEYS[1], cursor.getString(1));
            columns.add(column);
        }
        cursor.close();
        return columns;
    }

    /**
     * The row menu: order the numbers, store the column for a draw, and share or copy it; a row
     * stored as a user column (category is the hint icon) can also have that column deleted.
     */
    public static PopupMenu buildSortMenu(Context context, DrawGame settings, String category, View anchor) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        popupMenu.getMenuInflater().inflate(R.menu.stats_sort, popupMenu.getMenu());
        // The delete entry is shown only for rows stored as a user column.
        popupMenu.getMenu().findItem(ViewIds.menuDrawPickerFiltered).setVisible(HintStrings.hint.equals(category));
        return popupMenu;
    }

    /**
     * Orders the numbers of row position of list: mode 0 ascending, 2 by hits and 3 by delay, the
     * largest first, as the numbers list of rootView shows them.
     */
    public static void refreshOrderList(Context context, String name, ListView list, int position, int mode, View rootView) {
        // Each number of the numbers list is mapped to itself, its value (hits) and its subtitle
        // (delay). All three must parse as integers.
        final HashMap<String, int[]> stats = new HashMap<>();
        ListView numbersList = rootView.findViewById(R.id.numbersStatsList);
        for (int i = 0; i < numbersList.getAdapter().getCount(); i++) {
            DrawRow2 row = (DrawRow2) numbersList.getAdapter().getItem(i);
            stats.put(row.getKey(), new int[]{Integer.parseInt(row.getKey()), Integer.parseInt(row.getValue()),
                    Integer.parseInt(row.getSubtitle())});
        }
        // Mode 0 picks the number itself and mode 2 the hits. Any other mode, 3 included, picks
        // the delay.
        final int index = mode == 0 ? 0 : mode == 2 ? 1 : 2;
        ArrayList<String> numbers = new ArrayList<>(Arrays.asList(name.split(",")));
        Collections.sort(numbers, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Every number in name must be in the numbers list; otherwise get returns null
                // here.
                int order = Integer.compare(stats.get(a)[index], stats.get(b)[index]);
                // Numbers sort ascending; hits and delay sort largest first.
                return index == 0 ? order : -order;
            }
        });
        @SuppressWarnings("unchecked")
        HashMap<String, String> row = (HashMap<String, String>) list.getItemAtPosition(position);
        // The row map is changed in place, so the adapter shows the new order after the notify.
        row.put(keyColumns[0], android.text.TextUtils.join(",", numbers));
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Offers the next draw and the ten newest draws; the one picked gets the numbers of name as a
     * new user column, and the row is marked as stored.
     */
    public static void showDrawPicker(final Context context, final DrawGame settings, final String databaseName,
                                      boolean keepChecked, final ArrayList items, final ListView listView, String filter,
                                      boolean showAll, final String name, String lastDrawId, final ListView tableList,
                                      final int position, final View rootView) {
        // Eleven ids, counting down from lastDrawId: 130 gives 130, 129 … 120.
        final String[] drawIds = new String[11];
        for (int i = 0; i < drawIds.length; i++) {
            drawIds[i] = String.valueOf(Integer.parseInt(lastDrawId) - i);
        }
        new AlertDialog.Builder(context)
                .setTitle(name)
                .setItems(drawIds, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The database is opened per pick and closed before the counts are
                        // refreshed from it.
                        SQLiteDatabase db = AppUtils.openDatabase(context, settings, databaseName);
                        new DrawEntryForm(context, settings, databaseName).saveCombinations(
                                new int[]{Integer.parseInt(drawIds[which])}, name.split(","), new String[0], db, true, false);
                        db.close();
                        // Runs after the save, so the user column counts include the new column.
                        CriteriaJsonExporter.refreshUserColumnCounts(context, settings, databaseName, items, listView, "", "");
                        updateRowIcon(context, tableList, position, HintStrings.hint, rootView);
                        Toast.makeText(context, MessageFormat.format(context.getString(R.string.numbersStatsStored), drawIds[which]),
                                Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }

    /** Lists the user columns, from the next draw on, that hold the numbers of name; the one picked is deleted after asking. */
    public static void showDrawPickerFiltered(Context context, DrawGame settings, String databaseName, boolean keepChecked,
                                              ArrayList items, ListView listView, String filter, boolean showAll, String name,
                                              String label, String lastDrawId, ListView tableList, int position, View rootView) {
        // The columns are read once and the database is closed before the dialog is shown. The
        // list does not follow later changes.
        SQLiteDatabase db = AppUtils.openDatabase(context, settings, databaseName);
        ArrayList<HashMap<String, String>> columns = storedColumns(db, name, lastDrawId);
        db.close();
        // Each entry names the column, then the draw id, in that order.
        String[] texts = new String[columns.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = MessageFormat.format(context.getString(R.string.numbersStatsColumn),
                    columns.get(i).get(COLUMN_KEYS[1]), columns.get(i).get(COLUMN_KEYS[0]));
        }
        new AlertDialog.Builder(context)
                .setTitle(name)
                .setItems(texts, new DeleteDialogListener(context, columns, COLUMN_KEYS, settings, databaseName, items,
                        listView, tableList, name, position, rootView))
                .show();
    }

    /**
     * The rows of list; in the row whose key column holds keyValue, markColumn is set to
     * markValue.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<HashMap<String, String>> collectRows(ListView list, String keyColumn, String keyValue,
                                                                 String markColumn, String markValue) {
        // Every row is returned; only matching rows are marked. A null keyValue marks none.
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            HashMap<String, String> row = (HashMap<String, String>) list.getAdapter().getItem(i);
            // Rows are marked in place, so the list's own maps change too.
            if (keyValue != null && keyValue.equals(row.get(keyColumn))) {
                row.put(markColumn, markValue);
            }
            rows.add(row);
        }
        return rows;
    }

    /** Writes the rows to the cache file numbersStatsCombinations_, which the export shares. */
    public static void storeCombinations(Context context, ArrayList<HashMap<String, String>> rows, Object a, Object b,
                                         Object c, Object d, Object e, Object f, Object g, Object h) {
        // Uses the user's field separator, or the default string when none is saved.
        String separator = AppUtils.getAuthPreferences(context).getString("usrPrefsExportToCsvFieldSeparator",
                context.getString(StringIds.defaultFieldSeparator));
        File file = DataInfoHelper.getCacheFile(context, "numbersStatsCombinations_");
        // The writer is closed on both success and failure. An IOException is only logged and may
        // leave a partial file.
        try (FileWriter writer = new FileWriter(file)) {
            // The header resource separates its cells with ";", which is swapped for the chosen
            // separator.
            writer.append(context.getString(R.string.numbersStatsCsvHeader).replace(";", separator));
            for (HashMap<String, String> row : rows) {
                // The numbers cell is quoted because it holds commas. Each row begins with CRLF,
                // so the file has no trailing line break.
                writer.append("\r\n\"").append(row.get(keyColumns[0])).append("\"");
                // Only label, hits, delay and date are written; the state column is left out.
                for (int i = 1; i < 5; i++) {
                    writer.append(separator).append(row.get(keyColumns[i]));
                }
            }
        } catch (IOException ex) {
            AppUtils.logError("export combinations to CSV", ex.toString());
        }
    }

    /** Sets the state (icon) of row position of list; null is the no-filter state. */
    @SuppressWarnings("unchecked")
    public static void updateRowIcon(Context context, ListView list, int position, String state, View anchor) {
        ((HashMap<String, String>) list.getItemAtPosition(position)).put(keyColumns[5], state);
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
    }

    /** Stores each row not stored yet as a user column of the next draw, then marks it. */
    public static class CombinationsStoreTask extends AsyncTask<Void, Void, Integer> {
        private final Context context;
        private final DrawGame settings;
        private final String databaseName;
        private final CombinationsTable table;
        private final DrawEntryForm form;
        private final ArrayList items;
        private final ListView listView;

        public CombinationsStoreTask(Context context, DrawGame settings, String databaseName, CombinationsTable table,
                                     DrawEntryForm form, View anchor, ArrayList items, ListView listView) {
            this.context = context;
            this.settings = settings;
            this.databaseName = databaseName;
            this.table = table;
            this.form = form;
            this.items = items;
            this.listView = listView;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            SQLiteDatabase db = AppUtils.openDatabase(context, settings, databaseName);
            Cursor cursor = db.rawQuery("select max(draw_id)+1 from drawsnumbers", null);
            cursor.moveToFirst();
            int nextDrawId = cursor.getInt(0);
            cursor.close();
            int stored = 0;
            for (HashMap<String, String> row : table.rows) {
                // Rows already holding the hint icon are skipped, so running the task again stores
                // no duplicates.
                if (!HintStrings.hint.equals(row.get(table.keys[5]))) {
                    form.saveCombinations(new int[]{nextDrawId}, row.get(table.keys[0]).split(","), new String[0], db, true, false);
                    // The row maps change on the background thread. The list is told about it only
                    // in onPostExecute.
                    row.put(table.keys[5], HintStrings.hint);
                    stored++;
                }
            }
            db.close();
            return stored;
        }

        @Override
        protected void onPostExecute(Integer stored) {
            ((BaseAdapter) table.listView.getAdapter()).notifyDataSetChanged();
            CriteriaJsonExporter.refreshUserColumnCounts(context, settings, databaseName, items, listView, "", "");
            // Touches are turned back on here; this task does not turn them off itself.
            ViewUtils.setInteractionEnabled(context, true);
            Toast.makeText(context, MessageFormat.format(context.getString(R.string.numbersStatsStoredCount), stored),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
