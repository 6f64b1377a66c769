package com.jallevo.educatednumbers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CriteriaJsonExporter {

    /**
     * Copies the form into state in place and returns the same object for chaining.
     */
    static SettingsState copyFormToSettingsC(SettingsViewHolder views, SettingsState state) {
        state.details.flagOne = views.checkBoxV1.isChecked();
        state.details.minOne = views.rangeSeekBarV1.getSelectedMinValue();
        state.details.maxOne = views.rangeSeekBarV1.getSelectedMaxValue();
        // Each mode flag is true only when that exact button is checked. An empty radio group
        // reports -1 and gives false.
        state.details.modeOne = views.radioGroupV1.getCheckedRadioButtonId() == ViewIds.radioButtonV1;
        state.details.flagTwo = views.checkBoxV2.isChecked();
        state.details.minTwo = views.rangeSeekBarV2.getSelectedMinValue();
        state.details.maxTwo = views.rangeSeekBarV2.getSelectedMaxValue();
        state.details.modeTwo = views.radioGroupV2.getCheckedRadioButtonId() == ViewIds.radioButtonV2;
        state.details.flagThree = views.checkBoxV3.isChecked();
        state.details.minThree = views.rangeSeekBarV3.getSelectedMinValue();
        state.details.maxThree = views.rangeSeekBarV3.getSelectedMaxValue();
        state.details.modeThree = views.radioGroupV3.getCheckedRadioButtonId() == ViewIds.radioButtonV3;
        return state;
    }

    // Empty counts are read from the database before the summary row is updated.
    public static void updateUserColumnCounts(Context context, EducatedSettings appState, String databaseName, 
            ArrayList<ResultRow> adapterItems, ListView summaryListView, 
            String usrCols, String nextcolsum) {
        // The database is only queried when both counts are empty. Callers that already know the
        // counts pass them in to skip the read.
        if (usrCols.equals("") && nextcolsum.equals("")) {
            SQLiteDatabase database = context.openOrCreateDatabase(databaseName, appState.drawSettings.lastIndex, null);
            // The select has no FROM clause, so it always yields exactly one row. ifnull turns an
            // empty table into 0. The second column only counts columns for the draw after the
            // highest stored draw_id.
            Cursor cursor = database.rawQuery("select "
                    + "(select ifnull(sum(b.colcount),0) usercolumnscount from "
                    + " (select user_draw_id usrdrawid, count(distinct a.user_draw_column) colcount "
                    + "from userarchivenumbers a group by user_draw_id) b) usercolumnscount "
                    + ",(select ifnull(sum(b.colcount),0) usercolumnscount from "
                    + " (select user_draw_id usrdrawid, count(distinct a.user_draw_column) colcount "
                    + "from userarchivenumbers a where user_draw_id =(select max(draw_id)+1 from drawsnumbers) group by user_draw_id) b) nextDrawcolCount", null);
            cursor.moveToFirst();
            nextcolsum = cursor.getString(cursor.getColumnIndex("nextDrawcolCount"));
            usrCols = cursor.getString(cursor.getColumnIndex("usercolumnscount"));
            cursor.close();
            database.close();
        }
        // The adapter must hold at least three rows. Row 2 shows the next-draw count first and the
        // total across all user draws second.
        adapterItems.get(2).setSecondValue(usrCols);
        adapterItems.get(2).setFirstValue(nextcolsum);
        ((ResultRowAdapter) summaryListView.getAdapter()).notifyDataSetChanged();
    }

    static SettingsState applyRangeFilters(SettingsViewHolder views, SettingsState state) {
        state.details.flagA = views.checkBoxR1.isChecked();
        state.details.flagB = views.checkBoxR2.isChecked();
        state.details.maxA = views.rangeSeekBarR1.getSelectedMaxValue();
        state.details.flagC = views.checkBoxW1.isChecked();
        state.details.modeA = views.radioGroupW1.getCheckedRadioButtonId() == ViewIds.radioButtonW1;
        state.details.minB = views.rangeSeekBarW1.getSelectedMinValue();
        state.details.maxB = views.rangeSeekBarW1.getSelectedMaxValue();
        return state;
    }

    /**
     * Keeps the input order; an empty input gives an empty array.
     */
    private static JSONArray toJsonArray(int[] values) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < values.length; i++) {
            array.put(values[i]);
        }
        return array;
    }

    static SettingsState applySeekBarSettings(SettingsViewHolder views, SettingsState state) {
        state.details.flagP = views.checkBoxX1.isChecked();
        state.details.flagQ = views.checkBoxX2.isChecked();
        // choiceS is null when the "any" button is checked. Otherwise it is true only for the
        // "yes" button, so any other choice, including none, gives false.
        state.details.choiceS = views.radioGroupX1.getCheckedRadioButtonId() == ViewIds.radioButtonX1Any ? null : views.radioGroupX1.getCheckedRadioButtonId() == ViewIds.radioButtonX1Yes;
        // levels must be at least as long as verticalSeekBarsX1.
        for (int i = 0; i < views.verticalSeekBarsX1.length; i++) {
            state.details.levels[i] = views.verticalSeekBarsX1[i].getProgress();
        }
        state.details.flagT = views.checkBoxX3.isChecked();
        state.details.maxU = views.rangeSeekBarX1.getSelectedMaxValue();
        state.details.flagV = views.checkBoxX4.isChecked();
        state.details.maxW = views.rangeSeekBarX2.getSelectedMaxValue();
        state.details.flagX = views.checkBoxX5.isChecked();
        state.details.flagY = views.radioGroupX2.getCheckedRadioButtonId() == ViewIds.radioButtonX2;
        state.details.minZ = views.rangeSeekBarX3.getSelectedMinValue();
        state.details.maxA0 = views.rangeSeekBarX3.getSelectedMaxValue();
        return state;
    }

    // Returns {minValue, maxValue} for the given statistic over segmentCount numbers.
    private static int[] queryMinMaxValues(EducatedSettings state, int segment, int segmentCount, SQLiteDatabase database) {
        String sectionName = "";
        switch (segment) {
            case 0:
                // The three cross-joined sets give every number from 1 to 64 exactly once.
                // minValue sums the segmentCount smallest numbers up to upperBound and maxValue
                // sums the largest. For upperBound 49 and segmentCount 6, minValue is 1+…+6 = 21
                // and maxValue is 44+…+49 = 279. Bounds above 64 act as 64.
                sectionName = "select " 
                        + "(select sum(aa.nums) from (SELECT (n0 + n1 + n2) nums FROM (SELECT 1 AS n0 UNION SELECT 2 UNION SELECT 3 UNION SELECT 4) AS z0 "
                        + "CROSS JOIN (SELECT 0 AS n1 UNION SELECT 4 UNION SELECT 8 UNION SELECT 12) AS z1 "
                        + "CROSS JOIN (SELECT 0 AS n2 UNION SELECT 16 UNION SELECT 32 UNION SELECT 48) AS z2 "
                        + "where nums<=" + String.valueOf(state.drawSettings.upperBound) 
                        + " ORDER BY 1 asc limit 0," + String.valueOf(segmentCount) + ") aa) minValue "
                        + ",(select sum(aa.nums) from (SELECT (n0 + n1 + n2) nums FROM (SELECT 1 AS n0 UNION SELECT 2 UNION SELECT 3 UNION SELECT 4) AS z0 "
                        + "CROSS JOIN (SELECT 0 AS n1 UNION SELECT 4 UNION SELECT 8 UNION SELECT 12) AS z1 "
                        + "CROSS JOIN (SELECT 0 AS n2 UNION SELECT 16 UNION SELECT 32 UNION SELECT 48) AS z2 "
                        + "where nums<=" + String.valueOf(state.drawSettings.upperBound) 
                        + " ORDER BY 1 desc limit 0," + String.valueOf(segmentCount) + ") aa) maxValue";
                break;
            case 1:
                // The gap of a number is the latest draw_id minus the last draw it appeared in.
                // Sorting by oldest last appearance puts the largest gaps first, so maxValue sums
                // the segmentCount largest gaps. minValue is fixed at 0.
                sectionName = "select 0 minValue, sum(aa.maxDrawID - aa.lastDrawId) maxValue "
                        + " from (select "
                        + "(select max(draw_id) from drawsnumbers) maxDrawID, "
                        + "max(a.draw_id) lastDrawId, a.draw_number from drawsnumbers a "
                        + "group by a.draw_number order by lastDrawId asc "
                        + "limit " + String.valueOf(segmentCount) + ") aa";
                break;
            case 2:
                // minValue sums the appearance counts of the segmentCount least frequent numbers,
                // and maxValue sums those of the most frequent ones.
                sectionName = "select "
                        + "(select sum(aa.countmin) from (select a.draw_number,count(*) countmin from drawsnumbers a "
                        + "group by a.draw_number order by count(*) limit " + String.valueOf(segmentCount) + ") aa) minValue,"
                        + "(select sum(bb.countmax) from  (select b.draw_number,count(*) countmax from drawsnumbers b "
                        + "group by b.draw_number order by count(*) desc limit " + String.valueOf(segmentCount)
                        + ") bb) maxValue;";
                break;
            case 3:
                // Evenly spread numbers give the largest total gap, consecutive numbers the smallest.
                int maxValue = state.drawSettings.upperBound;
                int total = state.drawSettings.startIndex;
                // Requires startIndex of at least 2, since step divides by startIndex - 1. This
                // case is driven by startIndex and upperBound, not by segmentCount. For upperBound
                // 49 and startIndex 6, step is 49 / 5 = 9 and the values are 1, 10, 19, 28, 37,
                // 49.
                int step = maxValue / (total - 1);
                int[] values = new int[total];
                values[0] = 1;
                int currentValue = 1;
                for (int j = 1; j < state.drawSettings.startIndex - 1; ++j) {
                    currentValue += step;
                    values[j] = currentValue;
                }
                values[state.drawSettings.startIndex - 1] = state.drawSettings.upperBound;
                sectionName = "";
                String maxSum = "";
                // Each term is a positive gap between neighbouring values. The min terms are
                // always 1, so minValue is startIndex - 1. The max terms add up to upperBound - 1.
                // For the example, the gaps are 9 + 9 + 9 + 9 + 12 = 48.
                for (int j = 0; j < state.drawSettings.startIndex - 1; ++j) {
                    sectionName = sectionName + "+((" + String.valueOf(j + 1 - (j + 2)) + ")*-1)";
                    maxSum = maxSum + "+((" + String.valueOf(values[j] - values[j + 1]) + ")*-1)";
                }
                // substring(1) drops the leading "+", so at least one term must have been
                // appended.
                sectionName = "select " + sectionName.substring(1) + " minValue, " + maxSum.substring(1) + " maxValue;";
                break;
            case 4:
                sectionName = "select 100 minValue, 300 maxValue;";
                break;
            case 5:
                sectionName = "select 500 minValue, 2500 maxValue;";
                break;
            case 6:
                // Cases 6 to 9 take the range of statSum over the query QueryBuilder builds for
                // index 0 to 3.
                sectionName = "select min(statSum) minValue, max(statSum) maxValue from("
                        + new QueryBuilder("", state).buildStatSumQuery(0, null, null, true, null) + ")";
                break;
            case 7:
                sectionName = "select min(statSum) minValue, max(statSum) maxValue from("
                        + new QueryBuilder("", state).buildStatSumQuery(1, null, null, true, null) + ")";
                break;
            case 8:
                sectionName = "select min(statSum) minValue, max(statSum) maxValue from("
                        + new QueryBuilder("", state).buildStatSumQuery(2, null, null, true, null) + ")";
                break;
            case 9:
                sectionName = "select min(statSum) minValue, max(statSum) maxValue from("
                        + new QueryBuilder("", state).buildStatSumQuery(3, null, null, true, null) + ")";
                break;
            case 10:
                sectionName = "select 5 minValue, 50 maxValue;";
                break;
            case 11:
                sectionName = "select 1000 minValue, 13100 maxValue;";
        }
        // Only segments 0 to 11 build a query; any other value leaves sectionName empty. The
        // database is not closed here, so the caller owns it.
        Cursor cursor = database.rawQuery(sectionName, null);
        cursor.moveToFirst();
        int[] minMaxValues = new int[]{
            cursor.getInt(cursor.getColumnIndex("minValue")),
            cursor.getInt(cursor.getColumnIndex("maxValue"))
        };
        cursor.close();
        return minMaxValues;
    }

    static SettingsState applyFlagSettings(SettingsViewHolder views, SettingsState state) {
        state.stats.flagE = views.checkBoxG1.isChecked();
        state.stats.levelM = views.seekBarG1.getProgress();
        state.stats.flagF = views.radioButtonG1.isChecked();
        state.stats.flagG = views.checkBoxG2.isChecked();
        state.stats.flagH = views.checkBoxG3.isChecked();
        state.stats.flagI = views.checkBoxG4.isChecked();
        state.stats.levelN = views.seekBarG2.getProgress();
        state.stats.flagJ = views.radioButtonG3.isChecked();
        state.stats.flagK = views.checkBoxG5.isChecked();
        state.stats.flagL = views.checkBoxG6.isChecked();
        return state;
    }

    // Counts the remaining 30-unit blocks of the rewarded time limit; clears an expired limit.
    public static int getRemainingAdMinutes(Context context, String str) {
        int remaining = 0;
        if (str == null) {
            str = AppUtils.getAuthPreferences(context).getString("rewardedVideoAdsTimeLimit", "");
        }
        int remainingSeconds = DateUtil.getTimeDifference(DateUtil.getCurrentTime(true, false), str);
        // An expired or unreadable limit is replaced by an empty string, so later calls see no
        // stored limit and return 0.
        if (remainingSeconds < 1) {
            str = "";
            AppUtils.getAuthPreferences(context).edit().putString("rewardedVideoAdsTimeLimit", str).apply();
        } else {
            // Rounds up, so any part-block counts as a whole one. A difference of 61 gives 3 and a
            // difference of 30 gives 1.
            remaining = (int) Math.ceil((double) remainingSeconds / (double) 30);
        }
        return remaining;
    }

    static SettingsState applyExtraSettings(SettingsViewHolder views, SettingsState state) {
        state.details.flagZ0 = views.checkBoxH1.isChecked();
        state.details.maxE1 = views.rangeSeekBarH1.getSelectedMaxValue();
        state.details.flagA1 = views.checkBoxH2.isChecked();
        state.details.flagB1 = views.checkBoxH3.isChecked();
        state.details.flagC1 = views.checkBoxH4.isChecked();
        state.details.flagD1 = views.checkBoxH5.isChecked();
        return state;
    }

    public static int getAvailableRewards(Context context, int baseCount, boolean bConsumeOneReward) {
        String str = AppUtils.getAuthPreferences(context).getString("rewardedVideoAdsTimeLimit", "");
        // The time difference is only consulted when a limit is stored; otherwise nothing is
        // remaining.
        int remaining = str.length() > 0 ? getRemainingAdMinutes(context, str) : 0;
        if (bConsumeOneReward) {
            // With no stored limit, the new one starts from now. Otherwise 30 is added on top of
            // the stored limit, so repeated rewards stack.
            if (str.length() <= 0) {
                str = DateUtil.getCurrentTime(true, false);
            }
            AppUtils.getAuthPreferences(context).edit().putString("rewardedVideoAdsTimeLimit", DateUtil.addTime(str, 30)).apply();
            remaining++;
        }
        int total = baseCount + remaining;
        // The result never exceeds 4. For example, baseCount 2 with 3 remaining gives 5, which is
        // capped to 4.
        if (total > 4) {
            total = 4;
        }
        return total;
    }

    static SettingsState applyToggleSettings(SettingsViewHolder views, SettingsState state) {
        state.details.flagG0 = views.checkBoxI1.isChecked();
        state.details.flagH0 = views.checkBoxI2.isChecked();
        // Same three-way rule as choiceS: null for "any", true for "yes", false otherwise.
        state.details.choiceI0 = views.radioGroupI1.getCheckedRadioButtonId() == ViewIds.radioButtonI1Any ? null : views.radioGroupI1.getCheckedRadioButtonId() == ViewIds.radioButtonI1Yes;
        // levelsJ0 must be at least as long as verticalSeekBarsI1.
        for (int i = 0; i < views.verticalSeekBarsI1.length; i++) {
            state.details.levelsJ0[i] = views.verticalSeekBarsI1[i].getProgress();
        }
        state.details.flagK0 = views.checkBoxI3.isChecked();
        state.details.maxL0 = views.rangeSeekBarI1.getSelectedMaxValue();
        return state;
    }

    static SettingsState applyGroupSettings(SettingsViewHolder views, SettingsState state) {
        state.details.flagJ = views.checkBoxJ8.isChecked();
        state.details.flagK = views.checkBoxJ9.isChecked();
        state.details.modeL = views.radioGroupJ1.getCheckedRadioButtonId() == ViewIds.radioButtonJ1;
        state.details.minO = views.rangeSeekBarJ6.getSelectedMinValue();
        state.details.maxP = views.rangeSeekBarJ6.getSelectedMaxValue();
        state.details.flagV1 = views.checkBoxJ1.isChecked();
        state.details.modeW1 = views.radioGroupJ2.getCheckedRadioButtonId() == ViewIds.radioButtonJ2;
        state.details.minX1 = views.rangeSeekBarJ1.getSelectedMinValue();
        state.details.maxY1 = views.rangeSeekBarJ1.getSelectedMaxValue();
        state.details.flagM = views.checkBoxJ2.isChecked();
        state.details.maxQ = views.rangeSeekBarJ2.getSelectedMaxValue();
        state.details.flagN = views.checkBoxJ3.isChecked();
        state.details.maxR = views.rangeSeekBarJ3.getSelectedMaxValue();
        return state;
    }

    private static void addHtmlTextView(Context context, LinearLayout layout, String content, Float fontSize, int[] padding) {
        TextView textView = new TextView(context);
        textView.setText(Html.fromHtml(content));
        if (fontSize != null) {
            // fontSize is used as the line-spacing multiplier, with no extra spacing added.
            textView.setLineSpacing(0, fontSize);
        }
        // The view must be added before reading its layout params; addView is what attaches the
        // LinearLayout.LayoutParams the cast below relies on.
        layout.addView(textView);
        if (padding != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            // padding is applied as margins in left, top, right, bottom order and needs four
            // entries.
            params.setMargins(padding[0], padding[1], padding[2], padding[3]);
            textView.setLayoutParams(params);
        }
    }

    static SettingsState applyPairSettings(SettingsViewHolder views, SettingsState state) {
        state.details.altFlagA = views.checkBoxB3.isChecked();
        state.details.altFlagB = views.checkBoxK1.isChecked();
        state.details.altModeA = views.radioGroupK1.getCheckedRadioButtonId() == ViewIds.radioButtonK1;
        state.details.altMinA = views.rangeSeekBarK1.getSelectedMinValue();
        state.details.altMaxA = views.rangeSeekBarK1.getSelectedMaxValue();
        state.details.altFlagC = views.checkBoxK2.isChecked();
        state.details.altModeB = views.radioGroupK2.getCheckedRadioButtonId() == ViewIds.radioButtonK2;
        state.details.altMinB = views.rangeSeekBarK2.getSelectedMinValue();
        state.details.altMaxB = views.rangeSeekBarK2.getSelectedMaxValue();
        state.details.altFlagD = views.checkBoxK3.isChecked();
        state.details.altMaxC = views.rangeSeekBarB4.getSelectedMaxValue();
        return state;
    }

    public static void handleBroadcastPayload(Context context, String databaseName, EducatedSettings settings, View view, 
            PurchaseScreenCallbacks purchaseCallbacks, ArrayList<ResultRow> adapterItems, 
            ListView summaryListView, String payload, String errorMessage) {
        JSONObject jsonObject = null;
        try {
            // A payload that fails to parse leaves jsonObject null, which falls through to showing
            // errorMessage, if it is non-empty.
            jsonObject = new JSONObject(payload);
        } catch (JSONException e) {
            AppUtils.logDebug("broadcastReceiverHandler", e.toString());
        }
        if (jsonObject != null) {
            // A draw notification takes precedence; isMessage is only checked when isDraw is false
            // or missing.
            if (jsonObject.optBoolean("isDraw")) {
                // A missing preference counts as true.
                if (AppUtils.getAuthPreferences(context).getBoolean("usrChooseStats", true)) {
                    // The statistics screen wins when both containers are present. Draws are only
                    // reloaded when statistics are not shown or no callbacks were given.
                    if (view.findViewById(ViewIds.statsContainer) != null && purchaseCallbacks != null) {
                        AppUtils.pauseAndLog(2100, "gcm BroadcastReceiver", "GCM error: ");
                        ListUtils.refreshStatistics(context, settings, databaseName, view, purchaseCallbacks, true);
                    } else if (view.findViewById(ViewIds.drawsContainer) != null) {
                        int[] itemRange = DrawListHelper.getItemRange(view);
                        new DrawListHelper.LoadDrawsTask(context, 
                                settings, databaseName, false, view, null, UiUtils.getLayoutConfig(context))
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new int[][]{itemRange});
                    }
                }
                if (adapterItems != null) {
                    // Passing empty strings forces the counts to be re-read from the database.
                    updateUserColumnCounts(context, settings, databaseName, adapterItems, summaryListView, "", "");
                }
            } else if (jsonObject.optBoolean("isMessage")) {
                Toast.makeText(context, jsonObject.optString("messageTitle"), Toast.LENGTH_LONG).show();
            }
        } else if (errorMessage != null && errorMessage.length() > 0) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    public static SettingsState collectAllSettings(SettingsViewHolder views, SettingsState out, boolean includeDisplayLimits) {
        // Every helper mutates out in place, so their return values are not needed.
        applyFlagSettings(views, out);
        readRadioFilters(views, out);
        readCheckboxFilters(views, out);
        applyToggleSettings(views, out);
        readPanelI(views, out);
        readPanelG(views, out);
        readPanelH(views, out);
        copyFormToSettingsF(views, out);
        applyGroupSettings(views, out);
        copyFormToSettingsD(views, out);
        copyFormToSettingsG(views, out);
        copyFormToSettingsH(views, out);
        applySeekBarSettings(views, out);
        readPanelF(views, out);
        readPanelE(views, out);
        readSpanSettings(views, out);
        applyRangeFilters(views, out);
        readFilterToggles(views, out);
        applyPairSettings(views, out);
        out.stats.flagR = views.checkBoxA1.isChecked();
        out.stats.flagS = views.checkBoxA2.isChecked();
        out.stats.levelT = views.rangeSeekBarA1.getSelectedMaxValue();
        out.stats.levelU = views.rangeSeekBarA2.getSelectedMaxValue();
        out.details.flagU0 = views.checkBoxA3.isChecked();
        out.details.flagV0 = views.checkBoxA4.isChecked();
        out.details.maxX0 = views.rangeSeekBarA3.getSelectedMaxValue();
        out.details.flagW0 = views.checkBoxA5.isChecked();
        out.details.maxY0 = views.rangeSeekBarA4.getSelectedMaxValue();
        applyExtraSettings(views, out);
        copyFormToSettingsC(views, out);
        out.stats.flagV = views.checkBoxF5.isChecked();
        out.stats.flagX = views.checkBoxF4.isChecked();
        out.stats.levelZ = views.seekBarF2.getProgress();
        out.stats.flagW = views.radioGroupF2.getCheckedRadioButtonId() == ViewIds.radioButtonF2;
        out.stats.levelA0 = views.seekBarF1.getProgress();
        out.stats.flagY = views.radioGroupF3.getCheckedRadioButtonId() == ViewIds.radioButtonF3;

        // Captures the absolute bounds and maxima of the sliders, not their current selections.
        if (includeDisplayLimits) {
            out.display.baseParams = out.baseParams;
            out.display.maxCountA = views.seekBarG1.getMax();
            out.display.maxCountB = views.seekBarG2.getMax();
            out.display.absMinP = views.rangeSeekBarD2.getAbsoluteMinValue();
            out.display.absMaxQ = views.rangeSeekBarD2.getAbsoluteMaxValue();
            out.display.absMinS = views.rangeSeekBarD3.getAbsoluteMinValue();
            out.display.absMaxT = views.rangeSeekBarD3.getAbsoluteMaxValue();
            out.display.absMaxR = views.rangeSeekBarD4.getAbsoluteMaxValue();
            out.display.absMinU = views.rangeSeekBarD5.getAbsoluteMinValue();
            out.display.absMaxV = views.rangeSeekBarD5.getAbsoluteMaxValue();
            out.display.absMinX = views.rangeSeekBarD6.getAbsoluteMinValue();
            out.display.absMaxY = views.rangeSeekBarD6.getAbsoluteMaxValue();
            out.display.absMaxW = views.rangeSeekBarD7.getAbsoluteMaxValue();
            out.display.absMinZ = views.rangeSeekBarJ6.getAbsoluteMinValue();
            out.display.absMaxA = views.rangeSeekBarJ6.getAbsoluteMaxValue();
            out.display.absMaxB = views.rangeSeekBarJ2.getAbsoluteMaxValue();
            out.display.absMaxC = views.rangeSeekBarJ3.getAbsoluteMaxValue();
            out.display.absMinD = views.rangeSeekBarJ1.getAbsoluteMinValue();
            out.display.absMaxE = views.rangeSeekBarJ1.getAbsoluteMaxValue();
            out.display.absMinF = views.rangeSeekBarJ4.getAbsoluteMinValue();
            out.display.absMaxG = views.rangeSeekBarJ4.getAbsoluteMaxValue();
            out.display.absMaxH = views.rangeSeekBarE1.getAbsoluteMaxValue();
            out.display.absMinI = views.rangeSeekBarJ5.getAbsoluteMinValue();
            out.display.absMaxJ = views.rangeSeekBarJ5.getAbsoluteMaxValue();
            out.display.absMaxK = views.rangeSeekBarE2.getAbsoluteMaxValue();
            out.display.absMaxL = views.rangeSeekBarE3.getAbsoluteMaxValue();
            out.display.maxSpanK = views.rangeSeekBarX1.getAbsoluteMaxValue();
            out.display.maxSpanL = views.rangeSeekBarX2.getAbsoluteMaxValue();
            out.display.absMinW = views.rangeSeekBarX3.getAbsoluteMinValue();
            out.display.absMaxX = views.rangeSeekBarX3.getAbsoluteMaxValue();
            out.display.maxRangeM = views.rangeSeekBarP1.getAbsoluteMaxValue();
            out.display.maxRangeN = views.rangeSeekBarR3.getAbsoluteMaxValue();
            out.display.maxRangeO = views.rangeSeekBarQ1.getAbsoluteMaxValue();
            out.display.maxExtraN = views.rangeSeekBarF1.getAbsoluteMaxValue();
            out.display.minExtraS = views.rangeSeekBarR2.getAbsoluteMinValue();
            out.display.maxExtraT = views.rangeSeekBarR2.getAbsoluteMaxValue();
            out.display.maxExtraO = views.rangeSeekBarL1.getAbsoluteMaxValue();
            out.display.minExtraU = views.rangeSeekBarL2.getAbsoluteMinValue();
            out.display.maxExtraV = views.rangeSeekBarL2.getAbsoluteMaxValue();
            out.display.maxSeekJ = views.rangeSeekBarD1.getAbsoluteMaxValue();
            out.display.maxSeekM = views.rangeSeekBarH1.getAbsoluteMaxValue();
            // Each pair is stored as {absolute min, absolute max}.
            out.display.rangeP = new int[]{views.rangeSeekBarV1.getAbsoluteMinValue(), views.rangeSeekBarV1.getAbsoluteMaxValue()};
            out.display.rangeQ = new int[]{views.rangeSeekBarV2.getAbsoluteMinValue(), views.rangeSeekBarV2.getAbsoluteMaxValue()};
            out.display.rangeR = new int[]{views.rangeSeekBarV3.getAbsoluteMinValue(), views.rangeSeekBarV3.getAbsoluteMaxValue()};
            // barMaxD, barMaxE and barMaxF must be at least as long as their bar arrays.
            for (int i = 0; i < views.verticalSeekBarsG1.length; i++) {
                out.display.barMaxD[i] = views.verticalSeekBarsG1[i].getMax();
            }
            out.display.maxGroupG = views.rangeSeekBarG1.getAbsoluteMaxValue();
            for (int i = 0; i < views.verticalSeekBarsC1.length; i++) {
                out.display.barMaxE[i] = views.verticalSeekBarsC1[i].getMax();
            }
            out.display.maxRangeH2 = views.rangeSeekBarC1.getAbsoluteMaxValue();
            for (int i = 0; i < views.verticalSeekBarsI1.length; i++) {
                out.display.barMaxF[i] = views.verticalSeekBarsI1[i].getMax();
            }
            out.display.maxRangeI2 = views.rangeSeekBarI1.getAbsoluteMaxValue();
        }
        return out;
    }
}
