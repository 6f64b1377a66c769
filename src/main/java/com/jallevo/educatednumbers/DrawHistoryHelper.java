package com.jallevo.educatednumbers;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extended statistics lists: per main number and per joker, how often it was drawn, the draws
 * since it last came (delay) and the date of that draw. The column headers sort both lists; the
 * header of the last sort is bold, and that group is the one the CSV export writes.
 */
public class DrawHistoryHelper {

    /** Per group: label, empty note, list, and the Number / Hits / Delay headers. */
    private static final int[][] GROUPS = {
            {R.id.extStatsNumbersLabel, R.id.extStatsNumbersEmpty, R.id.extStatsNumbersList,
                    R.id.extStatsNumbersColNumber, R.id.extStatsNumbersColHits, R.id.extStatsNumbersColDelay},
            {R.id.extStatsJokersLabel, R.id.extStatsJokersEmpty, R.id.extStatsJokersList,
                    R.id.extStatsJokersColNumber, R.id.extStatsJokersColHits, R.id.extStatsJokersColDelay}};
    /** The order clause of the Number, Hits and Delay headers. */
    private static final String[] ORDER_CLAUSES = {"order by number", "order by appearCount",
            "order by lastAppearDrawID"};
    /**
     * Context for the list adapters that LoadTask builds.
     */
    private final Activity activity;

    public DrawHistoryHelper(Activity activity) {
        this.activity = activity;
    }

    /** What the lists show and in which order; copied on every sort. */
    public static class DisplayOptions2 {
        public Activity activity;
        public DrawGame settings;
        public String dbName;
        public View rootView;
        /** False leaves out the draws the user entered himself (user_input 1). */
        public boolean includeAll;
        public String orderClause;
        public boolean reverse;
    }

    /** The rows last loaded, per list view id. */
    public static class ListCache {
        final Map<Integer, ArrayList<ListItem>> rows = new HashMap<>();
    }

    /** The list views of one group. */
    public static class RowViews {
        public ListView listView;
    }

    /** Group names for the export file name. */
    public static class ColumnNameResolver {
        public static String getGroupLabel(android.content.Context context, int labelId) {
            // Any label other than the jokers label gets the numbers name.
            return context.getString(labelId == GROUPS[1][0] ? R.string.extStatsJokers : R.string.extStatsNumbers);
        }
    }

    /** Loads both lists in the background and shows them. */
    public static class LoadTask extends AsyncTask<DisplayOptions2, Void, Void> {
        private final DrawHistoryHelper helper;
        private final DisplayOptions2 options;
        private final ListCache cache;

        public LoadTask(DrawHistoryHelper helper, DisplayOptions2 options, ListCache cache, Object unused) {
            this.helper = helper;
            this.options = options;
            this.cache = cache;
        }

        @Override
        protected Void doInBackground(DisplayOptions2... params) {
            // Example: Hits pressed twice gives "order by appearCount desc, number"; number breaks
            // ties and is always ascending.
            String order = options.orderClause + (options.reverse ? " desc" : "") + ", number";
            // Starts with " and " because every where clause it joins already has a condition;
            // "where 1" in the numbers query is there to take it. The delay subquery gets it too,
            // so left-out user draws do not count towards the delay either.
            String where = options.includeAll ? "" : " and user_input = 0";
            // Closed in the finally block, also when a query throws.
            SQLiteDatabase db = AppUtils.openDatabase(options.activity, options.settings, options.dbName);
            try {
                // Delay is the count of distinct draws with an id above the number's last one:
                // last drawn in draw 40, with draws up to 45 stored, gives 5. A number never drawn
                // has no row, so it is missing from the list rather than shown with 0 hits.
                cache.rows.put(GROUPS[0][2], load(db, "select *, (select count(distinct draw_id) from drawsnumbers"
                        + " where draw_id > lastAppearDrawID" + where + ") as delay from (select draw_number as number,"
                        + " count(*) as appearCount, max(draw_id) as lastAppearDrawID, max(draw_date) as lastDate"
                        + " from drawsnumbers where 1" + where + " group by draw_number) " + order));
                // Only jokers with is_extra_number 0 count, but their delay is counted over the
                // draws in drawsnumbers.
                cache.rows.put(GROUPS[1][2], load(db, "select *, (select count(distinct draw_id) from drawsnumbers"
                        + " where draw_id > lastAppearDrawID" + where + ") as delay from (select draw_number_joker as number,"
                        + " count(*) as appearCount, max(draw_id) as lastAppearDrawID, max(draw_date) as lastDate"
                        + " from drawsjokers where is_extra_number = 0" + where + " group by draw_number_joker) "
                        + order));
            } finally {
                db.close();
            }
            return null;
        }

        /**
         * The column names are the aliases of the queries above; renaming one there needs the same
         * name here.
         */
        private static ArrayList<ListItem> load(SQLiteDatabase db, String sql) {
            ArrayList<ListItem> items = new ArrayList<>();
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                items.add(new ListItem(null, cursor.getInt(cursor.getColumnIndex("number")),
                        cursor.getInt(cursor.getColumnIndex("appearCount")), cursor.getInt(cursor.getColumnIndex("delay")),
                        cursor.getString(cursor.getColumnIndex("lastDate"))));
            }
            cursor.close();
            return items;
        }

