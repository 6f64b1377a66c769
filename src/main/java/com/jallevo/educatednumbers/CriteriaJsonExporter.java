/*
 * Backs a settings screen of number-draw filters by moving filter state between the controls, a
 * SettingsState, JSON and HTML. collectAllSettings and its per-page readers copy every control
 * into a SettingsState. applyFiltersToViews, resetControls and the seek-bar setup helpers write a
 * state or bounds back into the controls. extendedStatsCriteriaToJson and parseCriteria turn a
 * state into flat JSON and back, which saveLastUsedFilters and restoreLastFilters keep in
 * SharedPreferences. bindResultsView runs a fixed chain of summary builders that append HTML
 * fragments to one SummaryText and outline the matching rows, then joins the fragments into the
 * summary view. computeDrawStats queries the draws database for the slider limits that
 * applyFilterDefaults applies, and LoadResultTask generates random columns off the main thread
 * through calculateResult while the panel is locked.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for the settings screen. They compute filter defaults from the draws database,
 * copy form controls into a SettingsState and read filter state back from the views, build HTML
 * summary text from its criteria, turn the criteria into JSON and back, set up the navigation
 * drawer and the seek bars on a SettingsViewHolder, and commit fragment transactions.
 */
public class CriteriaJsonExporter {
    /**
     * Writes a SettingsState, usually one parseCriteria just built, into the controls. Every page
     * binder runs with false as its flag; most get null where a game or context can go, while the
     * score, color, vibrate and sound pages get settings. The consecutive, common-number and joker
     * controls, which no binder covers, are then set directly from the state.
     */
    public static void applyFiltersToViews(DrawGame settings, SettingsState f, SettingsViewHolder v) {
        SettingsViewBinder.bindAboutPage(v, f, false);
        SettingsViewBinder.bindInputPage(v, f, false, null);
        SettingsViewBinder.bindDisplayPage(v, f, false, null);
        SettingsViewBinder.bindFontPage(v, f, false, null);
        SettingsViewBinder.bindLanguagePage(v, f, false, null);
        SettingsViewBinder.bindStartPage(v, f, false, null, null);
        SettingsViewBinder.bindStoragePage(v, f, false);
        SettingsViewBinder.bindRangeGroupPage(v, f, false);
        SettingsViewBinder.bindHistoryPage(v, f, false);
        SettingsViewBinder.bindNetworkPage(v, f, false);
        SettingsViewBinder.bindTimerPage(v, f, false);
        SettingsViewBinder.bindRangePage(v, f, false);
        SettingsViewBinder.bindScorePage(settings, v, f, false);
        SettingsViewBinder.bindColorPage(settings, v, f, false);
        SettingsViewBinder.bindVibratePage(settings, v, f, false);
        SettingsViewBinder.bindSoundPage(settings, v, f, false);
        SettingsViewBinder.bindSpeedPage(null, v, f, false);
        SettingsViewBinder.bindAudioPage(null, v, f, false);
        SettingsViewBinder.bindShapePage(null, v, f, false);
        // Only the selected maximum of these one-sided bars is set; collectAllSettings reads the
        // same maximum back, so the value round-trips.
        v.checkBoxA1.setChecked(f.basicFilters.consecutiveEnabled);
        v.rangeSeekBarA1.setSelectedMaxValue(f.basicFilters.consecutiveSelected);
        v.checkBoxA2.setChecked(f.basicFilters.consecutiveGroupEnabled);
        v.rangeSeekBarA2.setSelectedMaxValue(f.basicFilters.consecutiveGroupSelected);
        v.checkBoxA3.setChecked(f.extendedFilters.commonEnabled);
        v.checkBoxA4.setChecked(f.extendedFilters.commonCountEnabled);
        v.rangeSeekBarA3.setSelectedMaxValue(f.extendedFilters.commonCountValue);
        v.checkBoxA5.setChecked(f.extendedFilters.commonDelayEnabled);
        v.rangeSeekBarA4.setSelectedMaxValue(f.extendedFilters.commonDelayValue);
        SettingsViewBinder.bindHintPage(v, f, false);
        SettingsViewBinder.bindGridPage(null, v, f, false);
        v.checkBoxF5.setChecked(f.basicFilters.smallBigJoker);
        v.seekBarF2.setProgress(f.basicFilters.smallJokersSelected);
        // A true relative flag checks the first id given and false checks the second, so a state
        // that never set the flag shows the non-relative button. The odd/even joker group below
        // follows the same rule.
        v.radioGroupF2.check(f.basicFilters.smallBigJokerRelative ? ViewIds.Oq : ViewIds.Mq);
        v.checkBoxF4.setChecked(f.basicFilters.oddEvenJoker);
        v.seekBarF1.setProgress(f.basicFilters.oddJokersSelected);
        v.radioGroupF3.check(f.basicFilters.oddEvenJokerRelative ? ViewIds.tq : ViewIds.pq);
    }

    /**
     * Sets the panel's sliders to the game's ranges that the init computed (computeDrawStats):
     * every page is bound with restore on from limits taken from d, with every filter off and
     * each range selected whole; the ranges d holds as slider values are applied last.
     */
    public static void applyFilterDefaults(Context context, DrawGame settings, SettingsViewHolder v, RangeSettings d) {
        // A new state built from the game carries the constructor's values; only the limits and
        // selections copied from the RangeSettings argument are replaced before the pages are
        // bound.
        SettingsState f = new SettingsState(settings);
        SettingsState.MaxValues m = f.maxValues;
        // Each chained assignment writes one number as both the absolute limit in maxValues and
        // the selected value, so the range starts fully selected. For example rangeS {21, 279}
        // sets numbersSumMin and minSum to 21 and numbersSumMax and maxSum to 279. Every range
        // array read here must be non-null.
        m.numbersSumMin = f.basicFilters.minSum = d.rangeS[0];
        m.numbersSumMax = f.basicFilters.maxSum = d.rangeS[1];
        // The last-appear maxima are draw gaps from computeDrawStats: the target draw id minus the
        // earliest last appearance, e.g. 1201 - 1150 = 51.
        m.numbersSumLastAppearMax = d.countD;
        m.numbersSumDevMin = f.extendedFilters.minSumDev = d.rangeAa[0];
        m.numbersSumDevMax = f.extendedFilters.maxSumDev = d.rangeAa[1];
        m.delaysSumMin = f.extendedFilters.minDelaySum = d.rangeU[0];
        m.delaysSumMax = f.extendedFilters.maxDelaySum = d.rangeU[1];
        m.delaysSumLastAppearMax = d.countE;
        m.delaysSumDevMin = f.extendedFilters.minDelaySumDev = d.rangeCc[0];
        m.delaysSumDevMax = f.extendedFilters.maxDelaySumDev = d.rangeCc[1];
        m.totalsSumMin = f.extendedFilters.minTotalSum = d.rangeW[0];
        m.totalsSumMax = f.extendedFilters.maxTotalSum = d.rangeW[1];
        m.totalsSumLastAppearMax = d.countF;
        m.totalsAppearCountMax = d.countG;
        m.totalsSumDevMin = f.extendedFilters.minTotalSumDev = d.rangeEe[0];
        m.totalsSumDevMax = f.extendedFilters.maxTotalSumDev = d.rangeEe[1];
        m.diffSumMin = f.basicFilters.minDiff = d.rangeY[0];
        m.diffSumMax = f.basicFilters.maxDiff = d.rangeY[1];
        m.diffSumLastAppearMax = d.countH;
        m.diffSumDevMin = f.extendedFilters.minDiffSumDev = d.rangeGg[0];
        m.diffSumDevMax = f.extendedFilters.maxDiffSumDev = d.rangeGg[1];
        // The limit pairs cross over on purpose to match computeDrawStats. There, maxLimit1 and
        // minLimit2 hold draw gaps and minLimit1 and maxLimit2 hold statSumCount values. So
        // maxLimit1 feeds a delay maximum and minLimit1 an appear maximum, and for quints
        // minLimit2 feeds the delay and maxLimit2 the appear count.
        m.diffsAllocMinDelayMax = d.maxLimit1;
        m.diffsAllocMaxAppearMax = d.minLimit1;
        m.decadesAllocLastAppearMax = d.countI;
        m.delayAllocLastAppearMax = d.countP;
        m.totalAllocLastAppearMax = d.countQ;
        m.oddEvenAllocLastAppearMax = d.countR;
        m.digitsLastAppearMax = d.countJ;
        m.digitsCountMin = f.extendedFilters.digitsCountMin = d.rangeK[0];
        m.digitsCountMax = f.extendedFilters.digitsCountMax = d.rangeK[1];
        m.endDigitsLastAppearMax = d.countM;
        m.endDigitsCountMin = f.extendedFilters.endDigitsCountMin = d.rangeN[0];
        m.endDigitsCountMax = f.extendedFilters.endDigitsCountMax = d.rangeN[1];
        m.quintsMinDelayMax = d.minLimit2;
        m.quintsMaxAppearMax = d.maxLimit2;
        m.quintsCountMin = f.extendedFilters.quintsCountMin = d.rangeMm[0];
        m.quintsCountMax = f.extendedFilters.quintsCountMax = d.rangeMm[1];
        m.summariesDigitsDelayAppear = d.pendingValue;
        m.smallBigMax = d.groupSize;
        // computeDrawStats fills these three values only when the game's hideOld or usePublished
        // option is on; otherwise they keep whatever the RangeSettings object holds.
        f.display.maxRangeM = d.minLimit3;
        f.display.maxRangeN = d.maxLimit3;
        f.display.maxRangeO = d.minLimit4;
        // For the overall summaries the absolute limits and the selected range are separate
        // arrays: rangeE0 holds the limit pair and rangeF0 the selection, e.g. {1000, 1400} and
        // {1100, 1300} with the fixed values computeDrawStats sets.
        m.overallSumMinMax = d.rangeE0;
        f.extendedFilters.overallSumMin = d.rangeF0[0];
        f.extendedFilters.overallSumMax = d.rangeF0[1];
        m.overallDelayMinMax = d.rangeG0;
        f.extendedFilters.overallDelayMin = d.rangeH0[0];
        f.extendedFilters.overallDelayMax = d.rangeH0[1];
        m.overallTotalMinMax = d.rangeI0;
        f.extendedFilters.overallTotalMin = d.rangeJ0[0];
        f.extendedFilters.overallTotalMax = d.rangeJ0[1];
        // This pass binds every page with true and hands settings or context where
        // applyFiltersToViews passes null. The speed, audio and shape pages are not bound here at
        // all.
        SettingsViewBinder.bindAboutPage(v, f, true);
        SettingsViewBinder.bindInputPage(v, f, true, settings);
        SettingsViewBinder.bindDisplayPage(v, f, true, settings);
        SettingsViewBinder.bindFontPage(v, f, true, settings);
        SettingsViewBinder.bindLanguagePage(v, f, true, settings);
        SettingsViewBinder.bindStartPage(v, f, true, context, settings);
        SettingsViewBinder.bindStoragePage(v, f, true);
        SettingsViewBinder.bindRangeGroupPage(v, f, true);
        SettingsViewBinder.bindHistoryPage(v, f, true);
        SettingsViewBinder.bindNetworkPage(v, f, true);
        SettingsViewBinder.bindTimerPage(v, f, true);
        SettingsViewBinder.bindRangePage(v, f, true);
        SettingsViewBinder.bindScorePage(settings, v, f, true);
        SettingsViewBinder.bindColorPage(settings, v, f, true);
        SettingsViewBinder.bindVibratePage(settings, v, f, true);
        SettingsViewBinder.bindSoundPage(settings, v, f, true);
        SettingsViewBinder.bindHintPage(v, f, true);
        SettingsViewBinder.bindGridPage(settings, v, f, true);
        // The couples, triplets and prime bars are set only after all page binders have run, so
        // their bounds come from the RangeSettings argument. Each call gets its own SeekBarHelper
        // instance.
        applyRangeValues(v, new SeekBarHelper(), d);
        restoreRangeFromState(v, new SeekBarHelper(), d);
        restoreSingleRange(v, new SeekBarHelper(), d.absoluteMaxK, d.absoluteMaxM);
    }

    // HTML fragments collected while building the filter summary
    private static class SummaryText {
        /**
         * Grows through the builders with a blank line between blocks: per-item lists, range-count
         * lines and the row-H limit. bindResultsView puts it first in the final text.
         */
        String bodyHtml = "";
        /**
         * Details block: buildSummaryText assigns it outright, the sum builders append last-appear
         * lines, and buildOutlineSummary prepends a bold heading once it is non-empty.
         */
        String detailsFirst = "";
        /**
         * Count lines joined with single line breaks, most ending in a small unit string;
         * bindResultsView places them second.
         */
        String countSummary = "";
        String countNote = "";
        String headerDetail = "";
        /**
         * Raised when any fragment went to the included side; bindResultsView adds the included
         * section when this flag or flagK is set.
         */
        boolean hasFlagF = false;
        /**
         * Raised when any fragment went to the excluded side; read together with altSide.
         */
        boolean altFlag = false;
        /**
         * From here most String fields hold one fragment written by one builder. Which join in
         * bindResultsView names a field decides whether it shows as included, as excluded or
         * without a heading; an empty field is skipped by joinSummary.
         */
        String footerText = "";
        String rightText = "";
        String firstGroupText = "";
        String flagNote = "";
        String bonusSummary = "";
        String bonusNote = "";
        String fifthGroupText = "";
        String levelNote = "";
        String rowEightText = "";
        String eighthGroupText = "";
        String ninthGroupText = "";
        String rankNote = "";
        String eleventhGroupText = "";
        String firstRangeText = "";
        String rowEightA = "";
        String rowFifteenText = "";
        String fourthRangeText = "";
        String firstValueText = "";
        String labelQA = "";
        String labelYB = "";
        String fourthValueText = "";
        String fifthValueText = "";
        String doubleSummary = "";
        String doubleNote = "";
        String eighthValueText = "";
        String labelRB = "";
        String labelZC = "";
        /**
         * Unlike the single-fragment fields, firstCountText and altHtml collect several fragments
         * joined with <br>. appendFlagSummary, buildRangeSummary and appendScoreMessages all add
         * to them.
         */
        String firstCountText = "";
        String altHtml = "";
        /**
         * Included-side flag raised by buildSummaryText; kept apart from hasFlagF but read
         * together with it.
         */
        boolean flagK = false;
        /**
         * Excluded-side flag raised by buildSummaryText, read together with altFlag.
         */
        boolean altSide = false;
        String itemOneDetail = "";
        String fourthCountText = "";
        String endSummary = "";
        String endNote = "";
        String itemFiveDetail = "";
        String itemSixDetail = "";
    }

    /**
     * Adds group A's per-item limits to bodyHtml and its total to countSummary, and gives its row
     * the active section outline when the group is on and at least one part is shown. groupAValues
     * must be non-empty, because substring(2) removes the ', ' before the first entry. Each index
     * must also have a label from NumberGridViews.getLabels.
     */
    private static SummaryText appendFirstRangeSummary(Context context, View rowRoot, SettingsState f, boolean noTruncate, SummaryText s) {
        if (f.details.hasGroupA && (f.details.showGroupAList || f.details.showGroupACount)) {
            if (f.details.showGroupAList) {
                String[] labels = NumberGridViews.getLabels(context);
                // groupAMode is a tri-state Boolean. For values {0, 3}, null renders '<= 0, <= 3',
                // true renders '= 0, >= 3' and false renders '> 0, = 3'. The '<=' is written as an
                // HTML entity because the text is later passed through Html.fromHtml.
                if (f.details.groupAMode == null) {
                    String temp = "";
                    for (int i = 0; i < f.details.groupAValues.length; i++) {
                        temp += ", <b>" + labels[i] + "</b> <font color=blue>" + "&lt;= " + f.details.groupAValues[i] + "</font>";
                    }
                    String detailStartHtml = context.getString(ResourceIds2.resIdLowerI4);
                    // The heading goes in <big> with the items on the next line, and a blank line
                    // separates this block from any block already in bodyHtml.
                    s.bodyHtml += (s.bodyHtml.length() > 0 ? "<br><br>" : "") + "<big>" + detailStartHtml + "</big>" + "<br>" + temp.substring(2);
                } else if (f.details.groupAMode) {
                    String temp = "";
                    for (int i = 0; i < f.details.groupAValues.length; i++) {
                        temp += ", <b>" + labels[i] + "</b> <font color=blue>" + (f.details.groupAValues[i] == 0 ? "= 0" : ">= " + f.details.groupAValues[i]) + "</font>";
                    }
                    String detailStartHtml = context.getString(ResourceIds2.resIdLowerI4);
                    s.bodyHtml += (s.bodyHtml.length() > 0 ? "<br><br>" : "") + "<big>" + detailStartHtml + "</big>" + "<br>" + temp.substring(2);
                } else {
                    String temp = "";
                    for (int i = 0; i < f.details.groupAValues.length; i++) {
                        temp += ", <b>" + labels[i] + "</b> <font color=blue>" + (f.details.groupAValues[i] == 0 ? "> 0" : "= " + f.details.groupAValues[i]) + "</font>";
                    }
                    String detailStartHtml = context.getString(ResourceIds2.resIdLowerI4);
                    s.bodyHtml += (s.bodyHtml.length() > 0 ? "<br><br>" : "") + "<big>" + detailStartHtml + "</big>" + "<br>" + temp.substring(2);
                }
            }
            if (f.details.showGroupACount) {
                // The count label is lowercased and its resource line breaks become spaces, so the
                // whole count fits on one summary line.
                s.countSummary += (s.countSummary.length() > 0 ? "<br>" : "") + context.getString(ResourceIds2.resIdLowerI4) + " " + context.getString(ResourceIds2.resIdLowerJ2).replaceAll("(\\r|\\n)", " ").toLowerCase() + ": <font color=blue>" + String.valueOf(f.details.groupACount) + "</font> <small>" + context.getString(ResourceIds2.resIdLowerX5) + "</small>";
            }
            // true as the last argument picks the section-style drawables; noTruncate is passed
            // through unchanged.
            setOutlineBackground(context, rowRoot, ViewIds.kD, true, noTruncate, true);
        } else {
            // An inactive group still gets the inactive outline, so a row left active by an
            // earlier summary is reset.
            setOutlineBackground(context, rowRoot, ViewIds.kD, false, noTruncate, true);
        }
        return s;
    }

    /**
     * Same as appendFirstRangeSummary for group B, with its own heading string and outline row.
     */
    private static SummaryText appendSecondRangeSummary(Context context, View rowRoot, SettingsState f, boolean noTruncate, SummaryText s) {
        if (f.details.hasGroupB && (f.details.showGroupBList || f.details.showGroupBCount)) {
            if (f.details.showGroupBList) {
                String[] labels = NumberGridViews.getLabels(context);
                if (f.details.groupBMode == null) {
                    String temp = "";
                    for (int i = 0; i < f.details.groupBValues.length; i++) {
                        temp += ", <b>" + labels[i] + "</b> <font color=blue>" + "&lt;= " + f.details.groupBValues[i] + "</font>";
                    }
                    String detailStartHtml = context.getString(ResourceIds2.resIdLowerJ4);
                    s.bodyHtml += (s.bodyHtml.length() > 0 ? "<br><br>" : "") + "<big>" + detailStartHtml + "</big>" + "<br>" + temp.substring(2);
                } else if (f.details.groupBMode) {
                    String temp = "";
                    for (int i = 0; i < f.details.groupBValues.length; i++) {
                        temp += ", <b>" + labels[i] + "</b> <font color=blue>" + (f.details.groupBValues[i] == 0 ? "= 0" : ">= " + f.details.groupBValues[i]) + "</font>";
                    }
                    String detailStartHtml = context.getString(ResourceIds2.resIdLowerJ4);
                    s.bodyHtml += (s.bodyHtml.length() > 0 ? "<br><br>" : "") + "<big>" + detailStartHtml + "</big>" + "<br>" + temp.substring(2);
                } else {
                    String temp = "";
                    for (int i = 0; i < f.details.groupBValues.length; i++) {
                        temp += ", <b>" + labels[i] + "</b> <font color=blue>" + (f.details.groupBValues[i] == 0 ? "> 0" : "= " + f.details.groupBValues[i]) + "</font>";
                    }
                    String detailStartHtml = context.getString(ResourceIds2.resIdLowerJ4);
                    s.bodyHtml += (s.bodyHtml.length() > 0 ? "<br><br>" : "") + "<big>" + detailStartHtml + "</big>" + "<br>" + temp.substring(2);
                }
            }
            if (f.details.showGroupBCount) {
                s.countSummary += (s.countSummary.length() > 0 ? "<br>" : "") + context.getString(ResourceIds2.resIdLowerJ4) + " " + context.getString(ResourceIds2.resIdLowerJ2).replaceAll("(\\r|\\n)", " ").toLowerCase() + ": <font color=blue>" + String.valueOf(f.details.groupBCount) + "</font> <small>" + context.getString(ResourceIds2.resIdLowerX5) + "</small>";
            }
            setOutlineBackground(context, rowRoot, ViewIds.UD, true, noTruncate, true);
        } else {
            setOutlineBackground(context, rowRoot, ViewIds.UD, false, noTruncate, true);
        }
        return s;
    }

    /**
     * Same as appendFirstRangeSummary for group C, with its own heading string and outline row.
     */
    private static SummaryText appendThirdRangeSummary(Context context, View rowRoot, SettingsState f, boolean noTruncate, SummaryText s) {
        if (f.details.hasGroupC && (f.details.showGroupCList || f.details.showGroupCCount)) {
            if (f.details.showGroupCList) {
                String[] labels = NumberGridViews.getLabels(context);
                if (f.details.groupCMode == null) {
                    String temp = "";
                    for (int i = 0; i < f.details.groupCValues.length; i++) {
                        temp += ", <b>" + labels[i] + "</b> <font color=blue>" + "&lt;= " + f.details.groupCValues[i] + "</font>";
                    }
                    String detailStartHtml = context.getString(ResourceIds2.resIdLowerK4);
                    s.bodyHtml += (s.bodyHtml.length() > 0 ? "<br><br>" : "") + "<big>" + detailStartHtml + "</big>" + "<br>" + temp.substring(2);
                } else if (f.details.groupCMode) {
                    String temp = "";
                    for (int i = 0; i < f.details.groupCValues.length; i++) {
                        temp += ", <b>" + labels[i] + "</b> <font color=blue>" + (f.details.groupCValues[i] == 0 ? "= 0" : ">= " + f.details.groupCValues[i]) + "</font>";
                    }
                    String detailStartHtml = context.getString(ResourceIds2.resIdLowerK4);
                    s.bodyHtml += (s.bodyHtml.length() > 0 ? "<br><br>" : "") + "<big>" + detailStartHtml + "</big>" + "<br>" + temp.substring(2);
                } else {
                    String temp = "";
                    for (int i = 0; i < f.details.groupCValues.length; i++) {
                        temp += ", <b>" + labels[i] + "</b> <font color=blue>" + (f.details.groupCValues[i] == 0 ? "> 0" : "= " + f.details.groupCValues[i]) + "</font>";
                    }
                    String detailStartHtml = context.getString(ResourceIds2.resIdLowerK4);
                    s.bodyHtml += (s.bodyHtml.length() > 0 ? "<br><br>" : "") + "<big>" + detailStartHtml + "</big>" + "<br>" + temp.substring(2);
                }
            }
            if (f.details.showGroupCCount) {
                s.countSummary += (s.countSummary.length() > 0 ? "<br>" : "") + context.getString(ResourceIds2.resIdLowerK4) + " " + context.getString(ResourceIds2.resIdLowerJ2).replaceAll("(\\r|\\n)", " ").toLowerCase() + ": <font color=blue>" + String.valueOf(f.details.groupCCount) + "</font> <small>" + context.getString(ResourceIds2.resIdLowerX5) + "</small>";
            }
            setOutlineBackground(context, rowRoot, ViewIds.CE, true, noTruncate, true);
        } else {
            setOutlineBackground(context, rowRoot, ViewIds.CE, false, noTruncate, true);
        }
        return s;
    }

    /**
     * Group D has exactly three fixed labels and no count line, so groupDValues must hold at least
     * three entries. Its tri-state rendering is the same as the other groups'.
     */
    private static SummaryText appendFourthRangeSummary(Context context, View rowRoot, SettingsState f, boolean noTruncate, SummaryText s) {
        if (f.details.hasGroupD && f.details.showGroupDList) {
            if (f.details.showGroupDList) {
                String temp;
                if (f.details.groupDMode == null) {
                    // The "<=" is written as "&lt;=" because the result is rendered as HTML, where
                    // a bare "<" could start a tag.
                    temp = context.getString(ResourceIds2.resIdLowerO4) + " &lt;= " + f.details.groupDValues[0];
                    temp += ", " + context.getString(ResourceIds2.resIdLowerN4) + " &lt;= " + f.details.groupDValues[1];
                    temp += ", " + context.getString(ResourceIds2.resIdLowerM4) + " &lt;= " + f.details.groupDValues[2];
                } else if (f.details.groupDMode) {
                    // For values {0, 2, 5} with mode true, this renders '= 0', '>= 2' and '>= 5'
                    // after the three labels.
                    temp = (f.details.groupDValues[0] == 0 ? context.getString(ResourceIds2.resIdLowerO4) + " = 0" : context.getString(ResourceIds2.resIdLowerO4) + " >= " + f.details.groupDValues[0]);
                    temp += ", " + (f.details.groupDValues[1] == 0 ? context.getString(ResourceIds2.resIdLowerN4) + " = 0" : context.getString(ResourceIds2.resIdLowerN4) + " >= " + f.details.groupDValues[1]);
                    temp += ", " + (f.details.groupDValues[2] == 0 ? context.getString(ResourceIds2.resIdLowerM4) + " = 0" : context.getString(ResourceIds2.resIdLowerM4) + " >= " + f.details.groupDValues[2]);
                } else {
                    temp = (f.details.groupDValues[0] == 0 ? context.getString(ResourceIds2.resIdLowerO4) + " > 0" : context.getString(ResourceIds2.resIdLowerO4) + " = " + f.details.groupDValues[0]);
                    temp += ", " + (f.details.groupDValues[1] == 0 ? context.getString(ResourceIds2.resIdLowerN4) + " > 0" : context.getString(ResourceIds2.resIdLowerN4) + " = " + f.details.groupDValues[1]);
                    temp += ", " + (f.details.groupDValues[2] == 0 ? context.getString(ResourceIds2.resIdLowerM4) + " > 0" : context.getString(ResourceIds2.resIdLowerM4) + " = " + f.details.groupDValues[2]);
                }
                String detailStartHtml = context.getString(ResourceIds2.resIdLowerL4);
                // No leading separator needs stripping, since the three entries are joined with ',
                // ' only between them.
                s.bodyHtml += (s.bodyHtml.length() > 0 ? "<br><br>" : "") + "<big>" + detailStartHtml + "</big>" + "<br>" + temp;
            }
            setOutlineBackground(context, rowRoot, ViewIds.bF, true, noTruncate, true);
        } else {
            setOutlineBackground(context, rowRoot, ViewIds.bF, false, noTruncate, true);
        }
        return s;
    }

    /**
     * Colors each label whose id is in highlightedItems red; a null list from findTextViewsByIds
     * changes nothing.
     */
    private static void markHighlightedLabelsRed(DrawGame settings, SettingsViewHolder v) {
        ArrayList<TextView> labels = v.findTextViewsByIds(settings.generatorParams.highlightedItems);
        if (labels != null) {
            for (TextView label : labels) {
                label.setTextColor(Color.RED);
            }
        }
    }

    // Opens the info popup that belongs to the clicked help icon; returns false for other views
    public static boolean handleInfoIconClick(Context context, View clickedView, View rootView) {
        // Each recognised id opens the popup with the ImageView found under that same id in
        // rootView and the same ScrollView. Two ids pass modes 1 and 2 and the rest pass 0. A true
        // result tells the caller the click was consumed.
        int id = clickedView.getId();
        if (id == ViewIds.Fg) {
            ColumnDialogs.showInfoPopup(context, 0, (ImageView) rootView.findViewById(ViewIds.Fg), (ScrollView) rootView.findViewById(ViewIds.Yr));
        } else if (id == ViewIds.Eg) {
            ColumnDialogs.showInfoPopup(context, 0, (ImageView) rootView.findViewById(ViewIds.Eg), (ScrollView) rootView.findViewById(ViewIds.Yr));
        } else if (id == ViewIds.Lg) {
            ColumnDialogs.showInfoPopup(context, 0, (ImageView) rootView.findViewById(ViewIds.Lg), (ScrollView) rootView.findViewById(ViewIds.Yr));
        } else if (id == ViewIds.Dg) {
            ColumnDialogs.showInfoPopup(context, 1, (ImageView) rootView.findViewById(ViewIds.Dg), (ScrollView) rootView.findViewById(ViewIds.Yr));
        } else if (id == ViewIds.Cg) {
            ColumnDialogs.showInfoPopup(context, 2, (ImageView) rootView.findViewById(ViewIds.Cg), (ScrollView) rootView.findViewById(ViewIds.Yr));
        } else if (id == ViewIds.Jg) {
            ColumnDialogs.showInfoPopup(context, 0, (ImageView) rootView.findViewById(ViewIds.Jg), (ScrollView) rootView.findViewById(ViewIds.Yr));
        } else if (id == ViewIds.Kg) {
            ColumnDialogs.showInfoPopup(context, 0, (ImageView) rootView.findViewById(ViewIds.Kg), (ScrollView) rootView.findViewById(ViewIds.Yr));
        } else if (id == ViewIds.Gg) {
            ColumnDialogs.showInfoPopup(context, 0, (ImageView) rootView.findViewById(ViewIds.Gg), (ScrollView) rootView.findViewById(ViewIds.Yr));
        } else if (id == ViewIds.Ig) {
            ColumnDialogs.showInfoPopup(context, 0, (ImageView) rootView.findViewById(ViewIds.Ig), (ScrollView) rootView.findViewById(ViewIds.Yr));
        } else if (id == ViewIds.Hg) {
            ColumnDialogs.showInfoPopup(context, 0, (ImageView) rootView.findViewById(ViewIds.Hg), (ScrollView) rootView.findViewById(ViewIds.Yr));
        } else {
            return false;
        }
        return true;
    }

    /**
     * Adds the type list and its count line. Each pick's text comes from a string array indexed by
     * listValues, so every listValues entry must be a valid index into that array, and listValues
     * and the labels need startIndex entries.
     */
    private static SummaryText appendTypeSummary(Context context, View rowRoot, DrawGame settings, SettingsState f, boolean noTruncate, SummaryText s) {
        if (f.arrays.showListA && (f.arrays.showListB || f.details.showCountE)) {
            if (f.arrays.showListB) {
                String[] varInts = context.getResources().getStringArray(ArrayIds.d);
                String[] labels = NumberGridViews.getLabels(context);

                String temp = "";
                // A line break comes before each entry whose index is a non-zero multiple of
                // groupSize. With groupSize 5 and startIndex 10, entries 5 to 9 form a second
                // line. The separator is a bare ',', so substring(1) strips only the first one.
                for (int i = 0; i < settings.drawSettings.startIndex; i++) {
                    temp += "," + (i == 0 || i % settings.drawSettings.groupSize != 0 ? "" : "<br>") + "<b>" + labels[i] + "</b> <font color=blue>" + varInts[f.arrays.listValues[i]] + "</font>";
                }
                String detailStartHtml = context.getString(ResourceIds2.resIdLowerD3);
                s.bodyHtml += (s.bodyHtml.length() > 0 ? "<br><br>" : "") + "<big>" + detailStartHtml + "</big>" + "<br>" + temp.substring(1);
            }
            // countE renders as 'label > n', not the 'label: n' form the group counts use.
            if (f.details.showCountE) {
                s.countSummary += (s.countSummary.length() > 0 ? "<br>" : "") + context.getString(ResourceIds2.resIdLowerD3) + " " + ">" + " <font color=blue>" + String.valueOf(f.details.countE) + "</font>" + " <small>" + context.getString(ResourceIds2.resIdLowerX5) + "</small>";
            }
            setOutlineBackground(context, rowRoot, ViewIds.gG, true, noTruncate, true);
        } else {
            setOutlineBackground(context, rowRoot, ViewIds.gG, false, noTruncate, true);
        }
        return s;
    }

    /**
     * Group F has no per-item list: showGroupFList adds the count line, and showGroupFText adds a
     * range fragment that groupFFlagSet sends to the included or the excluded side. Its row uses
     * the plain outline, not the section one.
     */
    private static SummaryText appendFlagSummary(Context context, View rowRoot, SettingsState f, boolean noTruncate, SummaryText s) {
        if (f.details.hasGroupF) {
            if (f.details.showGroupFList || f.details.showGroupFText) {
                if (f.details.showGroupFList) {
                    s.countSummary += (s.countSummary.length() > 0 ? "<br>" : "") + context.getString(ResourceIds2.resIdLowerV3) + " " + context.getString(ResourceIds2.resIdLowerJ2).replaceAll("(\\r|\\n)", " ").toLowerCase() + ": <font color=blue>" + String.valueOf(f.details.groupFCount) + "</font> <small>" + context.getString(ResourceIds2.resIdLowerX5) + "</small>";
                }
                if (f.details.showGroupFText) {
                    String temp1 = context.getString(ResourceIds2.resIdLowerV3).toLowerCase();
                    temp1 = buildSummaryHtml(context, temp1, f.details.groupFStart, f.details.groupFEnd);
                    if (f.details.groupFFlagSet) {
                        s.firstCountText = (s.firstCountText.length() > 0 ? s.firstCountText + "<br>" : "") + temp1;
                        // |= true has the same effect as = true; these builders only ever raise
                        // the flags.
                        s.hasFlagF |= true;
                    } else {
                        s.altHtml = (s.altHtml.length() > 0 ? s.altHtml + "<br>" : "") + temp1;
                        s.altFlag |= true;
                    }
                }
                setOutlineBackground(context, rowRoot, ViewIds.gn, true, noTruncate, false);
            } else {
                setOutlineBackground(context, rowRoot, ViewIds.gn, false, noTruncate, false);
            }
        } else {
            setOutlineBackground(context, rowRoot, ViewIds.gn, false, noTruncate, false);
        }
        return s;
    }

