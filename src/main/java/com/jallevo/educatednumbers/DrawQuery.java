/*
 * Scores one set of picked numbers against the draw history in an SQLite database and decides
 * whether the set passes the filters configured in a SettingsState. evaluateDraw first derives
 * counters from the picks: sums, gaps, runs, low/high and odd/even splits, bucket counts and digit
 * counts. It then works through stages that each load appearance statistics (count, last draw id,
 * last date) and apply a filter, returning null as soon as a stage rejects with filtering on or
 * the AsyncTask is cancelled. buildStatCache preloads whole statistic tables into a StatCache, and
 * most load helpers read the matching cache map when it is non-null and run a single query only
 * when it is null. The database passed to evaluateDraw is used as given; only buildStatCache opens
 * and closes its own connection, and only when it receives null.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.jallevo.educatednumbers.StatCache.StatEntry;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds what every query needs: the Android context, the database name and the game configuration.
 * A new QueryBuilder is created per call rather than stored, so one instance can evaluate draws
 * for different draw ids in turn.
 */
public class DrawQuery {
    /**
     * Used to open the database in buildStatCache, to read the parity label string array, and to
     * build the DrawLoader that fetches picks.
     */
    Context context;
    /**
     * Read only when buildStatCache opens its own connection because its database argument is
     * null.
     */
    String dbName;
    /**
     * Supplies upper bound, pick count, group size, bucket definitions and the hideOld and
     * usePublished switches that decide which bucket stages run.
     */
    DrawGame config;

    public DrawQuery(Context context, String dbName, DrawGame config) {
        this.context = context;
        this.dbName = dbName;
        this.config = config;
    }

    /**
     * Turns every row of a statistic query into a map keyed by the integer statSum column. Each
     * entry holds the appearance count, the last draw id and the last date exactly as stored;
     * dates are reformatted only when a load helper copies them out. The cursor is closed here, so
     * callers pass in a fresh cursor and must not reuse it. If statSum repeats, the later row
     * replaces the earlier one.
     */
    private Map<Integer, StatEntry> readStatMapByInt(Cursor cursor) {
        Map<Integer, StatEntry> res = new HashMap<Integer, StatEntry>();
        StatEntry se;
        while (cursor.moveToNext()) {
            se = new StatEntry();
            se.count = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            se.lastDrawId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            se.lastDate = cursor.getString(cursor.getColumnIndex("lastAppearDate"));
            res.put(cursor.getInt(cursor.getColumnIndex("statSum")), se);

        }
        cursor.close();
        return  res;
    }
    /**
     * Accepts a comma-separated string of two or three integers and reports whether they form one
     * of three spacings. There must be at least two parts, any part after the third is ignored,
     * and Integer.valueOf throws NumberFormatException on a part that is not a whole number.
     */
    static boolean isValidPattern(String pattern) {
        String[] nums = pattern.split(",");
        boolean isValid = false;
        if (nums.length < 3) {
            // Rule one: both values at least 3 and the second an exact multiple of the first,
            // tested as float quotient minus integer quotient being zero. Example "3,6": 2.0 minus
            // 2 is 0, valid. Example "4,14": 3.5 minus 3 is 0.5, so this rule fails.
            isValid = (Float.valueOf(nums[0]) >= 3 && Float.valueOf(nums[1]) >= 3 &&
                    Float.valueOf(nums[1])/ Float.valueOf(nums[0])-
                            Integer.valueOf(nums[1])/Integer.valueOf(nums[0])==0);
            //if second number is larger than first AND isn't a multiple of the first then check further
            if (Integer.valueOf(nums[1])-Integer.valueOf(nums[0]) > 0 &&
                    !isValid) {
                // Rule two applies only when the second value is larger: their difference must be
                // a multiple of 10. Continuing "4,14": 14 minus 4 is 10, so it passes. The
                // at-least-3 limit belongs to rule one only, so "2,12" also passes here.
                isValid = (Integer.valueOf(nums[1])-Integer.valueOf(nums[0]))%10 == 0;
                //also check divisible by 5
                if (!isValid) {
                    // Rule three: both values divisible by 5. Example "15,20": 20/15 is not whole
                    // and the difference 5 is not a multiple of 10, but both are divisible by 5,
                    // so the pattern is valid.
                    isValid = Integer.valueOf(nums[0])%5 == 0 && Integer.valueOf(nums[1])%5 == 0;
                }
            }
        } else {
            // Three-value form of rule one: all three at least 3 and both the second and the third
            // exact multiples of the first, e.g. "3,6,9". Rules two and three below still depend
            // only on the second value being larger than the first.
            isValid = (Float.valueOf(nums[0]) >= 3 && Float.valueOf(nums[1]) >= 3 &&
                    Float.valueOf(nums[2]) >= 3 &&
                    Float.valueOf(nums[1])/ Float.valueOf(nums[0])- Integer.valueOf(nums[1])/Integer.valueOf(nums[0])==0 &&
                    Float.valueOf(nums[2])/ Float.valueOf(nums[0])- Integer.valueOf(nums[2])/Integer.valueOf(nums[0])==0);
            //if second number is larger than first AND the numbers aren't multiples of the first then check further
            if (Integer.valueOf(nums[1])-Integer.valueOf(nums[0]) > 0 &&
                    !isValid) {
                // Both the second and the third value must differ from the first by a multiple of
                // 10, e.g. "4,14,24" gives differences 10 and 20.
                isValid = (Integer.valueOf(nums[1])-Integer.valueOf(nums[0]))%10 == 0 &&
                        (Integer.valueOf(nums[2])-Integer.valueOf(nums[0]))%10 == 0;
                //also check divisible by 5
                if (!isValid) {
                    isValid = Integer.valueOf(nums[0])%5 == 0 &&
                            Integer.valueOf(nums[1])%5 == 0 && Integer.valueOf(nums[2])%5 == 0;
                }
            }
        }
        return isValid;
    }

    /**
     * Returns true when the task has been cancelled, closing the database first only when isOpen
     * says this code opened it; a connection owned by the caller is left open. Returns false and
     * does nothing otherwise, so callers can chain it between loading steps.
     */
    private static boolean closeIfCancelled(AsyncTask<?,?,?> task, SQLiteDatabase db, boolean isOpen) {
        if (task.isCancelled()) {
            if (isOpen)
                db.close();
            return true;
        }
        return false;
    }

