/*
 * Builds the list of saved user columns from a local SQLite archive and syncs those columns with a
 * server. loadArchiveItems turns each query row into an ArchiveColumn and compares the user's
 * numbers and jokers with the stored draw results. After each draw's columns it appends a summary
 * row from buildDrawRow, which uses buildNumberSummary for its HTML lists. LoadArchiveTask and
 * ReloadArchiveTask run that load off the UI thread and install a new NumberListAdapter, while
 * static helpers toggle selection, check marks, menus and deletions. ArchiveSync and its tasks
 * upload checked rows, store server columns locally and keep device and pending counts in static
 * fields that setupArchiveMenuItem reads.
 */
package com.jallevo.educatednumbers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance methods use the context, database name and settings given to the constructor; the
 * static helpers take the same values as arguments.
 */
public class UserArchiveHelper {

    private Context context;
    /**
     * Passed to openOrCreateDatabase each time a method needs the archive; each method opens and
     * closes its own connection.
     */
    private String databaseName;
    /**
     * Supplies the drawSettings flags (useHistory, showAll, strictMode, hideAds, allowRepeat,
     * flagR) and the rowsA/rowsB/rowsC badge tables that decide which parts of each row are
     * filled.
     */
    private DrawGame settings;

    public UserArchiveHelper(Context context, String databaseName, DrawGame settings) {

        this.context = context;
        this.databaseName = databaseName;
        this.settings = settings;
    }