    /**
     * Handles an app-level change. Levels 2, 3 and 4 each show their own toast, level 3 also shows
     * the first group of views in edLayout, and level 4 additionally shows the second group in
     * appData. For levels 3 and 4 the pick counts are copied into settingSS, which is changed in
     * place and returned; any other level returns it untouched.
     */
    public static DrawGame updateForAppLevel(Context context, DrawGame settings, DrawGame settingSS, int newLevel, View appData, View edLayout, LinearLayout leftLayout, LinearLayout rightLayout, boolean DBG) {
        if (newLevel == 2) {
            showBuyErrorToast(context, leftLayout, rightLayout, DBG, context.getResources().getString(ResourceIds2.resIdLowerW3).replaceAll("(\\r|\\n)", " "));
            if (DBG) Log.d("RewardedVideoAdHandler", "new app level: " + String.valueOf(newLevel));
        } else if (newLevel == 3) {
            showBuyErrorToast(context, leftLayout, rightLayout, DBG, context.getResources().getString(ResourceIds2.resIdLowerY3).replaceAll("(\\r|\\n)", " "));
            if (edLayout != null) {
                // Visibility 0 is View.VISIBLE; in the same call setVisibilityOfIds sets the
                // third-group ids to GONE.
                setVisibilityOfIds(edLayout, settings.generatorParams.firstGroup, 0, settings.generatorParams.thirdGroup);
            }
            // Copying startIndex and cycleLength makes both game objects agree on the pick and
            // joker counts that calculateResult uses as defaults.
            settingSS.drawSettings.startIndex = settings.drawSettings.startIndex;
            settingSS.drawSettings.cycleLength = settings.drawSettings.cycleLength;
            if (DBG) Log.d("RewardedVideoAdHandler", "new app level: " + String.valueOf(newLevel));
        } else if (newLevel == 4) {
            showBuyErrorToast(context, leftLayout, rightLayout, DBG, context.getResources().getString(ResourceIds2.resIdLowerX3).replaceAll("(\\r|\\n)", " "));
            setVisibilityOfIds(appData, settings.generatorParams.secondGroup, 0, settings.generatorParams.fourthGroup);
            if (edLayout != null) {
                setVisibilityOfIds(edLayout, settings.generatorParams.firstGroup, 0, settings.generatorParams.thirdGroup);
            }
            settingSS.drawSettings.startIndex = settings.drawSettings.startIndex;
            settingSS.drawSettings.cycleLength = settings.drawSettings.cycleLength;
            if (DBG) Log.d("RewardedVideoAdHandler", "new app level: " + String.valueOf(newLevel));
        }
        return settingSS;
    }

