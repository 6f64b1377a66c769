/*
 * Runs the SQL builders, DrawListHelper and DrawLoader against one small database that
 * ServerSync.checkDatabase creates fresh before each test. The database holds draws 1 to 3 as the
 * server stores them and user draw 4, so every expected value can be worked out by hand from those
 * numbers. Each query counts only the draws before a target draw id. Delays count draws since the
 * last appearance, with the previous draw counting as 1 and a number never drawn counting as the
 * number of earlier draws.
 */
package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SQL builders and the schema against a small database made by ServerSync.checkDatabase and
 * filled with the app's own insert statements: three server draws and one user draw.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryBuilderTest {
    /**
     * The file name shared by fillDatabase and the DrawListHelper built in the list test, so both
     * work on the same rows.
     */
    static final String DB = "jallevo.nolotto.db";

    private Context context;
    private DrawGame game;
    private SQLiteDatabase db;

    /** Fresh schema with draws 1-3 as ServerSync stores them (delay n+100, total n+200) and user draw 4. */
    static SQLiteDatabase fillDatabase(Context context, DrawGame game) {
        // Deleting first keeps rows from an earlier test out of the counts, such as the 24 number
        // rows asserted later.
        context.deleteDatabase(DB);
        SQLiteDatabase db = AppUtils.openDatabase(context, game, DB);
        // The schema must exist before any insert; a second call leaves both the schema and the
        // data in place, as the first test checks.
        ServerSync.checkDatabase(game, db, "test");
        serverDraw(db, 1, "2021-05-01", null, "T1", "2", new int[]{1, 2, 3, 10, 20, 30}, new int[][]{{5, 0}});
        serverDraw(db, 2, "2021-05-05", null, null, null, new int[]{3, 4, 11, 21, 31, 45}, new int[][]{{7, 0}, {40, 1}});
        // The number sums are 66, 115 and 66, so draws 1 and 3 share a key in the sum statistics.
        // Only draw 3 has a time, and only draw 1 has a title and a multiplier.
        serverDraw(db, 3, "2021-05-08", "20:30:00", null, null, new int[]{2, 4, 9, 10, 20, 21}, new int[][]{{5, 0}, {13, 1}});
        // DrawListHelper.insertUserDraw's statements
        for (int n : new int[]{5, 6, 13, 23, 33, 47}) {
            // User rows are stored with delay and total 0 and user_input 1, and without a title.
            db.execSQL("INSERT INTO drawsnumbers (draw_id, draw_date, draw_time, draw_number, delay_number, total_appear_number, user_input) VALUES (?, ?, ?, ? ,0 ,0, 1);",
                    new Object[]{4, "2021-05-12", null, n});
        }
        // The joker 2 is stored with is_extra_number 0, so user draw 4 has no extra number.
        db.execSQL("INSERT INTO drawsjokers (draw_id, draw_date, draw_time, draw_number_joker, delay_number_joker, total_appear_number_joker, is_extra_number, user_input) VALUES (?, ?, ?, ? ,0 ,0, 0, 1);",
                new Object[]{4, "2021-05-12", null, 2});
        return db;
    }

    // The insert statements of ServerSync.syncWithServer.
    private static void serverDraw(SQLiteDatabase db, int id, String date, String time, String title, String multiplier,
                                   int[] numbers, int[][] jokers) {
        // Each number n is stored with delay n+100 and total n+200; for example, 9 in draw 3 gets
        // 109 and 209.
        for (int n : numbers) {
            db.execSQL("insert into drawsnumbers (draw_id, draw_date, draw_time, draw_id_title, draw_number, delay_number, total_appear_number, user_input) values (?, ?, ?, ?, ?, ?, ?, 0);",
                    new Object[]{id, date, time, title, n, n + 100, n + 200});
        }
        for (int[] j : jokers) {
            // Joker j gets delay j+10 and total j+20; j[1] marks an extra number. The multiplier
            // is kept on these rows only, while the title goes on the number rows.
            db.execSQL("insert into drawsjokers (draw_id, draw_date, draw_time, draw_number_joker, delay_number_joker, total_appear_number_joker, is_extra_number, multiplier, user_input) values (?, ?, ?, ?, ?, ?, ?, ?, 0);",
                    new Object[]{id, date, time, j[0], j[0] + 10, j[0] + 20, j[1], multiplier});
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        game = new DrawGame();
        db = fillDatabase(context, game);
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Reads one named column from every row as a string, so an SQL NULL appears as null in the
     * list.
     */
    private List<String> column(String sql, String name) {
        ArrayList<String> values = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
        }
        cursor.close();
        return values;
    }

    // statSum:statSumCount:lastAppearDrawID:lastAppearDate per row, the columns DrawQuery's readStatMap* read
    private List<String> stats(String sql) {
        ArrayList<String> rows = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(cursor.getColumnIndexOrThrow("statSum")) + ":" + cursor.getInt(cursor.getColumnIndexOrThrow("statSumCount"))
                    + ":" + cursor.getInt(cursor.getColumnIndexOrThrow("lastAppearDrawID")) + ":" + cursor.getString(cursor.getColumnIndexOrThrow("lastAppearDate")));
        }
        cursor.close();
        return rows;
    }

    @Test
    public void checkDatabaseMakesTheSchemaOnceAndKeepsTheVersion() {
        // Names starting with android are excluded, which leaves the app's eight tables in name
        // order.
        List<String> tables = column("select name from sqlite_master where type = 'table' and name not like 'android%' order by name", "name");
        assertEquals(Arrays.asList("drawsNumbersAdditional_A", "drawsNumbersAdditional_B", "drawsjokers",
                "drawsjokersAdditional_A", "drawsjokersAdditional_B", "drawsnumbers", "userarchivejokers", "userarchivenumbers"), tables);
        assertTrue(column("select name from sqlite_master where type = 'index' and tbl_name = 'drawsnumbers'", "name").size() >= 2);
        // InitFragment drops the draw tables below version 116
        assertEquals(121, db.getVersion());
        // The columns the other writers use: DrawEntryForm and the backup import.
        db.execSQL("insert into userarchivenumbers (user_draw_id, user_draw_column, user_draw_number, user_date, user_input, is_synced) values (?, ?, ?, ?, ?, ?);",
                new Object[]{3, 1, 2, "2021-05-07", 2, 1});
        // Inserting into every listed column shows that the archive tables have the columns the
        // other writers rely on.
        db.execSQL("insert into userarchivejokers (user_draw_id, user_draw_column, user_draw_number_joker, user_date, user_input) values (?, ?, ?, ?, 3);",
                new Object[]{3, 1, 5, "2021-05-07"});

        ServerSync.checkDatabase(game, db, "again");
        assertEquals(121, db.getVersion());
        // The second call adds and drops nothing: 4 draws of 6 numbers are still 24 rows, and the
        // archive row survives.
        assertEquals(Arrays.asList("24"), column("select count(*) n from drawsnumbers", "n"));
        assertEquals(Arrays.asList("1"), column("select count(*) n from userarchivenumbers", "n"));
        // A newer schema is left as it is.
        db.setVersion(130);
        ServerSync.checkDatabase(game, db, "newer");
        assertEquals(130, db.getVersion());
        // InitFragment's consistency query runs on it: both tables end at draw 4, 24 number rows.
        Cursor cursor = db.rawQuery("select (select max(draw_id) draw_id from drawsnumbers) maxDrawIdNumbers,(select max(draw_id) draw_id from drawsjokers) maxDrawIdExtraBalls ,(select count(*) draw_id from drawsnumbers) numbersCount ,(select count(*) draw_id from drawsjokers where draw_id > 984) extraBallCountSeason4;", null);
        cursor.moveToFirst();
        assertEquals(4, cursor.getInt(cursor.getColumnIndex("maxDrawIdNumbers")));
        assertEquals(4, cursor.getInt(cursor.getColumnIndex("maxDrawIdExtraBalls")));
        // A count divisible by drawCount means only whole draws are stored.
        assertEquals(0, cursor.getInt(cursor.getColumnIndex("numbersCount")) % game.drawSettings.drawCount);
        cursor.close();
    }

    @Test
    public void drawListPagesNewestFirstAndFiltersByIdAndDate() {
        game.drawSettings.showAll = true;
        game.drawSettings.stepSize = 1;
        game.drawSettings.strictMode = true;
        // Secondary numbers for draw 2 only; they come back sorted and padded with zeros to six,
        // as in "7,12,0,0,0,0".
        db.execSQL("insert into drawsNumbersAdditional_A (draw_id, draw_date, draw_number, delay_number, total_appear_number) values (2, '2021-05-05', 12, 1, 2), (2, '2021-05-05', 7, 3, 4)");
        DrawListHelper helper = new DrawListHelper(context, DB, game);

        // Offset 0 and limit 2 give the two newest draws, 4 and 3.
        List<DrawItem> page = helper.loadDraws(0, 2, null, false, false, 0);
        assertEquals(Arrays.asList("4", "3"), ids(page));
        DrawItem user = page.get(0);
        // The stored yyyy-MM-dd date is shown as dd-MM-yyyy, followed by the user-draw marker
        // string.
        assertEquals("12-05-2021" + context.getString(R.string.userDrawMarker), user.getDisplayText());
        assertEquals("", user.getNote());
        // The count text is the number sum: 5+6+13+23+33+47 = 127.
        assertEquals("127", user.getCountText());
        // no extra number (NULL reads -1), the joker 2
        assertEquals("-1,2", numbers(user.getExtraNumbers()));
        DrawItem third = page.get(1);
        assertEquals("08-05-2021", third.getDisplayText());
        // The stored time 20:30:00 is shown without seconds.
        assertEquals("20:30", third.getNote());
        assertEquals("2,4,9,10,20,21", numbers(third.getNumbers()));
        // delaynumN and totalnumN belong to numN
        assertEquals(109, third.getNumbers()[2].delay);
        assertEquals(209, third.getNumbers()[2].total);
        // The extra number 13 is listed before the joker 5, and each carries its own delay; here
        // 5+10 = 15.
        assertEquals("13,5", numbers(third.getExtraNumbers()));
        assertEquals(15, third.getExtraNumbers()[1].delay);
        assertEquals("66", third.getCountText());
        // 19 is draw 3's gap sum, 2+5+1+10+1, the same value gapSumQuery gives for draw 3 below.
        assertEquals("19", third.getFirstStat1());

        page = helper.loadDraws(2, 2, null, false, false, 0);
        assertEquals(Arrays.asList("2", "1"), ids(page));
        assertEquals("7,12,0,0,0,0", numbers(page.get(0).getSecondNumbers()));
        // Draw 1's multiplier "2" becomes the caption " x2"; draw 2 has no multiplier, so its
        // caption is null.
        assertEquals(" x2", page.get(1).getCaption().toString());
        assertEquals("T1", page.get(1).getTextHtml());
        assertNull(page.get(0).getCaption());
        // An offset past the four stored draws gives an empty page, not an error.
        assertTrue(helper.loadDraws(4, 2, null, false, false, 0).isEmpty());

        // Both id bounds are inclusive.
        assertEquals(Arrays.asList("3", "2"), ids(helper.loadDraws(0, 20, new DrawListHelper.DrawRange("2", "3", null, null), false, false, 0)));
        // the filter dialog turns the typed dd-MM-yyyy dates into the stored form
        String from = DateFormatter.formatDate(DateFormatter.parseDate("05-05-2021", "dd-MM-yyyy"), "yyyy-MM-dd");
        String to = DateFormatter.formatDate(DateFormatter.parseDate("12-05-2021", "dd-MM-yyyy"), "yyyy-MM-dd");
        assertEquals(Arrays.asList("4", "3", "2"), ids(helper.loadDraws(0, 20, new DrawListHelper.DrawRange(null, null, from, to), false, false, 0)));
        // When both the id range and the date range are given, both apply: ids 1 to 3 dated from
        // 05-05 leave draws 3 and 2.
        assertEquals(Arrays.asList("3", "2"), ids(helper.loadDraws(0, 20, new DrawListHelper.DrawRange("1", "3", "2021-05-05", "2021-05-31"), false, false, 0)));
        // a lone bound is ignored
        assertEquals(4, helper.loadDraws(0, 20, new DrawListHelper.DrawRange("3", null, null, "2021-05-01"), false, false, 0).size());
    }

    private static List<String> ids(List<DrawItem> items) {
        ArrayList<String> ids = new ArrayList<>();
        // ids collects getDrawDate of each item; the assertions compare these values with draw
        // ids.
        for (DrawItem item : items) ids.add(item.getDrawDate());
        return ids;
    }

    /**
     * Joins the cell numbers with commas in cell order.
     */
    private static String numbers(SettingsState.NumberCell[] cells) {
        String text = "";
        for (SettingsState.NumberCell cell : cells) text += (text.length() > 0 ? "," : "") + cell.number;
        return text;
    }

    @Test
    public void mainQueryGivesTheColumnsTheDrawListReads() {
        // The first row belongs to draw 2, whose numbers are 3 to 45. The extra number 40 has
        // delay 50 and the joker 7 has total 27. Draw 2 has only one joker and one extra number,
        // so joker2 and extraNumber2 are NULL.
        Cursor cursor = db.rawQuery(QueryBuilder.buildMainQuery("2", 6, true, true, 2, 2), null);
        assertTrue(cursor.moveToFirst());
        for (String name : new String[]{"drawMultiPlier", "drawIdTitle", "userinput", "drawTime", "num6", "delaynum6", "totalnum6",
                "extraNumber", "extraNumber2", "delayExtraNumber2", "totalExtraNumber2", "joker", "joker2", "delayjoker2", "totaljoker2"}) {
            assertTrue(name, cursor.getColumnIndex(name) >= 0);
        }
        assertEquals(3, cursor.getInt(cursor.getColumnIndex("num1")));
        assertEquals(45, cursor.getInt(cursor.getColumnIndex("num6")));
        assertEquals(145, cursor.getInt(cursor.getColumnIndex("delaynum6")));
        assertEquals(40, cursor.getInt(cursor.getColumnIndex("extraNumber")));
        assertEquals(50, cursor.getInt(cursor.getColumnIndex("delayExtraNumber")));
        assertEquals(7, cursor.getInt(cursor.getColumnIndex("joker")));
        assertEquals(27, cursor.getInt(cursor.getColumnIndex("totaljoker")));
        assertTrue(cursor.isNull(cursor.getColumnIndex("joker2")));
        assertTrue(cursor.isNull(cursor.getColumnIndex("extraNumber2")));
        assertEquals("0", cursor.getString(cursor.getColumnIndex("userinput")));
        cursor.close();
        // The Additional tables are empty in this test, so the secondary row for draw 2 has only
        // NULL numbers.
        cursor = db.rawQuery(QueryBuilder.buildSecondaryQuery("2", 6, true, true), null);
        assertTrue(cursor.moveToFirst());
        assertTrue(cursor.isNull(cursor.getColumnIndex("num1")));
        assertTrue(cursor.isNull(cursor.getColumnIndex("joker")));
        cursor.close();
    }

    @Test
    public void archiveQueryListsColumnsWithHitsNewestDrawFirst() {
        String insertNumber = "insert into userarchivenumbers (user_draw_id, user_draw_column, user_draw_number, user_date, user_input, is_synced) values (?, ?, ?, ?, 2, ?);";
        String insertJoker = "insert into userarchivejokers (user_draw_id, user_draw_column, user_draw_number_joker, user_date, user_input) values (?, ?, ?, ?, 2);";
        // Each row is draw id, column, is_synced, six numbers and a joker. Draw 5 is never stored,
        // so it has no hits.
        int[][] columns = {{2, 1, 0, 3, 7, 8, 20, 30, 41, 9}, {3, 2, 0, 13, 12, 11, 10, 9, 1, 3}, {3, 1, 1, 8, 7, 6, 5, 4, 2, 5}, {5, 1, 0, 1, 2, 3, 4, 5, 6, 7}};
        for (int[] c : columns) {
            for (int i = 3; i < 9; i++) db.execSQL(insertNumber, new Object[]{c[0], c[1], c[i], c[0] == 3 && c[1] == 1 ? "2021-05-07" : "2021-05-09", c[2]});
            db.execSQL(insertJoker, new Object[]{c[0], c[1], c[9], "2021-05-09"});
        }
        db.execSQL("insert into drawsNumbersAdditional_A (draw_id, draw_date, draw_number) values (2, '2021-05-05', 7), (2, '2021-05-05', 8), (2, '2021-05-05', 9)");

        String sql = QueryBuilder.buildArchiveQuery(null, null, null, true, true);
        assertEquals(Arrays.asList("5", "3", "3", "2"), column(sql, "drawID"));
        assertEquals(Arrays.asList("1", "1", "2", "1"), column(sql, "columnID"));
        // The numbers of each column are listed in ascending order.
        assertEquals(Arrays.asList("1,2,3,4,5,6", "2,4,5,6,7,8", "1,9,10,11,12,13", "3,7,8,20,30,41"), column(sql, "columnNumbers"));
        // Hits are the column's numbers that appear in the draw: draw 3's 2,4,9,10,20,21 against
        // column 1 give 2,4, and draw 2's numbers give only 3.
        assertEquals(Arrays.asList(null, "2,4", "9,10", "3"), column(sql, "columnNumbersSuccess"));
        assertEquals(Arrays.asList(null, null, null, "7,8"), column(sql, "columnNumbersSuccessAdditional_A"));
        // Draw 3's extra number 13 is one of column 2's numbers. Its joker 5 matches column 1's
        // joker, which gives columnJokersSuccess.
        assertEquals(Arrays.asList(null, null, "13", null), column(sql, "columnExtraSuccess"));
        assertEquals(Arrays.asList("7", "5", "3", "9"), column(sql, "columnJokers"));
        assertEquals(Arrays.asList(null, "5", null, null), column(sql, "columnJokersSuccess"));
        assertEquals(Arrays.asList("0", "1", "0", "0"), column(sql, "isSynced"));
        // "date,title,saved date" with a blank for a missing title; NULL while the draw is not stored
        assertEquals(Arrays.asList(null, "2021-05-08, ,2021-05-07", "2021-05-08, ,2021-05-09", "2021-05-05, ,2021-05-09"),
                column(sql, "drawdate_drawIdTitle"));
        for (String name : new String[]{"columnNumbersSuccessAdditional_B", "columnExtraSuccessAdditional_A", "columnJokersSuccessAdditional_A"}) {
            assertEquals(name, Arrays.asList(null, null, null, null), column(sql, name));
        }

        assertEquals(Arrays.asList("1", "2"), column(QueryBuilder.buildArchiveQuery(null, "3", null, true, true), "columnID"));
        // The single row is draw 3, the only draw holding a column 2; the empty date adds no
        // condition.
        assertEquals(Arrays.asList("3"), column(QueryBuilder.buildArchiveQuery("2", null, "", true, true), "drawID"));
        assertEquals(Arrays.asList("2,4,5,6,7,8"), column(QueryBuilder.buildArchiveQuery(null, null, "2021-05-07", true, true), "columnNumbers"));
        // without jokers and extras those lists are NULL
        sql = QueryBuilder.buildArchiveQuery(null, "3", null, false, false);
        assertEquals(Arrays.asList(null, null), column(sql, "columnJokers"));
        assertEquals(Arrays.asList(null, null), column(sql, "columnExtraSuccess"));
    }

    @Test
    public void statisticQueriesCountTheDrawsBeforeTheTarget() {
        // With target "4", only draws 1 to 3 are counted.
        QueryBuilder qb = new QueryBuilder("4", game);
        // number sums 66, 115, 66: the newest of equal sums gives the last draw and date
        assertEquals(Arrays.asList("66:2:3:2021-05-08", "115:1:2:2021-05-05"), stats(qb.digitPresenceQuery("", "order by statSum", true)));
        assertEquals(Arrays.asList("115:1:2:2021-05-05"), stats(qb.digitPresenceQuery("115", "", false)));
        // With target "3", draw 3 is left out, so sum 66 comes once, from draw 1.
        assertEquals(Arrays.asList("66:1:1:2021-05-01", "115:1:2:2021-05-05"), stats(new QueryBuilder("3", game).digitPresenceQuery("", "order by statSum", true)));
        // an empty draw id takes every stored draw, the user draw too
        assertEquals(3, stats(new QueryBuilder("", game).digitPresenceQuery("", "", false)).size());
        // positions (delays) 0, 6, 10 and scores (frequencies) 0, 1, 5, as DrawLoader counts them
        assertEquals(Arrays.asList("0:1:1:2021-05-01", "6:1:2:2021-05-05", "10:1:3:2021-05-08"), stats(qb.sumStatQuery("", "order by statSum", true)));
        // The scores count earlier appearances: draw 3's numbers 2, 4, 10, 20 and 21 appeared once
        // each before, which gives 5.
        assertEquals(Arrays.asList("0:1:1:2021-05-01", "1:1:2:2021-05-05", "5:1:3:2021-05-08"), stats(qb.scoreQuery(6, "", "order by statSum", true)));
        assertEquals(Arrays.asList("19:1:3:2021-05-08", "29:1:1:2021-05-01", "42:1:2:2021-05-05"), stats(qb.gapSumQuery("", "order by statSum", true, null)));
        // Draw 1's gaps between its sorted numbers are 1,1,7,10,10.
        assertEquals(Arrays.asList("1-1-7-10-10:1:1:2021-05-01"), stats(qb.gapPatternQuery("1-1-7-10-10", null, "", false)));
        // low (up to 24) - high, odd - even: the keys DrawQuery builds
        assertEquals(Arrays.asList("4-2:1:2:2021-05-05", "5-1:1:1:2021-05-01", "6-0:1:3:2021-05-08"), stats(qb.lowHighQuery(6, 24, "", null, "order by statSum", 0)));
        // The odd-even keys: draws 1 and 3 each have two odd numbers, which gives 2-4 twice with
        // draw 3 as the last; draw 2 gives 5-1.
        assertEquals(Arrays.asList("2-4:2:3:2021-05-08", "5-1:1:2:2021-05-05"), stats(qb.lowHighQuery(6, 24, null, "", "order by statSum", 0)));
        // Giving both parts joins the keys, low-high first; only draw 2's row is returned.
        assertEquals(Arrays.asList("4-2-5-1:1:2:2021-05-05"), stats(qb.lowHighQuery(6, 24, "2", "1", "", 0)));
        assertEquals(1, stats(qb.lowHighQuery(6, 24, "", null, "order by statSum", 1)).size());

        // Each number appears once, in order of its newest draw before 4: draw 3's six, then
        // 3,11,31,45 from draw 2, then 1,30 from draw 1.
        assertEquals(Arrays.asList("2", "4", "9", "10", "20", "21", "3", "11", "31", "45", "1", "30"), column(qb.drawNumbersQuery("4"), "drawnumber"));
        // The newest earlier draw sharing any of the numbers is draw 2, which holds 3 and 11 but
        // not 30.
        Cursor cursor = db.rawQuery(qb.latestDrawQuery("3,11,30"), null);
        assertTrue(cursor.moveToFirst());
        assertEquals(2, cursor.getInt(cursor.getColumnIndex("drawid")));
        assertEquals("2021-05-05", cursor.getString(cursor.getColumnIndex("drawDate")));
        assertEquals("3,11", cursor.getString(cursor.getColumnIndex("commonNumbers")));
        cursor.close();
        // No stored draw has 49, so the query gives no row.
        assertFalse(db.rawQuery(qb.latestDrawQuery("49"), null).moveToFirst());

        cursor = db.rawQuery(qb.consecutiveQuery(49, "2,4,9,10", 2, false, "order by statSumCount desc, statSum", true), null);
        assertTrue(cursor.moveToFirst());
        assertEquals("2,10", cursor.getString(cursor.getColumnIndex("statSum")));
        assertEquals(2, cursor.getInt(cursor.getColumnIndex("statSumCount")));
        assertEquals(1, cursor.getInt(cursor.getColumnIndex("delay_appear")));
        // Four numbers form six pairs. Only 2,10 appears in two draws (1 and 3), and its last
        // appearance, draw 3, gives delay 1.
        assertEquals(6, cursor.getCount());
        cursor.close();
        // With the flag true, only the pair of neighbouring numbers, 9,10, remains.
        assertEquals(Arrays.asList("9,10"), column(qb.consecutiveQuery(49, "2,4,9,10", 2, true, null, false), "statSum"));
    }

    @Test
    public void drawLoaderGivesDelayFrequencyAndTrendBeforeTheDraw() {
        DrawLoader loader = new DrawLoader(context);
        SettingsState.Pick[] picks = new SettingsState.Pick[4];
        int[] numbers = {2, 3, 9, 49};
        for (int i = 0; i < picks.length; i++) {
            picks[i] = new SettingsState.Pick();
            picks[i].number = numbers[i];
        }
        // The setting is committed before loading so that the trend looks back one draw, draw 3.
        AppUtils.getAuthPreferences(context).edit().putInt("hotColdNoOfDraws", 1).commit();
        SettingsState.Pick[] loaded = loader.loadPicks(db, picks, "4", false);
        // 2 was drawn in draws 1 and 3; its delay is 1, while 3, last drawn in draw 2, has 2 and
        // the never-drawn 49 has 3.
        assertEquals(2, loaded[0].frequency);
        assertEquals(1, loaded[0].delay);
        assertEquals(2, loaded[1].delay);
        assertEquals(0, loaded[3].frequency);
        assertEquals(3, loaded[3].delay);
        // 2 is in the looked-back draw, which gives TRUE; 3 is only in older draws, which gives
        // FALSE; 49 was never drawn, which gives null.
        assertEquals(Boolean.TRUE, loaded[0].trend);
        assertEquals(Boolean.FALSE, loaded[1].trend);
        assertNull(loaded[3].trend);
        // without picks: the numbers of the draw; their delays sum to the draw's statSum of sumStatQuery
        SettingsState.Pick[] drawn = loader.loadPicks(db, null, "3", false);
        int positions = 0;
        for (SettingsState.Pick pick : drawn) positions += pick.position;
        assertEquals(6, drawn.length);
        assertEquals(10, positions);
        // jokers only, not the extra numbers
        SettingsState.Pick[] jokers = loader.loadPicks(db, null, "3", true);
        // Draw 3 has joker 5 and extra number 13; only the joker is returned, and it appeared once
        // before, in draw 1.
        assertEquals(1, jokers.length);
        assertEquals(5, jokers[0].number.intValue());
        assertEquals(1, jokers[0].frequency);
    }
}
