package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The numbers statistics screen: per main number its hits, the draws since it came (delay) and
 * its last date, with details on a tap and a selection by long press; below, the combinations
 * table (see StatsHelper) with its row menu and the export and store menu. The host sets
 * settings and databaseName before the view is created.
 */
public class NumbersFragment extends Fragment {

    /**
     * An inflated popup layout and the window that shows it. All lookups go through contentView;
     * popupWindow.dismiss() closes the dialog.
     */
    public static class DialogHolder {
        public View contentView;
        public PopupWindow popupWindow;
    }

    /**
     * What the list listeners of the screen need from it: the context and the handler of the
     * list's selection state.
     */
    public static class NumbersListenerHost {
        public Context context;
        public LoadHandler loadHandler;
        /** The newest draw; details list the draws up to it. */
        public String drawId;
        public DrawGame drawData;
    }

    /** What a tapped list shows its rows as. */
    public static class ItemData {
        public String title;
    }

    /**
     * Keeps the selection state of the numbers list and reloads the list.
     */
    public interface LoadHandler {
        AnimationHelper.ItemHolderData getListState();

        /** Stores the state; with notify set, the screen is told that the selection changed. */
        void setListState(AnimationHelper.ItemHolderData state, boolean notify);

        void refresh();
    }

    protected DrawGame settings;
    protected String databaseName;
    /** The database of the screen shown last, which the details read. */
    private static String shownDatabaseName;
    private View rootView;
    private final NumbersListenerHost host = new NumbersListenerHost();
    private AnimationHelper.ItemHolderData listState = new AnimationHelper.ItemHolderData();
    private ArrayList<DrawRow2> numberRows = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.numbers_statistics_screen, container, false);
        // Only the stored string "1" keeps the screen on; a missing preference reads as "" and
        // turns it off.
        UiUtils.setKeepScreenOn(getActivity(), "1".equals(AppUtils.getAuthPreferences(getActivity()).getString("numbersStatsScreenOn", "")));
        // Static because showItemDetails is static and has no fragment, so it always reads the
        // database of the screen created last.
        shownDatabaseName = databaseName;
        host.context = getActivity();
        host.loadHandler = loadHandler;
        host.drawData = settings;
        // The fragment outlives its view, so without this clear a recreated view would list every
        // number twice.
        numberRows.clear();
        // The pool executor runs the load in parallel rather than queued behind other AsyncTasks
        // on the default serial one.
        new LoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return rootView;
    }

    /** The selection: selected numbers show struck through. */
    private final LoadHandler loadHandler = new LoadHandler() {
        public AnimationHelper.ItemHolderData getListState() {
            return listState;
        }

        public void setListState(AnimationHelper.ItemHolderData state, boolean notify) {
            listState = state;
        }

        public void refresh() {
            // Rebuilds each row's shown text from its key: selected keys get strike markup and the
            // rest stay plain, so deselecting a number restores it.
            for (DrawRow2 row : numberRows) {
                row.setTexts(row.getKey(), row.getValue(), listState.selectedItems.contains(row.getKey())
                        ? "<strike>" + row.getKey() + "</strike>" : row.getKey(), row.getSubtitle(), row.getNote(), row.getTextColor());
            }
            ((ListItemAdapter) ((ListView) rootView.findViewById(R.id.numbersStatsList)).getAdapter()).notifyDataSetChanged();
        }
    };

    /** Loads the numbers and, with calcNumbersStatsCombinationsStats set, the combinations' hits. */
    private class LoadTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        /**
         * Taken when the task is built on the main thread, while the fragment is attached;
         * doInBackground keeps this context even if the fragment detaches.
         */
        private final Context context = getActivity();
        private String newestDrawId;

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            SQLiteDatabase db = AppUtils.openDatabase(context, settings, databaseName);
            // Columns are 0 number, 1 hits, 2 newest draw id, 3 newest date and 4 delay, the
            // distinct draws after that id. A number last drawn in 95, with draws 96 to 100
            // stored, gets delay 5.
            Cursor cursor = db.rawQuery("select *, (select count(distinct draw_id) from drawsnumbers where draw_id > lastDrawId) delay"
                    + " from (select draw_number number, count(*) hits, max(draw_id) lastDrawId, max(draw_date) lastDate"
                    + " from drawsnumbers group by draw_number) order by number", null);
            ArrayList<String> byHits = new ArrayList<>();
            ArrayList<String> byDelay = new ArrayList<>();
            int textColor = context.getResources().getColor(android.R.color.black);
            while (cursor.moveToNext()) {
                DrawRow2 row = new DrawRow2(0, 0, settings);
                String number = cursor.getString(0);
                row.setTexts(number, cursor.getString(1), number, cursor.getString(4), cursor.getString(3), textColor);
                // size() before add is the row's 0-based index, so the rows alternate, starting
                // with rowEven.
                row.setRowColor(context.getResources().getColor(numberRows.size() % 2 != 0 ? ColorRes.rowOdd : ColorRes.rowEven));
                numberRows.add(row);
                byHits.add(number);
                byDelay.add(number);
            }
            cursor.close();
            cursor = db.rawQuery("select max(draw_id) from drawsnumbers", null);
            cursor.moveToFirst();
            // max over an empty table gives null; then no combination row is built and the table
            // stays empty.
            newestDrawId = cursor.getString(0);
            cursor.close();
            ArrayList<HashMap<String, String>> rows = new ArrayList<>();
            if (newestDrawId != null) {
                // Sorted by hits ascending, so the hot numbers are the tail and the cold ones the
                // head; byDelay puts the longest delay first.
                java.util.Collections.sort(byHits, new java.util.Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return Integer.compare(hits(a), hits(b));
                    }
                });
                java.util.Collections.sort(byDelay, new java.util.Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return Integer.compare(delay(b), delay(a));
                    }
                });
                // Each group takes drawCount numbers; with fewer distinct numbers stored, subList
                // throws.
                int count = settings.drawSettings.drawCount;
                boolean calcStats = AppUtils.getAuthPreferences(context).getBoolean("calcNumbersStatsCombinationsStats", false);
                // Draw ids must parse as int; newest "1520" gives "1521".
                String nextDrawId = String.valueOf(Integer.parseInt(newestDrawId) + 1);
                rows.add(StatsHelper.buildRow(db, context.getString(R.string.numbersStatsHot),
                        new ArrayList<>(byHits.subList(byHits.size() - count, byHits.size())), calcStats, nextDrawId));
                rows.add(StatsHelper.buildRow(db, context.getString(R.string.numbersStatsCold),
                        new ArrayList<>(byHits.subList(0, count)), calcStats, nextDrawId));
                rows.add(StatsHelper.buildRow(db, context.getString(R.string.numbersStatsDue),
                        new ArrayList<>(byDelay.subList(0, count)), calcStats, nextDrawId));
                ArrayList<String> latest = new ArrayList<>();
                cursor = db.rawQuery("select draw_number from drawsnumbers where draw_id = ?", new String[]{newestDrawId});
                while (cursor.moveToNext()) {
                    latest.add(cursor.getString(0));
                }
                cursor.close();
                rows.add(StatsHelper.buildRow(db, context.getString(R.string.numbersStatsLatest), latest, calcStats, nextDrawId));
            }
            db.close();
            return rows;
        }

        /**
         * Every sorted number came from numberRows, so indexOf never gives -1 here; hits and delay
         * parse the texts set from columns 1 and 4.
         */
        private int hits(String number) {
            return Integer.parseInt(numberRows.get(indexOf(number)).getValue());
        }

        private int delay(String number) {
            return Integer.parseInt(numberRows.get(indexOf(number)).getSubtitle());
        }

        private int indexOf(String number) {
            for (int i = 0; i < numberRows.size(); i++) {
                if (numberRows.get(i).getKey().equals(number)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> rows) {
            // The load can end after the fragment is detached; then nothing is bound.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Set before the listeners exist, so every tap lists the draws up to the newest one.
            host.drawId = newestDrawId;
            ListView numbersList = rootView.findViewById(R.id.numbersStatsList);
            numbersList.setAdapter(new ListItemAdapter(activity, numberRows));
            DialogHolder details = new DialogHolder();
            // The details fill views of the screen itself, not a popup, so popupWindow stays null.
            details.contentView = rootView;
            ItemData itemData = new ItemData();
            itemData.title = activity.getString(R.string.extStatsColNumber);
            numbersList.setOnItemClickListener(new ItemClickListener(host, details, itemData));
            numbersList.setOnItemLongClickListener(new ItemLongClickListener(host, numbersList));

            // The user column counts of the drawer follow every store and delete.
            ListView drawerList = activity.findViewById(R.id.navigationList);
            ArrayList<Object> drawerRows = new ArrayList<>();
            // Without a drawer in the activity the loop never runs, and drawerRows stays empty.
            for (int i = 0; drawerList != null && i < drawerList.getAdapter().getCount(); i++) {
                drawerRows.add(drawerList.getAdapter().getItem(i));
            }
            StatsHelper.CombinationsTable table = new StatsHelper.CombinationsTable();
            table.rows = rows;
            table.listView = rootView.findViewById(R.id.combinationsList);
            table.listView.setAdapter(new SimpleAdapter(activity, rows, R.layout.numbers_stats_combination_row, table.keys,
                    new int[]{R.id.comboNumbers, R.id.comboLabel, R.id.comboHits, R.id.comboDelay, R.id.comboDate, R.id.comboState}));
            table.listView.setOnItemClickListener(new ListItemClickListener(table, activity, settings, rootView, databaseName,
                    false, drawerRows, drawerList, activity.getString(R.string.numbersStatsCombinations), false));
            rootView.findViewById(R.id.combinationsButton).setOnClickListener(new StatsButtonClickListener(activity, table,
                    settings, databaseName, rootView, drawerRows, drawerList));
            StatsHelper.storeCombinations(activity, rows, null, null, null, null, null, null, null, null);
        }
    }

    /** Fills the details of number key (title is what the list shows): its figures and the draws it came in, newest first. */
    static void showItemDetails(Context context, String drawId, DrawGame settings, View contentView, String title,
                                String key, String value) {
        ((TextView) contentView.findViewById(ViewIds.infoTitle)).setText(
                MessageFormat.format(context.getString(R.string.numbersStatsDetailTitle), title, key));
        ((TextView) contentView.findViewById(ViewIds.infoValue)).setText(
                MessageFormat.format(context.getString(R.string.numbersStatsHits), value));
        ArrayList<String> draws = new ArrayList<>();
        SQLiteDatabase db = AppUtils.openDatabase(context, settings, shownDatabaseName);
        // Bound arguments. Draws after drawId are left out, and the newest comes first, which the
        // last-date line relies on.
        Cursor cursor = db.rawQuery("select draw_id, draw_date from drawsnumbers where draw_number = ? and draw_id <= ? order by draw_id desc",
                new String[]{key, drawId});
        while (cursor.moveToNext()) {
            // The two spaces between id and date are what the last-date line splits on to take the
            // first row's date.
            draws.add(cursor.getString(0) + "  " + cursor.getString(1));
        }
        cursor.close();
        db.close();
        ((TextView) contentView.findViewById(ViewIds.infoDetail)).setText(draws.isEmpty() ? ""
                : MessageFormat.format(context.getString(R.string.numbersStatsLastDate), draws.get(0).split("  ")[1]));
        ((ListView) contentView.findViewById(ViewIds.detailsList)).setAdapter(
                new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, draws));
    }

    /** The same for a row of a flagged list: the label goes in the details' label line. */
    static void showItemDetailsWithFlags(Context context, String drawId, DrawGame settings, View contentView, String title,
                                         String key, String label, boolean flagged) {
        ((TextView) contentView.findViewById(ViewIds.infoLabel)).setText(label);
        // The hits line gets an empty value here.
        showItemDetails(context, drawId, settings, contentView, title, key, "");
    }

    /**
     * Inflates layoutRes into a focusable popup that fills the window and shows it at once over
     * the activity context belongs to. Back closes it too.
     */
    public static DialogHolder showPopupView(Context context, int layoutRes) {
        DialogHolder holder = new DialogHolder();
        // Inflated with no parent, since the popup holds it; layout_ attributes on the layout's
        // root are dropped.
        holder.contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        // focusable true sends keys and touches to the popup, which Back needs in order to close
        // it.
        holder.popupWindow = new PopupWindow(holder.contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The dimmed background covers the screen behind the dialog.
        holder.popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        // context must be an Activity; any other context fails the cast.
        holder.popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return holder;
    }
}