    /**
     * Restores the filters saved by saveLastUsedFilters, and only when the user chose
     * restore-on-start and the stored JSON is non-empty. The saved JSON holds no limits, so
     * parseCriteria runs with includeMax false and the controls keep their present bounds.
     */
    public static void restoreLastFilters(Context context, DrawGame settings, SettingsViewHolder v, SharedPreferences s) {
        boolean restoreCriteriaOnStart = s.getBoolean("usrChooseRestoreLastUsedFiltersOnStart", false);
        if (restoreCriteriaOnStart) {

            String sJson = s.getString("usrLastUsedFiltersOnStartStore", "");
            if (sJson.length() > 0) {
                SettingsState f = parseCriteria(settings, sJson, false);
                applyFiltersToViews(settings, f, v);
                Toast.makeText(context, context.getString(ResourceIds2.resIdUpperG1), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Handles the home item and one other menu item while no task is pending or running; while a
     * task is busy it returns null without acting. It returns true when it closed a drawer itself,
     * the toggle's result when the left drawer is closed through the second item, and null when
     * only the toggle handled the click or the item is not recognised.
     */
    public static Boolean onDrawerOptionsSelected(MenuItem item, AsyncTask<?, ?, ?> task, ActionBarDrawerToggle actionBarDrawerToggle, DrawerLayout drawer, LinearLayout leftLayout, LinearLayout rightLayout, Context context, DrawGame settings, View rootView, SettingsState currentFilters) {
        Boolean setResultValue = true;
        // A finished task counts as idle; only PENDING and RUNNING block the menu.
        if (task == null || (task.getStatus() != AsyncTask.Status.PENDING && task.getStatus() != AsyncTask.Status.RUNNING)) {
            if (item.getItemId() == android.R.id.home) {
                if (drawer.isDrawerOpen(rightLayout)) {
                    drawer.closeDrawer(rightLayout);
                    // Closing the results drawer rebuilds the summary from currentFilters with the
                    // flag true, as setupDrawer does when that drawer opens.
                    bindResultsView(context, settings, rootView, currentFilters, true);
                    return setResultValue;
                } else if (drawer.isDrawerOpen(leftLayout)) {
                    drawer.closeDrawer(leftLayout);
                    return setResultValue;
                } else {
                    actionBarDrawerToggle.onOptionsItemSelected(item);
                    return null;
                }
            } else if (item.getItemId() == ViewIds.z0) {
                if (drawer.isDrawerOpen(rightLayout)) {
                    drawer.closeDrawer(rightLayout);
                    bindResultsView(context, settings, rootView, currentFilters, true);
                    return setResultValue;
                } else if (drawer.isDrawerOpen(leftLayout)) {
                    drawer.closeDrawer(leftLayout);
                    return actionBarDrawerToggle.onOptionsItemSelected(item);
                } else
                    actionBarDrawerToggle.onOptionsItemSelected(item);
            }
        }

        return null;
    }

    /**
     * Adds the range filter, one label per five numbers. count is the number of labels, idx the
     * start of the first label, and min the game's highest number as bindResultsView passes it.
     */
    private static SummaryText buildRangeSummary(Context ctx, View actionBarView, SettingsState state, boolean mask, SummaryText summary, int count, int idx, int min) {
        if (state.extendedCriteria.rangeFilterEnabled && (state.extendedCriteria.rangeLimitsEnabled || state.extendedCriteria.rangeTotalEnabled || state.extendedCriteria.rangeCountEnabled)) {
            if (state.extendedCriteria.rangeLimitsEnabled) {
                String iStr;
                String[] rangeLabels = new String[count];
                // Labels go in steps of five; the last one is capped at min
                rangeLabels[0] = String.valueOf(idx) + "-5";
                // For count 10 and min 49, index 1 gives '6-10'. Index 9 has from 45 and to 50; 50
                // is above 49 but 49 is not, so the label is capped to '46-49'. An index whose
                // block starts past min keeps a null label.
                for (int index = 1; index < count; index++) {
                    int from = index * 5;
                    int to = from + 5;
                    if (to <= min) {
                        rangeLabels[index] = String.valueOf(from + 1) + "-" + String.valueOf(to);
                    } else if (to - 1 <= min) {
                        rangeLabels[index] = String.valueOf(from + 1) + "-" + String.valueOf(min);
                    }
                }
                iStr = "";
                Boolean limitsMode = state.extendedCriteria.rangeLimitsMode;
                for (int index = 0; index < count; index++) {
                    String joinText;
                    // limitsMode has three states. null renders "&lt;= n", HTML-escaped because
                    // the result is shown as HTML. true renders ">= n", or "= 0" for zero. false
                    // renders "= n", or "> 0" for zero.
                    if (limitsMode == null) {
                        joinText = "&lt;= " + state.extendedCriteria.rangeLimits[index];
                    } else if (limitsMode) {
                        joinText = (state.extendedCriteria.rangeLimits[index] == 0) ? "= 0" : ">= " + state.extendedCriteria.rangeLimits[index];
                    } else {
                        joinText = (state.extendedCriteria.rangeLimits[index] == 0) ? "> 0" : "= " + state.extendedCriteria.rangeLimits[index];
                    }
                    iStr = iStr + ", <b>" + rangeLabels[index] + "</b> <font color=blue>" + joinText + "</font>";
                }
                // substring(2) removes the ', ' before the first label, so count must be at least
                // one when limits are shown.
                summary.bodyHtml = summary.bodyHtml + ((summary.bodyHtml.length() > 0) ? "<br><br>" : "") + "<big>" + ctx.getString(ResourceIds2.resIdLowerR4) + "</big><br>" + iStr.substring(2);
            }
            if (state.extendedCriteria.rangeCountEnabled) {
                // The range count line goes to bodyHtml with a blank line, not to countSummary as
                // the total does.
                summary.bodyHtml = summary.bodyHtml + (summary.bodyHtml.length() > 0 ? "<br><br>" : "") + ctx.getString(ResourceIds2.resIdLowerR4) + " " + ctx.getString(ResourceIds2.resIdLowerH2).replaceAll("(\\r|\\n)", " ").toLowerCase() + ": <font color=blue>" + String.valueOf(state.extendedCriteria.rangeCountValue) + "</font>";
            }
            if (state.extendedCriteria.rangeTotalEnabled) {
                summary.countSummary = summary.countSummary + (summary.countSummary.length() > 0 ? "<br>" : "") + ctx.getString(ResourceIds2.resIdLowerR4) + " " + ctx.getString(ResourceIds2.resIdLowerJ2).replaceAll("(\\r|\\n)", " ").toLowerCase() + ": <font color=blue>" + String.valueOf(state.extendedCriteria.rangeTotalValue) + "</font> <small>" + ctx.getString(ResourceIds2.resIdLowerX5) + "</small>";
            }
            setOutlineBackground(ctx, actionBarView, ViewIds.rangeOutline, true, mask, true);
        } else {
            setOutlineBackground(ctx, actionBarView, ViewIds.rangeOutline, false, mask, true);
        }

        // The inclusion range is checked apart from the limits, total and count parts, and its row
        // uses the plain outline.
        if (state.extendedCriteria.rangeFilterEnabled && state.extendedCriteria.rangeInclusionEnabled) {
            String banter = buildSummaryHtml(ctx, ctx.getString(ResourceIds2.resIdLowerR4).toLowerCase(), state.extendedCriteria.rangeInclusionStart, state.extendedCriteria.rangeInclusionEnd);
            if (state.extendedCriteria.rangeInclusionInclude) {
                summary.firstCountText = summary.firstCountText + (summary.firstCountText.length() > 0 ? "<br>" : "") + banter;
                summary.hasFlagF = true;
            } else {
                summary.altHtml = summary.altHtml + (summary.altHtml.length() > 0 ? "<br>" : "") + banter;
                summary.altFlag = true;
            }
            setOutlineBackground(ctx, actionBarView, ViewIds.rangeInclusionOutline, true, mask, false);
        } else {
            setOutlineBackground(ctx, actionBarView, ViewIds.rangeInclusionOutline, false, mask, false);
        }
        return summary;
    }

    /**
     * Saves the current controls as JSON when restore-on-start is chosen; otherwise it stores an
     * empty string. restoreLastFilters treats an empty string as nothing saved, so turning the
     * option off also drops filters saved earlier. Limits are never saved: both collectAllSettings
     * and the exporter get false.
     */
    public static void saveLastUsedFilters(DrawGame educatedSettings, SettingsViewHolder v, SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        String filters;
        if (sp.getBoolean("usrChooseRestoreLastUsedFiltersOnStart", false)) {
            SettingsState state = new SettingsState(educatedSettings);
            collectAllSettings(v, state, false);
            filters = extendedStatsCriteriaToJson(state, false);
        } else {
            filters = "";
        }
        // apply() persists in the background, but later reads through the same preferences object
        // see the new value at once.
        editor.putString("usrLastUsedFiltersOnStartStore", filters).apply();
    }

    /**
     * The second number of each ratio is pickCount minus the chosen count. For example, pickCount
     * 6 and count 2 render "2/4", and the symmetric form adds "4/2" after the resIdUpperE5 text.
     */
    private static SummaryText buildCountSummary(Context ctx, DrawGame s, View actionBarView, SettingsState state, boolean mask, SummaryText summary){
        // When the rejected option is on, the first word of a string resource, lowercased, is
        // shown in red before the ratio. The relative form shows both ratios joined by another
        // string, and the intermediates option adds a small note after them. The non-relative form
        // shows only the first ratio.
        if (state.basicFilters.smallBigEnabled) {
            summary.bodyHtml = summary.bodyHtml + ( (summary.bodyHtml.length() > 0) ? "<br>" : "") +
                ctx.getString(ResourceIds2.resIdLowerE3) + "&#47;" + ctx.getString(ResourceIds2.resIdLowerW1) + ": " +
                ( (state.basicFilters.smallBigRejected) ? "<font color=red>" + ctx.getString(ResourceIds2.resIdUpperJ3).replace("\n", " ").toLowerCase().split(" ")[0] + "</font> " : "") +
                ( (state.basicFilters.smallBigRelative) ? "<font color=blue><big>" + String.valueOf( state.basicFilters.smallBigMinCount ) + "</big></font>/<font color=blue><big>" + String.valueOf(s.drawSettings.pickCount - state.basicFilters.smallBigMinCount ) + "</big></font> " +
                                ctx.getString(ResourceIds2.resIdUpperE5) +
                                " <font color=blue><big>" + String.valueOf(s.drawSettings.pickCount - state.basicFilters.smallBigMinCount) + "</big></font>/<font color=blue><big>" + String.valueOf( state.basicFilters.smallBigMinCount ) + "</big></font>" +
                                ( (state.basicFilters.smallBigIntermediates) ? "<small>(" + ctx.getString(ResourceIds2.resIdUpperU1) + ")</small>" : "") :
                              "<font color=blue><big>" + String.valueOf( state.basicFilters.smallBigMinCount ) + "</big></font>/<font color=blue><big>" + String.valueOf( s.drawSettings.pickCount - state.basicFilters.smallBigMinCount ) + "</big></font>"
                );
            // Both ratio rows use the plain outline, and each is reset to inactive when its filter
            // is off.
            setOutlineBackground(ctx, actionBarView, ViewIds.firstRatioOutline, true, mask, false);
        } else {
            setOutlineBackground(ctx, actionBarView, ViewIds.firstRatioOutline, false, mask, false);
        }
        // Same layout as the small/big ratio, using the odd/even count and the same pickCount
        // subtraction: pickCount 6 and count 4 render '4/2' and '2/4'.
        if (state.basicFilters.oddEvenEnabled) {
            summary.bodyHtml = summary.bodyHtml + ( (summary.bodyHtml.length() > 0) ? "<br>" : "") +
                ctx.getString(ResourceIds2.resIdUpperU3) + "&#47;" + ctx.getString(ResourceIds2.resIdLowerQ0) + ": " +
                ( (state.basicFilters.oddEvenRejected) ? "<font color=red>" + ctx.getString(ResourceIds2.resIdUpperJ3).replace("\n", " ").toLowerCase().split(" ")[0] + "</font> " : "") +
                ( (state.basicFilters.oddEvenRelative) ? "<font color=blue><big>" + String.valueOf(state.basicFilters.oddEvenMinCount  ) + "</big></font>/<font color=blue><big>" + String.valueOf(s.drawSettings.pickCount - state.basicFilters.oddEvenMinCount  ) + "</big></font>" +
                                " " + ctx.getString(ResourceIds2.resIdUpperE5) + " " +
                                "<font color=blue><big>" + String.valueOf(s.drawSettings.pickCount - state.basicFilters.oddEvenMinCount ) + "</big></font>/<font color=blue><big>" + String.valueOf( state.basicFilters.oddEvenMinCount ) + "</big></font>" +
                                ( (state.basicFilters.oddEvenIntermediates) ? "<small>(" + ctx.getString(ResourceIds2.resIdUpperU1) + ")</small>" : "" ) :
                              "<font color=blue><big>" + String.valueOf(state.basicFilters.oddEvenMinCount) + "</big></font>/<font color=blue><big>" + String.valueOf(s.drawSettings.pickCount - state.basicFilters.oddEvenMinCount) + "</big></font>"
                );
            setOutlineBackground(ctx, actionBarView, ViewIds.secondRatioOutline, true, mask, false);
        } else {
            setOutlineBackground(ctx, actionBarView, ViewIds.secondRatioOutline, false, mask, false);
        }
        return summary;
    }

    /**
     * Sets one of four drawables on the LinearLayout with layoutId: active or inactive, each in a
     * section or plain style. When actionBarView lacks the row, findViewById returns null, and the
     * NullPointerException that follows is only logged. That lets every builder run against
     * screens that show only some of the rows.
     */
    private static void setOutlineBackground(Context ctx, View actionBarView, int layoutId, boolean active, boolean mask, boolean sectionStyle) {
        try {
            LinearLayout linearLayout = actionBarView.findViewById(layoutId);
            if (active) {
                linearLayout.setBackground(sectionStyle ? ctx.getResources().getDrawable(DrawableRes.outlineActiveSection)
                                                        : ctx.getResources().getDrawable(DrawableRes.outlineActive));
            } else {
                linearLayout.setBackground(sectionStyle ? ctx.getResources().getDrawable(DrawableRes.outlineInactiveSection)
                                                        : ctx.getResources().getDrawable(DrawableRes.outlineInactive));
            }
        } catch (NullPointerException e) {
            AppUtils.logDebug("setStatOutline", e.toString());
        }
    }

    /**
     * Covers the numbers, delays, totals and differences sums, then the couples and triplets
     * filters. For each sum, the range fragment goes to the included or excluded side by its
     * Include flag, the last-appear delay becomes a details line, and the deviation range is a
     * second fragment with its own outline row.
     */
    private static SummaryText buildOutlineSummary(Context context, View view, SettingsState state, boolean mask, SummaryText summary_PB){
        if (state.basicFilters.sumsEnabled) {
            // The main range fragment and the active outline are produced when either the limits
            // option or the last-appear option is on; the row is set inactive only when both are
            // off.
            if (!state.basicFilters.sumsFilterLimits && !state.extendedFilters.sumLastAppear)
                setOutlineBackground(context, view, ViewIds.categoryOneOutline, false, mask, false);
            else {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdUpperZ2).toLowerCase(), state.basicFilters.minSum, state.basicFilters.maxSum);
                if (state.basicFilters.sumsInclude) {
                    summary_PB.footerText = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.rightText = banter;
                    summary_PB.altFlag = true;
                }
                if (state.extendedFilters.sumLastAppear)
                    summary_PB.detailsFirst = summary_PB.detailsFirst + (summary_PB.detailsFirst.length() > 0 ? "<br>" : "") + context.getString(ResourceIds2.resIdUpperZ2) + " > <font color=blue>" + String.valueOf(state.extendedFilters.sumLastAppearDelay) + "</font> <small>" + context.getString(ResourceIds2.resIdLowerX5) + "</small>";
                setOutlineBackground(context, view, ViewIds.categoryOneOutline, true, mask, false);
            }
            if (state.extendedFilters.sumDevLimits) {
                // The deviation label is a shared prefix string followed by the sum's own label,
                // both lowercased.
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdLowerB1).toLowerCase() + " " + context.getString(ResourceIds2.resIdUpperZ2).toLowerCase(), state.extendedFilters.minSumDev, state.extendedFilters.maxSumDev);
                if (state.extendedFilters.sumDevInclude) {
                    summary_PB.firstGroupText = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.flagNote = banter;
                    summary_PB.altFlag = true;
                }
                setOutlineBackground(context, view, ViewIds.categoryOneAltOutline, true, mask, false);
            } else setOutlineBackground(context, view, ViewIds.categoryOneAltOutline, false, mask, false);
        } else {
            setOutlineBackground(context, view, ViewIds.categoryOneOutline, false, mask, false);
            setOutlineBackground(context, view, ViewIds.categoryOneAltOutline, false, mask, false);
        }
        if (state.extendedFilters.delaySumEnabled) {
            if (!state.extendedFilters.delaySumLimits && !state.extendedFilters.delaySumLastAppear)
                setOutlineBackground(context, view, ViewIds.categoryTwoOutline, false, mask, false);
            else {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdUpperH2).toLowerCase(), state.extendedFilters.minDelaySum, state.extendedFilters.maxDelaySum);
                if (state.extendedFilters.delaySumInclude) {
                    summary_PB.bonusSummary = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.bonusNote = banter;
                    summary_PB.altFlag = true;
                }
                if (state.extendedFilters.delaySumLastAppear)
                    summary_PB.detailsFirst = summary_PB.detailsFirst + (summary_PB.detailsFirst.length() > 0 ? "<br>" : "") + context.getString(ResourceIds2.resIdUpperH2) + " > <font color=blue>" + String.valueOf(state.extendedFilters.delaySumLastAppearDelay) + "</font> <small>" + context.getString(ResourceIds2.resIdLowerX5) + "</small>";
                setOutlineBackground(context, view, ViewIds.categoryTwoOutline, true, mask, false);
            }
            if (state.extendedFilters.delaySumDevLimits) {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdLowerB1).toLowerCase() + " " + context.getString(ResourceIds2.resIdUpperH2).toLowerCase(), state.extendedFilters.minDelaySumDev, state.extendedFilters.maxDelaySumDev);
                if (state.extendedFilters.delaySumDevInclude) {
                    summary_PB.fifthGroupText = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.levelNote = banter;
                    summary_PB.altFlag = true;
                }
                setOutlineBackground(context, view, ViewIds.categoryTwoAltOutline, true, mask, false);
            } else setOutlineBackground(context, view, ViewIds.categoryTwoAltOutline, false, mask, false);
        } else {
            setOutlineBackground(context, view, ViewIds.categoryTwoOutline, false, mask, false);
            setOutlineBackground(context, view, ViewIds.categoryTwoAltOutline, false, mask, false);
        }
        if (state.extendedFilters.totalSumEnabled) {
            if (!state.extendedFilters.totalSumLimits && !state.extendedFilters.totalSumLastAppear)
                setOutlineBackground(context, view, ViewIds.categoryThreeOutline, false, mask, false);
            else {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdLowerB3).toLowerCase(), state.extendedFilters.minTotalSum, state.extendedFilters.maxTotalSum);
                if (state.extendedFilters.totalSumInclude) {
                    summary_PB.rowEightText = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.eighthGroupText = banter;
                    summary_PB.altFlag = true;
                }
                if (state.extendedFilters.totalSumLastAppear)
                    summary_PB.detailsFirst = summary_PB.detailsFirst + (summary_PB.detailsFirst.length() > 0 ? "<br>" : "") + context.getString(ResourceIds2.resIdLowerB3) + " > <font color=blue>" + String.valueOf(state.extendedFilters.totalSumLastAppearDelay) + "</font> <small>" + context.getString(ResourceIds2.resIdLowerX5) + "</small>";
                setOutlineBackground(context, view, ViewIds.categoryThreeOutline, true, mask, false);
            }
            if (state.extendedFilters.totalSumDevLimits) {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdLowerB1).toLowerCase() + " " + context.getString(ResourceIds2.resIdLowerB3).toLowerCase(), state.extendedFilters.minTotalSumDev, state.extendedFilters.maxTotalSumDev);
                if (state.extendedFilters.totalSumDevInclude) {
                    summary_PB.ninthGroupText = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.rankNote = banter;
                    summary_PB.altFlag = true;
                }
                setOutlineBackground(context, view, ViewIds.categoryThreeAltOutline, true, mask, false);
            } else setOutlineBackground(context, view, ViewIds.categoryThreeAltOutline, false, mask, false);
            // The appear-count line goes to eleventhGroupText, which bindResultsView joins with
            // the multiples lines under no heading.
            if (state.extendedFilters.totalSumAppearCount)
                summary_PB.eleventhGroupText = "<b>" + context.getString(ResourceIds2.resIdLowerB3).toLowerCase() + " " + context.getString(ResourceIds2.resIdUpperC5).toLowerCase() + " " + context.getString(ResourceIds2.resIdLowerP4).toLowerCase() + "</b>: <font color=blue><big>" + String.valueOf(state.extendedFilters.totalSumAppearValue) + "</big></font>";
        } else {
            setOutlineBackground(context, view, ViewIds.categoryThreeOutline, false, mask, false);
            setOutlineBackground(context, view, ViewIds.categoryThreeAltOutline, false, mask, false);
        }

        // The difference block needs diffSummariesEnabled plus the deviation or last-appear
        // option. When it runs, the main difference range is always added and its row is set
        // active.
        if (state.basicFilters.diffSummariesEnabled && (state.extendedFilters.diffSumDevLimits || state.extendedFilters.diffSumLastAppear)) {
            String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdUpperI2).toLowerCase(), state.basicFilters.minDiff, state.basicFilters.maxDiff);
            if (state.basicFilters.diffInclude) {
                summary_PB.firstRangeText = banter;
                summary_PB.hasFlagF = true;
            } else {
                summary_PB.rowEightA = banter;
                summary_PB.altFlag = true;
            }
            if (state.extendedFilters.diffSumLastAppear)
                summary_PB.detailsFirst = summary_PB.detailsFirst + (summary_PB.detailsFirst.length() > 0 ? "<br>" : "") + context.getString(ResourceIds2.resIdUpperC2) + " > <font color=blue>" + String.valueOf(state.extendedFilters.diffSumLastAppearDelay) + "</font> <small>" + context.getString(ResourceIds2.resIdLowerX5) + "</small>";
            setOutlineBackground(context, view, ViewIds.categoryFourOutline, true, mask, false);
            if (state.extendedFilters.diffSumDevLimits) {
                banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdLowerB1).toLowerCase() + " " + context.getString(ResourceIds2.resIdUpperI2).toLowerCase(), state.extendedFilters.minDiffSumDev, state.extendedFilters.maxDiffSumDev);
                if (state.extendedFilters.diffSumDevInclude) {
                    summary_PB.rowFifteenText = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.fourthRangeText = banter;
                    summary_PB.altFlag = true;
                }
                setOutlineBackground(context, view, ViewIds.categoryFourAltOutline, true, mask, false);
            } else setOutlineBackground(context, view, ViewIds.categoryFourAltOutline, false, mask, false);
        } else {
            setOutlineBackground(context, view, ViewIds.categoryFourOutline, false, mask, false);
            setOutlineBackground(context, view, ViewIds.categoryFourAltOutline, false, mask, false);
        }
        if (state.extendedFilters.couplesEnabled && (state.extendedFilters.couplesTotalEnabled || state.extendedFilters.couplesDelayEnabled || state.extendedFilters.couplesMultiplesEnabled)) {
            if (state.extendedFilters.couplesTotalEnabled) {
                // Both CRLF and LF line breaks in the couple labels become spaces.
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdLowerZ2).toLowerCase().replaceAll("(\\r\\n|\\n)", " "), state.extendedFilters.couplesTotalMin, state.extendedFilters.couplesTotalMax);
                if (state.extendedFilters.couplesTotalInclude) {
                    summary_PB.firstValueText = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.labelQA = banter;
                    summary_PB.altFlag = true;
                }
            }
            if (state.extendedFilters.couplesDelayEnabled) {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdUpperZ0).toLowerCase().replaceAll("(\\r\\n|\\n)", " "), state.extendedFilters.couplesDelayMin, state.extendedFilters.couplesDelayMax);
                if (state.extendedFilters.couplesDelayInclude) {
                    summary_PB.labelYB = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.fourthValueText = banter;
                    summary_PB.altFlag = true;
                }
            }
            // The multiples text starts with a space that bindResultsView trims before joining.
            if (state.extendedFilters.couplesMultiplesEnabled)
                summary_PB.fifthValueText = " <b>" + context.getString(ResourceIds2.resIdUpperC5).toLowerCase() + " " + context.getString(ResourceIds2.resIdUpperT2).toLowerCase().replaceAll("(\\r\\n|\\n)", " ") + "</b>: <font color=blue><big>" + String.valueOf(state.extendedFilters.couplesMultiplesMax) + "</big></font>";
            // Couples and triplets rows use the section outline, unlike the sum rows.
            setOutlineBackground(context, view, ViewIds.pairOneOutline, true, mask, true);
        } else setOutlineBackground(context, view, ViewIds.pairOneOutline, false, mask, true);
        if (state.extendedFilters.tripletsEnabled && (state.extendedFilters.tripletsTotalEnabled || state.extendedFilters.tripletsDelayEnabled || state.extendedFilters.tripletsMultiplesEnabled)) {
            if (state.extendedFilters.tripletsTotalEnabled) {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdLowerZ2).toLowerCase().replaceAll("(\\r\\n|\\n)", " "), state.extendedFilters.tripletsTotalMin, state.extendedFilters.tripletsTotalMax);
                if (state.extendedFilters.tripletsTotalInclude) {
                    summary_PB.doubleSummary = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.doubleNote = banter;
                    summary_PB.altFlag = true;
                }
            }
            if (state.extendedFilters.tripletsDelayEnabled) {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdUpperZ0).toLowerCase().replaceAll("(\\r\\n|\\n)", " "), state.extendedFilters.tripletsDelayMin, state.extendedFilters.tripletsDelayMax);
                if (state.extendedFilters.tripletsDelayInclude) {
                    summary_PB.eighthValueText = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.labelRB = banter;
                    summary_PB.altFlag = true;
                }
            }
            if (state.extendedFilters.tripletsMultiplesEnabled)
                summary_PB.labelZC = " <b>" + context.getString(ResourceIds2.resIdUpperC5).toLowerCase() + " " + context.getString(ResourceIds2.resIdUpperT2).toLowerCase().replaceAll("(\\r\\n|\\n)", " ") + "</b>: <font color=blue><big>" + String.valueOf(state.extendedFilters.tripletsMultiplesMax) + "</big></font>";
            setOutlineBackground(context, view, ViewIds.pairTwoOutline, true, mask, true);
        } else setOutlineBackground(context, view, ViewIds.pairTwoOutline, false, mask, true);

        // The bold heading is added once, after every sum has appended its line, so it appears
        // only when at least one last-appear line exists. buildSummaryText runs earlier in
        // bindResultsView and may already have put its own heading into detailsFirst.
        if (summary_PB.detailsFirst.length() > 0)
            summary_PB.detailsFirst = "<b>" + context.getString(ResourceIds2.resIdUpperC4).toLowerCase() + "</b><br>" + summary_PB.detailsFirst;
        return summary_PB;
    }

    /**
     * Sets the subtitle, not the title, exactly as setActionSubtitle does.
     */
    public static void setActionTitle(ActionBar actionBar, SpannableString spannableString) {
        actionBar.setSubtitle(spannableString);
    }

    /**
     * Adds the level filter: up to five labelled limits in the tri-state format, and a '> n' count
     * line. levelLimits must hold between one and five entries, one per label, for the label
     * lookup and substring(2).
     */
    private static SummaryText buildGroupSummary(Context ctx, View actionBarView, SettingsState state, boolean mask, SummaryText summary){

        if (state.extendedCriteria.levelFilterEnabled && (state.extendedCriteria.levelLimitsEnabled || state.extendedCriteria.levelTotalEnabled)) {
            if (state.extendedCriteria.levelLimitsEnabled) {
                String iStr;
                String[] rangeLabels = { ctx.getString(ResourceIds2.resIdLowerT4),
                                         ctx.getString(ResourceIds2.resIdLowerU4),
                                         ctx.getString(ResourceIds2.resIdLowerV4),
                                         ctx.getString(ResourceIds2.resIdLowerW4),
                                         ctx.getString(ResourceIds2.resIdLowerX4) };

                iStr = "";
                Boolean limitsMode = state.extendedCriteria.levelLimitsMode;

                for (int i = 0; i < state.extendedCriteria.levelLimits.length; i++) {
                    String joinText;
                    if (limitsMode == null) {
                        joinText = "&lt;= " + state.extendedCriteria.levelLimits[i];
                    } else if (limitsMode) {
                        joinText = (state.extendedCriteria.levelLimits[i] == 0) ? "= 0" : ">= " + state.extendedCriteria.levelLimits[i];
                    } else {
                        joinText = (state.extendedCriteria.levelLimits[i] == 0) ? "> 0" : "= " + state.extendedCriteria.levelLimits[i];
                    }
                    iStr = iStr + ", <b>" + rangeLabels[i] + "</b> <font color=blue>" + joinText + "</font>";
                }
                summary.bodyHtml = summary.bodyHtml + ( (summary.bodyHtml.length() > 0) ? "<br><br>" : "") + "<big>" +
                    ctx.getString(ResourceIds2.resIdLowerS4) + "</big><br>" + iStr.substring(2);
            }
            if (state.extendedCriteria.levelTotalEnabled)
                summary.countSummary = summary.countSummary + ((summary.countSummary.length() > 0) ? "<br>" : "") +
                    ctx.getString(ResourceIds2.resIdLowerS4) + " > <font color=blue>" + String.valueOf(state.extendedCriteria.levelTotalValue) +
                    "</font> <small>" + ctx.getString(ResourceIds2.resIdLowerX5) + "</small>";
            setOutlineBackground(ctx, actionBarView, ViewIds.levelOutline, true, mask, true);
        } else setOutlineBackground(ctx, actionBarView, ViewIds.levelOutline, false, mask, true);
        return summary;
    }

    /**
     * Both setters call setSubtitle. The overload is picked at compile time from the declared
     * parameter type; Spanned here and SpannableString above both resolve to
     * setSubtitle(CharSequence).
     */
    public static void setActionSubtitle(ActionBar actionBar, Spanned spanned) {
        actionBar.setSubtitle(spanned);
    }

    /**
     * Reads the horizontal group filter: enable and limits checkboxes, tri-state mode, one value
     * per vertical bar, and the minimum-delay option with its bar maximum.
     */
    static SettingsState readFilterState(SettingsViewHolder v, SettingsState state) {
        state.extendedFilters.horizEnabled = v.checkBoxP1.isChecked();
        state.extendedFilters.horizLimits = v.checkBoxP2.isChecked();
        // The default button gives null, the 'on' button true, and any other button false.
        // getCheckedRadioButtonId returns -1 when nothing is checked, which also reads as false.
        state.extendedFilters.horizRelative = (v.radioGroupP1.getCheckedRadioButtonId() == ViewIds.sliderModeDefaultButton) ? null : Boolean.valueOf(v.radioGroupP1.getCheckedRadioButtonId() == ViewIds.sliderModeOnButton);
        // horizValues must be at least as long as verticalSeekBarsP1, or the copy throws
        // ArrayIndexOutOfBoundsException.
        for (int index = 0; index < v.verticalSeekBarsP1.length; index++) state.extendedFilters.horizValues[index] = v.verticalSeekBarsP1[index].getProgress();
        state.extendedFilters.horizMinDelayEnabled = v.checkBoxP3.isChecked();
        state.extendedFilters.horizMinDelay = v.rangeSeekBarP1.getSelectedMaxValue().intValue();
        return state;
    }

    /**
     * Reads the three overall-summary rows. Each include flag is true only when that row's include
     * button is checked, so a row with nothing checked reads as exclude.
     */
    static SettingsState copyFormToSettingsC(SettingsViewHolder views, SettingsState state) {
        state.extendedFilters.overallSumEnabled = views.checkBoxV1.isChecked();
        state.extendedFilters.overallSumMin = views.rangeSeekBarV1.getSelectedMinValue();
        state.extendedFilters.overallSumMax = views.rangeSeekBarV1.getSelectedMaxValue();
        state.extendedFilters.overallSumInclude = views.radioGroupV1.getCheckedRadioButtonId() == ViewIds.radioButtonV1;
        state.extendedFilters.overallDelayEnabled = views.checkBoxV2.isChecked();
        state.extendedFilters.overallDelayMin = views.rangeSeekBarV2.getSelectedMinValue();
        state.extendedFilters.overallDelayMax = views.rangeSeekBarV2.getSelectedMaxValue();
        state.extendedFilters.overallDelayInclude = views.radioGroupV2.getCheckedRadioButtonId() == ViewIds.radioButtonV2;
        state.extendedFilters.overallTotalEnabled = views.checkBoxV3.isChecked();
        state.extendedFilters.overallTotalMin = views.rangeSeekBarV3.getSelectedMinValue();
        state.extendedFilters.overallTotalMax = views.rangeSeekBarV3.getSelectedMaxValue();
        state.extendedFilters.overallTotalInclude = views.radioGroupV3.getCheckedRadioButtonId() == ViewIds.radioButtonV3;
        return state;
    }

    // Empty counts are read from the database before the summary row is updated.
    public static void refreshUserColumnCounts(Context context, DrawGame appState, String databaseName, 
            ArrayList<ResultRow> adapterItems, ListView summaryListView, 
            String usrCols, String nextcolsum) {
        // The database is queried only when both counts are empty strings; callers that already
        // know the counts pass them in and only the list row is refreshed. A caller passing just
        // one empty string gets no query and shows the empty string.
        if (usrCols.equals("") && nextcolsum.equals("")) {
            SQLiteDatabase database = context.openOrCreateDatabase(databaseName, appState.drawSettings.databaseMode, null);
            // The first column sums the distinct columns of every user draw. The second counts
            // only those of the draw after the newest stored one, max(draw_id)+1. ifnull turns an
            // empty table into 0. With user draws 120 and 121 holding 3 and 2 columns and newest
            // stored draw 120, the results are 5 and 2.
            Cursor cursor = database.rawQuery("select "
                    + "(select ifnull(sum(b.colcount),0) usercolumnscount from "
                    + " (select user_draw_id usrdrawid, count(distinct a.user_draw_column) colcount "
                    + "from userarchivenumbers a group by user_draw_id) b) usercolumnscount "
                    + ",(select ifnull(sum(b.colcount),0) usercolumnscount from "
                    + " (select user_draw_id usrdrawid, count(distinct a.user_draw_column) colcount "
                    + "from userarchivenumbers a where user_draw_id =(select max(draw_id)+1 from drawsnumbers) group by user_draw_id) b) nextDrawcolCount", null);
            cursor.moveToFirst();
            // The counts stay strings because they are stored straight into the list row.
            nextcolsum = cursor.getString(cursor.getColumnIndex("nextDrawcolCount"));
            usrCols = cursor.getString(cursor.getColumnIndex("usercolumnscount"));
            cursor.close();
            database.close();
        }
        // Row 2 is the one readListItems creates with two '0' counts; the next-draw count goes in
        // the first value and the total in the second.
        adapterItems.get(2).setSecondValue(usrCols);
        adapterItems.get(2).setFirstValue(nextcolsum);
        ((ResultRowAdapter) summaryListView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Reads the prime rows: the minimum-delay bar's selected maximum and the items range with its
     * include button.
     */
    static SettingsState applyRangeFilters(SettingsViewHolder views, SettingsState state) {
        state.extendedFilters.primeCountEnabled = views.checkBoxR1.isChecked();
        state.extendedFilters.primeCountMinDelayEnabled = views.checkBoxR2.isChecked();
        state.extendedFilters.primeCountMinDelay = views.rangeSeekBarR1.getSelectedMaxValue();
        state.extendedFilters.primeItemsEnabled = views.checkBoxW1.isChecked();
        state.extendedFilters.primeItemsInclude = views.radioGroupW1.getCheckedRadioButtonId() == ViewIds.radioButtonW1;
        state.extendedFilters.primeItemsMin = views.rangeSeekBarW1.getSelectedMinValue();
        state.extendedFilters.primeItemsMax = views.rangeSeekBarW1.getSelectedMaxValue();
        return state;
    }

    /**
     * Copies values in order into a new JSON array; values must be non-null, even when empty.
     */
    private static JSONArray toJsonArray(int[] values) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < values.length; i++) {
            array.put(values[i]);
        }
        return array;
    }

    static SettingsState applySeekBarSettings(SettingsViewHolder views, SettingsState state) {
        state.extendedFilters.quintsEnabled = views.checkBoxX1.isChecked();
        state.extendedFilters.quintsLimits = views.checkBoxX2.isChecked();
        // quintsRelative is null when the "any" button is checked. Otherwise it is true only for the
        // "yes" button, so any other choice, including none, gives false.
        state.extendedFilters.quintsRelative = views.radioGroupX1.getCheckedRadioButtonId() == ViewIds.radioButtonX1Any ? null : views.radioGroupX1.getCheckedRadioButtonId() == ViewIds.radioButtonX1Yes;
        // quintsValues must be at least as long as verticalSeekBarsX1.
        for (int i = 0; i < views.verticalSeekBarsX1.length; i++) {
            state.extendedFilters.quintsValues[i] = views.verticalSeekBarsX1[i].getProgress();
        }
        state.extendedFilters.quintsMinDelayEnabled = views.checkBoxX3.isChecked();
        // Each one-sided bar contributes only its selected maximum; the count bar contributes both
        // ends.
        state.extendedFilters.quintsMinDelay = views.rangeSeekBarX1.getSelectedMaxValue();
        state.extendedFilters.quintsMaxAppearEnabled = views.checkBoxX4.isChecked();
        state.extendedFilters.quintsMaxAppear = views.rangeSeekBarX2.getSelectedMaxValue();
        state.extendedFilters.quintsCountEnabled = views.checkBoxX5.isChecked();
        state.extendedFilters.quintsCountInclude = views.radioGroupX2.getCheckedRadioButtonId() == ViewIds.radioButtonX2;
        state.extendedFilters.quintsCountMin = views.rangeSeekBarX3.getSelectedMinValue();
        state.extendedFilters.quintsCountMax = views.rangeSeekBarX3.getSelectedMaxValue();
        return state;
    }

    // Returns {minValue, maxValue} for the given statistic over segmentCount numbers.
    private static int[] queryMinMaxValues(DrawGame state, int segment, int segmentCount, SQLiteDatabase database) {
        // segment selects the statistic, and each case builds one SQL statement with columns
        // minValue and maxValue, read from its first row. segment must be 0 to 11, since the
        // switch has no other case.
        String sectionName = "";
        switch (segment) {
            case 0:
                // Case 0: the three cross-joined sets add up to every number from 1 to 64 exactly
                // once (1 to 4, plus 0, 4, 8 or 12, plus 0, 16, 32 or 48). Of those up to
                // upperBound, the smallest segmentCount give the minimum and the largest the
                // maximum. With upperBound 49 and 6 numbers, that is 1+..+6 = 21 and 44+..+49 =
                // 279.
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
                // Case 1: the minimum is fixed at 0. The maximum adds, over the segmentCount
                // numbers whose last appearance is oldest, the draws from that appearance to the
                // newest draw.
                sectionName = "select 0 minValue, sum(aa.maxDrawID - aa.lastDrawId) maxValue "
                        + " from (select "
                        + "(select max(draw_id) from drawsnumbers) maxDrawID, "
                        + "max(a.draw_id) lastDrawId, a.draw_number from drawsnumbers a "
                        + "group by a.draw_number order by lastDrawId asc "
                        + "limit " + String.valueOf(segmentCount) + ") aa";
                break;
            case 2:
                // Case 2: sums of the appearance counts of the segmentCount least frequent and
                // most frequent numbers.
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
                // Integer division. With upperBound 49 and 6 picks the step is 49 / 5 = 9, so the
                // values are 1, 10, 19, 28, 37 and then 49. startIndex must be at least 2, or the
                // division is by zero.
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
                for (int j = 0; j < state.drawSettings.startIndex - 1; ++j) {
                    // Each minimum term is (j+1-(j+2))*-1 = 1, so the minimum is startIndex-1,
                    // five for six picks. The maximum terms telescope to the last value minus the
                    // first, 49 - 1 = 48. SQLite only evaluates these literal sums.
                    sectionName = sectionName + "+((" + String.valueOf(j + 1 - (j + 2)) + ")*-1)";
                    maxSum = maxSum + "+((" + String.valueOf(values[j] - values[j + 1]) + ")*-1)";
                }
                // substring(1) drops the '+' in front of the first term.
                sectionName = "select " + sectionName.substring(1) + " minValue, " + maxSum.substring(1) + " maxValue;";
                break;
            case 4:
                // Cases 4, 5, 10 and 11 return fixed bounds and ignore segmentCount.
                sectionName = "select 100 minValue, 300 maxValue;";
                break;
            case 5:
                sectionName = "select 500 minValue, 2500 maxValue;";
                break;
            case 6:
                // Cases 6 to 9 take the extremes of statSum over a QueryBuilder delta query, whose
                // first argument is the case number minus 6.
                sectionName = "select min(statSum) minValue, max(statSum) maxValue from("
                        + new QueryBuilder("", state).deltaQuery(0, null, null, true, null) + ")";
                break;
            case 7:
                sectionName = "select min(statSum) minValue, max(statSum) maxValue from("
                        + new QueryBuilder("", state).deltaQuery(1, null, null, true, null) + ")";
                break;
            case 8:
                sectionName = "select min(statSum) minValue, max(statSum) maxValue from("
                        + new QueryBuilder("", state).deltaQuery(2, null, null, true, null) + ")";
                break;
            case 9:
                sectionName = "select min(statSum) minValue, max(statSum) maxValue from("
                        + new QueryBuilder("", state).deltaQuery(3, null, null, true, null) + ")";
                break;
            case 10:
                sectionName = "select 5 minValue, 50 maxValue;";
                break;
            case 11:
                sectionName = "select 1000 minValue, 13100 maxValue;";
        }
        // Every case selects only aggregates or literals with no grouping, so each query yields
        // exactly one row for moveToFirst.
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
        // radioButtonG1 and radioButtonG3 checked read as relative, and resetControls checks
        // exactly those, so a freshly reset panel reads as relative.
        state.basicFilters.smallBigEnabled = views.checkBoxG1.isChecked();
        state.basicFilters.smallBigMinCount = views.seekBarG1.getProgress();
        state.basicFilters.smallBigRelative = views.radioButtonG1.isChecked();
        state.basicFilters.smallBigRejected = views.checkBoxG2.isChecked();
        state.basicFilters.smallBigIntermediates = views.checkBoxG3.isChecked();
        state.basicFilters.oddEvenEnabled = views.checkBoxG4.isChecked();
        state.basicFilters.oddEvenMinCount = views.seekBarG2.getProgress();
        state.basicFilters.oddEvenRelative = views.radioButtonG3.isChecked();
        state.basicFilters.oddEvenRejected = views.checkBoxG5.isChecked();
        state.basicFilters.oddEvenIntermediates = views.checkBoxG6.isChecked();
        return state;
    }

    // Counts the remaining 30-unit blocks of the rewarded time limit; clears an expired limit.
    public static int getRemainingAdMinutes(Context context, String str) {
        int remaining = 0;
        // A null str reads the stored limit; a non-null str is measured as given and only written
        // back when it has expired.
        if (str == null) {
            str = AppUtils.getAuthPreferences(context).getString("rewardedVideoAdsTimeLimit", "");
        }
        // The difference runs from now to the stored limit as DateUtil computes it; below 1 the
        // limit has passed, so it is cleared and 0 is returned.
        int remainingSeconds = DateUtil.getTimeDifference(DateUtil.getCurrentTime(true, false), str);
        if (remainingSeconds < 1) {
            str = "";
            AppUtils.getAuthPreferences(context).edit().putString("rewardedVideoAdsTimeLimit", str).apply();
        } else {
            // Rounded up, so any started block counts: 31 gives 2, 60 gives 2 and 61 gives 3.
            remaining = (int) Math.ceil((double) remainingSeconds / (double) 30);
        }
        return remaining;
    }

    static SettingsState applyExtraSettings(SettingsViewHolder views, SettingsState state) {
        // Reads the digit-group summary options; only the delay option has a value bar.
        state.extendedFilters.groupDelayEnabled = views.checkBoxH1.isChecked();
        state.extendedFilters.groupDelayValue = views.rangeSeekBarH1.getSelectedMaxValue();
        state.extendedFilters.groupSumPrevEnabled = views.checkBoxH2.isChecked();
        state.extendedFilters.groupDelayPrevEnabled = views.checkBoxH3.isChecked();
        state.extendedFilters.groupTotalPrevEnabled = views.checkBoxH4.isChecked();
        state.extendedFilters.groupDiffPrevEnabled = views.checkBoxH5.isChecked();
        return state;
    }

    /**
     * Returns baseCount plus the remaining blocks of the rewarded time limit, capped at 4.
     * Consuming a reward moves the stored limit 30 later, counted from the stored value or from
     * now when none is stored, and counts one more block at once. With baseCount 1 and 2 blocks
     * left, consuming gives 1 + 3 = 4; with baseCount 3 the 6 is capped to 4.
     */
    public static int getAvailableRewards(Context context, int baseCount, boolean bConsumeOneReward) {
        String str = AppUtils.getAuthPreferences(context).getString("rewardedVideoAdsTimeLimit", "");
        // An empty stored limit skips the time calculation and counts no blocks.
        int remaining = str.length() > 0 ? getRemainingAdMinutes(context, str) : 0;
        if (bConsumeOneReward) {
            if (str.length() <= 0) {
                str = DateUtil.getCurrentTime(true, false);
            }
            AppUtils.getAuthPreferences(context).edit().putString("rewardedVideoAdsTimeLimit", DateUtil.addTime(str, 30)).apply();
            remaining++;
        }
        int total = baseCount + remaining;
        if (total > 4) {
            total = 4;
        }
        return total;
    }

    static SettingsState applyToggleSettings(SettingsViewHolder views, SettingsState state) {
        state.extendedFilters.totalAllocEnabled = views.checkBoxI1.isChecked();
        state.extendedFilters.totalAllocLimits = views.checkBoxI2.isChecked();
        // Same three-way rule as quintsRelative: null for "any", true for "yes", false otherwise.
        state.extendedFilters.totalAllocRelative = views.radioGroupI1.getCheckedRadioButtonId() == ViewIds.radioButtonI1Any ? null : views.radioGroupI1.getCheckedRadioButtonId() == ViewIds.radioButtonI1Yes;
        // totalAllocValues must be at least as long as verticalSeekBarsI1.
        for (int i = 0; i < views.verticalSeekBarsI1.length; i++) {
            state.extendedFilters.totalAllocValues[i] = views.verticalSeekBarsI1[i].getProgress();
        }
        state.extendedFilters.totalAllocLastAppear = views.checkBoxI3.isChecked();
        state.extendedFilters.totalAllocLastAppearDelay = views.rangeSeekBarI1.getSelectedMaxValue();
        return state;
    }

    static SettingsState applyGroupSettings(SettingsViewHolder views, SettingsState state) {
        // Reads the totals-sum rows; the range and deviation include flags are each tied to their
        // own include button.
        state.extendedFilters.totalSumEnabled = views.checkBoxJ8.isChecked();
        state.extendedFilters.totalSumLimits = views.checkBoxJ9.isChecked();
        state.extendedFilters.totalSumInclude = views.radioGroupJ1.getCheckedRadioButtonId() == ViewIds.radioButtonJ1;
        state.extendedFilters.minTotalSum = views.rangeSeekBarJ6.getSelectedMinValue();
        state.extendedFilters.maxTotalSum = views.rangeSeekBarJ6.getSelectedMaxValue();
        state.extendedFilters.totalSumDevLimits = views.checkBoxJ1.isChecked();
        state.extendedFilters.totalSumDevInclude = views.radioGroupJ2.getCheckedRadioButtonId() == ViewIds.radioButtonJ2;
        state.extendedFilters.minTotalSumDev = views.rangeSeekBarJ1.getSelectedMinValue();
        state.extendedFilters.maxTotalSumDev = views.rangeSeekBarJ1.getSelectedMaxValue();
        state.extendedFilters.totalSumLastAppear = views.checkBoxJ2.isChecked();
        state.extendedFilters.totalSumLastAppearDelay = views.rangeSeekBarJ2.getSelectedMaxValue();
        state.extendedFilters.totalSumAppearCount = views.checkBoxJ3.isChecked();
        state.extendedFilters.totalSumAppearValue = views.rangeSeekBarJ3.getSelectedMaxValue();
        return state;
    }

    /**
     * Adds a TextView with HTML text to layout. fontSize, when given, is passed as
     * setLineSpacing's multiplier with no extra spacing. padding is applied as margins in left,
     * top, right, bottom order and must have four entries.
     */
    private static void addHtmlTextView(Context context, LinearLayout layout, String content, Float fontSize, int[] padding) {
        TextView textView = new TextView(context);
        textView.setText(Html.fromHtml(content));
        if (fontSize != null) {
            textView.setLineSpacing(0, fontSize);
        }
        layout.addView(textView);
        // Margins are set after addView because the LinearLayout gives the view its LayoutParams
        // only when it is added; before that getLayoutParams returns null.
        if (padding != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.setMargins(padding[0], padding[1], padding[2], padding[3]);
            textView.setLayoutParams(params);
        }
    }

    static SettingsState applyPairSettings(SettingsViewHolder views, SettingsState state) {
        // Reads the triplets rows. The multiples maximum comes from rangeSeekBarB4, the bar
        // restoreRangeFromState bounds by absoluteMaxP.
        state.extendedFilters.tripletsEnabled = views.checkBoxB3.isChecked();
        state.extendedFilters.tripletsTotalEnabled = views.checkBoxK1.isChecked();
        state.extendedFilters.tripletsTotalInclude = views.radioGroupK1.getCheckedRadioButtonId() == ViewIds.radioButtonK1;
        state.extendedFilters.tripletsTotalMin = views.rangeSeekBarK1.getSelectedMinValue();
        state.extendedFilters.tripletsTotalMax = views.rangeSeekBarK1.getSelectedMaxValue();
        state.extendedFilters.tripletsDelayEnabled = views.checkBoxK2.isChecked();
        state.extendedFilters.tripletsDelayInclude = views.radioGroupK2.getCheckedRadioButtonId() == ViewIds.radioButtonK2;
        state.extendedFilters.tripletsDelayMin = views.rangeSeekBarK2.getSelectedMinValue();
        state.extendedFilters.tripletsDelayMax = views.rangeSeekBarK2.getSelectedMaxValue();
        state.extendedFilters.tripletsMultiplesEnabled = views.checkBoxK3.isChecked();
        state.extendedFilters.tripletsMultiplesMax = views.rangeSeekBarB4.getSelectedMaxValue();
        return state;
    }

    /**
     * Reacts to a pushed JSON payload. An isDraw payload refreshes the statistics or the draws
     * view, whichever is present, when the statistics preference is on (default true). It also
     * refreshes the user column counts whenever adapterItems is given. An isMessage payload toasts
     * its title, and a payload that does not parse toasts errorMessage when that is non-empty.
     */
    public static void handleBroadcastPayload(Context context, String databaseName, DrawGame settings, View view, 
            PurchaseScreenCallbacks purchaseCallbacks, ArrayList<ResultRow> adapterItems, 
            ListView summaryListView, String payload, String errorMessage) {
        JSONObject jsonObject = null;
        try {
            // A parse failure is only logged; jsonObject stays null and the errorMessage branch
            // handles it.
            jsonObject = new JSONObject(payload);
        } catch (JSONException e) {
            AppUtils.logDebug("broadcastReceiverHandler", e.toString());
        }
        if (jsonObject != null) {
            // optBoolean gives false for a missing or non-boolean flag, so a payload with neither
            // flag does nothing.
            if (jsonObject.optBoolean("isDraw")) {
                if (AppUtils.getAuthPreferences(context).getBoolean("usrChooseStats", true)) {
                    // The statistics container is checked first and wins when both containers
                    // exist.
                    if (view.findViewById(ViewIds.statsContainer) != null && purchaseCallbacks != null) {
                        // The statistics refresh waits 2100 through pauseAndLog first, blocking
                        // the calling thread during the pause.
                        AppUtils.pauseAndLog(2100, "gcm BroadcastReceiver", "GCM error: ");
                        ListUtils.refreshStatistics(context, settings, databaseName, view, purchaseCallbacks, true);
                    } else if (view.findViewById(ViewIds.drawsContainer) != null) {
                        // The draws reload runs on the thread pool executor, so it is not queued
                        // behind other tasks on AsyncTask's serial executor.
                        int[] itemRange = DrawListHelper.getItemRange(view);
                        new DrawListHelper.LoadDrawsTask(context, 
                                settings, databaseName, false, view, null, UiUtils.getLayoutConfig(context))
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new int[][]{itemRange});
                    }
                }
                if (adapterItems != null) {
                    // Two empty strings make refreshUserColumnCounts query the database itself.
                    refreshUserColumnCounts(context, settings, databaseName, adapterItems, summaryListView, "", "");
                }
            } else if (jsonObject.optBoolean("isMessage")) {
                Toast.makeText(context, jsonObject.optString("messageTitle"), Toast.LENGTH_LONG).show();
            }
        } else if (errorMessage != null && errorMessage.length() > 0) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads every control into out and returns the same object. out must already hold arrays at
     * least as long as the vertical bar groups it is filled from. With includeDisplayLimits, each
     * bar's absolute bounds are also copied into maxValues and display;
     * extendedStatsCriteriaToJson writes those only when asked for limits.
     */
    public static SettingsState collectAllSettings(SettingsViewHolder views, SettingsState out, boolean includeDisplayLimits) {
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
        copyBasicFormToSettings(views, out);
        applyRangeFilters(views, out);
        readFilterState(views, out);
        applyPairSettings(views, out);
        // The consecutive, common-number and joker fields have no reader method and are copied
        // inline, matching what applyFiltersToViews writes back.
        out.basicFilters.consecutiveEnabled = views.checkBoxA1.isChecked();
        out.basicFilters.consecutiveGroupEnabled = views.checkBoxA2.isChecked();
        out.basicFilters.consecutiveSelected = views.rangeSeekBarA1.getSelectedMaxValue();
        out.basicFilters.consecutiveGroupSelected = views.rangeSeekBarA2.getSelectedMaxValue();
        out.extendedFilters.commonEnabled = views.checkBoxA3.isChecked();
        out.extendedFilters.commonCountEnabled = views.checkBoxA4.isChecked();
        out.extendedFilters.commonCountValue = views.rangeSeekBarA3.getSelectedMaxValue();
        out.extendedFilters.commonDelayEnabled = views.checkBoxA5.isChecked();
        out.extendedFilters.commonDelayValue = views.rangeSeekBarA4.getSelectedMaxValue();
        applyExtraSettings(views, out);
        copyFormToSettingsC(views, out);
        out.basicFilters.smallBigJoker = views.checkBoxF5.isChecked();
        out.basicFilters.oddEvenJoker = views.checkBoxF4.isChecked();
        out.basicFilters.smallJokersSelected = views.seekBarF2.getProgress();
        out.basicFilters.smallBigJokerRelative = views.radioGroupF2.getCheckedRadioButtonId() == ViewIds.radioButtonF2;
        out.basicFilters.oddJokersSelected = views.seekBarF1.getProgress();
        out.basicFilters.oddEvenJokerRelative = views.radioGroupF3.getCheckedRadioButtonId() == ViewIds.radioButtonF3;

        if (includeDisplayLimits) {
            out.display.baseParams = out.baseParams;
            // These come from the bars' absolute limits, not their selections, so they record the
            // bounds the panel was set up with.
            out.maxValues.smallBigMax = views.seekBarG1.getMax();
            out.maxValues.oddEvenMax = views.seekBarG2.getMax();
            out.maxValues.numbersSumMin = views.rangeSeekBarD2.getAbsoluteMinValue();
            out.maxValues.numbersSumMax = views.rangeSeekBarD2.getAbsoluteMaxValue();
            out.maxValues.numbersSumDevMin = views.rangeSeekBarD3.getAbsoluteMinValue();
            out.maxValues.numbersSumDevMax = views.rangeSeekBarD3.getAbsoluteMaxValue();
            out.maxValues.numbersSumLastAppearMax = views.rangeSeekBarD4.getAbsoluteMaxValue();
            out.maxValues.delaysSumMin = views.rangeSeekBarD5.getAbsoluteMinValue();
            out.maxValues.delaysSumMax = views.rangeSeekBarD5.getAbsoluteMaxValue();
            out.maxValues.delaysSumDevMin = views.rangeSeekBarD6.getAbsoluteMinValue();
            out.maxValues.delaysSumDevMax = views.rangeSeekBarD6.getAbsoluteMaxValue();
            out.maxValues.delaysSumLastAppearMax = views.rangeSeekBarD7.getAbsoluteMaxValue();
            out.maxValues.totalsSumMin = views.rangeSeekBarJ6.getAbsoluteMinValue();
            out.maxValues.totalsSumMax = views.rangeSeekBarJ6.getAbsoluteMaxValue();
            out.maxValues.totalsSumLastAppearMax = views.rangeSeekBarJ2.getAbsoluteMaxValue();
            out.maxValues.totalsAppearCountMax = views.rangeSeekBarJ3.getAbsoluteMaxValue();
            out.maxValues.totalsSumDevMin = views.rangeSeekBarJ1.getAbsoluteMinValue();
            out.maxValues.totalsSumDevMax = views.rangeSeekBarJ1.getAbsoluteMaxValue();
            out.maxValues.diffSumMin = views.rangeSeekBarJ4.getAbsoluteMinValue();
            out.maxValues.diffSumMax = views.rangeSeekBarJ4.getAbsoluteMaxValue();
            out.maxValues.diffSumLastAppearMax = views.rangeSeekBarE1.getAbsoluteMaxValue();
            out.maxValues.diffSumDevMin = views.rangeSeekBarJ5.getAbsoluteMinValue();
            out.maxValues.diffSumDevMax = views.rangeSeekBarJ5.getAbsoluteMaxValue();
            out.maxValues.diffsAllocMinDelayMax = views.rangeSeekBarE2.getAbsoluteMaxValue();
            out.maxValues.diffsAllocMaxAppearMax = views.rangeSeekBarE3.getAbsoluteMaxValue();
            out.maxValues.quintsMinDelayMax = views.rangeSeekBarX1.getAbsoluteMaxValue();
            out.maxValues.quintsMaxAppearMax = views.rangeSeekBarX2.getAbsoluteMaxValue();
            out.maxValues.quintsCountMin = views.rangeSeekBarX3.getAbsoluteMinValue();
            out.maxValues.quintsCountMax = views.rangeSeekBarX3.getAbsoluteMaxValue();
            out.display.maxRangeM = views.rangeSeekBarP1.getAbsoluteMaxValue();
            out.display.maxRangeN = views.rangeSeekBarR3.getAbsoluteMaxValue();
            out.display.maxRangeO = views.rangeSeekBarQ1.getAbsoluteMaxValue();
            out.maxValues.digitsLastAppearMax = views.rangeSeekBarF1.getAbsoluteMaxValue();
            out.maxValues.digitsCountMin = views.rangeSeekBarR2.getAbsoluteMinValue();
            out.maxValues.digitsCountMax = views.rangeSeekBarR2.getAbsoluteMaxValue();
            out.maxValues.endDigitsLastAppearMax = views.rangeSeekBarL1.getAbsoluteMaxValue();
            out.maxValues.endDigitsCountMin = views.rangeSeekBarL2.getAbsoluteMinValue();
            out.maxValues.endDigitsCountMax = views.rangeSeekBarL2.getAbsoluteMaxValue();
            out.maxValues.oddEvenAllocLastAppearMax = views.rangeSeekBarD1.getAbsoluteMaxValue();
            out.maxValues.summariesDigitsDelayAppear = views.rangeSeekBarH1.getAbsoluteMaxValue();
            out.maxValues.overallSumMinMax = new int[]{views.rangeSeekBarV1.getAbsoluteMinValue(), views.rangeSeekBarV1.getAbsoluteMaxValue()};
            out.maxValues.overallDelayMinMax = new int[]{views.rangeSeekBarV2.getAbsoluteMinValue(), views.rangeSeekBarV2.getAbsoluteMaxValue()};
            out.maxValues.overallTotalMinMax = new int[]{views.rangeSeekBarV3.getAbsoluteMinValue(), views.rangeSeekBarV3.getAbsoluteMaxValue()};
            // decadesCountMax, delayAllocCountMax and totalAllocCountMax must be at least as long as
            // their bar arrays.
            for (int i = 0; i < views.verticalSeekBarsG1.length; i++) {
                out.maxValues.decadesCountMax[i] = views.verticalSeekBarsG1[i].getMax();
            }
            out.maxValues.decadesAllocLastAppearMax = views.rangeSeekBarG1.getAbsoluteMaxValue();
            for (int i = 0; i < views.verticalSeekBarsC1.length; i++) {
                out.maxValues.delayAllocCountMax[i] = views.verticalSeekBarsC1[i].getMax();
            }
            out.maxValues.delayAllocLastAppearMax = views.rangeSeekBarC1.getAbsoluteMaxValue();
            for (int i = 0; i < views.verticalSeekBarsI1.length; i++) {
                out.maxValues.totalAllocCountMax[i] = views.verticalSeekBarsI1[i].getMax();
            }
            out.maxValues.totalAllocLastAppearMax = views.rangeSeekBarI1.getAbsoluteMaxValue();
        }
        return out;
    }

    /**
     * Copies the sound page's group filter (the C buckets) into state and returns the same
     * object. The tri-state choice gives null for its first button, true for the third and
     * false otherwise, and squaresValues must be at least as long as verticalSeekBarsQ1.
     */
    static SettingsState readPanelE(SettingsViewHolder views, SettingsState state) {
        state.extendedFilters.squaresEnabled = views.checkBoxQ1.isChecked();
        state.extendedFilters.squaresLimits = views.checkBoxQ2.isChecked();
        state.extendedFilters.squaresRelative = views.radioGroupQ1.getCheckedRadioButtonId() == R.id.radioButton1Q ? null : views.radioGroupQ1.getCheckedRadioButtonId() == R.id.radioButton3Q;
        for (int i = 0; i < views.verticalSeekBarsQ1.length; i++) {
            state.extendedFilters.squaresValues[i] = views.verticalSeekBarsQ1[i].getProgress();
        }
        state.extendedFilters.squaresMinDelayEnabled = views.checkBoxQ3.isChecked();
        state.extendedFilters.squaresMinDelay = views.rangeSeekBarQ1.getSelectedMaxValue();
        return state;
    }

    /**
     * Same as readPanelE for the vibrate page's group filter (the B buckets).
     */
    static SettingsState readPanelF(SettingsViewHolder views, SettingsState state) {
        state.extendedFilters.vertEnabled = views.checkBoxR4.isChecked();
        state.extendedFilters.vertLimits = views.checkBoxR5.isChecked();
        state.extendedFilters.vertRelative = views.radioGroupR1.getCheckedRadioButtonId() == R.id.radioButton3R ? null : views.radioGroupR1.getCheckedRadioButtonId() == R.id.radioButton6R;
        for (int i = 0; i < views.verticalSeekBarsR1.length; i++) {
            state.extendedFilters.vertValues[i] = views.verticalSeekBarsR1[i].getProgress();
        }
        state.extendedFilters.vertMinDelayEnabled = views.checkBoxR6.isChecked();
        state.extendedFilters.vertMinDelay = views.rangeSeekBarR3.getSelectedMaxValue();
        return state;
    }

    /**
     * Copies the language page's hot/cold allocation (three bars) into state and returns it.
     */
    static SettingsState readPanelG(SettingsViewHolder views, SettingsState state) {
        state.extendedFilters.hotColdEnabled = views.checkBoxS1.isChecked();
        state.extendedFilters.hotColdLimits = views.checkBoxS2.isChecked();
        state.extendedFilters.hotColdRelative = views.radioGroupS1.getCheckedRadioButtonId() == R.id.radioButton5S ? null : views.radioGroupS1.getCheckedRadioButtonId() == R.id.radioButton8S;
        for (int i = 0; i < views.verticalSeekBarsS1.length; i++) {
            state.extendedFilters.hotColdValues[i] = views.verticalSeekBarsS1[i].getProgress();
        }
        state.extendedFilters.hotColdLastAppear = views.checkBoxS3.isChecked();
        state.extendedFilters.hotColdLastAppearDelay = views.rangeSeekBarS1.getSelectedMaxValue();
        return state;
    }

    /**
     * Copies the storage page's numbers-sum filter into state and returns it. Each include flag
     * is true only when its "include" button is checked.
     */
    static SettingsState readPanelH(SettingsViewHolder views, SettingsState state) {
        state.basicFilters.sumsEnabled = views.checkBoxE4.isChecked();
        state.basicFilters.sumsFilterLimits = views.checkBoxD2.isChecked();
        state.basicFilters.minSum = views.rangeSeekBarD2.getSelectedMinValue();
        state.basicFilters.maxSum = views.rangeSeekBarD2.getSelectedMaxValue();
        state.basicFilters.sumsInclude = views.radioGroupD1.getCheckedRadioButtonId() == R.id.radioButton18D;
        state.extendedFilters.sumDevLimits = views.checkBoxD3.isChecked();
        state.extendedFilters.minSumDev = views.rangeSeekBarD3.getSelectedMinValue();
        state.extendedFilters.maxSumDev = views.rangeSeekBarD3.getSelectedMaxValue();
        state.extendedFilters.sumDevInclude = views.radioGroupD2.getCheckedRadioButtonId() == R.id.radioButton20D;
        state.extendedFilters.sumLastAppear = views.checkBoxD4.isChecked();
        state.extendedFilters.sumLastAppearDelay = views.rangeSeekBarD4.getSelectedMaxValue();
        return state;
    }

    /**
     * Copies the start page's odd/even pattern into state and returns it: one bar per pick, as
     * many as oddEvenAllocValues holds (0 any, 1 odd, 2 even).
     */
    static SettingsState readPanelI(SettingsViewHolder views, SettingsState state) {
        state.basicFilters.oddEvenAllocationEnabled = views.checkBoxT1.isChecked();
        state.basicFilters.oddEvenAllocLimits = views.checkBoxT2.isChecked();
        // The loop is bounded by the state's array, so verticalSeekBarsU1 must have at least as
        // many bars as oddEvenAllocValues has entries.
        for (int i = 0; i < state.basicFilters.oddEvenAllocValues.length; i++) {
            state.basicFilters.oddEvenAllocValues[i] = views.verticalSeekBarsU1[i].getProgress();
        }
        state.extendedFilters.oddEvenAllocLastAppearEnabled = views.checkBoxD1.isChecked();
        state.extendedFilters.oddEvenAllocLastAppearValue = views.rangeSeekBarD1.getSelectedMaxValue();
        return state;
    }


    /**
     * Builds a SettingsState from JSON written by extendedStatsCriteriaToJson; every key here must
     * match a key there. Missing keys read as false or 0 through the opt methods, except the
     * include flags, which default to true, and arrays, which become empty. includeMax also reads
     * the limits into maxValues.
     */
    public static SettingsState parseCriteria(DrawGame settings, String json, boolean includeMax) {
        SettingsState state = new SettingsState(settings);
        JSONObject filtersCriteriaJSON;
        try {
            // A JSONException, from invalid text or a missing tri-state key, stops the parsing
            // where it occurs and is only logged. The state is still returned, holding the fields
            // read so far and the constructor's values for the rest; empty or invalid JSON yields
            // the constructor's state.
            filtersCriteriaJSON = new JSONObject(json);

            // Basic criteria
            state.basicFilters.smallBigEnabled = filtersCriteriaJSON.optBoolean("checkSmallBig");
            state.basicFilters.smallBigRelative = filtersCriteriaJSON.optBoolean("isRelativeSmallBig");
            state.basicFilters.smallBigRejected = filtersCriteriaJSON.optBoolean("isRelativeAbsoluteRejectedSmallBig");
            state.basicFilters.smallBigIntermediates = filtersCriteriaJSON.optBoolean("isIncludeIntermediatesSmallBig");
            state.basicFilters.smallBigMinCount = filtersCriteriaJSON.optInt("minCountSmallBig");
            state.basicFilters.oddEvenEnabled = filtersCriteriaJSON.optBoolean("checkOddEven");
            state.basicFilters.oddEvenRelative = filtersCriteriaJSON.optBoolean("isRelativeOddEven");
            state.basicFilters.oddEvenRejected = filtersCriteriaJSON.optBoolean("isRelativeAbsoluteRejectedOddEven");
            state.basicFilters.oddEvenIntermediates = filtersCriteriaJSON.optBoolean("isIncludeIntermediatesOddEven");
            state.basicFilters.oddEvenMinCount = filtersCriteriaJSON.optInt("minCountOddEven");
            state.basicFilters.decadesAlloc = filtersCriteriaJSON.optBoolean("filterDecadesAlloc");
            state.basicFilters.decadesFilterLimits = filtersCriteriaJSON.optBoolean("filterDecadesFilterLimits");
            // get throws when the key is absent, which ends parsing. The writer stores a null
            // tri-state as the string 'null', and comparing the fetched value with 'null' restores
            // null. A stored boolean never equals that string, so optBoolean reads it.
            state.basicFilters.decadesRelative = filtersCriteriaJSON.get("isSelectedDecadesRelative").equals("null") ? null : filtersCriteriaJSON.optBoolean("isSelectedDecadesRelative");
            // The array is replaced by one of the JSON's length. Readers that later fill it from
            // the bars loop over the bar count, so the saved array must be at least that long.
            state.basicFilters.decadesSelected = toIntArray(filtersCriteriaJSON.optJSONArray("decadesSelected"));

            // Extended criteria
            state.extendedFilters.decadesLastAppear = filtersCriteriaJSON.optBoolean("filterDecadesLastAppear");
            state.extendedFilters.decadesLastAppearDelay = filtersCriteriaJSON.optInt("filterDecadesLastAppearDelay");

            state.extendedFilters.delayAllocEnabled = filtersCriteriaJSON.optBoolean("filterDelayAlloc");
            state.extendedFilters.delayAllocLimits = filtersCriteriaJSON.optBoolean("filterDelayAllocFilterLimits");
            state.extendedFilters.delayAllocLastAppear = filtersCriteriaJSON.optBoolean("filterDelayAllocLastAppear");
            state.extendedFilters.delayAllocValues = toIntArray(filtersCriteriaJSON.optJSONArray("delayAllocSelected"));
            state.extendedFilters.delayAllocRelative = filtersCriteriaJSON.get("isSelectedDelayAllocRelative").equals("null") ? null : filtersCriteriaJSON.optBoolean("isSelectedDelayAllocRelative");
            state.extendedFilters.delayAllocLastAppearDelay = filtersCriteriaJSON.optInt("filterDelayAllocationLastAppearDelay");

            state.extendedFilters.totalAllocEnabled = filtersCriteriaJSON.optBoolean("filterTotalAlloc");
            state.extendedFilters.totalAllocLimits = filtersCriteriaJSON.optBoolean("filterTotalAllocFilterLimits");
            state.extendedFilters.totalAllocLastAppear = filtersCriteriaJSON.optBoolean("filterTotalAllocLastAppear");
            state.extendedFilters.totalAllocValues = toIntArray(filtersCriteriaJSON.optJSONArray("totalAllocSelected"));
            state.extendedFilters.totalAllocRelative = filtersCriteriaJSON.get("isSelectedTotalAllocRelative").equals("null") ? null : filtersCriteriaJSON.optBoolean("isSelectedTotalAllocRelative");
            state.extendedFilters.totalAllocLastAppearDelay = filtersCriteriaJSON.optInt("filterTotalAllocationLastAppearDelay");

            state.extendedFilters.hotColdEnabled = filtersCriteriaJSON.optBoolean("filterHotColdAlloc");
            state.extendedFilters.hotColdLimits = filtersCriteriaJSON.optBoolean("filterHotColdAllocFilterLimits");
            state.extendedFilters.hotColdRelative = filtersCriteriaJSON.get("isSelectedHotColdAllocRelative").equals("null") ? null : filtersCriteriaJSON.optBoolean("isSelectedHotColdAllocRelative");
            state.extendedFilters.hotColdValues = toIntArray(filtersCriteriaJSON.optJSONArray("hotColdAllocSelected"));
            state.extendedFilters.hotColdLastAppear = filtersCriteriaJSON.optBoolean("filterHotColdAllocLastAppear");
            state.extendedFilters.hotColdLastAppearDelay = filtersCriteriaJSON.optInt("filterHotColdAllocationLastAppearDelay");

            state.basicFilters.oddEvenAllocationEnabled = filtersCriteriaJSON.optBoolean("oddEvenAllocationFilter");
            state.basicFilters.oddEvenAllocLimits = filtersCriteriaJSON.optBoolean("oddEvenAllocLimitsFilter");
            state.basicFilters.oddEvenAllocValues = toIntArray(filtersCriteriaJSON.optJSONArray("oddEvenAllocLimitsValues"));
            state.extendedFilters.oddEvenAllocLastAppearEnabled = filtersCriteriaJSON.optBoolean("oddEvenAllocLastAppearDelayFilter");
            state.extendedFilters.oddEvenAllocLastAppearValue = filtersCriteriaJSON.optInt("oddEvenAllocLastAppearDelayValue");

            // Number sums criteria
            state.basicFilters.sumsEnabled = filtersCriteriaJSON.optBoolean("filterNumbersSummmaries");
            state.basicFilters.sumsFilterLimits = filtersCriteriaJSON.optBoolean("filterNumbersSumFilterLimits");
            // Include flags default to true when absent, so JSON without them reads as include.
            state.basicFilters.sumsInclude = filtersCriteriaJSON.optBoolean("filterNumbersSumInclude", true);
            state.basicFilters.minSum = filtersCriteriaJSON.optInt("minNumbersSum");
            state.basicFilters.maxSum = filtersCriteriaJSON.optInt("maxNumbersSum");
            state.extendedFilters.sumDevLimits = filtersCriteriaJSON.optBoolean("filterNumbersSumDeviationFilterLimits");
            state.extendedFilters.sumDevInclude = filtersCriteriaJSON.optBoolean("filterNumbersSumDeviationInclude", true);
            state.extendedFilters.minSumDev = filtersCriteriaJSON.optInt("minNumbersSumDeviation");
            state.extendedFilters.maxSumDev = filtersCriteriaJSON.optInt("maxNumbersSumDeviation");
            state.extendedFilters.sumLastAppear = filtersCriteriaJSON.optBoolean("filterNumbersSumLastAppear");
            state.extendedFilters.sumLastAppearDelay = filtersCriteriaJSON.optInt("filterNumbersSumLastAppearDelay");

            // Delay sums criteria
            state.extendedFilters.delaySumEnabled = filtersCriteriaJSON.optBoolean("filterDelaySummmaries");
            state.extendedFilters.delaySumLimits = filtersCriteriaJSON.optBoolean("filterDelaySumFilterLimits");
            state.extendedFilters.delaySumInclude = filtersCriteriaJSON.optBoolean("filterDelaySumInclude", true);
            state.extendedFilters.delaySumLastAppear = filtersCriteriaJSON.optBoolean("filterDelaySumLastAppear");
            state.extendedFilters.minDelaySum = filtersCriteriaJSON.optInt("minDelaySum");
            state.extendedFilters.maxDelaySum = filtersCriteriaJSON.optInt("maxDelaySum");
            state.extendedFilters.delaySumDevLimits = filtersCriteriaJSON.optBoolean("filterDelaySumDeviationFilterLimits");
            state.extendedFilters.delaySumDevInclude = filtersCriteriaJSON.optBoolean("filterDelaySumDeviationInclude", true);
            state.extendedFilters.minDelaySumDev = filtersCriteriaJSON.optInt("minDelaySumDeviation");
            state.extendedFilters.maxDelaySumDev = filtersCriteriaJSON.optInt("maxDelaySumDeviation");
            state.extendedFilters.delaySumLastAppearDelay = filtersCriteriaJSON.optInt("filterDelaySumLastAppearDelay");

            // Total sums criteria
            state.extendedFilters.totalSumEnabled = filtersCriteriaJSON.optBoolean("filterTotalSummmaries");
            state.extendedFilters.totalSumLimits = filtersCriteriaJSON.optBoolean("filterTotalSumFilterLimits");
            state.extendedFilters.totalSumInclude = filtersCriteriaJSON.optBoolean("filterTotalSumInclude", true);
            state.extendedFilters.totalSumLastAppear = filtersCriteriaJSON.optBoolean("filterTotalSumLastAppear");
            state.extendedFilters.minTotalSum = filtersCriteriaJSON.optInt("minTotalSum");
            state.extendedFilters.maxTotalSum = filtersCriteriaJSON.optInt("maxTotalSum");
            state.extendedFilters.totalSumDevLimits = filtersCriteriaJSON.optBoolean("filterTotalSumDeviationFilterLimits");
            state.extendedFilters.totalSumDevInclude = filtersCriteriaJSON.optBoolean("filterTotalSumDeviationInclude", true);
            state.extendedFilters.minTotalSumDev = filtersCriteriaJSON.optInt("minTotalSumDeviation");
            state.extendedFilters.maxTotalSumDev = filtersCriteriaJSON.optInt("maxTotalSumDeviation");
            state.extendedFilters.totalSumLastAppearDelay = filtersCriteriaJSON.optInt("filterTotalSumLastAppearDelay");
            state.extendedFilters.totalSumAppearCount = filtersCriteriaJSON.optBoolean("totalsSumAppearCountFilter");
            state.extendedFilters.totalSumAppearValue = filtersCriteriaJSON.optInt("totalsSumAppearCountValue");

            // Difference sums criteria
            state.basicFilters.diffSummariesEnabled = filtersCriteriaJSON.optBoolean("filterDiffrenceSummmaries");
            state.basicFilters.diffFilterLimits = filtersCriteriaJSON.optBoolean("filterDiffrenceSumFilterLimits");
            state.basicFilters.diffInclude = filtersCriteriaJSON.optBoolean("filterDiffrenceSumInclude", true);
            state.basicFilters.minDiff = filtersCriteriaJSON.optInt("minDiffrenceSum");
            state.basicFilters.maxDiff = filtersCriteriaJSON.optInt("maxDiffrenceSum");
            state.extendedFilters.diffSumDevLimits = filtersCriteriaJSON.optBoolean("filterDiffrenceSumDeviationFilterLimits");
            state.extendedFilters.diffSumDevInclude = filtersCriteriaJSON.optBoolean("filterDiffrenceSumDeviationInclude", true);
            state.extendedFilters.minDiffSumDev = filtersCriteriaJSON.optInt("minDiffrenceSumDeviation");
            state.extendedFilters.maxDiffSumDev = filtersCriteriaJSON.optInt("maxDiffrenceSumDeviation");
            state.extendedFilters.diffSumLastAppear = filtersCriteriaJSON.optBoolean("filterDiffrenceSumLastAppear");
            state.extendedFilters.diffSumLastAppearDelay = filtersCriteriaJSON.optInt("filterDiffrenceSumLastAppearDelay");

            // Allocation of Differences
            state.extendedFilters.allocEnabled = filtersCriteriaJSON.optBoolean("diffsAllocationFilter");
            state.extendedFilters.allocMinDelayEnabled = filtersCriteriaJSON.optBoolean("diffsAllocMinDelayFilter");
            state.extendedFilters.allocMinDelay = filtersCriteriaJSON.optInt("diffsAllocMinDelay");
            state.extendedFilters.allocMaxAppearEnabled = filtersCriteriaJSON.optBoolean("diffsAllocMaxAppearFilter");
            state.extendedFilters.allocMaxAppear = filtersCriteriaJSON.optInt("diffsAllocMaxAppear");

            // Allocation of Quints
            state.extendedFilters.quintsEnabled = filtersCriteriaJSON.optBoolean("quintsAllocationFilter");
            state.extendedFilters.quintsLimits = filtersCriteriaJSON.optBoolean("quintsAllocationFilterLimits");
            state.extendedFilters.quintsValues = toIntArray(filtersCriteriaJSON.optJSONArray("quintsAllocValues"));
            state.extendedFilters.quintsRelative = filtersCriteriaJSON.get("quintsAllocLimitsRelativeFilter").equals("null") ? null : filtersCriteriaJSON.optBoolean("quintsAllocLimitsRelativeFilter");
            state.extendedFilters.quintsMinDelayEnabled = filtersCriteriaJSON.optBoolean("quintsAllocMinDelayFilter");
            state.extendedFilters.quintsMinDelay = filtersCriteriaJSON.optInt("quintsAllocMinDelay");
            state.extendedFilters.quintsMaxAppearEnabled = filtersCriteriaJSON.optBoolean("quintsAllocMaxAppearFilter");
            state.extendedFilters.quintsMaxAppear = filtersCriteriaJSON.optInt("quintsAllocMaxAppear");
            state.extendedFilters.quintsCountEnabled = filtersCriteriaJSON.optBoolean("quintsAllocCountFilter");
            state.extendedFilters.quintsCountInclude = filtersCriteriaJSON.optBoolean("quintsAllocCountIncludeFilter");
            state.extendedFilters.quintsCountMin = filtersCriteriaJSON.optInt("quintsAllocCountMinValue");
            state.extendedFilters.quintsCountMax = filtersCriteriaJSON.optInt("quintsAllocCountMaxValue");

            // Prime numbers
            state.extendedFilters.primeCountEnabled = filtersCriteriaJSON.optBoolean("primeNumbersCountFilter");
            state.extendedFilters.primeCountMinDelayEnabled = filtersCriteriaJSON.optBoolean("primeNumbersCountMinDelayFilter");
            state.extendedFilters.primeCountMinDelay = filtersCriteriaJSON.optInt("primeNumbersCountMinDelay");
            state.extendedFilters.primeItemsEnabled = filtersCriteriaJSON.optBoolean("primeNumbersCountItemsFilter");
            state.extendedFilters.primeItemsMin = filtersCriteriaJSON.optInt("primeNumbersCountItemsMinValue");
            state.extendedFilters.primeItemsMax = filtersCriteriaJSON.optInt("primeNumbersCountItemsMaxValue");
            state.extendedFilters.primeItemsInclude = filtersCriteriaJSON.optBoolean("primeNumbersCountItemsIncludeFilter", true);

            // Group of numbers
            state.extendedFilters.horizEnabled = filtersCriteriaJSON.optBoolean("groupOfNumsHorizontalAllocationFilter");
            state.extendedFilters.horizLimits = filtersCriteriaJSON.optBoolean("groupOfNumsHorizontalAllocationFilterLimits");
            state.extendedFilters.horizValues = toIntArray(filtersCriteriaJSON.optJSONArray("groupOfNumsHorizontalAllocValues"));
            state.extendedFilters.horizRelative = filtersCriteriaJSON.get("groupOfNumsHorizontalAllocLimitsRelativeFilter").equals("null") ? null : filtersCriteriaJSON.optBoolean("groupOfNumsHorizontalAllocLimitsRelativeFilter");
            state.extendedFilters.horizMinDelayEnabled = filtersCriteriaJSON.optBoolean("groupOfNumsHorizontalAllocMinDelayFilter");
            state.extendedFilters.horizMinDelay = filtersCriteriaJSON.optInt("groupOfNumsHorizontalAllocMinDelay");
            state.extendedFilters.vertEnabled = filtersCriteriaJSON.optBoolean("groupOfNumsVerticalAllocationFilter");
            state.extendedFilters.vertLimits = filtersCriteriaJSON.optBoolean("groupOfNumsVerticalAllocationFilterLimits");
            state.extendedFilters.vertValues = toIntArray(filtersCriteriaJSON.optJSONArray("groupOfNumsVerticalAllocValues"));
            state.extendedFilters.vertRelative = filtersCriteriaJSON.get("groupOfNumsVerticalAllocLimitsRelativeFilter").equals("null") ? null : filtersCriteriaJSON.optBoolean("groupOfNumsVerticalAllocLimitsRelativeFilter");
            state.extendedFilters.vertMinDelayEnabled = filtersCriteriaJSON.optBoolean("groupOfNumsVerticalAllocMinDelayFilter");
            state.extendedFilters.vertMinDelay = filtersCriteriaJSON.optInt("groupOfNumsVerticalAllocMinDelay");
            state.extendedFilters.squaresEnabled = filtersCriteriaJSON.optBoolean("groupOfNumsSquaresAllocationFilter");
            state.extendedFilters.squaresLimits = filtersCriteriaJSON.optBoolean("groupOfNumsSquaresAllocationFilterLimits");
            state.extendedFilters.squaresValues = toIntArray(filtersCriteriaJSON.optJSONArray("groupOfNumsSquaresAllocValues"));
            state.extendedFilters.squaresRelative = filtersCriteriaJSON.get("groupOfNumsSquaresAllocLimitsRelativeFilter").equals("null") ? null : filtersCriteriaJSON.optBoolean("groupOfNumsSquaresAllocLimitsRelativeFilter");
            state.extendedFilters.squaresMinDelayEnabled = filtersCriteriaJSON.optBoolean("groupOfNumsSquaresAllocMinDelayFilter");
            state.extendedFilters.squaresMinDelay = filtersCriteriaJSON.optInt("groupOfNumsSquaresAllocMinDelay");

            // Digits
            state.extendedFilters.digitsAllocEnabled = filtersCriteriaJSON.optBoolean("filterDigitsAllocFilter");
            state.extendedFilters.digitsLastAppear = filtersCriteriaJSON.optBoolean("filterDigitsLastAppear");
            state.extendedFilters.digitsLastAppearDelay = filtersCriteriaJSON.optInt("filterDigitsLastAppearDelay");
            state.extendedFilters.digitsCountEnabled = filtersCriteriaJSON.optBoolean("digitsAllocCountFilter");
            state.extendedFilters.digitsCountInclude = filtersCriteriaJSON.optBoolean("digitsAllocCountIncludeFilter");
            state.extendedFilters.digitsCountMin = filtersCriteriaJSON.optInt("digitsAllocCountMinValue");
            state.extendedFilters.digitsCountMax = filtersCriteriaJSON.optInt("digitsAllocCountMaxValue");
            state.extendedFilters.endDigitsEnabled = filtersCriteriaJSON.optBoolean("filterEndingDigitsAllocFilter");
            state.extendedFilters.endDigitsLastAppear = filtersCriteriaJSON.optBoolean("filterEndingDigitsLastAppear");
            state.extendedFilters.endDigitsLastAppearDelay = filtersCriteriaJSON.optInt("filterEndingDigitsLastAppearDelay");
            state.extendedFilters.endDigitsCountEnabled = filtersCriteriaJSON.optBoolean("endingDigitsAllocCountFilter");
            state.extendedFilters.endDigitsCountInclude = filtersCriteriaJSON.optBoolean("endingDigitsAllocCountIncludeFilter");
            state.extendedFilters.endDigitsCountMin = filtersCriteriaJSON.optInt("endingDigitsAllocCountMinValue");
            state.extendedFilters.endDigitsCountMax = filtersCriteriaJSON.optInt("endingDigitsAllocCountMaxValue");

            // Pairs
            state.extendedFilters.couplesEnabled = filtersCriteriaJSON.optBoolean("couplesFilter");
            state.extendedFilters.couplesTotalEnabled = filtersCriteriaJSON.optBoolean("couplesTotalAppearFilter");
            state.extendedFilters.couplesTotalInclude = filtersCriteriaJSON.optBoolean("couplesTotalAppearIncludeFilter", true);
            state.extendedFilters.couplesTotalMin = filtersCriteriaJSON.optInt("couplesTotalAppearMinValue");
            state.extendedFilters.couplesTotalMax = filtersCriteriaJSON.optInt("couplesTotalAppearMaxValue");
            state.extendedFilters.couplesDelayEnabled = filtersCriteriaJSON.optBoolean("couplesDelayAppearFilter");
            state.extendedFilters.couplesDelayInclude = filtersCriteriaJSON.optBoolean("couplesDelayAppearIncludeFilter", true);
            state.extendedFilters.couplesDelayMin = filtersCriteriaJSON.optInt("couplesDelayAppearMinValue");
            state.extendedFilters.couplesDelayMax = filtersCriteriaJSON.optInt("couplesDelayAppearMaxValue");
            // The explicit false here is the same as optBoolean's own default.
            state.extendedFilters.couplesMultiplesEnabled = filtersCriteriaJSON.optBoolean("couplesMultiplesItemsCountFilter", false);
            state.extendedFilters.couplesMultiplesMax = filtersCriteriaJSON.optInt("couplesMultiplesItemsCountMaxValue");

            // Triplets
            state.extendedFilters.tripletsEnabled = filtersCriteriaJSON.optBoolean("tripletsFilter");
            state.extendedFilters.tripletsTotalEnabled = filtersCriteriaJSON.optBoolean("tripletsTotalAppearFilter");
            state.extendedFilters.tripletsTotalInclude = filtersCriteriaJSON.optBoolean("tripletsTotalAppearIncludeFilter", true);
            state.extendedFilters.tripletsTotalMin = filtersCriteriaJSON.optInt("tripletsTotalAppearMinValue");
            state.extendedFilters.tripletsTotalMax = filtersCriteriaJSON.optInt("tripletsTotalAppearMaxValue");
            state.extendedFilters.tripletsDelayEnabled = filtersCriteriaJSON.optBoolean("tripletsDelayAppearFilter");
            state.extendedFilters.tripletsDelayInclude = filtersCriteriaJSON.optBoolean("tripletsDelayAppearIncludeFilter", true);
            state.extendedFilters.tripletsDelayMin = filtersCriteriaJSON.optInt("tripletsDelayAppearMinValue");
            state.extendedFilters.tripletsDelayMax = filtersCriteriaJSON.optInt("tripletsDelayAppearMaxValue");
            state.extendedFilters.tripletsMultiplesEnabled = filtersCriteriaJSON.optBoolean("tripletsMultiplesItemsCountFilter", false);
            state.extendedFilters.tripletsMultiplesMax = filtersCriteriaJSON.optInt("tripletsMultiplesItemsCountMaxValue");

            // Filter consecutive numbers
            state.basicFilters.consecutiveEnabled = filtersCriteriaJSON.optBoolean("filterConsecutiveNumbersCount");
            state.basicFilters.consecutiveGroupEnabled = filtersCriteriaJSON.optBoolean("filterConsecutiveNumbersCountGroup");
            state.basicFilters.consecutiveSelected = filtersCriteriaJSON.optInt("consecutiveNumbersCountSelected");
            state.basicFilters.consecutiveGroupSelected = filtersCriteriaJSON.optInt("consecutiveNumbersCountGroupSelected");

            // Common numbers
            state.extendedFilters.commonEnabled = filtersCriteriaJSON.optBoolean("filterCommonNumbers");
            state.extendedFilters.commonCountEnabled = filtersCriteriaJSON.optBoolean("filterCommonNumbersCountSelectedValues");
            state.extendedFilters.commonCountValue = filtersCriteriaJSON.optInt("seekBarCommonNumbersCountSelectedValue");
            state.extendedFilters.commonDelayEnabled = filtersCriteriaJSON.optBoolean("filterCommonNumbersDelaySelectedValues");
            state.extendedFilters.commonDelayValue = filtersCriteriaJSON.optInt("seekBarCommonNumbersDelaySelectedValue");

            // Digit group summaries
            state.extendedFilters.groupDelayEnabled = filtersCriteriaJSON.optBoolean("groupDigitsSummariesDelayFilter");
            state.extendedFilters.groupDelayValue = filtersCriteriaJSON.optInt("groupDigitsSummariesAppearDelayValue");
            state.extendedFilters.groupSumPrevEnabled = filtersCriteriaJSON.optBoolean("groupDigitsSummariesFilterSumPreviousDrawDigit");
            state.extendedFilters.groupDelayPrevEnabled = filtersCriteriaJSON.optBoolean("groupDigitsSummariesFilterDelayPreviousDrawDigit");
            state.extendedFilters.groupTotalPrevEnabled = filtersCriteriaJSON.optBoolean("groupDigitsSummariesFilterTotalPreviousDrawDigit");
            state.extendedFilters.groupDiffPrevEnabled = filtersCriteriaJSON.optBoolean("groupDigitsSummariesFilterDiffPreviousDrawDigit");

            // Overall Summaries
            state.extendedFilters.overallSumEnabled = filtersCriteriaJSON.optBoolean("overallSummariesSumFilter");
            state.extendedFilters.overallSumMin = filtersCriteriaJSON.optInt("overallSummariesSumMinValue");
            state.extendedFilters.overallSumMax = filtersCriteriaJSON.optInt("overallSummariesSumMaxValue");
            state.extendedFilters.overallSumInclude = filtersCriteriaJSON.optBoolean("overallSummariesSumIncludeFilter", true);
            state.extendedFilters.overallDelayEnabled = filtersCriteriaJSON.optBoolean("overallSummariesDelayFilter");
            state.extendedFilters.overallDelayMin = filtersCriteriaJSON.optInt("overallSummariesDelayMinValue");
            state.extendedFilters.overallDelayMax = filtersCriteriaJSON.optInt("overallSummariesDelayMaxValue");
            state.extendedFilters.overallDelayInclude = filtersCriteriaJSON.optBoolean("overallSummariesDelayIncludeFilter", true);
            state.extendedFilters.overallTotalEnabled = filtersCriteriaJSON.optBoolean("overallSummariesTotalFilter");
            state.extendedFilters.overallTotalMin = filtersCriteriaJSON.optInt("overallSummariesTotalMinValue");
            state.extendedFilters.overallTotalMax = filtersCriteriaJSON.optInt("overallSummariesTotalMaxValue");
            state.extendedFilters.overallTotalInclude = filtersCriteriaJSON.optBoolean("overallSummariesTotalIncludeFilter", true);

            // Jokers Allocation
            state.basicFilters.smallBigJoker = filtersCriteriaJSON.optBoolean("filterSmallBigJoker");
            state.basicFilters.smallBigJokerRelative = filtersCriteriaJSON.optBoolean("isRelativeSmallBigJoker");
            state.basicFilters.oddEvenJoker = filtersCriteriaJSON.optBoolean("filterOddEvenJoker");
            state.basicFilters.oddEvenJokerRelative = filtersCriteriaJSON.optBoolean("isRelativeOddEvenJoker");
            state.basicFilters.smallJokersSelected = filtersCriteriaJSON.optInt("smallJokersSelected");
            state.basicFilters.oddJokersSelected = filtersCriteriaJSON.optInt("oddJokersSelected");

            // Maximum values
            if (includeMax) {
                state.maxValues.maxNumbers = filtersCriteriaJSON.optInt("maxNumbers");
                state.maxValues.smallBigMax = filtersCriteriaJSON.optInt("smallBigMax");
                state.maxValues.oddEvenMax = filtersCriteriaJSON.optInt("oddEvenMax");
                state.maxValues.numbersSumMin = filtersCriteriaJSON.optInt("numbersSumMin");
                state.maxValues.numbersSumMax = filtersCriteriaJSON.optInt("numbersSumMax");
                state.maxValues.numbersSumDevMin = filtersCriteriaJSON.optInt("numbersSumDeviationMin");
                state.maxValues.numbersSumDevMax = filtersCriteriaJSON.optInt("numbersSumDeviationMax");
                state.maxValues.numbersSumLastAppearMax = filtersCriteriaJSON.optInt("numbersSumLastAppearMax");
                state.maxValues.delaysSumMin = filtersCriteriaJSON.optInt("delaysSumMin");
                state.maxValues.delaysSumMax = filtersCriteriaJSON.optInt("delaysSumMax");
                state.maxValues.delaysSumDevMin = filtersCriteriaJSON.optInt("delaysSumDeviationMin");
                state.maxValues.delaysSumDevMax = filtersCriteriaJSON.optInt("delaysSumDeviationMax");
                state.maxValues.delaysSumLastAppearMax = filtersCriteriaJSON.optInt("delaysSumLastAppearMax");
                state.maxValues.totalsSumMin = filtersCriteriaJSON.optInt("totalsSumMin");
                state.maxValues.totalsSumMax = filtersCriteriaJSON.optInt("totalsSumMax");
                state.maxValues.totalsSumDevMin = filtersCriteriaJSON.optInt("totalsSumDeviationMin");
                state.maxValues.totalsSumDevMax = filtersCriteriaJSON.optInt("totalsSumDeviationMax");
                state.maxValues.totalsSumLastAppearMax = filtersCriteriaJSON.optInt("totalsSumLastAppearMax");
                state.maxValues.totalsAppearCountMax = filtersCriteriaJSON.optInt("totalsSumAppearCountMax");
                state.maxValues.diffSumMin = filtersCriteriaJSON.optInt("diffrencesSumMin");
                state.maxValues.diffSumMax = filtersCriteriaJSON.optInt("diffrencesSumMax");
                state.maxValues.diffSumDevMin = filtersCriteriaJSON.optInt("diffrencesSumDeviationMin");
                state.maxValues.diffSumDevMax = filtersCriteriaJSON.optInt("diffrencesSumDeviationMax");
                state.maxValues.diffSumLastAppearMax = filtersCriteriaJSON.optInt("diffrencesSumLastAppearMax");
                state.maxValues.diffsAllocMinDelayMax = filtersCriteriaJSON.optInt("diffsAllocMinDelayMax");
                state.maxValues.diffsAllocMaxAppearMax = filtersCriteriaJSON.optInt("diffsAllocMaxAppearMax");
                state.maxValues.quintsMinDelayMax = filtersCriteriaJSON.optInt("quintsAllocMinDelayMax");
                state.maxValues.quintsMaxAppearMax = filtersCriteriaJSON.optInt("quintsAllocMaxAppearMax");
                state.maxValues.quintsCountMin = filtersCriteriaJSON.optInt("quintsAllocCountMin");
                state.maxValues.quintsCountMax = filtersCriteriaJSON.optInt("quintsAllocCountMax");
                state.maxValues.primeItemsMax = filtersCriteriaJSON.optInt("primeNumbersCountItemsMax");
                state.maxValues.digitsLastAppearMax = filtersCriteriaJSON.optInt("digitsLastAppearMax");
                state.maxValues.digitsCountMin = filtersCriteriaJSON.optInt("digitsAllocCountMin");
                state.maxValues.digitsCountMax = filtersCriteriaJSON.optInt("digitsAllocCountMax");
                state.maxValues.endDigitsLastAppearMax = filtersCriteriaJSON.optInt("endingDigitsLastAppearMax");
                state.maxValues.endDigitsCountMin = filtersCriteriaJSON.optInt("endingDigitsAllocCountMin");
                state.maxValues.endDigitsCountMax = filtersCriteriaJSON.optInt("endingDigitsAllocCountMax");
                state.maxValues.oddEvenAllocLastAppearMax = filtersCriteriaJSON.optInt("oddEvenAllocationLastAppearMax");
                state.maxValues.summariesDigitsDelayAppear = filtersCriteriaJSON.optInt("summariesDigitsDelayAppear");
                // An absent min/max array becomes empty, not null.
                state.maxValues.overallSumMinMax = toIntArray(filtersCriteriaJSON.optJSONArray("overallSummariesSumMinMaxValues"));
                state.maxValues.overallDelayMinMax = toIntArray(filtersCriteriaJSON.optJSONArray("overallSummariesDelayMinMaxValues"));
                state.maxValues.overallTotalMinMax = toIntArray(filtersCriteriaJSON.optJSONArray("overallSummariesTotalMinMaxValues"));
                state.maxValues.decadesCountMax = toIntArray(filtersCriteriaJSON.optJSONArray("decadesCountMax"));
                state.maxValues.decadesAllocLastAppearMax = filtersCriteriaJSON.optInt("decadesAllocLastAppearMax");
                state.maxValues.delayAllocCountMax = toIntArray(filtersCriteriaJSON.optJSONArray("delayAllocationCountMax"));
                state.maxValues.delayAllocLastAppearMax = filtersCriteriaJSON.optInt("delayAllocationLastAppearMax");
                state.maxValues.totalAllocCountMax = toIntArray(filtersCriteriaJSON.optJSONArray("totalAllocationCountMax"));
                state.maxValues.totalAllocLastAppearMax = filtersCriteriaJSON.optInt("totalAllocationLastAppearMax");
            }

        } catch (JSONException e) {
            AppUtils.logDebug("extendedStatsCriteriaFromJSON", e.toString());
        }
        return state;
    }

    /**
     * Bounds the delay-sum bars: the range bar and the deviation bar only when their values are
     * given, and the last-appear bar always, from 0 to maxNumbersKept. Each bar is read from the
     * holder, set up through the helper and stored back.
     */
    static void applySeekBarRanges(SettingsViewHolder holder, SeekBarHelper helper, int[] sumValues, int[] sumMinMaxValues, int maxNumbersKept,
                                    int[] sumDevValues, int[] sumDevMinMaxValues) {
        if (sumValues != null) {
            RangeSeekBar<Integer> rangeSeekBar = holder.rangeSeekBarD5;
            helper.setupRangeBar(sumValues, sumMinMaxValues,
                    rangeSeekBar,
                    holder.radioGroupD3,
                    ViewIds.sumRangeId);
            holder.rangeSeekBarD5 = rangeSeekBar;
        }
        RangeSeekBar<Integer> rangeSeekBar = holder.rangeSeekBarD7;
        helper.setupMaxBar(rangeSeekBar, 0, maxNumbersKept, 0);
        holder.rangeSeekBarD7 = rangeSeekBar;
        if (sumDevValues != null) {
            RangeSeekBar<Integer> rangeSeekBar1 = holder.rangeSeekBarD6;
            helper.setupRangeBar(sumDevValues, sumDevMinMaxValues,
                    rangeSeekBar1,
                    holder.radioGroupD4,
                    ViewIds.sumDeviationRangeId);
            holder.rangeSeekBarD6 = rangeSeekBar1;
        }
    }

    /*
     * Flattens the filter criteria held in dd into one JSON object, read from basicFilters and
     * extendedFilters and, on request, from maxValues. All keys share one flat namespace, and a
     * second put under an existing key replaces the first value without warning, so every key here
     * must stay unique.
     */

    /**
     * Returns the JSON text of the criteria. dd, dd.basicFilters and dd.extendedFilters must be
     * non-null, and dd.maxValues too when hasMax is true. Only JSONException is caught, so a
     * NullPointerException from a missing group reaches the caller.
     */
    public static String extendedStatsCriteriaToJson(SettingsState dd, boolean hasMax) {

        JSONObject criteria = new JSONObject();
        try {
            // Keys from basicFilters and extendedFilters are interleaved by topic, not grouped
            // by source. A reader of the JSON cannot tell from the key which group a value came
            // from.
            criteria.put("checkSmallBig", dd.basicFilters.smallBigEnabled);
            criteria.put("isRelativeSmallBig", dd.basicFilters.smallBigRelative);
            criteria.put("isRelativeAbsoluteRejectedSmallBig", dd.basicFilters.smallBigRejected);
            criteria.put("isIncludeIntermediatesSmallBig", dd.basicFilters.smallBigIntermediates);
            criteria.put("minCountSmallBig", dd.basicFilters.smallBigMinCount);

            criteria.put("checkOddEven", dd.basicFilters.oddEvenEnabled);
            criteria.put("isRelativeOddEven", dd.basicFilters.oddEvenRelative);
            criteria.put("isRelativeAbsoluteRejectedOddEven", dd.basicFilters.oddEvenRejected);
            criteria.put("isIncludeIntermediatesOddEven", dd.basicFilters.oddEvenIntermediates);
            criteria.put("minCountOddEven", dd.basicFilters.oddEvenMinCount);

            criteria.put("filterDecadesAlloc", dd.basicFilters.decadesAlloc);
            criteria.put("filterDecadesFilterLimits", dd.basicFilters.decadesFilterLimits);
            // A null tri-state is written as the string 'null', which parseCriteria turns back
            // into null; a set value is written as a boolean.
            criteria.put("isSelectedDecadesRelative", dd.basicFilters.decadesRelative != null ? dd.basicFilters.decadesRelative : "null");
            // Arrays are written element by element in order and must be non-null; their length
            // travels with the JSON.
            criteria.put("decadesSelected", toJsonArray(dd.basicFilters.decadesSelected));
            criteria.put("filterDecadesLastAppear",dd.extendedFilters.decadesLastAppear);
            criteria.put("filterDecadesLastAppearDelay",dd.extendedFilters.decadesLastAppearDelay);


            criteria.put("filterDelayAlloc", dd.extendedFilters.delayAllocEnabled);
            criteria.put("filterDelayAllocFilterLimits", dd.extendedFilters.delayAllocLimits);
            criteria.put("isSelectedDelayAllocRelative", dd.extendedFilters.delayAllocRelative != null ? dd.extendedFilters.delayAllocRelative : "null");
            criteria.put("delayAllocSelected", toJsonArray(dd.extendedFilters.delayAllocValues));
            criteria.put("filterDelayAllocLastAppear", dd.extendedFilters.delayAllocLastAppear);
            criteria.put("filterDelayAllocationLastAppearDelay", dd.extendedFilters.delayAllocLastAppearDelay);


            criteria.put("filterTotalAlloc", dd.extendedFilters.totalAllocEnabled);
            criteria.put("filterTotalAllocFilterLimits", dd.extendedFilters.totalAllocLimits);
            criteria.put("isSelectedTotalAllocRelative", dd.extendedFilters.totalAllocRelative != null ? dd.extendedFilters.totalAllocRelative : "null");
            criteria.put("totalAllocSelected", toJsonArray(dd.extendedFilters.totalAllocValues));
            criteria.put("filterTotalAllocLastAppear", dd.extendedFilters.totalAllocLastAppear);
            criteria.put("filterTotalAllocationLastAppearDelay", dd.extendedFilters.totalAllocLastAppearDelay);


            criteria.put("filterHotColdAlloc", dd.extendedFilters.hotColdEnabled);
            criteria.put("filterHotColdAllocFilterLimits", dd.extendedFilters.hotColdLimits);
            criteria.put("isSelectedHotColdAllocRelative", dd.extendedFilters.hotColdRelative != null ? dd.extendedFilters.hotColdRelative : "null");
            criteria.put("hotColdAllocSelected", toJsonArray(dd.extendedFilters.hotColdValues));
            criteria.put("filterHotColdAllocLastAppear", dd.extendedFilters.hotColdLastAppear);
            criteria.put("filterHotColdAllocationLastAppearDelay", dd.extendedFilters.hotColdLastAppearDelay);


            // The odd/even allocation keys mix sources: the enable flag, limits and values come
            // from basicFilters, and the last-appear pair from extendedFilters.
            criteria.put("oddEvenAllocationFilter", dd.basicFilters.oddEvenAllocationEnabled);
            criteria.put("oddEvenAllocLimitsFilter", dd.basicFilters.oddEvenAllocLimits);
            criteria.put("oddEvenAllocLimitsValues", toJsonArray(dd.basicFilters.oddEvenAllocValues));
            criteria.put("oddEvenAllocLastAppearDelayFilter", dd.extendedFilters.oddEvenAllocLastAppearEnabled);
            criteria.put("oddEvenAllocLastAppearDelayValue", dd.extendedFilters.oddEvenAllocLastAppearValue);

            criteria.put("filterNumbersSummmaries", dd.basicFilters.sumsEnabled);
            criteria.put("filterNumbersSumFilterLimits", dd.basicFilters.sumsFilterLimits);
            // The include flags are written as plain booleans; parseCriteria reads them with a
            // default of true.
            criteria.put("filterNumbersSumInclude", dd.basicFilters.sumsInclude);
            criteria.put("filterNumbersSumLastAppear", dd.extendedFilters.sumLastAppear);
            criteria.put("minNumbersSum", dd.basicFilters.minSum);
            criteria.put("maxNumbersSum", dd.basicFilters.maxSum);

            criteria.put("filterNumbersSumDeviationFilterLimits", dd.extendedFilters.sumDevLimits);
            criteria.put("filterNumbersSumDeviationInclude", dd.extendedFilters.sumDevInclude);
            criteria.put("minNumbersSumDeviation", dd.extendedFilters.minSumDev);
            criteria.put("maxNumbersSumDeviation", dd.extendedFilters.maxSumDev);

            criteria.put("filterNumbersSumLastAppearDelay", dd.extendedFilters.sumLastAppearDelay);

            criteria.put("filterDelaySummmaries", dd.extendedFilters.delaySumEnabled);
            criteria.put("filterDelaySumFilterLimits", dd.extendedFilters.delaySumLimits);
            criteria.put("filterDelaySumInclude", dd.extendedFilters.delaySumInclude);
            criteria.put("filterDelaySumLastAppear",dd.extendedFilters.delaySumLastAppear);
            criteria.put("minDelaySum",dd.extendedFilters.minDelaySum);
            criteria.put("maxDelaySum",dd.extendedFilters.maxDelaySum);

            criteria.put("filterDelaySumDeviationFilterLimits", dd.extendedFilters.delaySumDevLimits);
            criteria.put("filterDelaySumDeviationInclude", dd.extendedFilters.delaySumDevInclude);
            criteria.put("minDelaySumDeviation", dd.extendedFilters.minDelaySumDev);
            criteria.put("maxDelaySumDeviation", dd.extendedFilters.maxDelaySumDev);


            criteria.put("filterDelaySumLastAppearDelay",dd.extendedFilters.delaySumLastAppearDelay);

            criteria.put("filterTotalSummmaries", dd.extendedFilters.totalSumEnabled);
            criteria.put("filterTotalSumFilterLimits", dd.extendedFilters.totalSumLimits);
            criteria.put("filterTotalSumInclude", dd.extendedFilters.totalSumInclude);
            criteria.put("filterTotalSumLastAppear",dd.extendedFilters.totalSumLastAppear);
            criteria.put("minTotalSum", dd.extendedFilters.minTotalSum);
            criteria.put("maxTotalSum", dd.extendedFilters.maxTotalSum);

            criteria.put("filterTotalSumDeviationFilterLimits", dd.extendedFilters.totalSumDevLimits);
            criteria.put("filterTotalSumDeviationInclude", dd.extendedFilters.totalSumDevInclude);
            criteria.put("minTotalSumDeviation", dd.extendedFilters.minTotalSumDev);
            criteria.put("maxTotalSumDeviation", dd.extendedFilters.maxTotalSumDev);

            criteria.put("filterTotalSumLastAppearDelay",dd.extendedFilters.totalSumLastAppearDelay);

            criteria.put("totalsSumAppearCountFilter", dd.extendedFilters.totalSumAppearCount);
            criteria.put("totalsSumAppearCountValue", dd.extendedFilters.totalSumAppearValue);


            criteria.put("filterDiffrenceSummmaries", dd.basicFilters.diffSummariesEnabled);
            criteria.put("filterDiffrenceSumFilterLimits", dd.basicFilters.diffFilterLimits);
            criteria.put("filterDiffrenceSumInclude", dd.basicFilters.diffInclude);
            criteria.put("filterDiffrenceSumLastAppear",dd.extendedFilters.diffSumLastAppear);
            criteria.put("minDiffrenceSum", dd.basicFilters.minDiff);
            criteria.put("maxDiffrenceSum", dd.basicFilters.maxDiff);

            criteria.put("filterDiffrenceSumDeviationFilterLimits", dd.extendedFilters.diffSumDevLimits);
            criteria.put("filterDiffrenceSumDeviationInclude", dd.extendedFilters.diffSumDevInclude);
            criteria.put("minDiffrenceSumDeviation", dd.extendedFilters.minDiffSumDev);
            criteria.put("maxDiffrenceSumDeviation", dd.extendedFilters.maxDiffSumDev);

            criteria.put("filterDiffrenceSumLastAppearDelay",dd.extendedFilters.diffSumLastAppearDelay);

            // The difference-allocation keys carry no include flag; only enable flags and single
            // values.
            criteria.put("diffsAllocationFilter",dd.extendedFilters.allocEnabled);
            criteria.put("diffsAllocMinDelayFilter",dd.extendedFilters.allocMinDelayEnabled);
            criteria.put("diffsAllocMinDelay",dd.extendedFilters.allocMinDelay);
            criteria.put("diffsAllocMaxAppearFilter",dd.extendedFilters.allocMaxAppearEnabled);
            criteria.put("diffsAllocMaxAppear",dd.extendedFilters.allocMaxAppear);

            criteria.put("quintsAllocationFilter",dd.extendedFilters.quintsEnabled);
            criteria.put("quintsAllocationFilterLimits",dd.extendedFilters.quintsLimits);
            criteria.put("quintsAllocValues",toJsonArray(dd.extendedFilters.quintsValues));
            criteria.put("quintsAllocLimitsRelativeFilter",dd.extendedFilters.quintsRelative != null ? dd.extendedFilters.quintsRelative : "null");
            criteria.put("quintsAllocMinDelayFilter",dd.extendedFilters.quintsMinDelayEnabled);
            criteria.put("quintsAllocMinDelay",dd.extendedFilters.quintsMinDelay);
            criteria.put("quintsAllocMaxAppearFilter",dd.extendedFilters.quintsMaxAppearEnabled);
            criteria.put("quintsAllocMaxAppear",dd.extendedFilters.quintsMaxAppear);
            criteria.put("quintsAllocCountFilter",dd.extendedFilters.quintsCountEnabled);
            criteria.put("quintsAllocCountIncludeFilter",dd.extendedFilters.quintsCountInclude);
            criteria.put("quintsAllocCountMinValue",dd.extendedFilters.quintsCountMin);
            criteria.put("quintsAllocCountMaxValue",dd.extendedFilters.quintsCountMax);


            criteria.put("primeNumbersCountFilter",dd.extendedFilters.primeCountEnabled);
            criteria.put("primeNumbersCountMinDelayFilter",dd.extendedFilters.primeCountMinDelayEnabled);
            criteria.put("primeNumbersCountMinDelay",dd.extendedFilters.primeCountMinDelay);
            criteria.put("primeNumbersCountItemsFilter",dd.extendedFilters.primeItemsEnabled);
            criteria.put("primeNumbersCountItemsMinValue",dd.extendedFilters.primeItemsMin);
            criteria.put("primeNumbersCountItemsMaxValue",dd.extendedFilters.primeItemsMax);
            criteria.put("primeNumbersCountItemsIncludeFilter",dd.extendedFilters.primeItemsInclude);

            criteria.put("groupOfNumsHorizontalAllocationFilter",dd.extendedFilters.horizEnabled);
            criteria.put("groupOfNumsHorizontalAllocationFilterLimits",dd.extendedFilters.horizLimits);
            criteria.put("groupOfNumsHorizontalAllocValues",toJsonArray(dd.extendedFilters.horizValues));
            criteria.put("groupOfNumsHorizontalAllocLimitsRelativeFilter",dd.extendedFilters.horizRelative != null ? dd.extendedFilters.horizRelative : "null");
            criteria.put("groupOfNumsHorizontalAllocMinDelayFilter",dd.extendedFilters.horizMinDelayEnabled);
            criteria.put("groupOfNumsHorizontalAllocMinDelay",dd.extendedFilters.horizMinDelay);

            criteria.put("groupOfNumsVerticalAllocationFilter",dd.extendedFilters.vertEnabled);
            criteria.put("groupOfNumsVerticalAllocationFilterLimits",dd.extendedFilters.vertLimits);
            criteria.put("groupOfNumsVerticalAllocValues",toJsonArray(dd.extendedFilters.vertValues));
            criteria.put("groupOfNumsVerticalAllocLimitsRelativeFilter",dd.extendedFilters.vertRelative != null ? dd.extendedFilters.vertRelative : "null");
            criteria.put("groupOfNumsVerticalAllocMinDelayFilter",dd.extendedFilters.vertMinDelayEnabled);
            criteria.put("groupOfNumsVerticalAllocMinDelay",dd.extendedFilters.vertMinDelay);

            criteria.put("groupOfNumsSquaresAllocationFilter",dd.extendedFilters.squaresEnabled);
            criteria.put("groupOfNumsSquaresAllocationFilterLimits",dd.extendedFilters.squaresLimits);
            criteria.put("groupOfNumsSquaresAllocValues",toJsonArray(dd.extendedFilters.squaresValues));
            criteria.put("groupOfNumsSquaresAllocLimitsRelativeFilter",dd.extendedFilters.squaresRelative != null ? dd.extendedFilters.squaresRelative : "null");
            criteria.put("groupOfNumsSquaresAllocMinDelayFilter",dd.extendedFilters.squaresMinDelayEnabled);
            criteria.put("groupOfNumsSquaresAllocMinDelay",dd.extendedFilters.squaresMinDelay);

            criteria.put("filterDigitsAllocFilter",dd.extendedFilters.digitsAllocEnabled);
            criteria.put("filterDigitsLastAppear",dd.extendedFilters.digitsLastAppear);
            criteria.put("filterDigitsLastAppearDelay",dd.extendedFilters.digitsLastAppearDelay);
            criteria.put("digitsAllocCountFilter",dd.extendedFilters.digitsCountEnabled);
            criteria.put("digitsAllocCountIncludeFilter",dd.extendedFilters.digitsCountInclude);
            criteria.put("digitsAllocCountMinValue",dd.extendedFilters.digitsCountMin);
            criteria.put("digitsAllocCountMaxValue",dd.extendedFilters.digitsCountMax);

            criteria.put("filterEndingDigitsAllocFilter",dd.extendedFilters.endDigitsEnabled);
            criteria.put("filterEndingDigitsLastAppear",dd.extendedFilters.endDigitsLastAppear);
            criteria.put("filterEndingDigitsLastAppearDelay",dd.extendedFilters.endDigitsLastAppearDelay);
            criteria.put("endingDigitsAllocCountFilter",dd.extendedFilters.endDigitsCountEnabled);
            criteria.put("endingDigitsAllocCountIncludeFilter",dd.extendedFilters.endDigitsCountInclude);
            criteria.put("endingDigitsAllocCountMinValue",dd.extendedFilters.endDigitsCountMin);
            criteria.put("endingDigitsAllocCountMaxValue",dd.extendedFilters.endDigitsCountMax);

            criteria.put("couplesFilter", dd.extendedFilters.couplesEnabled);
            criteria.put("couplesTotalAppearFilter", dd.extendedFilters.couplesTotalEnabled);
            criteria.put("couplesTotalAppearIncludeFilter", dd.extendedFilters.couplesTotalInclude);
            criteria.put("couplesTotalAppearMinValue", dd.extendedFilters.couplesTotalMin);
            criteria.put("couplesTotalAppearMaxValue", dd.extendedFilters.couplesTotalMax);

            criteria.put("couplesDelayAppearFilter", dd.extendedFilters.couplesDelayEnabled);
            criteria.put("couplesDelayAppearIncludeFilter", dd.extendedFilters.couplesDelayInclude);
            criteria.put("couplesDelayAppearMinValue", dd.extendedFilters.couplesDelayMin);
            criteria.put("couplesDelayAppearMaxValue", dd.extendedFilters.couplesDelayMax);
            criteria.put("couplesMultiplesItemsCountFilter", dd.extendedFilters.couplesMultiplesEnabled);
            criteria.put("couplesMultiplesItemsCountMaxValue", dd.extendedFilters.couplesMultiplesMax);

            criteria.put("tripletsFilter", dd.extendedFilters.tripletsEnabled);
            criteria.put("tripletsTotalAppearFilter", dd.extendedFilters.tripletsTotalEnabled);
            criteria.put("tripletsTotalAppearIncludeFilter", dd.extendedFilters.tripletsTotalInclude);
            criteria.put("tripletsTotalAppearMinValue", dd.extendedFilters.tripletsTotalMin);
            criteria.put("tripletsTotalAppearMaxValue", dd.extendedFilters.tripletsTotalMax);

            criteria.put("tripletsDelayAppearFilter", dd.extendedFilters.tripletsDelayEnabled);
            criteria.put("tripletsDelayAppearIncludeFilter", dd.extendedFilters.tripletsDelayInclude);
            criteria.put("tripletsDelayAppearMinValue", dd.extendedFilters.tripletsDelayMin);
            criteria.put("tripletsDelayAppearMaxValue", dd.extendedFilters.tripletsDelayMax);
            criteria.put("tripletsMultiplesItemsCountFilter", dd.extendedFilters.tripletsMultiplesEnabled);
            criteria.put("tripletsMultiplesItemsCountMaxValue", dd.extendedFilters.tripletsMultiplesMax);

            // The consecutive keys are read back by parseCriteria and pushed into the A bars by
            // applyFiltersToViews.
            criteria.put("filterConsecutiveNumbersCount", dd.basicFilters.consecutiveEnabled);
            criteria.put("filterConsecutiveNumbersCountGroup", dd.basicFilters.consecutiveGroupEnabled);
            criteria.put("consecutiveNumbersCountSelected", dd.basicFilters.consecutiveSelected);
            criteria.put("consecutiveNumbersCountGroupSelected", dd.basicFilters.consecutiveGroupSelected);


            criteria.put("filterCommonNumbers", dd.extendedFilters.commonEnabled);
            criteria.put("filterCommonNumbersCountSelectedValues", dd.extendedFilters.commonCountEnabled);
            criteria.put("seekBarCommonNumbersCountSelectedValue", dd.extendedFilters.commonCountValue);
            criteria.put("filterCommonNumbersDelaySelectedValues", dd.extendedFilters.commonDelayEnabled);
            criteria.put("seekBarCommonNumbersDelaySelectedValue", dd.extendedFilters.commonDelayValue);

            criteria.put("groupDigitsSummariesDelayFilter", dd.extendedFilters.groupDelayEnabled);
            criteria.put("groupDigitsSummariesAppearDelayValue", dd.extendedFilters.groupDelayValue);

            criteria.put("groupDigitsSummariesFilterSumPreviousDrawDigit", dd.extendedFilters.groupSumPrevEnabled);
            criteria.put("groupDigitsSummariesFilterDelayPreviousDrawDigit", dd.extendedFilters.groupDelayPrevEnabled);
            criteria.put("groupDigitsSummariesFilterTotalPreviousDrawDigit", dd.extendedFilters.groupTotalPrevEnabled);
            criteria.put("groupDigitsSummariesFilterDiffPreviousDrawDigit", dd.extendedFilters.groupDiffPrevEnabled);

            // Each overall summary is written as enable flag, min, max and include flag, the same
            // four values copyFormToSettingsC reads from a row.
            criteria.put("overallSummariesSumFilter", dd.extendedFilters.overallSumEnabled);
            criteria.put("overallSummariesSumMinValue", dd.extendedFilters.overallSumMin);
            criteria.put("overallSummariesSumMaxValue", dd.extendedFilters.overallSumMax);
            criteria.put("overallSummariesSumIncludeFilter", dd.extendedFilters.overallSumInclude);
            criteria.put("overallSummariesDelayFilter", dd.extendedFilters.overallDelayEnabled);
            criteria.put("overallSummariesDelayMinValue", dd.extendedFilters.overallDelayMin);
            criteria.put("overallSummariesDelayMaxValue", dd.extendedFilters.overallDelayMax);
            criteria.put("overallSummariesDelayIncludeFilter", dd.extendedFilters.overallDelayInclude);
            criteria.put("overallSummariesTotalFilter", dd.extendedFilters.overallTotalEnabled);
            criteria.put("overallSummariesTotalMinValue", dd.extendedFilters.overallTotalMin);
            criteria.put("overallSummariesTotalMaxValue", dd.extendedFilters.overallTotalMax);
            criteria.put("overallSummariesTotalIncludeFilter", dd.extendedFilters.overallTotalInclude);

            // These flags all come from basicFilters, like the small/big and odd/even groups at
            // the top.
            criteria.put("filterSmallBigJoker", dd.basicFilters.smallBigJoker);
            criteria.put("isRelativeSmallBigJoker", dd.basicFilters.smallBigJokerRelative);
            criteria.put("filterOddEvenJoker", dd.basicFilters.oddEvenJoker);
            criteria.put("isRelativeOddEvenJoker", dd.basicFilters.oddEvenJokerRelative);
            criteria.put("smallJokersSelected", dd.basicFilters.smallJokersSelected);
            criteria.put("oddJokersSelected", dd.basicFilters.oddJokersSelected);

            // the upper limits of the criteria are written only on request
            if (hasMax) {
                criteria.put("maxNumbers", dd.maxValues.maxNumbers);
                criteria.put("smallBigMax", dd.maxValues.smallBigMax);
                criteria.put("oddEvenMax", dd.maxValues.oddEvenMax);
                criteria.put("numbersSumMin", dd.maxValues.numbersSumMin);
                criteria.put("numbersSumMax", dd.maxValues.numbersSumMax);
                criteria.put("numbersSumDeviationMin", dd.maxValues.numbersSumDevMin);
                criteria.put("numbersSumDeviationMax", dd.maxValues.numbersSumDevMax);
                criteria.put("numbersSumLastAppearMax", dd.maxValues.numbersSumLastAppearMax);

                criteria.put("delaysSumMin", dd.maxValues.delaysSumMin);
                criteria.put("delaysSumMax", dd.maxValues.delaysSumMax);
                criteria.put("delaysSumDeviationMin", dd.maxValues.delaysSumDevMin);
                criteria.put("delaysSumDeviationMax", dd.maxValues.delaysSumDevMax);
                criteria.put("delaysSumLastAppearMax", dd.maxValues.delaysSumLastAppearMax);

                criteria.put("totalsSumMin", dd.maxValues.totalsSumMin);
                criteria.put("totalsSumMax", dd.maxValues.totalsSumMax);
                criteria.put("totalsSumDeviationMin", dd.maxValues.totalsSumDevMin);
                criteria.put("totalsSumDeviationMax", dd.maxValues.totalsSumDevMax);
                criteria.put("totalsSumLastAppearMax", dd.maxValues.totalsSumLastAppearMax);
                criteria.put("totalsSumAppearCountMax", dd.maxValues.totalsAppearCountMax);

                criteria.put("diffrencesSumMin", dd.maxValues.diffSumMin);
                criteria.put("diffrencesSumMax", dd.maxValues.diffSumMax);
                criteria.put("diffrencesSumDeviationMin", dd.maxValues.diffSumDevMin);
                criteria.put("diffrencesSumDeviationMax", dd.maxValues.diffSumDevMax);
                criteria.put("diffrencesSumLastAppearMax", dd.maxValues.diffSumLastAppearMax);

                criteria.put("diffsAllocMinDelayMax", dd.maxValues.diffsAllocMinDelayMax);
                criteria.put("diffsAllocMaxAppearMax", dd.maxValues.diffsAllocMaxAppearMax);

                criteria.put("quintsAllocMinDelayMax", dd.maxValues.quintsMinDelayMax);
                criteria.put("quintsAllocMaxAppearMax", dd.maxValues.quintsMaxAppearMax);
                criteria.put("quintsAllocCountMin", dd.maxValues.quintsCountMin);
                criteria.put("quintsAllocCountMax", dd.maxValues.quintsCountMax);

                criteria.put("primeNumbersCountItemsMax", dd.maxValues.primeItemsMax);

                criteria.put("digitsLastAppearMax", dd.maxValues.digitsLastAppearMax);
                criteria.put("digitsAllocCountMin", dd.maxValues.digitsCountMin);
                criteria.put("digitsAllocCountMax", dd.maxValues.digitsCountMax);

                criteria.put("endingDigitsLastAppearMax", dd.maxValues.endDigitsLastAppearMax);
                criteria.put("endingDigitsAllocCountMin", dd.maxValues.endDigitsCountMin);
                criteria.put("endingDigitsAllocCountMax", dd.maxValues.endDigitsCountMax);

                criteria.put("oddEvenAllocationLastAppearMax", dd.maxValues.oddEvenAllocLastAppearMax);
                criteria.put("summariesDigitsDelayAppear", dd.maxValues.summariesDigitsDelayAppear);
                criteria.put("overallSummariesSumMinMaxValues", toJsonArray(dd.maxValues.overallSumMinMax));
                criteria.put("overallSummariesDelayMinMaxValues", toJsonArray(dd.maxValues.overallDelayMinMax));
                criteria.put("overallSummariesTotalMinMaxValues", toJsonArray(dd.maxValues.overallTotalMinMax));


                // These three arrays are built inline the same way toJsonArray builds the others;
                // on parse they replace the state's arrays with the saved lengths.
                JSONArray am = new JSONArray();
                for (int i = 0; i < dd.maxValues.decadesCountMax.length; i++) am.put(dd.maxValues.decadesCountMax[i]);
                criteria.put("decadesCountMax", am);
                criteria.put("decadesAllocLastAppearMax", dd.maxValues.decadesAllocLastAppearMax);

                am = new JSONArray();
                for (int i = 0; i < dd.maxValues.delayAllocCountMax.length; i++) am.put(dd.maxValues.delayAllocCountMax[i]);
                criteria.put("delayAllocationCountMax", am);
                criteria.put("delayAllocationLastAppearMax", dd.maxValues.delayAllocLastAppearMax);

                am = new JSONArray();
                for (int i = 0; i < dd.maxValues.totalAllocCountMax.length; i++) am.put(dd.maxValues.totalAllocCountMax[i]);
                criteria.put("totalAllocationCountMax", am);
                criteria.put("totalAllocationLastAppearMax", dd.maxValues.totalAllocLastAppearMax);
            }

        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number, neither of which these int
            // and boolean values with fixed keys produce. The catch only logs, and the object
            // built so far is still returned.
            AppUtils.logDebug("extendedStatsCriteriaToJSON", e.toString());
        }
        return criteria.toString();
    }

    /**
     * Bounds the difference-sum bars: the range bar always, the deviation bar only when its range
     * is given, and three one-sided bars from 0 to their history maxima.
     */
    static void setSeekBarRanges(SettingsViewHolder statsBuilder, SeekBarHelper s,
                                 int[] filterLimitsAllocationDelayMinMaxValues,
                                 int[] filterLimitsAllocationAppearMinMaxValues,
                                 int sumHistory,
                                 int[] sumDeviationHistoryRange,
                                 int[] sumDeviationHistoryRangeMinMaxValues,
                                 int differentNumbersCountHistory,
                                 int consecutiveNumbersCountHistory) {

        RangeSeekBar<Integer> bar = statsBuilder.rangeSeekBarJ4;
        s.setupRangeBar(filterLimitsAllocationDelayMinMaxValues, filterLimitsAllocationAppearMinMaxValues, bar, statsBuilder.radioGroupJ3, R.id.radioButton6J);
        statsBuilder.rangeSeekBarJ4 = bar;
        RangeSeekBar<Integer> sumBar = statsBuilder.rangeSeekBarE1;
        s.setupMaxBar(sumBar, 0, sumHistory, 0);
        statsBuilder.rangeSeekBarE1 = sumBar;

        if (sumDeviationHistoryRange != null) {
            RangeSeekBar<Integer> deviationBar = statsBuilder.rangeSeekBarJ5;
            s.setupRangeBar(sumDeviationHistoryRange, sumDeviationHistoryRangeMinMaxValues, deviationBar, statsBuilder.radioGroupJ4, R.id.radioButton12J);
            statsBuilder.rangeSeekBarJ5 = deviationBar;
        }
        RangeSeekBar<Integer> differentBar = statsBuilder.rangeSeekBarE2;
        // This bar passes its maximum as the last argument too, where the other one-sided bars
        // pass 0; resetControls likewise puts it at its absolute maximum, not its minimum.
        s.setupMaxBar(differentBar, 0, differentNumbersCountHistory, differentNumbersCountHistory);
        statsBuilder.rangeSeekBarE2 = differentBar;

        RangeSeekBar<Integer> consecutiveBar = statsBuilder.rangeSeekBarE3;
        s.setupMaxBar(consecutiveBar, 0, consecutiveNumbersCountHistory, 0);
        statsBuilder.rangeSeekBarE3 = consecutiveBar;

    }

    /**
     * Gathers the limits that applyFilterDefaults pushes into the controls, opening the database
     * here and closing it before returning. Each 'count' value is the target draw id minus the
     * earliest last appearance the query returns, e.g. 1201 - 1150 = 51 draws. A key id found in
     * the game's selected indices skips its query, and the field keeps what RangeSettings already
     * held.
     */
    public static RangeSettings computeDrawStats(Context context, DrawGame settings, String dbFile, Integer startDraw,
            int startIndex, int rowCount, SettingsState settingsState, boolean detailMode) {
        RangeSettings rangeSettings = new RangeSettings();
        // extraValue holds the target draw id, filled from the database below when the caller
        // passes null; countB and countC keep the caller's start index and row count.
        rangeSettings.extraValue = startDraw;
        rangeSettings.countB = startIndex;
        rangeSettings.countC = rowCount;
        ArrayList<Integer> arrayList = settings.generatorParams.secondGroup;
        ArrayList<Integer> arrayList2 = settings.generatorParams.fourthGroup;
        // secondGroup is used when set; fourthGroup only when secondGroup is null; an empty list
        // when both are.
        if (arrayList == null) {
            arrayList = arrayList2 == null ? new ArrayList<>() : arrayList2;
        }
        rangeSettings.selectedIndices = arrayList;
        if (settingsState != null) {
            // The state's ranges are copied into one of two sets: detailMode fills the detail set
            // and nulls the display set, and the reverse otherwise.
            rangeSettings.rangeS = detailMode ? null : new int[]{settingsState.display.minS, settingsState.display.maxS};
            rangeSettings.rangeT = !detailMode ? null : new int[]{settingsState.stats.minT, settingsState.stats.maxT};
            rangeSettings.rangeU = detailMode ? null : new int[]{settingsState.display.minU, settingsState.display.maxU};
            rangeSettings.rangeV = !detailMode ? null : new int[]{settingsState.details.minV, settingsState.details.maxV};
            rangeSettings.rangeW = detailMode ? null : new int[]{settingsState.display.minW, settingsState.display.maxW};
            rangeSettings.rangeX = !detailMode ? null : new int[]{settingsState.details.minX, settingsState.details.maxX};
            rangeSettings.rangeY = detailMode ? null : new int[]{settingsState.display.minY, settingsState.display.maxY};
            rangeSettings.rangeZ = !detailMode ? null : new int[]{settingsState.stats.minZ, settingsState.stats.maxZ};
            rangeSettings.rangeAa = detailMode ? null : new int[]{settingsState.display.minAa, settingsState.display.maxAa};
            rangeSettings.rangeBb = !detailMode ? null : new int[]{settingsState.details.minBb, settingsState.details.maxBb};
            rangeSettings.rangeCc = detailMode ? null : new int[]{settingsState.display.minCc, settingsState.display.maxCc};
            rangeSettings.rangeDd = !detailMode ? null : new int[]{settingsState.details.minDd, settingsState.details.maxDd};
            rangeSettings.rangeEe = detailMode ? null : new int[]{settingsState.display.minEe, settingsState.display.maxEe};
            rangeSettings.rangeFf = !detailMode ? null : new int[]{settingsState.details.minFf, settingsState.details.maxFf};
            rangeSettings.rangeGg = detailMode ? null : new int[]{settingsState.display.minGg, settingsState.display.maxGg};
            // The condition is written the other way round, but the rule is the same as for the
            // other detail ranges: set only in detailMode.
            rangeSettings.rangeHh = detailMode ? new int[]{settingsState.details.minHh, settingsState.details.maxHh} : null;
        }
        SQLiteDatabase database = AppUtils.openDatabase(context, settings, dbFile);
        if (rangeSettings.extraValue == null) {
            // ifnull makes an empty draws table give target draw 1.
            Cursor cursor = database.rawQuery("select (ifnull(max(draw_id),0)+1) targetDrawID from drawsnumbers;", null);
            cursor.moveToFirst();
            rangeSettings.extraValue = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("targetDrawID")));
            cursor.close();
        }
        // Every later query measures its gaps against this target draw id.
        QueryBuilder sqlBuilder = new QueryBuilder(String.valueOf(rangeSettings.extraValue), settings);
        if (!rangeSettings.selectedIndices.contains(ViewIds.countDKeyId)) {
            // These first queries read the first row without testing moveToFirst, so the draws
            // table must give them a row.
            Cursor cursor = database.rawQuery(sqlBuilder.digitPresenceQuery("", "order by lastAppearDrawID", true), null);
            cursor.moveToFirst();
            rangeSettings.countD = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countEKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.sumStatQuery("", "order by lastAppearDrawID", true), null);
            cursor.moveToFirst();
            rangeSettings.countE = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countFKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.scoreQuery(settings.drawSettings.groupSize, "", "order by lastAppearDrawID", true), null);
            cursor.moveToFirst();
            rangeSettings.countF = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countGKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.scoreQuery(settings.drawSettings.groupSize, "", "order by statSumCount", false), null);
            cursor.moveToFirst();
            // countG is the statSumCount of the first row in that order, a count rather than a
            // gap.
            rangeSettings.countG = cursor.getInt(cursor.getColumnIndex("statSumCount"));
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countHKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.gapSumQuery("", "order by lastAppearDrawID", true, Integer.valueOf(rangeSettings.countB)), null);
            // With no row the gap falls back to the whole history, the target draw id itself.
            if (cursor.moveToFirst()) {
                rangeSettings.countH = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            } else {
                rangeSettings.countH = rangeSettings.extraValue;
            }
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countIKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.decadeQuery(null, "order by lastAppearDrawID", true, settings), null);
            if (cursor.moveToFirst()) {
                rangeSettings.countI = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            } else {
                rangeSettings.countI = rangeSettings.extraValue;
            }
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countPKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.rankBucketQuery(null, "order by lastAppearDrawID", true), null);
            if (cursor.moveToFirst()) {
                rangeSettings.countP = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            } else {
                rangeSettings.countP = rangeSettings.extraValue;
            }
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countQKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.positionBucketQuery(null, "order by lastAppearDrawID", true), null);
            if (cursor.moveToFirst()) {
                rangeSettings.countQ = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            } else {
                rangeSettings.countQ = rangeSettings.extraValue;
            }
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countRKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.parityQuery(null, "order by lastAppearDrawID", true,
                    context.getResources().getStringArray(ArrayIds.excludedLabels)), null);
            if (cursor.moveToFirst()) {
                rangeSettings.countR = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            } else {
                rangeSettings.countR = rangeSettings.extraValue;
            }
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countJKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.digitQuery("", "order by lastAppearDrawID", true), null);
            if (cursor.moveToFirst()) {
                rangeSettings.countJ = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            } else {
                rangeSettings.countJ = rangeSettings.extraValue;
            }
            // rangeK takes statSum from the first and the last row of one ordered query, giving
            // the two ends of its range.
            Cursor cursor1 = database.rawQuery(sqlBuilder.digitVarietyQuery("", "order by statSum", true), null);
            cursor1.moveToFirst();
            rangeSettings.rangeK = new int[2];
            rangeSettings.rangeK[0] = cursor1.getInt(cursor1.getColumnIndex("statSum"));
            cursor1.moveToLast();
            rangeSettings.rangeK[1] = cursor1.getInt(cursor1.getColumnIndex("statSum"));
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.countMKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.lastDigitQuery("", "order by lastAppearDrawID", true), null);
            if (cursor.moveToFirst()) {
                rangeSettings.countM = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            } else {
                rangeSettings.countM = rangeSettings.extraValue;
            }
            Cursor cursor1 = database.rawQuery(sqlBuilder.lastDigitVarietyQuery("", "order by statSum", true), null);
            cursor1.moveToFirst();
            rangeSettings.rangeN = new int[2];
            rangeSettings.rangeN[0] = cursor1.getInt(cursor1.getColumnIndex("statSum"));
            cursor1.moveToLast();
            rangeSettings.rangeN[1] = cursor1.getInt(cursor1.getColumnIndex("statSum"));
        }
        // rangeS and rangeY are queried every time, replacing anything copied from settingsState.
        rangeSettings.rangeS = queryMinMaxValues(settings, 0, startIndex, database);
        rangeSettings.rangeY = queryMinMaxValues(settings, 3, startIndex, database);
        if (!rangeSettings.selectedIndices.contains(ViewIds.rangeUKeyId)) {
            // The other ranges are queried only for keys not in the selected indices and otherwise
            // keep the values copied from settingsState.
            rangeSettings.rangeU = queryMinMaxValues(settings, 1, startIndex, database);
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.rangeWKeyId)) {
            rangeSettings.rangeW = queryMinMaxValues(settings, 2, startIndex, database);
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.rangeAaKeyId)) {
            rangeSettings.rangeAa = queryMinMaxValues(settings, 6, startIndex, database);
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.rangeCcKeyId)) {
            rangeSettings.rangeCc = queryMinMaxValues(settings, 7, startIndex, database);
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.rangeEeKeyId)) {
            rangeSettings.rangeEe = queryMinMaxValues(settings, 8, startIndex, database);
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.rangeGgKeyId)) {
            rangeSettings.rangeGg = queryMinMaxValues(settings, 9, startIndex, database);
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.minLimit5KeyId)) {
            rangeSettings.groupSize = settings.drawSettings.groupSize;
            // Half the group size rounded up: 10 gives 5 and 7 gives 4.
            rangeSettings.minLimit5 = (int) Math.ceil(rangeSettings.groupSize / 2.0f);
            rangeSettings.maxLimit5 = 150;
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.absoluteRangesKeyId)) {
            // The selected ranges here are fixed pairs placed inside limits from cases 4 and 5 of
            // queryMinMaxValues, which are fixed as well.
            rangeSettings.absoluteRangeA = queryMinMaxValues(settings, 4, startIndex, database);
            rangeSettings.selectedRangeA = new int[]{170, 210};
            rangeSettings.absoluteRangeD = queryMinMaxValues(settings, 5, startIndex, database);
            rangeSettings.selectedRangeD = new int[]{777, 1210};
            rangeSettings.absoluteMaxG = 10;
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.absoluteRanges2KeyId)) {
            rangeSettings.absoluteRangeJ = queryMinMaxValues(settings, 10, startIndex, database);
            rangeSettings.selectedRangeJ = new int[]{9, 25};
            rangeSettings.absoluteRangeM = queryMinMaxValues(settings, 11, startIndex, database);
            rangeSettings.selectedRangeM = new int[]{2000, 8100};
            rangeSettings.absoluteMaxP = 8;
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.pendingValueKeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.specialSumQuery(null, "order by lastAppearDrawID", true, settings.drawSettings.groupSize), null);
            cursor.moveToFirst();
            rangeSettings.pendingValue = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.limit1KeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.gapPatternQuery(null, null, "order by lastAppearDrawID", true), null);
            cursor.moveToFirst();
            rangeSettings.maxLimit1 = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            Cursor cursor1 = database.rawQuery(sqlBuilder.gapPatternQuery(null, null, "order by statSumCount", false), null);
            cursor1.moveToFirst();
            rangeSettings.minLimit1 = cursor1.getInt(cursor1.getColumnIndex("statSumCount"));
        }
        if (!rangeSettings.selectedIndices.contains(ViewIds.limit2KeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.fiveGroupQuery(null, "order by lastAppearDrawID", true,
                    Integer.valueOf(PagingMath.starsForCount(settings.drawSettings.upperBound))), null);
            cursor.moveToFirst();
            rangeSettings.minLimit2 = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            Cursor cursor1 = database.rawQuery(sqlBuilder.fiveGroupQuery(null, "order by statSumCount", false,
                    Integer.valueOf(PagingMath.starsForCount(settings.drawSettings.upperBound))), null);
            cursor1.moveToFirst();
            rangeSettings.maxLimit2 = cursor1.getInt(cursor1.getColumnIndex("statSumCount"));
            Cursor cursor2 = database.rawQuery(sqlBuilder.fiveGroupVarietyQuery("", "order by statSum", true), null);
            cursor2.moveToFirst();
            rangeSettings.rangeMm = new int[2];
            rangeSettings.rangeMm[0] = cursor2.getInt(cursor2.getColumnIndex("statSum"));
            cursor2.moveToLast();
            rangeSettings.rangeMm[1] = cursor2.getInt(cursor2.getColumnIndex("statSum"));
        }
        // The three bucket gaps are computed only when the game's hideOld or, for the third,
        // usePublished option is on.
        if (settings.drawSettings.hideOld && !rangeSettings.selectedIndices.contains(ViewIds.minLimit3KeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.arrayQuery(settings.drawSettings.bucketA, null, "order by lastAppearDrawID", true), null);
            cursor.moveToFirst();
            rangeSettings.minLimit3 = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
        }
        if (settings.drawSettings.hideOld && !rangeSettings.selectedIndices.contains(ViewIds.maxLimit3KeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.arrayQuery(settings.drawSettings.bucketB, null, "order by lastAppearDrawID", true), null);
            cursor.moveToFirst();
            rangeSettings.maxLimit3 = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
        }
        if (settings.drawSettings.usePublished && !rangeSettings.selectedIndices.contains(ViewIds.minLimit4KeyId)) {
            Cursor cursor = database.rawQuery(sqlBuilder.arrayQuery(settings.drawSettings.bucketC, null, "order by lastAppearDrawID", true), null);
            cursor.moveToFirst();
            rangeSettings.minLimit4 = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
        }
        // This cursor stays open through the prime count and is closed near the end, just before
        // the database.
        Cursor cursor = database.rawQuery(sqlBuilder.arrayQuery(new int[][]{DrawGame.DrawSettings.PRIMES}, null,
                "order by lastAppearDrawID", true), null);
        cursor.moveToFirst();
        // No row, a missing column or any exception sets absoluteMaxK to 1000.
        try {
            if (cursor.getCount() > 0) {
                boolean hasColumn = cursor.getColumnCount() > 0 && cursor.getColumnIndex("lastAppearDrawID") > -1;
                if (hasColumn) {
                    rangeSettings.absoluteMaxK = rangeSettings.extraValue.intValue() - cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                } else {
                    rangeSettings.absoluteMaxK = 1000;
                }
            } else {
                rangeSettings.absoluteMaxK = 1000;
            }
        } catch (Exception e) {
            AppUtils.logDebug("filtersValuesCalc", e.toString());
            rangeSettings.absoluteMaxK = 1000;
        }

        // Counts the listed values below the upper bound, capped at the start index
        int i = 0;
        // The count adds to whatever absoluteMaxM already holds, and stops at the first entry not
        // below upperBound or once it reaches startIndex.
        while (i < DrawGame.DrawSettings.PRIMES.length && DrawGame.DrawSettings.PRIMES[i] < settings.drawSettings.upperBound && rangeSettings.absoluteMaxM < settings.drawSettings.startIndex) {
            rangeSettings.absoluteMaxM = rangeSettings.absoluteMaxM + 1;
            i++;
        }

        if (!rangeSettings.selectedIndices.contains(ViewIds.rangeE0KeyId)) {
            // The overall-summary limits and selections are fixed pairs, not queried.
            rangeSettings.rangeE0 = new int[]{1000, 1400};
            rangeSettings.rangeF0 = new int[]{1100, 1300};
            rangeSettings.rangeG0 = new int[]{100, 450};
            rangeSettings.rangeH0 = new int[]{100, 300};
            rangeSettings.rangeI0 = new int[]{50, 300};
            rangeSettings.rangeJ0 = new int[]{100, 200};
        }
        if (cursor != null) {
            cursor.close();
        }
        database.close();
        return rangeSettings;
    }

    /**
     * Bounds the decades last-appear bar to resultCount, then hands startIndex and the group's
     * bars, labels and radio group to setBarGroup.
     */
    static void bindSeekBarGroupA(DrawGame settings, SettingsViewHolder holder, SeekBarHelper helper, int resultCount) {
        helper.setupMaxBar(holder.rangeSeekBarG1, 0, resultCount, 0);
        helper.setBarGroup(settings.drawSettings.startIndex, 0, holder.verticalSeekBarsG1,
                holder.textViewsG1, holder.textViewG5, holder.radioGroupG1,
                ViewIds.groupAProgressId, ViewIds.groupAPositionId);
    }

    /**
     * Sets visibility on each id in ids found under view and counts them, then sets each found id
     * in hiddenIds to 8, which is View.GONE. Line breaks in the summary text view become spaces
     * first. Returns how many of ids were found: a duplicate counts each time, and a null list
     * gives 0.
     */
    public static int setVisibilityOfIds(View view, ArrayList<Integer> ids, int visibility, ArrayList<Integer> hiddenIds) {
        TextView textView = (TextView) view.findViewById(ViewIds.summaryTextId);
        if (textView != null) {
            textView.setText(textView.getText().toString().replace("\n", " "));
        }
        int myCounter;
        Iterator<Integer> it;
        if (ids != null) {
            myCounter = 0;
            it = ids.iterator();
            while (it.hasNext()) {
                int id = it.next().intValue();
                if (view.findViewById(id) != null) {
                    view.findViewById(id).setVisibility(visibility);
                    myCounter++;
                }
            }
        } else {
            myCounter = 0;
        }
        if (hiddenIds != null) {
            for (Integer num : hiddenIds) {
                if (view.findViewById(num.intValue()) != null) {
                    // Hidden ids are applied after the shown ones, so an id in both lists ends up
                    // gone.
                    view.findViewById(num.intValue()).setVisibility(8);
                }
            }
        }
        return myCounter;
    }

    public static void bindClickListeners(DrawGame settings, SettingsViewHolder holder, View.OnClickListener listener) {
        // One listener serves all headers and image views; it must tell them apart by the clicked
        // view.
        holder.textViewHeader.setOnClickListener(listener);
        holder.textViewHeader2.setOnClickListener(listener);
        holder.textViewHeader3.setOnClickListener(listener);

        // Without a game label the fourth header is greyed to half opacity and gets no listener.
        if (settings.drawSettings.label == null || settings.drawSettings.label.length() <= 0) {
            holder.textViewHeader4.setEnabled(false);
            holder.textViewHeader4.setClickable(false);
            holder.textViewHeader4.setAlpha(0.5f);
        } else {
            holder.textViewHeader4.setOnClickListener(listener);
        }

        holder.imageViewA.setOnClickListener(listener);
        holder.imageViewB.setOnClickListener(listener);
        holder.imageViewC.setOnClickListener(listener);
        holder.imageViewD.setOnClickListener(listener);
        holder.imageViewE.setOnClickListener(listener);
        holder.imageViewF.setOnClickListener(listener);
        holder.imageViewG.setOnClickListener(listener);
        holder.imageViewH.setOnClickListener(listener);
        holder.imageViewI.setOnClickListener(listener);
        holder.imageViewJ.setOnClickListener(listener);
    }

    /**
     * Replaces the container's fragment with custom enter and exit animations, then commits
     * through commitTransactionSafely, which also adds the change to the back stack.
     */
    public static void replaceFragment(Activity activity, FragmentManager fragmentManager, Fragment fragment) {
        commitTransactionSafely(activity, fragmentManager.beginTransaction()
                .setCustomAnimations(DrawableIds.secondIcon, DrawableIds.firstIcon)
                .replace(ViewIds.fragmentContainerId, fragment));
    }

    /**
     * Same as bindSeekBarGroupA for the horizontal group's bars.
     */
    static void bindSeekBarGroupB(DrawGame settings, SettingsViewHolder holder, SeekBarHelper helper, int resultCount) {
        helper.setupMaxBar(holder.rangeSeekBarP1, 0, resultCount, 0);
        helper.setBarGroup(settings.drawSettings.startIndex, 0, holder.verticalSeekBarsP1,
                holder.textViewsP1, holder.textViewP1, holder.radioGroupP1,
                ViewIds.groupBProgressId, ViewIds.groupBPositionId);
    }

    /**
     * Commits a transaction built elsewhere with the same guards and retries as replaceFragment.
     */
    public static void runTransaction(Activity activity, FragmentTransaction fragmentTransaction) {
        commitTransactionSafely(activity, fragmentTransaction);
    }

    /**
     * Same as bindSeekBarGroupA for the squares group's bars.
     */
    static void bindSeekBarGroupC(DrawGame settings, SettingsViewHolder holder, SeekBarHelper helper, int resultCount) {
        helper.setupMaxBar(holder.rangeSeekBarQ1, 0, resultCount, 0);
        helper.setBarGroup(settings.drawSettings.startIndex, 0, holder.verticalSeekBarsQ1,
                holder.textViewsQ1, holder.textViewQ2, holder.radioGroupQ1,
                ViewIds.groupCProgressId, ViewIds.groupCPositionId);
    }

    /**
     * Reads the couples rows; the total and delay include flags each compare against their own
     * include button.
     */
    static SettingsState readCheckboxFilters(SettingsViewHolder holder, SettingsState state) {
        state.extendedFilters.couplesEnabled = holder.checkBoxA6.isChecked();
        state.extendedFilters.couplesTotalEnabled = holder.checkBoxA7.isChecked();
        state.extendedFilters.couplesTotalInclude = holder.radioGroupB1.getCheckedRadioButtonId() == ViewIds.radioB1Id;
        state.extendedFilters.couplesTotalMin = holder.rangeSeekBarB1.getSelectedMinValue();
        state.extendedFilters.couplesTotalMax = holder.rangeSeekBarB1.getSelectedMaxValue();
        state.extendedFilters.couplesDelayEnabled = holder.checkBoxB1.isChecked();
        state.extendedFilters.couplesDelayInclude = holder.radioGroupB2.getCheckedRadioButtonId() == ViewIds.radioB2Id;
        state.extendedFilters.couplesDelayMin = holder.rangeSeekBarB2.getSelectedMinValue();
        state.extendedFilters.couplesDelayMax = holder.rangeSeekBarB2.getSelectedMaxValue();
        state.extendedFilters.couplesMultiplesEnabled = holder.checkBoxB2.isChecked();
        state.extendedFilters.couplesMultiplesMax = holder.rangeSeekBarB3.getSelectedMaxValue();
        return state;
    }

    /**
     * Same as bindSeekBarGroupA for the vertical group's bars.
     */
    static void bindSeekBarGroupD(DrawGame settings, SettingsViewHolder holder, SeekBarHelper helper, int resultCount) {
        helper.setupMaxBar(holder.rangeSeekBarR3, 0, resultCount, 0);
        helper.setBarGroup(settings.drawSettings.startIndex, 0, holder.verticalSeekBarsR1,
                holder.textViewsR1, holder.textViewR2, holder.radioGroupR1,
                ViewIds.groupDProgressId, ViewIds.groupDPositionId);
    }

    public static int findSelectedIndex(Activity activity, ActionBar actionBar) {
        String[] labels = activity.getResources().getStringArray(ArrayIds.dropdownLabels);
        // Only entry 9 is converted from its HTML form (entity, line-break markup, font tags) to
        // plain text. Without that, it could never equal the plain label text read from the
        // action bar title. The array must hold at least ten entries.
        labels[9] = labels[9].replace("&amp;", "&").replace("<br><small><font color=grey>", "\n").replace("</font></small>", "");
        String selectedLabel = actionBar.getTitle().toString();
        String suffix = activity.getString(ResourceIds2.selectionSuffix);
        if (selectedLabel.contains(suffix)) {
            // indexOf(suffix) - 1 also drops the character before the suffix, such as a separating
            // space: 'Draws (all)' with suffix '(all)' gives 'Draws'. The suffix must therefore
            // not start the title.
            selectedLabel = selectedLabel.substring(0, selectedLabel.indexOf(activity.getString(ResourceIds2.selectionSuffix)) - 1);
        }
        // -1 when the title matches no label.
        return Arrays.asList(labels).indexOf(selectedLabel);
    }

    /**
     * Lays out the hot/cold bars; unlike groups A to D it sets up no one-sided bar.
     */
    static void bindSeekBarGroupE(DrawGame settings, SettingsViewHolder holder, SeekBarHelper helper) {
        helper.setBarGroup(settings.drawSettings.startIndex, 0, holder.verticalSeekBarsS1,
                holder.textViewsS1, holder.textViewS1, holder.radioGroupS1,
                ViewIds.groupEProgressId, ViewIds.groupEPositionId);
    }

    static SettingsState readRadioFilters(SettingsViewHolder holder, SettingsState state) {
        state.extendedFilters.delayAllocEnabled = holder.checkBoxC3.isChecked();
        state.extendedFilters.delayAllocLimits = holder.checkBoxC1.isChecked();
        // Tri-state: the first button gives null, the second true, and anything else false.
        state.extendedFilters.delayAllocRelative = holder.radioGroupC1.getCheckedRadioButtonId() == ViewIds.radioC1FirstId
                ? null
                : Boolean.valueOf(holder.radioGroupC1.getCheckedRadioButtonId() == ViewIds.radioC1SecondId);
        // delayAllocValues must be at least as long as verticalSeekBarsC1, or this loop throws.
        for (int i = 0; i < holder.verticalSeekBarsC1.length; i++) {
            state.extendedFilters.delayAllocValues[i] = holder.verticalSeekBarsC1[i].getProgress();
        }
        state.extendedFilters.delayAllocLastAppear = holder.checkBoxC2.isChecked();
        state.extendedFilters.delayAllocLastAppearDelay = holder.rangeSeekBarC1.getSelectedMaxValue();
        return state;
    }

     /**
      * Reads the delay-sum rows; each include flag is true only for its own option button.
      */
     static SettingsState copyBasicFormToSettings(SettingsViewHolder viewHolder, SettingsState target) {
         target.extendedFilters.delaySumEnabled = viewHolder.checkBoxD5.isChecked();
         target.extendedFilters.delaySumLimits = viewHolder.checkBoxD6.isChecked();
         target.extendedFilters.delaySumInclude = (viewHolder.radioGroupD3.getCheckedRadioButtonId() == ViewIds.radioFirstOption);
         target.extendedFilters.minDelaySum = viewHolder.rangeSeekBarD5.getSelectedMinValue();
         target.extendedFilters.maxDelaySum = viewHolder.rangeSeekBarD5.getSelectedMaxValue();
         target.extendedFilters.delaySumDevLimits = viewHolder.checkBoxD7.isChecked();
         target.extendedFilters.delaySumDevInclude = (viewHolder.radioGroupD4.getCheckedRadioButtonId() == ViewIds.radioSecondOption);
         target.extendedFilters.minDelaySumDev = viewHolder.rangeSeekBarD6.getSelectedMinValue();
         target.extendedFilters.maxDelaySumDev = viewHolder.rangeSeekBarD6.getSelectedMaxValue();
         target.extendedFilters.delaySumLastAppear = viewHolder.checkBoxD8.isChecked();
         target.extendedFilters.delaySumLastAppearDelay = viewHolder.rangeSeekBarD7.getSelectedMaxValue();
         return target;
     }
     /**
      * Reads the difference-sum rows and the difference-allocation options.
      */
     static SettingsState copyFormToSettingsD(SettingsViewHolder viewHolder, SettingsState target) {
         target.basicFilters.diffSummariesEnabled = viewHolder.checkBoxJ4.isChecked();
         target.basicFilters.diffFilterLimits = viewHolder.checkBoxJ5.isChecked();
         target.basicFilters.diffInclude = (viewHolder.radioGroupJ3.getCheckedRadioButtonId() == ViewIds.drawRadioThirdOption);
         target.basicFilters.minDiff = viewHolder.rangeSeekBarJ4.getSelectedMinValue();
         target.basicFilters.maxDiff = viewHolder.rangeSeekBarJ4.getSelectedMaxValue();
         // Unlike its siblings, this method fills both basicFilters and extendedFilters.
         target.extendedFilters.diffSumDevLimits = viewHolder.checkBoxJ6.isChecked();
         target.extendedFilters.diffSumDevInclude = (viewHolder.radioGroupJ4.getCheckedRadioButtonId() == ViewIds.radioThirdOption);
         target.extendedFilters.minDiffSumDev = viewHolder.rangeSeekBarJ5.getSelectedMinValue();
         target.extendedFilters.maxDiffSumDev = viewHolder.rangeSeekBarJ5.getSelectedMaxValue();
         target.extendedFilters.diffSumLastAppear = viewHolder.checkBoxJ7.isChecked();
         target.extendedFilters.diffSumLastAppearDelay = viewHolder.rangeSeekBarE1.getSelectedMaxValue();
         target.extendedFilters.allocEnabled = viewHolder.checkBoxE1.isChecked();
         target.extendedFilters.allocMinDelayEnabled = viewHolder.checkBoxE2.isChecked();
         // The allocation options use only the selected maximum of their one-sided bars.
         target.extendedFilters.allocMinDelay = viewHolder.rangeSeekBarE2.getSelectedMaxValue();
         target.extendedFilters.allocMaxAppearEnabled = viewHolder.checkBoxE3.isChecked();
         target.extendedFilters.allocMaxAppear = viewHolder.rangeSeekBarE3.getSelectedMaxValue();
         return target;
     }
     /**
      * Reads the digits rows; the count range comes from rangeSeekBarR2, which collectAllSettings
      * also uses for the digits count limits.
      */
     static SettingsState copyFormToSettingsF(SettingsViewHolder viewHolder, SettingsState target) {
         target.extendedFilters.digitsAllocEnabled = viewHolder.checkBoxF1.isChecked();
         target.extendedFilters.digitsLastAppear = viewHolder.checkBoxF2.isChecked();
         target.extendedFilters.digitsLastAppearDelay = viewHolder.rangeSeekBarF1.getSelectedMaxValue();
         target.extendedFilters.digitsCountEnabled = viewHolder.checkBoxF3.isChecked();
         target.extendedFilters.digitsCountInclude = (viewHolder.radioGroupF1.getCheckedRadioButtonId() == ViewIds.radioFourthOption);
         target.extendedFilters.digitsCountMin = viewHolder.rangeSeekBarR2.getSelectedMinValue();
         target.extendedFilters.digitsCountMax = viewHolder.rangeSeekBarR2.getSelectedMaxValue();
         return target;
     }
     static SettingsState copyFormToSettingsG(SettingsViewHolder viewHolder, SettingsState target) {
         target.basicFilters.decadesAlloc = viewHolder.checkBoxG7.isChecked();
         target.basicFilters.decadesFilterLimits = viewHolder.checkBoxG8.isChecked();
         // the "any" option leaves the flag unset
         target.basicFilters.decadesRelative = (viewHolder.radioGroupG1.getCheckedRadioButtonId() == ViewIds.optionalFlagAny ? null : (viewHolder.radioGroupG1.getCheckedRadioButtonId() == ViewIds.optionalFlagYes));
         // The loop is bounded by verticalSeekBarsG1, so decadesSelected must be at least that long.
         for (int i = 0; i < viewHolder.verticalSeekBarsG1.length; i++) { target.basicFilters.decadesSelected[i] = viewHolder.verticalSeekBarsG1[i].getProgress(); }
         target.extendedFilters.decadesLastAppear = viewHolder.checkBoxG9.isChecked();
         target.extendedFilters.decadesLastAppearDelay = viewHolder.rangeSeekBarG1.getSelectedMaxValue();
         return target;
     }
     /**
      * Reads the ending-digits rows; the count range is both ends of rangeSeekBarL2.
      */
     static SettingsState copyFormToSettingsH(SettingsViewHolder viewHolder, SettingsState target) {
         target.extendedFilters.endDigitsEnabled = viewHolder.checkBoxL1.isChecked();
         target.extendedFilters.endDigitsLastAppear = viewHolder.checkBoxL2.isChecked();
         target.extendedFilters.endDigitsLastAppearDelay = viewHolder.rangeSeekBarL1.getSelectedMaxValue();
         target.extendedFilters.endDigitsCountEnabled = viewHolder.checkBoxL3.isChecked();
         target.extendedFilters.endDigitsCountInclude = (viewHolder.radioGroupL1.getCheckedRadioButtonId() == ViewIds.radioFifthOption);
         target.extendedFilters.endDigitsCountMin = viewHolder.rangeSeekBarL2.getSelectedMinValue();
         target.extendedFilters.endDigitsCountMax = viewHolder.rangeSeekBarL2.getSelectedMaxValue();
         return target;
     }

     /**
      * Adds the numbers filter: up to five labelled counts in the tri-state format and a '> n'
      * count line, with a section outline. numberCounts must hold between one and five entries.
      */
     private static SummaryText buildZeroCountSummary(Context context, View view, SettingsState target, boolean isStatsA, SummaryText summaryText) {
         if (target.extraCriteria.hasNumbers && (target.extraCriteria.showNumbers || target.extraCriteria.hasCountE) ) {
             if (target.extraCriteria.showNumbers) {
                 String[] textNumberSum = new String[] {
                     context.getString(StringIds.firstNumberLabel),
                     context.getString(StringIds.secondNumberLabel),
                     context.getString(StringIds.thirdNumberLabel),
                     context.getString(StringIds.fourthNumberLabel),
                     context.getString(StringIds.fifthNumberLabel)
                 };
                 String numList = "";
                 if (target.extraCriteria.numberFlags == null) {
                     for (int i = 0; i < target.extraCriteria.numberCounts.length; i++) {
                         numList += ", <b>" + textNumberSum[i] + "</b> <font color=blue>&lt;= " + target.extraCriteria.numberCounts[i] + "</font>";
                     }
                 }
                 else if (target.extraCriteria.numberFlags) {
                     for (int i = 0; i < target.extraCriteria.numberCounts.length; i++) {
                         numList += ", <b>" + textNumberSum[i] + "</b> <font color=blue>" + (target.extraCriteria.numberCounts[i] == 0 ? "= 0" : ">= " + target.extraCriteria.numberCounts[i]) + "</font>";
                     }
                 }
                 else {
                     for (int i = 0; i < target.extraCriteria.numberCounts.length; i++) {
                         numList += ", <b>" + textNumberSum[i] + "</b> <font color=blue>" + (target.extraCriteria.numberCounts[i] == 0 ? "> 0" : "= " + target.extraCriteria.numberCounts[i]) + "</font>";
                     }
                 }
                 summaryText.bodyHtml += (summaryText.bodyHtml.length() > 0 ? "<br><br>" : "") + "<big>" + context.getString(StringIds.numbersTitle) + "</big><br>" + numList.substring(2);
             }
             if (target.extraCriteria.hasCountE) {
                 summaryText.countSummary += (summaryText.countSummary.length() > 0 ? "<br>" : "") + context.getString(StringIds.numbersTitle) + " > <font color=blue>" + String.valueOf(target.extraCriteria.countValue) + "</font> <small>" + context.getString(StringIds.unitSuffix) + "</small>";
             }
             setOutlineBackground(context, view, ViewIds.numbersOutline, true, isStatsA, true);
         }
         else {
             setOutlineBackground(context, view, ViewIds.numbersOutline, false, isStatsA, true);
         }
         return summaryText;
     }

     /**
      * Adds two limits of row H: the ninth into bodyHtml after a blank line, and the eighth into
      * countSummary with a unit.
      */
     private static SummaryText buildNumberSummary(Context context, View view, SettingsState target, boolean isStatsA, SummaryText summaryText) {
         if (target.extraCriteria.checkSeven && (target.extraCriteria.checkNine || target.extraCriteria.checkEight)) {
             if (target.extraCriteria.checkNine) {
                 summaryText.bodyHtml += (summaryText.bodyHtml.length() > 0 ? "<br><br>" : "") + context.getString(StringIds.rowHLabel) + " " + context.getString(StringIds.ninthLimitLabel).replaceAll("(\\r|\\n)", " ").toLowerCase() + ": <font color=blue>" + String.valueOf(target.extraCriteria.rangeNineMax) + "</font>";
             }
             if (target.extraCriteria.checkEight) {
                 summaryText.countSummary += (summaryText.countSummary.length() > 0 ? "<br>" : "") + context.getString(StringIds.rowHLabel) + " " + context.getString(StringIds.eighthLimitLabel).replaceAll("(\\r|\\n)", " ").toLowerCase() + ": <font color=blue>" + String.valueOf(target.extraCriteria.rangeEightMax) + "</font> <small>" + context.getString(StringIds.unitSuffix) + "</small>";
             }
             setOutlineBackground(context, view, ViewIds.checkSevenOutline, true, isStatsA, true);
         }
         else {
             setOutlineBackground(context, view, ViewIds.checkSevenOutline, false, isStatsA, true);
         }
         return summaryText;
     }

     /**
      * Builds the details block from the summary and row options, then sends the three flagged
      * ranges to the included or excluded side through flagK and altSide.
      */
     private static SummaryText buildSummaryText(Context context, View view, SettingsState target, boolean isStatsA, SummaryText summaryText) {
         if (target.extraCriteria.hasSummaryA) {
             if (target.extraCriteria.hasSummaryB) {
                 // Plain assignment: anything already in detailsFirst is replaced.
                 summaryText.detailsFirst = context.getString(StringIds.firstSummaryLabel).replaceAll("(\\r\\n|\\n)", " ") + ": " + String.valueOf(target.extraCriteria.summaryCountA) + " <small>" + context.getString(StringIds.rowELabel).toLowerCase() + "</small>";
             }
             if (target.extraCriteria.hasSummaryC) {
                 summaryText.detailsFirst += (summaryText.detailsFirst.length() > 0 ? "<br>" : "") + context.getString(StringIds.secondSummaryLabel).replaceAll("(\\r\\n|\\n)", " ").toLowerCase() + ": " + String.valueOf(target.extraCriteria.summaryCountB) + " <small>" + context.getString(StringIds.unitSuffix) + "</small>";
             }
             // The bold heading is added only when a line was written; otherwise detailsFirst is
             // set back to empty.
             summaryText.detailsFirst = (summaryText.detailsFirst.length() > 0 ? ("<b>" + context.getString(StringIds.summaryTitle) + "</b><br>" + summaryText.detailsFirst) : "");
         }
         if (target.extraCriteria.hasRowD || target.extraCriteria.hasRowE || target.extraCriteria.hasRowF || target.extraCriteria.hasRowG || target.extraCriteria.hasRowH) {
             summaryText.detailsFirst += (summaryText.detailsFirst.length() > 0 ? "<br>" : "") + "<b>" + context.getString(StringIds.rowsTitle) + "</b>";
             if (target.extraCriteria.hasRowD) {
                 summaryText.detailsFirst += (summaryText.detailsFirst.length() > 0 ? "<br>" : "") + context.getString(StringIds.secondSummaryLabel).replaceAll("(\\r\\n|\\n)", " ").toLowerCase() + ": " + String.valueOf(target.extraCriteria.rowCountD) + " <small>" + context.getString(StringIds.unitSuffix) + "</small>";
             }
             // Each chosen row label is prefixed with ', '; substring(1) removes only the comma
             // and keeps the leading space.
             String rowsEFGH = (target.extraCriteria.hasRowE ? ", " + context.getString(StringIds.rowELabel).toLowerCase() : "") + (target.extraCriteria.hasRowF ? ", " + context.getString(StringIds.rowFLabel).toLowerCase() : "") + (target.extraCriteria.hasRowG ? ", " + context.getString(StringIds.rowGLabel).toLowerCase() : "") + (target.extraCriteria.hasRowH ? ", " + context.getString(StringIds.rowHLabel).toLowerCase() : "");
             // The row list line is added only when at least one of rows E to H is on.
             summaryText.detailsFirst += (rowsEFGH.length() > 0 ? (summaryText.detailsFirst.length() > 0 ? "<br>" : "") + context.getString(StringIds.rowsListLabel).replaceAll("(\\r\\n|\\n)", " ") + ":<br>" + rowsEFGH.substring(1) : "");
             setOutlineBackground(context, view, ViewIds.drawRowsOutline, true, isStatsA, true);
         }
         else {
             setOutlineBackground(context, view, ViewIds.drawRowsOutline, false, isStatsA, true);
         }
         String textI, textJ, textK;
         // When none of the three flags is on, all three rows are set inactive together.
         if (target.extraCriteria.hasFlagFirst || target.extraCriteria.hasFlagSecond || target.extraCriteria.hasFlagThird) {
             if (target.extraCriteria.hasFlagFirst) {
                 textI = buildSummaryHtml(context, context.getString(StringIds.firstFlagLabel).toLowerCase(), target.extraCriteria.firstFlagMin, target.extraCriteria.firstFlagMax);
                 if (target.extraCriteria.firstIsPrimary) {
                     summaryText.itemOneDetail = textI;
                     summaryText.flagK |= true;
                 }
                 else {
                     summaryText.fourthCountText = textI;
                     summaryText.altSide |= true;
                 }
                 setOutlineBackground(context, view, ViewIds.firstFlagOutline, true, isStatsA, false);
             }
             else {
                 setOutlineBackground(context, view, ViewIds.firstFlagOutline, false, isStatsA, false);
             }
             if (target.extraCriteria.hasFlagSecond) {
                 textJ = buildSummaryHtml(context, context.getString(StringIds.rowFLabel).toLowerCase(), target.extraCriteria.secondFlagMin, target.extraCriteria.secondFlagMax);
                 if (target.extraCriteria.secondIsPrimary) {
                     summaryText.endSummary = textJ;
                     summaryText.flagK |= true;
                 }
                 else {
                     summaryText.endNote = textJ;
                     summaryText.altSide |= true;
                 }
                 setOutlineBackground(context, view, ViewIds.secondFlagOutline, true, isStatsA, false);
             }
             else {
                 setOutlineBackground(context, view, ViewIds.secondFlagOutline, false, isStatsA, false);
             }
             if (target.extraCriteria.hasFlagThird) {
                 textK = buildSummaryHtml(context, context.getString(StringIds.rowGLabel).toLowerCase(), target.extraCriteria.thirdFlagMin, target.extraCriteria.thirdFlagMax);
                 if (target.extraCriteria.thirdIsPrimary) {
                     summaryText.itemFiveDetail = textK;
                     summaryText.flagK |= true;
                 }
                 else {
                     summaryText.itemSixDetail = textK;
                     summaryText.altSide |= true;
                 }
                 setOutlineBackground(context, view, ViewIds.thirdFlagOutline, true, isStatsA, false);
             }
             else {
                 setOutlineBackground(context, view, ViewIds.thirdFlagOutline, false, isStatsA, false);
             }
         }
         else {
             setOutlineBackground(context, view, ViewIds.firstFlagOutline, false, isStatsA, false);
             setOutlineBackground(context, view, ViewIds.secondFlagOutline, false, isStatsA, false);
             setOutlineBackground(context, view, ViewIds.thirdFlagOutline, false, isStatsA, false);
         }
         return summaryText;
     }

    /**
     * Builds the fourteen drawer rows; labels and icons need at least fourteen entries each, and a
     * missing icon resource gives -1. Row 2 carries two counts starting at '0', which
     * refreshUserColumnCounts fills later.
     */
    public static ArrayList<ResultRow> readListItems(String[] rowLabels, TypedArray rowIcons) {
        ArrayList<ResultRow> rowItems = new ArrayList<>();
        rowItems.add(new ResultRow(rowLabels[0], rowIcons.getResourceId(0, -1)));
        rowItems.add(new ResultRow(rowLabels[1], rowIcons.getResourceId(1, -1)));
        rowItems.add(new ResultRow(rowLabels[2], rowIcons.getResourceId(2, -1), true, "0", "0"));
        rowItems.add(new ResultRow(rowLabels[3], rowIcons.getResourceId(3, -1)));
        rowItems.add(new ResultRow(rowLabels[4], rowIcons.getResourceId(4, -1)));
        rowItems.add(new ResultRow(rowLabels[5], rowIcons.getResourceId(5, -1)));
        rowItems.add(new ResultRow(rowLabels[6], rowIcons.getResourceId(6, -1)));
        rowItems.add(new ResultRow(rowLabels[7], rowIcons.getResourceId(7, -1)));
        rowItems.add(new ResultRow(rowLabels[8], rowIcons.getResourceId(8, -1)));
        rowItems.add(new ResultRow(rowLabels[9], rowIcons.getResourceId(9, -1)));
        rowItems.add(new ResultRow(rowLabels[10], rowIcons.getResourceId(10, -1)));
        rowItems.add(new ResultRow(rowLabels[11], rowIcons.getResourceId(11, -1)));
        rowItems.add(new ResultRow(rowLabels[12], rowIcons.getResourceId(12, -1)));
        rowItems.add(new ResultRow(rowLabels[13], rowIcons.getResourceId(13, -1)));
        // The TypedArray is recycled here, so the caller must not use it afterwards.
        rowIcons.recycle();
        return rowItems;
    }

    /**
     * When the extras carry a selected screen of 0 or more, refreshes the column counts, returns a
     * bundle with that screen under 'selectedScreen' and cancels notification id 0; otherwise
     * returns null. currentDateKey is passed on as the database name.
     */
    public static Bundle handleNotificationBundle(Context context, DrawGame settings, String currentDateKey, ArrayList<ResultRow> listItems, ListView listView, Bundle externalBundle) {
        Bundle result = null;
        if (externalBundle != null && externalBundle.getInt("GCMselectedScreen", -1) > -1) {
            refreshUserColumnCounts(context, settings, currentDateKey, listItems, listView, "", "");
            result = new Bundle();
            result.putInt("selectedScreen", externalBundle.getInt("GCMselectedScreen"));
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(0);
        }
        return result;
    }

    /**
     * Bounds the numbers-sum bars: the range bar always, the last-appear bar from 0 to maxE, and
     * the deviation bar only when its values are given.
     */
    static void restoreRangeBarsA(SettingsViewHolder viewHolder, SeekBarHelper seekBars, int[] savedValuesA, int[] savedSelectionA, int maxE, int[] savedSelectionDAF, int[] savedSelectionDAL) {
        RangeSeekBar<Integer> rangeA = viewHolder.rangeSeekBarD2;
        seekBars.setupRangeBar(savedValuesA, savedSelectionA, rangeA, viewHolder.radioGroupD1, ViewIds.firstValuesHeader);
        viewHolder.rangeSeekBarD2 = rangeA;
        RangeSeekBar<Integer> rangeE = viewHolder.rangeSeekBarD4;
        seekBars.setupMaxBar(rangeE, 0, maxE, 0);
        viewHolder.rangeSeekBarD4 = rangeE;
        if (savedSelectionDAF != null) {
            RangeSeekBar<Integer> rangeDA = viewHolder.rangeSeekBarD3;
            seekBars.setupRangeBar(savedSelectionDAF, savedSelectionDAL, rangeDA, viewHolder.radioGroupD2, ViewIds.secondValuesHeader);
            viewHolder.rangeSeekBarD3 = rangeDA;
        }
    }

    /**
     * Same pattern for the totals bars, with the range bar optional as well and a second one-sided
     * bar for the appear count.
     */
    static void restoreRangeBarsB(SettingsViewHolder viewHolder, SeekBarHelper seekBars, int[] savedValuesB, int[] savedSelectionB, int maxF, int[] savedSelectionEAF, int[] savedSelectionEAL, int maxH) {
        if (savedValuesB != null) {
            RangeSeekBar<Integer> rangeB = viewHolder.rangeSeekBarJ6;
            seekBars.setupRangeBar(savedValuesB, savedSelectionB, rangeB, viewHolder.radioGroupJ1, ViewIds.headerB);
            viewHolder.rangeSeekBarJ6 = rangeB;
        }
        RangeSeekBar<Integer> rangeF = viewHolder.rangeSeekBarJ2;
        seekBars.setupMaxBar(rangeF, 0, maxF, 0);
        viewHolder.rangeSeekBarJ2 = rangeF;
        if (savedSelectionEAF != null) {
            RangeSeekBar<Integer> rangeEB = viewHolder.rangeSeekBarJ1;
            seekBars.setupRangeBar(savedSelectionEAF, savedSelectionEAL, rangeEB, viewHolder.radioGroupJ2, ViewIds.headerEB);
            viewHolder.rangeSeekBarJ1 = rangeEB;
        }
        RangeSeekBar<Integer> rangeH = viewHolder.rangeSeekBarJ3;
        seekBars.setupMaxBar(rangeH, 0, maxH, 0);
        viewHolder.rangeSeekBarJ3 = rangeH;
    }

    /**
     * Sets every odd/even pattern bar to the count labels, then shows only the extra slots maxH
     * needs and sets the last-appear bar to 0..savedDrawCount.
     */
    static void setupCountBars(Context context, DrawGame settings, SettingsViewHolder viewHolder, SeekBarHelper seekBars, int maxH, int savedDrawCount) {
        String[] countLabels = context.getResources().getStringArray(ArrayRes.countLabels);
        for (int i = 0; i < viewHolder.verticalSeekBarsU1.length; i++) {
            VerticalSeekBar countBar = viewHolder.verticalSeekBarsU1[i];
            seekBars.setupLabelBar(countBar, viewHolder.textViewsU2[i], countLabels, 0);
            viewHolder.verticalSeekBarsU1[i] = countBar;
        }
        // Slot k of layoutsU1 is shown when k is below maxH-5; with maxH 7, slots 0 and 1 show and
        // the rest hide. maxH must be at least 5, or the hiding loop starts at a negative index.
        for (int i = 5; i < maxH; i++) { viewHolder.layoutsU1[i - 5].setVisibility(View.VISIBLE); }
        for (int i = maxH - 5; i < viewHolder.layoutsU1.length; i++) {
            viewHolder.layoutsU1[i].setVisibility(View.GONE);
            // Hidden bars also get their maximum set to the last label index.
            viewHolder.verticalSeekBarsU1[i].setMax(countLabels.length - 1);
        }
        // When maxH exceeds the game's maxCount, the limits row is hidden and its checkbox
        // cleared, so a hidden option cannot stay on.
        if (maxH > settings.drawSettings.maxCount) {
            viewHolder.layoutU2.setVisibility(View.GONE);
            viewHolder.checkBoxT2.setChecked(false);
        }
        else { viewHolder.layoutU2.setVisibility(View.VISIBLE); }
        RangeSeekBar<Integer> rangeE = viewHolder.rangeSeekBarD1;
        seekBars.setupMaxBar(rangeE, 0, savedDrawCount, 0);
        viewHolder.rangeSeekBarD1 = rangeE;
    }

    /**
     * Bounds the prime delay bar to 0..maxA and the prime items range to 0..maxE with no saved
     * selection.
     */
    static void restoreSingleRange(SettingsViewHolder viewHolder, SeekBarHelper seekBars, int maxA, int maxE) {
        RangeSeekBar<Integer> rangeA = viewHolder.rangeSeekBarR1;
        seekBars.setupMaxBar(rangeA, 0, maxA, 0);
        viewHolder.rangeSeekBarR1 = rangeA;
        seekBars.setupRangeBar(new int[] { 0, maxE }, (int[]) null, viewHolder.rangeSeekBarW1, viewHolder.radioGroupW1, ViewIds.singleRangeHeader);
    }

    /**
     * Sets both ratio bars to maximum maxE with a start of half of it rounded down: 7 gives 3, 6
     * gives 3.
     */
    static void restoreHalfRange(SettingsViewHolder viewHolder, SeekBarHelper seekBars, int maxE) {
        SeekBar checkBar = viewHolder.seekBarG1;
        TextView infoLabel = viewHolder.textViewG1;
        TextView infoValue = viewHolder.textViewG2;
        seekBars.setupHalfBar(checkBar, infoLabel, infoValue, maxE, (int) Math.floor(maxE / 2.0f), null, viewHolder.halfExtra);
        viewHolder.seekBarG1 = checkBar;
        SeekBar extraCheckBar = viewHolder.seekBarG2;
        TextView extraInfoLabel = viewHolder.textViewG3;
        TextView extraInfoValue = viewHolder.textViewG4;
        seekBars.setupHalfBar(extraCheckBar, extraInfoLabel, extraInfoValue, maxE, (int) Math.floor(maxE / 2.0f), null, viewHolder.secondHalfExtra);
        viewHolder.seekBarG2 = extraCheckBar;
    }

    /**
     * Bounds the quints delay and appear bars, then lays out the quints bar group with the game's
     * drawCount rather than startIndex.
     */
    static void restoreBarsWithMax(DrawGame settings, SettingsViewHolder viewHolder, SeekBarHelper seekBars, int maxA, int maxD) {
        RangeSeekBar<Integer> rangeA = viewHolder.rangeSeekBarX1;
        seekBars.setupMaxBar(rangeA, 0, maxA, 0);
        viewHolder.rangeSeekBarX1 = rangeA;
        RangeSeekBar<Integer> rangeD = viewHolder.rangeSeekBarX2;
        seekBars.setupMaxBar(rangeD, 0, maxD, 0);
        viewHolder.rangeSeekBarX2 = rangeD;
        int savedDrawCount = settings.drawSettings.drawCount;
        Integer defaultMax = 0;
        VerticalSeekBar[] barE = viewHolder.verticalSeekBarsX1;
        seekBars.setBarGroup(savedDrawCount, defaultMax, barE, viewHolder.textViewsU1, viewHolder.textViewX1, viewHolder.radioGroupX1, ViewIds.drawHeaderE, ViewIds.drawExtraHeaderE);
        viewHolder.verticalSeekBarsX1 = barE;
    }

    /**
     * Bounds the total-allocation last-appear bar, then lays out its bar group with drawCount.
     */
    static void restoreRangeBar(DrawGame settings, SettingsViewHolder viewHolder, SeekBarHelper seekBars, int maxC) {
        RangeSeekBar<Integer> rangeC = viewHolder.rangeSeekBarI1;
        seekBars.setupMaxBar(rangeC, 0, maxC, 0);
        viewHolder.rangeSeekBarI1 = rangeC;
        int savedDrawCount = settings.drawSettings.drawCount;
        Integer defaultMax = 0;
        VerticalSeekBar[] barC = viewHolder.verticalSeekBarsI1;
        seekBars.setBarGroup(savedDrawCount, defaultMax, barC, viewHolder.textViewsI1, viewHolder.textViewI1, viewHolder.radioGroupI1, ViewIds.headerC, ViewIds.extraHeaderC);
        viewHolder.verticalSeekBarsI1 = barC;
    }

    /**
     * Sets the triplets bars from the RangeSettings argument, skipping a range left null and a
     * maximum of 0 or less.
     */
    static void restoreRangeFromState(SettingsViewHolder viewHolder, SeekBarHelper seekBars, RangeSettings state) {
        if (state.absoluteRangeJ != null) {
            RangeSeekBar<Integer> rangeNeg = viewHolder.rangeSeekBarK1;
            seekBars.setupRangeBar(state.absoluteRangeJ, state.selectedRangeJ, rangeNeg, viewHolder.radioGroupK1, ViewIds.negativeRangeHeader);
            viewHolder.rangeSeekBarK1 = rangeNeg;
        }
        if (state.absoluteRangeM != null) {
            RangeSeekBar<Integer> rangePos = viewHolder.rangeSeekBarK2;
            seekBars.setupRangeBar(state.absoluteRangeM, state.selectedRangeM, rangePos, viewHolder.radioGroupK2, ViewIds.positiveRangeHeader);
            viewHolder.rangeSeekBarK2 = rangePos;
        }
        if (state.absoluteMaxP > 0) {
            RangeSeekBar<Integer> rangeMax = viewHolder.rangeSeekBarB4;
            seekBars.setupMaxBar(rangeMax, 0, state.absoluteMaxP, 0);
            viewHolder.rangeSeekBarB4 = rangeMax;
        }
    }

    /**
     * Sets each overall-summary bar whose values are given; with settings present it also marks
     * the highlighted labels red.
     */
    static void restoreOptionalRanges(DrawGame settings, SettingsViewHolder viewHolder, SeekBarHelper seekBars, int[] savedValuesB2, int[] savedSelectionB2, int[] savedValuesC, int[] savedSelectionC, int[] savedValuesD, int[] savedSelectionD) {
        if (savedValuesB2 != null) {
            RangeSeekBar<Integer> rangeB2 = viewHolder.rangeSeekBarV1;
            seekBars.setupRangeBar(savedValuesB2, savedSelectionB2, rangeB2, viewHolder.radioGroupV1, ViewIds.optionalHeaderB);
            viewHolder.rangeSeekBarV1 = rangeB2;
        }
        if (savedValuesC != null) {
            RangeSeekBar<Integer> rangeC = viewHolder.rangeSeekBarV2;
            seekBars.setupRangeBar(savedValuesC, savedSelectionC, rangeC, viewHolder.radioGroupV2, ViewIds.optionalHeaderC);
            viewHolder.rangeSeekBarV2 = rangeC;
        }
        if (savedValuesD != null) {
            RangeSeekBar<Integer> rangeD2 = viewHolder.rangeSeekBarV3;
            seekBars.setupRangeBar(savedValuesD, savedSelectionD, rangeD2, viewHolder.radioGroupV3, ViewIds.optionalHeaderD);
            viewHolder.rangeSeekBarV3 = rangeD2;
        }
        if (settings != null) { markHighlightedLabelsRed(settings, viewHolder); }
    }

