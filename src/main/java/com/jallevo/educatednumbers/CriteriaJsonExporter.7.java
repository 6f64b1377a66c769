package com.jallevo.educatednumbers;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;

/**
 * These are static helpers that copy form controls into a SettingsState, build HTML summary text
 * from its criteria, and set up the seek bars on a SettingsViewHolder.
 */
public class CriteriaJsonExporter {
     /**
      * This holds HTML fragments for the criteria summary. Every string starts as "" so the
      * builders can use += and length() checks without null tests.
      */
     private static class SummaryText {
        String bodyHtml = "", headerDetail = "", countSummary = "", countNote = "",
            detailsFirst = "", footerText = "", rightText = "", firstGroupText = "",
            flagNote = "", bonusSummary = "", bonusNote = "", fifthGroupText = "",
            levelNote = "", rowEightText = "", eighthGroupText = "", ninthGroupText = "",
            rankNote = "", eleventhGroupText = "", firstRangeText = "", rowEightA = "",
            rowFifteenText = "", fourthRangeText = "", firstValueText = "",
            labelQA = "", labelYB = "", fourthValueText = "", fifthValueText = "",
            doubleSummary = "", doubleNote = "", eighthValueText = "",
            labelRB = "", labelZC = "", firstCountText = "", altHtml = "";
        boolean hasFlagF = false, altFlag = false, flagK = false, altSide = false;
         String itemOneDetail = "", fourthCountText = "", endSummary = "", endNote = "",
            itemFiveDetail = "", itemSixDetail = "";
    }
     /**
      * Each copy method writes only its own subset of fields into target and returns the same
      * object, so calls can be chained. Radio flags are true only when that exact option is
      * checked, and no selection (-1) reads as false.
      */
     static SettingsState copyBasicFormToSettings(SettingsViewHolder viewHolder, SettingsState target) {
         target.extraCriteria.checkFirst = viewHolder.checkFirstBox.isChecked();
         target.extraCriteria.checkSecond = viewHolder.checkSecondBox.isChecked();
         target.extraCriteria.radioFirst = (viewHolder.radioFirstGroup.getCheckedRadioButtonId() == ViewIds.radioFirstOption);
         target.extraCriteria.rangeFirstMin = viewHolder.rangeFirstBar.getSelectedMinValue();
         target.extraCriteria.rangeFirstMax = viewHolder.rangeFirstBar.getSelectedMaxValue();
         target.extraCriteria.checkThird = viewHolder.checkThirdBox.isChecked();
         target.extraCriteria.radioSecond = (viewHolder.radioSecondGroup.getCheckedRadioButtonId() == ViewIds.radioSecondOption);
         target.extraCriteria.rangeSecondMin = viewHolder.rangeSecondBar.getSelectedMinValue();
         target.extraCriteria.rangeSecondMax = viewHolder.rangeSecondBar.getSelectedMaxValue();
         target.extraCriteria.checkFourth = viewHolder.checkFourthBox.isChecked();
         target.extraCriteria.rangeFourthMax = viewHolder.rangeFourthBar.getSelectedMaxValue();
         return target;
     }
     static SettingsState copyFormToSettingsD(SettingsViewHolder viewHolder, SettingsState target) {
         target.drawCriteria.checkFifth = viewHolder.drawCheckFifthBox.isChecked();
         target.drawCriteria.checkSixth = viewHolder.drawCheckSixthBox.isChecked();
         target.drawCriteria.radioThird = (viewHolder.drawRadioThirdGroup.getCheckedRadioButtonId() == ViewIds.drawRadioThirdOption);
         target.drawCriteria.rangeFifthMin = viewHolder.drawRangeFifthBar.getSelectedMinValue();
         target.drawCriteria.rangeFifthMax = viewHolder.drawRangeFifthBar.getSelectedMaxValue();
         // Unlike its siblings, this method fills both drawCriteria and extraCriteria.
         target.extraCriteria.checkFifth = viewHolder.checkFifthBox.isChecked();
         target.extraCriteria.radioThird = (viewHolder.radioThirdGroup.getCheckedRadioButtonId() == ViewIds.radioThirdOption);
         target.extraCriteria.rangeThirdMin = viewHolder.rangeThirdBar.getSelectedMinValue();
         target.extraCriteria.rangeThirdMax = viewHolder.rangeThirdBar.getSelectedMaxValue();
         target.extraCriteria.checkSix = viewHolder.checkSixBox.isChecked();
         target.extraCriteria.rangeSixMax = viewHolder.rangeSixBar.getSelectedMaxValue();
         target.extraCriteria.checkSeven = viewHolder.checkSevenBox.isChecked();
         target.extraCriteria.checkEight = viewHolder.checkEightBox.isChecked();
         target.extraCriteria.rangeEightMax = viewHolder.rangeEightBar.getSelectedMaxValue();
         target.extraCriteria.checkNine = viewHolder.checkNineBox.isChecked();
         target.extraCriteria.rangeNineMax = viewHolder.rangeNineBar.getSelectedMaxValue();
         return target;
     }
     static SettingsState copyFormToSettingsF(SettingsViewHolder viewHolder, SettingsState target) {
         target.extraCriteria.checkTen = viewHolder.checkTenBox.isChecked();
         target.extraCriteria.checkEleven = viewHolder.checkElevenBox.isChecked();
         target.extraCriteria.rangeElevenMax = viewHolder.rangeElevenBar.getSelectedMaxValue();
         target.extraCriteria.checkTwelve = viewHolder.checkTwelveBox.isChecked();
         target.extraCriteria.radioFourth = (viewHolder.radioFourthGroup.getCheckedRadioButtonId() == ViewIds.radioFourthOption);
         target.extraCriteria.rangeTwelveMin = viewHolder.rangeTwelveBar.getSelectedMinValue();
         target.extraCriteria.rangeTwelveMax = viewHolder.rangeTwelveBar.getSelectedMaxValue();
         return target;
     }
     static SettingsState copyFormToSettingsG(SettingsViewHolder viewHolder, SettingsState target) {
         target.drawCriteria.checkA = viewHolder.drawCheckABox.isChecked();
         target.drawCriteria.checkB = viewHolder.drawCheckBBox.isChecked();
         // the "any" option leaves the flag unset
         target.drawCriteria.optionalFlag = (viewHolder.optionalFlagGroup.getCheckedRadioButtonId() == ViewIds.optionalFlagAny ? null : (viewHolder.optionalFlagGroup.getCheckedRadioButtonId() == ViewIds.optionalFlagYes));
         // The loop is bounded by countBars, so drawCriteria.counts must be at least that long.
         for (int i = 0; i < viewHolder.countBars.length; i++) { target.drawCriteria.counts[i] = viewHolder.countBars[i].getProgress(); }
         target.extraCriteria.checkThirteen = viewHolder.checkThirteenBox.isChecked();
         target.extraCriteria.rangeThirteenMax = viewHolder.rangeThirteenBar.getSelectedMaxValue();
         return target;
     }
     static SettingsState copyFormToSettingsH(SettingsViewHolder viewHolder, SettingsState target) {
         target.extraCriteria.checkFourteen = viewHolder.checkFourteenBox.isChecked();
         target.extraCriteria.checkFifteen = viewHolder.checkFifteenBox.isChecked();
         target.extraCriteria.rangeFifteenMax = viewHolder.rangeFifteenBar.getSelectedMaxValue();
         target.extraCriteria.checkSixteen = viewHolder.checkSixteenBox.isChecked();
         target.extraCriteria.radioFifth = (viewHolder.radioFifthGroup.getCheckedRadioButtonId() == ViewIds.radioFifthOption);
         target.extraCriteria.rangeSixteenMin = viewHolder.rangeSixteenBar.getSelectedMinValue();
         target.extraCriteria.rangeSixteenMax = viewHolder.rangeSixteenBar.getSelectedMaxValue();
         return target;
     }

