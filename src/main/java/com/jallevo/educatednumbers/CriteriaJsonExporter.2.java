package com.jallevo.educatednumbers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;

public class CriteriaJsonExporter {

    /**
     * This is a mutable holder that the summary builders fill and return. Every string starts as
     * "" so builders can test length() and concatenate without null checks. hasFlagF is set
     * whenever any include-range text is stored, and altFlag whenever any exclude-range text is
     * stored.
     */
    private static class SummaryText {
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
        String extraText = "";
    }

    /**
     * Appends the range limits and the range count to bodyHtml and the range total to
     * countSummary, then sets both range outlines. It mutates and returns the same summary
     * instance.
     */
    private static SummaryText buildRangeSummary(Context ctx, View actionBarView, SettingsState state, boolean mask, SummaryText summary, int count, int idx, int min) {
        if (state.extendedCriteria.rangeFilterEnabled && (state.extendedCriteria.rangeLimitsEnabled || state.extendedCriteria.rangeTotalEnabled || state.extendedCriteria.rangeCountEnabled)) {
            if (state.extendedCriteria.rangeLimitsEnabled) {
                String iStr;
                // rangeLabels[0] is written without a check, so count 0 also fails here.
                // rangeLimits must hold at least count entries, because the loop below reads them
                // by the same index.
                String[] rangeLabels = new String[count];
                // Labels go in steps of five; the last one is capped at min
                rangeLabels[0] = String.valueOf(idx) + "-5";
                // Example with count 3, idx 1 and min 14: the labels are "1-5", "6-10" and
                // "11-14". A slot gets a label only when to <= min or when min equals to - 1.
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
                // iStr starts with an extra ", " from the first entry, and substring(2) strips it.
                // With count 0 the string is empty and substring(2) throws
                // StringIndexOutOfBoundsException, so count must be at least 1.
                summary.bodyHtml = summary.bodyHtml + ((summary.bodyHtml.length() > 0) ? "<br><br>" : "") + "<big>" + ctx.getString(ResourceIds2.resIdLowerR4) + "</big><br>" + iStr.substring(2);
            }
            if (state.extendedCriteria.rangeCountEnabled) {
                // Each \r and each \n becomes its own space, so a CRLF in the resource yields two
                // spaces here. The pattern used in the pair sections maps a CRLF to a single
                // space.
                summary.bodyHtml = summary.bodyHtml + (summary.bodyHtml.length() > 0 ? "<br><br>" : "") + ctx.getString(ResourceIds2.resIdLowerR4) + " " + ctx.getString(ResourceIds2.resIdLowerH2).replaceAll("(\\r|\\n)", " ").toLowerCase() + ": <font color=blue>" + String.valueOf(state.extendedCriteria.rangeCountValue) + "</font>";
            }
            if (state.extendedCriteria.rangeTotalEnabled) {
                summary.countSummary = summary.countSummary + (summary.countSummary.length() > 0 ? "<br>" : "") + ctx.getString(ResourceIds2.resIdLowerR4) + " " + ctx.getString(ResourceIds2.resIdLowerJ2).replaceAll("(\\r|\\n)", " ").toLowerCase() + ": <font color=blue>" + String.valueOf(state.extendedCriteria.rangeTotalValue) + "</font> <small>" + ctx.getString(ResourceIds2.resIdLowerX5) + "</small>";
            }
            // The range outline uses the section drawables (sectionStyle true). The inclusion
            // outline below uses the plain ones.
            setOutlineBackground(ctx, actionBarView, ViewIds.rangeOutline, true, mask, true);
        } else {
            setOutlineBackground(ctx, actionBarView, ViewIds.rangeOutline, false, mask, true);
        }

        // Unlike the category fields, which are overwritten, inclusion text here is appended with
        // "<br>". Include text goes to firstCountText, exclude text to altHtml.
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

    public static void saveLastUsedFilters(EducatedSettings educatedSettings, SettingsViewHolder v, SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        String filters;
        // The key is written in both branches. When restore-on-start is off, an empty string
        // replaces any earlier stored filters.
        if (sp.getBoolean("usrChooseRestoreLastUsedFiltersOnStart", false)) {
            // The filters are serialized from a new SettingsState built from educatedSettings and
            // filled from v.
            SettingsState state = new SettingsState(educatedSettings);
            collectAllSettings(v, state, false);
            filters = extendedStatsCriteriaToJson(state, false);
        } else {
            filters = "";
        }
        // apply() commits asynchronously, so a read right after this call in another process may
        // still see the old value.
        editor.putString("usrLastUsedFiltersOnStartStore", filters).apply();
    }

    /**
     * The second number of each ratio is itemCount minus the chosen count. For example, itemCount
     * 6 and count 2 render "2/4", and the symmetric form adds "4/2" after the resIdUpperE5 text.
     */
    private static SummaryText buildCountSummary(Context ctx, EducatedSettings s, View actionBarView, SettingsState state, boolean mask, SummaryText summary){
        if (state.basicCriteria.firstRatioEnabled) {
            summary.bodyHtml = summary.bodyHtml + ( (summary.bodyHtml.length() > 0) ? "<br>" : "") +
                ctx.getString(ResourceIds2.resIdLowerE3) + "&#47;" + ctx.getString(ResourceIds2.resIdLowerW1) + ": " +
                ( (state.basicCriteria.firstRatioNegated) ? "<font color=red>" + ctx.getString(ResourceIds2.resIdUpperJ3).replace("\n", " ").toLowerCase().split(" ")[0] + "</font> " : "") +
                ( (state.basicCriteria.firstRatioSymmetric) ? "<font color=blue><big>" + String.valueOf( state.basicCriteria.firstRatioCount ) + "</big></font>/<font color=blue><big>" + String.valueOf(s.config.itemCount - state.basicCriteria.firstRatioCount ) + "</big></font> " +
                                ctx.getString(ResourceIds2.resIdUpperE5) +
                                " <font color=blue><big>" + String.valueOf(s.config.itemCount - state.basicCriteria.firstRatioCount) + "</big></font>/<font color=blue><big>" + String.valueOf( state.basicCriteria.firstRatioCount ) + "</big></font>" +
                                ( (state.basicCriteria.firstRatioNote) ? "<small>(" + ctx.getString(ResourceIds2.resIdUpperU1) + ")</small>" : "") :
                              "<font color=blue><big>" + String.valueOf( state.basicCriteria.firstRatioCount ) + "</big></font>/<font color=blue><big>" + String.valueOf( s.config.itemCount - state.basicCriteria.firstRatioCount ) + "</big></font>"
                );
            setOutlineBackground(ctx, actionBarView, ViewIds.firstRatioOutline, true, mask, false);
        } else {
            setOutlineBackground(ctx, actionBarView, ViewIds.firstRatioOutline, false, mask, false);
        }
        if (state.basicCriteria.secondRatioEnabled) {
            summary.bodyHtml = summary.bodyHtml + ( (summary.bodyHtml.length() > 0) ? "<br>" : "") +
                ctx.getString(ResourceIds2.resIdUpperU3) + "&#47;" + ctx.getString(ResourceIds2.resIdLowerQ0) + ": " +
                ( (state.basicCriteria.secondRatioNegated) ? "<font color=red>" + ctx.getString(ResourceIds2.resIdUpperJ3).replace("\n", " ").toLowerCase().split(" ")[0] + "</font> " : "") +
                ( (state.basicCriteria.secondRatioSymmetric) ? "<font color=blue><big>" + String.valueOf(state.basicCriteria.secondRatioCount  ) + "</big></font>/<font color=blue><big>" + String.valueOf(s.config.itemCount - state.basicCriteria.secondRatioCount  ) + "</big></font>" +
                                " " + ctx.getString(ResourceIds2.resIdUpperE5) + " " +
                                "<font color=blue><big>" + String.valueOf(s.config.itemCount - state.basicCriteria.secondRatioCount ) + "</big></font>/<font color=blue><big>" + String.valueOf( state.basicCriteria.secondRatioCount ) + "</big></font>" +
                                ( (state.basicCriteria.secondRatioNote) ? "<small>(" + ctx.getString(ResourceIds2.resIdUpperU1) + ")</small>" : "" ) :
                              "<font color=blue><big>" + String.valueOf(state.basicCriteria.secondRatioCount) + "</big></font>/<font color=blue><big>" + String.valueOf(s.config.itemCount - state.basicCriteria.secondRatioCount) + "</big></font>"
                );
            setOutlineBackground(ctx, actionBarView, ViewIds.secondRatioOutline, true, mask, false);
        } else {
            setOutlineBackground(ctx, actionBarView, ViewIds.secondRatioOutline, false, mask, false);
        }
        return summary;
    }

    /**
     * Shows a section's outline as active or inactive. sectionStyle picks the section variant of
     * each drawable. A NullPointerException, for example when layoutId is not found under
     * actionBarView, is only logged, so the outline is left unchanged rather than crashing the
     * caller.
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
     * Builds the per-category include/exclude texts and the "greater than" lines collected in
     * detailsFirst, and sets each outline. The fields are assigned rather than appended, so each
     * holds at most one range per category.
     */
    private static SummaryText buildOutlineSummary(Context context, View view, SettingsState state, boolean mask, SummaryText summary_PB){
        if (state.basicCriteria.categoryOneEnabled) {
            // A category's main outline is active only when its filter or its minimum is enabled.
            // Its Alt range is handled independently, but only while the category itself is
            // enabled.
            if (!state.basicCriteria.categoryOneFilterEnabled && !state.extendedCriteria.categoryOneMinEnabled)
                setOutlineBackground(context, view, ViewIds.categoryOneOutline, false, mask, false);
            else {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdUpperZ2).toLowerCase(), state.basicCriteria.categoryOneStart, state.basicCriteria.categoryOneEnd);
                if (state.basicCriteria.categoryOneInclude) {
                    summary_PB.footerText = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.rightText = banter;
                    summary_PB.altFlag = true;
                }
                if (state.extendedCriteria.categoryOneMinEnabled)
                    summary_PB.detailsFirst = summary_PB.detailsFirst + (summary_PB.detailsFirst.length() > 0 ? "<br>" : "") + context.getString(ResourceIds2.resIdUpperZ2) + " > <font color=blue>" + String.valueOf(state.extendedCriteria.categoryOneMinValue) + "</font> <small>" + context.getString(ResourceIds2.resIdLowerX5) + "</small>";
                setOutlineBackground(context, view, ViewIds.categoryOneOutline, true, mask, false);
            }
            if (state.extendedCriteria.categoryOneAltEnabled) {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdLowerB1).toLowerCase() + " " + context.getString(ResourceIds2.resIdUpperZ2).toLowerCase(), state.extendedCriteria.categoryOneAltStart, state.extendedCriteria.categoryOneAltEnd);
                if (state.extendedCriteria.categoryOneAltInclude) {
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
        if (state.extendedCriteria.categoryTwoEnabled) {
            if (!state.extendedCriteria.categoryTwoFilterEnabled && !state.extendedCriteria.categoryTwoMinEnabled)
                setOutlineBackground(context, view, ViewIds.categoryTwoOutline, false, mask, false);
            else {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdUpperH2).toLowerCase(), state.extendedCriteria.categoryTwoStart, state.extendedCriteria.categoryTwoEnd);
                if (state.extendedCriteria.categoryTwoInclude) {
                    summary_PB.bonusSummary = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.bonusNote = banter;
                    summary_PB.altFlag = true;
                }
                if (state.extendedCriteria.categoryTwoMinEnabled)
                    summary_PB.detailsFirst = summary_PB.detailsFirst + (summary_PB.detailsFirst.length() > 0 ? "<br>" : "") + context.getString(ResourceIds2.resIdUpperH2) + " > <font color=blue>" + String.valueOf(state.extendedCriteria.categoryTwoMinValue) + "</font> <small>" + context.getString(ResourceIds2.resIdLowerX5) + "</small>";
                setOutlineBackground(context, view, ViewIds.categoryTwoOutline, true, mask, false);
            }
            if (state.extendedCriteria.categoryTwoAltEnabled) {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdLowerB1).toLowerCase() + " " + context.getString(ResourceIds2.resIdUpperH2).toLowerCase(), state.extendedCriteria.categoryTwoAltStart, state.extendedCriteria.categoryTwoAltEnd);
                if (state.extendedCriteria.categoryTwoAltInclude) {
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
        if (state.extendedCriteria.categoryThreeEnabled) {
            if (!state.extendedCriteria.categoryThreeFilterEnabled && !state.extendedCriteria.categoryThreeMinEnabled)
                setOutlineBackground(context, view, ViewIds.categoryThreeOutline, false, mask, false);
            else {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdLowerB3).toLowerCase(), state.extendedCriteria.categoryThreeStart, state.extendedCriteria.categoryThreeEnd);
                if (state.extendedCriteria.categoryThreeInclude) {
                    summary_PB.rowEightText = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.eighthGroupText = banter;
                    summary_PB.altFlag = true;
                }
                if (state.extendedCriteria.categoryThreeMinEnabled)
                    summary_PB.detailsFirst = summary_PB.detailsFirst + (summary_PB.detailsFirst.length() > 0 ? "<br>" : "") + context.getString(ResourceIds2.resIdLowerB3) + " > <font color=blue>" + String.valueOf(state.extendedCriteria.categoryThreeMinValue) + "</font> <small>" + context.getString(ResourceIds2.resIdLowerX5) + "</small>";
                setOutlineBackground(context, view, ViewIds.categoryThreeOutline, true, mask, false);
            }
            if (state.extendedCriteria.categoryThreeAltEnabled) {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdLowerB1).toLowerCase() + " " + context.getString(ResourceIds2.resIdLowerB3).toLowerCase(), state.extendedCriteria.categoryThreeAltStart, state.extendedCriteria.categoryThreeAltEnd);
                if (state.extendedCriteria.categoryThreeAltInclude) {
                    summary_PB.ninthGroupText = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.rankNote = banter;
                    summary_PB.altFlag = true;
                }
                setOutlineBackground(context, view, ViewIds.categoryThreeAltOutline, true, mask, false);
            } else setOutlineBackground(context, view, ViewIds.categoryThreeAltOutline, false, mask, false);
            // The category-three total is set whenever the category is enabled, even if its filter
            // and minimum are both off.
            if (state.extendedCriteria.categoryThreeTotalEnabled)
                summary_PB.eleventhGroupText = "<b>" + context.getString(ResourceIds2.resIdLowerB3).toLowerCase() + " " + context.getString(ResourceIds2.resIdUpperC5).toLowerCase() + " " + context.getString(ResourceIds2.resIdLowerP4).toLowerCase() + "</b>: <font color=blue><big>" + String.valueOf(state.extendedCriteria.categoryThreeTotalValue) + "</big></font>";
        } else {
            setOutlineBackground(context, view, ViewIds.categoryThreeOutline, false, mask, false);
            setOutlineBackground(context, view, ViewIds.categoryThreeAltOutline, false, mask, false);
        }

        // Category four is active only when its Alt range or its minimum is enabled. Its own
        // include range is summarized in either case.
        if (state.basicCriteria.categoryFourEnabled && (state.extendedCriteria.categoryFourAltEnabled || state.extendedCriteria.categoryFourMinEnabled)) {
            String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdUpperI2).toLowerCase(), state.basicCriteria.categoryFourStart, state.basicCriteria.categoryFourEnd);
            if (state.basicCriteria.categoryFourInclude) {
                summary_PB.firstRangeText = banter;
                summary_PB.hasFlagF = true;
            } else {
                summary_PB.rowEightA = banter;
                summary_PB.altFlag = true;
            }
            if (state.extendedCriteria.categoryFourMinEnabled)
                summary_PB.detailsFirst = summary_PB.detailsFirst + (summary_PB.detailsFirst.length() > 0 ? "<br>" : "") + context.getString(ResourceIds2.resIdUpperC2) + " > <font color=blue>" + String.valueOf(state.extendedCriteria.categoryFourMinValue) + "</font> <small>" + context.getString(ResourceIds2.resIdLowerX5) + "</small>";
            setOutlineBackground(context, view, ViewIds.categoryFourOutline, true, mask, false);
            if (state.extendedCriteria.categoryFourAltEnabled) {
                banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdLowerB1).toLowerCase() + " " + context.getString(ResourceIds2.resIdUpperI2).toLowerCase(), state.extendedCriteria.categoryFourAltStart, state.extendedCriteria.categoryFourAltEnd);
                if (state.extendedCriteria.categoryFourAltInclude) {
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
        // A pair section is active when any of its three sub-criteria is enabled. Each
        // sub-criterion fills its field only when it is itself enabled.
        if (state.extendedCriteria.pairOneEnabled && (state.extendedCriteria.pairOneFirstEnabled || state.extendedCriteria.pairOneSecondEnabled || state.extendedCriteria.pairOneTotalEnabled)) {
            if (state.extendedCriteria.pairOneFirstEnabled) {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdLowerZ2).toLowerCase().replaceAll("(\\r\\n|\\n)", " "), state.extendedCriteria.pairOneFirstStart, state.extendedCriteria.pairOneFirstEnd);
                if (state.extendedCriteria.pairOneFirstInclude) {
                    summary_PB.firstValueText = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.labelQA = banter;
                    summary_PB.altFlag = true;
                }
            }
            if (state.extendedCriteria.pairOneSecondEnabled) {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdUpperZ0).toLowerCase().replaceAll("(\\r\\n|\\n)", " "), state.extendedCriteria.pairOneSecondStart, state.extendedCriteria.pairOneSecondEnd);
                if (state.extendedCriteria.pairOneSecondInclude) {
                    summary_PB.labelYB = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.fourthValueText = banter;
                    summary_PB.altFlag = true;
                }
            }
            // The leading space is part of the stored text, so whatever joins this field gets a
            // space before the bold label.
            if (state.extendedCriteria.pairOneTotalEnabled)
                summary_PB.fifthValueText = " <b>" + context.getString(ResourceIds2.resIdUpperC5).toLowerCase() + " " + context.getString(ResourceIds2.resIdUpperT2).toLowerCase().replaceAll("(\\r\\n|\\n)", " ") + "</b>: <font color=blue><big>" + String.valueOf(state.extendedCriteria.pairOneTotalValue) + "</big></font>";
            setOutlineBackground(context, view, ViewIds.pairOneOutline, true, mask, true);
        } else setOutlineBackground(context, view, ViewIds.pairOneOutline, false, mask, true);
        if (state.extendedCriteria.pairTwoEnabled && (state.extendedCriteria.pairTwoFirstEnabled || state.extendedCriteria.pairTwoSecondEnabled || state.extendedCriteria.pairTwoTotalEnabled)) {
            if (state.extendedCriteria.pairTwoFirstEnabled) {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdLowerZ2).toLowerCase().replaceAll("(\\r\\n|\\n)", " "), state.extendedCriteria.pairTwoFirstStart, state.extendedCriteria.pairTwoFirstEnd);
                if (state.extendedCriteria.pairTwoFirstInclude) {
                    summary_PB.doubleSummary = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.doubleNote = banter;
                    summary_PB.altFlag = true;
                }
            }
            if (state.extendedCriteria.pairTwoSecondEnabled) {
                String banter = buildSummaryHtml(context, context.getString(ResourceIds2.resIdUpperZ0).toLowerCase().replaceAll("(\\r\\n|\\n)", " "), state.extendedCriteria.pairTwoSecondStart, state.extendedCriteria.pairTwoSecondEnd);
                if (state.extendedCriteria.pairTwoSecondInclude) {
                    summary_PB.eighthValueText = banter;
                    summary_PB.hasFlagF = true;
                } else {
                    summary_PB.labelRB = banter;
                    summary_PB.altFlag = true;
                }
            }
            if (state.extendedCriteria.pairTwoTotalEnabled)
                summary_PB.labelZC = " <b>" + context.getString(ResourceIds2.resIdUpperC5).toLowerCase() + " " + context.getString(ResourceIds2.resIdUpperT2).toLowerCase().replaceAll("(\\r\\n|\\n)", " ") + "</b>: <font color=blue><big>" + String.valueOf(state.extendedCriteria.pairTwoTotalValue) + "</big></font>";
            setOutlineBackground(context, view, ViewIds.pairTwoOutline, true, mask, true);
        } else setOutlineBackground(context, view, ViewIds.pairTwoOutline, false, mask, true);

        // The heading is added only once, after all categories have appended their lines, and only
        // if there is at least one line. Moving this above the appends would leave the heading out
        // or repeat it.
        if (summary_PB.detailsFirst.length() > 0)
            summary_PB.detailsFirst = "<b>" + context.getString(ResourceIds2.resIdUpperC4).toLowerCase() + "</b><br>" + summary_PB.detailsFirst;
        return summary_PB;
    }

    public static void setActionTitle(androidx.appcompat.app.a_2 actionBar, SpannableString spannableString) {
        actionBar.z(spannableString);
    }

    /**
     * Renders the level limits into bodyHtml and the level total into countSummary, then sets the
     * level outline. It returns the same summary instance.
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

                // This iterates over levelLimits but indexes the fixed five-entry rangeLabels
                // array. levelLimits must therefore have one to five entries: more throws
                // ArrayIndexOutOfBoundsException, and none makes the substring(2) below throw.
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
                // As in the range summary, entries are separated by "<br><br>" only when bodyHtml
                // already has content, so the text never starts with a break.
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
     * Both setters call z. The overload is picked at compile time from the declared parameter
     * type, Spanned here and SpannableString above, so changing a parameter type can change which
     * z runs.
     */
    public static void setActionSubtitle(androidx.appcompat.app.a_2 actionBar, Spanned spanned) {
        actionBar.z(spanned);
    }

    /**
     * Copies the slider controls from v into state and returns the same state object.
     */
    static SettingsState readFilterState(SettingsViewHolder v, SettingsState state) {
        state.extendedCriteria.sliderFilterEnabled = v.checkBoxP1.isChecked();
        state.extendedCriteria.sliderLimitsEnabled = v.checkBoxP2.isChecked();
        // The radio group maps to a tri-state value. The default button gives null, the "on"
        // button gives true, and any other id gives false, including -1 when nothing is checked.
        state.extendedCriteria.sliderLimitsMode = (v.radioGroupP1.getCheckedRadioButtonId() == ViewIds.sliderModeDefaultButton) ? null : Boolean.valueOf(v.radioGroupP1.getCheckedRadioButtonId() == ViewIds.sliderModeOnButton);
        // sliderLimits must be at least as long as verticalSeekBarsP1, or the copy throws
        // ArrayIndexOutOfBoundsException.
        for (int index = 0; index < v.verticalSeekBarsP1.length; index++) state.extendedCriteria.sliderLimits[index] = v.verticalSeekBarsP1[index].getProgress();
        state.extendedCriteria.sliderTotalEnabled = v.checkBoxP3.isChecked();
        state.extendedCriteria.sliderTotalValue = v.rangeSeekBarP1.getSelectedMaxValue().intValue();
        return state;
    }


}
