/*
 * Loads stored draws from a local SQLite database into DrawItem cards and runs the dialogs around
 * the draw list: filtering by draw id or date range, adding a draw typed by the user, and deleting
 * a draw. LoadDrawsWithUiTask builds the list on first show, and LoadDrawsTask then extends it
 * page by page as the user scrolls. Both create a short-lived DrawListHelper whose loadDraws runs
 * one query for the matching draw ids and then, in fillDrawList, further queries per draw for its
 * number rows, sums and counts. The active filter is a DrawRange kept in the shared Listener and
 * read when each task is created.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawListHelper {
    /**
     * Instance state used only by loadDraws, loadDrawById and fillDrawList; the static dialog
     * helpers receive the same values as parameters instead.
     */
    String databaseName;
    Context context;
    com.jallevo.educatednumbers.DrawGame settings;

    /**
     * The inputs of the add-draw layout, found once by buildInputViews and then read by
     * insertUserDraw. timeSpinner stays null unless the time row is shown, and insertUserDraw
     * reads null as no draw time.
     */
    private static class DrawInputViews {
        public EditText[] numberFields;
        public EditText dateField;
        public EditText drawIdField;
        public EditText[] jokerFields;
        public Spinner timeSpinner;
        public Spinner[] jokerSpinners;
        public TextView dateLabel;
        public TextView jokerLabel;
    }

    /**
     * Checks the typed draw against the game settings and the stored rows. It either returns a
     * message listing every problem found, or inserts the draw inside one transaction and returns
     * the saved message. It returns null only when an insert throws SQLException; the transaction
     * then ends without being marked successful, so none of the rows written before the failure
     * are kept.
     */
    private static String insertUserDraw(Context context, com.jallevo.educatednumbers.DrawGame settings, DrawInputViews drawInputViews, SQLiteDatabase myDataBase) {

        // The date field must hold three dash-separated parts in dd-MM-yyyy order; they are
        // reversed into the stored yyyy-MM-dd form. Text with fewer than three parts throws
        // ArrayIndexOutOfBoundsException here.
        String[] dateValues = drawInputViews.dateField.getText().toString().split("-");
        String dateDBTest = dateValues[2] + "-" +
                dateValues[1] + "-" +
                dateValues[0];

        // selectedNumbers gets the first groupSize accepted values from the number fields.
        // selectedJokers2 gets any later values from those fields, saved with is_extra_number 1.
        // selectedJokers gets the values from the joker fields, saved with is_extra_number 0.
        ArrayList<Integer> selectedNumbers = new ArrayList<>();
        ArrayList<Integer> selectedJokers = new ArrayList<>();
        ArrayList<Integer> selectedJokers2 = new ArrayList<>();

        String timeDBTest;
        String drawIdEditTest = drawInputViews.drawIdField.getText().toString();
        // Both flags are sticky: each test ORs in the flag's own earlier value, so one bad entry
        // keeps the flag true for every later field. From then on no value is added to any list,
        // because each add needs both flags false.
        boolean numbersOutsideRange = false;
        boolean numbersDuplicated = false;
        boolean timeMissing = false;
        int addedNumber;
        // Empty fields are skipped, and a non-empty field must parse as an integer or
        // Integer.parseInt throws. A main value must lie between drawSettings.repeats and
        // upperBound, both inclusive.
        for (int i = 0; i < drawInputViews.numberFields.length; i++) {
            if (drawInputViews.numberFields[i].getText().toString().length() > 0) {
                addedNumber = Integer.parseInt(drawInputViews.numberFields[i].getText().toString());
                if (addedNumber < settings.drawSettings.repeats || addedNumber > settings.drawSettings.upperBound || numbersOutsideRange) {
                    numbersOutsideRange = true;
                } else {
                    numbersOutsideRange = false;
                }
                // The split between main and extra values depends only on position. For example,
                // with groupSize 5, once five values are accepted, the next non-empty field goes
                // to selectedJokers2. That field is typically the extra field that buildInputViews
                // puts in the last slot.
                if (selectedNumbers.size() < settings.drawSettings.groupSize) {
                    if (selectedNumbers.contains(addedNumber) || numbersDuplicated) {
                        numbersDuplicated = true;
                    } else {
                        numbersDuplicated = false;
                    }
                    if (!numbersDuplicated && !numbersOutsideRange) selectedNumbers.add(addedNumber);
                } else {
                    // Extra values are checked for duplicates only against selectedJokers2, so an
                    // extra equal to one of the main numbers is still accepted.
                    if (selectedJokers2.contains(addedNumber) || numbersDuplicated) {
                        numbersDuplicated = true;
                    } else {
                        numbersDuplicated = false;
                    }
                    if (!numbersDuplicated && !numbersOutsideRange) selectedJokers2.add(addedNumber);
                }
            }
        }
        // Joker values use their own bounds, minGap to resultSize inclusive, and are checked for
        // duplicates only among themselves. The range and duplicate flags carry over from the
        // number loop, so an error there also blocks every joker.
        for (int i = 0; i < drawInputViews.jokerFields.length; i++) {
            if (drawInputViews.jokerFields[i].getText().toString().length() > 0) {
                addedNumber = Integer.parseInt(drawInputViews.jokerFields[i].getText().toString());
                if (addedNumber < settings.drawSettings.minGap || addedNumber > settings.drawSettings.resultSize || numbersOutsideRange) {
                    numbersOutsideRange = true;
                } else {
                    numbersOutsideRange = false;
                }
                if (selectedJokers.contains(addedNumber) || numbersDuplicated) {
                    numbersDuplicated = true;
                } else {
                    numbersDuplicated = false;
                }
                if (!numbersDuplicated && !numbersOutsideRange) selectedJokers.add(addedNumber);
            }
        }


        String whereTest = "";
        // With a time spinner, an empty selection is reported as missing. A chosen time adds a
        // draw_time condition to both date queries.
        if (drawInputViews.timeSpinner != null) {
            if (drawInputViews.timeSpinner.getSelectedItem().toString().length() <= 0) {
                timeDBTest = null;
                timeMissing = true;
            } else {
                timeDBTest = drawInputViews.timeSpinner.getSelectedItem().toString();
                whereTest = " and draw_time >= ?";
            }
        } else {
            timeDBTest = null;
        }
        // whereArgs must line up with the placeholders: the date alone, or the date then the time
        // when whereTest was set.
        String[] whereArgs = (whereTest.length() > 0 ? new String[]{dateDBTest, timeDBTest} : new String[]{dateDBTest});
        // Three lookups decide the stored-data errors: the draw id already exists; a bundled draw
        // (user_input 0) exists on or after this date, and time if given; or a user draw already
        // has this exact date. The draw id is put into the SQL as a parsed integer, so non-numeric
        // text throws before the query runs.
        Cursor historyDrawID = myDataBase.rawQuery(
                "select draw_id from drawsnumbers where draw_id=" +
                        Integer.parseInt(drawIdEditTest) +
                        ";", null);
        Cursor historyData = myDataBase.rawQuery(
                "select draw_date from drawsnumbers where draw_date >= ? " +
                        whereTest +
                        " and user_input=0;", whereArgs);
        Cursor historyUserData = myDataBase.rawQuery(
                "select a.draw_date from drawsnumbers a " +
                        "where a.draw_date = ? " + whereTest +
                        " and user_input=1;", whereArgs);
        // Each problem adds a line that starts with a dash, and an empty string means every check
        // passed. The count message covers both a main count other than groupSize and a joker
        // count other than windowSize, so it can appear twice. For example, five numbers with
        // groupSize 6 adds it once.
        String errorsFound = "";
        errorsFound += (historyDrawID.getCount() > 0 ? "\n-" + context.getResources().getString(R.string.errorDrawIdExists) : "");
        errorsFound += (historyData.getCount() > 0 ? "\n-" + context.getResources().getString(R.string.errorNewerDrawExists) : "");
        errorsFound += (historyUserData.getCount() > 0 ? "\n-" + context.getResources().getString(R.string.errorUserDrawDateExists) : "");
        errorsFound += (numbersDuplicated ? "\n-" + context.getResources().getString(R.string.errorDuplicateNumbers) : "");
        errorsFound += (numbersOutsideRange ? "\n-" + context.getResources().getString(R.string.errorOutOfRange) : "");
        errorsFound += (selectedNumbers.size() != settings.drawSettings.groupSize ? "\n-" + context.getResources().getString(R.string.errorNumberCount) : "");
        errorsFound += (selectedJokers.size() != settings.drawSettings.windowSize ? "\n-" + context.getResources().getString(R.string.errorNumberCount) : "");
        errorsFound += (timeMissing ? "\n-" + context.getResources().getString(R.string.errorTimeMissing) : "");
        errorsFound += "";
        historyDrawID.close();
        historyData.close();
        historyUserData.close();
        String msgResult;
        if (errorsFound.length() > 0) {
            msgResult = context.getString(R.string.errorsFoundHeader) + errorsFound;
        } else {
            // Main numbers go to drawsnumbers, and both kinds of extra values go to drawsjokers.
            // Each row has zero delay and total and user_input 1. All rows share drawIdValue, the
            // date and the time, which is null when there is no time spinner.
            try {
                myDataBase.beginTransaction();
                int drawIdValue = Integer.parseInt(drawIdEditTest);
                for (int i = 0; i < selectedNumbers.size(); i++) {
                    myDataBase.execSQL("INSERT INTO drawsnumbers (draw_id, draw_date, draw_time, draw_number, delay_number, total_appear_number, user_input) VALUES (?, ?, ?, ? ,0 ,0, 1);",
                            new Object[]{drawIdValue, dateDBTest, timeDBTest, selectedNumbers.get(i)});
                }
                for (int i = 0; i < selectedJokers2.size(); i++) {
                    myDataBase.execSQL("INSERT INTO drawsjokers (draw_id, draw_date, draw_time, draw_number_joker, delay_number_joker, total_appear_number_joker, is_extra_number, user_input) VALUES (?, ?, ?, ? ,0 ,0, 1, 1);",
                            new Object[]{drawIdValue, dateDBTest, timeDBTest, selectedJokers2.get(i)});
                }
                for (int i = 0; i < selectedJokers.size(); i++) {
                    myDataBase.execSQL("INSERT INTO drawsjokers (draw_id, draw_date, draw_time, draw_number_joker, delay_number_joker, total_appear_number_joker, is_extra_number, user_input) VALUES (?, ?, ?, ? ,0 ,0, 0, 1);",
                            new Object[]{drawIdValue, dateDBTest, timeDBTest, selectedJokers.get(i)});
                }
                // endTransaction in the finally block commits only after this mark. If any execSQL
                // throws, the catch returns null and the rows are rolled back.
                myDataBase.setTransactionSuccessful();
                msgResult = context.getString(R.string.drawSaved);
            } catch (SQLException ex) {
                return null;
            } finally {
                myDataBase.endTransaction();
            }
        }
        return msgResult;
    }

    /**
     * Shows or hides the extra and joker headers of a card and picks the layout of its rows from
     * the settings, the combined length of the two row labels, and the window orientation.
     */
    public static void applyRowVisibility (Context context, com.jallevo.educatednumbers.DrawGame settings, View cardView, boolean isUserDraw, boolean isWindowLandscape, boolean foldUpRows) {
        // The extra-number strings follow showAll: with it, the hide string shows only when
        // stepSize is above 1; without it, both the hide and show strings are removed.
        if (settings.drawSettings.showAll) {
            ((TextView) cardView.findViewById(R.id.textViewHideString)).setVisibility(View.VISIBLE);
            ((TextView) cardView.findViewById(R.id.textViewHideString)).setVisibility((settings.drawSettings.stepSize > 1 ? View.VISIBLE : View.GONE));
        } else {
            ((TextView) cardView.findViewById(R.id.textViewHideString)).setVisibility(View.GONE);
            ((TextView) cardView.findViewById(R.id.textViewShowString)).setVisibility(View.GONE);
        }
        // The joker headers follow useHistory, and the second header also needs windowSize above
        // 1.
        if (settings.drawSettings.useHistory) {
            TextView headerSingle = ((TextView) cardView.findViewById(R.id.singleStringHeader));
            headerSingle.setVisibility(View.VISIBLE);
            // A header is forced to a single line only when its text has no line break, so a label
            // that contains one can still wrap.
            headerSingle.setSingleLine(!headerSingle.getText().toString().contains("\n") && !headerSingle.getText().toString().contains("\r"));
            TextView headerWindow = ((TextView) cardView.findViewById(R.id.windowStringHeader));
            headerWindow.setVisibility((settings.drawSettings.windowSize > 1 ? View.VISIBLE : View.GONE));
            headerWindow.setSingleLine(!headerWindow.getText().toString().contains("\n") && !headerWindow.getText().toString().contains("\r"));
        } else {
            ((TextView) cardView.findViewById(R.id.singleStringHeader)).setVisibility(View.GONE);
            ((TextView) cardView.findViewById(R.id.windowStringHeader)).setVisibility(View.GONE);
        }
        // When rows are folded, the three rows sit side by side if the two row labels together are
        // under 11 characters or the window is landscape. For example, labels of 4 and 5
        // characters total 9, which gives a horizontal layout.
        if (foldUpRows) {
            if ((context.getResources().getString(R.string.rowLabelFirst).length() +
                    context.getResources().getString(R.string.rowLabelSecond).length()) < 11 || isWindowLandscape)
                ((LinearLayout) cardView.findViewById(R.id.layoutTreeRows)).setOrientation(LinearLayout.HORIZONTAL);

            // The column count is drawCount plus one each for useHistory and showAll; above 7, the
            // fourth row frame replaces the second. For example, drawCount 6 with both flags gives
            // 8, so row four shows. fillDrawList uses the same sum to choose between header and
            // footer.
            if ((settings.drawSettings.drawCount + (settings.drawSettings.useHistory ? 1 : 0) + (settings.drawSettings.showAll ? 1 : 0)) > 7) {
                ((FrameLayout) cardView.findViewById(R.id.layoutRowTwo)).setVisibility(View.GONE);
                ((FrameLayout) cardView.findViewById(R.id.layoutRowFour)).setVisibility(View.VISIBLE);
            } else {
                ((FrameLayout) cardView.findViewById(R.id.layoutRowTwo)).setVisibility(View.VISIBLE);
                ((FrameLayout) cardView.findViewById(R.id.layoutRowFour)).setVisibility(View.GONE);
            }

        } else {

            // Unfolded rows go horizontal when the column count exceeds 8, the labels total under
            // 15 characters, or the window is landscape. In this branch row two always shows and
            // row four is always hidden.
            if ((settings.drawSettings.drawCount + (settings.drawSettings.useHistory ? 1 : 0) + (settings.drawSettings.showAll ? 1 : 0)) > 8 ||
                    (context.getResources().getString(R.string.rowLabelFirst).length() +
                            context.getResources().getString(R.string.rowLabelSecond).length()) < 15 || isWindowLandscape)
                ((LinearLayout) cardView.findViewById(R.id.layoutTreeRows)).setOrientation(LinearLayout.HORIZONTAL);

            ((FrameLayout) cardView.findViewById(R.id.layoutRowTwo)).setVisibility(View.VISIBLE);

            ((FrameLayout) cardView.findViewById(R.id.layoutRowFour)).setVisibility(View.GONE);
        }
    }
    /**
     * Holds what loadDraws and loadDrawById need. Each load task builds one of these inside
     * doInBackground, so the queries run off the main thread.
     */
    public DrawListHelper (Context context, String databaseName, com.jallevo.educatednumbers.DrawGame settings) {
        this.context = context;
        this.databaseName = databaseName;
        this.settings = settings;
    }

    /**
     * Confirms and then deletes one draw. Deletion is offered for user draws, in simplified mode,
     * or when the auth preference usrSettingsAllowBundledDrawDataDelete is true. Otherwise the
     * dialog only shows the deleteBundledNotAllowed message with a single OK button.
     */
    static void showDeleteDrawDialog (Context context, com.jallevo.educatednumbers.DrawGame settings, String databaseName, DrawAdapter drawAdapter, DrawItem selectedItem, ArrayList<ResultRow> listItems, ListView listView, String drawDate, String drawTime, boolean isUserDraw, boolean isSimplified) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(context.getResources().getString(R.string.deleteDrawTitle));
        if (isUserDraw || isSimplified || AppUtils.getAuthPreferences(context).getBoolean("usrSettingsAllowBundledDrawDataDelete",false)) {
            alertDialogBuilder.setMessage(context.getResources().getString(R.string.deleteDrawQuestion) + " " + drawDate + ", " + drawTime + "?");
            alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.deleteConfirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogBox, int id) {
                    // The database rows are deleted first, then the card is removed from the
                    // adapter, then the column counts in listView are recomputed, so the new
                    // counts already exclude the draw. The value passed as drawDate is used as the
                    // draw id in the delete filter.
                    deleteDrawData(context, databaseName, settings, drawDate);
                    drawAdapter.removeItem(selectedItem);
                    CriteriaJsonExporter.refreshUserColumnCounts (context, settings, databaseName, listItems, listView, "", "");
                    dialogBox.dismiss();
                    Messages.showMessage(context, MessageFormat.format(context.getResources().getString(R.string.drawDeleted), " " + drawDate + ", " + drawTime));
                }
            });
            alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogBox, int id) {
                    dialogBox.dismiss();
                }
            });
        } else {
            alertDialogBuilder.setMessage(context.getResources().getString(R.string.deleteBundledNotAllowed));
            alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogBox, int id) {
                    dialogBox.dismiss();
                }
            });
        }
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Removes one draw, matched on draw_id, from all six number and joker tables in a single
     * transaction, so the tables stay in step. A null drawDate drops the where clause entirely and
     * empties all six tables.
     */
    public static void deleteDrawData(Context context, String databaseName, DrawGame settings, String drawDate) {
        // The value is placed into the SQL text unquoted, so it has to be a plain numeric id.
        String drawCaption = (drawDate != null ? " where draw_id=" + drawDate : "");
        String drawCaptionFinal = drawCaption + ";";
        SQLiteDatabase myDataBase       = context.openOrCreateDatabase(databaseName, settings.drawSettings.databaseMode, null);
        myDataBase.beginTransaction();
        myDataBase.execSQL("delete from drawsnumbers" + drawCaptionFinal);
        myDataBase.execSQL("delete from drawsNumbersAdditional_A" + drawCaptionFinal);
        myDataBase.execSQL("delete from drawsNumbersAdditional_B" + drawCaptionFinal);
        myDataBase.execSQL("delete from drawsjokers" + drawCaptionFinal);
        myDataBase.execSQL("delete from drawsjokersAdditional_A" + drawCaptionFinal);
        myDataBase.execSQL("delete from drawsjokersAdditional_B" + drawCaptionFinal);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        myDataBase.close();
    }

    /**
     * Reads the named columns from the cursor's current row in list order and turns SQL NULL into
     * -1. fillDrawList treats -1 as no value when it decides label and cell visibility. Every name
     * must be a column of the cursor's query.
     */
    private Integer [] readIntColumns (Cursor cursor, ArrayList<String> columns) {
        Integer [] extraNumbers = new Integer[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            extraNumbers[i] = (cursor.isNull(cursor.getColumnIndex(columns.get(i))) ? -1 : cursor.getInt(cursor.getColumnIndex(columns.get(i))));
        }
        return extraNumbers;
    }

    /**
     * Turns each row of cursorDraws (a draw id and date) into one DrawItem appended to drawItems.
     * It runs the main query for that draw and, when strictMode or hideAds is on, a second or
     * third query for the extra rows. Each extra row gets the same sums and counts as the main
     * row. The caller owns cursorDraws and myDataBase; only the per-draw cursors are closed here.
     */
    private ArrayList<DrawItem> fillDrawList (ArrayList<DrawItem> drawItems, SQLiteDatabase myDataBase, Cursor cursorDraws, boolean isUserDraw, boolean foldUpRows, int orientation) {

        // Row colours are read once per call and reused for every draw.
        int rowPaintEven = context.getResources().getColor(R.color.rowEven);
        int rowPaintOdd = context.getResources().getColor(R.color.rowOdd);

        // For example, foldUpRows with drawCount 6 and both useHistory and showAll gives 8, which
        // is above 7. lowRows is then false, so every card hides its header and shows its footer.
        // Without foldUpRows, lowRows is always true.
        boolean lowRows = !(foldUpRows && (settings.drawSettings.drawCount + (settings.drawSettings.useHistory ? 1 : 0) + (settings.drawSettings.showAll ? 1 : 0)) > 7);
        int headerVisibility = (lowRows ? View.VISIBLE : View.GONE);
        int footerVisibility = (lowRows ? View.GONE : View.VISIBLE);

        while (cursorDraws.moveToNext()) {
            // The drawid column is stored in drawDate, so this variable carries the draw id into
            // the query builders and setDrawId. drawDateHeader is the stored date, reformatted by
            // DateUtil for display.
            String drawDate = cursorDraws.getString(cursorDraws.getColumnIndex("drawid"));
            String drawDateHeader = DateUtil.reformatDate(cursorDraws.getString(cursorDraws.getColumnIndex("drawdate")), "-");
            Cursor cursor = myDataBase.rawQuery(QueryBuilder.buildMainQuery(
                    drawDate,
                    settings.drawSettings.drawCount,
                    settings.drawSettings.showAll || settings.drawSettings.isCustom,
                    settings.drawSettings.useHistory,
                    settings.drawSettings.windowSize,
                    settings.drawSettings.stepSize
            ), null);
            // Only the first row of the main query is read; everything below assumes the draw has
            // such a row.
            cursor.moveToFirst();
            int drawMultiPlier = cursor.getInt(cursor.getColumnIndex("drawMultiPlier"));
            DrawItem drawItem = new DrawItem(settings);
            drawItem.setUserDraw(isUserDraw);
            drawItem.setDrawId(drawDate);
            drawItem.setDrawIdTitle(cursor.getString(cursor.getColumnIndex("drawIdTitle")));
            // DrawItemMenuClickHandler and the tap handler search for and strip this user-draw
            // marker, so where it goes affects both.
            drawItem.setDisplayDate(drawDateHeader + (cursor.getString(cursor.getColumnIndex("userinput")).equals("1") ? context.getString(R.string.userDrawMarker) : ""));
            drawItem.setDrawTime(DateFormatter.formatDrawTime(cursor.getString(cursor.getColumnIndex("drawTime"))));
            // A multiplier above 0 puts the draw label plus " xN" in the title and the same with
            // the multiplier on a new line in the subtitle. For example, multiplier 3 makes the
            // title end in " x3".
            if (drawMultiPlier > 0) {
                drawItem.setTitleSpan((Spanned) TextUtils.concat(settings.drawSettings.drawLabel, " x", String.valueOf(drawMultiPlier)));
                drawItem.setSubtitleSpan((Spanned) TextUtils.concat(settings.drawSettings.drawLabel, "\nx", String.valueOf(drawMultiPlier)));
            } else {
                drawItem.setTitleSpan(null);
                drawItem.setSubtitleSpan(null);
            }
            // Main numbers come from columns num1 to numN, delaynum1 to N and totalnum1 to N,
            // where N is drawCount; the three arrays line up by position.
            int[] numberValues = readNumberColumns(settings.drawSettings.drawCount, cursor, "num");
            int[] delayValues = readNumberColumns(settings.drawSettings.drawCount, cursor, "delaynum");
            int[] totalValues = readNumberColumns(settings.drawSettings.drawCount, cursor, "totalnum");
            int totalGap = 0;
            int totalEven = 0;
            int totalOdd = 0;
            int totalDown = 0;
            int totalUp = 0;
            int mainTotal = 0;
            int mainDelay = 0;
            int mainNumberTotal = 0;
            int previousNumber = -1;
            SettingsState.NumberCell[] mainNumberCells = new SettingsState.NumberCell[numberValues.length];
            int[] mainNumberColors = new int[mainNumberCells.length];
            // Only custom games read extraNumber, and a main number equal to it gets the highlight
            // colour. For other games the value is null, so every number keeps the default colour.
            Integer extraNumber = (settings.drawSettings.isCustom ? cursor.getInt(cursor.getColumnIndex("extraNumber")) : null);
            for (int i = 0; i < numberValues.length; i++) {
                mainNumberCells[i] = new SettingsState.NumberCell();
                mainNumberCells[i].number = numberValues[i];
                mainNumberCells[i].delay = delayValues[i];
                mainNumberCells[i].total = totalValues[i];
                mainNumberColors[i] = (extraNumber != null && extraNumber.equals(mainNumberCells[i].number) ? context.getResources().getColor(R.color.extraNumberHighlight) : context.getResources().getColor(R.color.numberDefault));
                mainNumberTotal += mainNumberCells[i].number;
                mainDelay += mainNumberCells[i].delay;
                mainTotal += mainNumberCells[i].total;
                if (mainNumberCells[i].number % 2 == 0) {
                    totalEven += 1;
                } else {
                    totalOdd += 1;
                }
                // A number counts as low when it is under half of upperBound, rounded up. For
                // example, upperBound 49 gives ceil(24.5) = 25, so 1 to 24 are low and 25 to 49
                // are high.
                if (mainNumberCells[i].number < Math.ceil(settings.drawSettings.upperBound / 2.0f)) {
                    totalDown += 1;
                } else {
                    totalUp += 1;
                }
                // sum of the differences between consecutive numbers
                if (previousNumber > -1) {
                    // The sum telescopes to the last number minus the first. For example, 3, 10
                    // and 22 give 7 + 12 = 19, which equals 22 - 3.
                    totalGap += mainNumberCells[i].number - previousNumber;
                }
                previousNumber = mainNumberCells[i].number;

            }
            // Counts and sums are stored as strings, ready for the card's text views.
            drawItem.setGapSum(String.valueOf(totalGap));
            drawItem.setOddCount(String.valueOf(totalOdd));
            drawItem.setEvenCount(String.valueOf(totalEven));
            drawItem.setLowCount(String.valueOf(totalDown));
            drawItem.setHighCount(String.valueOf(totalUp));
            drawItem.setNumberCells(mainNumberCells);
            drawItem.setNumberColors(mainNumberColors);

            // Extra cells are built only when showAll or useHistory is on. Column order fixes each
            // cell's index: extraNumber, then extraNumber2 when stepSize is above 1, then joker,
            // then joker2 when windowSize is above 1. For example, showAll with stepSize 1 plus
            // useHistory with windowSize 2 puts extraNumber, joker and joker2 at indexes 0, 1 and
            // 2. setLabelAt and setExtraVisibility use these indexes.
            if (settings.drawSettings.showAll || settings.drawSettings.useHistory) {
                ArrayList<String> colNumbers = new ArrayList<>();
                ArrayList<String> colDelays = new ArrayList<>();
                ArrayList<String> colTotals = new ArrayList<>();
                if (settings.drawSettings.showAll) {
                    colNumbers.add("extraNumber");
                    colDelays.add("delayExtraNumber");
                    colTotals.add("totalExtraNumber");
                    if (settings.drawSettings.stepSize > 1) {
                        colNumbers.add("extraNumber2");
                        colDelays.add("delayExtraNumber2");
                        colTotals.add("totalExtraNumber2");
                    }
                }
                if (settings.drawSettings.useHistory) {
                    colNumbers.add("joker");
                    colDelays.add("delayjoker");
                    colTotals.add("totaljoker");
                    if (settings.drawSettings.windowSize > 1) {
                        colNumbers.add("joker2");
                        colDelays.add("delayjoker2");
                        colTotals.add("totaljoker2");
                    }
                }
                Integer[] mainExtras = readIntColumns(cursor, colNumbers);
                Integer[] mainExtrasDelays = readIntColumns(cursor, colDelays);
                Integer[] mainExtrasTotals = readIntColumns(cursor, colTotals);

                // Labels are loaded only for games that show jokers as labels; null selects the
                // plain number display below.
                String [] labels = (settings.drawSettings.useJokerLabels ? context.getResources().getStringArray(R.array.jokerLabels) : null);

                SettingsState.NumberCell[] mainExtraCells = new SettingsState.NumberCell[mainExtras.length];

                for (int i = 0; i < mainExtraCells.length; i++) {
                    mainExtraCells[i] = new SettingsState.NumberCell();
                    mainExtraCells[i].number = mainExtras[i];
                    mainExtraCells[i].delay = mainExtrasDelays[i];
                    mainExtraCells[i].total = mainExtrasTotals[i];
                    // -1 marks a NULL column from readIntColumns. For a present value with labels,
                    // the text is labels[value - 1], so value 1 shows the first label. The value
                    // must therefore lie between 1 and the number of labels.
                    if (mainExtraCells[i].number > -1) {
                        if (labels != null) {
                            drawItem.setLabelAt(i, labels[mainExtras[i] - 1]);
                            drawItem.setLabelVisibility(View.GONE);
                            drawItem.setLabelBoxVisibility(View.VISIBLE);
                        } else {
                            drawItem.setLabelVisibility(View.VISIBLE);
                            drawItem.setLabelBoxVisibility(View.GONE);
                        }
                        // A NULL delay (-1) makes the cell INVISIBLE rather than GONE, so it keeps
                        // its place in the row.
                        drawItem.setExtraVisibility(i,(mainExtraCells[i].delay > -1 ? View.VISIBLE : View.INVISIBLE));
                    } else {
                        drawItem.setLabelVisibility(View.GONE);
                    }
                }
                drawItem.setExtraCells(mainExtraCells);
            }

            drawItem.setNumberSum (Integer.toString(mainNumberTotal));
            drawItem.setDelaySum (Integer.toString(mainDelay));
            drawItem.setTotalSum (Integer.toString(mainTotal));

            // Row colours alternate by cursor position: position 0 gives 1, which is odd, so
            // rowOdd; position 1 gives 2, so rowEven.
            drawItem.setRowColor ((cursorDraws.getPosition() + 1) % 2 == 0 ? rowPaintEven : rowPaintOdd);
            // Header and footer are exclusive: lowRows shows the header and a folded wide row
            // shows the footer.
            drawItem.setHeaderVisibility(headerVisibility);
            drawItem.setFooterVisibility(footerVisibility);
            drawItem.setRowType(orientation);


            // strictMode adds a second number row per draw from buildExtraQuery. It is filled and
            // summed exactly like the main row, but without the extra-number colouring or labels.
            if (this.settings.drawSettings.strictMode) {
                drawItem.setSecondRowVisibility(View.VISIBLE);
                Cursor cursorWindows = myDataBase.rawQuery(QueryBuilder.buildExtraQuery(
                        drawDate,
                        settings.drawSettings.drawCount,
                        settings.drawSettings.isPremium,
                        settings.drawSettings.useCache
                ), null);
                cursorWindows.moveToFirst();
                // The number, delay and total arrays can be reused because the main row's values
                // were already copied into its NumberCell objects.
                numberValues = readNumberColumns(settings.drawSettings.drawCount, cursorWindows, "num");
                delayValues = readNumberColumns(this.settings.drawSettings.drawCount, cursorWindows, "delaynum");
                totalValues = readNumberColumns(this.settings.drawSettings.drawCount, cursorWindows, "totalnum");
                SettingsState.NumberCell[] mainNumbers2 = new SettingsState.NumberCell[numberValues.length];
                int previousNumber2 = -1;
                int totalGap2 = 0;
                int mainTotal2 = 0;
                int mainDelay2 = 0;
                int mainNumberTotal2 = 0;
                int totalEven2 = 0;
                int totalOdd2 = 0;
                int totalDown2 = 0;
                int totalUp2 = 0;
                for (int i = 0; i < numberValues.length; i++) {
                    mainNumbers2[i] = new SettingsState.NumberCell();
                    mainNumbers2[i].number = numberValues[i];
                    mainNumbers2[i].delay = delayValues[i];
                    mainNumbers2[i].total = totalValues[i];
                    mainNumberTotal2 += mainNumbers2[i].number;
                    mainDelay2 += mainNumbers2[i].delay;
                    mainTotal2 += mainNumbers2[i].total;
                    if (mainNumbers2[i].number % 2 == 0) {
                        totalEven2 += 1;
                    } else {
                        totalOdd2 += 1;
                    }
                    if (mainNumbers2[i].number < Math.ceil(this.settings.drawSettings.upperBound / 2.0f)) {
                        totalDown2 += 1;
                    } else {
                        totalUp2 += 1;
                    }
                    if (previousNumber2 > -1) {
                        totalGap2 += mainNumbers2[i].number - previousNumber2;
                    }
                    previousNumber2 = mainNumbers2[i].number;
                }
                drawItem.setSecondCells(mainNumbers2);

                // Second-row extras: isPremium adds extraNumber and useCache adds joker, in that
                // order. With neither flag, setSecondExtraCells is not called at all.
                if (this.settings.drawSettings.isPremium || this.settings.drawSettings.useCache) {
                    ArrayList<String> colNumbers = new ArrayList<>();
                    ArrayList<String> colDelays = new ArrayList<>();
                    ArrayList<String> colTotals = new ArrayList<>();
                    if (this.settings.drawSettings.isPremium) {
                        colNumbers.add("extraNumber");
                        colDelays.add("delayExtraNumber");
                        colTotals.add("totalExtraNumber");
                    }
                    if (this.settings.drawSettings.useCache) {
                        colNumbers.add("joker");
                        colDelays.add("delayjoker");
                        colTotals.add("totaljoker");
                    }
                    Integer[] mainExtras2 = readIntColumns(cursorWindows, colNumbers);
                    Integer[] mainExtrasDelays2 = readIntColumns(cursorWindows, colDelays);
                    Integer[] mainExtrasTotals2 = readIntColumns(cursorWindows, colTotals);
                    SettingsState.NumberCell[] mainExtraCells2 = new SettingsState.NumberCell[mainExtras2.length];

                    for (int i = 0; i < mainExtraCells2.length; i++) {
                        mainExtraCells2[i] = new SettingsState.NumberCell();
                        mainExtraCells2[i].number = mainExtras2[i];
                        mainExtraCells2[i].delay = mainExtrasDelays2[i];
                        mainExtraCells2[i].total = mainExtrasTotals2[i];
                    }
                    drawItem.setSecondExtraCells(mainExtraCells2);
                }

                drawItem.setSecondNumberSum (Integer.toString(mainNumberTotal2));
                drawItem.setSecondDelaySum (Integer.toString(mainDelay2));
                drawItem.setSecondTotalSum (Integer.toString(mainTotal2));
                drawItem.setSecondGapSum(String.valueOf(totalGap2));
                drawItem.setSecondOddCount(String.valueOf(totalOdd2));
                drawItem.setSecondEvenCount(String.valueOf(totalEven2));
                drawItem.setSecondLowCount(String.valueOf(totalDown2));
                drawItem.setSecondHighCount(String.valueOf(totalUp2));

                cursorWindows.close();
            } else {
                drawItem.setSecondRowVisibility(View.GONE);
            }

            // hideAds adds a third row from buildSecondaryQuery, built the same way as the second
            // row. Its extras come from rememberChoice (extraNumber) and filterOdd (joker).
            if (this.settings.drawSettings.hideAds) {
                drawItem.setThirdRowVisibility(View.VISIBLE);
                Cursor cursorWindows = myDataBase.rawQuery(QueryBuilder.buildSecondaryQuery(
                        drawDate,
                        settings.drawSettings.drawCount,
                        this.settings.drawSettings.rememberChoice,
                        this.settings.drawSettings.filterOdd
                ), null);
                cursorWindows.moveToFirst();
                numberValues = readNumberColumns(settings.drawSettings.drawCount, cursorWindows, "num");
                delayValues = readNumberColumns(this.settings.drawSettings.drawCount, cursorWindows, "delaynum");
                totalValues = readNumberColumns(this.settings.drawSettings.drawCount, cursorWindows, "totalnum");
                SettingsState.NumberCell[] mainNumbers3 = new SettingsState.NumberCell[numberValues.length];
                int previousNumber3 = -1;
                int totalGap3 = 0;
                int mainTotal3 = 0;
                int mainDelay3 = 0;
                int mainNumberTotal3 = 0;
                int totalEven3 = 0;
                int totalOdd3 = 0;
                int totalDown3 = 0;
                int totalUp3 = 0;
                for (int i = 0; i < numberValues.length; i++) {
                    mainNumbers3[i] = new SettingsState.NumberCell();
                    mainNumbers3[i].number = numberValues[i];
                    mainNumbers3[i].delay = delayValues[i];
                    mainNumbers3[i].total = totalValues[i];
                    mainNumberTotal3 += mainNumbers3[i].number;
                    mainDelay3 += mainNumbers3[i].delay;
                    mainTotal3 += mainNumbers3[i].total;
                    if (mainNumbers3[i].number % 2 == 0) {
                        totalEven3 += 1;
                    } else {
                        totalOdd3 += 1;
                    }
                    if (mainNumbers3[i].number < Math.ceil(this.settings.drawSettings.upperBound / 2.0f)) {
                        totalDown3 += 1;
                    } else {
                        totalUp3 += 1;
                    }
                    if (previousNumber3 > -1) {
                        totalGap3 += mainNumbers3[i].number - previousNumber3;
                    }
                    previousNumber3 = mainNumbers3[i].number;
                }
                drawItem.setThirdCells(mainNumbers3);
                // With neither rememberChoice nor filterOdd set, setThirdExtraCells is not called.
                if (this.settings.drawSettings.rememberChoice || this.settings.drawSettings.filterOdd) {
                    ArrayList<String> colNumbers = new ArrayList<>();
                    ArrayList<String> colDelays = new ArrayList<>();
                    ArrayList<String> colTotals = new ArrayList<>();
                    if (this.settings.drawSettings.rememberChoice) {
                        colNumbers.add("extraNumber");
                        colDelays.add("delayExtraNumber");
                        colTotals.add("totalExtraNumber");
                    }
                    if (this.settings.drawSettings.filterOdd) {
                        colNumbers.add("joker");
                        colDelays.add("delayjoker");
                        colTotals.add("totaljoker");
                    }
                    Integer[] mainExtras3 = readIntColumns(cursorWindows, colNumbers);
                    Integer[] mainExtrasDelays3 = readIntColumns(cursorWindows, colDelays);
                    Integer[] mainExtrasTotals3 = readIntColumns(cursorWindows, colTotals);
                    SettingsState.NumberCell[] mainExtraCells3 = new SettingsState.NumberCell[mainExtras3.length];
                    for (int i = 0; i < mainExtraCells3.length; i++) {
                        mainExtraCells3[i] = new SettingsState.NumberCell();
                        mainExtraCells3[i].number = mainExtras3[i];
                        mainExtraCells3[i].delay = mainExtrasDelays3[i];
                        mainExtraCells3[i].total = mainExtrasTotals3[i];
                    }
                    drawItem.setThirdExtraCells(mainExtraCells3);
                }
                drawItem.setThirdNumberSum (Integer.toString(mainNumberTotal3));
                drawItem.setThirdDelaySum (Integer.toString(mainDelay3));
                drawItem.setThirdTotalSum (Integer.toString(mainTotal3));
                drawItem.setThirdGapSum(String.valueOf(totalGap3));
                drawItem.setThirdOddCount(String.valueOf(totalOdd3));
                drawItem.setThirdEvenCount(String.valueOf(totalEven3));
                drawItem.setThirdLowCount(String.valueOf(totalDown3));
                drawItem.setThirdHighCount(String.valueOf(totalUp3));
                cursorWindows.close();
            } else {
                drawItem.setThirdRowVisibility(View.GONE);
            }
            // The item is added only after every row is filled, and the draw's main cursor is
            // closed before the next draw's query.
            drawItems.add(drawItem);
            cursor.close();
        }
        // Returns the same list it was given, now with one item appended per cursor row.
        return drawItems;
    }

    /**
     * Builds the long-press menu and counts the show. An item is enabled when the drawListExtraOptionsShow count is
     * below 21 or when its own setting allows it. The filter item instead needs menuFilter to be
     * null.
     */
    public static PopupMenu createExtraOptionsMenu (Context context, com.jallevo.educatednumbers.DrawGame settings, View cardItem) {
        PopupMenu optionsMenu = new PopupMenu(context, cardItem);
        (optionsMenu).getMenuInflater().inflate(R.menu.menu_extra_options, optionsMenu.getMenu());
        SharedPreferences authSettings = AppUtils.getAuthPreferences(context);
        SharedPreferences.Editor authEditor = authSettings.edit();
        // The counter is saved with apply() before it is read back, and apply updates the
        // in-memory preferences at once, so the first show reads 1. Shows 1 through 20 enable
        // every item; from the 21st show on, each item depends only on its own setting.
        authEditor.putInt("drawListExtraOptionsShow", authSettings.getInt("drawListExtraOptionsShow", 0) + 1).apply();
        boolean hasSubscription = authSettings.getInt("drawListExtraOptionsShow", 0) < 21;
        (optionsMenu).getMenu().findItem(R.id.menu_extra_options_shareItem).setEnabled(hasSubscription || settings.generatorParams.allowShare);
        (optionsMenu).getMenu().findItem(R.id.menu_extra_options_helpItem).setEnabled(hasSubscription || settings.generatorParams.allowHelp);
        (optionsMenu).getMenu().findItem(R.id.menu_extra_options_copyItem).setEnabled(hasSubscription || settings.generatorParams.allowCopy);
        (optionsMenu).getMenu().findItem(R.id.menu_extra_options_fragmentsItem).setEnabled(hasSubscription || settings.generatorParams.allowCopy);
        (optionsMenu).getMenu().findItem(R.id.menu_extra_options_filterItem).setEnabled(hasSubscription || (settings.generatorParams.menuFilter == null));
        return optionsMenu;
    }

    /**
     * Reads columnName1 through columnName<drawCount> from the current row. For example,
     * "delaynum" with drawCount 3 reads delaynum1, delaynum2 and delaynum3.
     */
    private int[] readNumberColumns (int drawCount, Cursor cursor, String columnName) {
        int[] mainNumbers = new int[drawCount];
        for (int i = 0; i < drawCount; i++) {
            mainNumbers[i] = cursor.getInt(cursor.getColumnIndex(columnName + String.valueOf(i + 1)));
        }
        return mainNumbers;
    }

    /**
     * Loads one page of draws, highest draw id first, optionally limited by a DrawRange, and
     * builds their cards with fillDrawList. limitStart is the SQLite offset and limitEnd the row
     * count, so (20, 20) returns the 21st to 40th draws.
     */
    ArrayList<DrawItem> loadDraws (int limitStart, int limitEnd, DrawRange drawRange, boolean isUserDraw, boolean foldUpRows, int orientation) {

        SQLiteDatabase myDataBase = AppUtils.openDatabase(context, settings, databaseName);

        String drawRangeString = "";
        ArrayList<String> drawRangeArgs = new ArrayList<>();

        if (drawRange != null) {
            // Each range applies only when both of its ends are set; the id and date conditions
            // combine with "and". Arguments are added in placeholder order: id minimum, id
            // maximum, date minimum, date maximum.
            if (drawRange.drawIdMin != null && drawRange.drawIdMax != null) {
                drawRangeString = " where draw_id between ? and ?";
                drawRangeArgs.add(drawRange.drawIdMin);
                drawRangeArgs.add(drawRange.drawIdMax);
            }
            if (drawRange.dateMin != null && drawRange.dateMax != null) {
                drawRangeString = drawRangeString + (drawRangeString.length() > 0 ? " and " : " where ") + "draw_date between ? and ?";
                drawRangeArgs.add(drawRange.dateMin);
                drawRangeArgs.add(drawRange.dateMax);
            }
        }

        // distinct collapses the several number rows stored for each draw into one row per draw id
        // and date.
        String historicData
                = "select distinct draw_id drawid, draw_date drawdate"
                + " from drawsnumbers"
                + drawRangeString
                + " order by draw_id desc"
                + " limit " + limitStart + ", " + limitEnd + ";";

        // With no range, toArray gives an empty array, which matches a query that has no
        // placeholders.
        Cursor cursorDraws = myDataBase.rawQuery(historicData, drawRangeArgs.toArray(new String[0]));

        ArrayList<DrawItem> cardsArray = new ArrayList<>();

        cardsArray = fillDrawList (cardsArray, myDataBase, cursorDraws, isUserDraw, foldUpRows, orientation);

        cursorDraws.close();
        myDataBase.close();
        return cardsArray;
    }

    /**
     * Builds the card for a single draw id through the same fillDrawList path; the list is empty
     * when no stored row has that id.
     */
    ArrayList<DrawItem> loadDrawById (int drawId, boolean isUserDraw, boolean foldUpRows, int orientation) {
        SQLiteDatabase myDataBase      = AppUtils.openDatabase(context, settings, databaseName);
        String historicData
                = "select distinct draw_id drawid, draw_date drawdate"
                + " from drawsnumbers"
                + " where draw_id = " + String.valueOf(drawId) + ";";

        Cursor cursorDraws = myDataBase.rawQuery(historicData, null);

        ArrayList<DrawItem> cardsArray = new ArrayList<>();

        cardsArray = fillDrawList (cardsArray, myDataBase, cursorDraws, isUserDraw, foldUpRows, orientation);

        cursorDraws.close();
        myDataBase.close();
        return cardsArray;
    }

    /**
     * Returns offset 0 and the current card count as a page request, so a reload with it rebuilds
     * as many cards as are showing. The card view must already hold myRecyclerView with an adapter
     * set.
     */
    public static int[] getItemRange(View cardView) {
        RecyclerView recyclerView = cardView.findViewById(R.id.myRecyclerView);
        return new int[]{0, recyclerView.getAdapter().getItemCount()};
    }
    /**
     * Inflates the draw list menu. The settings, copy and fragments items are always visible; the
     * info item is visible only when StatsCounter.shouldShowIntro allows it.
     */
    public static void setupMenu(Context context, Menu menu, DrawGame settings, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_drawlist, menu);
        MenuItem infoItem = menu.findItem(R.id.intro_infoItem);
        boolean showInfo = StatsCounter.shouldShowIntro(context, settings, true);
        infoItem.setVisible(showInfo);
        MenuItem settingsItem = menu.findItem(R.id.intro_settingsItem);
        settingsItem.setVisible(true);
        MenuItem copyItem = menu.findItem(R.id.menu_actions_copyItem);
        copyItem.setVisible(true);
        MenuItem fragmentItem = menu.findItem(R.id.menu_actions_fragmentsItem);
        fragmentItem.setVisible(true);

        // settingsItem is always visible at this point, so the choice depends only on showInfo.
        // When both show, info, settings and fragments collapse into the overflow with icon spans.
        // Otherwise info and settings are shown as actions.
        if (infoItem.isVisible() && settingsItem.isVisible()) {
            infoItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            settingsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            fragmentItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

            MenuUtils.applyMenuSpans(context, menu, new int[][]{
                    {R.id.intro_infoItem, R.drawable.ic_sun_fun},
                    {R.id.intro_settingsItem, R.drawable.ic_gears},
                    {R.id.menu_actions_fragmentsItem, R.drawable.ic_sliced}
            });
        } else {
            infoItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            settingsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    /**
     * Looks up the add-draw inputs in the dialog layout, shows only the fields this game uses, and
     * chains focus through them in entry order. The last visible control gets the Done keyboard
     * action. The layout supplies 22 number fields with matching captions, and drawCount picks how
     * many are used.
     */
    private static DrawInputViews buildInputViews (Context context, com.jallevo.educatednumbers.DrawGame settings, View cardView) {
        DrawInputViews drawViews = new DrawInputViews();
        drawViews.numberFields = new EditText[]{
                ((EditText) cardView.findViewById(R.id.editTextNumber1)),
                ((EditText) cardView.findViewById(R.id.editTextNumber2)),
                ((EditText) cardView.findViewById(R.id.editTextNumber3)),
                ((EditText) cardView.findViewById(R.id.editTextNumber4)),
                ((EditText) cardView.findViewById(R.id.editTextNumber5)),
                ((EditText) cardView.findViewById(R.id.editTextNumber6)),
                ((EditText) cardView.findViewById(R.id.editTextNumber7)),
                ((EditText) cardView.findViewById(R.id.editTextNumber8)),
                ((EditText) cardView.findViewById(R.id.editTextNumber9)),
                ((EditText) cardView.findViewById(R.id.editTextNumber10)),
                ((EditText) cardView.findViewById(R.id.editTextNumber11)),
                ((EditText) cardView.findViewById(R.id.editTextNumber12)),
                ((EditText) cardView.findViewById(R.id.editTextNumber13)),
                ((EditText) cardView.findViewById(R.id.editTextNumber14)),
                ((EditText) cardView.findViewById(R.id.editTextNumber15)),
                ((EditText) cardView.findViewById(R.id.editTextNumber16)),
                ((EditText) cardView.findViewById(R.id.editTextNumber17)),
                ((EditText) cardView.findViewById(R.id.editTextNumber18)),
                ((EditText) cardView.findViewById(R.id.editTextNumber19)),
                ((EditText) cardView.findViewById(R.id.editTextNumber20)),
                ((EditText) cardView.findViewById(R.id.editTextNumber21)),
                ((EditText) cardView.findViewById(R.id.editTextNumber22)),
        };
        TextView[] drawFields = new TextView[]{
                ((TextView) cardView.findViewById(R.id.textViewNumer1)),
                ((TextView) cardView.findViewById(R.id.textViewNumer2)),
                ((TextView) cardView.findViewById(R.id.textViewNumer3)),
                ((TextView) cardView.findViewById(R.id.textViewNumer4)),
                ((TextView) cardView.findViewById(R.id.textViewNumer5)),
                ((TextView) cardView.findViewById(R.id.textViewNumer6)),
                ((TextView) cardView.findViewById(R.id.textViewNumer7)),
                ((TextView) cardView.findViewById(R.id.textViewNumer8)),
                ((TextView) cardView.findViewById(R.id.textViewNumer9)),
                ((TextView) cardView.findViewById(R.id.textViewNumer10)),
                ((TextView) cardView.findViewById(R.id.textViewNumer11)),
                ((TextView) cardView.findViewById(R.id.textViewNumer12)),
                ((TextView) cardView.findViewById(R.id.textViewNumer13)),
                ((TextView) cardView.findViewById(R.id.textViewNumer14)),
                ((TextView) cardView.findViewById(R.id.textViewNumer15)),
                ((TextView) cardView.findViewById(R.id.textViewNumer16)),
                ((TextView) cardView.findViewById(R.id.textViewNumer17)),
                ((TextView) cardView.findViewById(R.id.textViewNumer18)),
                ((TextView) cardView.findViewById(R.id.textViewNumer19)),
                ((TextView) cardView.findViewById(R.id.textViewNumer20)),
                ((TextView) cardView.findViewById(R.id.textViewNumer21)),
                ((TextView) cardView.findViewById(R.id.textViewNumer22))
        };
        EditText drawExtraNumberField = ((EditText) cardView.findViewById(R.id.editTextNumberExtra));
        drawViews.dateField = ((EditText) cardView.findViewById(R.id.editTextDate));
        drawViews.drawIdField = ((EditText) cardView.findViewById(R.id.editTextDrawID));
        drawViews.jokerFields = new EditText[]{
                ((EditText) cardView.findViewById(R.id.editTextJoker))
        };
        // Both entries point at the same spinner view; only index 0 is used below.
        drawViews.jokerSpinners = new Spinner[]{
                (Spinner) cardView.findViewById(R.id.spinnerJoker),
                (Spinner) cardView.findViewById(R.id.spinnerJoker)
        };
        drawViews.dateLabel = ((TextView) cardView.findViewById(R.id.textViewJokerDate));
        drawViews.jokerLabel = ((TextView) cardView.findViewById(R.id.textViewJokerLabel));

        // Focus order is date, draw id, the time spinner when shown, the number fields, the extra
        // field, then the joker input.
        drawViews.dateField.setNextFocusDownId(drawViews.drawIdField.getId());

        // The time row needs skipFirst and a tags list, and the tags become the spinner's choices.
        // Otherwise timeSpinner stays null, and insertUserDraw reads that as no draw time.
        if (settings.drawSettings.skipFirst && settings.drawSettings.tags != null) {
            ((TextView) cardView.findViewById(R.id.Zman)).setVisibility(View.VISIBLE);
            ArrayAdapter<String> katAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, settings.drawSettings.tags);
            drawViews.timeSpinner = ((Spinner) cardView.findViewById(R.id.spinnerZman));
            drawViews.timeSpinner.setVisibility(View.VISIBLE);
            drawViews.timeSpinner.setAdapter(katAdapter);
            drawViews.drawIdField.setNextFocusDownId(drawViews.timeSpinner.getId());
            drawViews.timeSpinner.setNextFocusDownId(drawViews.numberFields[0].getId());
        } else {
            drawViews.drawIdField.setNextFocusDownId(drawViews.numberFields[0].getId());
            ((TextView) cardView.findViewById(R.id.Zman)).setVisibility(View.GONE);
            ((Spinner) cardView.findViewById(R.id.spinnerZman)).setVisibility(View.GONE);
        }

        // Shows the first drawCount fields and captions and links each field's focus to the next.
        // lastControl tracks the last one shown.
        EditText lastControl = drawViews.numberFields[0];
        int remainingFields;
        for (remainingFields = 0; remainingFields < settings.drawSettings.drawCount; remainingFields++) {
            drawViews.numberFields[remainingFields].setVisibility(View.VISIBLE);
            if (remainingFields + 1 < settings.drawSettings.drawCount) {
                drawViews.numberFields[remainingFields].setNextFocusDownId(drawViews.numberFields[remainingFields + 1].getId());
            }
            drawFields[remainingFields].setVisibility(View.VISIBLE);
            lastControl = drawViews.numberFields[remainingFields];
        }
        // After the loop, remainingFields equals drawCount. An odd count makes one more field and
        // caption INVISIBLE so they still pair up. For example, drawCount 5 makes index 5
        // invisible and indexes 6 to 21 gone. drawCount must not exceed the 22 fields.
        if (remainingFields % 2 != 0) {
            drawViews.numberFields[remainingFields].setVisibility(View.INVISIBLE);
            drawFields[settings.drawSettings.drawCount].setVisibility(View.INVISIBLE);
            remainingFields = remainingFields + 1;
        }
        while (remainingFields < drawViews.numberFields.length) {
            drawViews.numberFields[remainingFields].setVisibility(View.GONE);
            drawFields[remainingFields].setVisibility(View.GONE);
            remainingFields = remainingFields + 1;
        }
        // The extra field replaces the last slot of numberFields, so insertUserDraw and the
        // validators treat it as one more number field, read after the main ones. The replaced
        // view had already been hidden by the loop above.
        if (settings.drawSettings.showAll) {
            drawViews.numberFields[settings.drawSettings.drawCount - 1].setNextFocusDownId(drawExtraNumberField.getId());
            drawViews.numberFields[drawViews.numberFields.length - 1] = drawExtraNumberField;
            drawExtraNumberField.setVisibility(View.VISIBLE);
            drawViews.dateLabel.setVisibility(View.VISIBLE);
            lastControl.setNextFocusDownId(drawExtraNumberField.getId());
            lastControl = drawExtraNumberField;
        } else {
            drawExtraNumberField.setVisibility(View.GONE);
            drawViews.dateLabel.setVisibility(View.GONE);
        }
        if (settings.drawSettings.useHistory) {
            drawViews.jokerLabel.setVisibility(View.VISIBLE);
            // Without labels the joker is typed into a text field. With labels, a spinner is shown
            // and the text field is hidden but still holds the value.
            if (!settings.drawSettings.useJokerLabels) {
                drawViews.jokerFields[0].setVisibility(View.VISIBLE);
                lastControl.setNextFocusDownId(drawViews.jokerFields[0].getId());
                lastControl = drawViews.jokerFields[0];
            } else {
                String[] mLabels = context.getResources().getStringArray(R.array.jokerLabels);
                List<String> mStrings = new ArrayList<>(Arrays.asList(mLabels));
                // The blank first entry shifts the labels so spinner position k stands for joker
                // value k, matching labels[value - 1] in fillDrawList. Position 0 clears the
                // field.
                mStrings.add(0, "");
                ArrayAdapter<String> katAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, mStrings);
                drawViews.jokerSpinners[0].setVisibility(View.VISIBLE);
                drawViews.jokerSpinners[0].setAdapter(katAdapter);
                drawViews.jokerSpinners[0].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Writing into the hidden joker field fires the text watchers that
                        // showUserDrawDialog attaches to it, just as typing would.
                        drawViews.jokerFields[0].setText (i > 0 ? String.valueOf(i) : "");
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                drawViews.jokerFields[0].setVisibility(View.GONE);
            }
        } else {
            drawViews.jokerFields[0].setVisibility(View.GONE);
            drawViews.jokerLabel.setVisibility(View.GONE);
        }

        // Marks the final control in the focus chain so the keyboard shows Done instead of Next.
        lastControl.setImeOptions(EditorInfo.IME_ACTION_DONE);
        return drawViews;
    }

    /**
     * Shows the filter dialog with draw id and date bounds and checks each edit with
     * DrawInputWatcher against the stored id and date span. On apply, it stores a DrawRange in
     * Listener, or null to clear the filter, and calls notifyChanged. The filter icons on cardView
     * fade in or out when the filter turns on or off.
     */
    public static void showAddDrawDialog (Context context, com.jallevo.educatednumbers.DrawGame settings, String databaseName, View cardView, Listener Listener) {

        View dateFilterView = (LayoutInflater.from(context).inflate(R.layout.layout_add_draw, null));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(dateFilterView);

        AddDrawFields drawFields = new AddDrawFields();
        // Focus moves down from date maximum to date minimum to id maximum to id minimum, and the
        // id minimum field is focused first.
        drawFields.drawIdMinField = (EditText) dateFilterView.findViewById(R.id.editTextDrawIDMin);
        drawFields.drawIdMinField.requestFocus();
        drawFields.drawIdMaxField = (EditText) dateFilterView.findViewById(R.id.editTextDrawIDMax);
        drawFields.drawIdMaxField.setNextFocusDownId(drawFields.drawIdMinField.getId());
        drawFields.dateMinField = (EditText) dateFilterView.findViewById(R.id.editTextDateMin);
        drawFields.dateMinField.setNextFocusDownId(drawFields.drawIdMaxField.getId());
        drawFields.dateMaxField = (EditText) dateFilterView.findViewById(R.id.editTextDateMax);
        drawFields.dateMaxField.setNextFocusDownId(drawFields.dateMinField.getId());

        // The fourth filter row is hidden unless drawSettings.isVisible is set.
        if (!settings.drawSettings.isVisible) {
            ((LinearLayout) dateFilterView.findViewById(R.id.layoutFilterRow4)).setVisibility(View.GONE);
        }
        // The stored id and date extremes are read once, when the dialog opens, and passed to
        // every watcher as the allowed span.
        SQLiteDatabase myDataBase      = context.openOrCreateDatabase(databaseName, settings.drawSettings.databaseMode, null);

        String latestDraw
                = "select min(draw_id) minDrawId, min(draw_date) minDrawDate, max(draw_id) maxDrawId, max(draw_date) maxDrawDate"
                + " from drawsnumbers";

        Cursor cursorDraws = myDataBase.rawQuery(latestDraw, null);

        cursorDraws.moveToFirst();

        int minDrawId = cursorDraws.getInt(cursorDraws.getColumnIndex("minDrawId"));
        int maxDrawId = cursorDraws.getInt(cursorDraws.getColumnIndex("maxDrawId"));
        String minDrawDate = cursorDraws.getString(cursorDraws.getColumnIndex("minDrawDate"));
        String maxDrawDate = cursorDraws.getString(cursorDraws.getColumnIndex("maxDrawDate"));
        cursorDraws.close();
        myDataBase.close();
        // A filter counts as active when the current DrawRange has any bound set. This flag
        // decides the apply button's first state and label.
        boolean filterActive = (Listener.getCallbackData() != null &&
                (Listener.getCallbackData().drawIdMin != null || Listener.getCallbackData().drawIdMax != null ||
                        Listener.getCallbackData().dateMin != null || Listener.getCallbackData().dateMax != null));
        alertDialogBuilder
                .setCancelable(true)
                .setPositiveButton(context.getResources().getText(R.string.applyFilter), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ViewUtils.setInteractionEnabled(context,false);
                        // A DrawRange is built only if some field has text. Each bound is kept
                        // only if it is non-empty and shows no error. Dates typed as dd-MM-yyyy
                        // are stored as yyyy-MM-dd, the form insertUserDraw writes. All fields
                        // empty gives null, which clears the filter.
                        Listener.setCallbackData(
                                (drawFields.drawIdMinField.getText().toString().length() != 0 ||
                                        drawFields.drawIdMaxField.getText().toString().length() != 0 ||
                                        drawFields.dateMinField.getText().toString().length() != 0 ||
                                        drawFields.dateMaxField.getText().toString().length() != 0 ?
                                        new DrawRange(
                                                (drawFields.drawIdMinField.getText().toString().length() > 0 && drawFields.drawIdMinField.getError() == null ? drawFields.drawIdMinField.getText().toString() : null),
                                                (drawFields.drawIdMaxField.getText().toString().length() > 0 && drawFields.drawIdMaxField.getError() == null ? drawFields.drawIdMaxField.getText().toString() : null),
                                                (drawFields.dateMinField.getText().toString().length() > 0 && drawFields.dateMinField.getError() == null ? DateFormatter.formatDate(DateFormatter.parseDate(drawFields.dateMinField.getText().toString(), "dd-MM-yyyy"), "yyyy-MM-dd") : null),
                                                (drawFields.dateMaxField.getText().toString().length() > 0 && drawFields.dateMaxField.getError() == null ? DateFormatter.formatDate(DateFormatter.parseDate(drawFields.dateMaxField.getText().toString(), "dd-MM-yyyy"), "yyyy-MM-dd") : null))
                                        : null
                        ));
                        final ImageView stateView = (ImageView) cardView.findViewById(R.id.filterImage);
                        final ImageView filterIconDate = (ImageView) cardView.findViewById(R.id.filterIconDate);
                        // The icons fade in, over 700 ms, only when the filter was off and the
                        // icon hidden. They fade out only when the filter was on and the icon
                        // shown. This keeps repeated applies from restarting the animation.
                        if (Listener.getCallbackData() != null) {
                            if (!filterActive && !(stateView.getAlpha() > 0)) {
                                ViewUtils.animateAlpha(stateView, 0.0f, 1.0f, 700);
                                ViewUtils.animateAlpha(filterIconDate, 0.0f, 1.0f, 700);
                            }
                        } else {
                            if (filterActive && stateView.getAlpha() > 0) {
                                ViewUtils.animateAlpha(stateView, 1.0f, 0.0f, 700);
                                ViewUtils.animateAlpha(filterIconDate, 1.0f, 0.0f, 700);
                            }
                        }

                        // notifyChanged runs only after the new range is stored, so listeners read
                        // the updated filter.
                        Listener.notifyChanged();
                        ViewUtils.setInteractionEnabled(context,true);
                        ViewUtils.hideKeyboard(context, drawFields.drawIdMinField);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ViewUtils.hideKeyboard(context, drawFields.drawIdMinField);
                                dialog.cancel();
                            }
                        }
                );
        // The reset button gets no listener here; its real listener is attached after show().
        alertDialogBuilder.setNeutralButton(context.getResources().getText(R.string.resetFields), null);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        // Each field gets its own watcher, which knows the field it formats; every watcher
        // revalidates the whole form on any change.
        drawFields.drawIdMinField.addTextChangedListener(new DrawInputWatcher(context, alertDialog, drawFields, drawFields.drawIdMinField, filterActive, minDrawId, maxDrawId, minDrawDate, maxDrawDate));
        drawFields.drawIdMaxField.addTextChangedListener(new DrawInputWatcher(context, alertDialog, drawFields, drawFields.drawIdMaxField, filterActive, minDrawId, maxDrawId, minDrawDate, maxDrawDate));
        drawFields.dateMinField.addTextChangedListener(new DrawInputWatcher(context, alertDialog, drawFields, drawFields.dateMinField, filterActive, minDrawId, maxDrawId, minDrawDate, maxDrawDate));
        drawFields.dateMaxField.addTextChangedListener(new DrawInputWatcher(context, alertDialog, drawFields, drawFields.dateMaxField, filterActive, minDrawId, maxDrawId, minDrawDate, maxDrawDate));
        alertDialog.show();
        // Apply starts enabled only when a filter is active, labelled as clear filter, so pressing
        // it with the fields still empty clears the filter.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(filterActive);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(context.getResources().getString(filterActive ? R.string.clearFilter : R.string.applyFilter));
        // Attaching the listener to the button after show() keeps the dialog open when reset is
        // pressed. Clearing the fields fires the watchers, which then update both buttons.
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        drawFields.drawIdMinField.setText(null);
                        drawFields.drawIdMaxField.setText(null);
                        drawFields.dateMinField.setText(null);
                        drawFields.dateMaxField.setText(null);
                    }
                });
        // Reset starts disabled because the fields start empty; the watchers enable it once any
        // text exists.
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(false);
        ViewUtils.showKeyboard(context, drawFields.drawIdMinField);
    }

    static class AddDrawFields {
        EditText drawIdMinField;
        EditText drawIdMaxField;
        EditText dateMinField;
        EditText dateMaxField;
    }

    /**
     * Validates the filter form on every change to the field it watches and, for the two date
     * fields, inserts the dashes of dd-MM-yyyy while the user types. isFormatting guards against
     * the watcher's own setText calls re-entering the masking.
     */
    private static class DrawInputWatcher implements TextWatcher {

        private final AlertDialog dialog;
        private final String okText;
        private final String saveText;
        private final String rangeError;
        private final String orderError;
        private final String dateRangeError;
        private final String dateFormatError;
        /**
         * The stored id and date extremes; valid bounds must fall inside them.
         */
        private final int minValue;
        private final int maxValue;
        private final Date minDate;
        private final Date maxDate;
        private final EditText inputField;
        private AddDrawFields fields;
        boolean isEnabled;
        /**
         * Text length before the current change. beforeTextChanged records it, and
         * afterTextChanged compares it to tell a single typed or deleted character from a paste or
         * other bulk change.
         */
        private int lastLength = 0;
        private boolean isFormatting = false;

        DrawInputWatcher(Context context, AlertDialog dialog, AddDrawFields fields, EditText inputField, boolean isEnabled, int minValue, int maxValue, String minDate, String maxDate) {
            this.fields = fields;
            this.inputField = inputField;
            this.isEnabled = isEnabled;
            this.dialog = dialog;
            this.minValue = minValue;
            this.maxValue = maxValue;
            // The extremes arrive in the stored yyyy-MM-dd form, while the fields use dd-MM-yyyy.
            this.minDate = DateFormatter.parseDate(minDate, "yyyy-MM-dd");
            this.maxDate = DateFormatter.parseDate(maxDate, "yyyy-MM-dd");
            okText = context.getResources().getString(R.string.applyFilter);
            saveText = context.getResources().getString(R.string.clearFilter);
            rangeError = context.getResources().getString(R.string.errorOutOfRange);
            orderError = context.getResources().getString(R.string.errorRangeOrder) + " " + context.getResources().getString(R.string.errorRangeOrderSuffix);
            dateRangeError = context.getResources().getString(R.string.errorDateOutOfRange);
            dateFormatError = context.getResources().getString(R.string.errorDateFormat);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int range, int end) {
            if (isFormatting)
                return;
            // Skipped during the watcher's own rebuild, so lastLength keeps the length from before
            // the bulk change.
            lastLength = inputField.getText().toString().length();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int range, int end) {
            // Rechecks all four fields on each change, so an order error on the partner field
            // appears or clears at the same time. A valid flag is 1 only for a bound that passed
            // every test, and dataLength is the total text length across all fields.
            Date drawDateMin = null;
            Date drawDateMax = null;
            int validDrawIdMin = 0;
            int validDrawIdMax = 0;
            int validDrawDateMin = 0;
            int validDrawDateMax = 0;
            int dataLength = 0;

            if (fields.drawIdMinField.getText().toString().length() > 0) {
                dataLength += fields.drawIdMinField.getText().toString().length();
                // A minimum id must satisfy minValue ≤ id < maxValue and must not exceed a filled
                // maximum. For example, with stored ids 1 to 500, a minimum of 500 is out of
                // range.
                if (Integer.valueOf(fields.drawIdMinField.getText().toString()) >= minValue && Integer.valueOf(fields.drawIdMinField.getText().toString()) < maxValue) {
                    if (fields.drawIdMaxField.getText().toString().length() > 0 && Integer.valueOf(fields.drawIdMaxField.getText().toString()) < Integer.valueOf(fields.drawIdMinField.getText().toString())) {
                        fields.drawIdMinField.setTextColor(Color.RED);
                        fields.drawIdMinField.setError(orderError);
                    } else {
                        fields.drawIdMinField.setTextColor(Color.BLACK);
                        fields.drawIdMinField.setError(null);
                        validDrawIdMin = 1;
                    }
                } else {
                    fields.drawIdMinField.setTextColor(Color.RED);
                    fields.drawIdMinField.setError(rangeError);
                }
            } else {
                fields.drawIdMinField.setTextColor(Color.BLACK);
                fields.drawIdMinField.setError(null);
            }

            if (fields.drawIdMaxField.getText().toString().length() > 0) {
                dataLength += fields.drawIdMaxField.getText().toString().length();
                // A maximum id must satisfy minValue < id ≤ maxValue, so with ids 1 to 500 a
                // maximum of 1 is rejected. It must also be at least a filled minimum.
                if (Integer.valueOf(fields.drawIdMaxField.getText().toString()) <= maxValue && Integer.valueOf(fields.drawIdMaxField.getText().toString()) > minValue) {
                    if (fields.drawIdMinField.getText().toString().length() > 0 && Integer.valueOf(fields.drawIdMaxField.getText().toString()) < Integer.valueOf(fields.drawIdMinField.getText().toString())) {
                        fields.drawIdMaxField.setTextColor(Color.RED);
                        fields.drawIdMaxField.setError(orderError);
                    } else {
                        fields.drawIdMaxField.setTextColor(Color.BLACK);
                        fields.drawIdMaxField.setError(null);
                        validDrawIdMax = 1;
                    }
                } else {
                    fields.drawIdMaxField.setTextColor(Color.RED);
                    fields.drawIdMaxField.setError(rangeError);
                }
            } else {
                fields.drawIdMaxField.setTextColor(Color.BLACK);
                fields.drawIdMaxField.setError(null);
            }

            if (fields.dateMinField.getText().toString().length() > 0) {
                dataLength += fields.dateMinField.getText().toString().length();
                // A date is checked only once it has all 10 characters of dd-MM-yyyy; shorter text
                // shows no error but is not valid. It must pass DateFormatter.isValidDate and fall
                // strictly between the stored extremes, because after and before exclude equal
                // dates.
                if (fields.dateMinField.getText().toString().length() == 10) {
                    if (DateFormatter.isValidDate(fields.dateMinField.getText().toString())) {
                        drawDateMin = DateFormatter.parseDate(fields.dateMinField.getText().toString(), "dd-MM-yyyy");

                        // A null parse result leaves the field without an error, and the field
                        // does not count as valid.
                        if (drawDateMin != null) {
                            if (drawDateMin.after(minDate) && drawDateMin.before(maxDate)) {
                                fields.dateMinField.setTextColor(Color.BLACK);
                                fields.dateMinField.setError(null);
                                validDrawDateMin = 1;
                            } else {
                                fields.dateMinField.setTextColor(Color.RED);
                                fields.dateMinField.setError(dateRangeError);
                                drawDateMin = null;
                            }
                        }
                    } else {
                        fields.dateMinField.setTextColor(Color.RED);
                        fields.dateMinField.setError(dateFormatError);
                        drawDateMin = null;
                    }
                } else {
                    fields.dateMinField.setTextColor(Color.BLACK);
                    fields.dateMinField.setError(null);
                }
            } else {
                fields.dateMinField.setTextColor(Color.BLACK);
                fields.dateMinField.setError(null);
            }
            // Same rules as the minimum date, checked against the same stored extremes.
            if (fields.dateMaxField.getText().toString().length() > 0) {
                dataLength += fields.dateMaxField.getText().toString().length();
                if (fields.dateMaxField.getText().toString().length() == 10) {
                    if (DateFormatter.isValidDate(fields.dateMaxField.getText().toString())) {
                        drawDateMax = DateFormatter.parseDate(fields.dateMaxField.getText().toString(), "dd-MM-yyyy");

                        if (drawDateMax != null) {
                            if (drawDateMax.before(maxDate) && drawDateMax.after(minDate)) {
                                fields.dateMaxField.setTextColor(Color.BLACK);
                                fields.dateMaxField.setError(null);
                                validDrawDateMax = 1;
                            } else {
                                fields.dateMaxField.setTextColor(Color.RED);
                                fields.dateMaxField.setError(dateRangeError);
                                drawDateMax = null;
                            }
                        }
                    } else {
                        fields.dateMaxField.setTextColor(Color.RED);
                        fields.dateMaxField.setError(dateFormatError);
                        drawDateMax = null;
                    }
                } else {
                    fields.dateMaxField.setTextColor(Color.BLACK);
                    fields.dateMaxField.setError(null);
                }
            } else {
                fields.dateMaxField.setTextColor(Color.BLACK);
                fields.dateMaxField.setError(null);
            }

            // With both dates valid, a minimum later than the maximum marks both fields, and
            // neither then counts as valid.
            if (drawDateMin != null && validDrawDateMin == 1 && drawDateMax != null && validDrawDateMax == 1 && drawDateMin.after(drawDateMax)) {
                fields.dateMinField.setTextColor(Color.RED);
                fields.dateMinField.setError("date after max date");
                validDrawDateMin = 0;
                fields.dateMaxField.setTextColor(Color.RED);
                fields.dateMaxField.setError("date before max date");
                validDrawDateMax = 0;
            }

            // The apply button reads clear filter only when a filter was active and every field is
            // empty. It is enabled by a valid id pair, a valid date pair, or that clear case, so a
            // single bound alone cannot be applied. Reset is enabled whenever any field has text.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(isEnabled && dataLength == 0 ? saveText : okText);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                    (validDrawIdMin == 1 && validDrawIdMax == 1) ||
                            (validDrawDateMin == 1 && validDrawDateMax == 1) ||
                            (isEnabled && dataLength == 0));
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(dataLength > 0);
        }

        // inserts the '-' separators of a dd-MM-yyyy date while typing
        @Override
        public void afterTextChanged(Editable editable) {
            // Only the two date fields are masked; the id fields pass straight through.
            if (inputField.getId() == fields.dateMinField.getId() || inputField.getId() == fields.dateMaxField.getId()) {
                if (isFormatting)
                    return;
                final int length = editable.length();
                // When one character is added, a dash is appended at length 2 or 5, so 12 becomes
                // 12-. At length 3 or 6, a dash is inserted before the last character unless it is
                // already one, so 123 becomes 12-3. The appended dash triggers this watcher again
                // at length 3 with a dash in place, so nothing more changes.
                if (Math.abs(lastLength - length) == 1) {
                    if (lastLength < length) {
                        if (length == 2 || length == 5) {
                            inputField.append("-");
                            inputField.setSelection(length + 1);
                        } else if (length == 3 || length == 6) {
                            if (!inputField.getText().toString().substring(length - 1).equals("-")) {
                                inputField.setText(inputField.getText().toString().substring(0, length - 1) + "-" + inputField.getText().toString().substring(length - 1));
                                inputField.setSelection(length + 1);
                            }
                        }
                    } else {
                        // When one character is deleted and leaves length 3 or 6, the trailing
                        // dash goes too. For example, deleting the last digit of 11-22-3 leaves
                        // 11-22-, which is cut to 11-22.
                        if (length == 6 || length == 3) {
                            inputField.setText(inputField.getText().toString().substring(0, lastLength - 2));
                            inputField.setSelection(length - 1);
                        }
                    }
                } else {
                    // Any other change, such as a paste, rebuilds the text: existing dashes are
                    // dropped and one is added after the 2nd and 4th digits, so 11223333 becomes
                    // 11-22-3333. isFormatting keeps the setText call from re-entering this branch
                    // and from updating lastLength.
                    isFormatting = true;
                    char[] chars = inputField.getText().toString().toCharArray();
                    String result = "";
                    for (int i = 0; i < chars.length; i++) {
                        if (!String.valueOf(chars[i]).equals("-")) {
                            result = result + chars[i];
                        }
                        if (result.length() == 2 || result.length() == 5) {
                            result = result + "-";
                        }
                    }
                    inputField.setText(result);
                    inputField.setSelection(result.length());
                    isFormatting = false;
                }
            }
        }
    }

    /**
     * Shows the dialog for entering a new user draw, with defaults taken from the latest bundled
     * draw. It saves the draw through insertUserDraw, then refreshes the column counts and reloads
     * the visible cards.
     */
    public static void showUserDrawDialog (Context context, com.jallevo.educatednumbers.DrawGame settings, String databaseName, ArrayList<ResultRow> listItems, ListView listView, String drawId, String drawDate, View cardView, Listener Listener, boolean foldUpRows) {
        View dateFilterView = (LayoutInflater.from(context).inflate(R.layout.layout_new_draw, null));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(dateFilterView);
        DrawInputViews drawInputViews = buildInputViews (context, settings, dateFilterView);

        SQLiteDatabase myDataBase = context.openOrCreateDatabase(databaseName, settings.drawSettings.databaseMode, null);
        // SQLite takes the bare draw_date and draw_time from the row that holds max(draw_id), so
        // the defaults describe the newest bundled draw. The time is formatted HH:MM and appended
        // to the date only when a time spinner exists.
        String latestDraw
                = "select max(draw_id) drawId, draw_date drawDate , strftime('%H:%M', draw_time) drawTime"
                + " from drawsnumbers"
                + " where user_input=0;";
        Cursor cursorDraws = myDataBase.rawQuery(latestDraw, null);
        cursorDraws.moveToFirst();
        String defaultDrawIdUpdate = cursorDraws.getString(cursorDraws.getColumnIndex("drawId"));
        String defaultTimeUpdate = cursorDraws.getString(cursorDraws.getColumnIndex("drawDate"))
                + (drawInputViews.timeSpinner != null ? " " + cursorDraws.getString(cursorDraws.getColumnIndex("drawTime")) : "");

        cursorDraws.close();
        myDataBase.close();

        // Not cancelable, so the dialog closes only through its buttons.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.addDraw), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ViewUtils.setInteractionEnabled(context,false);
                        // The handle used for the defaults is already closed; a new one is opened
                        // for the insert and closed after the result is handled.
                        AppUtils.waitForClose(myDataBase);
                        SQLiteDatabase database = context.openOrCreateDatabase(databaseName, settings.drawSettings.databaseMode, null);
                        String msgResult = insertUserDraw(context, settings, drawInputViews, database);
                        // Any non-null result, including a list of validation errors, is shown as
                        // a message, followed by a count refresh and a reload. The reload asks
                        // LoadDrawsTask for offset 0 and the current card count, and isUserDraw
                        // false makes it replace the adapter's items. A null result, from an
                        // SQLException, only shows the error header dialog.
                        if (msgResult != null) {
                            Messages.showMessage(context, msgResult);
                            CriteriaJsonExporter.refreshUserColumnCounts (context, settings, databaseName, listItems, listView, "", "");
                            new LoadDrawsTask(context, settings, databaseName, false, cardView, Listener, foldUpRows).executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, getItemRange(cardView), null, null);
                        } else {
                            ViewUtils.showMessageDialog(context, null, context.getResources().getString(R.string.errorsFoundHeader), 0, context.getResources().getString(R.string.ok));
                        }
                        database.close();
                        ViewUtils.setInteractionEnabled(context,true);
                        ViewUtils.hideKeyboard(context, drawInputViews.dateField);
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel),new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,int id)
                            {
                                ViewUtils.hideKeyboard(context, drawInputViews.dateField);
                                dialog.cancel();
                            }
                        }
                );

        final AlertDialog alertDialog = alertDialogBuilder.create();
        // Every input gets its own NumberEntryValidator. The number index and joker index
        // arguments say which field it watches, with -1 meaning neither.
        for (int i = 0; i < drawInputViews.numberFields.length; i++) {
            drawInputViews.numberFields[i].addTextChangedListener
                    (new NumberEntryValidator(alertDialog, drawInputViews.drawIdField, drawInputViews.dateField, drawInputViews.timeSpinner, drawInputViews.numberFields, drawInputViews.numberFields[i], i, drawInputViews.jokerFields, -1, defaultTimeUpdate, defaultDrawIdUpdate, context, databaseName, settings, true));
        }
        for (int i = 0; i < drawInputViews.jokerFields.length; i++) {
            drawInputViews.jokerFields[i].addTextChangedListener
                    (new NumberEntryValidator(alertDialog, drawInputViews.drawIdField, drawInputViews.dateField, drawInputViews.timeSpinner, drawInputViews.numberFields, null, -1, drawInputViews.jokerFields, i, defaultTimeUpdate, defaultDrawIdUpdate, context, databaseName, settings, true));
        }
        drawInputViews.drawIdField.addTextChangedListener
                (new NumberEntryValidator(alertDialog, drawInputViews.drawIdField, drawInputViews.dateField, drawInputViews.timeSpinner, drawInputViews.numberFields, null, -1, drawInputViews.jokerFields, -1, defaultTimeUpdate, defaultDrawIdUpdate, context, databaseName, settings, true));
        // Only the date field's validator has the date mask enabled.
        NumberEntryValidator inputValidator = new NumberEntryValidator(alertDialog, drawInputViews.drawIdField, drawInputViews.dateField, drawInputViews.timeSpinner, drawInputViews.numberFields, null, -1, drawInputViews.jokerFields, -1, defaultTimeUpdate, defaultDrawIdUpdate, context, databaseName, settings, true);
        inputValidator.setDateMaskEnabled(true);
        drawInputViews.dateField.addTextChangedListener(inputValidator);
        alertDialog.show();
        // Save starts disabled, since the fields start empty; after that the validators decide.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        ViewUtils.showKeyboard(context, drawInputViews.drawIdField);
    }

    /**
     * Loads a page of draws off the main thread into the existing DrawAdapter. The adapter's
     * loading flag is on from onPreExecute until the result or a cancellation arrives, and the
     * scroll listener checks it to avoid overlapping loads. The input array is {offset, row
     * count}, as loadDraws expects.
     */
    public static class LoadDrawsTask extends AsyncTask<int[], Void, ArrayList<DrawItem>> {
        Context context;
        com.jallevo.educatednumbers.DrawGame settings;
        String databaseName;
        DrawAdapter drawAdapter;
        int unused;
        /**
         * Chooses how onPostExecute applies the result: true appends a scrolled page, false
         * replaces every item after a reload. loadDraws itself is always called with true here.
         */
        boolean isUserDraw;
        boolean foldUpRows;
        DrawRange drawRange;

        public LoadDrawsTask (Context context, com.jallevo.educatednumbers.DrawGame settings, String databaseName, boolean isUserDraw, View view, Listener Listener, boolean foldUpRows) {
            this.context = context;
            this.settings = settings;
            this.databaseName = databaseName;
            this.isUserDraw = isUserDraw;
            RecyclerView recyclerView = view.findViewById(R.id.myRecyclerView);
            drawAdapter = ((DrawAdapter)recyclerView.getAdapter());
            // Later pages get the same card orientation as the first one.
            unused = ((LinearLayout) view.findViewById(R.id.layoutTreeRows)).getOrientation();
            this.foldUpRows = foldUpRows;

            // The filter is captured when the task is created, so a change made afterwards does
            // not affect this load.
            drawRange = (Listener != null ? Listener.getCallbackData() : null);
        }
        @Override
        protected ArrayList<DrawItem> doInBackground(int[]... input) {

            AppUtils.pauseAndLog(100, null, null);
            DrawListHelper listHelper = new DrawListHelper(context, databaseName, settings);
            // The stored card orientation is passed on so new cards match the existing ones.
            ArrayList<DrawItem> cardsArray = listHelper.loadDraws(input[0][0], input[0][1], drawRange, true, foldUpRows, unused);
            return cardsArray;
        }

        @Override
        protected void onCancelled(ArrayList<DrawItem> returnedItems) {
            super.onCancelled(returnedItems);
            // Clearing the loading flag lets scrolling request pages again after a cancelled load.
            drawAdapter.setLoading(false);
        }

        @Override
        protected void onPostExecute(ArrayList<DrawItem> returnedItems) {
            super.onPostExecute(returnedItems);
            if (returnedItems != null) {
                drawAdapter.setLoading(false);
                if (isUserDraw) {
                    drawAdapter.addItems(returnedItems);
                } else {
                    drawAdapter.replaceItems(returnedItems);
                }
            }
            // Pairs with setInteractionEnabled(false) in onPreExecute and runs even when the result is null.
            ViewUtils.setInteractionEnabled(context,true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Sets the loading flag on the main thread before the background query starts, so a
            // second scroll event cannot start another load.
            ViewUtils.setInteractionEnabled(context,false);
            drawAdapter.setLoading(true);
        }
    }
    /**
     * Runs the first load of the list behind a progress dialog, then builds the RecyclerView. It
     * sets a new LinearLayoutManager, a DrawAdapter with tap and long-press handlers, optional
     * joker labels, and a scroll listener that pages in more draws with LoadDrawsTask. The context
     * must be an Activity that implements PurchaseScreenCallbacks, or the cast in the constructor
     * fails.
     */
    public static class LoadDrawsWithUiTask extends AsyncTask<int[], Void, ArrayList<DrawItem>> {
        Context context;
        com.jallevo.educatednumbers.DrawGame settings;
        String databaseName;
        ProgressDialog progressDialog;
        ArrayList<ResultRow> listItems;
        Listener Listener;
        ListView listView;
        String drawName;
        PurchaseScreenCallbacks loadingController;
        View view;
        boolean columnActionFlag;
        boolean optionsDialogFlag;
        boolean isSimplified;
        boolean foldUpRows;
        boolean optionsExtraFlag;
        boolean columnListFlag;
        int orientation;
        DrawRange drawRange;

        public LoadDrawsWithUiTask(Context context, com.jallevo.educatednumbers.DrawGame settings, String databaseName, String drawName, View view, Listener Listener, ArrayList<ResultRow> listItems, ListView listView, boolean columnListFlag, boolean optionsExtraFlag, boolean columnActionFlag, boolean optionsDialogFlag, boolean foldUpRows, boolean isSimplified) {
            this.context = context;
            this.settings = settings;
            this.databaseName = databaseName;
            this.drawName = drawName;
            this.view = view;
            this.Listener = Listener;
            this.listItems = listItems;
            this.listView = listView;
            this.columnListFlag = columnListFlag;
            this.optionsExtraFlag = optionsExtraFlag;
            this.columnActionFlag = columnActionFlag;
            this.optionsDialogFlag = optionsDialogFlag;
            this.foldUpRows = foldUpRows;
            this.isSimplified = isSimplified;
            // Unlike LoadDrawsTask, Listener must not be null here. Its current range is captured
            // for this load.
            this.drawRange = Listener.getCallbackData();
            // The card's current row orientation is read on the main thread and given to every
            // card as its row type.
            this.orientation = ((LinearLayout) view.findViewById(R.id.layoutTreeRows)).getOrientation();
            // The host activity answers the upgrade dialog the card menu falls back to.
            this.loadingController = (PurchaseScreenCallbacks) context;
            this.progressDialog = new ProgressDialog(context);
        }

        @Override
        protected ArrayList<DrawItem> doInBackground(int[]... drawItemsCount) {
            DrawListHelper listHelper = new DrawListHelper(context, databaseName, settings);
            ArrayList<DrawItem> cardsArray = listHelper.loadDraws(drawItemsCount[0][0], drawItemsCount[0][1], drawRange, true, foldUpRows, orientation);
            return cardsArray;
        }

        @Override
        protected void onPostExecute(ArrayList<DrawItem> loadedCards) {
            super.onPostExecute(loadedCards);
            if (loadedCards != null) {
                RecyclerView recyclerView = view.findViewById(R.id.myRecyclerView);
                // Each successful load installs a new layout manager and adapter, so the list
                // restarts from the loaded cards.
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                DrawAdapter adapter = new DrawAdapter(loadedCards, settings,
                        new DrawAdapter.DrawAdapterClickListener() {
                            // A tap fades the card through three 140 ms runs that alternate
                            // direction, and only then reports the draw, so the result follows the
                            // visible feedback.
                            public void onItemClick(View view, DrawItem drawItem) {
                                final Animation rotateAnimation = new AlphaAnimation(1.0f, 0.7f);
                                rotateAnimation.setDuration(140);
                                rotateAnimation.setRepeatMode(Animation.REVERSE);
                                rotateAnimation.setRepeatCount(2);
                                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // selectedNumbers maps each position to its main number.
                                        // The text form separates numbers with commas and starts
                                        // each number after the fifth on a new line. For example,
                                        // 1 to 7 become "1,2,3,4,5," followed by 6 and 7 on
                                        // separate lines.
                                        Map<Integer,String> selectedNumbers = new HashMap<>();
                                        String fullResult = "";
                                        SettingsState.NumberCell[] mainNumberCells = drawItem.getNumberCells();
                                        for (int i = 0; i < settings.drawSettings.drawCount; i++) {
                                            selectedNumbers.put(i, String.valueOf(mainNumberCells[i].number));
                                            fullResult += "," + (i>4 ? "\n" : "") + String.valueOf(mainNumberCells[i].number);
                                        }
                                        String numbers = fullResult.substring(1);
                                        String drawId = drawItem.getDrawDate();
                                        // The user-draw marker that fillDrawList appended is
                                        // removed, so the date passed on is plain.
                                        String drawDate = drawItem.getDisplayText().replace(context.getResources().getString(R.string.userDrawMarker), "");
                                        Listener.onResult(selectedNumbers, numbers, drawId, drawDate, "", false);
                                    }
                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                view.startAnimation(rotateAnimation);
                            }
                        },
                        new DrawItemClickListener(this, recyclerView)
                    );
                recyclerView.setAdapter(adapter);
                // The adapter gets the same label array that fillDrawList indexes with value - 1.
                boolean hasLabels = (settings.drawSettings.useJokerLabels);
                if (hasLabels) {
                    String[] labels = context.getResources().getStringArray(R.array.jokerLabels);
                    ((DrawAdapter)recyclerView.getAdapter()).setLabels(labels);
                }
                // Pages in more draws as the list is scrolled, reusing the filter and fold
                // settings of this first load.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        DrawAdapter adapter = (DrawAdapter) recyclerView.getAdapter();
                        if (adapter == null || adapter.isLoading()) return;
                        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // A new page is requested only while scrolling down, with the last card
                        // fully visible and no load running.
                        if (dy > 0 && (lm != null && lm.findLastCompletelyVisibleItemPosition() == (adapter.getItemCount() - 1))) {
                            // A rowLimit of 0 means no limit. Once the card count reaches a
                            // nonzero limit, the user gets a message instead of a new page.
                            if (settings.generatorParams.rowLimit != 0 && adapter.getItemCount() >= settings.generatorParams.rowLimit) {
                                Messages.showMessage(context, MessageFormat.format (context.getResources().getString(R.string.rowLimitReached), String.valueOf(settings.generatorParams.rowLimit)));
                                return;
                            }
                            // Requests the next 20 rows, or fewer near the limit. For example,
                            // rowLimit 50 with 40 cards gives 40 + 20 > 50, so the request is 10
                            // rows from offset 40.
                            int[] limitValues = new int[]{adapter.getItemCount(), (settings.generatorParams.rowLimit != 0 && (adapter.getItemCount() + 20) > settings.generatorParams.rowLimit ? settings.generatorParams.rowLimit - adapter.getItemCount() : 20)};
                            new LoadDrawsTask(context, settings, databaseName, true, view, Listener, foldUpRows).executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, limitValues, null, null);
                        }
                    }
                });


            } else {
                ((Activity) context).setContentView(R.layout.activity_empty);
            }
            // Interaction is restored whether or not the load produced cards.
            ViewUtils.setInteractionEnabled(context,true);
            // The progress dialog is dismissed only while it is showing and the activity is not
            // finishing. The IllegalArgumentException a detached dialog can throw is logged and
            // ignored.
            if (progressDialog != null && progressDialog.isShowing() && !((Activity) context).isFinishing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException ignore) {
                    AppUtils.logDebug("draw list helper", ignore.toString());
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.setInteractionEnabled(context,false);
            progressDialog.setTitle(context.getString(R.string.loadingTitle));
            progressDialog.setMessage(context.getString(R.string.loadingMessage));
            progressDialog.show();
        }

    }
    /**
     * Filter bounds for loadDraws: ids as digit strings and dates as yyyy-MM-dd. A null end
     * disables its whole pair, because loadDraws uses a pair only when both ends are set.
     */
    public static class DrawRange {
        String drawIdMin;
        String drawIdMax;
        String dateMin;
        String dateMax;
        public DrawRange(String drawIdMin, String drawIdMax, String dateMin, String dateMax) {
            this.drawIdMin = drawIdMin;
            this.drawIdMax = drawIdMax;
            this.dateMin = dateMin;
            this.dateMax = dateMax;
        }
    }
}
