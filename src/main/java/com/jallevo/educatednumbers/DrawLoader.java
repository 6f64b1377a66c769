package com.jallevo.educatednumbers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads numbers with their standing in the draw history before one draw: how often and how
 * recently each was drawn, and whether it is hot or cold in the last
 * hotColdNoOfDraws draws (the settings slider, 20 by default).
 */
public class DrawLoader {

    /**
     * Used only to read the hotColdNoOfDraws preference.
     */
    private final Context context;

    public DrawLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns new Pick objects, one per entry of picks and in the same order, or, when picks is
     * null, one per number drawn in drawId, ascending. Main numbers come from drawsnumbers, bonus
     * numbers (bonus set) from drawsjokers, jokers only. All values count the draws before
     * drawId:
     * frequency - times drawn;
     * delay - drawId minus the id of the last draw with the number, or the number of draws when
     * it was never drawn;
     * position - the delay and score - the frequency, the values QueryBuilder's statistics sum;
     * trend - true (hot) when the times drawn in the last hotColdNoOfDraws draws are above their
     * share of frequency for that many draws, false (cold) when below, null when equal or without
     * history.
     */
    public SettingsState.Pick[] loadPicks(SQLiteDatabase db, SettingsState.Pick[] picks, String drawId, boolean bonus) {
        String table = bonus ? "drawsjokers" : "drawsnumbers";
        String column = bonus ? "draw_number_joker" : "draw_number";
        // For the bonus set, joker rows with is_extra_number set are left out of every query. Main
        // numbers are not filtered.
        String jokersOnly = bonus ? " and is_extra_number = 0" : "";

        ArrayList<Integer> numbers = new ArrayList<>();
        if (picks != null) {
            for (SettingsState.Pick pick : picks) {
                numbers.add(pick.number);
            }
        } else {
            Cursor cursor = db.rawQuery("select " + column + " number from " + table
                    + " where draw_id = ?" + jokersOnly + " order by " + column, new String[]{drawId});
            while (cursor.moveToNext()) {
                numbers.add(cursor.getInt(0));
            }
            cursor.close();
        }

        // times drawn and last draw id per number, before drawId
        Map<Integer, Integer> frequencies = new HashMap<>();
        Map<Integer, Integer> lastIds = new HashMap<>();
        // max(draw_id) is the latest draw before drawId that holds the number. Delay is measured
        // from it.
        Cursor cursor = db.rawQuery("select " + column + " number, count(*) frequency, max(draw_id) lastId from " + table
                + " where draw_id < ?" + jokersOnly + " group by " + column, new String[]{drawId});
        while (cursor.moveToNext()) {
            frequencies.put(cursor.getInt(0), cursor.getInt(1));
            lastIds.put(cursor.getInt(0), cursor.getInt(2));
        }
        cursor.close();

        // Draws are counted from drawsnumbers even for the bonus set, so delay and the hot/cold
        // share use the main draw count.
        cursor = db.rawQuery("select count(distinct draw_id) from drawsnumbers where draw_id < ?", new String[]{drawId});
        int drawsBefore = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();

        // A short history uses all its draws. For example, 12 draws before and a setting of 20
        // give 12.
        int recentDraws = Math.min(drawsBefore, AppUtils.getAuthPreferences(context).getInt("hotColdNoOfDraws", 20));
        Map<Integer, Integer> recentCounts = new HashMap<>();
        cursor = db.rawQuery("select " + column + " number, count(*) recent from " + table
                + " where draw_id in (select distinct draw_id from drawsnumbers where draw_id < ? order by draw_id desc limit ?)"
                + jokersOnly + " group by " + column, new String[]{drawId, String.valueOf(recentDraws)});
        while (cursor.moveToNext()) {
            recentCounts.put(cursor.getInt(0), cursor.getInt(1));
        }
        cursor.close();

        // drawId must parse as an int, or parseInt throws NumberFormatException. Delay subtracts
        // from it.
        int id = Integer.parseInt(drawId);
        SettingsState.Pick[] result = new SettingsState.Pick[numbers.size()];
        for (int i = 0; i < result.length; i++) {
            Integer number = numbers.get(i);
            SettingsState.Pick pick = new SettingsState.Pick();
            pick.number = number;
            pick.frequency = frequencies.containsKey(number) ? frequencies.get(number) : 0;
            // Example: drawId 120, last drawn in 115, gives a delay of 5.
            pick.delay = lastIds.containsKey(number) ? id - lastIds.get(number) : drawsBefore;
            pick.position = pick.delay;
            pick.score = pick.frequency;
            int recent = recentCounts.containsKey(number) ? recentCounts.get(number) : 0;
            // recent / recentDraws against frequency / drawsBefore, compared without division
            long recentShare = (long) recent * drawsBefore;
            // The long products keep large counts from overflowing int.
            long overallShare = (long) pick.frequency * recentDraws;
            // Example: 3 times in the last 20 of 100 draws, 10 times overall: 300 against 200, so
            // true (hot).
            pick.trend = drawsBefore == 0 || recentShare == overallShare ? null : recentShare > overallShare;
            result[i] = pick;
        }
        return result;
    }
}
