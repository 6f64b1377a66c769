package com.jallevo.educatednumbers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import java.util.ArrayList;

public class CriteriaJsonExporter {
    /**
     * Binds every settings page from the given state with editing flags off, then sets the
     * remaining checkboxes, range maxima, seek bars and radio choices directly from f.arrays and
     * f.details.
     */
    public static void applyFiltersToViews(EducatedSettings settings, SettingsState f, SettingsViewHolder v) {
        SettingsViewBinder.bindAboutPage(v, f, false);
        SettingsViewBinder.bindInputPage(v, f, false, null);
        SettingsViewBinder.bindDisplayPage(v, f, false, null);
        SettingsViewBinder.bindFontPage(v, f, false, null);
        SettingsViewBinder.bindLanguagePage(v, f, false, null);
        SettingsViewBinder.bindStartPage(v, f, false, null, null);
        SettingsViewBinder.bindStoragePage(v, f, false);
        SettingsViewBinder.bindLayoutPage(v, f, false);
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
        v.checkBoxA1.setChecked(f.arrays.useFlagA);
        v.rangeSeekBarA1.setSelectedMaxValue(f.arrays.rangeMaxA);
        v.checkBoxA2.setChecked(f.arrays.useFlagB);
        v.rangeSeekBarA2.setSelectedMaxValue(f.arrays.rangeMaxB);
        v.checkBoxA3.setChecked(f.details.flagU);
        v.checkBoxA4.setChecked(f.details.flagV);
        v.rangeSeekBarA3.setSelectedMaxValue(f.details.rangeX);
        v.checkBoxA5.setChecked(f.details.flagW);
        v.rangeSeekBarA4.setSelectedMaxValue(f.details.rangeY);
        SettingsViewBinder.bindHintPage(v, f, false);
        SettingsViewBinder.bindGridPage(null, v, f, false);
        v.checkBoxF5.setChecked(f.arrays.useFlagC);
        v.seekBarF2.setProgress(f.arrays.progressA);
        // The radio group takes one of two button ids depending on the boolean. A value stored as
        // anything other than true or false cannot be represented.
        v.radioGroupF2.check(f.arrays.useChoiceA ? ViewIds.Oq : ViewIds.Mq);
        v.checkBoxF4.setChecked(f.arrays.useFlagD);
        v.seekBarF1.setProgress(f.arrays.progressB);
        v.radioGroupF3.check(f.arrays.useChoiceB ? ViewIds.tq : ViewIds.pq);
    }

    // HTML fragments collected while building the filter summary
    private static class SummaryText {
        /**
         * Every fragment starts as an empty string, not null, so the length checks that decide
         * whether to add a separator work, and concatenation never inserts the text "null".
         */
        String bodyHtml = "";
        String detailsFirst = "";
        String countSummary = "";
        String countNote = "";
        String headerDetail = "";
        boolean hasFlagF = false;
        boolean altFlag = false;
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
        String firstCountText = "";
        String altHtml = "";
        boolean flagK = false;
        boolean altSide = false;
        String itemOneDetail = "";
        String fourthCountText = "";
        String endSummary = "";
        String endNote = "";
        String itemFiveDetail = "";
        String tailNote = "";
    }

