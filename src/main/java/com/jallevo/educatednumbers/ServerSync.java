package com.jallevo.educatednumbers;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps the local draw database: its tables and indexes, and the new draws from the draws server.
 */
public class ServerSync {

    /**
     * Schema version kept in PRAGMA user_version. InitFragment drops the draw tables of versions
     * below 116, so every version from 116 on keeps them.
     */
    private static final int DATABASE_VERSION = 121;

    /**
     * Creates the tables and indexes the app reads and writes when they are missing, and raises
     * PRAGMA user_version to DATABASE_VERSION. Every game uses the same tables. Existing rows are
     * left as they are. tag names the caller in the log.
     */
    public static void checkDatabase(DrawGame game, SQLiteDatabase database, String tag) {
        database.beginTransaction();
        try {
            // One row per main number of a draw. delay_number is the number's position (the draws
            // since it last appeared) and total_appear_number its appearances up to this draw;
            // user_input is 1 for a draw the user entered.
            for (String table : new String[]{"drawsnumbers", "drawsNumbersAdditional_A", "drawsNumbersAdditional_B"}) {
                database.execSQL("create table if not exists " + table + " ("
                        + "draw_id integer not null, draw_date text, draw_time text, draw_id_title text, "
                        + "draw_number integer not null, delay_number integer not null default 0, "
                        + "total_appear_number integer not null default 0, user_input integer not null default 0);");
                database.execSQL("create index if not exists ix_" + table + "_id on " + table + " (draw_id);");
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
            if (database.getVersion() < DATABASE_VERSION) {
                database.setVersion(DATABASE_VERSION);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        AppUtils.logDebug(tag, "database version " + database.getVersion());
    }

    /**
     * Fetches the draws newer than the local ones from the draws server at baseUrl. The draws
     * server has no draw feed yet, so there is nothing to fetch: no draw is added and 0 (no new
     * draws) is returned.
     */
    public static int syncWithServer(Activity activity, DrawGame game, String baseUrl, boolean fullImport,
                                     boolean hasPushToken, String pushToken, Integer storedVersion) {
        return 0;
    }
}