     private static SummaryText buildZeroCountSummary(Context context, View view, SettingsState target, boolean isStatsA, SummaryText summaryText) {
         // The numbers outline is marked only when hasNumbers is set and at least one of its two
         // outputs, the list or the count line, is produced.
         if (target.extraCriteria.hasNumbers && (target.extraCriteria.showNumbers || target.extraCriteria.hasCountE) ) {
             if (target.extraCriteria.showNumbers) {
                 // There are exactly five labels, so numberCounts must not hold more than five
                 // entries or the loops below index past this array.
                 String[] textNumberSum = new String[] {
                     context.getString(StringIds.firstNumberLabel),
                     context.getString(StringIds.secondNumberLabel),
                     context.getString(StringIds.thirdNumberLabel),
                     context.getString(StringIds.fourthNumberLabel),
                     context.getString(StringIds.fifthNumberLabel)
                 };
                 String numList = "";
                 // numberFlags has three states. For a count of 3, null renders "<= 3", true
                 // renders ">= 3" and false renders "= 3". A count of 0 renders "= 0" when true
                 // and "> 0" when false.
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
                 // substring(2) strips the leading ", " from the first entry. It requires at least
                 // one count, because an empty numberCounts leaves numList as "" and substring(2)
                 // throws.
                 summaryText.bodyHtml += (summaryText.bodyHtml.length() > 0 ? "<br><br>" : "") + "<big>" + context.getString(StringIds.numbersTitle) + "</big><br>" + numList.substring(2);
             }
             if (target.extraCriteria.hasCountE) {
                 // countSummary entries are separated by a single "<br>", while bodyHtml sections
                 // use "<br><br>".
                 summaryText.countSummary += (summaryText.countSummary.length() > 0 ? "<br>" : "") + context.getString(StringIds.numbersTitle) + " > <font color=blue>" + String.valueOf(target.extraCriteria.countValue) + "</font> <small>" + context.getString(StringIds.unitSuffix) + "</small>";
             }
             setOutlineBackground(context, view, ViewIds.numbersOutline, true, isStatsA, true);
         }
         else {
             setOutlineBackground(context, view, ViewIds.numbersOutline, false, isStatsA, true);
         }
         return summaryText;
     }