    /**
     * Adds the first group's per-label list to bodyHtml and its count line to countSummary, then
     * outlines the row only when at least one of them is shown. The outline is also set when
     * nothing is shown, so switching the filter off clears a previous outline.
     */
    private static SummaryText appendFirstRangeSummary(Context context, View rowRoot, SettingsState f, boolean noTruncate, SummaryText s) {
        if (f.details.hasGroupA && (f.details.showGroupAList || f.details.showGroupACount)) {
            if (f.details.showGroupAList) {
                String[] labels = NumberGridViews.getLabels(context);
                // groupAMode is a three-state Boolean. Null means every value is an upper bound.
                // True means a lower bound, with 0 shown as "= 0". False means an exact value,
                // with 0 shown as "> 0".
                if (f.details.groupAMode == null) {
                    String temp = "";
                    // labels must have at least as many entries as groupAValues. Each entry is
                    // prefixed with ", ", and substring(2) strips the first one. An empty
                    // groupAValues would make substring(2) throw.
                    for (int i = 0; i < f.details.groupAValues.length; i++) {
                        temp += ", <b>" + labels[i] + "</b> <font color=blue>" + "&lt;= " + f.details.groupAValues[i] + "</font>";
                    }
                    String detailStartHtml = context.getString(ResourceIds2.resIdLowerI4);
                    // Sections in bodyHtml are separated by a blank line ("<br><br>"), and no
                    // separator is added before the first section.
                    s.bodyHtml += (s.bodyHtml.length() > 0 ? "<br><br>" : "") + "<big>" + detailStartHtml + "</big>" + "<br>" + temp.substring(2);
                } else if (f.details.groupAMode) {
                    String temp = "";
                    for (int i = 0; i < f.details.groupAValues.length; i++) {
                        // Example: values {0, 3} in true mode give "= 0" for the first label and
                        // ">= 3" for the second.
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
                // Line breaks in the resource string are replaced with spaces and the text is
                // lowercased, so it reads inline after the group title. "<br>" is added only
                // between count lines.
                s.countSummary += (s.countSummary.length() > 0 ? "<br>" : "") + context.getString(ResourceIds2.resIdLowerI4) + " " + context.getString(ResourceIds2.resIdLowerJ2).replaceAll("(\\r|\\n)", " ").toLowerCase() + ": <font color=blue>" + String.valueOf(f.details.groupACount) + "</font> <small>" + context.getString(ResourceIds2.resIdLowerX5) + "</small>";
            }
            setOutlineBackground(context, rowRoot, ViewIds.kD, true, noTruncate, true);
        } else {
            setOutlineBackground(context, rowRoot, ViewIds.kD, false, noTruncate, true);
        }
        return s;
    }

    /**
     * Same layout as the first group, using the groupB fields, its own title and the UD row.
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
     * Same layout as the first group, using the groupC fields, its own title and the CE row.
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
     * Unlike the other groups, this one has no count line, and only the list flag turns the row
     * outline on. groupDValues must hold at least three entries, and only indices 0 to 2 are read,
     * each with its own label string.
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
                    temp = (f.details.groupDValues[0] == 0 ? context.getString(ResourceIds2.resIdLowerO4) + " = 0" : context.getString(ResourceIds2.resIdLowerO4) + " >= " + f.details.groupDValues[0]);
                    temp += ", " + (f.details.groupDValues[1] == 0 ? context.getString(ResourceIds2.resIdLowerN4) + " = 0" : context.getString(ResourceIds2.resIdLowerN4) + " >= " + f.details.groupDValues[1]);
                    temp += ", " + (f.details.groupDValues[2] == 0 ? context.getString(ResourceIds2.resIdLowerM4) + " = 0" : context.getString(ResourceIds2.resIdLowerM4) + " >= " + f.details.groupDValues[2]);
                } else {
                    temp = (f.details.groupDValues[0] == 0 ? context.getString(ResourceIds2.resIdLowerO4) + " > 0" : context.getString(ResourceIds2.resIdLowerO4) + " = " + f.details.groupDValues[0]);
                    temp += ", " + (f.details.groupDValues[1] == 0 ? context.getString(ResourceIds2.resIdLowerN4) + " > 0" : context.getString(ResourceIds2.resIdLowerN4) + " = " + f.details.groupDValues[1]);
                    temp += ", " + (f.details.groupDValues[2] == 0 ? context.getString(ResourceIds2.resIdLowerM4) + " > 0" : context.getString(ResourceIds2.resIdLowerM4) + " = " + f.details.groupDValues[2]);
                }
                String detailStartHtml = context.getString(ResourceIds2.resIdLowerL4);
                s.bodyHtml += (s.bodyHtml.length() > 0 ? "<br><br>" : "") + "<big>" + detailStartHtml + "</big>" + "<br>" + temp;
            }
            setOutlineBackground(context, rowRoot, ViewIds.bF, true, noTruncate, true);
        } else {
            setOutlineBackground(context, rowRoot, ViewIds.bF, false, noTruncate, true);
        }
        return s;
    }

    /**
     * Colors the label of every highlighted item red. A null list is skipped. Labels are never
     * reset to another color here.
     */
    private static void markHighlightedLabelsRed(EducatedSettings settings, SettingsViewHolder v) {
        ArrayList<TextView> labels = v.getTextViews(settings.generatorParams.highlightedItems);
        if (labels != null) {
            for (TextView label : labels) {
                label.setTextColor(Color.RED);
            }
        }
    }

    // Opens the info popup that belongs to the clicked help icon; returns false for other views
    public static boolean handleInfoIconClick(Context context, View clickedView, View rootView) {
        // The popup is anchored to the matching icon looked up in rootView and scrolled within the
        // Yr view. Only Dg and Cg pass a mode other than 0.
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
        // Returning true tells the caller the click was consumed.
        return true;
    }

    /**
     * The list part is gated by f.arrays.showListB, but the count part is gated by
     * f.details.showCountE. Both are needed only when f.arrays.showListA is set.
     */
    private static SummaryText appendTypeSummary(Context context, View rowRoot, EducatedSettings settings, SettingsState f, boolean noTruncate, SummaryText s) {
        if (f.arrays.showListA && (f.arrays.showListB || f.details.showCountE)) {
            if (f.arrays.showListB) {
                String[] varInts = context.getResources().getStringArray(ArrayIds.d);
                String[] labels = NumberGridViews.getLabels(context);

                String temp = "";
                // Covers the first startIndex labels. A line break goes before every groupSize-th
                // entry except the first. Example: groupSize 3 puts labels 0 to 2 on one line and
                // starts a new line at label 3.
                for (int i = 0; i < settings.drawSettings.startIndex; i++) {
                    // listValues[i] is an index into the string array, so it must lie within that
                    // array's bounds. groupSize must not be 0 once i passes 0.
                    temp += "," + (i == 0 || i % settings.drawSettings.groupSize != 0 ? "" : "<br>") + "<b>" + labels[i] + "</b> <font color=blue>" + varInts[f.arrays.listValues[i]] + "</font>";
                }
                String detailStartHtml = context.getString(ResourceIds2.resIdLowerD3);
                // The separator here is a bare ",", so substring(1) removes it. startIndex must be
                // at least 1, or substring(1) throws on the empty string.
                s.bodyHtml += (s.bodyHtml.length() > 0 ? "<br><br>" : "") + "<big>" + detailStartHtml + "</big>" + "<br>" + temp.substring(1);
            }
            if (f.details.showCountE) {
                // The count is shown as a "greater than" bound, escaped only where "<" is used.
                s.countSummary += (s.countSummary.length() > 0 ? "<br>" : "") + context.getString(ResourceIds2.resIdLowerD3) + " " + ">" + " <font color=blue>" + String.valueOf(f.details.countE) + "</font>" + " <small>" + context.getString(ResourceIds2.resIdLowerX5) + "</small>";
            }
            setOutlineBackground(context, rowRoot, ViewIds.gG, true, noTruncate, true);
        } else {
            setOutlineBackground(context, rowRoot, ViewIds.gG, false, noTruncate, true);
        }
        return s;
    }

    /**
     * The group count goes to countSummary. The text range goes to firstCountText when
     * groupFFlagSet is true and to altHtml otherwise, raising the matching flag so later steps
     * know which fragment is filled.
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
                        s.hasFlagF |= true;
                    } else {
                        s.altHtml = (s.altHtml.length() > 0 ? s.altHtml + "<br>" : "") + temp1;
                        s.altFlag |= true;
                    }
                }
                // This row passes false as the last outline argument, unlike the range and type
                // rows.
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
     * Only levels 2, 3 and 4 have an effect. Any other value returns settingSS untouched. The same
     * object is modified and returned.
     */
    public static EducatedSettings updateForAppLevel(Context context, EducatedSettings settings, EducatedSettings settingSS, int newLevel, View appData, View edLayout, LinearLayout leftLayout, LinearLayout rightLayout, boolean DBG) {
        if (newLevel == 2) {
            showBuyErrorToast(context, leftLayout, rightLayout, DBG, context.getResources().getString(ResourceIds2.resIdLowerW3).replaceAll("(\\r|\\n)", " "));
            if (DBG) Log.d("RewardedVideoAdHandler", "new app level: " + String.valueOf(newLevel));
        } else if (newLevel == 3) {
            showBuyErrorToast(context, leftLayout, rightLayout, DBG, context.getResources().getString(ResourceIds2.resIdLowerY3).replaceAll("(\\r|\\n)", " "));
            // edLayout may be null, in which case the group visibility step is skipped.
            if (edLayout != null) {
                AnimationHelper.setGroupVisibility(edLayout, settings.generatorParams.firstGroup, 0, settings.generatorParams.thirdGroup);
            }
            // Levels 3 and 4 copy startIndex and cycleLength from settings into settingSS, so the
            // returned settings use the current draw range.
            settingSS.drawSettings.startIndex = settings.drawSettings.startIndex;
            settingSS.drawSettings.cycleLength = settings.drawSettings.cycleLength;
            if (DBG) Log.d("RewardedVideoAdHandler", "new app level: " + String.valueOf(newLevel));
        } else if (newLevel == 4) {
            showBuyErrorToast(context, leftLayout, rightLayout, DBG, context.getResources().getString(ResourceIds2.resIdLowerX3).replaceAll("(\\r|\\n)", " "));
            // Only level 4 also changes the visibility of the second and fourth groups in appData.
            setVisibilityOfIds(appData, settings.generatorParams.secondGroup, 0, settings.generatorParams.fourthGroup);
            if (edLayout != null) {
                AnimationHelper.setGroupVisibility(edLayout, settings.generatorParams.firstGroup, 0, settings.generatorParams.thirdGroup);
            }
            settingSS.drawSettings.startIndex = settings.drawSettings.startIndex;
            settingSS.drawSettings.cycleLength = settings.drawSettings.cycleLength;
            if (DBG) Log.d("RewardedVideoAdHandler", "new app level: " + String.valueOf(newLevel));
        }
        return settingSS;
    }

    /**
     * Restores the last used filters only when the user has opted in and a non-empty JSON string
     * is stored. The toast is shown only after the views have been updated.
     */
    public static void restoreLastFilters(Context context, EducatedSettings settings, SettingsViewHolder v, SharedPreferences s) {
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
     * Returns true when one of the two drawers was handled here. Otherwise it returns null, or the
     * toggle's own result in one case. While a task is pending or running, the item is ignored and
     * null is returned.
     */
    public static Boolean onDrawerOptionsSelected(MenuItem item, AsyncTask<?, ?, ?> task, ActionBarDrawerToggle actionBarDrawerToggle, DrawerLayout drawer, LinearLayout leftLayout, LinearLayout rightLayout, Context context, EducatedSettings settings, View rootView, SettingsState currentFilters) {
        Boolean setResultValue = true;
        if (task == null || (task.getStatus() != AsyncTask.Status.PENDING && task.getStatus() != AsyncTask.Status.RUNNING)) {
            if (item.getItemId() == android.R.id.home) {
                // The right drawer is checked before the left one. Handling the right drawer also
                // rebinds the results view, using the current filters, so the results reflect any
                // changes made in that drawer.
                if (drawer.D(rightLayout)) {
                    drawer.f(rightLayout);
                    bindResultsView(context, settings, rootView, currentFilters, true);
                    return setResultValue;
                } else if (drawer.D(leftLayout)) {
                    drawer.f(leftLayout);
                    return setResultValue;
                } else {
                    actionBarDrawerToggle.onOptionsItemSelected(item);
                    return null;
                }
            } else if (item.getItemId() == ViewIds.z0) {
                if (drawer.D(rightLayout)) {
                    drawer.f(rightLayout);
                    bindResultsView(context, settings, rootView, currentFilters, true);
                    return setResultValue;
                } else if (drawer.D(leftLayout)) {
                    drawer.f(leftLayout);
                    // For this item, when the left drawer is handled, the toggle still receives
                    // the item and its result is passed back.
                    return actionBarDrawerToggle.onOptionsItemSelected(item);
                } else
                    actionBarDrawerToggle.onOptionsItemSelected(item);
            }
        }

        return null;
    }
}