/**
 * Commits a fragment transaction, but only while the activity can still take fragment state.
 * Falls back to commitAllowingStateLoss() and retries up to three times.
 *
 * @param activity the host activity
 * @param transaction the transaction to commit
 */
private static void commitTransactionSafely(Activity activity, FragmentTransaction transaction) {
	// At most three rounds: each round with a transaction uses one, and a successful commit sets
	// count to 0 to leave the loop.
	int count = 3;
	while (count > 0) {
		// isDestroyed exists from API 17; below that, only finishing and configuration changes
		// stop the commit.
		if (Build.VERSION.SDK_INT >= 17) {
			if (activity.isDestroyed()) {
				break;
			}
		}
		// The commit is skipped altogether while the activity is finishing or changing
		// configuration.
		if ((activity.isFinishing()) || (activity.isChangingConfigurations())) {
			break;
		}
		if (transaction != null) {
			count--;
			try {
				// commit throws IllegalStateException once the activity has saved its state. The
				// fallback pauses 190, then commits allowing the state to be lost.
				transaction.addToBackStack(null);
				transaction.commit();
				count = 0;
			} catch (IllegalStateException e) {
				AppUtils.pauseAndLog(190,
				                     null,
				                     null);
				try {
					transaction.addToBackStack(null);
					transaction.commitAllowingStateLoss();
					count = 0;
				} catch (IllegalStateException e2) {
					// When the fallback fails too, the error is logged and the loop tries again
					// while rounds remain.
					AppUtils.pauseAndLog(190,
					                     null,
					                     null);
					AppUtils.logDebug("commitFragmentTransaction",
					                  e2.toString());
				}
			}
		} else {
			// A null transaction ends the loop at once.
			count = 0;
		}
	}
}

