package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DrawPublisher {


    /**
     * Adds the detail-filter lines to bodyHtml and countSummary, and outlines the detail row only
     * when the filter is active and either detailed or ranked. Returns the same summaryText it was
     * given.
     */
    private static SummaryText appendDetailMessages(Context context, View pane, DrawData drawData, boolean isNumberLocaleReverseDirection, SummaryText summaryText) {

        // Both parts of this test decide the outline: an active filter that is neither detailed
        // nor ranked still gets the row outline turned off.
        if (drawData.filter.active && (drawData.filter.detailed || drawData.detail.hasRank)) {
            String detailFormat = "";
            if (drawData.filter.detailed) {
                // labels must have at least as many entries as filter.counts, because each count
                // is paired with the label at the same index.
                String labels[] = LabelUtils.getLabels(context);
                // zeroMode has three states. With null, each count is an upper bound, so 3 gives
                // "<= 3".
                if (drawData.filter.zeroMode == null) {
                    for (int j = 0; j < drawData.filter.counts.length; j++) {
                        detailFormat = detailFormat + ", <b>" + labels[j] + "</b> <font color=blue>&lt;= " + drawData.filter.counts[j] + "</font>";
                    }
                } else if (drawData.filter.zeroMode) {
                    // With true, a zero count means "= 0" and any other count n means ">= n".
                    for (int j = 0; j < drawData.filter.counts.length; j++) {
                        detailFormat = detailFormat + ", <b>" + labels[j] + "</b> <font color=blue>" + (drawData.filter.counts[j] == 0 ? "= 0" : ">= " + drawData.filter.counts[j]) + "</font>";
                    }
                } else {
                    // With false, a zero count means "> 0" and any other count n means "= n".
                    for (int j = 0; j < drawData.filter.counts.length; j++)
                        detailFormat = detailFormat + ", <b>" + labels[j] + "</b> <font color=blue>" + (drawData.filter.counts[j] == 0 ? "> 0" : "= " + drawData.filter.counts[j] ) + "</font>";
                }
                // Each entry starts with ", ", so substring(2) drops the first separator. The
                // blank lines are added only when bodyHtml already has text.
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
     * Appends one summary line per enabled score row and sets each row's outline. Fourth and
     * second go to countSummary, while third and sixth go to firstCountText or altHtml.
     */
    private static SummaryText appendScoreMessages(Context context, View pane, DrawData drawData, boolean isNumberLocaleReverseDirection, SummaryText summaryText) {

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

            // thirdUpper chooses the target text and which of hasFlagF or altFlag is set.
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
        // Unlike the rows above, the sixth row does not look at detail.enabled, only at showSixth
        // and sixthShown.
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
     * Waits at most three 300 ms pauses, about 900 ms, and returns whether the fragment is
     * attached after the last check.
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
                // Throws JSONException if an element cannot be read as an int.
                values[i] = array.getInt(i);
            }
        } else {
            values = new int[0];
        }
        return values;
    }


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
            // Null becomes "" so the length checks in doInBackground need no null test.
            this.userStats = userStats == null ? "" : userStats;
            this.notify = notify;

        }

        @Override
        protected Void doInBackground(Void... voids) {

            int i = 0;
            // Always pauses 5 s at least once. It keeps waiting while userStats is empty, for up
            // to 10 pauses, about 50 s.
            do {
                Log.d("initResponse", "update user stats, Sleeping  before retry:" + i);
                AppUtils.pauseAndLog(5000, "initResponse", "update user stats, Thread interrupted: abort remaining retries!");
            } while (++i < 10 && userStats.length() == 0);
            // Stats are sent only when some arrived; otherwise the task ends silently.
            if (userStats.length() > 0) {
                CombinationNotifier.sendUserStats(context, source, title, message, userStats, detail, lottery, actual, pane, notify);
            }
            return null;
        }
    }


    /**
     * Computes the result off the main thread, then shows it and restores the screen on the main
     * thread.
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
        DrawScreen screen;
        boolean showProgress;
        Integer selection;
        int offset;
        int count;
        DrawData drawData;
        boolean refresh;

        public LoadResultTask(Activity activity, DrawGame game, String query, DrawerLayout drawer, LinearLayout leftPanel,
                LinearLayout rightPanel, ProgressBar progressBar, ScrollView scrollView, View pane, DrawScreen screen,
                boolean showProgress, Integer selection, int offset, int count, DrawData drawData,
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
            // Runs on a background thread, so it must not touch views.
            return DrawPublisher.calculateResult(activity, game, query, selection, offset, count, drawData, refresh);
        }

        @Override
        protected void onPostExecute(DrawResult result) {
            // The result is shown before updatePane runs. updatePane runs whether or not a
            // progress display was used.
            DrawPublisher.showResult(activity, game, screen, result, drawData);
            if (showProgress) {
                if (drawer.D(rightPanel)) {
                    drawer.f(rightPanel);
                }
                progressBar.setVisibility(View.GONE);
                // Reverses the dimming and touch blocking set up in onPreExecute. This is only
                // done when showProgress set them.
                scrollView.setAlpha(1.0F);
                scrollView.setOnTouchListener(null);
                DrawPublisher.setControlsEnabled(game, true, screen);
            }
            DrawPublisher.updatePane(activity, game, pane, drawData, false);
        }

        @Override
        protected void onPreExecute() {
            if (showProgress) {
                if (drawer.D(leftPanel)) {
                    drawer.f(leftPanel);
                }
                drawer.M(rightPanel);
                // Dims the list while loading; onPostExecute restores full opacity.
                scrollView.setAlpha(0.3F);
                // Swallow all touches while the result is loading.
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return true;
                    }
                });
                progressBar.setVisibility(View.VISIBLE);
                // Controls stay disabled until onPostExecute enables them again.
                DrawPublisher.setControlsEnabled(game, false, screen);
            }
            super.onPreExecute();
        }
    }


    /**
     * Every text field starts as "" so callers can append with += and test length() without null
     * checks.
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
        String extraNote = "";
    }

}