     private static SummaryText buildNumberSummary(Context context, View view, SettingsState target, boolean isStatsA, SummaryText summaryText) {
         // The outline follows checkSeven only when at least one of checkNine or checkEight also
         // contributes a line.
         if (target.extraCriteria.checkSeven && (target.extraCriteria.checkNine || target.extraCriteria.checkEight)) {
             if (target.extraCriteria.checkNine) {
                 // This pattern replaces \r and \n one at a time, so "a\r\nb" becomes "a  b" with
                 // two spaces. The summary method's "(\r\n|\n)" turns the same text into "a b".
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

     private static SummaryText buildSummaryText(Context context, View view, SettingsState target, boolean isStatsA, SummaryText summaryText) {
         if (target.extraCriteria.hasSummaryA) {
             if (target.extraCriteria.hasSummaryB) {
                 // This assigns rather than appends, so any detailsFirst text from before this
                 // call is replaced when hasSummaryB is set.
                 summaryText.detailsFirst = context.getString(StringIds.firstSummaryLabel).replaceAll("(\\r\\n|\\n)", " ") + ": " + String.valueOf(target.extraCriteria.summaryCountA) + " <small>" + context.getString(StringIds.rowELabel).toLowerCase() + "</small>";
             }
             if (target.extraCriteria.hasSummaryC) {
                 summaryText.detailsFirst += (summaryText.detailsFirst.length() > 0 ? "<br>" : "") + context.getString(StringIds.secondSummaryLabel).replaceAll("(\\r\\n|\\n)", " ").toLowerCase() + ": " + String.valueOf(target.extraCriteria.summaryCountB) + " <small>" + context.getString(StringIds.unitSuffix) + "</small>";
             }
             // The title is prepended only when at least one summary line exists. Otherwise
             // detailsFirst is left empty.
             summaryText.detailsFirst = (summaryText.detailsFirst.length() > 0 ? ("<b>" + context.getString(StringIds.summaryTitle) + "</b><br>" + summaryText.detailsFirst) : "");
         }
         // The rows title is written whenever any of rows D to H is set, even if row D is the only
         // one and the joined E-H list is empty.
         if (target.extraCriteria.hasRowD || target.extraCriteria.hasRowE || target.extraCriteria.hasRowF || target.extraCriteria.hasRowG || target.extraCriteria.hasRowH) {
             summaryText.detailsFirst += (summaryText.detailsFirst.length() > 0 ? "<br>" : "") + "<b>" + context.getString(StringIds.rowsTitle) + "</b>";
             if (target.extraCriteria.hasRowD) {
                 summaryText.detailsFirst += (summaryText.detailsFirst.length() > 0 ? "<br>" : "") + context.getString(StringIds.secondSummaryLabel).replaceAll("(\\r\\n|\\n)", " ").toLowerCase() + ": " + String.valueOf(target.extraCriteria.rowCountD) + " <small>" + context.getString(StringIds.unitSuffix) + "</small>";
             }
             String rowsEFGH = (target.extraCriteria.hasRowE ? ", " + context.getString(StringIds.rowELabel).toLowerCase() : "") + (target.extraCriteria.hasRowF ? ", " + context.getString(StringIds.rowFLabel).toLowerCase() : "") + (target.extraCriteria.hasRowG ? ", " + context.getString(StringIds.rowGLabel).toLowerCase() : "") + (target.extraCriteria.hasRowH ? ", " + context.getString(StringIds.rowHLabel).toLowerCase() : "");
             // substring(1) drops only the first comma of rowsEFGH. For ", e, f" the list reads "
             // e, f", with the space kept after the line break.
             summaryText.detailsFirst += (rowsEFGH.length() > 0 ? (summaryText.detailsFirst.length() > 0 ? "<br>" : "") + context.getString(StringIds.rowsListLabel).replaceAll("(\\r\\n|\\n)", " ") + ":<br>" + rowsEFGH.substring(1) : "");
             setOutlineBackground(context, view, ViewIds.drawRowsOutline, true, isStatsA, true);
         }
         else {
             setOutlineBackground(context, view, ViewIds.drawRowsOutline, false, isStatsA, true);
         }
         String textI, textJ, textK;
         // Each flag goes to either the primary fields (itemOneDetail, endSummary, itemFiveDetail)
         // or the other side, and sets flagK or altSide to match. Both booleans are only ever
         // turned on here and are never reset, so they build up across calls on one SummaryText.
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
             // When no flag is set, all three flag outlines are switched off together, matching
             // the per-flag else branches above.
             setOutlineBackground(context, view, ViewIds.firstFlagOutline, false, isStatsA, false);
             setOutlineBackground(context, view, ViewIds.secondFlagOutline, false, isStatsA, false);
             setOutlineBackground(context, view, ViewIds.thirdFlagOutline, false, isStatsA, false);
         }
         return summaryText;
     }

    /**
     * This builds exactly 14 rows, so rowLabels and rowIcons need at least 14 entries. A missing
     * icon resource gives -1.
     */
    public static ArrayList<ResultRow> readListItems(String[] rowLabels, TypedArray rowIcons) {
        ArrayList<ResultRow> rowItems = new ArrayList<>();
        rowItems.add(new ResultRow(rowLabels[0], rowIcons.getResourceId(0, -1)));
        rowItems.add(new ResultRow(rowLabels[1], rowIcons.getResourceId(1, -1)));
        // Only the third row is built with the extra arguments true, "0" and "0".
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
        // This recycles the TypedArray, so callers must not read rowIcons after this returns.
        rowIcons.recycle();
        return rowItems;
    }

    /**
     * This returns null unless the extras carry a non-negative "GCMselectedScreen". The -1 default
     * marks the key as absent, so negative values are treated the same way.
     */
    public static Bundle handleNotificationBundle(Context context, EducatedSettings settings, String currentDateKey, ArrayList<ResultRow> listItems, ListView listView, Bundle externalBundle) {
        Bundle result = null;
        if (externalBundle != null && externalBundle.getInt("GCMselectedScreen", -1) > -1) {
            refreshUserColumnCounts(context, settings, currentDateKey, listItems, listView, "", "");
            result = new Bundle();
            result.putInt("selectedScreen", externalBundle.getInt("GCMselectedScreen"));
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // This cancels only the notification posted with id 0 and no tag.
            manager.cancel(0);
        }
        return result;
    }

    static void restoreRangeBarsA(SettingsViewHolder viewHolder, SeekBarHelper seekBars, int[] savedValuesA, int[] savedSelectionA, int maxE, int[] savedSelectionDAF, int[] savedSelectionDAL) {
        RangeSeekBar<Integer> rangeA = viewHolder.firstValuesBar;
        seekBars.setupRangeBar(savedValuesA, savedSelectionA, rangeA, viewHolder.firstValuesLabel, ViewIds.firstValuesHeader);
        viewHolder.firstValuesBar = rangeA;
        RangeSeekBar<Integer> rangeE = viewHolder.firstMaxBar;
        seekBars.setupMaxBar(rangeE, 0, maxE, 0);
        viewHolder.firstMaxBar = rangeE;
        // The second range bar is restored only when a saved selection exists. Otherwise it keeps
        // its current setup.
        if (savedSelectionDAF != null) {
            RangeSeekBar<Integer> rangeDA = viewHolder.secondValuesBar;
            seekBars.setupRangeBar(savedSelectionDAF, savedSelectionDAL, rangeDA, viewHolder.secondValuesLabel, ViewIds.secondValuesHeader);
            viewHolder.secondValuesBar = rangeDA;
        }
    }

    static void restoreRangeBarsB(SettingsViewHolder viewHolder, SeekBarHelper seekBars, int[] savedValuesB, int[] savedSelectionB, int maxF, int[] savedSelectionEAF, int[] savedSelectionEAL, int maxH) {
        // Each saved range is optional and is skipped when null. The two max bars are always reset
        // to the range 0..max.
        if (savedValuesB != null) {
            RangeSeekBar<Integer> rangeB = viewHolder.rangeBarB;
            seekBars.setupRangeBar(savedValuesB, savedSelectionB, rangeB, viewHolder.labelB, ViewIds.headerB);
            viewHolder.rangeBarB = rangeB;
        }
        RangeSeekBar<Integer> rangeF = viewHolder.maxBarF;
        seekBars.setupMaxBar(rangeF, 0, maxF, 0);
        viewHolder.maxBarF = rangeF;
        if (savedSelectionEAF != null) {
            RangeSeekBar<Integer> rangeEB = viewHolder.rangeBarEB;
            seekBars.setupRangeBar(savedSelectionEAF, savedSelectionEAL, rangeEB, viewHolder.labelEB, ViewIds.headerEB);
            viewHolder.rangeBarEB = rangeEB;
        }
        RangeSeekBar<Integer> rangeH = viewHolder.maxBarH;
        seekBars.setupMaxBar(rangeH, 0, maxH, 0);
        viewHolder.maxBarH = rangeH;
    }

    static void setupCountBars(Context context, EducatedSettings settings, SettingsViewHolder viewHolder, SeekBarHelper seekBars, int maxH, int savedDrawCount) {
        String[] countLabels = context.getResources().getStringArray(ArrayRes.countLabels);
        for (int i = 0; i < viewHolder.drawCountBars.length; i++) {
            VerticalSeekBar countBar = viewHolder.drawCountBars[i];
            seekBars.setupLabelBar(countBar, viewHolder.drawCountLabels[i], countLabels, 0);
            viewHolder.drawCountBars[i] = countBar;
        }
        // Rows 5..maxH-1 map to drawCountRows[0..maxH-6]. For maxH 7, rows 0 and 1 are shown and
        // the next loop hides row 2 onward. maxH must be at least 5, or the next loop starts at a
        // negative index.
        for (int i = 5; i < maxH; i++) { viewHolder.drawCountRows[i - 5].setVisibility(View.VISIBLE); }
        // drawCountBars is indexed alongside drawCountRows, so it must be at least as long. Only
        // bars in hidden rows get their max reset here.
        for (int i = maxH - 5; i < viewHolder.drawCountRows.length; i++) {
            viewHolder.drawCountRows[i].setVisibility(View.GONE);
            viewHolder.drawCountBars[i].setMax(countLabels.length - 1);
        }
        // When the limit row is hidden, its check box is also cleared, so a value the user can no
        // longer see does not stay set.
        if (maxH > settings.drawSettings.maxCount) {
            viewHolder.drawLimitRow.setVisibility(View.GONE);
            viewHolder.drawLimitCheck.setChecked(false);
        }
        else { viewHolder.drawLimitRow.setVisibility(View.VISIBLE); }
        RangeSeekBar<Integer> rangeE = viewHolder.drawCountRangeBar;
        seekBars.setupMaxBar(rangeE, 0, savedDrawCount, 0);
        viewHolder.drawCountRangeBar = rangeE;
    }

    static void restoreSingleRange(SettingsViewHolder viewHolder, SeekBarHelper seekBars, int maxA, int maxE) {
        RangeSeekBar<Integer> rangeA = viewHolder.singleMaxBar;
        seekBars.setupMaxBar(rangeA, 0, maxA, 0);
        viewHolder.singleMaxBar = rangeA;
        // This uses the full range 0..maxE with no saved selection.
        seekBars.setupRangeBar(new int[] { 0, maxE }, (int[]) null, viewHolder.singleRangeBar, viewHolder.singleRangeLabel, ViewIds.singleRangeHeader);
    }

    static void restoreHalfRange(SettingsViewHolder viewHolder, SeekBarHelper seekBars, int maxE) {
        SeekBar checkBar = viewHolder.halfBar;
        TextView infoLabel = viewHolder.halfLabel;
        TextView infoValue = viewHolder.halfValue;
        // The starting value is half of maxE rounded down, so maxE 7 starts at 3. Both half bars
        // use the same setup.
        seekBars.setupHalfBar(checkBar, infoLabel, infoValue, maxE, (int) Math.floor(maxE / 2.0f), null, viewHolder.halfExtra);
        viewHolder.halfBar = checkBar;
        SeekBar extraCheckBar = viewHolder.secondHalfBar;
        TextView extraInfoLabel = viewHolder.secondHalfLabel;
        TextView extraInfoValue = viewHolder.secondHalfValue;
        seekBars.setupHalfBar(extraCheckBar, extraInfoLabel, extraInfoValue, maxE, (int) Math.floor(maxE / 2.0f), null, viewHolder.secondHalfExtra);
        viewHolder.secondHalfBar = extraCheckBar;
    }

    static void restoreBarsWithMax(EducatedSettings settings, SettingsViewHolder viewHolder, SeekBarHelper seekBars, int maxA, int maxD) {
        RangeSeekBar<Integer> rangeA = viewHolder.rangeMaxBarA;
        seekBars.setupMaxBar(rangeA, 0, maxA, 0);
        viewHolder.rangeMaxBarA = rangeA;
        RangeSeekBar<Integer> rangeD = viewHolder.rangeMaxBarD;
        seekBars.setupMaxBar(rangeD, 0, maxD, 0);
        viewHolder.rangeMaxBarD = rangeD;
        int savedDrawCount = settings.drawSettings.drawCount;
        Integer defaultMax = 0;
        VerticalSeekBar[] barE = viewHolder.drawBarsE;
        // The vertical bars are sized from the saved draw count in settings, not from maxA or
        // maxD.
        seekBars.setupVerticalBars(savedDrawCount, defaultMax, barE, viewHolder.drawLabelE, viewHolder.drawExtraE, viewHolder.drawExtraLabelE, ViewIds.drawHeaderE, ViewIds.drawExtraHeaderE);
        viewHolder.drawBarsE = barE;
    }

    static void restoreRangeBar(EducatedSettings settings, SettingsViewHolder viewHolder, SeekBarHelper seekBars, int maxC) {
        RangeSeekBar<Integer> rangeC = viewHolder.rangeBarC;
        seekBars.setupMaxBar(rangeC, 0, maxC, 0);
        viewHolder.rangeBarC = rangeC;
        int savedDrawCount = settings.drawSettings.drawCount;
        Integer defaultMax = 0;
        VerticalSeekBar[] barC = viewHolder.barsC;
        seekBars.setupVerticalBars(savedDrawCount, defaultMax, barC, viewHolder.labelC, viewHolder.extraC, viewHolder.extraLabelC, ViewIds.headerC, ViewIds.extraHeaderC);
        viewHolder.barsC = barC;
    }

    static void restoreRangeFromState(SettingsViewHolder viewHolder, SeekBarHelper seekBars, LoadResult state) {
        if (state.negativeValues != null) {
            RangeSeekBar<Integer> rangeNeg = viewHolder.negativeRangeBar;
            seekBars.setupRangeBar(state.negativeValues, state.negativeSelection, rangeNeg, viewHolder.negativeRangeLabel, ViewIds.negativeRangeHeader);
            viewHolder.negativeRangeBar = rangeNeg;
        }
        if (state.positiveValues != null) {
            RangeSeekBar<Integer> rangePos = viewHolder.positiveRangeBar;
            seekBars.setupRangeBar(state.positiveValues, state.positiveSelection, rangePos, viewHolder.positiveRangeLabel, ViewIds.positiveRangeHeader);
            viewHolder.positiveRangeBar = rangePos;
        }
        // A maxValue of zero or less leaves the max bar untouched rather than setting an empty
        // range.
        if (state.maxValue > 0) {
            RangeSeekBar<Integer> rangeMax = viewHolder.maxRangeBar;
            seekBars.setupMaxBar(rangeMax, 0, state.maxValue, 0);
            viewHolder.maxRangeBar = rangeMax;
        }
    }

    static void restoreOptionalRanges(EducatedSettings settings, SettingsViewHolder viewHolder, SeekBarHelper seekBars, int[] savedValuesB2, int[] savedSelectionB2, int[] savedValuesC, int[] savedSelectionC, int[] savedValuesD, int[] savedSelectionD) {
        if (savedValuesB2 != null) {
            RangeSeekBar<Integer> rangeB2 = viewHolder.optionalBarB;
            seekBars.setupRangeBar(savedValuesB2, savedSelectionB2, rangeB2, viewHolder.optionalLabelB, ViewIds.optionalHeaderB);
            viewHolder.optionalBarB = rangeB2;
        }
        if (savedValuesC != null) {
            RangeSeekBar<Integer> rangeC = viewHolder.optionalBarC;
            seekBars.setupRangeBar(savedValuesC, savedSelectionC, rangeC, viewHolder.optionalLabelC, ViewIds.optionalHeaderC);
            viewHolder.optionalBarC = rangeC;
        }
        if (savedValuesD != null) {
            RangeSeekBar<Integer> rangeD2 = viewHolder.optionalBarD;
            seekBars.setupRangeBar(savedValuesD, savedSelectionD, rangeD2, viewHolder.optionalLabelD, ViewIds.optionalHeaderD);
            viewHolder.optionalBarD = rangeD2;
        }
        // Error texts are marked only when settings is given, after all optional ranges are
        // restored.
        if (settings != null) { markErrorTexts(settings, viewHolder); }
    }
}
