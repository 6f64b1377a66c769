/*
 * Loads a user's stored number columns from a SQLite database, compares each column with the drawn
 * main and joker numbers, and shows the hit counts and histories in Android views. startTableLoad
 * builds the count table on the calling thread and then runs TableLoadTask. That task counts the
 * columns per success combination in fillCounts, loads the filtered history for one combination,
 * wires the clickable rows, and finally starts HistoryLoadTask, which fills the unfiltered list
 * and loads further pages as the user scrolls. Every query is built on buildSelectQuery, which
 * yields one row per drawn column with successMain, successBonus and successExtra. Each task
 * disables interaction in onPreExecute and enables it again in onPostExecute.
 */
package com.jallevo.educatednumbers;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class DrawHistoryLoader {

    /**
     * Name of the database that each query opens and closes again; the tasks pass it on under the
     * name filter.
     */
    String databaseName;
    Context context;
    /**
     * Its drawSettings flags decide which joker columns the SQL computes: useHistory adds
     * successBonus and showAll adds successExtra.
     */
    DrawGame settings;

    /**
     * Holds one row of the count table: its combination label, the two cells built in
     * buildCountRows, the count string that fillCounts sets, and the TableRow that gets the click
     * listener.
     */
    static class ColumnCells {
        String combination;
        TextView numberView;
        TextView countView;
        String count;
        TableRow row;
    }

    /**
     * Carries TableLoadTask's background results to onPostExecute: the counted rows, the
     * combination that was selected first, and its filtered history.
     */
    private static class QueryResult {
        private ArrayList<RowData> history;
        private String key;
        private ArrayList<ColumnCells> rows;
    }

    public DrawHistoryLoader(Context context, String databaseName, DrawGame settings) {
        super();
        this.context = context;
        this.databaseName = databaseName;
        this.settings = settings;
    }

    /**
     * Fills the statistics header; MessageFormat puts repeats and upperBound into placeholders {0}
     * and {1} of leftTemplate.
     */
    public static void fillStatsViews(DrawGame settings, View view, String leftTemplate, String rightTemplate, String percentageValue) {
        TextView statsSummary = (TextView) view.findViewById(ViewIds.statsSummary);
        statsSummary.setText(MessageFormat.format(leftTemplate, settings.drawSettings.repeats, settings.drawSettings.upperBound));
        // With useHistory, the secondary value is either the given percentageValue or leftTemplate
        // filled with minGap and resultSize; otherwise its label and value are hidden.
        if (settings.drawSettings.useHistory) {
            ((TextView) view.findViewById(ViewIds.secondaryLabel)).setVisibility(View.VISIBLE);
            TextView leftValue = (TextView) view.findViewById(ViewIds.secondaryValue);
            leftValue.setText(percentageValue == null ? MessageFormat.format(leftTemplate, settings.drawSettings.minGap, settings.drawSettings.resultSize) : percentageValue);
        } else {
            ((TextView) view.findViewById(ViewIds.secondaryValue)).setVisibility(View.GONE);
            ((TextView) view.findViewById(ViewIds.secondaryLabel)).setVisibility(View.GONE);
        }
        // With showAll, rightTemplate is shown as it is, with no formatting.
        if (settings.drawSettings.showAll) {
            ((TextView) view.findViewById(ViewIds.bonusLabel)).setVisibility(View.VISIBLE);
            TextView bonusValue = (TextView) view.findViewById(ViewIds.bonusValue);
            bonusValue.setVisibility(View.VISIBLE);
            bonusValue.setText(rightTemplate);
        } else {
            ((TextView) view.findViewById(ViewIds.bonusLabel)).setVisibility(View.GONE);
            ((TextView) view.findViewById(ViewIds.bonusValue)).setVisibility(View.GONE);
        }
    }

    // Counts, in one query, how many stored columns match each success combination
    private ArrayList<ColumnCells> fillCounts(ArrayList<ColumnCells> rows) {
        // The combinations come from buildCountRows, so each one reads as "main + second + third",
        // where the second part is present only under showAll and the third only under useHistory.
        SQLiteDatabase db = context.openOrCreateDatabase(databaseName, settings.drawSettings.databaseMode, null);
        String select = "";
        for (int i = 0; i < rows.size(); i++) {
            // Splitting on "+" keeps the spaces, for example "4 + 1" gives "4 " and " 1"; SQL
            // ignores them around the number.
            String[] info = rows.get(i).combination.split("\\+");
            String query = ", ifnull(sum(case when (f.successMain=" + info[0];
            if (settings.drawSettings.useHistory) {
                // With both flags set and three parts, both joker counts must match. Otherwise,
                // under useHistory, the second part is compared with successBonus, or with 0 when
                // the label has only one part.
                if (settings.drawSettings.showAll && info.length > 2)
                    query = query + " and f.successExtra=" + info[1] + " and f.successBonus=" + info[2];
                else
                    query = query + " and " + (settings.drawSettings.useHistory ? "f.successBonus" : "f.successExtra") + "=" + (info.length > 1 ? info[1] : "0");
            } else if (settings.drawSettings.showAll)
                query = query + " and " + (settings.drawSettings.useHistory ? "f.successBonus" : "f.successExtra") + "=" + (info.length > 1 ? info[1] : "0");
            // The label itself becomes the quoted column alias, so that the cursor can find each
            // count by name. With useHistory only, "4 + 1" yields ", ifnull(sum(case when
            // (f.successMain=4  and f.successBonus= 1) then 1 else 0 end),0) '4 + 1'".
            query = query + ") then 1 else 0 end),0) '" + rows.get(i).combination + "'";
            select += query;
        }
        // Drops the leading ", " of the first term; rows must not be empty, or substring(2) has
        // nothing to cut.
        select = select.substring(2, select.length());

        String query = "";
        query = query + "select " + select;
        query = query + " from (";
        query = query + "select a.user_draw_id drawID, a.user_draw_column usrCol ,";
        query = query + buildSelectQuery(settings.drawSettings.useHistory, settings.drawSettings.showAll);
        // Here f names the grouped subquery, one row per drawn column, so the sums count columns
        // and the query returns exactly one row.
        query = query + ") f";

        Cursor cursor = db.rawQuery(query, null);
		// The single aggregate row always exists, and ifnull turns an empty sum into 0, so each
		// count is a numeric string that TableLoadTask can parse.
		cursor.moveToFirst();
		for (int i = 0; i < rows.size(); i++) {
			ColumnCells row = rows.get(i);
			row.count = cursor.getString(cursor.getColumnIndex(row.combination));
			rows.set(i, row);
		}
		cursor.close();
		db.close();
		return rows;
	}

	/**
	 * Passing a combination filters the history to columns with exactly those hits; a null
	 * combination gives the unfiltered page that limit selects. Rows are added to the given list,
	 * or to a new one when it is null.
	 */
	private ArrayList<RowData> loadHistory(String combination, ArrayList<RowData> rows, String[] limit, int sort) {
		if (rows == null)
			rows = new ArrayList<RowData>();
		SQLiteDatabase db = context.openOrCreateDatabase(databaseName, settings.drawSettings.databaseMode, null);
		int firstIndex = 0;
		String extraFilter = "";
		Cursor cursor;
		// The extra filter follows the same rules as fillCounts, but it uses bare column names
		// because it goes into the HAVING clause of the grouped query.
		if (combination != null) {
			String[] info = combination.split("\\+");
			if (settings.drawSettings.useHistory) {
				if (settings.drawSettings.showAll && info.length > 2)
					extraFilter = " and successExtra=" + info[1] + " and successBonus=" + info[2];
				else
					extraFilter = " and " + (settings.drawSettings.useHistory ? "successBonus" : "successExtra") + "=" + (info.length > 1 ? info[1] : "0");
			} else if (settings.drawSettings.showAll)
				extraFilter = " and " + (settings.drawSettings.useHistory ? "successBonus" : "successExtra") + "=" + (info.length > 1 ? info[1] : "0");
			boolean doContinue = true;

			// The title falls back to a single space, so splitting on "," still gives a second
			// element even when a draw has no title.
			cursor = db.rawQuery("select a.user_draw_id drawID, (select g.draw_date || ',' || ifnull(g.draw_id_title,' ') from drawsnumbers g where g.draw_id = a.user_draw_id " +
					"limit 1) drawDate_drawIDTitle, a.user_draw_column usrCol ," + buildSelectQuery(settings.drawSettings.useHistory, settings.drawSettings.showAll) +
					" having successMain=" + info[0] + extraFilter + " order by a.user_draw_id desc, a.user_draw_column asc", null);
			while (cursor.moveToNext() && doContinue) {
				// firstIndex is the draw id of the first matching row, which is the newest because
				// of the descending order.
				if (cursor.isFirst()) firstIndex = cursor.getInt(cursor.getColumnIndex("drawID"));
				// Stop once the draw lies too far back from the newest one
				if (settings.generatorParams.startIndex != 0 && cursor.getInt(cursor.getColumnIndex("drawID")) + settings.generatorParams.startIndex <= firstIndex) {
					doContinue = false;
					continue;
				}
				RowData nextItem = new RowData();
				String[] drawDate_drawIDTitle = cursor.getString(cursor.getColumnIndex("drawDate_drawIDTitle")).split(",");
				nextItem.setThirdText(DateUtil.reformatDate(drawDate_drawIDTitle[0], "-"));
				nextItem.setFirstText(cursor.getString(cursor.getColumnIndex("drawID")));
				// The draw id is shown only when the title is blank, and the title only when it is
				// not.
				nextItem.setFirstVisibility(drawDate_drawIDTitle[1].trim().length() > 0 ? View.GONE : View.VISIBLE);
				nextItem.setSecondText(drawDate_drawIDTitle[1]);
				nextItem.setSecondVisibility(drawDate_drawIDTitle[1].trim().length() > 0 ? View.VISIBLE : View.GONE);
				nextItem.setFourthText(cursor.getString(cursor.getColumnIndex("usrCol")));
				// Filtered rows hide the hit figures, because each row shares the combination the
				// user picked.
				nextItem.setFifthVisibility(View.GONE);
				rows.add(nextItem);
			}
			cursor.close();
		} else {
			String query = "select a.user_draw_id drawID, " +
					"(select g.draw_date || ',' || ifnull(g.draw_id_title,' ') from drawsnumbers g where g.draw_id = a.user_draw_id limit 1) drawDate_drawIDTitle, " +
					"a.user_draw_column usrCol ," + buildSelectQuery(settings.drawSettings.useHistory, settings.drawSettings.showAll) +
					" order by a.user_draw_id desc, a.user_draw_column asc";
			// Without limit the first 30 rows load. Otherwise limit holds an offset and a row
			// count for SQLite's "limit offset,count", for example {"30","70"} gives rows 31 to
			// 100.
			if (limit == null) {
				query = query + " limit 30;";
			} else {
				query = query + " limit " + limit[0] + "," + limit[1] + ";";
			}
			cursor = db.rawQuery(query, null);
			int firstThirdVisibility = settings.drawSettings.useHistory ? View.VISIBLE : View.GONE;
			int firstFifthVisibility = settings.drawSettings.showAll ? View.VISIBLE : View.GONE;
			while (cursor.moveToNext()) {
				RowData nextItem = new RowData();
				String[] drawDate_drawIDTitle = cursor.getString(cursor.getColumnIndex("drawDate_drawIDTitle")).split(",");
				nextItem.setThirdText(DateUtil.reformatDate(drawDate_drawIDTitle[0], "-"));
				nextItem.setFirstText(cursor.getString(cursor.getColumnIndex("drawID")));
				nextItem.setFirstVisibility(drawDate_drawIDTitle[1].trim().length() > 0 ? View.GONE : View.VISIBLE);
				nextItem.setSecondText(drawDate_drawIDTitle[1]);
				nextItem.setSecondVisibility(drawDate_drawIDTitle[1].trim().length() > 0 ? View.VISIBLE : View.GONE);
				nextItem.setFourthText(cursor.getString(cursor.getColumnIndex("usrCol")));
				nextItem.setFifthText(cursor.getString(cursor.getColumnIndex("successMain")));
				nextItem.setSixthText(cursor.getString(cursor.getColumnIndex("successBonus")));
				// successExtra goes into the unused slot, while the visibility of the fourth field
				// follows showAll.
				nextItem.setUnusedText(cursor.getString(cursor.getColumnIndex("successExtra")));
				nextItem.setFifthVisibility(View.VISIBLE);
				nextItem.setThirdVisibility(firstThirdVisibility);
				nextItem.setFourthVisibility(firstFifthVisibility);
				rows.add(nextItem);
			}
			cursor.close();
		}
		db.close();
		return rows;
	}

	/**
	 * Creates views, so it must run on the UI thread; startTableLoad calls it before the task
	 * starts. rowsA is walked backwards, so the last entry of the returned list comes from
	 * rowsA[0], and TableLoadTask selects that entry first.
	 */
	private static ArrayList<ColumnCells> buildCountRows(Context context, DrawGame settings, TableLayout columnsTable) {
		ArrayList<ColumnCells> rows = new ArrayList<ColumnCells>();
		for (int i = settings.drawSettings.rowsA.length - 1; i > -1; i--) {
			ColumnCells newCell = new ColumnCells();
			// A negative firstValue is shown as 0. A negative second or third value is left out,
			// as is any value whose flag is off.
			String combination = (settings.drawSettings.rowsA[i].firstValue > -1 ? String.valueOf(settings.drawSettings.rowsA[i].firstValue) : "0");
			combination = combination + (settings.drawSettings.showAll && settings.drawSettings.rowsA[i].secondValue > -1 ? " + " + settings.drawSettings.rowsA[i].secondValue : "");
			combination = combination + (settings.drawSettings.useHistory && settings.drawSettings.rowsA[i].thirdValue > -1 ? " + " + settings.drawSettings.rowsA[i].thirdValue : "");
			newCell.combination = combination;
			rows.add(newCell);
		}

		int textColor = context.getResources().getColor(android.R.color.darker_gray);
		for (int i = 0; i < rows.size(); i++) {
			TableRow newRow = new TableRow(context);
			ColumnCells newCell = rows.get(i);
			newCell.row = newRow;
			int localIndex = i + 1;
			// Example with three rows: index 0 takes the even colour, index 1 the odd colour, and
			// index 2, the last, takes the drawable.
			if (localIndex == rows.size())
				newRow.setBackground(context.getResources().getDrawable(DrawableRes.lastRowBackground));
			else if (i % 2 == 0)
				newRow.setBackgroundColor(context.getResources().getColor(ColorRes.evenRowColor));
			else
				newRow.setBackgroundColor(context.getResources().getColor(ColorRes.oddRowColor));
			newRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			newRow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

			TextView aNumberTextView = new TextView(context);
			// The IDs are offset by 100 for number cells and by 200 for count cells, so the two
			// kinds do not collide while there are fewer than 100 rows.
			aNumberTextView.setId(localIndex + 100);
			aNumberTextView.setText(highlightPlusSigns(newCell.combination));
			aNumberTextView.setTextColor(textColor);
			aNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			aNumberTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			aNumberTextView.setPadding(3, 3, 3, 3);
			aNumberTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			newCell.numberView = aNumberTextView;
			newRow.addView(aNumberTextView);

			TextView aCountTextView = new TextView(context);
			aCountTextView.setId(localIndex + 200);
			// The count cell stays empty until TableLoadTask's onPostExecute writes the value from
			// fillCounts.
			aCountTextView.setText(null);
			aCountTextView.setTextColor(textColor);
			aCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			aCountTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			aCountTextView.setPadding(3, 3, 3, 3);
			aCountTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			newCell.countView = aCountTextView;
			newRow.addView(aCountTextView);

			columnsTable.addView(newRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			rows.set(i, newCell);
		}
		return rows;
	}

	private static HistoryLoadTask startHistoryLoad(Context context, DrawGame settings, String databaseName,
	                                     View view, HistoryLoadTask task, String[] limit, RowAdapter adapter, int sort) {
		// Starts a new task only when none is passed or the given one has finished, and returns the
		// task that loads. The page goes in through the constructor; doInBackground does not read
		// the execute parameters.
		if (task == null || task.getStatus() == AsyncTask.Status.FINISHED)
			task = (HistoryLoadTask) new HistoryLoadTask(context, settings, databaseName, view, limit, adapter, sort).
					executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, limit, null, null);
		// Callers keep the returned task so that a scroll made during a load does not start a
		// second one.
		return task;
	}

	/**
	 * useBonusNumbers is passed useHistory and bonus is passed showAll. The text starts at the
	 * select list, so callers put their own leading columns before it and may append HAVING and
	 * ORDER BY.
	 */
	private String buildSelectQuery(boolean useBonusNumbers, boolean bonus) {
		// A column whose flag is off becomes the literal '', so the alias still exists for
		// getColumnIndex. The joker counts use distinct because the joins repeat rows.
		return "ifnull(count(b.draw_number),0) successMain " +
				(useBonusNumbers ? ", ifnull(count(distinct d.draw_number_joker),0)" : ", ''") + " successBonus " +
				(bonus ? ", ifnull(count(distinct f.draw_number_joker),0)" : ", ''") + " successExtra " +
                "from userarchivenumbers a " + ((useBonusNumbers || bonus) ? (
                (bonus && !useBonusNumbers ? "LEFT OUTER " : "") + "JOIN userarchivejokers c " +
                        "ON a.user_draw_id = c.user_draw_id and a.user_draw_column = c.user_draw_column ") : "") +
                "LEFT OUTER JOIN drawsnumbers b on a.user_draw_id = b.draw_id " +
                "and a.user_draw_number = b.draw_number " + (useBonusNumbers ?
                "LEFT OUTER JOIN drawsjokers d on c.user_draw_id = d.draw_id " +
                        "and c.user_draw_number_joker = d.draw_number_joker " +
                        "and d.is_extra_number=0 " : "") + (bonus ?
                "LEFT OUTER JOIN drawsjokers f on a.user_draw_id = f.draw_id " +
						"and a.user_draw_number = f.draw_number_joker " +
						"and f.is_extra_number=1 " : "") +
				"where a.user_draw_id <= (select max(draw_id) from drawsnumbers) " +
				"group by a.user_draw_id, a.user_draw_column";
	}

    /**
     * Example: in "4 + 1" only the "+" at index 2 is shrunk to 70%, greyed and set to normal
     * weight, while the bold digits stay as they are.
     */
    private static SpannableString highlightPlusSigns(String label) {
        SpannableString newSpannable = new SpannableString(label);
        int start = label.indexOf("+", 0);
        while (start > -1) {
            final RelativeSizeSpan smRelativeSpan = new RelativeSizeSpan(0.7f);
            newSpannable.setSpan(smRelativeSpan, start, start + 1, 0);
            newSpannable.setSpan(new ForegroundColorSpan(Color.GRAY), start, start + 1, 0);
            newSpannable.setSpan(new StyleSpan(Typeface.NORMAL), start, start + 1, 0);
            start = label.indexOf("+", start + 1);
        }
        return newSpannable;
    }

	/**
	 * Tells the user, by notification (CriteriaJsonExporter.SendStatsTask), the hits of each of
	 * their columns of draw drawId, labelled as the success statistics label a combination
	 * ("4 + 1"), under the draw and its numbers. Without columns of that draw nothing is told.
	 */
	public static void sendColumnHits(Context context, DrawGame settings, String databaseName, String drawId) {
		SQLiteDatabase db = AppUtils.openDatabase(context, settings, databaseName);
		// The draw id is a bound parameter; HAVING can test a.user_draw_id because it is a GROUP
		// BY column.
		Cursor cursor = db.rawQuery("select a.user_draw_column usrCol, " + new DrawHistoryLoader(context, databaseName, settings)
				.buildSelectQuery(settings.drawSettings.useHistory, settings.drawSettings.showAll)
				+ " having a.user_draw_id = ? order by a.user_draw_column", new String[]{drawId});
		StringBuilder hits = new StringBuilder();
		while (cursor.moveToNext()) {
			String extra = cursor.getString(cursor.getColumnIndex("successExtra"));
			String bonus = cursor.getString(cursor.getColumnIndex("successBonus"));
			// A joker count is appended only when its flag is on and it is not "0". With both
			// flags, main 3, extra 0 and bonus 1, the line ends in ": 3 + 1".
			hits.append(hits.length() > 0 ? "\n" : "")
					.append(MessageFormat.format(context.getString(StringIds.drawDetailsColumn), cursor.getString(cursor.getColumnIndex("usrCol"))))
					.append(": ").append(cursor.getString(cursor.getColumnIndex("successMain")))
					.append(settings.drawSettings.showAll && !"0".equals(extra) ? " + " + extra : "")
					.append(settings.drawSettings.useHistory && !"0".equals(bonus) ? " + " + bonus : "");
		}
		cursor.close();
		// With no hits to tell, neither the draw's texts nor the task (which would only wait) are needed.
		if (hits.length() == 0) {
			db.close();
			return;
		}
		cursor = db.rawQuery("select draw_date, ifnull(draw_id_title, '') from drawsnumbers where draw_id = ? limit 1", new String[]{drawId});
		// The draw row is assumed to exist, since the hits above came from columns joined to it.
		cursor.moveToFirst();
		String draw = MessageFormat.format(context.getString(StringIds.drawDetailsTitle), drawId, DateUtil.reformatDate(cursor.getString(0), "-"));
		String drawTitle = cursor.getString(1);
		cursor.close();
		// Without useHistory no jokers are read, and the drawn numbers are joined with an empty
		// list.
		List<String> jokers = settings.drawSettings.useHistory ? ColumnDialogs.readNumbers(db,
				"select draw_number_joker from drawsjokers where draw_id = ? and is_extra_number = 0 order by draw_number_joker", drawId) : new ArrayList<String>();
		String drawn = context.getString(StringIds.drawDetailsDrawn) + ": " + ColumnDialogs.joinNumbers(ColumnDialogs.readNumbers(db,
				"select draw_number from drawsnumbers where draw_id = ? order by draw_number", drawId), jokers, null, null);
		db.close();
		// The draw string is passed twice, as two separate arguments of SendStatsTask.
		new CriteriaJsonExporter.SendStatsTask(context, settings, context.getString(StringIds.userStatsTitle), draw, drawTitle, draw,
				drawn, null, hits.toString(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * index passes through as the sort order to each later load. The count rows are built here, on
	 * the calling thread, and handed to doInBackground as params[0].
	 */
	public static void startTableLoad(int index, Context context, DrawGame settings, String filter, View view, HistoryLoadTask task) {
		new TableLoadTask(context, settings, filter, view, index, task).
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, buildCountRows(context, settings, (TableLayout) view.findViewById(ViewIds.columnsTable)));
	}

	/**
	 * Loads the unfiltered history into historyList. args set to null means the first load with
	 * the full progress view; otherwise it is a next page with the small loading row.
	 */
	public static class HistoryLoadTask extends AsyncTask<String[], Void, ArrayList<RowData>> {

        Context context;
        DrawGame settings;
        /**
         * Holds the database name, which startHistoryLoad passes in this position.
         */
        String filter;
        View view;
        String[] args;
        ArrayList<RowData> currentList;
        RowAdapter adapter;
        ListView listView;
        /**
         * Starts as this task and is cleared in onPostExecute. The scroll listener keeps in it the
         * task it last started, so that startHistoryLoad reuses a running one.
         */
        HistoryLoadTask currentTask;
        int rowLimit;
        LinearLayout loadingLayout;

        HistoryLoadTask(Context context, DrawGame settings, String filter, View view, String[] args, RowAdapter adapter, int rowLimit) {
            super();
            this.context = context;
            this.settings = settings;
            this.filter = filter;
            this.view = view;
            this.args = args;
            this.adapter = adapter;
            this.rowLimit = rowLimit;
            // Copies the adapter's rows, so that loadHistory appends the next page to what is
            // already shown.
            this.currentList = adapter != null ? new ArrayList<RowData>(adapter.getRows()) : null;
            this.listView = (ListView) view.findViewById(ViewIds.historyList);
            this.loadingLayout = (LinearLayout) view.findViewById(ViewIds.loadingLayout);
            this.currentTask = this;
        }

        /**
         * The page comes from args, not from params, so the execute arguments only repeat it.
         */
        @Override
        protected ArrayList<RowData> doInBackground(String[]... params) {
            return new DrawHistoryLoader(context, filter, settings).loadHistory(null, currentList, args, rowLimit);
        }

        @Override
        protected void onPostExecute(ArrayList<RowData> result) {
            super.onPostExecute(result);
            if (result != null) {
                int position = listView.getFirstVisiblePosition();
                // The new adapter holds the whole accumulated list. For a next page the list
                // scrolls back near its old first position, one row down.
                listView.setAdapter(new RowAdapter(context, result));
                if (this.args != null) {
                    listView.setSelectionFromTop(position + 1, 0);
                    this.adapter.notifyDataSetChanged();
                    loadingLayout.setVisibility(View.GONE);
                }
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                            long l) {
                        RowData row = (RowData) listView.getItemAtPosition(i);
                        ColumnDialogs.showDrawDetails(context, filter, settings, row.getFirstText(), row.getThirdText(), row.getFourthText());
                    }
                });
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    // Loads the next page once the end of the list is reached
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        int lastInScreen = view.getLastVisiblePosition();
                        // The condition holds when the last item is visible, unless the last
                        // item's view already lies fully inside the list's height.
                        if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount) && !(lastInScreen == view.getCount() - 1 &&
                                view.getChildAt(lastInScreen) != null && view.getChildAt(lastInScreen).getBottom() <= view.getHeight())) {
                            // Paging stops at startIndex * 7 items, for example 70 when startIndex
                            // is 10, and the limit message is shown instead.
                            if (totalItemCount >= settings.generatorParams.startIndex * 7 && settings.generatorParams.startIndex != 0) {
                                Messages.showMessage(context, MessageFormat.format(context.getResources().getString(StringRes.scrollLimitMessage),
                                        String.valueOf(settings.generatorParams.startIndex * 7)));
                            } else {
                                // Example: with 30 items the next page is {"30","70"}; with 100
                                // items it is {"100","140"}.
                                currentTask = startHistoryLoad(context, settings, filter, HistoryLoadTask.this.view, currentTask,
                                        new String[]{String.valueOf(totalItemCount), String.valueOf(((totalItemCount / 70) + 1) * 70)},
                                        (RowAdapter) listView.getAdapter(), rowLimit);
                            }
                        }
                    }
                });
            }
            ((LinearLayout) view.findViewById(ViewIds.progressContainer)).setVisibility(View.GONE);
            ViewUtils.setInteractionEnabled(context, true);
            // Cleared, so that the next scroll's startHistoryLoad call sees null and starts a new
            // task.
            currentTask = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // setInteractionEnabled(false) here is paired with setInteractionEnabled(true) in onPostExecute.
            ViewUtils.setInteractionEnabled(context, false);
            if (this.args == null)
                ((LinearLayout) view.findViewById(ViewIds.progressContainer)).setVisibility(View.VISIBLE);
            else
                loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the count query and the first filtered history in the background, then updates the
     * count table and resultsList, and finally starts the unfiltered HistoryLoadTask.
     */
    static class TableLoadTask extends AsyncTask<ArrayList<ColumnCells>, Void, QueryResult> {

        ProgressDialog progressDialog;
        Context context;
        DrawGame settings;
        String filter;
        View view;
        /**
         * Comes from startTableLoad's index and goes on to every load it starts.
         */
        int sortOrder;

        TableLoadTask(Context context, DrawGame settings, String filter, View view, int sortOrder, HistoryLoadTask task) {
            super();
            this.context = context;
            this.settings = settings;
            this.filter = filter;
            this.view = view;
            this.sortOrder = sortOrder;
            this.progressDialog = new ProgressDialog(context);
        }

        @Override
        protected QueryResult doInBackground(ArrayList<ColumnCells>... params) {
            DrawHistoryLoader loader = new DrawHistoryLoader(context, filter, settings);
            QueryResult result = new QueryResult();
            result.rows = loader.fillCounts(params[0]);
            // The last row, built from rowsA[0], is the one selected first.
            result.key = result.rows.get(result.rows.size() - 1).combination;
            result.history = loader.loadHistory(result.key, null, null, this.sortOrder);
            return result;
        }

        @Override
        protected void onPostExecute(final QueryResult result) {
            super.onPostExecute(result);
            final int highlightColor = context.getResources().getColor(ColorRes.highlightColor);
            final int textColor = context.getResources().getColor(android.R.color.darker_gray);
            for (int i = 0; i < result.rows.size(); i++) {
                final ColumnCells row = result.rows.get(i);
                final TextView aNumberTextView = row.numberView;
                final TextView aCountTextView = row.countView;
                aCountTextView.setText(row.count);
                // Only the key row starts out highlighted; every row keeps its own colours until a
                // click resets them.
                if (result.key.equals(row.combination)) {
                    aNumberTextView.setBackground(context.getResources().getDrawable(DrawableRes.selectedBackground));
                    aCountTextView.setBackgroundColor(context.getResources().getColor(ColorRes.selectedColor));
                }
                // Only combinations with at least one matching column get the highlight colour and
                // a click listener; the parse relies on fillCounts never returning null.
                if (Integer.valueOf(row.count).intValue() > 0) {
                    aNumberTextView.setTextColor(highlightColor);
                    aCountTextView.setTextColor(highlightColor);
                    row.row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears every row's background and restores the colour its count
                            // calls for, then marks the clicked row as the only selected one.
                            for (int i = 0; i < result.rows.size(); i++) {
                                ColumnCells subRow = result.rows.get(i);
                                subRow.numberView.setBackground(null);
                                subRow.countView.setBackground(null);
                                if (Integer.valueOf(subRow.count).intValue() > 0) {
                                    subRow.numberView.setTextColor(highlightColor);
                                    subRow.countView.setTextColor(highlightColor);
                                } else {
                                    subRow.numberView.setTextColor(textColor);
                                    subRow.countView.setTextColor(textColor);
                                }
                            }
                            aNumberTextView.setBackground(context.getResources().getDrawable(DrawableRes.selectedBackground));
                            aNumberTextView.setTextColor(highlightColor);
                            aCountTextView.setBackgroundColor(context.getResources().getColor(ColorRes.selectedColor));
                            aCountTextView.setTextColor(highlightColor);

                            // The cell's text is the plain combination label, for example "4 + 1",
                            // so FilteredLoadTask can split it like the labels fillCounts uses.
                            new FilteredLoadTask(context, settings, filter, view, sortOrder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    aNumberTextView.getText().toString(), null, null);
                        }
                    });
                }
            }
            if (result.history != null) {
                ListView resultsList = ((ListView) view.findViewById(ViewIds.resultsList));
                resultsList.setAdapter(new RowAdapter(context, result.history));
                resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                            long l) {
                        RowData row = (RowData) resultsList.getItemAtPosition(i);
                        ColumnDialogs.showDrawDetails(context, filter, settings, row.getFirstText(), row.getThirdText(), row.getFourthText());
                    }
                });
            }
            this.progressDialog.dismiss();
            ViewUtils.setInteractionEnabled(context, true);
            // Called with no task and no limit, so a new task always starts and loads the first 30
            // rows; its onPreExecute disables interaction again.
            startHistoryLoad(context, settings, filter, view, null, null, null, this.sortOrder);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.setInteractionEnabled(context, false);
            this.progressDialog.setTitle(context.getResources().getString(StringRes.loadingTitle));
            this.progressDialog.setMessage(context.getResources().getString(StringRes.loadingMessage));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Reloads resultsList for one clicked combination. The list is hidden while the rows load and
     * shown again once they arrive.
     */
    static class FilteredLoadTask extends AsyncTask<String, Void, ArrayList<RowData>> {
        Context context;
        DrawGame settings;
        String filter;
        View view;
        int sortOrder;

        FilteredLoadTask(Context context, DrawGame settings, String filter, View view, int sortOrder) {
            super();
            this.context = context;
            this.settings = settings;
            this.filter = filter;
            this.view = view;
            this.sortOrder = sortOrder;
        }

        @Override
        protected ArrayList<RowData> doInBackground(String... params) {
            // params[0] is the clicked combination label, which loadHistory splits on "+".
            return new DrawHistoryLoader(context, filter, settings).loadHistory(params[0], null, null, this.sortOrder);
        }

        @Override
        protected void onPostExecute(ArrayList<RowData> result) {
            super.onPostExecute(result);
            if (result != null) {
                final ListView resultsList = ((ListView) view.findViewById(ViewIds.resultsList));
                resultsList.setAdapter(new RowAdapter(context, result));
                resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                            long l) {
                        RowData row = (RowData) resultsList.getItemAtPosition(i);
                        ColumnDialogs.showDrawDetails(context, filter, settings, row.getFirstText(), row.getThirdText(), row.getFourthText());
                    }
                });
                resultsList.setVisibility(View.VISIBLE);
            }
            ((LinearLayout) view.findViewById(ViewIds.resultsLoading)).setVisibility(View.GONE);
            ViewUtils.setInteractionEnabled(context, true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.setInteractionEnabled(context, false);
            ((ListView) view.findViewById(ViewIds.resultsList)).setVisibility(View.GONE);
            ((LinearLayout) view.findViewById(ViewIds.resultsLoading)).setVisibility(View.VISIBLE);
        }
    }
}