/**
 * Configures the navigation drawer and its action bar toggle.
 *
 * @param activity the activity
 * @param actionBar the activity's action bar
 * @param toolbar the toolbar used by the navigation drawer
 * @param drawerList the drawer list view
 * @param resultsAdapter the drawer list adapter
 * @param title the action bar title
 * @param allTitle the action bar subtitle
 * @param drawerLayout the drawer layout
 * @param drawerPanel the drawer panel that gets locked
 * @param views the control view holder
 * @param g the current draw game
 * @param er the results view, may be null
 *
 * @return the configured action bar drawer toggle
 */
public static ActionBarDrawerToggle setupDrawer(final Activity activity,
                                                final ActionBar actionBar,
                                                final Toolbar toolbar,
                                                ListView drawerList,
                                                ResultRowAdapter resultsAdapter,
                                                final SpannableString title,
                                                String allTitle,
                                                DrawerLayout drawerLayout,
                                                LinearLayout drawerPanel,
                                                final SettingsViewHolder views,
                                                final DrawGame g,
                                                final View er) {
	drawerLayout.setScrimColor(activity.getResources()
	                                   .getColor(android.R.color.transparent)); // no dark overlay when the drawer opens
	drawerList.setAdapter(resultsAdapter);

	actionBar.setDisplayHomeAsUpEnabled(true);
	actionBar.setHomeButtonEnabled(true);
	// The title is captured once so both drawer callbacks restore the same title.
	final SpannableString actionBarTitle = title;
	actionBar.setTitle(title);
	actionBar.setSubtitle(allTitle);
	// From API 21 the bar gets elevation 4 and one background; older versions get a different
	// background and no elevation.
	if (Build.VERSION.SDK_INT >= 21) {
		actionBar.setElevation(4);
		actionBar.setBackgroundDrawable(activity.getResources()
				            .getDrawable(DrawableIds.barBackground));
	} else {
		actionBar.setBackgroundDrawable(activity.getResources()
				            .getDrawable(DrawableIds.barBackgroundPreLollipop));
	}

	//Create the action bar drawer toggle
	final ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(activity,
	                                                                              drawerLayout,/* DrawerLayout object */
	                                                                              toolbar,
	                                                                              StringIds.drawerToggleDescription,  /* "open drawer" description for accessibility */
	                                                                              StringIds.drawerToggleDescription  /* "close drawer" description for accessibility */) {
		@Override
		public void onDrawerClosed(View view) {
			// On close the captured title is put back, replacing any title set while the drawer
			// was open.
			actionBar.setTitle(actionBarTitle);
			activity.invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
		}

		@Override
		public void onDrawerOpened(View view) {
			final ActionBar actionBar1 = actionBar;
			actionBar1.setTitle(actionBarTitle);
			activity.invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			// Only the results panel rebuilds the summary; opening the other drawer just resets
			// the title.
			if (view.getId() == ViewIds.listPanel) {
				if (er != null) {
					// Rebuild the results from the current settings
					final Activity activity1 = activity;
					final DrawGame g1 = g;
					final SettingsViewHolder views1 = views;
					final View er1 = er;
					// A fresh SettingsState is built from the game each time, so results reflect the
					// controls as they are now, not a cached copy.
					SettingsState newData = new SettingsState(g1);
					CriteriaJsonExporter.collectAllSettings(views1,
					                                 newData,
					                                 false);
					CriteriaJsonExporter.bindResultsView(activity1,
					                              g1,
					                              er1,
					                              newData,
					                              true);
				}
			}
		}
	};
	// Set the action bar drawer
	drawerLayout.setDrawerListener(actionBarDrawerToggle);

	// A drawer locked closed ignores swipe gestures but can still be opened from code.
	drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
			drawerPanel);
	// Aligns the toggle's icon with the drawer's present open or closed state.
	actionBarDrawerToggle.syncState();
	return actionBarDrawerToggle;
}