    // sums the digits repeatedly until a single digit remains
    private int digitalRoot(int number) {
        String digitToString;
        // Example: 9875 gives 29, then 11, then 2. An input from 0 to 9 passes through one round
        // unchanged.
        do {
            digitToString = String.valueOf(number);
            number = 0;
            for (int i = 0; i < digitToString.length(); i++)
                number += Character.getNumericValue(digitToString.charAt(i));
        } while (number > 9);
        return number;
    }
    /**
     * Looks up the newest draw related to the comma-joined pick numbers in keys.numberKey and
     * copies its id, reformatted date and commonNumbers text. If no row comes back the fields keep
     * their defaults. It has to run while numberKey still has its commas, because loadDetailStats
     * strips them later.
     */
    private DrawRow2 loadLatestDrawInfo(DrawRow2 dg, DrawKeys keys, SQLiteDatabase db, QueryBuilder qb) {
        Cursor cursor = db.rawQuery(qb.latestDrawQuery(keys.numberKey), null);
        if (cursor.moveToFirst()) {
            dg.values.latestDrawId = cursor.getInt(cursor.getColumnIndex("drawid"));
            dg.values.latestDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("drawDate")), "-");
            dg.values.latestNumbers = cursor.getString(cursor.getColumnIndex("commonNumbers"));
        }
        cursor.close();
        return dg;
    }
    /**
     * Runs the consecutive query twice, once with 2 and once with 3, and appends each row's count
     * and delay to the first or second set of lists. A row whose statSum text passes
     * isValidPattern is also added to the hit lists and bumps the hit counter. Here statSum is
     * read as a comma-separated string, not an integer. passesPairFilter and passesTripleFilter
     * read these values, so this must run before them.
     */
    private DrawRow2 countConsecutivePatterns(DrawRow2 dg, DrawKeys keys, SQLiteDatabase db, QueryBuilder qb) {
        Cursor cursor = db.rawQuery(qb.consecutiveQuery(config.drawSettings.upperBound, keys.numberKey, 2, false, null, false), null);
        while (cursor.moveToNext()) {
            dg.values.sumCounts.add(cursor.getInt(cursor.getColumnIndex("statSumCount")), true);
            dg.values.sumDelays.add(cursor.getInt(cursor.getColumnIndex("delay_appear")), true);
            if (isValidPattern(cursor.getString(cursor.getColumnIndex("statSum")))) {
                dg.values.hitCounts.add(cursor.getInt(cursor.getColumnIndex("statSumCount")), true);
                dg.values.hitDelays.add(cursor.getInt(cursor.getColumnIndex("delay_appear")), true);
                dg.values.addSumHit(1, true);
            }
        }
        cursor.close();
        cursor = db.rawQuery(qb.consecutiveQuery(config.drawSettings.upperBound, keys.numberKey, 3, false, null, false), null);
        while (cursor.moveToNext()) {
            dg.values.secondCounts.add(cursor.getInt(cursor.getColumnIndex("statSumCount")), true);
            dg.values.secondDelays.add(cursor.getInt(cursor.getColumnIndex("delay_appear")), true);
            if (isValidPattern(cursor.getString(cursor.getColumnIndex("statSum")))) {
                dg.values.secondHitCounts.add(cursor.getInt(cursor.getColumnIndex("statSumCount")), true);
                dg.values.secondHitDelays.add(cursor.getInt(cursor.getColumnIndex("delay_appear")), true);
                dg.values.addSecondHit(1, true);
            }
        }
        cursor.close();
        return dg;
    }
    /**
     * Fills the sum statistics for dg.values.positionSum. When the cache map exists it is treated
     * as complete: a missing key leaves the fields at their defaults and no query runs. Only a
     * null map, which buildStatCache leaves when delaySumLastAppear is off, leads to a single-row
     * query. The other cache-backed loaders below follow the same rule.
     */
    private DrawRow2 loadStatSum(SettingsState dg_dd, DrawRow2 dg, SQLiteDatabase db, QueryBuilder qb) {
        Map<Integer, StatEntry> stats = dg_dd.cache.positionStats;
        if (stats != null) {
            if (stats.containsKey(dg.values.positionSum)) {
                dg.values.sumLastId = dg_dd.cache.positionStats.get(dg.values.positionSum).lastDrawId;
                dg.values.sumDate = DateUtil.reformatDate(dg_dd.cache.positionStats.get(dg.values.positionSum).lastDate, "-");
                dg.values.sumCount = dg_dd.cache.positionStats.get(dg.values.positionSum).count;
            }
        } else {
            Cursor cursor = db.rawQuery(qb.sumStatQuery(String.valueOf(dg.values.positionSum), "", false), null);
            if (cursor.moveToFirst()) {
                dg.values.sumLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.sumDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.sumCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            }
            cursor.close();
        }
        return dg;
    }
    /**
     * Same cache-or-query pattern as loadStatSum, keyed by dg.counters.gapSum against the gap map
     * that buildStatCache fills only when diffSumLastAppear is on.
     */
    private DrawRow2 loadStatFirst(SettingsState dg_dd, DrawRow2 dg, SQLiteDatabase db, QueryBuilder qb) {
        Map<Integer, StatEntry> stats = dg_dd.cache.gapStats;
        if (stats != null) {
            if (stats.containsKey(dg.counters.gapSum)) {
                dg.values.gapLastId = dg_dd.cache.gapStats.get(dg.counters.gapSum).lastDrawId;
                dg.values.gapDate = DateUtil.reformatDate(dg_dd.cache.gapStats.get(dg.counters.gapSum).lastDate, "-");
                dg.values.gapCount = dg_dd.cache.gapStats.get(dg.counters.gapSum).count;
            }
        } else {
            Cursor cursor = db.rawQuery(qb.gapSumQuery(String.valueOf(dg.counters.gapSum), "", false, null), null);
            if (cursor.moveToFirst()) {
                dg.values.gapLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.gapDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.gapCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            }
            cursor.close();
        }
        return dg;
    }
    /**
     * Keyed by the dash-joined gap string in gapPatterns[0]. Example: picks 3, 7, 12 give "4-5".
     * The key only matches once evaluateDraw has stripped the leading dash, so this runs after the
     * pick loop.
     */
    private DrawRow2 loadGroupStats(SettingsState dg_dd, DrawRow2 dg, SQLiteDatabase db, QueryBuilder qb) {
        Map<String, StatEntry> stats = dg_dd.cache.gapPatternStats;
        if (stats != null) {
            if (stats.containsKey(dg.values.gapPatterns[0])) {
                dg.values.gapPatternLastId = dg_dd.cache.gapPatternStats.get(dg.values.gapPatterns[0]).lastDrawId;
                dg.values.gapPatternDate = DateUtil.reformatDate(dg_dd.cache.gapPatternStats.get(dg.values.gapPatterns[0]).lastDate, "-");
                dg.values.gapPatternCount = dg_dd.cache.gapPatternStats.get(dg.values.gapPatterns[0]).count;
            }
        } else {
            Cursor cursor = db.rawQuery(qb.gapPatternQuery(dg.values.gapPatterns[0], null, "", false), null);
            if (cursor.moveToFirst()) {
                dg.values.gapPatternLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.gapPatternDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.gapPatternCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            }
            cursor.close();
        }
        return dg;
    }
    /**
     * Builds the key from column 0 of bucketACounts, one count per group joined by dashes.
     * Example: counts 2, 0 and 1 give "2-0-1". bucketA must have at least one group, or
     * substring(1) on the empty string throws. The query path passes the group and count arrays
     * instead of the key.
     */
    private DrawRow2 loadPairStats(DrawGame dgg, SettingsState dg_dd, DrawRow2 dg, SQLiteDatabase db, QueryBuilder qb){
        String tempStr = "";
        for (int i=0; i<dgg.drawSettings.bucketA.length;i++)
            tempStr += "-" + String.valueOf(dg.values.bucketACounts[i][0]);
        String xGames = tempStr.substring(1);
        Map<String, StatEntry> stats = dg_dd.cache.bucketAStats;
        if (stats != null) {
            if (stats.containsKey(xGames)) {
                dg.values.bucketALastId = dg_dd.cache.bucketAStats.get(xGames).lastDrawId;
                dg.values.bucketADate = DateUtil.reformatDate(dg_dd.cache.bucketAStats.get(xGames).lastDate, "-");
                dg.values.bucketACount = dg_dd.cache.bucketAStats.get(xGames).count;
            }
        } else {
            Cursor cursor = db.rawQuery(qb.arrayQuery(dgg.drawSettings.bucketA, dg.values.bucketACounts, "", false), null);
            if (cursor.moveToFirst()) {
                dg.values.bucketALastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.bucketADate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.bucketACount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            }
            cursor.close();
        }
        return dg;
    }
    /**
     * Has no cache path and always queries. evaluateDraw passes bucket A and bucket B
     * concatenated, both as groups and as counts.
     */
    private DrawRow2 loadPositionStats(int[][] scores, int[][] scoresTwo, DrawRow2 dg, SQLiteDatabase db, QueryBuilder qb) {
        Cursor cursor;
        cursor = db.rawQuery(qb.arrayQuery(scores, scoresTwo, "", false), null);
        if (cursor.moveToFirst()) {
            dg.values.positionLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            dg.values.positionDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
            dg.values.positionCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
        }
        cursor.close();
        return dg;
    }
    /**
     * Same as loadPairStats, using bucketC, its counts and the bucketC cache map, which
     * buildStatCache fills only under usePublished.
     */
    private DrawRow2 loadTripleStats(DrawGame dgg, SettingsState dg_dd, DrawRow2 dg, SQLiteDatabase db, QueryBuilder qb){
        String tempStr = "";
        for (int i=0; i<dgg.drawSettings.bucketC.length;i++)
            tempStr += "-" + String.valueOf(dg.values.bucketCCounts[i][0]);
        String xGames = tempStr.substring(1);
        Map<String, StatEntry> stats = dg_dd.cache.bucketCStats;
        if (stats != null) {
            if (stats.containsKey(xGames)) {
                dg.values.bucketCLastId = dg_dd.cache.bucketCStats.get(xGames).lastDrawId;
                dg.values.bucketCDate = DateUtil.reformatDate(dg_dd.cache.bucketCStats.get(xGames).lastDate, "-");
                dg.values.bucketCCount = dg_dd.cache.bucketCStats.get(xGames).count;
            }
        } else {
            Cursor cursor = db.rawQuery(qb.arrayQuery(dgg.drawSettings.bucketC, dg.values.bucketCCounts, "", false), null);
            if (cursor.moveToFirst()) {
                dg.values.bucketCLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.bucketCDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.bucketCCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            }
            cursor.close();
        }
        return dg;
    }
    /**
     * Same as loadPairStats, using bucketB, its counts and the bucketB cache map, which
     * buildStatCache fills only under hideOld.
     */
    private DrawRow2 loadQuadStats(DrawGame dgg, SettingsState dg_dd, DrawRow2 dg, SQLiteDatabase db, QueryBuilder qb){
        Cursor cursor;
        String tempStr = "";
        for (int i=0; i<dgg.drawSettings.bucketB.length;i++)
            tempStr += "-" + String.valueOf(dg.values.bucketBCounts[i][0]);
        String xGames = tempStr.substring(1);
        Map<String, StatEntry> stats = dg_dd.cache.bucketBStats;
        if (stats != null) {
            if (stats.containsKey(xGames)) {
                dg.values.bucketBLastId = dg_dd.cache.bucketBStats.get(xGames).lastDrawId;
                dg.values.bucketBDate = DateUtil.reformatDate(dg_dd.cache.bucketBStats.get(xGames).lastDate, "-");
                dg.values.bucketBCount = dg_dd.cache.bucketBStats.get(xGames).count;
            }
        } else {
            cursor = db.rawQuery(qb.arrayQuery(dgg.drawSettings.bucketB, dg.values.bucketBCounts, "", false), null);
            if (cursor.moveToFirst()) {
                dg.values.bucketBLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.bucketBDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.bucketBCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            }
            cursor.close();
        }
        return dg;
    }
    /**
     * Writes into the digitPresence counter itself rather than into dg.values. setCount is called
     * with false in both branches, so the stored count replaces what the counter holds in the same
     * way whether it came from the cache or the database.
     */
    private DrawRow2 loadLastDigitStats(SettingsState dg_dd, DrawRow2 dg, SQLiteDatabase db, QueryBuilder qb){
        Cursor cursor;
        Map<Integer, StatEntry> stats = dg_dd.cache.digitPresenceStats;

        if (stats != null) {
            if (stats.containsKey(dg.counters.digitPresence.getValue())) {
                dg.counters.digitPresence.lastDrawId = stats.get(dg.counters.digitPresence.getValue()).lastDrawId;
                dg.counters.digitPresence.lastDate = DateUtil.reformatDate(stats.get(dg.counters.digitPresence.getValue()).lastDate, "-");
                dg.counters.digitPresence.setCount(stats.get(dg.counters.digitPresence.getValue()).count,false);
            }
        } else {
            cursor = db.rawQuery(qb.digitPresenceQuery(String.valueOf(dg.counters.digitPresence.getValue()), "", false), null);
            if (cursor.moveToFirst()) {
                dg.counters.digitPresence.lastDrawId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.counters.digitPresence.lastDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.counters.digitPresence.setCount(cursor.getInt(cursor.getColumnIndex("statSumCount")),false);
            }
            cursor.close();
        }
        return dg;
    }
    /**
     * Despite its name, this fills column 1 of positionBuckets for the draw before the current
     * one. Each row of that draw that is found in observedNumbers is counted by its 1-based row
     * position, using the same bounds evaluateDraw uses for column 0. Arrays.binarySearch needs
     * observedNumbers in ascending order.
     */
    private DrawRow2 loadDecadeStats(SettingsState dg_dd, DrawRow2 dg, SQLiteDatabase db, QueryBuilder qb, int[] observedNumbers){
        Cursor cursor;
        cursor = db.rawQuery(qb.drawNumbersQuery(String.valueOf(dg_dd.drawId-1)), null);
        /* counts up the positional buckets */
        while (cursor.moveToNext()) {
            if (Arrays.binarySearch(observedNumbers, cursor.getInt(cursor.getColumnIndex("drawnumber"))) > -1) {
                // The cursor position is zero-based, so add one first. Example: row index 0 is
                // position 1 and goes to bucket 0, and row index 10 is position 11 and goes to
                // bucket 2.
                if (cursor.getPosition() + 1 < 4) {           // one through three
                    dg.values.positionBuckets[0][1]++;
                } else if (cursor.getPosition() + 1 > 3 && cursor.getPosition() + 1 < 11) { //4 through 10
                    dg.values.positionBuckets[1][1]++;
                } else if (cursor.getPosition() + 1 > 10 && cursor.getPosition() + 1 < 20) { //11 through 19
                    dg.values.positionBuckets[2][1]++;
                } else if (cursor.getPosition() + 1 > 19 && cursor.getPosition() + 1 < 31) { //20 through 30
                    dg.values.positionBuckets[3][1]++;
                } else if (cursor.getPosition() + 1 > 30) { //31 and on
                    dg.values.positionBuckets[4][1]++;
                }
            }
        }
        cursor.close();
        return dg;
    }
    /**
     * The key is how many picks appear in DrawGame.DrawSettings.PRIMES. Example: if two picks are
     * in that array the key is 2. The query path passes PRIMES as one group with a one-cell count
     * array holding that value.
     */
    private DrawRow2 loadFirstNumberStats(SettingsState dg_dd, DrawRow2 dg, SQLiteDatabase db, QueryBuilder qb) {
        Map<Integer, StatEntry> stats = dg_dd.cache.specialStats;
        if (stats != null) {
            if (stats.containsKey(dg.counters.specialCount.getValue())) {
                dg.counters.specialCount.lastDrawId = dg_dd.cache.specialStats.get(dg.counters.specialCount.getValue()).lastDrawId;
                dg.counters.specialCount.lastDate = DateUtil.reformatDate(dg_dd.cache.specialStats.get(dg.counters.specialCount.getValue()).lastDate, "-");
                dg.counters.specialCount.setCount(dg_dd.cache.specialStats.get(dg.counters.specialCount.getValue()).count, false);
            }
        } else {
            Cursor cursor = db.rawQuery(qb.arrayQuery(new int[][]{DrawGame.DrawSettings.PRIMES},
                    new int[][]{{dg.counters.specialCount.getValue().intValue()}}, "", false), null);
            if (cursor.moveToFirst()) {
                dg.counters.specialCount.lastDrawId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.counters.specialCount.lastDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.counters.specialCount.setCount(cursor.getInt(cursor.getColumnIndex("statSumCount")), false);
            }
            cursor.close();
        }
        return dg;
    }
    /**
     * The key joins column 0 of fiveGroupBuckets over GroupUtil.groupCount(upperBound) groups. The
     * loop reads only that many groups, so the bucket array needs at least that many rows.
     */
    private DrawRow2 loadTensStats(DrawGame dgg, SettingsState dg_dd, DrawRow2 dg, SQLiteDatabase db, QueryBuilder qb) {
        String temp = "";
        for (int i = 0; i < GroupUtil.groupCount(dgg.drawSettings.upperBound); i++)
            temp += "-" + String.valueOf(dg.values.fiveGroupBuckets[i][0]);
        String groups = temp.substring(1);
        Map<String, StatEntry> stats = dg_dd.cache.fiveGroupStats;
        if (stats != null) {
            if (stats.containsKey(groups)) {
                dg.values.fiveGroupLastId = dg_dd.cache.fiveGroupStats.get(groups).lastDrawId;
                dg.values.fiveGroupDate = DateUtil.reformatDate(dg_dd.cache.fiveGroupStats.get(groups).lastDate, "-");
                dg.values.fiveGroupCount = dg_dd.cache.fiveGroupStats.get(groups).count;
            }
        } else {
            Cursor cursor = db.rawQuery(qb.fiveGroupQuery(dg.values.fiveGroupBuckets, "", false, null), null);
            if (cursor.moveToFirst()) {
                dg.values.fiveGroupLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.fiveGroupDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.fiveGroupCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            }
            cursor.close();
        }
        return dg;
    }
    /**
     * Loads the extra statistics shown for an accepted set of picks. It checks for cancellation
     * between steps and returns null when the task is cancelled, and evaluateDraw passes that null
     * on. It relies on keys and counters built in evaluateDraw's pick loop, and changes
     * keys.numberKey and keys.decadeKey as it goes, so it should run at most once per DrawKeys.
     */
    private DrawRow2 loadDetailStats(DrawGame dgg, SettingsState dg_dd, DrawKeys keys, DrawRow2 dg, SQLiteDatabase db, QueryBuilder qb, AsyncTask<?, ?, ?> task) {
        Cursor cursor = db.rawQuery(qb.positionDrawQuery(keys.positionKey), null);
        if (cursor.moveToFirst()) {
            dg.values.positionDrawId = cursor.getInt(cursor.getColumnIndex("drawid"));
            dg.values.positionDrawDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("drawDate")), "-");
            dg.values.positionDrawNumbers = cursor.getString(cursor.getColumnIndex("commonNumbers"));
        }
        cursor.close();
        if (task.isCancelled()) return null;
        cursor = db.rawQuery(qb.scoreDrawQuery(keys.scoreKey), null);
        if (cursor.moveToFirst()) {
            dg.values.scoreDrawId = cursor.getInt(cursor.getColumnIndex("drawid"));
            dg.values.scoreDrawDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("drawDate")), "-");
            dg.values.scoreDrawNumbers = cursor.getString(cursor.getColumnIndex("commonNumbers"));
        }
        cursor.close();
        // From here on numberKey has no separators. Example: "3,17,22" becomes "31722", the form
        // endingQuery receives below.
        keys.numberKey = keys.numberKey.replaceAll(",", "");
        if (task.isCancelled()) return null;
        DrawGame.DrawSettings range = config.drawSettings;
        if (dg_dd.cache.lowHighStats != null) {
            // The cached low/high map is keyed "low-high". Example: 4 low and 2 high picks give
            // "4-2". The query path instead passes only the high count.
            String key = String.valueOf(dg.counters.lowCount) + "-" + String.valueOf(dg.counters.highCount);
            if (dg_dd.cache.lowHighStats.containsKey(key)) {
                dg.values.lowHighLastId = dg_dd.cache.lowHighStats.get(key).lastDrawId;
                dg.values.lowHighDate = DateUtil.reformatDate(dg_dd.cache.lowHighStats.get(key).lastDate, "-");
                dg.values.lowHighCount = dg_dd.cache.lowHighStats.get(key).count;
            }
        } else {
            cursor = db.rawQuery(qb.lowHighQuery(range.groupSize, (range.upperBound - range.repeats) / 2,
                    String.valueOf(dg.counters.highCount), null, "", 0), null);
            if (cursor.moveToFirst()) {
                dg.values.lowHighLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.lowHighDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.lowHighCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            }
            cursor.close();
        }
        if (dg_dd.cache.oddEvenStats != null) {
            // The cached odd/even map is keyed "odd-even", and the query path passes only the even
            // count.
            String key = String.valueOf(dg.counters.oddCount) + "-" + String.valueOf(dg.counters.evenCount);
            if (dg_dd.cache.oddEvenStats.containsKey(key)) {
                dg.values.oddEvenLastId = dg_dd.cache.oddEvenStats.get(key).lastDrawId;
                dg.values.oddEvenDate = DateUtil.reformatDate(dg_dd.cache.oddEvenStats.get(key).lastDate, "-");
                dg.values.oddEvenCount = dg_dd.cache.oddEvenStats.get(key).count;
            }
        } else {
            cursor = db.rawQuery(qb.lowHighQuery(range.groupSize, (range.upperBound - range.repeats) / 2,
                    null, String.valueOf(dg.counters.evenCount), "", 0), null);
            if (cursor.moveToFirst()) {
                dg.values.oddEvenLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.oddEvenDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.oddEvenCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            }
            cursor.close();
        }
        if (dg_dd.cache.comboStats != null) {
            // The combined map is keyed "low-high-odd-even". Example: "4-2-3-3". The query path
            // passes the high and even counts.
            String key = String.valueOf(dg.counters.lowCount) + "-" + String.valueOf(dg.counters.highCount) + "-"
                    + String.valueOf(dg.counters.oddCount) + "-" + String.valueOf(dg.counters.evenCount);
            if (dg_dd.cache.comboStats.containsKey(key)) {
                dg.values.comboLastId = dg_dd.cache.comboStats.get(key).lastDrawId;
                dg.values.comboDate = DateUtil.reformatDate(dg_dd.cache.comboStats.get(key).lastDate, "-");
                dg.values.comboCount = dg_dd.cache.comboStats.get(key).count;
            }
        } else {
            cursor = db.rawQuery(qb.lowHighQuery(range.groupSize, (range.upperBound - range.repeats) / 2,
                    String.valueOf(dg.counters.highCount), String.valueOf(dg.counters.evenCount), "", 0), null);
            if (cursor.moveToFirst()) {
                dg.values.comboLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.comboDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.comboCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            }
            cursor.close();
        }
        // keys.decadeKey starts empty, so the loop leaves a leading dash that the next line
        // strips. Example: decade counts 1, 2, 0, 3 give "1-2-0-3". The stripped string is stored
        // back into keys.decadeKey and also kept locally.
        for (int i = 0; i < dg.counters.decades.length; i++)
            keys.decadeKey = keys.decadeKey + "-" + String.valueOf(dg.counters.decades[i][0]);
        String decadeKey = keys.decadeKey = keys.decadeKey.substring(1);
        Map<String, StatEntry> decadeStats = dg_dd.cache.decadeStats;
        if (decadeStats != null) {
            if (decadeStats.containsKey(decadeKey)) {
                dg.values.decadeLastId = dg_dd.cache.decadeStats.get(keys.decadeKey).lastDrawId;
                dg.values.decadeDate = DateUtil.reformatDate(dg_dd.cache.decadeStats.get(keys.decadeKey).lastDate, "-");
                dg.values.decadeCount = dg_dd.cache.decadeStats.get(keys.decadeKey).count;
            }
        } else {
            cursor = db.rawQuery(qb.decadeQuery(dg.counters.decades, "", false, config), null);
            if (cursor.moveToFirst()) {
                dg.values.decadeLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.decadeDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.decadeCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            }
            cursor.close();
        }
        if (task.isCancelled()) return null;
        Map<String, StatEntry> parityStats = dg_dd.cache.parityStats;
        if (parityStats != null) {
            if (parityStats.containsKey(keys.parityKey)) {
                dg.values.parityLastId = dg_dd.cache.parityStats.get(keys.parityKey).lastDrawId;
                dg.values.parityDate = DateUtil.reformatDate(dg_dd.cache.parityStats.get(keys.parityKey).lastDate, "-");
                dg.values.parityCount = dg_dd.cache.parityStats.get(keys.parityKey).count;
            }
        } else {
            // The cached parity map is looked up by keys.parityKey, the dash-joined parity labels
            // built in evaluateDraw. On the query path, fewer than six picks produce a five-by-two
            // label array whose first column holds each pick's label, indexed by parity code 1 or
            // 2; six or more picks pass null.
            String[][] pairs;
            if (dg.counters.picks.length < 6) {
                pairs = (String[][]) Array.newInstance(String.class, 5, 2);
                for (int i = 0; i < dg.counters.picks.length; i++)
                    pairs[i][0] = keys.parityLabels[dg.counters.parity[i][0]];
            } else {
                pairs = null;
            }
            cursor = db.rawQuery(qb.parityQuery(pairs, "", false, keys.parityLabels), null);
            if (cursor.moveToFirst()) {
                dg.values.parityLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.parityDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.parityCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            }
            cursor.close();
        }
        if (task.isCancelled()) return null;
        // Rank and position bucket statistics have no cache path here and always query with the
        // bucket arrays.
        cursor = db.rawQuery(qb.rankBucketQuery(dg.values.rankBuckets, "", false), null);
        if (cursor.moveToFirst()) {
            dg.values.rankLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            dg.values.rankDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
            dg.values.rankCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
        }
        cursor.close();
        if (task.isCancelled()) return null;
        cursor = db.rawQuery(qb.positionBucketQuery(dg.values.positionBuckets, "", false), null);
        if (cursor.moveToFirst()) {
            dg.values.positionBucketLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            dg.values.positionBucketDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
            dg.values.positionBucketCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
        }
        cursor.close();
        if (task.isCancelled()) return null;
        // Finds a draw matching the decade, rank and position buckets. The date is reformatted
        // only when the row has a non-empty date, otherwise matchDrawDate keeps its default.
        cursor = db.rawQuery(qb.matchDrawQuery(dg.counters.decades, dg.values.rankBuckets, dg.values.positionBuckets), null);
        if (cursor.moveToFirst()) {
            dg.values.matchDrawId = cursor.getInt(cursor.getColumnIndex("drawid"));
            if (cursor.getString(cursor.getColumnIndex("drawDate")).length() > 0) {
                dg.values.matchDrawDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("drawDate")), "-");
            }
        }
        cursor.close();
        if (task.isCancelled()) return null;
        // The key joins, for each digit 0 to 9, how often it occurs across all picks. Example:
        // picks 12 and 21 give counts of 2 for digits 1 and 2 and 0 for the rest.
        String digitsTemp = "";
        for (int i = 0; i < dg.counters.digits.length; i++)
            digitsTemp += "-" + String.valueOf(dg.counters.digits[i][0]);
        String digitsKey = digitsTemp.substring(1);
        Map<String, StatEntry> digitStats = dg_dd.cache.digitStats;
        if (digitStats != null) {
            if (digitStats.containsKey(digitsKey)) {
                dg.values.digitLastId = dg_dd.cache.digitStats.get(digitsKey).lastDrawId;
                dg.values.digitDate = DateUtil.reformatDate(dg_dd.cache.digitStats.get(digitsKey).lastDate, "-");
                dg.values.digitCount = dg_dd.cache.digitStats.get(digitsKey).count;
            }
        } else {
            cursor = db.rawQuery(qb.digitQuery(digitsKey, "", false), null);
            if (cursor.moveToFirst()) {
                dg.values.digitLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.digitDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.digitCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            }
            cursor.close();
        }
        if (task.isCancelled()) return null;
        // Same as the digit key, but counts only each pick's last digit. Example: picks 3, 13 and
        // 20 give 1 for digit 0 and 2 for digit 3.
        String lastDigitsTemp = "";
        for (int i = 0; i < dg.counters.lastDigits.length; i++)
            lastDigitsTemp += "-" + String.valueOf(dg.counters.lastDigits[i][0]);
        String lastDigitsKey = lastDigitsTemp.substring(1);
        Map<String, StatEntry> lastDigitStats = dg_dd.cache.lastDigitStats;
        if (lastDigitStats != null) {
            if (lastDigitStats.containsKey(lastDigitsKey)) {
                dg.values.lastDigitLastId = dg_dd.cache.lastDigitStats.get(lastDigitsKey).lastDrawId;
                dg.values.lastDigitDate = DateUtil.reformatDate(dg_dd.cache.lastDigitStats.get(lastDigitsKey).lastDate, "-");
                dg.values.lastDigitCount = dg_dd.cache.lastDigitStats.get(lastDigitsKey).count;
            }
        } else {
            cursor = db.rawQuery(qb.lastDigitQuery(lastDigitsKey, "", false), null);
            if (cursor.moveToFirst()) {
                dg.values.lastDigitLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.lastDigitDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.lastDigitCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            }
            cursor.close();
        }
        if (task.isCancelled()) return null;
        // Uses the comma-free numberKey and endingKey, which concatenates last digits with no
        // separator. Example: picks 3, 17, 22 give endingKey "372".
        cursor = db.rawQuery(qb.endingQuery(keys.numberKey, keys.endingKey), null);
        if (cursor.moveToFirst()) {
            dg.values.endingLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            dg.values.endingDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
            dg.values.endingCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
        }
        cursor.close();
        if (task.isCancelled()) return null;
        // The three variety counters below are filled the same way as loadLastDigitStats: a
        // counter object keyed by its own value and overwritten by setCount with false.
        Map<Integer, StatEntry> digitVarietyStats = dg_dd.cache.digitVarietyStats;
        if (digitVarietyStats != null) {
            if (digitVarietyStats.containsKey(dg.values.digitVariety.getValue())) {
                dg.values.digitVariety.lastDrawId = dg_dd.cache.digitVarietyStats.get(dg.values.digitVariety.getValue()).lastDrawId;
                dg.values.digitVariety.lastDate = DateUtil.reformatDate(dg_dd.cache.digitVarietyStats.get(dg.values.digitVariety.getValue()).lastDate, "-");
                dg.values.digitVariety.setCount(dg_dd.cache.digitVarietyStats.get(dg.values.digitVariety.getValue()).count, false);
            }
        } else {
            cursor = db.rawQuery(qb.digitVarietyQuery(String.valueOf(dg.values.digitVariety.getValue()), "", false), null);
            if (cursor.moveToFirst()) {
                dg.values.digitVariety.lastDrawId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.digitVariety.lastDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.digitVariety.setCount(cursor.getInt(cursor.getColumnIndex("statSumCount")), false);
            }
            cursor.close();
        }
        if (task.isCancelled()) return null;
        Map<Integer, StatEntry> lastDigitVarietyStats = dg_dd.cache.lastDigitVarietyStats;
        if (lastDigitVarietyStats != null) {
            if (lastDigitVarietyStats.containsKey(dg.values.lastDigitVariety.getValue())) {
                dg.values.lastDigitVariety.lastDrawId = dg_dd.cache.lastDigitVarietyStats.get(dg.values.lastDigitVariety.getValue()).lastDrawId;
                dg.values.lastDigitVariety.lastDate = DateUtil.reformatDate(dg_dd.cache.lastDigitVarietyStats.get(dg.values.lastDigitVariety.getValue()).lastDate, "-");
                dg.values.lastDigitVariety.setCount(dg_dd.cache.lastDigitVarietyStats.get(dg.values.lastDigitVariety.getValue()).count, false);
            }
        } else {
            cursor = db.rawQuery(qb.lastDigitVarietyQuery(String.valueOf(dg.values.lastDigitVariety.getValue()), "", false), null);
            if (cursor.moveToFirst()) {
                dg.values.lastDigitVariety.lastDrawId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.lastDigitVariety.lastDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.lastDigitVariety.setCount(cursor.getInt(cursor.getColumnIndex("statSumCount")), false);
            }
            cursor.close();
        }
        if (task.isCancelled()) return null;
        Map<Integer, StatEntry> fiveGroupVarietyStats = dg_dd.cache.fiveGroupVarietyStats;
        if (fiveGroupVarietyStats != null) {
            if (fiveGroupVarietyStats.containsKey(dg.values.fiveGroupVariety.getValue())) {
                dg.values.fiveGroupVariety.lastDrawId = dg_dd.cache.fiveGroupVarietyStats.get(dg.values.fiveGroupVariety.getValue()).lastDrawId;
                dg.values.fiveGroupVariety.lastDate = DateUtil.reformatDate(dg_dd.cache.fiveGroupVarietyStats.get(dg.values.fiveGroupVariety.getValue()).lastDate, "-");
                dg.values.fiveGroupVariety.setCount(dg_dd.cache.fiveGroupVarietyStats.get(dg.values.fiveGroupVariety.getValue()).count, false);
            }
        } else {
            cursor = db.rawQuery(qb.fiveGroupVarietyQuery(String.valueOf(dg.values.fiveGroupVariety.getValue()), "", false), null);
            if (cursor.moveToFirst()) {
                dg.values.fiveGroupVariety.lastDrawId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.fiveGroupVariety.lastDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.fiveGroupVariety.setCount(cursor.getInt(cursor.getColumnIndex("statSumCount")), false);
            }
            cursor.close();
        }
        if (task.isCancelled()) return null;
        return dg;
    }
    /**
     * The key is the four digital roots joined by dashes, built by evaluateDraw. Example: presence
     * root 3, position root 5, score root 7 and gap root 1 give "3-5-7-1".
     */
    private DrawRow2 loadSpecificSumStats(SettingsState dg_dd, DrawRow2 dg, SQLiteDatabase db, QueryBuilder qb, String temp){
        Map<String, StatEntry> stats = dg_dd.cache.specialSumStats;
        if (stats != null) {
            if (stats.containsKey(temp)) {
                dg.values.specialSumLastId = dg_dd.cache.specialSumStats.get(temp).lastDrawId;
                dg.values.specialSumDate = DateUtil.reformatDate(dg_dd.cache.specialSumStats.get(temp).lastDate, "-");
                dg.values.specialSumCount = dg_dd.cache.specialSumStats.get(temp).count;
            }
        } else {
            Cursor cursor = db.rawQuery(qb.specialSumQuery(temp, "", false, config.drawSettings.groupSize), null);
            if (cursor.moveToFirst()) {
                dg.values.specialSumLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.specialSumDate = cursor.getString(cursor.getColumnIndex("lastAppearDate"));
                dg.values.specialSumCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            }
            cursor.close();
        }
        return dg;
    }
    /**
     * Same cache-or-query pattern, keyed by dg.values.scoreSum; the score map exists only when
     * totalSumLastAppear is on.
     */
    private DrawRow2 loadStatRatio(SettingsState dg_dd, DrawRow2 dg, SQLiteDatabase db, QueryBuilder qb) {
        Map<Integer, StatEntry> stats = dg_dd.cache.scoreStats;
        if (stats != null) {
            if (stats.containsKey(dg.values.scoreSum)) {
                dg.values.scoreLastId = dg_dd.cache.scoreStats.get(dg.values.scoreSum).lastDrawId;
                dg.values.scoreDate = DateUtil.reformatDate(dg_dd.cache.scoreStats.get(dg.values.scoreSum).lastDate, "-");
                dg.values.scoreCount = dg_dd.cache.scoreStats.get(dg.values.scoreSum).count;
            }
        } else {
            Cursor cursor = db.rawQuery(qb.scoreQuery(config.drawSettings.groupSize, String.valueOf(dg.values.scoreSum), "", false), null);
            if (cursor.moveToFirst()) {
                dg.values.scoreLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.scoreDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
                dg.values.scoreCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            }
            cursor.close();
        }
        return dg;
    }
    /**
     * Runs the filters that need only pick counters and cached maps, with no per-draw query.
     * Checks run in a fixed order, and each stage returns false at once on cancellation or on the
     * first failure. Every map read here through containsKey or isOverdue must have been loaded by
     * buildStatCache under the same extendedFilters flag, otherwise it is null.
     */
    private boolean passesNumberFilters(SettingsState dg_dd, AsyncTask<?, ?, ?> task, DrawRow2 dg, DrawKeys keys, ArrayList<ArrayList<Integer>> runs) {
        if (task.isCancelled()) return false;
        SettingsState.BasicFilters nf = dg_dd.basicFilters;
        SettingsState.ExtendedFilters sf = dg_dd.extendedFilters;
        boolean passed;
        // low/high split
        if (nf.smallBigEnabled) {
            int low = dg.counters.lowCount, high = dg.counters.highCount;
            // Relative mode with intermediates accepts any low count between the chosen split and
            // its mirror. Example: pickCount 6 and min count 2 give min 2 and max 4, so low counts
            // 2, 3 and 4 pass. Without intermediates only 2/4 or 4/2 pass. Absolute mode requires
            // exactly 2 low and 4 high.
            if (nf.smallBigRelative) {
                if (nf.smallBigIntermediates) {
                    int min = Math.min(config.drawSettings.pickCount - nf.smallBigMinCount, nf.smallBigMinCount);
                    int max = config.drawSettings.pickCount - min;
                    passed = low >= min && low <= max;
                } else {
                    passed = low == nf.smallBigMinCount && high == config.drawSettings.pickCount - nf.smallBigMinCount
                            || high == nf.smallBigMinCount && low == config.drawSettings.pickCount - nf.smallBigMinCount;
                }
            } else {
                passed = low == nf.smallBigMinCount && high == config.drawSettings.pickCount - nf.smallBigMinCount;
            }
            // XOR with true flips the result, so a rejected setting excludes exactly the splits
            // that would otherwise pass.
            if (nf.smallBigRejected) passed ^= true;
        } else {
            passed = true;
        }
        // odd/even split
        if (nf.oddEvenEnabled && passed) {
            int odd = dg.counters.oddCount, even = dg.counters.evenCount;
            if (nf.oddEvenRelative) {
                if (nf.oddEvenIntermediates) {
                    int min = Math.min(config.drawSettings.pickCount - nf.oddEvenMinCount, nf.oddEvenMinCount);
                    int max = config.drawSettings.pickCount - min;
                    passed = odd >= min && odd <= max;
                } else {
                    passed = odd == nf.oddEvenMinCount && even == config.drawSettings.pickCount - nf.oddEvenMinCount
                            || even == nf.oddEvenMinCount && odd == config.drawSettings.pickCount - nf.oddEvenMinCount;
                }
            } else {
                passed = odd == nf.oddEvenMinCount && even == config.drawSettings.pickCount - nf.oddEvenMinCount;
            }
            if (nf.oddEvenRejected) passed ^= true;
        }
        if (task.isCancelled() || !passed) return false;
        // runs of consecutive numbers
        if (nf.consecutiveEnabled) {
            // Tallies runs by length. Example: runs [3,4,5], [9], [20,21] give {3:1, 1:1, 2:1}.
            // With length 2 and no group count this passes; with group count 1 it also passes,
            // since one run of two exists.
            Map<Integer, Integer> runSizes = new HashMap<>();
            for (int i = 0; i < runs.size(); i++) {
                int size = runs.get(i).size();
                if (runSizes.containsKey(size)) runSizes.put(size, runSizes.get(size).intValue() + 1);
                else runSizes.put(size, 1);
            }
            int length = nf.consecutiveSelected;
            // A run length of 1 means no consecutive numbers at all, with every run of size 1.
            // Otherwise the length must occur, and with consecutiveGroupEnabled it must occur exactly
            // consecutiveGroupSelected times.
            if (length == 1) passed = runSizes.containsKey(1) && runSizes.get(1).intValue() == dg.counters.picks.length;
            else if (!nf.consecutiveGroupEnabled) passed = runSizes.containsKey(length);
            else if (!runSizes.containsKey(length)) passed = false;
            else passed = nf.consecutiveGroupSelected == runSizes.get(nf.consecutiveSelected).intValue();
        }
        if (task.isCancelled() || !passed) return false;
        if (nf.sumsEnabled) {
            // When sumsFilterLimits is off, passed stays true from earlier stages and only the
            // delay check can reject.
            if (nf.sumsFilterLimits)
                passed = inRange(nf.sumsInclude, dg.counters.digitPresence.getValue(), nf.minSum, nf.maxSum);
            // The delay check passes values never seen before. Example: draw 500, last seen at 480
            // and a required delay of 15: 20 is at least 15, so it passes.
            if (passed && sf.sumLastAppear && dg_dd.cache.digitPresenceStats.containsKey(dg.counters.digitPresence.getValue()))
                passed = dg_dd.drawId - dg_dd.cache.digitPresenceStats.get(dg.counters.digitPresence.getValue()).lastDrawId >= sf.sumLastAppearDelay;
        }
        // The position-sum and score-sum stages mirror the sums stage, each with an optional range
        // and an optional minimum distance since the value last appeared.
        if (passed && sf.delaySumEnabled) {
            if (sf.delaySumLimits)
                passed = inRange(sf.delaySumInclude, dg.values.positionSum, sf.minDelaySum, sf.maxDelaySum);
            if (passed && sf.delaySumLastAppear && dg_dd.cache.positionStats.containsKey(dg.values.positionSum))
                passed = dg_dd.drawId - dg_dd.cache.positionStats.get(dg.values.positionSum).lastDrawId >= sf.delaySumLastAppearDelay;
        }
        if (passed && sf.totalSumEnabled) {
            if (sf.totalSumLimits)
                passed = inRange(sf.totalSumInclude, dg.values.scoreSum, sf.minTotalSum, sf.maxTotalSum);
            if (sf.totalSumLastAppear && passed && dg_dd.cache.scoreStats.containsKey(dg.values.scoreSum))
                passed = dg_dd.drawId - dg_dd.cache.scoreStats.get(dg.values.scoreSum).lastDrawId >= sf.totalSumLastAppearDelay;
        }
        if (passed && nf.diffSummariesEnabled) {
            if (nf.diffFilterLimits)
                passed = inRange(nf.diffInclude, dg.counters.gapSum, nf.minDiff, nf.maxDiff);
            if (sf.diffSumLastAppear && passed && dg_dd.cache.gapStats.containsKey(dg.counters.gapSum))
                passed = dg_dd.drawId - dg_dd.cache.gapStats.get(dg.counters.gapSum).lastDrawId >= sf.diffSumLastAppearDelay;
        }
        if (task.isCancelled() || !passed) return false;
        // matchesBuckets and isOverdue apply to decade counts; the empty key tells isOverdue to
        // build its key from column 0 of dg.counters.decades.
        if (nf.decadesAlloc) {
            if (nf.decadesFilterLimits) passed = matchesBuckets(nf.decadesRelative, dg.counters.decades, nf.decadesSelected);
            if (passed && sf.decadesLastAppear)
                passed = isOverdue(dg_dd.drawId, "", dg.counters.decades, dg_dd.cache.decadeStats, sf.decadesLastAppearDelay);
        }
        if (task.isCancelled() || !passed) return false;
        if (sf.delayAllocEnabled) {
            if (sf.delayAllocLimits) passed = matchesBuckets(sf.delayAllocRelative, dg.values.rankBuckets, sf.delayAllocValues);
            if (passed && sf.delayAllocLastAppear)
                passed = isOverdue(dg_dd.drawId, "", dg.values.rankBuckets, dg_dd.cache.rankBucketStats, sf.delayAllocLastAppearDelay);
        }
        if (task.isCancelled() || !passed) return false;
        if (sf.totalAllocEnabled) {
            if (sf.totalAllocLimits) passed = matchesBuckets(sf.totalAllocRelative, dg.values.positionBuckets, sf.totalAllocValues);
            if (passed && sf.totalAllocLastAppear)
                passed = isOverdue(dg_dd.drawId, "", dg.values.positionBuckets, dg_dd.cache.positionBucketStats, sf.totalAllocLastAppearDelay);
        }
        if (task.isCancelled() || !passed) return false;
        // The hot/cold stage checks trend bucket counts only against limits; no delay check is
        // applied.
        if (sf.hotColdEnabled) {
            if (sf.hotColdLimits) passed = matchesBuckets(sf.hotColdRelative, dg.values.trendBuckets, sf.hotColdValues);
            boolean trendDelayEnabled = sf.hotColdLastAppear;
        }
        if (task.isCancelled() || !passed) return false;
        if (nf.oddEvenAllocationEnabled) {
            if (nf.oddEvenAllocLimits) {
                for (int i = 0; i < dg.counters.picks.length; i++) {
                    // A pattern entry of 0 accepts either parity; 1 requires odd and 2 requires
                    // even at that pick's index. oddEvenAllocValues needs at least one entry per pick.
                    if (passed && nf.oddEvenAllocValues[i] > 0)
                        passed = nf.oddEvenAllocValues[i] == dg.counters.parity[i][0];
                }
            }
            // The parity delay passes keys.parityKey directly, so isOverdue does not read its
            // buckets argument, which is null here.
            if (passed && sf.oddEvenAllocLastAppearEnabled)
                passed = isOverdue(dg_dd.drawId, keys.parityKey, null, dg_dd.cache.parityStats, sf.oddEvenAllocLastAppearValue);
        }
        if (task.isCancelled() || !passed) return false;
        // In the digit and last-digit stages the delay check runs first and the variety range
        // second. Either can be switched on alone.
        if (sf.digitsAllocEnabled) {
            if (sf.digitsLastAppear)
                passed = isOverdue(dg_dd.drawId, "", dg.counters.digits, dg_dd.cache.digitStats, sf.digitsLastAppearDelay);
            if (passed && sf.digitsCountEnabled)
                passed = inRange(sf.digitsCountInclude, dg.values.digitVariety.getValue(), sf.digitsCountMin, sf.digitsCountMax);
        }
        if (task.isCancelled() || !passed) return false;
        if (sf.endDigitsEnabled) {
            if (sf.endDigitsLastAppear)
                passed = isOverdue(dg_dd.drawId, "", dg.counters.lastDigits, dg_dd.cache.lastDigitStats, sf.endDigitsLastAppearDelay);
            if (passed && sf.endDigitsCountEnabled)
                passed = inRange(sf.endDigitsCountInclude, dg.values.lastDigitVariety.getValue(), sf.endDigitsCountMin, sf.endDigitsCountMax);
        }
        return passed;
    }
    /**
     * Filters on the statistics gathered by countConsecutivePatterns with the value 2. In include
     * mode a null or out-of-range count rejects; in exclude mode a null or in-range count rejects.
     * Example: include range 2 to 5 with count 7 rejects.
     */
    private boolean passesPairFilter(SettingsState dg_dd, DrawRow2 dg) {
        SettingsState.ExtendedFilters sf = dg_dd.extendedFilters;
        Integer count = dg.values.sumCounts.getValue();
        boolean passed;
        if (sf.couplesTotalEnabled && (sf.couplesTotalInclude
                ? count == null || count.intValue() < sf.couplesTotalMin || count.intValue() > sf.couplesTotalMax
                : count == null || count.intValue() >= sf.couplesTotalMin && count.intValue() <= sf.couplesTotalMax)) {
            passed = false;
        } else {
            passed = true;
        }
        // The delay check follows the same include/exclude rule, and a null delay always rejects.
        if (passed && sf.couplesDelayEnabled) {
            Integer delay = dg.values.sumDelays.getValue();
            passed = sf.couplesDelayInclude
                    ? delay != null && delay.intValue() >= sf.couplesDelayMin && delay.intValue() <= sf.couplesDelayMax
                    : delay != null && (delay.intValue() < sf.couplesDelayMin || delay.intValue() > sf.couplesDelayMax);
        }
        // Ends the check: the number of valid-pattern hits must be non-null and at most
        // couplesMultiplesMax.
        if (passed && sf.couplesMultiplesEnabled)
            return dg.values.getSumHits() != null && dg.values.getSumHits().intValue() <= sf.couplesMultiplesMax;
        return passed;
    }
    // null mode: counts up to the limits; true: counts of at least the limits (a 0 limit means exactly 0); false: exact counts where a limit is set
    private boolean matchesBuckets(Boolean mode, int[][] counts, int[] limits) {
        // limits needs at least as many entries as counts has rows. Example in true mode: limits
        // [0,2] with counts [0,3] matches, since bucket 0 is exactly 0 and bucket 1 has 3, which
        // is at least 2. Each step combines with the earlier result, so one miss makes the whole
        // result false.
        boolean matches = true;
        if (mode == null) {
            for (int i = 0; i < counts.length; i++)
                matches = counts[i][0] <= limits[i] && matches;
        } else if (mode) {
            for (int i = 0; i < counts.length; i++)
                matches = limits[i] == 0 ? counts[i][0] == limits[i] && matches : counts[i][0] >= limits[i] && matches;
        } else {
            for (int i = 0; i < counts.length; i++) {
                if (limits[i] > 0) matches = counts[i][0] == limits[i] && matches;
            }
        }
        return matches;
    }
    // builds the key from the buckets when none is given; unseen keys count as overdue
    private boolean isOverdue(int drawId, String key, int[][] buckets, Map<String, StatEntry> stats, int minDelay) {
        // Example: bucket counts 1, 0, 2 build "-1-0-2", trimmed to "1-0-2", which must match the
        // map's key format. With an empty key the buckets array must be non-empty, or the
        // substring call throws. stats must be non-null.
        if (key.length() == 0) {
            for (int i = 0; i < buckets.length; i++)
                key = key + "-" + String.valueOf(buckets[i][0]);
            key = key.substring(1, key.length());
        }
        return stats.containsKey(key) ? drawId - stats.get(key).lastDrawId >= minDelay : true;
    }
    /**
     * Same checks as passesPairFilter, applied to the statistics from the query run with the value
     * 3 and to the triplets settings.
     */
    private boolean passesTripleFilter(SettingsState dg_dd, DrawRow2 dg) {
        SettingsState.ExtendedFilters sf = dg_dd.extendedFilters;
        Integer count = dg.values.secondCounts.getValue();
        boolean passed;
        if (sf.tripletsTotalEnabled && (sf.tripletsTotalInclude
                ? count == null || count.intValue() < sf.tripletsTotalMin || count.intValue() > sf.tripletsTotalMax
                : count == null || count.intValue() >= sf.tripletsTotalMin && count.intValue() <= sf.tripletsTotalMax)) {
            passed = false;
        } else {
            passed = true;
        }
        if (passed && sf.tripletsDelayEnabled) {
            Integer delay = dg.values.secondDelays.getValue();
            passed = sf.tripletsDelayInclude
                    ? delay != null && delay.intValue() >= sf.tripletsDelayMin && delay.intValue() <= sf.tripletsDelayMax
                    : delay != null && (delay.intValue() < sf.tripletsDelayMin || delay.intValue() > sf.tripletsDelayMax);
        }
        if (passed && sf.tripletsMultiplesEnabled)
            return dg.values.getSecondHits() != null && dg.values.getSecondHits().intValue() <= sf.tripletsMultiplesMax;
        return passed;
    }
    /**
     * skipstart chooses which difference is being stored: 0 the number sum, 1 the position sum, 2
     * the score sum, 3 the gap sum. skipcount is that difference, stored whether or not a row
     * comes back. Any other skipstart runs the query but stores nothing. Only the gap difference
     * is given a graphicsLimit by evaluateDraw.
     */
    private DrawRow2 loadGapStats(int skipstart, int skipcount, DrawRow2 dg, SQLiteDatabase db, QueryBuilder qb, Integer graphicsLimit) {
        Cursor cursor = db.rawQuery(qb.deltaQuery(skipstart, String.valueOf(skipcount), null, true, graphicsLimit), null);
        if (skipstart == 0) {
            dg.values.sumDelta = skipcount;
            if (cursor.moveToFirst()) {
                dg.values.sumDeltaCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
                dg.values.sumDeltaLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.sumDeltaDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
            }
        } else if (skipstart == 1) {
            dg.values.positionDelta = skipcount;
            if (cursor.moveToFirst()) {
                dg.values.positionDeltaCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
                dg.values.positionDeltaLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.positionDeltaDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
            }
        } else if (skipstart == 2) {
            dg.values.scoreDelta = skipcount;
            if (cursor.moveToFirst()) {
                dg.values.scoreDeltaCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
                dg.values.scoreDeltaLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.scoreDeltaDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
            }
        } else if (skipstart == 3) {
            dg.values.gapDelta = skipcount;
            if (cursor.moveToFirst()) {
                dg.values.gapDeltaCount = cursor.getInt(cursor.getColumnIndex("statSumCount"));
                dg.values.gapDeltaLastId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
                dg.values.gapDeltaDate = DateUtil.reformatDate(cursor.getString(cursor.getColumnIndex("lastAppearDate")), "-");
            }
        }
        cursor.close();
        return dg;
    }
    /**
     * Same as readStatMapByInt, but keys the map by the statSum column read as text, for
     * dash-joined keys such as bucket and digit patterns. The cursor is closed here as well.
     */
    private Map<String, StatEntry> readStatMapByString(Cursor cursor) {
        Map<String, StatEntry> res = new HashMap<String, StatEntry>();
        StatEntry se;
        while (cursor.moveToNext()) {
            se = new StatEntry();
            se.count = cursor.getInt(cursor.getColumnIndex("statSumCount"));
            se.lastDrawId = cursor.getInt(cursor.getColumnIndex("lastAppearDrawID"));
            se.lastDate = cursor.getString(cursor.getColumnIndex("lastAppearDate"));
            res.put(cursor.getString(cursor.getColumnIndex("statSum")), se);
        }
        cursor.close();
        return res;
    }
    // maps each number of the draw to its 1-based position in the query result
    private HashMap<Integer, Integer> loadDrawPositions(SQLiteDatabase db, QueryBuilder qb, String drawId) {
        // Duplicate numbers in the result would keep only the last position; evaluateDraw buckets
        // each pick by this position.
        HashMap<Integer, Integer> res = new HashMap<>();
        Cursor cursor = db.rawQuery(qb.drawNumbersQuery(drawId), null);
        while (cursor.moveToNext()) {
            res.put(cursor.getInt(cursor.getColumnIndex("drawnumber")), cursor.getPosition() + 1);
        }
        cursor.close();
        return res;
    }

    // inside: value within [min, max]; otherwise value outside of it
    boolean inRange(boolean inside, int value, int min, int max) {
        // Example: inside false with range 10 to 20 gives true for 25 and false for 15. Both
        // bounds count as inside.
        return inside ? value >= min && value <= max : value < min || value > max;
    }

    /**
     * Fills only the maps that are still null, so a cache passed in keeps whatever it already
     * holds and those queries are skipped. Several maps load only when the matching delay filter
     * is on. passesNumberFilters reads those maps under the same flags, so both calls must see the
     * same extendedFilters. drawPositions is reloaded on every call. On cancellation the partly filled
     * cache is returned, and a later call fills in the rest.
     */
    public StatCache buildStatCache(SQLiteDatabase database, StatCache cache, SettingsState dg_dd, AsyncTask<?, ?, ?> task) {
        StatCache res;
        // Filling the given cache in place lets repeated calls across many sets of picks share one
        // cache and skip queries already done.
        if (cache == null) {
            res = new StatCache();
        } else {
            res = cache;
        }
        QueryBuilder qb = new QueryBuilder(String.valueOf(dg_dd.drawId), config);
        SQLiteDatabase db;
        boolean ownsDb;
        // ownsDb records who closes the connection; closeIfCancelled and the final close act only
        // when this method opened it.
        if (database == null) {
            db = context.openOrCreateDatabase(dbName, config.drawSettings.databaseMode, null);
            ownsDb = true;
        } else {
            db = database;
            ownsDb = false;
        }
        res.drawPositions = loadDrawPositions(db, qb, String.valueOf(dg_dd.drawId));
        if (closeIfCancelled(task, db, ownsDb)) return res;
        // Each flag-guarded map here is the one passesNumberFilters reads under the same flag. A
        // map left null also sends the matching load helper to its query path.
        if (dg_dd.extendedFilters.sumLastAppear && res.digitPresenceStats == null)
            res.digitPresenceStats = readStatMapByInt(db.rawQuery(qb.digitPresenceQuery("", "", false), null));
        if (closeIfCancelled(task, db, ownsDb)) return res;
        if (dg_dd.extendedFilters.delaySumLastAppear && res.positionStats == null)
            res.positionStats = readStatMapByInt(db.rawQuery(qb.sumStatQuery("", "", false), null));
        if (closeIfCancelled(task, db, ownsDb)) return res;
        if (dg_dd.extendedFilters.totalSumLastAppear && res.scoreStats == null)
            res.scoreStats = readStatMapByInt(db.rawQuery(qb.scoreQuery(config.drawSettings.groupSize, "", "", false), null));
        if (closeIfCancelled(task, db, ownsDb)) return res;
        if (dg_dd.extendedFilters.diffSumLastAppear && res.gapStats == null)
            res.gapStats = readStatMapByInt(db.rawQuery(qb.gapSumQuery("", "", false, null), null));
        if (closeIfCancelled(task, db, ownsDb)) return res;
        // The low/high, odd/even and combined maps always load; the empty string or null in each
        // call marks which counts the query groups by.
        if (res.lowHighStats == null) {
            DrawGame.DrawSettings range = config.drawSettings;
            res.lowHighStats = readStatMapByString(db.rawQuery(qb.lowHighQuery(range.groupSize, (range.upperBound - range.repeats) / 2, "", null, "", 0), null));
        }
        if (closeIfCancelled(task, db, ownsDb)) return res;
        if (res.oddEvenStats == null) {
            DrawGame.DrawSettings range = config.drawSettings;
            res.oddEvenStats = readStatMapByString(db.rawQuery(qb.lowHighQuery(range.groupSize, (range.upperBound - range.repeats) / 2, null, "", "", 0), null));
        }
        if (closeIfCancelled(task, db, ownsDb)) return res;
        if (res.comboStats == null) {
            DrawGame.DrawSettings range = config.drawSettings;
            res.comboStats = readStatMapByString(db.rawQuery(qb.lowHighQuery(range.groupSize, (range.upperBound - range.repeats) / 2, "", "", "", 0), null));
        }
        if (closeIfCancelled(task, db, ownsDb)) return res;
        if (res.gapPatternStats == null)
            res.gapPatternStats = readStatMapByString(db.rawQuery(qb.gapPatternQuery(null, null, "order by lastAppearDrawID", false), null));
        if (closeIfCancelled(task, db, ownsDb)) return res;
        if (dg_dd.extendedFilters.digitsLastAppear && res.digitStats == null)
            res.digitStats = readStatMapByString(db.rawQuery(qb.digitQuery("", "", false), null));
        if (closeIfCancelled(task, db, ownsDb)) return res;
        if (dg_dd.extendedFilters.endDigitsLastAppear && res.lastDigitStats == null)
            res.lastDigitStats = readStatMapByString(db.rawQuery(qb.lastDigitQuery("", "", false), null));
        if (closeIfCancelled(task, db, ownsDb)) return res;
        if (dg_dd.extendedFilters.decadesLastAppear && res.decadeStats == null)
            res.decadeStats = readStatMapByString(db.rawQuery(qb.decadeQuery(null, "", false, config), null));
        if (closeIfCancelled(task, db, ownsDb)) return res;
        if (res.fiveGroupStats == null)
            res.fiveGroupStats = readStatMapByString(db.rawQuery(qb.fiveGroupQuery(null, "", false, Integer.valueOf(GroupUtil.groupCount(config.drawSettings.upperBound))), null));
        // The bucket maps follow the switches that make evaluateDraw call their load helpers: A
        // and B under hideOld, C under usePublished.
        if (config.drawSettings.hideOld && res.bucketAStats == null)
            res.bucketAStats = readStatMapByString(db.rawQuery(qb.arrayQuery(config.drawSettings.bucketA, null, "", false), null));
        if (config.drawSettings.hideOld && res.bucketBStats == null)
            res.bucketBStats = readStatMapByString(db.rawQuery(qb.arrayQuery(config.drawSettings.bucketB, null, "", false), null));
        if (config.drawSettings.usePublished && res.bucketCStats == null)
            res.bucketCStats = readStatMapByString(db.rawQuery(qb.arrayQuery(config.drawSettings.bucketC, null, "", false), null));
        if (closeIfCancelled(task, db, ownsDb)) return res;
        if (dg_dd.extendedFilters.delayAllocLastAppear && res.rankBucketStats == null)
            res.rankBucketStats = readStatMapByString(db.rawQuery(qb.rankBucketQuery(null, "", false), null));
        if (closeIfCancelled(task, db, ownsDb)) return res;
        if (dg_dd.extendedFilters.totalAllocLastAppear && res.positionBucketStats == null)
            res.positionBucketStats = readStatMapByString(db.rawQuery(qb.positionBucketQuery(null, "", false), null));
        if (closeIfCancelled(task, db, ownsDb)) return res;
        // Both the parity map and the root-combination map load under the same odd/even allocation
        // delay flag. Without it, loadSpecificSumStats falls back to a query for each set of
        // picks.
        if (dg_dd.extendedFilters.oddEvenAllocLastAppearEnabled && res.parityStats == null)
            res.parityStats = readStatMapByString(db.rawQuery(qb.parityQuery(null, "", false, context.getResources().getStringArray(R.array.parity_labels)), null));
        if (closeIfCancelled(task, db, ownsDb)) return res;
        if (dg_dd.extendedFilters.oddEvenAllocLastAppearEnabled && res.specialSumStats == null)
            res.specialSumStats = readStatMapByString(db.rawQuery(qb.specialSumQuery(null, "", true, config.drawSettings.groupSize), null));
        if (closeIfCancelled(task, db, ownsDb)) return res;
        if (res.digitVarietyStats == null)
            res.digitVarietyStats = readStatMapByInt(db.rawQuery(qb.digitVarietyQuery("", "", false), null));
        if (closeIfCancelled(task, db, ownsDb)) return res;
        if (res.lastDigitVarietyStats == null)
            res.lastDigitVarietyStats = readStatMapByInt(db.rawQuery(qb.lastDigitVarietyQuery("", "", false), null));
        if (closeIfCancelled(task, db, ownsDb)) return res;
        if (res.fiveGroupVarietyStats == null)
            res.fiveGroupVarietyStats = readStatMapByInt(db.rawQuery(qb.fiveGroupVarietyQuery("", "", false), null));
        // Loaded after the last cancellation check, so a call that gets this far always ends with
        // every unconditional map present.
        if (res.specialStats == null)
            res.specialStats = readStatMapByInt(db.rawQuery(qb.arrayQuery(new int[][]{DrawGame.DrawSettings.PRIMES}, null, "", false), null));
        if (ownsDb) {
            db.close();
        }
        return res;
    }

    /**
     * Evaluates one set of picks for dg_dd.drawId. It returns the filled DrawRow2, or null when
     * the task is cancelled or, with applyFilters on, when a stage rejects. With applyFilters off
     * every stage still loads its statistics, but a failed check no longer returns early.
     * dg_dd.cache must be non-null and the pick array non-empty.
     */
    public DrawRow2 evaluateDraw(SQLiteDatabase database, SettingsState dg_dd, boolean applyFilters, boolean loadPicks, AsyncTask<?, ?, ?> task) {
        // Midpoint for the low/high split. Example: an upper bound of 49 gives ceil(24.5) = 25, so
        // numbers below 25 count as low and 25 or more as high.
        int half = (int) Math.ceil(config.drawSettings.upperBound / 2.0F);
        DrawRow2 dg = new DrawRow2(config.generatorParams.repeats, config.generatorParams.upperBound, config);
        DrawKeys keys = new DrawKeys();
        int drawId = dg.values.drawId = dg_dd.drawId;
        DrawLoader loader = new DrawLoader(context);
        Integer one = 1;
        // With loadPicks the picks come from the database for this draw; bonus picks load only
        // under useHistory and when any exist. Otherwise each filter pick is copied field by field
        // into a new Pick, so marking copies as selected below leaves dg_dd's picks unchanged.
        if (loadPicks) {
            dg.counters.picks = loader.loadPicks(database, dg_dd.numberFilter.picks, String.valueOf(drawId), false);
            if (config.drawSettings.useHistory) {
                SettingsState.Pick[] bonus = dg_dd.numberFilter.bonusPicks;
                if (bonus != null && bonus.length > 0) {
                    dg.counters.bonusPicks = loader.loadPicks(database, bonus, String.valueOf(dg_dd.drawId), true);
                }
            }
        } else {
            dg.counters.picks = new SettingsState.Pick[dg_dd.numberFilter.picks.length];
            for (int i = 0; i < dg_dd.numberFilter.picks.length; i++) {
                dg.counters.picks[i] = new SettingsState.Pick();
                SettingsState.Pick source = dg_dd.numberFilter.picks[i];
                dg.counters.picks[i].number = source.number;
                dg.counters.picks[i].position = source.position;
                dg.counters.picks[i].score = source.score;
                dg.counters.picks[i].delay = source.delay;
                dg.counters.picks[i].trend = source.trend;
                dg.counters.picks[i].frequency = source.frequency;
            }
        }
        // With marked numbers, matching picks are flagged in the flags array that came with the
        // DrawRow2; without any, the flags are replaced by a fresh array from newFlags.
        if (dg_dd.numberFilter.markedNumbers.size() > 0) {
            for (int i = 0; i < dg.counters.picks.length; i++) {
                if (dg_dd.numberFilter.markedNumbers.contains(dg.counters.picks[i].number)) {
                    dg.counters.picks[i].selected = true;
                    dg.counters.flags[i] = true;
                }
            }
        } else {
            dg.counters.flags = dg.newFlags(config.generatorParams.repeats);
        }
        ArrayList<ArrayList<Integer>> runs = new ArrayList<>();
        ArrayList<Integer> run = new ArrayList<>();
        // The first pick opens the first run, so picks[0] must exist. The loop extends the run on
        // a gap of 1 and starts a new one otherwise.
        run.add(dg.counters.picks[0].number);
        keys.parityLabels = context.getResources().getStringArray(R.array.parity_labels);
        QueryBuilder qb = new QueryBuilder(String.valueOf(dg.values.drawId), config);
        StatCache cache = dg_dd.cache;
        // The pick loop reads drawPositions from dg_dd.cache, so it is loaded here with the
        // caller's database when buildStatCache has not filled it.
        if (cache.drawPositions == null) {
            cache.drawPositions = loadDrawPositions(database, qb, String.valueOf(dg_dd.drawId));
        }
        // -1 marks that no earlier pick exists, so gaps start from the second pick. Example: picks
        // 4, 5, 6, 10, 11 give gaps 1, 1, 4, 1, gapSum 7, runs [4,5,6] and [10,11], and the gap
        // pattern "1-1-4-1" once stripped.
        int previous = -1;
        for (int i = 0; i < dg.counters.picks.length; i++) {
            int trendIndex = 2;
            dg.counters.digitPresence.add(dg.counters.picks[i].number, true);
            dg.counters.specialCount.add(Arrays.binarySearch(DrawGame.DrawSettings.PRIMES, dg.counters.picks[i].number.intValue()) > -1 ? 1 : 0, true);
            dg.values.positionSum += dg.counters.picks[i].position;
            dg.values.scoreSum += dg.counters.picks[i].score;
            if (previous > -1) {
                int gap = dg.counters.picks[i].number.intValue() - previous;
                dg.counters.gapSum += gap;
                if (gap == 1) {
                    run.add(dg.counters.picks[i].number);
                } else {
                    runs.add(run);
                    run = new ArrayList<>();
                    run.add(dg.counters.picks[i].number);
                }
                dg.values.gapPatterns[0] = dg.values.gapPatterns[0] + "-" + String.valueOf(gap);
            }
            previous = dg.counters.picks[i].number;
            // Low/high and odd/even read the number from dg_dd.numberFilter.picks at the same
            // index, while the other counters use the loaded picks.
            if (dg_dd.numberFilter.picks[i].number.intValue() < half) {
                dg.counters.lowCount++;
            } else {
                dg.counters.highCount++;
            }
            if (dg_dd.numberFilter.picks[i].number.intValue() % 2 != 0) {
                dg.counters.oddCount++;
                // Parity codes are 1 for odd and 2 for even. They index parityLabels and are
                // compared with oddEvenAllocValues entries in passesNumberFilters.
                dg.counters.parity[i][0] = 1;
            } else {
                dg.counters.evenCount++;
                dg.counters.parity[i][0] = 2;
            }
            keys.parityKey = keys.parityKey + "-" + keys.parityLabels[dg.counters.parity[i][0]];
            int position = dg.counters.picks[i].position;
            // Rank buckets by the pick's position field: 1 to 3, 4 to 8, 9 to 12, 13 to 20, then
            // 21 and above. A position below 1 also lands in bucket 0.
            if (position < 4) {
                dg.values.rankBuckets[0][0]++;
            } else if (position > 3 && position < 9) {
                dg.values.rankBuckets[1][0]++;
            } else if (position > 8 && position < 13) {
                dg.values.rankBuckets[2][0]++;
            } else if (position > 12 && position < 21) {
                dg.values.rankBuckets[3][0]++;
            } else if (position > 20) {
                dg.values.rankBuckets[4][0]++;
            }
            Integer filterNumber = dg_dd.numberFilter.picks[i].number;
            // Numbers that are not in this draw's position map count in no bucket. The bounds 1 to
            // 3, 4 to 10, 11 to 19, 20 to 30 and 31 and up match those loadDecadeStats uses for
            // column 1.
            if (dg_dd.cache.drawPositions.containsKey(filterNumber)) {
                int place = dg_dd.cache.drawPositions.get(filterNumber).intValue();
                if (place < 4) {
                    dg.values.positionBuckets[0][0]++;
                } else if (place > 3 && place < 11) {
                    dg.values.positionBuckets[1][0]++;
                } else if (place > 10 && place < 20) {
                    dg.values.positionBuckets[2][0]++;
                } else if (place > 19 && place < 31) {
                    dg.values.positionBuckets[3][0]++;
                } else if (place > 30) {
                    dg.values.positionBuckets[4][0]++;
                }
            }
            // Trend index: null is 1, false is 0, true keeps the default of 2.
            if (dg_dd.numberFilter.picks[i].trend == null) {
                trendIndex = 1;
            } else if (!dg_dd.numberFilter.picks[i].trend) {
                trendIndex = 0;
            }
            dg.values.trendBuckets[trendIndex][0]++;
            dg.counters.decades[GroupUtil.groupIndex(dg.counters.picks[i].number, 10)][0]++;
            dg.values.fiveGroupBuckets[GroupUtil.groupIndex(dg.counters.picks[i].number, 5)][0]++;
            // A number that appears in several groups of a bucket set is counted once in each of
            // those groups.
            for (int j = 0; j < config.drawSettings.bucketA.length; j++)
                for (int k = 0; k < config.drawSettings.bucketA[j].length; k++)
                    if (config.drawSettings.bucketA[j][k] == dg.counters.picks[i].number.intValue()) dg.values.bucketACounts[j][0]++;
            for (int j = 0; j < config.drawSettings.bucketB.length; j++)
                for (int k = 0; k < config.drawSettings.bucketB[j].length; k++)
                    if (config.drawSettings.bucketB[j][k] == dg.counters.picks[i].number.intValue()) dg.values.bucketBCounts[j][0]++;
            for (int j = 0; j < config.drawSettings.bucketC.length; j++)
                for (int k = 0; k < config.drawSettings.bucketC[j].length; k++)
                    if (config.drawSettings.bucketC[j][k] == dg.counters.picks[i].number.intValue()) dg.values.bucketCCounts[j][0]++;
            // Every decimal digit is counted: 23 adds to digits 2 and 3, and 11 adds twice to
            // digit 1. Only the final digit goes to lastDigits.
            char[] digits = String.valueOf(dg.counters.picks[i].number).toCharArray();
            for (int j = 0; j < digits.length; j++)
                dg.counters.digits[Integer.valueOf(String.valueOf(digits[j])).intValue()][0]++;
            String numberText = String.valueOf(dg.counters.picks[i].number);
            dg.counters.lastDigits[Integer.valueOf(numberText.substring(numberText.length() - 1)).intValue()][0]++;
            // The keys gather a leading separator that is stripped once after the loop. Only
            // endingKey has no separator at all.
            keys.numberKey = keys.numberKey + "," + dg.counters.picks[i].number;
            keys.endingKey = keys.endingKey + numberText.substring(numberText.length() - 1);
            keys.positionKey = keys.positionKey + "," + String.valueOf(dg.counters.picks[i].position);
            keys.scoreKey = keys.scoreKey + "," + String.valueOf(dg.counters.picks[i].score);
        }
        // The last run is still open when the loop ends, so it is added here.
        runs.add(run);
        keys.numberKey = keys.numberKey.substring(1);
        keys.parityKey = keys.parityKey.substring(1);
        keys.positionKey = keys.positionKey.substring(1);
        keys.scoreKey = keys.scoreKey.substring(1);
        dg.values.gapPatterns[0] = dg.values.gapPatterns[0].substring(1);
        // Each root goes through digitalRoot, and the total is the root of their sum. Example:
        // roots 3, 5, 7 and 1 add up to 16, giving a total root of 7.
        dg.values.presenceRoot = digitalRoot(dg.counters.digitPresence.getValue());
        dg.values.positionRoot = digitalRoot(dg.values.positionSum);
        dg.values.scoreRoot = digitalRoot(dg.values.scoreSum);
        dg.values.gapRoot = digitalRoot(dg.counters.gapSum);
        dg.values.totalRoot = digitalRoot(dg.values.presenceRoot + dg.values.positionRoot + dg.values.scoreRoot + dg.values.gapRoot);
        // Varieties count distinct values present. Example: picks 12, 21, 30 use digits 0, 1, 2,
        // 3, so digit variety is 4.
        for (int i = 0; i < dg.counters.digits.length; i++)
            if (dg.counters.digits[i][0] > 0) dg.values.digitVariety.add(one, true);
        for (int i = 0; i < dg.counters.lastDigits.length; i++)
            if (dg.counters.lastDigits[i][0] > 0) dg.values.lastDigitVariety.add(one, true);
        for (int i = 0; i < dg.values.fiveGroupBuckets.length; i++)
            if (dg.values.fiveGroupBuckets[i][0] > 0) dg.values.fiveGroupVariety.add(one, true);

        boolean passed;
        if (applyFilters) {
            passed = passesNumberFilters(dg_dd, task, dg, keys, runs);
        } else {
            passed = true;
        }
        // From here each stage loads one set of statistics and then applies its filters;
        // cancellation always stops, a failed check stops only when applyFilters is on.
        if (task.isCancelled() || applyFilters && !passed) return null;
        loadLatestDrawInfo(dg, keys, database, qb);
        SettingsState.ExtendedFilters sf = dg_dd.extendedFilters;
        if (sf.commonEnabled) {
            // With commonCountEnabled, the newest draw sharing numbers with these picks may share
            // at most commonCountValue of them. With the delay check on, that draw must be at least
            // commonDelayValue draws back.
            if (sf.commonCountEnabled) passed = dg.values.latestNumbers.split(",").length <= sf.commonCountValue;
            if (passed && sf.commonDelayEnabled) passed = dg.values.latestDrawId <= dg_dd.drawId - sf.commonDelayValue;
        }
        if (task.isCancelled() || applyFilters && !passed) return null;
        loadStatRatio(dg_dd, dg, database, qb);
        // Rejects sets whose score sum has appeared more often than totalSumAppearValue.
        if (sf.totalSumAppearCount) passed = dg.values.scoreCount <= sf.totalSumAppearValue;
        if (task.isCancelled() || applyFilters && !passed) return null;
        countConsecutivePatterns(dg, keys, database, qb);
        // The pair filter overwrites passed outright, so it runs on the result of the earlier
        // stages only because a failure would already have returned.
        if (sf.couplesEnabled) passed = passesPairFilter(dg_dd, dg);
        // This parses as (passed && tripletsEnabled) ? passesTripleFilter : passed. The triple check
        // runs only while the picks are still passing; otherwise passed is left as it is.
        passed = passed && sf.tripletsEnabled ? passesTripleFilter(dg_dd, dg) : passed;
        if (task.isCancelled() || applyFilters && !passed) return null;
        // This key has the same "p-q-s-g" form as the map buildStatCache loads for
        // specialSumStats.
        loadSpecificSumStats(dg_dd, dg, database, qb,
                String.valueOf(dg.values.presenceRoot) + "-" + String.valueOf(dg.values.positionRoot) + "-"
                        + String.valueOf(dg.values.scoreRoot) + "-" + String.valueOf(dg.values.gapRoot));
        // Passes when the root combination has no recorded date or was last seen more than
        // groupDelayValue draws ago.
        if (sf.groupDelayEnabled)
            passed = dg.values.specialSumDate.length() <= 0 || sf.groupDelayValue < dg_dd.drawId - dg.values.specialSumLastId;
        if (task.isCancelled() || applyFilters && !passed) return null;

        // previous draw
        SettingsState.Pick[] previousPicks = loader.loadPicks(database, null, String.valueOf(dg_dd.drawId - 1), false);
        int[] previousNumbers = new int[previousPicks.length];
        int prevLast = -1;
        int prevPositionSum = 0;
        int prevNumberSum = 0;
        int prevGapSum = 0;
        int prevScoreSum = 0;
        for (int i = 0; i < previousPicks.length; i++) {
            dg.counters.parity[i][1] = previousPicks[i].number.intValue() % 2 != 0 ? 1 : 2;
            prevNumberSum += previousPicks[i].number.intValue();
            prevPositionSum += previousPicks[i].position;
            prevScoreSum += previousPicks[i].score;
            // Same trend index rule as for the current picks: null 1, true 2, false 0.
            dg.values.trendBuckets[previousPicks[i].trend == null ? 1 : previousPicks[i].trend.booleanValue() ? 2 : 0][1]++;
            Arrays.binarySearch(DrawGame.DrawSettings.PRIMES, previousPicks[i].number.intValue());
            if (prevLast > -1) {
                prevGapSum += previousPicks[i].number.intValue() - prevLast;
                dg.values.gapPatterns[1] = dg.values.gapPatterns[1] + "-" + String.valueOf(previousPicks[i].number.intValue() - prevLast);
            }
            prevLast = previousPicks[i].number;
            previousNumbers[i] = previousPicks[i].number;
            for (int j = 0; j < config.drawSettings.bucketA.length; j++)
                for (int k = 0; k < config.drawSettings.bucketA[j].length; k++)
                    if (config.drawSettings.bucketA[j][k] == previousPicks[i].number.intValue()) dg.values.bucketACounts[j][1]++;
            for (int j = 0; j < config.drawSettings.bucketB.length; j++)
                for (int k = 0; k < config.drawSettings.bucketB[j].length; k++)
                    if (config.drawSettings.bucketB[j][k] == previousPicks[i].number.intValue()) dg.values.bucketBCounts[j][1]++;
            for (int j = 0; j < config.drawSettings.bucketC.length; j++)
                for (int k = 0; k < config.drawSettings.bucketC[j].length; k++)
                    if (config.drawSettings.bucketC[j][k] == previousPicks[i].number.intValue()) dg.values.bucketCCounts[j][1]++;
        }
        // With fewer than two previous picks no gap was added, so the empty string is left
        // unstripped.
        if (dg.values.gapPatterns[1].length() > 0) {
            dg.values.gapPatterns[1] = dg.values.gapPatterns[1].substring(1);
        }
        loadFirstNumberStats(dg_dd, dg, database, qb);
        // The special-number checks run only while the picks still pass or when filtering is off.
        // The delay must strictly exceed primeCountMinDelay.
        if (!task.isCancelled() && (passed || !applyFilters)) {
            if (sf.primeCountEnabled) {
                if (sf.primeCountMinDelayEnabled)
                    passed = dg.counters.specialCount.lastDrawId == null
                            || dg_dd.drawId - dg.counters.specialCount.lastDrawId.intValue() > sf.primeCountMinDelay;
                if (passed && sf.primeItemsEnabled)
                    passed = inRange(sf.primeItemsInclude, dg.counters.specialCount.getValue(), sf.primeItemsMin, sf.primeItemsMax);
            }
        }
        // Roots of the previous draw's sums, computed the same way as the current ones.
        dg.values.prevPresenceRoot = digitalRoot(prevNumberSum);
        dg.values.prevPositionRoot = digitalRoot(prevPositionSum);
        dg.values.prevScoreRoot = digitalRoot(prevScoreSum);
        dg.values.prevGapRoot = digitalRoot(prevGapSum);
        dg.values.prevTotalRoot = digitalRoot(dg.values.prevPresenceRoot + dg.values.prevPositionRoot + dg.values.prevScoreRoot + dg.values.prevGapRoot);
        // Each enabled check rejects a set whose root equals the previous draw's root for the same
        // measure.
        if (passed && sf.groupSumPrevEnabled) passed = dg.values.presenceRoot != dg.values.prevPresenceRoot;
        if (passed && sf.groupDelayPrevEnabled) passed = dg.values.positionRoot != dg.values.prevPositionRoot;
        if (passed && sf.groupTotalPrevEnabled) passed = dg.values.scoreRoot != dg.values.prevScoreRoot;
        if (passed && sf.groupDiffPrevEnabled) passed = dg.values.gapRoot != dg.values.prevGapRoot;
        if (task.isCancelled() || applyFilters && !passed) return null;

        loadGroupStats(dg_dd, dg, database, qb);
        if (passed && sf.allocEnabled) {
            // Passes when the pattern was never seen or last appeared more than allocMinDelay
            // draws ago. The five-group and bucket delay checks below follow the same rule.
            if (sf.allocMinDelayEnabled)
                passed = dg.values.gapPatternCount <= 0 || dg_dd.drawId - dg.values.gapPatternLastId > sf.allocMinDelay;
            if (passed && sf.allocMaxAppearEnabled)
                passed = dg.values.gapPatternCount <= sf.allocMaxAppear;
        }
        if (task.isCancelled() || applyFilters && !passed) return null;
        loadTensStats(config, dg_dd, dg, database, qb);
        // Five-group checks run on bucket limits, then the delay and appearance limits, then
        // distinct-group variety. They run only while the set is passing or filtering is off.
        if (!task.isCancelled() && (passed || !applyFilters) && sf.quintsEnabled) {
            if (sf.quintsLimits)
                passed = matchesBuckets(sf.quintsRelative, dg.values.fiveGroupBuckets, sf.quintsValues);
            if (passed && sf.quintsMinDelayEnabled)
                passed = dg.values.fiveGroupCount <= 0 || dg_dd.drawId - dg.values.fiveGroupLastId > sf.quintsMinDelay;
            if (passed && sf.quintsMaxAppearEnabled)
                passed = dg.values.fiveGroupCount <= sf.quintsMaxAppear;
            if (passed && sf.quintsCountEnabled)
                passed = inRange(sf.quintsCountInclude, dg.values.fiveGroupVariety.getValue(), sf.quintsCountMin, sf.quintsCountMax);
        }
        if (task.isCancelled() || applyFilters && !passed) return null;
        // The bucket A and B loaders run only under hideOld, the same switch under which
        // buildStatCache fills their maps.
        if (config.drawSettings.hideOld) {
            loadPairStats(config, dg_dd, dg, database, qb);
            loadQuadStats(config, dg_dd, dg, database, qb);
            if (!task.isCancelled() && (passed || !applyFilters) && sf.horizEnabled)
                passed = matchesBuckets(sf.horizRelative, dg.values.bucketACounts, sf.horizValues);
            // This delay check depends only on horizMinDelayEnabled, not on horizEnabled; the
            // same holds for buckets B and C.
            if (passed && sf.horizMinDelayEnabled)
                passed = dg.values.bucketACount <= 0 || dg_dd.drawId - dg.values.bucketALastId > sf.horizMinDelay;
            if (!task.isCancelled() && (passed || !applyFilters) && sf.vertEnabled)
                passed = matchesBuckets(sf.vertRelative, dg.values.bucketBCounts, sf.vertValues);
            if (passed && sf.vertMinDelayEnabled)
                passed = dg.values.bucketBCount <= 0 || dg_dd.drawId - dg.values.bucketBLastId > sf.vertMinDelay;
        }
        if (task.isCancelled() || applyFilters && !passed) return null;
        // Bucket C follows usePublished, again matching the cache load in buildStatCache.
        if (config.drawSettings.usePublished) {
            loadTripleStats(config, dg_dd, dg, database, qb);
            if (!task.isCancelled() && (passed || !applyFilters) && sf.squaresEnabled)
                passed = matchesBuckets(sf.squaresRelative, dg.values.bucketCCounts, sf.squaresValues);
            if (passed && sf.squaresMinDelayEnabled)
                passed = dg.values.bucketCCount <= 0 || dg_dd.drawId - dg.values.bucketCLastId > sf.squaresMinDelay;
        }
        if (task.isCancelled() || applyFilters && !passed) return null;

        // differences against the previous draw
        if (!task.isCancelled() && (passed || !applyFilters)) {
            // Each difference is the absolute change from the previous draw. Example: a current
            // number sum of 150 against 130 stores 20 as sumDelta, with the statistics of that
            // difference. deltaSum and deltaCount then add up the four values.
            loadGapStats(0, Math.abs(dg.counters.digitPresence.getValue().intValue() - prevNumberSum), dg, database, qb, null);
            loadGapStats(1, Math.abs(dg.values.positionSum - prevPositionSum), dg, database, qb, null);
            loadGapStats(2, Math.abs(dg.values.scoreSum - prevScoreSum), dg, database, qb, null);
            loadGapStats(3, Math.abs(dg.counters.gapSum - prevGapSum), dg, database, qb, config.drawSettings.pickCount);
            dg.scores.deltaSum = dg.values.sumDelta + dg.values.positionDelta + dg.values.scoreDelta + dg.values.gapDelta;
            dg.scores.deltaCount = dg.values.sumDeltaCount + dg.values.positionDeltaCount + dg.values.scoreDeltaCount + dg.values.gapDeltaCount;
        }
        // The difference range checks run only with applyFilters on, and each needs its base
        // filter enabled as well as its deviation limits.
        if (passed && applyFilters) {
            if (passed && dg_dd.basicFilters.sumsEnabled && sf.sumDevLimits)
                passed = inRange(sf.sumDevInclude, dg.values.sumDelta, sf.minSumDev, sf.maxSumDev);
            if (passed && sf.delaySumEnabled && sf.delaySumDevLimits)
                passed = inRange(sf.delaySumDevInclude, dg.values.positionDelta, sf.minDelaySumDev, sf.maxDelaySumDev);
            if (passed && sf.totalSumEnabled && sf.totalSumDevLimits)
                passed = inRange(sf.totalSumDevInclude, dg.values.scoreDelta, sf.minTotalSumDev, sf.maxTotalSumDev);
            if (passed && dg_dd.basicFilters.diffSummariesEnabled && sf.diffSumDevLimits)
                passed = inRange(sf.diffSumDevInclude, dg.values.gapDelta, sf.minDiffSumDev, sf.maxDiffSumDev);
        }
        if (task.isCancelled() || applyFilters && !passed) return null;

        // Fills column 1 of the remaining bucket arrays with the previous draw's values before
        // loadDetailStats passes these arrays to its queries.
        for (int i = 0; i < previousPicks.length; i++) {
            dg.counters.decades[GroupUtil.groupIndex(previousPicks[i].number, 10)][1]++;
            dg.values.fiveGroupBuckets[GroupUtil.groupIndex(previousPicks[i].number, 5)][1]++;
            int position = previousPicks[i].position;
            if (position < 4) {
                dg.values.rankBuckets[0][1]++;
            } else if (position > 3 && position < 9) {
                dg.values.rankBuckets[1][1]++;
            } else if (position > 8 && position < 13) {
                dg.values.rankBuckets[2][1]++;
            } else if (position > 12 && position < 21) {
                dg.values.rankBuckets[3][1]++;
            } else if (position > 20) {
                dg.values.rankBuckets[4][1]++;
            }
            char[] digits = String.valueOf(previousPicks[i].number).toCharArray();
            for (int j = 0; j < digits.length; j++)
                dg.counters.digits[Integer.valueOf(String.valueOf(digits[j])).intValue()][1]++;
            String numberText = String.valueOf(previousPicks[i].number);
            dg.counters.lastDigits[Integer.valueOf(numberText.substring(numberText.length() - 1)).intValue()][1]++;
        }
        // previousNumbers is searched with Arrays.binarySearch, so it needs to be in ascending
        // order.
        loadDecadeStats(dg_dd, dg, database, qb, previousNumbers);
        if (task.isCancelled()) return null;
        loadLastDigitStats(dg_dd, dg, database, qb);
        if (task.isCancelled()) return null;
        loadStatSum(dg_dd, dg, database, qb);
        if (task.isCancelled()) return null;
        loadStatFirst(dg_dd, dg, database, qb);
        if (task.isCancelled()) return null;
        if (config.drawSettings.hideOld) {
            // Groups and counts are concatenated in the same order, A then B, so each count stays
            // lined up with its group.
            int[][] combined = ArrayUtils.concatArrays(config.drawSettings.bucketA, config.drawSettings.bucketB);
            loadPositionStats(combined, ArrayUtils.concatArrays(dg.values.bucketACounts, dg.values.bucketBCounts), dg, database, qb);
        }
        // Adds the four raw sums. Example: 150 + 40 + 60 + 30 gives 280.
        dg.scores.totalSum = dg.counters.digitPresence.getValue() + dg.values.positionSum + dg.values.scoreSum + dg.counters.gapSum;
        if (sf.overallSumEnabled)
            passed = inRange(sf.overallSumInclude, dg.scores.totalSum, sf.overallSumMin, sf.overallSumMax);
        Integer presenceLastId = dg.counters.digitPresence.lastDrawId;
        // A digitPresence value never seen adds 0 delay, and a score last id of 0 also adds 0.
        // Example: draw 500 with last ids 490, 480, 0 and 495 gives 10 + 20 + 0 + 5 = 35.
        int presenceDelay = presenceLastId != null ? dg.values.drawId - presenceLastId.intValue() : 0;
        dg.scores.totalDelay = presenceDelay + (dg.values.drawId - dg.values.sumLastId)
                + (dg.values.scoreLastId == 0 ? 0 : dg.values.drawId - dg.values.scoreLastId)
                + (dg.values.drawId - dg.values.gapLastId);
        if (passed && sf.overallDelayEnabled)
            passed = inRange(sf.overallDelayInclude, dg.scores.totalDelay, sf.overallDelayMin, sf.overallDelayMax);
        // Adds the four appearance counts collected by the earlier loads.
        dg.scores.totalCount = dg.counters.digitPresence.getCount() + dg.values.sumCount + dg.values.scoreCount + dg.values.gapCount;
        if (passed && sf.overallTotalEnabled)
            passed = inRange(sf.overallTotalInclude, dg.scores.totalCount, sf.overallTotalMin, sf.overallTotalMax);
        if (task.isCancelled() || !passed && applyFilters) return null;
        // Detail statistics are loaded only when picks came from the database, and the result may
        // be null if the task is cancelled during loading.
        if (loadPicks) {
            dg = loadDetailStats(config, dg_dd, keys, dg, database, qb, task);
        }
        return dg;
    }

    /**
     * Per-call string keys built during the pick loop; each starts empty so the first append
     * leaves one leading separator, which is stripped once. decadeKey is built later in
     * loadDetailStats. parityLabels is read from resources and indexed by parity code 1 or 2.
     */
    private class DrawKeys {
        String[] parityLabels;
        String numberKey = "";
        String endingKey = "";
        String positionKey = "";
        String scoreKey = "";
        String parityKey = "";
        String decadeKey = "";
    }
}
