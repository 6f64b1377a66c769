package com.jallevo.educatednumbers;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the local draw database: its tables and indexes, and the new draws from the draws server.
 */
public class ServerSync {

    /**
     * Schema version kept in PRAGMA user_version. InitFragment drops the draw tables of versions
     * below 116, so every version from 116 on keeps them.
     */
    private static final int DATABASE_VERSION = 121;

    /** The app's database file, the one InitFragment checks before the sync. */
    private static final String DATABASE_NAME = "jallevo.nolotto.db";

    /**
     * Creates the tables and indexes the app reads and writes when they are missing, and raises
     * PRAGMA user_version to DATABASE_VERSION. Every game uses the same tables. Existing rows are
     * left as they are. tag names the caller in the log.
     */
    public static void checkDatabase(DrawGame game, SQLiteDatabase database, String tag) {
        // One transaction, so a statement that fails leaves the schema as it was.
        database.beginTransaction();
        try {
            // One row per main number of a draw. delay_number is the number's position (the draws
            // since it last appeared) and total_appear_number its appearances up to this draw;
            // user_input is 1 for a draw the user entered.
            for (String table : new String[]{"drawsnumbers", "drawsNumbersAdditional_A", "drawsNumbersAdditional_B"}) {
                // "create if not exists" does not touch a table that is already there, so a column
                // added here reaches only new databases.
                database.execSQL("create table if not exists " + table + " ("
                        + "draw_id integer not null, draw_date text, draw_time text, draw_id_title text, "
                        + "draw_number integer not null, delay_number integer not null default 0, "
                        + "total_appear_number integer not null default 0, user_input integer not null default 0);");
                database.execSQL("create index if not exists ix_" + table + "_id on " + table + " (draw_id);");
                // This index serves lookups by number; draw_id second keeps each number's rows in
                // draw order.
                database.execSQL("create index if not exists ix_" + table + "_number on " + table + " (draw_number, draw_id);");
            }
            // One row per joker (is_extra_number 0) or extra number from the main range
            // (is_extra_number 1) of a draw; multiplier is the draw's prize multiplier.
            for (String table : new String[]{"drawsjokers", "drawsjokersAdditional_A", "drawsjokersAdditional_B"}) {
                database.execSQL("create table if not exists " + table + " ("
                        + "draw_id integer not null, draw_date text, draw_time text, "
                        + "draw_number_joker integer not null, delay_number_joker integer not null default 0, "
                        + "total_appear_number_joker integer not null default 0, is_extra_number integer not null default 0, "
                        + "multiplier integer, user_input integer not null default 0);");
                database.execSQL("create index if not exists ix_" + table + "_id on " + table + " (draw_id, is_extra_number);");
            }
            // The user's columns, one row per number or joker; is_synced is 1 for a column that
            // came from or went to the user's other devices.
            database.execSQL("create table if not exists userarchivenumbers ("
                    + "user_draw_id integer not null, user_draw_column integer not null, user_draw_number integer not null, "
                    + "user_date text, user_input integer, is_synced integer not null default 0);");
            database.execSQL("create index if not exists ix_userarchivenumbers on userarchivenumbers (user_draw_id, user_draw_column);");
            database.execSQL("create table if not exists userarchivejokers ("
                    + "user_draw_id integer not null, user_draw_column integer not null, user_draw_number_joker integer not null, "
                    + "user_date text, user_input integer);");
            database.execSQL("create index if not exists ix_userarchivejokers on userarchivejokers (user_draw_id, user_draw_column);");
            // The version is only raised: a database already at a higher version keeps it.
            if (database.getVersion() < DATABASE_VERSION) {
                database.setVersion(DATABASE_VERSION);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // The version is read after the commit, so the log shows the stored value.
        AppUtils.logDebug(tag, "database version " + database.getVersion());
    }

    /**
     * Fetches the draws newer than the local ones from the draws server at baseUrl and stores
     * them with user_input 0. The request is a POST to &lt;baseUrl&gt;/draws.php with the form
     * fields lastDrawId (the newest local draw the user did not enter), storedVersion and, with a
     * push token, regID; the reply is {"draws":[{"drawId", "drawDate", optional "drawTime",
     * "drawIdTitle" and "multiplier", "numbers":[[number, delay, total], ..], "jokers":[[joker,
     * delay, total, isExtraNumber], ..]}, ..]}. A draw the user entered under an id the server
     * sends gives way to the server's. fullImport asks for every draw the server holds and first
     * removes the local draws the user did not enter (the initial import). All draws are stored
     * in one transaction, so a reply that cannot be read changes nothing. Returns the number of
     * draws stored, or -1 when the server could not be reached or its reply could not be read.
     */
    public static int syncWithServer(Activity activity, DrawGame game, String baseUrl, boolean fullImport,
                                     boolean hasPushToken, String pushToken, Integer storedVersion) {
        // The database is opened per call, and the outer finally closes it on every return, -1
        // included.
        SQLiteDatabase database = AppUtils.openDatabase(activity, game, DATABASE_NAME);
        try {
            String params = "storedVersion=" + storedVersion;
            if (!fullImport) {
                // Only server draws count, so a draw the user entered with a higher id does not
                // make the server skip the ones before it. On an empty table max is null and
                // lastDrawId is left out.
                Cursor cursor = database.rawQuery("select max(draw_id) lastDrawId from drawsnumbers where user_input = 0", null);
                cursor.moveToFirst();
                if (!cursor.isNull(0)) {
                    params += "&lastDrawId=" + cursor.getInt(0);
                }
                cursor.close();
            }
            if (hasPushToken) {
                params += "&regID=" + pushToken;
            }
            JSONObject reply = ServerUtils.fetchJson(activity, baseUrl + "/draws.php", params);
            JSONArray draws = reply == null ? null : reply.optJSONArray("draws");
            // No transaction is open yet, so this failure leaves the database as it was.
            if (draws == null) {
                return -1;
            }
            database.beginTransaction();
            try {
                if (fullImport) {
                    // Only the main tables are cleared. Draws the user entered and the Additional
                    // tables are kept.
                    database.execSQL("delete from drawsnumbers where user_input = 0;");
                    database.execSQL("delete from drawsjokers where user_input = 0;");
                }
                // Each statement is compiled once and bound again for every row. Every parameter
                // is rebound, null included, so nothing carries over from the previous draw.
                SQLiteStatement insertNumber = database.compileStatement("insert into drawsnumbers (draw_id, draw_date, draw_time, "
                        + "draw_id_title, draw_number, delay_number, total_appear_number, user_input) values (?, ?, ?, ?, ?, ?, ?, 0);");
                SQLiteStatement insertJoker = database.compileStatement("insert into drawsjokers (draw_id, draw_date, draw_time, "
                        + "draw_number_joker, delay_number_joker, total_appear_number_joker, is_extra_number, multiplier, user_input) "
                        + "values (?, ?, ?, ?, ?, ?, ?, ?, 0);");
                for (int i = 0; i < draws.length(); i++) {
                    JSONObject draw = draws.getJSONObject(i);
                    int drawId = draw.getInt("drawId");
                    // This removes the user's rows for this id as well. It also makes a draw sent
                    // twice replace its rows instead of doubling them.
                    database.execSQL("delete from drawsnumbers where draw_id = ?;", new Object[]{drawId});
                    database.execSQL("delete from drawsjokers where draw_id = ?;", new Object[]{drawId});
                    JSONArray numbers = draw.getJSONArray("numbers");
                    for (int n = 0; n < numbers.length(); n++) {
                        JSONArray number = numbers.getJSONArray(n);
                        bindDraw(insertNumber, drawId, draw);
                        bindText(insertNumber, 4, textOrNull(draw, "drawIdTitle"));
                        // A missing element throws JSONException, which drops the whole reply.
                        insertNumber.bindLong(5, number.getInt(0));
                        insertNumber.bindLong(6, number.getInt(1));
                        insertNumber.bindLong(7, number.getInt(2));
                        insertNumber.executeInsert();
                    }
                    JSONArray jokers = draw.getJSONArray("jokers");
                    for (int j = 0; j < jokers.length(); j++) {
                        JSONArray joker = jokers.getJSONArray(j);
                        bindDraw(insertJoker, drawId, draw);
                        insertJoker.bindLong(4, joker.getInt(0));
                        insertJoker.bindLong(5, joker.getInt(1));
                        insertJoker.bindLong(6, joker.getInt(2));
                        insertJoker.bindLong(7, joker.getInt(3));
                        // The multiplier is bound as text, and the integer column stores numeric
                        // text as a number.
                        bindText(insertJoker, 8, textOrNull(draw, "multiplier"));
                        insertJoker.executeInsert();
                    }
                }
                database.setTransactionSuccessful();
            } catch (JSONException e) {
                AppUtils.logDebug("syncWithServer", e.toString());
                return -1;
            } finally {
                database.endTransaction();
            }
            // This counts every draw in the reply, including those that replaced rows already
            // stored.
            return draws.length();
        } finally {
            database.close();
        }
    }

    /** Binds the draw id, date and time, the first three values of both inserts. */
    private static void bindDraw(SQLiteStatement statement, int drawId, JSONObject draw) throws JSONException {
        statement.bindLong(1, drawId);
        // drawDate is required; without it the whole reply is rejected.
        statement.bindString(2, draw.getString("drawDate"));
        bindText(statement, 3, textOrNull(draw, "drawTime"));
    }

    private static void bindText(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    private static String textOrNull(JSONObject object, String key) throws JSONException {
        // A missing key and a JSON null both give null, and numbers come back as their text.
        return object.isNull(key) ? null : object.getString(key);
    }
}