    /**
     * Fills a summary view from the draw settings. labelo is a MessageFormat pattern, so its {0}
     * and {1} receive repeats and upperBound; for example, the pattern "{0} of {1}" with 6 and 49
     * gives "6 of 49".
     */
    public static void bindSummary(DrawGame settings, View view, String labelo, String summary, String stats) {
        TextView tvRepeats = (TextView) view.findViewById(ViewIds.numbersSummaryText);
        tvRepeats.setText(MessageFormat.format(labelo, settings.drawSettings.repeats, settings.drawSettings.upperBound));
        if (settings.drawSettings.useHistory) {
            view.findViewById(ViewIds.jokersSummaryLabel).setVisibility(View.VISIBLE);
            TextView tvMinGap = (TextView) view.findViewById(ViewIds.jokersSummaryText);
            // A non-null stats string replaces the text built from minGap and resultSize; null
            // falls back to the same labelo pattern.
            tvMinGap.setText(stats == null ? MessageFormat.format(labelo, settings.drawSettings.minGap, settings.drawSettings.resultSize) : stats);
            final TextView weightSummary = (TextView) view.findViewById(ViewIds.jokersNoteText);
            weightSummary.setVisibility(View.VISIBLE);
            // Text that already holds a line break is known to span lines, so it is shrunk to 9sp
            // at once; otherwise the line count is only known after layout.
            if (weightSummary.getText().toString().contains("\n")) {
                weightSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            } else
                weightSummary.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs after a layout pass. When the note wraps, both its container and
                        // the text switch to wrap_content height so the extra lines get room.
                        if (weightSummary.getLineCount() > 1) {
                            LinearLayout ly = (LinearLayout) view.findViewById(ViewIds.jokersNoteLayout);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ly.getLayoutParams();
                            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            ly.setLayoutParams(params);
                            LinearLayout.LayoutParams text = (LinearLayout.LayoutParams) weightSummary.getLayoutParams();
                            text.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            weightSummary.setLayoutParams(text);
                        }
                        // Removed after its first call, so the wrap check runs once per bind and
                        // not on every later layout.
                        ViewUtils.removeGlobalLayoutListener(weightSummary, this);
                    }
                });
        } else {
            view.findViewById(ViewIds.jokersSummaryText).setVisibility(View.GONE);
            view.findViewById(ViewIds.jokersSummaryLabel).setVisibility(View.GONE);
            view.findViewById(ViewIds.jokersNoteText).setVisibility(View.GONE);
        }
        // showAll controls the extras label and text independently of useHistory.
        if (settings.drawSettings.showAll) {
            view.findViewById(ViewIds.extrasSummaryLabel).setVisibility(View.VISIBLE);
            TextView tvAll = (TextView) view.findViewById(ViewIds.extrasSummaryText);
            tvAll.setVisibility(View.VISIBLE);
            tvAll.setText(summary);
        } else {
            view.findViewById(ViewIds.extrasSummaryLabel).setVisibility(View.GONE);
            view.findViewById(ViewIds.extrasSummaryText).setVisibility(View.GONE);
        }
    }

    /**
     * Removes one column of a draw from both the numbers and jokers tables, keyed by draw id and
     * column name, then returns the confirmation text. drawLabel must be non-null. An empty label
     * leaves only the draw id: for column "B", draw "12" and label "", the arguments are "B" and
     * "12", while label "X" gives "12, X".
     */
    public static String deleteUserDraw(Context context, DrawGame settings, String databaseName, String drawId, String drawLabel, String columnName) {
        SQLiteDatabase db = context.openOrCreateDatabase(databaseName, settings.drawSettings.databaseMode, null);
        db.execSQL("delete from userarchivenumbers where user_draw_id=? and user_draw_column=?;", new Object[]{drawId, columnName});
        db.execSQL("delete from userarchivejokers where user_draw_id=? and user_draw_column=?;", new Object[]{drawId, columnName});
        db.close();
        return MessageFormat.format(context.getString(ResourceIds2.columnDeleted), columnName, drawId + (!drawLabel.equals("") ? ", " + drawLabel : ""));
    }

    /**
     * Renders a count map as HTML. Numbers are listed in key order (TreeMap) or in the order
     * sortMapByValue returns, joined by ", ". Matched numbers appear in bold red, and counts above
     * 1 follow in grey. Example: {7:2, 3:1} with matches1 [7] and sortByValue false gives
     * "<big>3</big>", then the red 7 followed by a grey "(2)".
     */
    private String buildNumberSummary(boolean sortByValue, Map<Integer, Integer> adaptee, ArrayList<Integer> matches1, ArrayList<Integer> matches2, String title) {
        Map<Integer, Integer> adaptee2;
        if (!sortByValue)
            adaptee2 = new TreeMap<>(adaptee);
        else
            adaptee2 = CollectionUtils.sortMapByValue(adaptee);
        // matches1 is required and matches2 is optional. Both are merged only for the contains
        // lookups, so duplicates between them do no harm.
        ArrayList<Integer> matches = new ArrayList<>();
        matches.addAll(matches1);
        if (matches2 != null)
            matches.addAll(matches2);
        String out = "";
        String txt = "";
        for (Integer i : adaptee2.keySet()) {
            String count = "";
            // A number picked in only one column gets no count suffix.
            if (adaptee2.get(i) > 1)
                count = "<font color=grey><small>" + "(" + adaptee2.get(i) + ")" + "</small></font>";
            txt += ", " + (matches.contains(i) ? "<b><big><font color=red>" + i + "</font></big></b>" + count : "<big>" + i + "</big>" + count);
        }
        // substring(2) drops the leading ", " of the first entry, so the map must hold at least
        // one key. A null title adds no heading, because out is still empty here.
        out = (title != null ? "<br><font color=blue>" + "<b>" + title + "</b></font>" + "<br>" : out) + txt.substring(2);
        return out;
    }

    /**
     * Runs the archive query and turns its rows, in cursor order, into list items: one
     * ArchiveColumn per user column, plus one summary row from buildDrawRow after the last column
     * of each draw. When adapterIn is given, its items come first and the new rows are appended,
     * so the result is the whole list. Returns null when the query yields no rows.
     */
    private ArrayList<ArchiveColumn> loadArchiveItems(ArchiveQuery params, NumberListAdapter adapterIn) {
        // Colours and drawables are looked up once per load and shared by every cell.
        int mColorCell = context.getResources().getColor(ColorIds.numberDefault);
        int mColorCellJoker = context.getResources().getColor(ColorIds.jokerDefault);
        int mColorHit = context.getResources().getColor(ColorIds.numberHit);
        int mColorHitJoker = context.getResources().getColor(ColorIds.jokerHit);
        int mColorMore = context.getResources().getColor(ColorIds.numberExtraHit);
        int mColorBadge1 = context.getResources().getColor(ColorIds.badgeNumbers);
        int mColorBadge2 = context.getResources().getColor(ColorIds.badgeJokers);
        int mColorBadge3 = context.getResources().getColor(ColorIds.badgeExtras);
        Drawable hitIcon = context.getResources().getDrawable(DrawableIds.numberHitBackground);
        Drawable jokerIcon = context.getResources().getDrawable(DrawableIds.jokerHitBackground);
        Drawable moreIcon = context.getResources().getDrawable(DrawableIds.extraHitBackground);
        Drawable loginIcon = context.getResources().getDrawable(DrawableIds.syncedMark);
        // View visibility constants handed on to the badge binders.
        int visMethods = settings.drawSettings.useHistory ? View.VISIBLE : View.GONE;
        int visAll = settings.drawSettings.showAll ? View.VISIBLE : View.GONE;
        // Headings for the additional result sets A and B in the summary rows.
        final String mColumnHead = context.getResources().getString(ResourceIds2.additionalDrawTitleA);
        final String mColumnHead2 = context.getResources().getString(ResourceIds2.additionalDrawTitleB);
        SQLiteDatabase db = context.openOrCreateDatabase(databaseName, settings.drawSettings.databaseMode, null);
        String sql = QueryBuilder.buildArchiveQuery(params.columnName, params.drawId, params.dateFilter, settings.drawSettings.useHistory, settings.drawSettings.showAll);
        ArrayList<ArchiveColumn> adaptee = null;
        Cursor savedDraws = db.rawQuery(sql, null);
        if (savedDraws.getCount() > 0) {
            int highlight;
            if (adapterIn != null) {
                adaptee = new ArrayList<>(adapterIn.getItems());
                // When continuing an existing list, the new rows take the opposite highlight to
                // the last existing row, so the bands keep alternating across loads. This reads
                // the last item, so adapterIn must hold at least one.
                int lastHighlight = adaptee.get(adaptee.size() - 1).getIconRes();
                highlight = lastHighlight == context.getResources().getColor(ColorIds.rowHighlight) ? context.getResources().getColor(ColorIds.rowHighlightAlternate) : context.getResources().getColor(ColorIds.rowHighlight);
            } else {
                adaptee = new ArrayList<>();
                highlight = context.getResources().getColor(ColorIds.rowHighlight);
            }
            // Per-draw totals for the summary row. At a draw boundary chartGroup, chartJokers,
            // pickedItems, pickedBonusItems, pickedJokers, pickedItems1, pickedItems2,
            // pickedBonusItems1 and pickedJokers1 are all renewed.
            Map<Integer, Integer> chartGroup = new HashMap<>();
            Map<Integer, Integer> chartJokers = new HashMap<>();
            ArrayList<Integer> pickedItems = new ArrayList<>();
            ArrayList<Integer> pickedItems1 = new ArrayList<>();
            ArrayList<Integer> pickedItems2 = new ArrayList<>();
            ArrayList<Integer> pickedBonusItems = new ArrayList<>();
            ArrayList<Integer> pickedBonusItems1 = new ArrayList<>();
            ArrayList<Integer> pickedJokers = new ArrayList<>();
            ArrayList<Integer> pickedJokers1 = new ArrayList<>();
            // previousDrawId holds the draw of the row before the current one and is used to
            // detect draw boundaries. lastDrawId and lastDrawDate carry the last values to the
            // final summary row after the loop. nrObj is the column built on the previous pass; it
            // is added only once the next row shows whether it ends its draw.
            String lastDrawId = null;
            String lastDrawDate = null;
            ArchiveColumn nrObj = null;
            String previousDrawId = null;
            while (savedDraws.moveToNext()) {
                // Comma list of date, draw title and an optional third part that is reformatted
                // into a suffix; "d,T,x" gives date "d", title "T" and suffix "," plus the
                // reformatted "x". A null value leaves all three null, and the row is then bound
                // without match badges.
                String drawDateTitle = savedDraws.getString(savedDraws.getColumnIndex("drawdate_drawIdTitle"));
                String drawIdTitle;
                String drawDateSuffix;
                String drawDate;
                if (drawDateTitle != null) {
                    // At least two tokens are needed, or dateTokens[1] throws.
                    String[] dateTokens = drawDateTitle.split(",");
                    drawDate = dateTokens[0];
                    drawIdTitle = dateTokens[1];
                    drawDateSuffix = "";
                    if (dateTokens.length > 2 && dateTokens[2].trim().length() > 0) {
                        drawDateSuffix = "," + DateUtil.reformatDate(dateTokens[2], "-");
                    }
                } else {
                    drawDateSuffix = null;
                    drawDate = null;
                    drawIdTitle = null;
                }
                String drawId = savedDraws.getString(savedDraws.getColumnIndex("drawID"));
                String columnId = savedDraws.getString(savedDraws.getColumnIndex("columnID"));
                // Each nullable result column becomes null rather than an empty array, and later
                // steps check for null before use. columnNumbers is split without that check, so
                // it must never be NULL.
                String[] userJokers = savedDraws.isNull(savedDraws.getColumnIndex("columnJokers")) ? null : savedDraws.getString(savedDraws.getColumnIndex("columnJokers")).split(",");
                String[] jokerMatches = savedDraws.isNull(savedDraws.getColumnIndex("columnJokersSuccess")) ? null : savedDraws.getString(savedDraws.getColumnIndex("columnJokersSuccess")).split(",");
                String[] jokerMatchesPlus = savedDraws.isNull(savedDraws.getColumnIndex("columnJokersSuccessAdditional_A")) ? null : savedDraws.getString(savedDraws.getColumnIndex("columnJokersSuccessAdditional_A")).split(",");
                String[] userNrs = savedDraws.getString(savedDraws.getColumnIndex("columnNumbers")).split(",");
                String[] nrMatches = savedDraws.isNull(savedDraws.getColumnIndex("columnNumbersSuccess")) ? null : savedDraws.getString(savedDraws.getColumnIndex("columnNumbersSuccess")).split(",");
                String[] nrMatchesPlus1 = savedDraws.isNull(savedDraws.getColumnIndex("columnNumbersSuccessAdditional_A")) ? null : savedDraws.getString(savedDraws.getColumnIndex("columnNumbersSuccessAdditional_A")).split(",");
                String[] nrMatchesPlus2 = savedDraws.isNull(savedDraws.getColumnIndex("columnNumbersSuccessAdditional_B")) ? null : savedDraws.getString(savedDraws.getColumnIndex("columnNumbersSuccessAdditional_B")).split(",");
                String[] bonusNrMatches = savedDraws.isNull(savedDraws.getColumnIndex("columnExtraSuccess")) ? null : savedDraws.getString(savedDraws.getColumnIndex("columnExtraSuccess")).split(",");
                String[] bonusNrMatchesPlus1 = savedDraws.isNull(savedDraws.getColumnIndex("columnExtraSuccessAdditional_A")) ? null : savedDraws.getString(savedDraws.getColumnIndex("columnExtraSuccessAdditional_A")).split(",");
                int isCloudSynced = savedDraws.getInt(savedDraws.getColumnIndex("isSynced"));
                if (!drawId.equals(previousDrawId) && !savedDraws.isFirst()) {
                    // a new draw starts: close the previous one with its summary row
                    if (!isDefined(nrObj.getTintColor())) {
                        nrObj.setTintColor(0);
                        nrObj.setSortKey(0);
                        nrObj.setSelectedIndex(DrawableIds.rowBackgroundMiddle);
                        nrObj.setFocusIndex(15);
                    }
                    adaptee.add(nrObj);
                    // previousDrawId, not the current drawId, names the summary row, and
                    // lastDrawDate still holds the previous draw's date at this point.
                    adaptee.add(buildDrawRow(params, highlight, mColumnHead, mColumnHead2, drawId, previousDrawId, lastDrawDate, chartGroup, chartJokers, pickedItems, pickedItems1, pickedItems2, pickedBonusItems, pickedBonusItems1, pickedJokers, pickedJokers1));
                    nrObj = new ArchiveColumn();
                    // Accumulators are renewed before the current row adds to them, so each
                    // summary counts only its own draw.
                    chartGroup = new HashMap<>();
                    pickedItems = new ArrayList<>();
                    pickedBonusItems = new ArrayList<>();
                    chartJokers = new HashMap<>();
                    pickedJokers = new ArrayList<>();
                    pickedItems1 = new ArrayList<>();
                    pickedItems2 = new ArrayList<>();
                    pickedBonusItems1 = new ArrayList<>();
                    pickedJokers1 = new ArrayList<>();
                    // Consecutive draws alternate between the two highlight colours: rowHighlight,
                    // then the alternate, then rowHighlight again.
                    highlight = highlight == context.getResources().getColor(ColorIds.rowHighlight) ? context.getResources().getColor(ColorIds.rowHighlightAlternate) : context.getResources().getColor(ColorIds.rowHighlight);
                    nrObj.setLabelColor(0);
                    nrObj.setSortKey(0);
                    // The first column of the new draw gets the top background.
                    nrObj.setSelectedIndex(DrawableIds.rowBackgroundTop);
                } else {
                    // Same draw as the row before: the finished previous column is added with its
                    // four codes set to 8, the value of View.GONE.
                    if (!savedDraws.isFirst() && nrObj != null) {
                        nrObj.setRank(8);
                        nrObj.setAnchorIndex(8);
                        nrObj.setItemGroup(8);
                        nrObj.setRequestCode(8);
                        adaptee.add(nrObj);
                    }
                    nrObj = new ArchiveColumn();
                    if (savedDraws.isFirst()) {
                        nrObj.setLabelColor(0);
                        // On a fresh load the very first column gets sort key 8; when appending to
                        // an existing list it gets 0.
                        nrObj.setSortKey(adapterIn != null ? 0 : 8);
                        nrObj.setSelectedIndex(DrawableIds.rowBackgroundTop);
                    } else {
                        // Later columns of the same draw use the middle background.
                        nrObj.setLabelColor(8);
                        nrObj.setSortKey(0);
                        nrObj.setSelectedIndex(DrawableIds.rowBackgroundMiddle);
                        nrObj.setFocusIndex(15);
                    }
                }
                nrObj.setTitle(columnId);
                // Every column of a draw shares the draw's highlight colour, stored through
                // setIconRes. The next appending load reads it back from the last item through
                // getIconRes.
                nrObj.setIconRes(highlight);
                // Match tokens are added as integers to the per-draw totals, then sorted as
                // strings because Arrays.binarySearch below searches the raw string tokens. For
                // example, "12,3,25" sorts to "12","25","3", and a search for "3" finds index 2.
                // Sorting must come before any search, and a token must equal the user's token
                // exactly to match.
                if (nrMatches != null) {
                    for (int i = 0; i < nrMatches.length; i++) {
                        pickedItems.add(Integer.valueOf(nrMatches[i]));
                    }
                    Arrays.sort(nrMatches);
                }
                if (bonusNrMatches != null) {
                    for (int i = 0; i < bonusNrMatches.length; i++) {
                        pickedBonusItems.add(Integer.valueOf(bonusNrMatches[i]));
                    }
                    Arrays.sort(bonusNrMatches);
                }
                if (nrMatchesPlus1 != null) {
                    for (int i = 0; i < nrMatchesPlus1.length; i++) {
                        pickedItems1.add(Integer.valueOf(nrMatchesPlus1[i]));
                    }
                    Arrays.sort(nrMatchesPlus1);
                }
                if (nrMatchesPlus2 != null) {
                    for (int i = 0; i < nrMatchesPlus2.length; i++) {
                        pickedItems2.add(Integer.valueOf(nrMatchesPlus2[i]));
                    }
                    Arrays.sort(nrMatchesPlus2);
                }
                if (bonusNrMatchesPlus1 != null) {
                    for (int i = 0; i < bonusNrMatchesPlus1.length; i++) {
                        pickedBonusItems1.add(Integer.valueOf(bonusNrMatchesPlus1[i]));
                    }
                    Arrays.sort(bonusNrMatchesPlus1);
                }
                // Counters for this column only: matches and matchesExtra for the main result,
                // matches1 and matchesExtra1 for set A, and matches2 for set B.
                int matches = 0;
                int matches1 = 0;
                int matches2 = 0;
                int matchesExtra = 0;
                int matchesExtra1 = 0;
                // Index i is the cell position, shared by setItem, setItemResId and setItemIcon.
                for (int i = 0; i < userNrs.length; i++) {
                    int userNr = Integer.valueOf(userNrs[i]);
                    nrObj.setItem(i, userNrs[i]);
                    // Counts in how many of the draw's columns each number appears;
                    // buildNumberSummary shows counts above 1.
                    chartGroup.put(userNr, chartGroup.containsKey(Integer.valueOf(userNr)) ? chartGroup.get(Integer.valueOf(userNr)) + 1 : 1);
                    // The main result decides first: a main hit wins over a bonus hit, and
                    // matchesExtra counts only numbers that were not main hits.
                    if (nrMatches != null && Arrays.binarySearch(nrMatches, userNrs[i]) > -1) {
                        nrObj.setItemResId(i, mColorHit);
                        nrObj.setItemIcon(i, hitIcon);
                        matches++;
                    } else if (bonusNrMatches != null && Arrays.binarySearch(bonusNrMatches, userNrs[i]) > -1) {
                        nrObj.setItemResId(i, mColorMore);
                        nrObj.setItemIcon(i, moreIcon);
                        matchesExtra++;
                    } else {
                        nrObj.setItemResId(i, mColorCell);
                        nrObj.setItemIcon(i, null);
                    }
                    // Later result sets overwrite the colour and icon when they match, so the last
                    // matching set decides the look, while each set keeps its own count. For
                    // example, a number missed by the main result but hit in set A shows as a hit,
                    // with matches 0 and matches1 1.
                    if (nrMatchesPlus1 != null && Arrays.binarySearch(nrMatchesPlus1, userNrs[i]) > -1) {
                        nrObj.setItemResId(i, mColorHit);
                        nrObj.setItemIcon(i, hitIcon);
                        matches1++;
                    } else if (bonusNrMatchesPlus1 != null && Arrays.binarySearch(bonusNrMatchesPlus1, userNrs[i]) > -1) {
                        nrObj.setItemResId(i, mColorMore);
                        nrObj.setItemIcon(i, moreIcon);
                        matchesExtra1++;
                    }
                    if (nrMatchesPlus2 != null && Arrays.binarySearch(nrMatchesPlus2, userNrs[i]) > -1) {
                        nrObj.setItemResId(i, mColorHit);
                        nrObj.setItemIcon(i, hitIcon);
                        matches2++;
                    }
                }
                // Joker results use the same string sort followed by binary search as the numbers.
                if (jokerMatches != null) {
                    for (int i = 0; i < jokerMatches.length; i++) {
                        pickedJokers.add(Integer.valueOf(jokerMatches[i]));
                    }
                    Arrays.sort(jokerMatches);
                }
                if (jokerMatchesPlus != null) {
                    for (int i = 0; i < jokerMatchesPlus.length; i++) {
                        pickedJokers1.add(Integer.valueOf(jokerMatchesPlus[i]));
                    }
                    Arrays.sort(jokerMatchesPlus);
                }
                int matchesJoker;
                int matchesJoker2;
                if (userJokers != null) {
                    String[] jokerSnippets = null;
                    // With flagR each joker also gets a name from jokerNames, indexed from 1:
                    // joker 1 takes the first entry, so joker values must lie between 1 and the
                    // array length.
                    if (settings.drawSettings.flagR) {
                        jokerSnippets = context.getResources().getStringArray(ArrayRes.jokerNames);
                    }
                    matchesJoker = 0;
                    matchesJoker2 = 0;
                    // Jokers fill their own slots at index j through setItemTitle, setItemValue
                    // and setItemDrawable, separate from the number cells.
                    for (int j = 0; j < userJokers.length; j++) {
                        int userJoker = Integer.valueOf(userJokers[j]);
                        nrObj.setItemTitle(j, userJokers[j]);
                        if (jokerSnippets != null) nrObj.setItemSubtitle(j, jokerSnippets[userJoker - 1]);
                        chartJokers.put(userJoker, chartJokers.containsKey(Integer.valueOf(userJoker)) ? chartJokers.get(Integer.valueOf(userJoker)) + 1 : 1);
                        if (jokerMatches != null && Arrays.binarySearch(jokerMatches, userJokers[j]) > -1) {
                            nrObj.setItemValue(j, mColorHitJoker);
                            nrObj.setItemDrawable(j, jokerIcon);
                            matchesJoker++;
                        } else {
                            nrObj.setItemValue(j, mColorCellJoker);
                            nrObj.setItemDrawable(j, null);
                        }
                        // A joker hit in the additional set is painted as a hit even when the main
                        // set missed it, and it is counted only in matchesJoker2.
                        if (jokerMatchesPlus != null && Arrays.binarySearch(jokerMatchesPlus, userJokers[j]) > -1) {
                            nrObj.setItemValue(j, mColorHitJoker);
                            nrObj.setItemDrawable(j, jokerIcon);
                            matchesJoker2++;
                        }
                    }
                } else {
                    matchesJoker2 = 0;
                    matchesJoker = 0;
                }
                // A dated row gets badges from its match counts. Set A badges are bound only with
                // strictMode and set B badges only with hideAds. The 0 and 8 given to setTextSize
                // and setTextColor equal View.VISIBLE and View.GONE.
                if (drawDate != null) {
                    // With allowRepeat the draw title is left out of the label.
                    nrObj.setLabel(settings.drawSettings.allowRepeat ? null : drawIdTitle);
                    nrObj.setCaption(drawDate);
                    nrObj.setRawKeywords(DateUtil.reformatDate(drawDate, "-"));
                    nrObj.setHintText(drawDateSuffix);
                    nrObj.setIconTint(Color.BLUE);
                    nrObj.setBackgroundColor(Color.TRANSPARENT);
                    // Kept so the summary row knows whether this draw has a date.
                    lastDrawDate = drawDate;
                    bindNumberRow(settings, nrObj, matches, mColorBadge1, matchesJoker, mColorBadge2,
                            visMethods, matchesExtra, mColorBadge3, visAll);
                    if (settings.drawSettings.strictMode) {
                        nrObj.setTextSize(0);
                        bindJokerRow(settings, nrObj, matches1, mColorBadge1, matchesJoker2, mColorBadge2, visMethods, matchesExtra1, mColorBadge3, visAll);
                    } else {
                        nrObj.setTextSize(8);
                    }
                    if (settings.drawSettings.hideAds) {
                        nrObj.setTextColor(0);
                        // Set B passes only its hit count and badge colour. With -1 in the other
                        // arguments, only rowsC entries that leave those fields at -1 can fit, and
                        // no extra or third badge is highlighted.
                        bindExtraRow(settings, nrObj, matches2, mColorBadge1, -1, -1, -1, -1, -1, -1);
                    } else {
                        nrObj.setTextColor(8);
                    }
                } else {
                    // A row without a date has nothing to compare. The binders receive null
                    // settings: bindNumberRow returns the column unchanged, while the joker and
                    // extra binders set their field to 8.
                    lastDrawDate = drawDate;
                    nrObj.setIconTint(Color.BLACK);
                    nrObj.setBackgroundColor(0x4);
                    nrObj.setTextSize(8);
                    nrObj.setTextColor(8);
                    bindNumberRow(null, nrObj, -1, -1, -1, -1, -1, -1, -1, -1);
                    if (settings.drawSettings.strictMode) {
                        bindJokerRow(null, nrObj, -1, -1, -1, -1, -1, -1, -1, -1);
                    }
                    if (settings.drawSettings.strictMode) {
                        bindExtraRow(null, nrObj, -1, -1, -1, -1, -1, -1, -1, -1);
                    }
                }
                nrObj.setName(drawId);
                // A non-zero isSynced marks the column with the synced icon.
                nrObj.setIcon(isCloudSynced == 0 ? null : loginIcon);
                // Recorded after the row is built so the next pass can detect the draw boundary.
                previousDrawId = drawId;
                lastDrawId = previousDrawId;
            }
            if (!isDefined(nrObj.getTintColor())) {
                nrObj.setTintColor(0);
                nrObj.setSortKey(0);
                nrObj.setSelectedIndex(DrawableIds.rowBackgroundMiddle);
                nrObj.setFocusIndex(15);
            }
            // After the loop the last column and the final draw's summary row are added here,
            // since no later row reaches the boundary branch.
            adaptee.add(nrObj);
            adaptee.add(buildDrawRow(params, highlight, mColumnHead, mColumnHead2, lastDrawId, previousDrawId, lastDrawDate, chartGroup, chartJokers, pickedItems, pickedItems1, pickedItems2, pickedBonusItems, pickedBonusItems1, pickedJokers, pickedJokers1));
        }
        // The cursor and database are closed on both paths, including when no rows matched and
        // null is returned.
        savedDraws.close();
        db.close();
        return adaptee;
    }

    /**
     * Each show is counted; options are enabled while the count is below 21, after that each
     * follows its generator flag. "a ? a : b" here equals "a || b".
     */
    public static PopupMenu createPopupMenu(Context context, DrawGame settings, View view) {
        PopupMenu popup;
        popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(MenuRes.archiveItemOptions, popup.getMenu());
        SharedPreferences authPreferences = AppUtils.getAuthPreferences(context);
        // The stored counter is incremented and read back at once. apply updates the in-memory
        // preferences immediately, so the read sees the new value; the 21st show reads 21 and
        // switches to the flags.
        authPreferences.edit().putInt("userArchiveListExtraOptionsShow", authPreferences.getInt("userArchiveListExtraOptionsShow", 0) + 1).apply();
        boolean sessionLottery = authPreferences.getInt("userArchiveListExtraOptionsShow", 0) < 21;
        popup.getMenu().findItem(ViewIds.archiveOptionPrimary).setEnabled(sessionLottery ? sessionLottery : settings.generatorParams.flagB);
        popup.getMenu().findItem(ViewIds.archiveOptionSecondary).setEnabled(sessionLottery ? sessionLottery : settings.generatorParams.flagC);
        popup.getMenu().findItem(ViewIds.archiveOptionTertiary).setEnabled(sessionLottery ? sessionLottery : settings.generatorParams.flagD);
        popup.getMenu().findItem(ViewIds.archiveOptionQuaternary).setEnabled(sessionLottery ? sessionLottery : settings.generatorParams.flagD);
        // After that period, the custom list option stays enabled only while
        // generatorParams.customList is null.
        popup.getMenu().findItem(ViewIds.archiveOptionCustomList).setEnabled(sessionLottery ? sessionLottery : settings.generatorParams.customList == null);
        return popup;
    }

    /**
     * Builds the summary row that follows a draw's columns. It lists the numbers and jokers picked
     * across all columns with their pick counts, in key order (detail, extra) and in value order
     * (note, status), plus distinct counts. For a dated draw it also shows how many distinct
     * numbers were hit. The row is named lastDrawId, and lastDrawIdTitle, the draw date, decides
     * whether hit totals appear.
     */
    private ArchiveColumn buildDrawRow(ArchiveQuery params, int highlight, String mColumnHead, String mColumnHead2, String drawId, String lastDrawId, String lastDrawIdTitle, Map<Integer, Integer> chartGroup, Map<Integer, Integer> chartJokers, ArrayList<Integer> pickedItems, ArrayList<Integer> pickedItems1, ArrayList<Integer> pickedItems2, ArrayList<Integer> pickedBonusItems, ArrayList<Integer> pickedBonusItems1, ArrayList<Integer> pickedJokers, ArrayList<Integer> pickedJokers1) {
        ArchiveColumn nObj = new ArchiveColumn();
        nObj.setLabelColor(8);
        nObj.setName(lastDrawId);
        nObj.setIconTint(Color.BLACK);
        nObj.setBackgroundColor(Color.TRANSPARENT);
        nObj.setTintColor(8);
        nObj.setIconRes(highlight);
        nObj.setMarginStart(View.VISIBLE);
        // Bonus hits go in as the second match list, so numbers hit as main or bonus both show
        // red.
        nObj.setDetail(buildNumberSummary(false, chartGroup, pickedItems, pickedBonusItems, null));
        nObj.setNote(buildNumberSummary(true, chartGroup, pickedItems, pickedBonusItems, null));
        nObj.setTitleVisibility(View.VISIBLE);
        nObj.setSubtitleVisibility(View.GONE);
        // Joker lists and the joker count appear only when at least one joker was picked in this
        // draw; 14 distinct numbers and 3 distinct jokers read as "14 + 3" in blue under the
        // label.
        if (chartJokers.size() > 0) {
            nObj.setSubtitle(context.getResources().getString(ResourceIds2.distinctNumbersLabel) + "<br>" + "<font color=blue>" + "<big><b>" + chartGroup.size() + "</b></big>" + "</font>" + " + " + "<font color=blue>" + "<big><b>" + chartJokers.size() + "</b></big>" + "</font>");
            nObj.setStatusVisibility(View.VISIBLE);
            nObj.setExtra(buildNumberSummary(false, chartJokers, pickedJokers, null, null));
            nObj.setStatus(buildNumberSummary(true, chartJokers, pickedJokers, null, null));
        } else {
            nObj.setSubtitle(context.getResources().getString(ResourceIds2.distinctNumbersLabel) + "<br>" + "<font color=blue>" + "<big><b>" + chartGroup.size() + "</b></big>" + "</font>");
            nObj.setStatusVisibility(View.GONE);
        }
        if (lastDrawIdTitle != null) {
            // Sets count each hit number once, even when several columns or result sets hit it;
            // main hits [5,5,9] plus set B hits [9,12] give 3.
            Set<Integer> allPickedItems = new HashSet<>(pickedItems);
            Set<Integer> allBonusItems = new HashSet<>(pickedBonusItems);
            if (settings.drawSettings.strictMode) {
                nObj.setTextSize(0);
                // In strictMode, set A gets its own key-ordered and value-ordered lists under the
                // first heading, and its hits join the totals.
                nObj.setHeader(buildNumberSummary(false, chartGroup, pickedItems1, pickedBonusItems1, mColumnHead));
                nObj.setSubheader(buildNumberSummary(true, chartGroup, pickedItems1, pickedBonusItems1, mColumnHead));
                allPickedItems.addAll(pickedItems1);
                allBonusItems.addAll(pickedBonusItems1);
            }
            if (settings.drawSettings.hideAds) {
                nObj.setTextColor(0);
                nObj.setTrailer(buildNumberSummary(false, chartGroup, pickedItems2, null, mColumnHead2));
                nObj.setLeader(buildNumberSummary(true, chartGroup, pickedItems2, null, mColumnHead2));
                allPickedItems.addAll(pickedItems2);
            }
            // The red total is appended to the existing subtitle. The bonus count follows only
            // with showAll, and the joker count only when jokers were picked, for example "3+1 +
            // 2".
            nObj.setSubtitle(nObj.getSubtitle() + "<br><br>" + context.getString(ResourceIds2.matchedNumbersLabel) + "<br>" + "<font color=red>" + "<big><b>" + String.valueOf(allPickedItems.size()) + "</b></big>" + "</font>" + (settings.drawSettings.showAll ? "<small><font color=black>+</font><font color=red>" + String.valueOf(allBonusItems.size()) + "</font></small>" : "") + (chartJokers.size() > 0 ? " + " + "<font color=red>" + "<big><b>" + String.valueOf(new HashSet<>(pickedJokers).size()) + "</b></big>" + "</font>" : ""));
        } else {
            nObj.setTextSize(8);
            nObj.setTextColor(8);
        }
        // Draw ids in excludedDrawIds start with the title hidden and the subtitle shown, the same
        // pair that toggleItemSelection flips and treats as selected.
        if (params.excludedDrawIds.contains(lastDrawId)) {
            nObj.setTitleVisibility(View.GONE);
            nObj.setSubtitleVisibility(View.VISIBLE);
            nObj.setRank(8);
            // Only in strictMode does any of the four codes become 0: anchor index and request
            // code for an excluded draw, and rank and item group otherwise. Without strictMode all
            // four are 8.
            nObj.setAnchorIndex(settings.drawSettings.strictMode ? 0 : 8);
            nObj.setItemGroup(8);
            nObj.setRequestCode(!settings.drawSettings.strictMode ? 8 : 0);
        } else {
            nObj.setTitleVisibility(View.VISIBLE);
            nObj.setSubtitleVisibility(View.GONE);
            nObj.setRank(settings.drawSettings.strictMode ? 0 : 8);
            nObj.setAnchorIndex(8);
            nObj.setItemGroup(!settings.drawSettings.strictMode ? 8 : 0);
            nObj.setRequestCode(8);
        }
        nObj.setSortKey(8);
        nObj.setSelectedIndex(DrawableIds.rowBackgroundTop);
        return nObj;
    }

    private boolean isDefined(int c) {
        return c > 0 || c == 0 || c < 0;
    }

    /**
     * Inflates the archive actions into the menu, sets up the sync action view and returns its
     * button. The button is half transparent until the static ArchiveSync state lists at least one
     * device, and the icon and count text follow getPendingCount. Both read state that
     * applyDeviceStatus fills, and a null archiveSync counts as no devices and nothing pending.
     */
    public static ImageButton setupArchiveMenuItem(Context context, Menu menu, MenuInflater inflater, boolean lightTheme, ArchiveSync archiveSync) {
        inflater.inflate(MenuRes.archiveActions, menu);
        Drawable drawable = menu.findItem(ViewIds.archiveMenuIcon).getIcon();
        drawable.setAlpha(255);
        menu.findItem(ViewIds.archiveMenuIcon).setIcon(drawable);
        // With lightTheme both states use the same alternate icon; otherwise the pending and idle
        // icons differ.
        int actMenuActiveIcon = lightTheme ? DrawableIds.syncIconAlternate : DrawableIds.syncIconPending;
        int actMenuNormalIcon = lightTheme ? DrawableIds.syncIconAlternate : DrawableIds.syncIconIdle;
        menu.findItem(ViewIds.syncMenuItem).setVisible(true);
        ImageButton actMenuActive = ((ImageButton) menu.findItem(ViewIds.syncMenuItem).getActionView().findViewById(ViewIds.syncButton));
        actMenuActive.setAlpha(archiveSync != null && archiveSync.getDeviceNames() != null && !archiveSync.getDeviceNames().isEmpty() ? 1 : 0.5f);
        TextView havePendingSync = (TextView) menu.findItem(ViewIds.syncMenuItem).getActionView().findViewById(ViewIds.syncPendingCount);
        // Pending columns swap in the active icon over 500 ms and put the count into the badge
        // text; with none pending, the badge fades to GONE over 900 ms.
        if (archiveSync != null && archiveSync.getPendingCount() > 0) {
            ViewUtils.setIconAnimated(actMenuActive, context.getResources().getDrawable(actMenuActiveIcon), 500, false);
            ViewUtils.setVisible(havePendingSync, false);
            havePendingSync.setText(String.valueOf(archiveSync.getPendingCount()));
        } else {
            ViewUtils.setIconAnimated(actMenuActive, context.getResources().getDrawable(actMenuNormalIcon), 500, false);
            ViewUtils.animateVisibility(havePendingSync, View.GONE, true, false, 900);
        }
        return actMenuActive;
    }

    /**
     * Fills a column's main badges. The three counts are written as text and the badge colours
     * default to light grey. The rowsA table is then searched from its last entry down for the
     * first entry whose set fields (above -1) all equal the counts, so -1 acts as "any". Only that
     * entry's equal, positive fields are made bold and coloured. With null settings the column is
     * returned untouched.
     */
    private ArchiveColumn bindNumberRow(DrawGame settings, ArchiveColumn adaptee, int drawMatches, int badge1Color, int extrasPerGroup, int badge2color, int visMethods, int drawMatchesA, int badge3Color, int visAll) {
        if (settings != null) {

            adaptee.setSecondaryText(String.valueOf(drawMatches));
            adaptee.setHint(String.valueOf(extrasPerGroup));
            adaptee.setSummary(String.valueOf(drawMatchesA));

            adaptee.setRotation(visMethods);
            adaptee.setMinWidth(visAll);

            adaptee.setBackgroundColor(Color.TRANSPARENT);
            adaptee.setBadgeCount(Color.LTGRAY);
            adaptee.setMarginEnd(Color.LTGRAY);
            adaptee.setColorRes(Color.LTGRAY);

            boolean found = false;
            // rowsA must hold at least one entry, because the first pass reads index length - 1
            // before any bound check.
            int k = settings.drawSettings.rowsA.length - 1;
            do {
                boolean conditionA = settings.drawSettings.rowsA[k].firstValue > -1 && settings.drawSettings.rowsA[k].firstValue != drawMatches;
                boolean conditionB = settings.drawSettings.rowsA[k].thirdValue > -1 && settings.drawSettings.rowsA[k].thirdValue != drawMatchesA;
                boolean conditionC = settings.drawSettings.rowsA[k].secondValue > -1 && settings.drawSettings.rowsA[k].secondValue != extrasPerGroup;
                // continue jumps to the while test, which decrements k, so a mismatch moves to the
                // next lower entry and the loop ends after index 0.
                if (conditionA || conditionB || conditionC) {
                    continue;
                }
                // The first fitting entry ends the search even if it highlights nothing; an all -1
                // entry at the end of the table fits every column.
                found = true;
                // Entry {first 5, second -1, third -1} with 5 main hits makes the count bold and
                // gives the badge badge1Color. With 0 hits, an entry of 0 fits but nothing is
                // highlighted, because 0 < drawMatches fails.
                if (settings.drawSettings.rowsA[k].firstValue == drawMatches && 0 < drawMatches) {
                    adaptee.setSecondaryText("<big><b>" + String.valueOf(drawMatches) + "</b></big>");
                    adaptee.setBadgeCount(badge1Color);
                    adaptee.setScaleX(1);
                }
                if (settings.drawSettings.rowsA[k].secondValue == extrasPerGroup && 0 < extrasPerGroup) {
                    adaptee.setHint("<big><b>" + String.valueOf(extrasPerGroup) + "</b></big>");
                    adaptee.setColorRes(badge2color);
                    adaptee.setScaleY(1);
                }
                if (settings.drawSettings.rowsA[k].thirdValue == drawMatchesA && 0 < drawMatchesA) {
                    adaptee.setSummary("<big><b>" + String.valueOf(drawMatchesA) + "</b></big>");
                    adaptee.setMarginEnd(badge3Color);
                    adaptee.setTranslationX(1);
                }
            } while (--k > -1 && !found);

            return adaptee;
        }
        return adaptee;
    }

    /**
     * Runs the same search as bindNumberRow over rowsB, writing the set A counts into a separate
     * group of fields. With null settings it only sets textSize to 8.
     */
    private ArchiveColumn bindJokerRow(DrawGame settings, ArchiveColumn adaptee, int drawMatches, int badge1Color, int extrasPerGroup, int badge2color, int visMethods, int drawMatchesA, int badge3Color, int visAll) {
        if (settings != null) {

            adaptee.setDescription(String.valueOf(drawMatches));
            adaptee.setIconName(String.valueOf(extrasPerGroup));
            adaptee.setAuthor(String.valueOf(drawMatchesA));

            adaptee.setPaddingTop(visMethods);
            adaptee.setPivotY(visAll);

            adaptee.setTextSize(0);
            adaptee.setMaxLines(Color.LTGRAY);
            adaptee.setMarginTop(Color.LTGRAY);
            adaptee.setGravityFlags(Color.LTGRAY);

            boolean found = false;
            int k = settings.drawSettings.rowsB.length - 1;
            do {
                boolean conditionA = settings.drawSettings.rowsB[k].firstValue > -1 && settings.drawSettings.rowsB[k].firstValue != drawMatches;
                boolean conditionB = settings.drawSettings.rowsB[k].thirdValue > -1 && settings.drawSettings.rowsB[k].thirdValue != drawMatchesA;
                boolean conditionC = settings.drawSettings.rowsB[k].secondValue > -1 && settings.drawSettings.rowsB[k].secondValue != extrasPerGroup;
                if (conditionA || conditionB || conditionC) {
                    continue;
                }
                found = true;
                if (settings.drawSettings.rowsB[k].firstValue == drawMatches && 0 < drawMatches) {
                    adaptee.setDescription("<big><b>" + String.valueOf(drawMatches) + "</b></big>");
                    adaptee.setMaxLines(badge1Color);
                    adaptee.setTranslationY(1);
                }
                if (settings.drawSettings.rowsB[k].secondValue == extrasPerGroup && 0 < extrasPerGroup) {
                    adaptee.setIconName("<big><b>" + String.valueOf(extrasPerGroup) + "</b></big>");
                    adaptee.setGravityFlags(badge2color);
                    adaptee.setHeaderSubShadow(1);
                }
                if (settings.drawSettings.rowsB[k].thirdValue == drawMatchesA && 0 < drawMatchesA) {
                    adaptee.setAuthor("<big><b>" + String.valueOf(drawMatchesA) + "</b></big>");
                    adaptee.setMarginTop(badge3Color);
                    adaptee.setPivotX(1);
                }
            } while (--k > -1 && !found);

            return adaptee;
        }
        adaptee.setTextSize(8);
        return adaptee;
    }

    /**
     * Runs the same search over rowsC for set B; loadArchiveItems passes only the hit count and
     * badge1Color, with -1 elsewhere. With null settings it only sets textColor to 8.
     */
    private ArchiveColumn bindExtraRow(DrawGame settings, ArchiveColumn adaptee, int drawMatches, int badge1Color, int extrasPerGroup, int badge2color, int visMethods, int drawMatchesA, int badge3Color, int visAll) {
        if (settings != null) {

            adaptee.setUrl(String.valueOf(drawMatches));
            adaptee.setLinkText(String.valueOf(extrasPerGroup));
            adaptee.setBadgeText(String.valueOf(drawMatchesA));

            adaptee.setExtraSubVisibility(visMethods);
            adaptee.setIconVisibility(visAll);

            adaptee.setTextColor(0);
            adaptee.setMinHeight(Color.LTGRAY);
            adaptee.setMarginBottom(Color.LTGRAY);
            adaptee.setPaddingEnd(Color.LTGRAY);

            boolean found = false;
            int k = settings.drawSettings.rowsC.length - 1;
            do {
                boolean conditionA = settings.drawSettings.rowsC[k].firstValue > -1 && settings.drawSettings.rowsC[k].firstValue != drawMatches;
                boolean conditionB = settings.drawSettings.rowsC[k].thirdValue > -1 && settings.drawSettings.rowsC[k].thirdValue != drawMatchesA;
                boolean conditionC = settings.drawSettings.rowsC[k].secondValue > -1 && settings.drawSettings.rowsC[k].secondValue != extrasPerGroup;
                if (conditionA || conditionB || conditionC) {
                    continue;
                }
                found = true;
                if (settings.drawSettings.rowsC[k].firstValue == drawMatches && 0 < drawMatches) {
                    adaptee.setUrl("<big><b>" + String.valueOf(drawMatches) + "</b></big>");
                    adaptee.setMinHeight(badge1Color);
                    adaptee.setElevation(1);
                }
                if (settings.drawSettings.rowsC[k].secondValue == extrasPerGroup && 0 < extrasPerGroup) {
                    adaptee.setLinkText("<big><b>" + String.valueOf(extrasPerGroup) + "</b></big>");
                    adaptee.setPaddingEnd(badge2color);
                    adaptee.setExtraSubShadow(1);
                }
                if (settings.drawSettings.rowsC[k].thirdValue == drawMatchesA && 0 < drawMatchesA) {
                    adaptee.setBadgeText("<big><b>" + String.valueOf(drawMatchesA) + "</b></big>");
                    adaptee.setMarginBottom(badge3Color);
                    adaptee.setRadius(1);
                }
            } while (--k > -1 && !found);

            return adaptee;
        }
        adaptee.setTextColor(8);
        return adaptee;
    }

    /**
     * Flips the selection of the row at position. A hidden title means selected, so the title is
     * shown again and the item's name is removed from ids; otherwise the title is hidden, the
     * subtitle shown and the name added. The data item is updated even for off-screen rows. The
     * cross-fade runs only for visible rows, and view must be that row's view. ids is changed in
     * place and returned.
     */
    public static ArrayList<String> toggleItemSelection(AdapterView<?> listView, View view, int position, ArrayList<String> ids) {

        int visibleFirst = listView.getFirstVisiblePosition();
        int visibleLast = listView.getLastVisiblePosition();

        ArchiveColumn dataIn = ((ArchiveColumn) listView.getAdapter().getItem(position));
        int visTitle = dataIn.getTitleVisibility();
        int visSubtitle;
        LinearLayout adaptee;
        LinearLayout adaptee1;
        if (visTitle == View.GONE) {
            visSubtitle = View.GONE;
            visTitle = View.VISIBLE;
            adaptee = (LinearLayout) view.findViewById(ViewIds.unselectedMarkLayout);
            adaptee1 = (LinearLayout) view.findViewById(ViewIds.selectedMarkLayout);
            ids.remove(dataIn.getName());
        } else {
            visSubtitle = View.VISIBLE;
            visTitle = View.GONE;
            adaptee = (LinearLayout) view.findViewById(ViewIds.selectedMarkLayout);
            adaptee1 = (LinearLayout) view.findViewById(ViewIds.unselectedMarkLayout);
            ids.add(dataIn.getName());
        }

        dataIn.setTitleVisibility(visTitle);
        dataIn.setSubtitleVisibility(visSubtitle);

        if (position >= visibleFirst && position <= visibleLast) {

            adaptee.setAlpha(0);
            adaptee.setVisibility(View.VISIBLE);
            // setListener(null) clears any end listener left on this layout's animator from an
            // earlier toggle, which would otherwise hide it when this fade ends.
            adaptee.animate().alpha(1).setDuration(340).setListener(null).start();

            final LinearLayout mask = adaptee1;
            // The outgoing layout becomes GONE only when its 340 ms fade ends, so it stays visible
            // during the cross-fade.
            adaptee1.animate().alpha(0).setDuration(340).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mask.setVisibility(View.GONE);
                }
            }).start();
        }

        return ids;
    }

    /**
     * Toggles the checked state of the item at position through isEnabled and gives it the checked
     * background or none. The child index is position minus the first visible position. That child
     * is used only after the range check, since an off-screen position has no child view.
     * PostColumnsTask uses this both to uncheck its selected rows and to uncheck the rows the
     * server accepted.
     */
    public static void toggleItemChecked(Context context, AdapterView<?> listView, int position) {

        int visibleFirst = listView.getFirstVisiblePosition();
        int visibleLast = listView.getLastVisiblePosition();

        View view = listView.getChildAt(position - visibleFirst);
        ArchiveColumn dataIn = ((ArchiveColumn) listView.getAdapter().getItem(position));
        Drawable color;
        if (dataIn.isEnabled()) {
            dataIn.setEnabled(false);
            color = null;
        } else {
            dataIn.setEnabled(true);
            color = context.getResources().getDrawable(DrawableIds.checkedBackground);
        }

        // The item keeps the background even when its row is off screen, besides the visible row's
        // container getting it below.
        dataIn.setBackground(color);

        if (position >= visibleFirst && position <= visibleLast) {
            ((LinearLayout) view.findViewById(ViewIds.rowContainer)).setBackground(color);
        }
    }

    /**
     * Collects the distinct numbers saved for one draw across all its columns, and with useHistory
     * the distinct jokers, into a Bundle under customNumbersSelect and customJokersSelect.
     * GROUP_CONCAT over no rows gives NULL, so a draw without numbers throws NullPointerException
     * at split; it is caught and logged, leaving those keys absent. With numbers saved but no
     * jokers and useHistory on, only customNumbersSelect is set.
     */
    public Bundle getUserSelectedNumbers(String drawId) {
        Bundle nsData = new Bundle();
        Cursor cursor = null;
        SQLiteDatabase db = context.openOrCreateDatabase(databaseName, settings.drawSettings.databaseMode, null);
        try {
            cursor = db.rawQuery("select GROUP_CONCAT(user_draw_number) userNumbers from(  select distinct user_draw_number from userarchivenumbers where user_draw_id = ? order by user_draw_number asc)", new String[]{drawId});
            cursor.moveToFirst();
            String[] jTokens = cursor.getString(0).split(",");
            ArrayList<Integer> jIn = new ArrayList<>();
            for (int i = 0; i < jTokens.length; i++) {
                jIn.add(Integer.valueOf(jTokens[i]));
            }
            nsData.putIntegerArrayList("customNumbersSelect", jIn);

            ArrayList<Integer> piJIn = new ArrayList<>();
            if (settings.drawSettings.useHistory) {
                // The first cursor is closed before the second query reuses the variable.
                cursor.close();
                cursor = db.rawQuery("select GROUP_CONCAT(user_draw_number_joker) userNumbers from( select distinct user_draw_number_joker from userarchivejokers where user_draw_id = ? order by user_draw_number_joker asc)", new String[]{drawId});
                cursor.moveToFirst();
                String[] piJTokens = cursor.getString(0).split(",");
                for (int i = 0; i < piJTokens.length; i++) {
                    piJIn.add(Integer.valueOf(piJTokens[i]));
                }
            }
            nsData.putIntegerArrayList("customJokersSelect", piJIn);
            cursor.close();
        } catch (NullPointerException e) {

            AppUtils.logDebug("UserArchiveHelper/getUserSelectedNumbers", e.toString());
        }
        // Closes a cursor left open when the exception skipped the close inside the try.
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        db.close();
        return nsData;
    }

    /**
     * Loads rows and appends them to the list's current adapter, then sets a new adapter over the
     * combined list. setInteractionEnabled(false) before and setInteractionEnabled(true) after bracket the load.
     */
    public static class LoadArchiveTask extends AsyncTask<ArchiveQuery, Void, ArrayList<ArchiveColumn>> {
        Context context;
        DrawGame state;
        ListView listView;
        LinearLayout progressLayout;
        String databaseName;
        AdapterView.OnItemClickListener itemClickListener;
        AdapterView.OnItemLongClickListener itemLongClickListener;

        public LoadArchiveTask(Context context, DrawGame state, String databaseName, AdapterView.OnItemClickListener itemClickListener, AdapterView.OnItemLongClickListener itemLongClickListener, View root) {

            this.context = context;
            this.state = state;
            this.databaseName = databaseName;
            this.itemClickListener = itemClickListener;
            this.itemLongClickListener = itemLongClickListener;
            // The list and loading layout are looked up once from root here, so root must contain
            // both.
            this.listView = (ListView) root.findViewById(ViewIds.archiveList);
            this.progressLayout = (LinearLayout) root.findViewById(ViewIds.loadingLayout);
        }

        @Override
        protected ArrayList<ArchiveColumn> doInBackground(ArchiveQuery... params) {
            AppUtils.pauseAndLog(1000, null, null);
            UserArchiveHelper userArchiveHelper = new UserArchiveHelper(context, databaseName, state);
            // The current adapter's items are passed so that loadArchiveItems appends to them and
            // returns the whole list.
            return userArchiveHelper.loadArchiveItems(params[0], (NumberListAdapter) listView.getAdapter());
        }

        @Override
        protected void onPostExecute(ArrayList<ArchiveColumn> adaptee) {
            super.onPostExecute(adaptee);
            progressLayout.setVisibility(View.GONE);
            // A null result means the query found no rows, and the current list then stays as it
            // is.
            if (adaptee != null) {
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                // Setup the list view using the item we obtained
                listView.setAdapter(new NumberListAdapter(context, adaptee, state));
                // The new adapter starts at the top, so the scroll is moved to one past the old
                // first visible position.
                listView.setSelectionFromTop(firstVisiblePosition + 1, 0);
                ((NumberListAdapter) listView.getAdapter()).notifyDataSetChanged();

                listView.setOnItemClickListener(itemClickListener);
                listView.setOnItemLongClickListener(itemLongClickListener);

            }
            // Interaction is re-enabled whatever the result, pairing the disable in onPreExecute.
            ViewUtils.setInteractionEnabled(context, true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Before running code in the separate thread
            ViewUtils.setInteractionEnabled(context, false);
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the list from scratch, without the current items, while a dialog is shown. dialog
     * must be non-null for onPreExecute, and context must be an Activity for the check in
     * onPostExecute.
     */
    public static class ReloadArchiveTask extends AsyncTask<ArchiveQuery, Void, ArrayList<ArchiveColumn>> {
        Context context;
        DrawGame state;
        View view;
        int selectedPosition;
        String databaseName;
        AdapterView.OnItemClickListener itemClickListener;
        AdapterView.OnItemLongClickListener itemLongClickListener;
        AbsListView.OnScrollListener scrollListener;
        Dialog dialog;

        public ReloadArchiveTask(Context context, DrawGame state, View view, String databaseName, AdapterView.OnItemClickListener itemClickListener, AdapterView.OnItemLongClickListener itemLongClickListener, AbsListView.OnScrollListener scrollListener, Dialog dialog, int selectedPosition) {

            this.context = context;
            this.state = state;
            this.view = view;
            this.databaseName = databaseName;
            this.itemClickListener = itemClickListener;
            this.itemLongClickListener = itemLongClickListener;
            this.scrollListener = scrollListener;
            this.dialog = dialog;
            this.selectedPosition = selectedPosition;
        }

        @Override
        protected ArrayList<ArchiveColumn> doInBackground(ArchiveQuery... params) {
            UserArchiveHelper userArchiveHelper = new UserArchiveHelper(context, databaseName, state);
            // A null adapter makes loadArchiveItems start a fresh list with the default highlight.
            return userArchiveHelper.loadArchiveItems(params[0], null);
        }

        @Override
        protected void onPostExecute(ArrayList<ArchiveColumn> adaptee) {
            super.onPostExecute(adaptee);
            // Setup the list view using the item we obtained
            ListView listView = view.findViewById(ViewIds.archiveList);
            if (adaptee != null) {

                listView.setAdapter(new NumberListAdapter(context, adaptee, state));
                listView.setOnItemLongClickListener(itemLongClickListener);
                listView.setOnItemClickListener(itemClickListener);
                listView.setOnScrollListener(scrollListener);
                listView.setDivider(null);
                listView.setDividerHeight(0);
                // Position 0 is left as the new adapter's default top.
                if (selectedPosition > 0)
                    listView.setSelection(selectedPosition);
            } else {
                // With no rows, the existing items are cleared so the list shows empty.
                NumberListAdapter adapter = (NumberListAdapter) listView.getAdapter();
                if (adapter != null && adapter.getItems() != null) {
                    adapter.getItems().clear();
                    adapter.notifyDataSetChanged();
                }
            }
            ViewUtils.setInteractionEnabled(context, true);
            // Dismissing is skipped when the Activity is finishing, and an
            // IllegalArgumentException from dismiss is only logged.
            if (dialog != null && dialog.isShowing() && !((Activity) context).isFinishing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {

                    AppUtils.logDebug("user archive helper", e.toString());
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.setInteractionEnabled(context, false);
            dialog.show();
        }
    }

    /**
     * Keeps the sync state in static fields, so every ArchiveSync instance and every task reads
     * the same device map, pending count and last posted items.
     */
    public static class ArchiveSync {
        /**
         * Null until the first parsed status reply; maps each device pseudo id to its model name.
         */
        private static Map<String, String> deviceNames;
        private static int pendingToSyncCount;
        private static List<JSONObject> columnsItems;
        public StatusSyncTask statusTask;
        public PostColumnsTask postTask;
        public UploadColumnsTask uploadTask;

        /**
         * Reports the local list positions whose server columns were stored, sent as a JSON array
         * string under columnsDataSynced.
         */
        private static void markColumnsSynced(Context context, String url, String regId, String columnsData) {
            JSONObject result = ServerUtils.fetchJson(context, url + "/sync_col.php", "columnsDataSynced=" + columnsData + "&regID=" + regId);
            // remember the columns so that the mark is retried on the next status sync
            if (result == null || !result.optBoolean("columnsSyncedMarked", false)) {
                AppUtils.getAuthPreferences(context)
                        .edit()
                        .putString("syncedColumnsPendingMark", columnsData)
                        .apply();
            }
        }

        /**
         * Replaces deviceNames with the reply's devicesList and takes pendingToSyncColumnsCount. A
         * JSONException partway leaves the new map partly filled and the pending count unchanged,
         * and a null result changes nothing. context must be an Activity for the menu refresh.
         */
        private static void applyDeviceStatus(JSONObject result, Context context) {
            if (result != null) {
                try {
                    JSONArray devices = result.getJSONArray("devicesList");
                    deviceNames = new HashMap<>();
                    for (int i = 0; i < devices.length(); i++) {
                        deviceNames.put(devices.getJSONObject(i).get("devicePseudoId").toString(), devices.getJSONObject(i).get("deviceModel").toString());
                    }
                    result.optInt("syncedColumnsCount");
                    pendingToSyncCount = result.optInt("pendingToSyncColumnsCount");
                } catch (JSONException e) {

                    AppUtils.logDebug("Sync user values", e.toString());
                }
                // The options menu is invalidated only when some device is known, so it is rebuilt
                // with the new state.
                if (deviceNames != null && !deviceNames.isEmpty())
                    ((Activity) context).invalidateOptionsMenu();
            }
        }

        public Map<String, String> getDeviceNames() {
            return deviceNames;
        }

        public int getPendingCount() {
            return pendingToSyncCount;
        }

        public List<JSONObject> getColumnsItems() {
            return columnsItems;
        }


        /**
         * Downloads the columns stored on the server for regId, saves each one into the local
         * database through DrawEntryForm, tells the server which were stored and returns a fresh
         * device status. Progress is published per column as its 0-based index, so with n columns
         * the last value published is n - 1.
         */
        public static class UploadColumnsTask extends AsyncTask<Void, Integer, JSONObject> {
            private Context context;
            private DrawGame settings;
            private String databaseName;
            private String url;
            private String regId;
            ArrayList<ResultRow> rows;
            ListView listView;
            ProgressDialogHelper progressHelper;
            private boolean isCloudSynced;

            public UploadColumnsTask(Context context, DrawGame settings, String databaseName, String url, String regId, ArrayList<ResultRow> rows, ListView listView, boolean isCloudSynced, ProgressDialogHelper progressHelper) {
                this.context = context;
                this.settings = settings;
                this.databaseName = databaseName;
                this.url = url;
                this.regId = regId;
                this.rows = rows;
                this.listView = listView;
                this.isCloudSynced = isCloudSynced;
                this.progressHelper = progressHelper;
            }

            @Override
            protected JSONObject doInBackground(Void... params) {
                JSONObject result = null;
                JSONArray columnIds = null;
                result = ServerUtils.fetchJson(context, url + "/sync_col.php", "getColumnsData=1&regID=" + regId);
                if (result != null)
                    columnIds = result.optJSONArray("columnsItems");

                List<Integer> localIds = new ArrayList<>();

                if (columnIds != null && columnIds.length() > 0) {
                    SQLiteDatabase db = context.openOrCreateDatabase(databaseName, settings.drawSettings.databaseMode, null);
                    try {
                        DrawEntryForm form = new DrawEntryForm(context, settings, databaseName);

                        JSONObject columnItem;
                        String[] nrTokens, nrBonusTokens;
                        for (int i = 0; i < columnIds.length(); i++) {

                            columnItem = columnIds.getJSONObject(i);
                            columnItem.optString("columnDrawIdTitle");
                            columnItem.optString("columnDrawDate");
                            String numbersJson = columnItem.optString("columnNumbers");
                            // Numbers and bonus balls arrive as JSON array strings; a missing or
                            // empty value gives an empty token array.
                            if (numbersJson != null && numbersJson.length() > 0) {
                                JSONArray numbers = new JSONArray(numbersJson);
                                nrTokens = new String[numbers.length()];
                                for (int j = 0; j < numbers.length(); j++) {
                                    nrTokens[j] = numbers.getString(j);
                                }
                            } else
                                nrTokens = new String[0];

                            String bonusJson = columnItem.optString("columnBonusBalls");
                            if (bonusJson != null && bonusJson.length() > 0) {
                                JSONArray bonuses = new JSONArray(bonusJson);
                                nrBonusTokens = new String[bonuses.length()];
                                for (int j = 0; j < bonuses.length(); j++) {
                                    nrBonusTokens[j] = bonuses.getString(j);
                                }
                            } else
                                nrBonusTokens = new String[0];

                            // Each server column is saved under its columnDrawId in the already
                            // open db, with isCloudSynced passed through.
                            form.saveCombinations(new int[]{columnItem.optInt("columnDrawId")}, nrTokens, nrBonusTokens, db, true, isCloudSynced);

                            publishProgress(i);
                            // An id is collected only after its column is saved. A JSONException
                            // ends the loop, so the ids marked afterwards cover just the columns
                            // stored before it.
                            localIds.add(columnItem.optInt("columnSourceListID"));
                        }
                    } catch (JSONException e) {

                        AppUtils.logDebug("get synced user columns", e.toString());
                    }
                    db.close();
                }
                // Marking is skipped when nothing was stored, while the status query runs in every
                // case.
                if (!localIds.isEmpty())
                    markColumnsSynced(context, url, regId, new JSONArray(localIds).toString());
                result = ServerUtils.fetchJson(context, url + "/sync_col.php", "queryDeviceStatus=1&regID=" + regId);
                return result;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                if (result != null) {
                    applyDeviceStatus(result, context);
                    // Status and the column counts are refreshed only when the status reply
                    // arrived.
                    CriteriaJsonExporter.refreshUserColumnCounts(context, settings, databaseName, rows, listView, "", "");
                }
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                // Writes straight to the determinate bar, bypassing setProgress, so the bar
                // visibility set in ProgressDialogHelper is left as it is.
                progressHelper.determinateBar.setProgress(progress[0]);
            }
        }

        /**
         * Sends every checked row of the list to the server. The constructor gathers the rows and
         * replaces the shared static columnsItems. onPostExecute reports how many rows were taken
         * and unchecks those rows.
         */
        public static class PostColumnsTask extends AsyncTask<Void, Void, JSONObject> {
            private Context context;
            private ListView listView;
            private String url;
            private String regId;
            private List<Integer> selectedIds;
            private JSONObject innerData;

            public PostColumnsTask(Context context, ListView listView, String url, String regId) {
                this.context = context;
                this.listView = listView;
                this.url = url;
                this.regId = regId;

                // Without an adapter the count is zero, and only an empty columnsItems list is
                // sent.
                int itemsCount = listView.getAdapter() != null ? listView.getAdapter().getCount() : 0;
                columnsItems = new ArrayList<>();
                selectedIds = new ArrayList<>();
                try {
                    for (int j = 0; j < itemsCount; j++) {
                        ArchiveColumn dataIn = ((ArchiveColumn) listView.getAdapter().getItem(j));
                        if (dataIn.isEnabled()) {

                            selectedIds.add(j);
                            JSONObject columnItem = new JSONObject();
                            columnItem.put("columnDrawId", dataIn.getName());
                            columnItem.put("columnDrawIdTitle", dataIn.getLabel());
                            columnItem.put("columnDrawDate", dataIn.getCaption());
                            columnItem.put("columnNumbers", dataIn.getItems().toString());
                            columnItem.put("columnBonusBalls", dataIn.getItemTitles().toString());
                            // The list position serves as the row's id on the server: the reply
                            // echoes these positions, and UploadColumnsTask later returns them in
                            // its synced mark.
                            columnItem.put("columnSourceListID", j);
                            columnsItems.add(columnItem);
                        }
                    }
                    innerData = new JSONObject();
                    innerData.put("columnsItems", columnsItems);
                } catch (JSONException e) {

                    AppUtils.logDebug("Sync user columns", e.toString());
                }
            }

            /**
             * Toggles every row collected by the constructor by its stored position, which
             * unchecks them; the list must not have changed since then.
             */
            public void toggleSelectedItems() {
                for (int i = 0; i < selectedIds.size(); i++) {
                    toggleItemChecked(context, listView, selectedIds.get(i));
                }
            }

            @Override
            protected JSONObject doInBackground(Void... params) {
                JSONObject result = null;
                result = ServerUtils.fetchJson(context, url + "/sync_col.php", "regID=" + regId + "&postColumnsData=" + innerData.toString());
                return result;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                if (result != null) {
                    // The server echoes the positions it accepted. Those rows are unchecked and
                    // the shortfall reported; 5 selected and 3 accepted gives 2. The echoed values
                    // must be JSON integers for the cast below. A reply without them took none.
                    if (result.optJSONArray("columnSourceListID") != null && result.optJSONArray("columnSourceListID").length() > 0) {
                        // Equal lengths mean that every selected row was accepted.
                        if (result.optJSONArray("columnSourceListID").length() == selectedIds.size()) {
                            Messages.showMessage(context, context.getResources().getString(ResourceIds2.columnsSyncedAll));
                        } else {

                            Messages.showMessage(context, MessageFormat.format(context.getResources().getString(ResourceIds2.columnsSyncedPartly), selectedIds.size() - result.optJSONArray("columnSourceListID").length()));
                        }
                        try {
                            for (int i = 0; i < result.optJSONArray("columnSourceListID").length(); i++) {

                                toggleItemChecked(context, listView, (Integer) result.optJSONArray("columnSourceListID").get(i));
                            }
                        } catch (JSONException e) {

                            AppUtils.logDebug("Sync user columns, after post, list update", e.toString());
                        }

                    } else {
                        Messages.showMessage(context, context.getResources().getString(ResourceIds2.columnsSyncedNone));
                    }
                    // Device status is applied from the same reply whether or not any column was
                    // accepted.
                    applyDeviceStatus(result, context);
                }
            }
        }

        /**
         * Retries a pending synced-columns mark, then refreshes the device status.
         */
        public static class StatusSyncTask extends AsyncTask<Void, Void, JSONObject> {
            private Context context;
            private String url;
            private String regId;

            public StatusSyncTask(Context context, String url, String regId) {
                this.context = context;
                this.url = url;
                this.regId = regId;
            }

            @Override
            protected JSONObject doInBackground(Void... params) {
                String pendingSync = AppUtils.getAuthPreferences(context)
                        .getString("syncedColumnsPendingMark", "");
                // A stored mark of length zero counts as nothing pending.
                if (pendingSync.length() > 0) {
                    markColumnsSynced(context, url, regId, pendingSync);
                }
                return ServerUtils.fetchJson(context, url + "/sync_col.php", "queryDeviceStatus=1&regID=" + regId);
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                // A null reply is passed on and ignored by applyDeviceStatus.
                applyDeviceStatus(result, context);
            }
        }
    }

    /**
     * Wraps a non-cancelable dialog holding a determinate bar and an indeterminate bar and shows
     * one at a time: a maxValue selects the determinate bar, and null selects the indeterminate
     * one.
     */
    public static class ProgressDialogHelper {
        public Dialog dialog;
        private ProgressBar determinateBar;
        private ProgressBar indeterminateBar;
        TextView messageView;

        public ProgressDialogHelper(Context context, String message, Integer maxValue) {
            dialog = new Dialog(context);
            dialog.setContentView(LayoutIds.progressDialog);
            messageView = dialog.findViewById(ViewIds.progressMessage);
            messageView.setText(message);
            determinateBar = dialog.findViewById(ViewIds.progressDeterminate);
            indeterminateBar = dialog.findViewById(ViewIds.progressIndeterminate);
            if (maxValue != null) {
                determinateBar.setMax(maxValue);
                indeterminateBar.setVisibility(View.GONE);
            } else {
                determinateBar.setVisibility(View.GONE);
                indeterminateBar.setVisibility(View.VISIBLE);
            }
            dialog.setCancelable(false);
        }

        public void setMessage(String text) {
            messageView.setText(text);
        }

        /**
         * A value switches to the determinate bar, and null switches back to the indeterminate
         * bar.
         */
        public void setProgress(Integer value) {
            if (value != null) {
                determinateBar.setVisibility(View.VISIBLE);
                determinateBar.setProgress(value);
                indeterminateBar.setVisibility(View.GONE);
            } else {
                determinateBar.setVisibility(View.GONE);
                indeterminateBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Parameters for one archive load: columnName, drawId and dateFilter go to
     * QueryBuilder.buildArchiveQuery, and excludedDrawIds sets the starting state of summary rows
     * in buildDrawRow.
     */
    public static class ArchiveQuery {
        public ArrayList<String> excludedDrawIds = new ArrayList<>();
        public String dateFilter;
        public String columnName;
        public String drawId;
    }
}