/**
 * Enables or disables the full control panel.
 *
 * @param g the current draw game
 * @param state true to enable controls or false to disable them
 * @param views the control view holder
 */
private static void setControlsEnabled(final DrawGame g,
                                       final boolean state,
                                       final SettingsViewHolder views) {
	views.checkBoxG1.setEnabled(state);
	views.seekBarG1.setEnabled(state);
	views.radioButtonG1.setEnabled(state);
	views.radioButtonG2.setEnabled(state);
	views.seekBarG2.setEnabled(state);
	views.checkBoxG4.setEnabled(state);
	views.radioButtonG3.setEnabled(state);
	views.radioButtonG4.setEnabled(state);
	views.checkBoxG7.setEnabled(state);
	views.checkBoxG8.setEnabled(state);
	// Each vertical bar group is walked in full; the radio group after it is toggled as one view.
	int i = 0;
	while (i < views.verticalSeekBarsG1.length) {
		views.verticalSeekBarsG1[i].setEnabled(state);
		i++;
	}
	views.radioGroupG1.setEnabled(state);
	views.checkBoxC3.setEnabled(state);
	views.checkBoxC1.setEnabled(state);
	i = 0;
	while (i < views.verticalSeekBarsC1.length) {
		views.verticalSeekBarsC1[i].setEnabled(state);
		i++;
	}
	views.radioGroupC1.setEnabled(state);
	views.checkBoxI1.setEnabled(state);
	views.checkBoxI2.setEnabled(state);
	i = 0;
	while (i < views.verticalSeekBarsI1.length) {
		views.verticalSeekBarsI1[i].setEnabled(state);
		i++;
	}
	views.radioGroupI1.setEnabled(state);
	views.checkBoxS1.setEnabled(state);
	views.checkBoxS2.setEnabled(state);
	i = 0;
	while (i < views.verticalSeekBarsS1.length) {
		views.verticalSeekBarsS1[i].setEnabled(state);
		i++;
	}
	views.radioGroupS1.setEnabled(state);
	i = 0;
	while (i < views.verticalSeekBarsX1.length) {
		views.verticalSeekBarsX1[i].setEnabled(state);
		i++;
	}
	views.radioGroupX1.setEnabled(state);
	i = 0;
	while (i < views.verticalSeekBarsP1.length) {
		views.verticalSeekBarsP1[i].setEnabled(state);
		i++;
	}
	views.radioGroupP1.setEnabled(state);
	i = 0;
	while (i < views.verticalSeekBarsR1.length) {
		views.verticalSeekBarsR1[i].setEnabled(state);
		i++;
	}
	views.radioGroupR1.setEnabled(state);
	i = 0;
	while (i < views.verticalSeekBarsQ1.length) {
		views.verticalSeekBarsQ1[i].setEnabled(state);
		i++;
	}
	views.radioGroupQ1.setEnabled(state);
	views.checkBoxG9.setEnabled(state);
	views.rangeSeekBarG1.setEnabled(state);
	views.checkBoxE4.setEnabled(state);
	views.checkBoxD2.setEnabled(state);
	views.rangeSeekBarD2.setEnabled(state);
	views.radioGroupD1.setEnabled(state);
	views.checkBoxD3.setEnabled(state);
	views.rangeSeekBarD3.setEnabled(state);
	views.radioGroupD2.setEnabled(state);
	views.checkBoxD4.setEnabled(state);
	views.rangeSeekBarD4.setEnabled(state);
	views.checkBoxD5.setEnabled(state);
	views.checkBoxD6.setEnabled(state);
	views.rangeSeekBarD5.setEnabled(state);
	views.radioGroupD3.setEnabled(state);
	views.checkBoxD7.setEnabled(state);
	views.rangeSeekBarD6.setEnabled(state);
	views.radioGroupD4.setEnabled(state);
	views.checkBoxD8.setEnabled(state);
	views.rangeSeekBarD7.setEnabled(state);
	views.checkBoxJ8.setEnabled(state);
	views.checkBoxJ9.setEnabled(state);
	views.rangeSeekBarJ6.setEnabled(state);
	views.radioGroupJ1.setEnabled(state);
	views.checkBoxJ1.setEnabled(state);
	views.rangeSeekBarJ1.setEnabled(state);
	views.radioGroupJ2.setEnabled(state);
	views.checkBoxJ2.setEnabled(state);
	views.rangeSeekBarJ2.setEnabled(state);
	views.checkBoxJ3.setEnabled(state);
	views.rangeSeekBarJ3.setEnabled(state);
	views.checkBoxJ4.setEnabled(state);
	views.checkBoxJ5.setEnabled(state);
	views.rangeSeekBarJ4.setEnabled(state);
	views.radioGroupJ3.setEnabled(state);
	views.checkBoxJ6.setEnabled(state);
	views.rangeSeekBarJ5.setEnabled(state);
	views.radioGroupJ4.setEnabled(state);
	views.checkBoxJ7.setEnabled(state);
	views.rangeSeekBarE1.setEnabled(state);
	views.checkBoxE1.setEnabled(state);
	views.checkBoxE2.setEnabled(state);
	views.rangeSeekBarE2.setEnabled(state);
	views.checkBoxE3.setEnabled(state);
	views.rangeSeekBarE3.setEnabled(state);
	views.checkBoxF1.setEnabled(state);
	views.checkBoxF2.setEnabled(state);
	views.rangeSeekBarF1.setEnabled(state);
	views.checkBoxF3.setEnabled(state);
	views.rangeSeekBarR2.setEnabled(state);
	views.checkBoxL1.setEnabled(state);
	views.checkBoxL2.setEnabled(state);
	views.rangeSeekBarL1.setEnabled(state);
	views.checkBoxL3.setEnabled(state);
	views.rangeSeekBarL2.setEnabled(state);
	views.textViewHeader.setEnabled(state);
	views.textViewHeader2.setEnabled(state);
	views.textViewHeader3.setEnabled(state);
	views.textViewHeader4.setEnabled(state);
	views.imageViewA.setEnabled(state);
	views.imageViewB.setEnabled(state);
	views.imageViewC.setEnabled(state);
	views.imageViewD.setEnabled(state);
	views.imageViewE.setEnabled(state);
	views.imageViewF.setEnabled(state);
	views.imageViewG.setEnabled(state);
	views.imageViewI.setEnabled(state);
	views.imageViewJ.setEnabled(state);
	// The joker controls are toggled only for games with fill options; otherwise their enabled
	// state is left as it was.
	if (g.drawSettings.fillOptionsEnabled) {
		views.checkBoxF5.setEnabled(state);
		views.seekBarF2.setEnabled(state);
		views.radioGroupF2.setEnabled(state);
		views.seekBarF1.setEnabled(state);
		views.radioGroupF3.setEnabled(state);
		views.checkBoxF4.setEnabled(state);
	}
}