        /**
         * Runs on the UI thread after both lists are loaded, so the views are touched only here.
         */
        @Override
        protected void onPostExecute(Void result) {
            for (int[] group : GROUPS) {
                ArrayList<ListItem> items = cache.rows.get(group[2]);
                helper.createRowViews(options.rootView, group[0]).listView
                        .setAdapter(new ItemListAdapter(helper.activity, items));
                // The note shows only for a list the query left empty.
                options.rootView.findViewById(group[1]).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static void inflateMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ext_stats, menu);
    }

    /**
     * Ids not found under rootView are skipped.
     */
    public static void setVisibilityForIds(View rootView, ArrayList<Integer> ids, int visibility) {
        for (int id : ids) {
            View view = rootView.findViewById(id);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setClickListeners(View rootView, View.OnClickListener listener) {
        // Every header must be in the layout, or findViewById returns null and the call throws.
        for (int id : controlIds()) {
            rootView.findViewById(id).setOnClickListener(listener);
        }
        // The numbers Delay header starts out bold.
        markSortHeader(rootView, GROUPS[0][5]);
    }

    public static void setLongClickListeners(View rootView, View.OnLongClickListener listener) {
        for (int id : controlIds()) {
            rootView.findViewById(id).setOnLongClickListener(listener);
        }
    }

    /**
     * The six sort headers, entries 3 to 5 of each group.
     */
    private static ArrayList<Integer> controlIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int[] group : GROUPS) {
            for (int i = 3; i < 6; i++) {
                ids.add(group[i]);
            }
        }
        return ids;
    }

    /** The header is bold, every other header plain. */
    private static void markSortHeader(View rootView, int headerId) {
        // Resets the headers of both groups, so only one header is bold on the whole screen.
        for (int[] group : GROUPS) {
            for (int i = 3; i < 6; i++) {
                ((TextView) rootView.findViewById(group[i])).setTypeface(
                        Typeface.defaultFromStyle(group[i] == headerId ? Typeface.BOLD : Typeface.NORMAL));
            }
        }
    }

    /**
     * A header sorts both lists by its column (pressed again: the other way round) and is marked
     * as the sort column; the lists are loaded again. Null for an id that is not a header.
     */
    public static DisplayOptions2 withSortOrder(int viewId, DisplayOptions2 options, DrawHistoryHelper helper,
                                                ListCache cache) {
        for (int[] group : GROUPS) {
            for (int i = 3; i < 6; i++) {
                if (group[i] == viewId) {
                    DisplayOptions2 sorted = new DisplayOptions2();
                    sorted.activity = options.activity;
                    sorted.settings = options.settings;
                    sorted.dbName = options.dbName;
                    sorted.rootView = options.rootView;
                    sorted.includeAll = options.includeAll;
                    // i - 3 maps Number, Hits and Delay to ORDER_CLAUSES; both groups share them,
                    // so the jokers Hits header sorts both lists by hits.
                    sorted.orderClause = ORDER_CLAUSES[i - 3];
                    // Descending only when the same column is pressed again while ascending; a
                    // third press goes back to ascending. The Hits headers of both groups count as
                    // the same column.
                    sorted.reverse = sorted.orderClause.equals(options.orderClause) && !options.reverse;
                    markSortHeader(options.rootView, viewId);
                    // THREAD_POOL_EXECUTOR lets the load run beside other tasks instead of waiting
                    // behind them on the serial executor.
                    new LoadTask(helper, sorted, cache, null)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sorted, null, null);
                    return sorted;
                }
            }
        }
        return null;
    }

    /** Each sort header, mapped to the list it sorts. */
    public static Map<Integer, Integer> buildStatIdMap() {
        // LinkedHashMap keeps the numbers headers before the jokers headers.
        Map<Integer, Integer> map = new LinkedHashMap<>();
        for (int[] group : GROUPS) {
            for (int i = 3; i < 6; i++) {
                map.put(group[i], group[2]);
            }
        }
        return map;
    }

    /** Each group label, mapped to its list. */
    public static Map<Integer, Integer> buildLabelIdMap() {
        Map<Integer, Integer> map = new LinkedHashMap<>();
        for (int[] group : GROUPS) {
            map.put(group[0], group[2]);
        }
        return map;
    }

    /** The note that shows instead of the label's list when it has no rows. */
    public static int getSymbolId(Integer labelId) {
        return group(labelId)[1];
    }

    /** The label's three column headers. */
    public static int[] getLevelIds(int labelId) {
        int[] group = group(labelId);
        return new int[]{group[3], group[4], group[5]};
    }

    public RowViews createRowViews(View parentLayout, int labelId) {
        RowViews views = new RowViews();
        views.listView = parentLayout.findViewById(group(labelId)[2]);
        return views;
    }

    private static int[] group(int labelId) {
        // Any id other than the jokers label, an unknown one too, gives the numbers group.
        return labelId == GROUPS[1][0] ? GROUPS[1] : GROUPS[0];
    }
}