/**
 * Applies current range values to the range seek bars.
 *
 * @param views the control view holder
 * @param seekBarHelper the seek bar helper
 * @param rs the range settings to apply
 */
static void applyRangeValues(SettingsViewHolder views,
                             SeekBarHelper seekBarHelper,
                             RangeSettings rs) {
	// The couples ranges are applied only when computeDrawStats filled them, and the multiples bar
	// only for a maximum above 0.
	if (rs.absoluteRangeA != null) {
		int[] selectedRangeA = rs.selectedRangeA;
		RangeSeekBar<Integer> rangeSeekBarB1 = views.rangeSeekBarB1;
		seekBarHelper.setupRangeBar(rs.absoluteRangeA,
		                            selectedRangeA,
		                            rangeSeekBarB1,
		                            views.radioGroupB1,
		                            ViewIds.rangeLabelB1);
		views.rangeSeekBarB1 = rangeSeekBarB1;
	}
	if (rs.absoluteRangeD != null) {
		int[] selectedRangeD = rs.selectedRangeD;
		RangeSeekBar<Integer> rangeSeekBarB2 = views.rangeSeekBarB2;
		seekBarHelper.setupRangeBar(rs.absoluteRangeD,
		                            selectedRangeD,
		                            rangeSeekBarB2,
		                            views.radioGroupB2,
		                            ViewIds.rangeLabelB2);
		views.rangeSeekBarB2 = rangeSeekBarB2;
	}
	if (rs.absoluteMaxG > 0) {
		RangeSeekBar<Integer> rangeSeekBarB3 = views.rangeSeekBarB3;
		seekBarHelper.setupMaxBar(rangeSeekBarB3,
		                             0,
		                             rs.absoluteMaxG,
		                             0);
		views.rangeSeekBarB3 = rangeSeekBarB3;
	}
}

/**
 * Resets all control views to their default state.
 *
 * @param views the control view holder
 * @param x value whose half sets the first pair of seek bars
 * @param y value whose half sets the fill seek bars
 */
public static void resetControls(final SettingsViewHolder views,
                                 final int x,
                                 final int y) {
	views.checkBoxG1.setChecked(false);
	// Half of x rounded down: 6 gives 3 and 7 gives 3. The odd/even bar below uses the same value.
	views.seekBarG1.setProgress((int) Math.floor(x / 2f));
	// Checking the first button of each ratio pair is what applyFlagSettings reads as relative.
	views.radioButtonG1.setChecked(true);
	views.radioButtonG2.setChecked(false);
	views.checkBoxG2.setChecked(false);
	views.checkBoxG3.setChecked(false);
	views.checkBoxG4.setChecked(false);
	views.seekBarG2.setProgress((int) Math.floor(x / 2f));
	views.radioButtonG3.setChecked(true);
	views.radioButtonG4.setChecked(false);
	views.checkBoxG5.setChecked(false);
	views.checkBoxG6.setChecked(false);
	views.checkBoxG7.setChecked(false);
	views.checkBoxG8.setChecked(false);
	int i = 0;
	while (i < views.verticalSeekBarsG1.length) {
		views.verticalSeekBarsG1[i].setProgress(0);
		i++;
	}
	// Vertical groups go to 0 and their mode groups are reset through
	// SeekBarHelper.resetRadioGroup.
	SeekBarHelper.resetRadioGroup(views.radioGroupG1);
	views.checkBoxG9.setChecked(false);
	// One-sided bars mostly go to their absolute minimum; a few go to 0, and one goes to its
	// absolute maximum.
	views.rangeSeekBarG1.setSelectedMaxValue(views.rangeSeekBarG1.getAbsoluteMinValue());
	views.checkBoxC3.setChecked(false);
	views.checkBoxC1.setChecked(false);
	i = 0;
	while (i < views.verticalSeekBarsC1.length) {
		views.verticalSeekBarsC1[i].setProgress(0);
		i++;
	}
	SeekBarHelper.resetRadioGroup(views.radioGroupC1);
	views.checkBoxC2.setChecked(false);
	views.rangeSeekBarC1.setSelectedMaxValue(views.rangeSeekBarC1.getAbsoluteMinValue());
	views.checkBoxI1.setChecked(false);
	views.checkBoxI2.setChecked(false);
	i = 0;
	while (i < views.verticalSeekBarsI1.length) {
		views.verticalSeekBarsI1[i].setProgress(0);
		i++;
	}
	SeekBarHelper.resetRadioGroup(views.radioGroupI1);
	views.checkBoxI3.setChecked(false);
	views.rangeSeekBarI1.setSelectedMaxValue(views.rangeSeekBarI1.getAbsoluteMinValue());
	views.checkBoxT1.setChecked(false);
	views.checkBoxT2.setChecked(false);
	i = 0;
	while (i < views.verticalSeekBarsU1.length) {
		views.verticalSeekBarsU1[i].setProgress(0);
		i++;
	}
	views.checkBoxD1.setChecked(false);
	views.rangeSeekBarD1.setSelectedMaxValue(views.rangeSeekBarD1.getAbsoluteMinValue());
	views.checkBoxE4.setChecked(false);
	views.checkBoxD2.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarD2, null, null);
	// Radio groups without a reset helper select their first child, so each must have at least one
	// child.
	views.radioGroupD1.check(views.radioGroupD1.getChildAt(0).getId()); // select the first option
	views.checkBoxD3.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarD3, null, null);
	views.radioGroupD2.check(views.radioGroupD2.getChildAt(0).getId());
	views.checkBoxD4.setChecked(false);
	views.rangeSeekBarD4.setSelectedMaxValue(views.rangeSeekBarD4.getAbsoluteMinValue());
	views.checkBoxD5.setChecked(false);
	views.checkBoxD6.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarD5, null, null);
	views.radioGroupD3.check(views.radioGroupD3.getChildAt(0).getId());
	views.checkBoxD7.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarD6, null, null);
	views.radioGroupD4.check(views.radioGroupD4.getChildAt(0).getId());
	views.checkBoxD8.setChecked(false);
	views.rangeSeekBarD7.setSelectedMaxValue(views.rangeSeekBarD7.getAbsoluteMinValue());
	views.checkBoxJ8.setChecked(false);
	views.checkBoxJ9.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarJ6, null, null);
	views.radioGroupJ1.check(views.radioGroupJ1.getChildAt(0).getId());
	views.checkBoxJ1.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarJ1, null, null);
	views.radioGroupJ2.check(views.radioGroupJ2.getChildAt(0).getId());
	views.checkBoxJ2.setChecked(false);
	views.rangeSeekBarJ2.setSelectedMaxValue(views.rangeSeekBarJ2.getAbsoluteMinValue());
	views.checkBoxJ3.setChecked(false);
	views.rangeSeekBarJ3.setSelectedMaxValue(views.rangeSeekBarJ3.getAbsoluteMinValue());
	views.checkBoxJ4.setChecked(false);
	views.checkBoxJ5.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarJ4, null, null);
	views.radioGroupJ3.check(views.radioGroupJ3.getChildAt(0).getId());
	views.checkBoxJ6.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarJ5, null, null);
	views.radioGroupJ4.check(views.radioGroupJ4.getChildAt(0).getId());
	views.checkBoxJ7.setChecked(false);
	views.rangeSeekBarE1.setSelectedMaxValue(views.rangeSeekBarE1.getAbsoluteMinValue());
	views.checkBoxE1.setChecked(false);
	views.checkBoxE2.setChecked(false);
	// This bar goes to its absolute maximum, matching setSeekBarRanges, which passes its maximum
	// as its starting value.
	views.rangeSeekBarE2.setSelectedMaxValue(views.rangeSeekBarE2.getAbsoluteMaxValue());
	views.checkBoxE3.setChecked(false);
	views.rangeSeekBarE3.setSelectedMaxValue(views.rangeSeekBarE3.getAbsoluteMinValue());
	views.checkBoxX1.setChecked(false);
	views.checkBoxX2.setChecked(false);
	i = 0;
	while (i < views.verticalSeekBarsX1.length) {
		views.verticalSeekBarsX1[i].setProgress(0);
		i++;
	}
	SeekBarHelper.resetRadioGroup(views.radioGroupX1);
	views.checkBoxX3.setChecked(false);
	views.rangeSeekBarX1.setSelectedMaxValue(0);
	views.checkBoxX4.setChecked(false);
	views.rangeSeekBarX2.setSelectedMaxValue(0);
	views.checkBoxX5.setChecked(false);
	views.rangeSeekBarX3.setSelectedMinValue(views.rangeSeekBarX3.getAbsoluteMinValue());
	views.rangeSeekBarX3.setSelectedMaxValue(views.rangeSeekBarX3.getAbsoluteMaxValue());
	views.checkBoxP1.setChecked(false);
	views.checkBoxP2.setChecked(false);
	i = 0;
	while (i < views.verticalSeekBarsP1.length) {
		views.verticalSeekBarsP1[i].setProgress(0);
		i++;
	}
	SeekBarHelper.resetRadioGroup(views.radioGroupP1);
	views.checkBoxP3.setChecked(false);
	views.rangeSeekBarP1.setSelectedMaxValue(0);
	views.checkBoxR4.setChecked(false);
	views.checkBoxR5.setChecked(false);
	i = 0;
	while (i < views.verticalSeekBarsR1.length) {
		views.verticalSeekBarsR1[i].setProgress(0);
		i++;
	}
	SeekBarHelper.resetRadioGroup(views.radioGroupR1);
	views.checkBoxR6.setChecked(false);
	views.rangeSeekBarR3.setSelectedMaxValue(0);
	views.checkBoxQ1.setChecked(false);
	views.checkBoxQ2.setChecked(false);
	i = 0;
	while (i < views.verticalSeekBarsQ1.length) {
		views.verticalSeekBarsQ1[i].setProgress(0);
		i++;
	}
	SeekBarHelper.resetRadioGroup(views.radioGroupQ1);
	views.checkBoxQ3.setChecked(false);
	views.rangeSeekBarQ1.setSelectedMaxValue(0);
	views.checkBoxR1.setChecked(false);
	views.checkBoxR2.setChecked(false);
	views.rangeSeekBarR1.setSelectedMinValue(0);
	views.checkBoxW1.setChecked(false);
	views.rangeSeekBarW1.setSelectedMinValue(views.rangeSeekBarW1.getAbsoluteMinValue());
	views.rangeSeekBarW1.setSelectedMaxValue(views.rangeSeekBarW1.getAbsoluteMaxValue());
	SeekBarHelper.resetRadioGroup(views.radioGroupW1);
	views.checkBoxF1.setChecked(false);
	views.checkBoxF2.setChecked(false);
	views.rangeSeekBarF1.setSelectedMaxValue(views.rangeSeekBarF1.getAbsoluteMinValue());
	views.checkBoxF3.setChecked(false);
	views.rangeSeekBarR2.setSelectedMinValue(views.rangeSeekBarR2.getAbsoluteMinValue());
	views.rangeSeekBarR2.setSelectedMaxValue(views.rangeSeekBarR2.getAbsoluteMaxValue());
	views.checkBoxL1.setChecked(false);
	views.checkBoxL2.setChecked(false);
	views.rangeSeekBarL1.setSelectedMaxValue(views.rangeSeekBarL1.getAbsoluteMinValue());
	views.checkBoxL3.setChecked(false);
	views.rangeSeekBarL2.setSelectedMinValue(views.rangeSeekBarL2.getAbsoluteMinValue());
	views.rangeSeekBarL2.setSelectedMaxValue(views.rangeSeekBarL2.getAbsoluteMaxValue());
	views.checkBoxA6.setChecked(false);
	views.checkBoxA7.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarB1, null, null);
	views.radioGroupB1.check(views.radioGroupB1.getChildAt(0).getId());
	views.checkBoxB1.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarB2, null, null);
	views.radioGroupB2.check(views.radioGroupB2.getChildAt(0).getId());
	views.checkBoxB2.setChecked(false);
	views.rangeSeekBarB3.setSelectedMaxValue(views.rangeSeekBarB3.getAbsoluteMinValue());
	views.checkBoxB3.setChecked(false);
	views.checkBoxK1.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarK1, null, null);
	views.radioGroupK1.check(views.radioGroupK1.getChildAt(0).getId());
	views.checkBoxK2.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarK2, null, null);
	views.radioGroupK2.check(views.radioGroupK2.getChildAt(0).getId());
	views.checkBoxK3.setChecked(false);
	views.rangeSeekBarB4.setSelectedMaxValue(views.rangeSeekBarB4.getAbsoluteMinValue());
	views.checkBoxA1.setChecked(false);
	views.rangeSeekBarA1.setSelectedMaxValue(views.rangeSeekBarA1.getAbsoluteMinValue());
	views.checkBoxA2.setChecked(false);
	// The group checkbox is disabled as well as cleared.
	views.checkBoxA2.setEnabled(false);
	views.rangeSeekBarA2.setSelectedMaxValue(views.rangeSeekBarA2.getAbsoluteMinValue());
	views.checkBoxS1.setChecked(false);
	views.checkBoxS2.setChecked(false);
	SeekBarHelper.resetRadioGroup(views.radioGroupS1);
	views.checkBoxS3.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarS1, null, null);
	views.checkBoxA3.setChecked(false);
	views.checkBoxA4.setChecked(false);
	views.rangeSeekBarA3.setSelectedMaxValue(views.rangeSeekBarA3.getAbsoluteMinValue());
	views.checkBoxA5.setChecked(false);
	views.rangeSeekBarA4.setSelectedMaxValue(views.rangeSeekBarA4.getAbsoluteMinValue());
	views.checkBoxV1.setChecked(false);
	views.radioGroupV1.check(views.radioGroupV1.getChildAt(0).getId());
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarV1, null, null);
	views.checkBoxV2.setChecked(false);
	views.radioGroupV2.check(views.radioGroupV2.getChildAt(0).getId());
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarV2, null, null);
	views.checkBoxV3.setChecked(false);
	views.radioGroupV3.check(views.radioGroupV3.getChildAt(0).getId());
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarV3, null, null);
	views.checkBoxF5.setChecked(false);
	// The joker bars start at half of y rounded down, e.g. 5 gives 2.
	views.seekBarF2.setProgress((int) Math.floor(y / 2f));
	views.radioGroupF2.check(views.radioGroupF2.getChildAt(0).getId());
	views.checkBoxF4.setChecked(false);
	views.seekBarF1.setProgress((int) Math.floor(y / 2f));
	views.radioGroupF3.check(views.radioGroupF3.getChildAt(0).getId());
}

/**
 * Updates the range bounds and the seek bar group for the given count.
 *
 * @param g the current draw game
 * @param views the control view holder
 * @param seekBarHelper the seek bar helper
 * @param howMany the upper bound of the range seek bar
 */
static void updateSeekBars(final DrawGame g,
                           SettingsViewHolder views,
                           SeekBarHelper seekBarHelper,
                           int howMany) {
	// Bounds the delay-allocation last-appear bar to 0..howMany and lays out its bar group for
	// startIndex picks.
	RangeSeekBar<Integer> rangeSeekBarC1 = views.rangeSeekBarC1;
	seekBarHelper.setupMaxBar(rangeSeekBarC1,
	                             0,
	                             howMany,
	                             0);
	views.rangeSeekBarC1 = rangeSeekBarC1;
	Integer maximumTruth = 0;
	VerticalSeekBar[] verticalSeekBars = views.verticalSeekBarsC1;
	seekBarHelper.setBarGroup(g.drawSettings.startIndex,
	                              maximumTruth,
	                              verticalSeekBars,
	                              views.textViewsC1,
	                              views.textViewC2,
	                              views.radioGroupC1,
	                              ViewIds.seekBarRowC1,
	                              ViewIds.labelRowC1);
	views.verticalSeekBarsC1 = verticalSeekBars;
}

    /**
     * Adds the filter detail: one tri-state limit per label from LabelUtils and a '> n' rank line,
     * with a section outline. counts must be non-empty and no longer than the labels.
     */
    private static SummaryText appendDetailMessages(Context context, View pane, SettingsState drawData, boolean isNumberLocaleReverseDirection, SummaryText summaryText) {

        if (drawData.filter.active && (drawData.filter.detailed || drawData.detail.hasRank)) {
            String detailFormat = "";
            if (drawData.filter.detailed) {
                String labels[] = LabelUtils.getLabels(context);
                if (drawData.filter.zeroMode == null) {
                    for (int j = 0; j < drawData.filter.counts.length; j++) {
                        detailFormat = detailFormat + ", <b>" + labels[j] + "</b> <font color=blue>&lt;= " + drawData.filter.counts[j] + "</font>";
                    }
                } else if (drawData.filter.zeroMode) {
                    for (int j = 0; j < drawData.filter.counts.length; j++) {
                        detailFormat = detailFormat + ", <b>" + labels[j] + "</b> <font color=blue>" + (drawData.filter.counts[j] == 0 ? "= 0" : ">= " + drawData.filter.counts[j]) + "</font>";
                    }
                } else {
                    for (int j = 0; j < drawData.filter.counts.length; j++)
                        detailFormat = detailFormat + ", <b>" + labels[j] + "</b> <font color=blue>" + (drawData.filter.counts[j] == 0 ? "> 0" : "= " + drawData.filter.counts[j] ) + "</font>";
                }
                summaryText.bodyHtml += (summaryText.bodyHtml.length() > 0 ? "<br><br>" : "") + "<big>" + context.getString(R.string.filter_detail) + "</big><br>" + detailFormat.substring(2);
            }
            if (drawData.detail.hasRank) {
                summaryText.countSummary +=
                        (summaryText.countSummary.length() > 0 ? "<br>" : "") +
                                context.getString(R.string.filter_detail) + " > <font color=blue>" + String.valueOf(drawData.detail.rank) + "</font> <small>" +
                                context.getString(R.string.append_Times) + "</small>";
            }

            setOutlineBackground(context, pane, R.id.viewDetailRow, true, isNumberLocaleReverseDirection, true);

        } else {
            setOutlineBackground(context, pane, R.id.viewDetailRow, false, isNumberLocaleReverseDirection, true);
        }

        return summaryText;
    }


    /**
     * Adds the primary and secondary count lines and their ranges. The first three rows depend on
     * detail.enabled; the sixth needs both showSixth and sixthShown instead. Range fragments go to
     * firstCountText or altHtml according to their upper flag.
     */
    private static SummaryText appendScoreMessages(Context context, View pane, SettingsState drawData, boolean isNumberLocaleReverseDirection, SummaryText summaryText) {

        if (drawData.detail.enabled && drawData.detail.showFourth) {
            summaryText.countSummary +=
                    (summaryText.countSummary.length() > 0 ? "<br>" : "") +
                            context.getString(R.string.label_primary) + " > <font color=blue>" + String.valueOf(drawData.detail.fourthValue) + "</font> <small>" +
                            context.getString(R.string.append_Times) + "</small>";
            setOutlineBackground(context, pane, R.id.viewFourthRow, true, isNumberLocaleReverseDirection, true);
        } else {
            setOutlineBackground(context, pane, R.id.viewFourthRow, false, isNumberLocaleReverseDirection, true);
        }
        if (drawData.detail.enabled && drawData.detail.showSecond) {
            summaryText.countSummary +=
                    (summaryText.countSummary.length() > 0 ? "<br>" : "") +
                            context.getString(R.string.label_secondary) + " > <font color=blue>" + String.valueOf(drawData.detail.secondValue) + "</font> <small>" +
                            context.getString(R.string.append_Times) + "</small>";

            setOutlineBackground(context, pane, R.id.viewSecondRow, true, isNumberLocaleReverseDirection, true);
        } else {
            setOutlineBackground(context, pane, R.id.viewSecondRow, false, isNumberLocaleReverseDirection, true);
        }
        if (drawData.detail.enabled && drawData.detail.showThird) {
            String tempStr = buildSummaryHtml(context, context.getString(R.string.label_primary).toLowerCase(), drawData.detail.thirdMin, drawData.detail.thirdMax);

            if (drawData.detail.thirdUpper) {
                summaryText.firstCountText += (summaryText.firstCountText.length() > 0 ? "<br>" : "") + tempStr;
                summaryText.hasFlagF = true;
            } else {
                summaryText.altHtml += (summaryText.altHtml.length() > 0 ? "<br>" : "") + tempStr;
                summaryText.altFlag = true;
            }
            setOutlineBackground(context, pane, R.id.viewThirdRow, true, isNumberLocaleReverseDirection, false);
        } else {
            setOutlineBackground(context, pane, R.id.viewThirdRow, false, isNumberLocaleReverseDirection, false);
        }
        if (drawData.detail.showSixth && drawData.detail.sixthShown) {
            String tempStr = buildSummaryHtml(context, context.getString(R.string.label_secondary).toLowerCase(), drawData.detail.sixthMin, drawData.detail.sixthMax);
            if (drawData.detail.sixthUpper) {
                summaryText.firstCountText += (summaryText.firstCountText.length() > 0 ? "<br>" : "") + tempStr;
                summaryText.hasFlagF = true;
            } else {
                summaryText.altHtml += (summaryText.altHtml.length() > 0 ? "<br>" : "") + tempStr;
                summaryText.altFlag = true;
            }
            setOutlineBackground(context, pane, R.id.viewSixthRow, true, isNumberLocaleReverseDirection, false);
        } else {
            setOutlineBackground(context, pane, R.id.viewSixthRow, false, isNumberLocaleReverseDirection, false);
        }

        return summaryText;
    }

    /**
     * Pauses up to three times, 300 each, while the fragment is not added, and returns whether it
     * is added at the end. It blocks the calling thread while it waits.
     */
    public static boolean waitForAttached(Fragment fragment) {
        for (int i = 0; i < 3 && !fragment.isAdded(); i++)
            AppUtils.pauseAndLog(300, null, null);
        return fragment.isAdded();
    }

    // A null array gives an empty result.
    private static int[] toIntArray(JSONArray array) throws JSONException {
        int[] values;
        if (array != null) {
            values = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                values[i] = array.getInt(i);
            }
        } else {
            values = new int[0];
        }
        return values;
    }


    /**
     * Sends user statistics from a background thread once userStats is non-empty.
     */
    public static class SendStatsTask extends AsyncTask<Void, Void, Void> {
        Context context;
        DrawGame source;
        String title;
        String message;
        boolean notify;
        String detail, lottery, actual;
        View pane;
        String userStats;


        public SendStatsTask(Context context, DrawGame source, String title, String message, String detail, String lottery, String actual, View pane, String userStats, boolean notify) {
            this.context = context;
            this.source = source;
            this.title = title;
            this.message = message;
            this.detail = detail;
            this.lottery = lottery;
            this.actual = actual;
            this.pane = pane;
            // A null userStats becomes empty, so the length checks below never meet null.
            this.userStats = userStats == null ? "" : userStats;
            this.notify = notify;

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The loop pauses at least once: with statistics present it stops after the first
            // pause, otherwise after ten pauses of 5000 each.
            int i = 0;
            do {
                Log.d("initResponse", "update user stats, Sleeping  before retry:" + i);
                AppUtils.pauseAndLog(5000, "initResponse", "update user stats, Thread interrupted: abort remaining retries!");
            } while (++i < 10 && userStats.length() == 0);
            // Nothing is sent when userStats is still empty after the pauses.
            if (userStats.length() > 0) {
                CombinationNotifier.sendUserStats(context, source, title, message, userStats, detail, lottery, actual, pane, notify);
            }
            return null;
        }
    }


    /**
     * Outlines every filter row of view whose criterion is active in state and writes the summary
     * of the active criteria into view's filterSummaryText: the per-item lists, the count lines,
     * the details and totals, then the ranges the numbers must lie within and those they must lie
     * outside. With no active criterion it says that no filter is set. flag is handed to every
     * summary builder.
     */
    public static void bindResultsView(Context context, DrawGame game, View view, SettingsState state, boolean flag) {
        DrawGame.DrawSettings range = game.drawSettings;
        // Each builder receives this same object and returns it after appending, so the builders'
        // fragments end up in one place.
        SummaryText s = new SummaryText();
        // First, because it assigns detailsFirst instead of appending to it.
        s = buildSummaryText(context, view, state, flag, s);
        s = appendFirstRangeSummary(context, view, state, flag, s);
        s = appendSecondRangeSummary(context, view, state, flag, s);
        s = appendThirdRangeSummary(context, view, state, flag, s);
        s = appendFourthRangeSummary(context, view, state, flag, s);
        s = appendTypeSummary(context, view, game, state, flag, s);
        s = appendFlagSummary(context, view, state, flag, s);
        // One range label per five numbers, from the lowest to the highest number of the game.
        s = buildRangeSummary(context, view, state, flag, s, GroupUtil.groupCount(range.upperBound), range.repeats, range.upperBound);
        s = buildCountSummary(context, game, view, state, flag, s);
        s = buildOutlineSummary(context, view, state, flag, s);
        s = buildGroupSummary(context, view, state, flag, s);
        s = buildZeroCountSummary(context, view, state, flag, s);
        s = buildNumberSummary(context, view, state, flag, s);
        s = appendDetailMessages(context, view, state, flag, s);
        s = appendScoreMessages(context, view, state, flag, s);

        // The main blocks are joined with a blank line between non-empty ones: lists, count lines,
        // details, then one unheaded group made of the total appear count and the two trimmed
        // multiples lines.
        String html = joinSummary("<br><br>", s.bodyHtml, s.countSummary, s.detailsFirst,
                joinSummary("<br>", s.eleventhGroupText, s.fifthValueText.trim(), s.labelZC.trim()));
        // The included and excluded sections each get a bold heading and appear only when a
        // builder raised their flags.
        if (s.hasFlagF || s.flagK) {
            html = joinSummary("<br><br>", html, "<b>" + context.getString(StringIds.filterSummaryIncluded) + "</b><br>"
                    + joinSummary("<br>", s.footerText, s.firstGroupText, s.bonusSummary, s.fifthGroupText, s.rowEightText,
                    s.ninthGroupText, s.firstRangeText, s.rowFifteenText, s.firstValueText, s.labelYB, s.doubleSummary,
                    s.eighthValueText, s.firstCountText, s.itemOneDetail, s.endSummary, s.itemFiveDetail));
        }
        if (s.altFlag || s.altSide) {
            html = joinSummary("<br><br>", html, "<b>" + context.getString(StringIds.filterSummaryExcluded) + "</b><br>"
                    + joinSummary("<br>", s.rightText, s.flagNote, s.bonusNote, s.levelNote, s.eighthGroupText, s.rankNote,
                    s.rowEightA, s.fourthRangeText, s.labelQA, s.fourthValueText, s.doubleNote, s.labelRB, s.altHtml,
                    s.fourthCountText, s.endNote, s.itemSixDetail));
        }
        TextView summaryView = (TextView) view.findViewById(ViewIds.filterSummaryText);
        if (summaryView != null) {
            // With every fragment empty, the no-filter string is shown instead. A view without the
            // summary text view gets only the outlines.
            summaryView.setText(Html.fromHtml(html.length() > 0 ? html : context.getString(StringIds.filterSummaryNone)));
        }
    }

    // Joins the non-empty parts with separator.
    private static String joinSummary(String separator, String... parts) {
        String joined = "";
        for (String part : parts) {
            // Example: joinSummary('<br>', 'a', '', 'b') gives 'a<br>b'. Every part must be a
            // String, even an empty one, since a null part would throw here.
            if (part.length() > 0) {
                joined += (joined.length() > 0 ? separator : "") + part;
            }
        }
        return joined;
    }

    /**
     * One range of a criterion for the summary, for example "<b>sum</b>: 100 - 150" in HTML, with
     * the bounds in blue.
     */
    static String buildSummaryHtml(Context context, String label, int start, int end) {
        return "<b>" + label + "</b>: <font color=blue>" + start + "</font> - <font color=blue>" + end + "</font>";
    }

    /**
     * Tells the user, in a long toast in the middle of the screen, what the new app level opens;
     * with DBG the message is logged too.
     */
    private static void showBuyErrorToast(Context context, LinearLayout leftLayout, LinearLayout rightLayout, boolean DBG, String message) {
        AppUtils.showToast(context, message, Toast.LENGTH_LONG, true);
        if (DBG) Log.d("RewardedVideoAdHandler", message);
    }

    /**
     * Generates columns for draw drawId, or for the draw after the newest stored one when drawId
     * is null: each column is the settings' count of numbers to generate (defaultNumbersToGenerate,
     * else drawSettings.startIndex) distinct numbers from repeats to upperBound, and of jokers
     * (defaultJokersToGenerate, else cycleLength) from minGap to resultSize when the game has
     * jokers, drawn at random from the favourite set numbers (all of the range when null) and
     * kept when DrawQuery accepts them under the criteria of state. It stops at count columns
     * or after 100 tries per wanted column, so strict criteria can give fewer. refresh drops the
     * statistics cached in state, so they are read anew. offset is the number of columns shown
     * before these. Runs on a background thread and touches no view.
     */
    static DrawResult calculateResult(Activity activity, DrawGame game, String databaseName, Integer drawId, int offset,
                                      int count, SettingsState state, boolean refresh, NumberSelectionHelper.NumberSelection numbers) {
        DrawResult result = new DrawResult();
        result.offset = offset;
        DrawGame.DrawSettings range = game.drawSettings;
        // DrawQuery checks a task for cancellation between its steps; this one runs inside
        // LoadResultTask, which is never cancelled, so a task that never starts stands in.
        AsyncTask<Void, Void, Void> running = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }
        };
        // The database is closed in finally, even when a query throws.
        SQLiteDatabase db = AppUtils.openDatabase(activity, game, databaseName);
        try {
            if (drawId != null) {
                state.drawId = drawId;
            } else {
                // Without a drawId the columns target the draw after the newest stored one, or 1
                // for an empty table.
                Cursor cursor = db.rawQuery("select ifnull(max(draw_id), 0) + 1 from drawsnumbers", null);
                cursor.moveToFirst();
                state.drawId = cursor.getInt(0);
                cursor.close();
            }
            // refresh swaps in an empty cache; buildStatCache then fills it, and its result is
            // kept in state for later calls.
            if (refresh) {
                state.cache = new StatCache();
            }
            DrawQuery query = new DrawQuery(activity, databaseName, game);
            state.cache = query.buildStatCache(db, state.cache, state, running);
            java.util.Random random = new java.util.Random();
            android.content.SharedPreferences prefs = AppUtils.getAuthPreferences(activity);
            // Stored preferences override the game's counts; with nothing stored, a game whose
            // startIndex is 6 gets six numbers per column.
            int size = prefs.getInt("defaultNumbersToGenerate", range.startIndex);
            int jokers = prefs.getInt("defaultJokersToGenerate", range.cycleLength);
            if (numbers == null) {
                numbers = new NumberSelectionHelper.NumberSelection();
            }
            // The loop ends once count columns are kept or after count*100 tries; count 5 allows
            // 500 tries. A null column from DrawQuery is not kept.
            for (int tries = 0; result.columns.size() < count && tries < count * 100; tries++) {
                state.numberFilter.picks = randomPicks(random, range.repeats, range.upperBound, size,
                        numbers.balls, numbers.ballsStandard, numbers.ballsExcluded);
                // Without useHistory no bonus numbers are drawn, and an empty array is set
                // instead.
                state.numberFilter.bonusPicks = range.useHistory ? randomPicks(random, range.minGap, range.resultSize, jokers,
                        numbers.bonusBalls, numbers.bonusBallsStandard, numbers.bonusBallsExcluded) : new SettingsState.Pick[0];
                DrawRow2 column = query.evaluateDraw(db, state, true, true, running);
                if (column != null) {
                    result.columns.add(column);
                }
            }
        } finally {
            db.close();
        }
        return result;
    }

    // size distinct numbers in ascending order: every standard number, the rest from pool (from low
    // to high when null or empty), never an excluded one
    private static SettingsState.Pick[] randomPicks(java.util.Random random, int low, int high, int size,
            ArrayList<Integer> pool, ArrayList<Integer> standard, ArrayList<Integer> excluded) {
        java.util.TreeSet<Integer> numbers = new java.util.TreeSet<>();
        ArrayList<Integer> candidates = new ArrayList<>();
        // Candidates are the numbers from low to high inclusive that are in pool, or any number
        // when pool is null or empty, and not in excluded.
        for (int number = low; number <= high; number++) {
            if ((pool == null || pool.isEmpty() || pool.contains(number)) && (excluded == null || !excluded.contains(number))) {
                candidates.add(number);
            }
        }
        if (standard != null) {
            // Standard numbers go in first, so they are always kept; if they already reach size,
            // no candidate is added.
            numbers.addAll(standard);
        }
        java.util.Collections.shuffle(candidates, random);
        // Shuffled candidates fill up to size; the TreeSet ignores a number already present and
        // the loop moves on. Too few candidates leave the result short of size. Example: low 1,
        // high 10, size 3, standard {4}: 4 plus the first two shuffled candidates other than 4.
        for (int i = 0; i < candidates.size() && numbers.size() < size; i++) {
            numbers.add(candidates.get(i));
        }
        // The TreeSet iterates in ascending order, so the picks come out sorted.
        SettingsState.Pick[] picks = new SettingsState.Pick[numbers.size()];
        int i = 0;
        for (Integer number : numbers) {
            picks[i] = new SettingsState.Pick();
            picks[i++].number = number;
        }
        return picks;
    }

    /**
     * Lists the generated columns, one per line numbered after the columns shown before ("7. 3,
     * 12, 25, 31, 40, 44 + 5"), in the activity's generatedColumnsText view, or in a toast when the
     * activity has none, and writes them to the export file. Without any column it says that none
     * matches the filters.
     */
    static void showResult(Activity activity, DrawGame game, SettingsViewHolder screen, DrawResult result, SettingsState state) {
        // A null result or one without columns only shows the no-match toast and writes nothing to
        // the export file.
        if (result == null || result.columns.isEmpty()) {
            Toast.makeText(activity, activity.getString(StringIds.noMatchingColumns), Toast.LENGTH_LONG).show();
            return;
        }
        String text = "";
        for (int i = 0; i < result.columns.size(); i++) {
            DrawRow2 column = result.columns.get(i);
            String numbers = "";
            for (SettingsState.Pick pick : column.counters.picks) {
                numbers += (numbers.length() > 0 ? ", " : "") + pick.number;
            }
            String jokers = "";
            for (SettingsState.Pick pick : column.counters.bonusPicks) {
                // The bonus slots the game does not fill stay null.
                if (pick != null) {
                    jokers += (jokers.length() > 0 ? ", " : " + ") + pick.number;
                }
            }
            // Numbering continues from result.offset: offset 6 makes the first line '7.'.
            text += (text.length() > 0 ? "\n" : "") + (result.offset + i + 1) + ". " + numbers + jokers;
        }
        TextView output = (TextView) activity.findViewById(ViewIds.generatedColumnsText);
        if (output != null) {
            output.setText(text);
        } else {
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        }
        // The shown columns are what the generator menu's export (MENU_EXPORT) shares.
        DrawExporter.writeDrawsCsv(activity, game, result.columns, 1);
    }

    /**
     * Generates columns off the main thread and shows them. Fields are set in the constructor
     * except numbers, which the caller sets before execute. With showProgress, onPreExecute locks
     * the panel on the main thread and onPostExecute unlocks it there.
     */
    public static class LoadResultTask extends AsyncTask<Void, Void, DrawResult> {
        Activity activity;
        DrawGame game;
        String query;
        DrawerLayout drawer;
        LinearLayout leftPanel;
        LinearLayout rightPanel;
        ProgressBar progressBar;
        ScrollView scrollView;
        View pane;
        SettingsViewHolder screen;
        boolean showProgress;
        Integer selection;
        int offset;
        int count;
        SettingsState drawData;
        boolean refresh;
        /** The favourite set applied into the generator; null for the whole range. */
        public NumberSelectionHelper.NumberSelection numbers;

        /**
         * query is the database name handed to calculateResult, and selection the target draw id,
         * or null for the draw after the newest one.
         */
        public LoadResultTask(Activity activity, DrawGame game, String query, DrawerLayout drawer, LinearLayout leftPanel,
                LinearLayout rightPanel, ProgressBar progressBar, ScrollView scrollView, View pane, SettingsViewHolder screen,
                boolean showProgress, Integer selection, int offset, int count, SettingsState drawData,
                boolean refresh, ArrayList<Integer> list) {
            this.activity = activity;
            this.game = game;
            this.query = query;
            this.drawer = drawer;
            this.leftPanel = leftPanel;
            this.rightPanel = rightPanel;
            this.progressBar = progressBar;
            this.scrollView = scrollView;
            this.pane = pane;
            this.screen = screen;
            this.showProgress = showProgress;
            this.selection = selection;
            this.offset = offset;
            this.count = count;
            this.drawData = drawData;
            this.refresh = refresh;
        }

        @Override
        protected DrawResult doInBackground(Void... voids) {
            // Runs on a worker thread and changes drawData there (draw id, cache, picks), so the
            // caller should leave that state alone until onPostExecute.
            return CriteriaJsonExporter.calculateResult(activity, game, query, selection, offset, count, drawData, refresh, numbers);
        }

        @Override
        protected void onPostExecute(DrawResult result) {
            // The columns are shown first, then the panel is unlocked, and finally the summary is
            // rebuilt with the flag false.
            CriteriaJsonExporter.showResult(activity, game, screen, result, drawData);
            if (showProgress) {
                if (drawer.isDrawerOpen(rightPanel)) {
                    drawer.closeDrawer(rightPanel);
                }
                progressBar.setVisibility(View.GONE);
                scrollView.setAlpha(1.0F);
                scrollView.setOnTouchListener(null);
                CriteriaJsonExporter.setControlsEnabled(game, true, screen);
            }
            CriteriaJsonExporter.bindResultsView(activity, game, pane, drawData, false);
        }

        @Override
        protected void onPreExecute() {
            if (showProgress) {
                if (drawer.isDrawerOpen(leftPanel)) {
                    drawer.closeDrawer(leftPanel);
                }
                // The results drawer opens before the work starts, and the panel behind it is
                // dimmed to 30 percent and blocked.
                drawer.openDrawer(rightPanel);
                scrollView.setAlpha(0.3F);
                // Swallow all touches while the result is loading.
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return true;
                    }
                });
                progressBar.setVisibility(View.VISIBLE);
                CriteriaJsonExporter.setControlsEnabled(game, false, screen);
            }
            super.onPreExecute();
        }
    }
}
