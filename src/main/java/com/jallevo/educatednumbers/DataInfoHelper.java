/*
 * Manages the user's saved columns, kept in the userarchivenumbers and userarchivejokers tables of
 * a local SQLite database, along with summary figures about the stored draws, and handles device
 * pairing through a server. Reset, import, export and stats loading each run as an AsyncTask that
 * shows a ProgressDialog in onPreExecute and does the database or file work in doInBackground. In
 * onPostExecute each task rebuilds the button states through setButtonsState and re-enables
 * interaction. Every database task ends by calling queryDrawStats, whose DrawStats result carries
 * the counts back to the UI thread. The backup export writes the undated file from getBackupFile,
 * which DrawImportTask and countBackupLines read back; the pairing part sends requests with
 * ServerUtils.fetchJson and shows the JSON replies in dialogs.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold the context, database name, game settings, root view and unlocked flag, so
 * showExportOptions and refreshDrawStats can start their tasks without arguments; the static
 * members take the same values as parameters instead.
 */
public class DataInfoHelper {

    Context context;
    String dbName;
    DrawGame config;
    View view;
    /**
     * Passed on to setButtonsState, where true keeps the import button enabled even with no user
     * columns, and to DrawExportTask, where true also copies the database file into the backup
     * folder.
     */
    boolean unlocked;

    /**
     * Filled by queryDrawStats from the database; the reset, import and export tasks then set
     * processedCount, replacedCount or importMode on the returned object before onPostExecute
     * reads it.
     */
    public static class DrawStats {
        int drawsCount;
        int userColumnsCount;
        /**
         * Number of distinct draws that hold rows with user_input=1, raised once per row of the
         * grouped query.
         */
        int userDrawsCount=0;
        public String lastDrawId;
        public String lastDrawIdTitle;
        public String lastDrawDate;
        public String lastDrawTime;
        /**
         * Built from comma-prefixed appends, after which the leading comma is replaced by a
         * newline: draws 101 and 105 give ",101,105" and then "\n101,105", ready to be shown under
         * the count.
         */
        String userDrawIds="";
        String userDrawIdTitles="";
        String userDrawDates="";
        /**
         * Set from the row count of the gap query, so it counts gaps rather than draws: stored ids
         * 10 and 14 give one row, for 11, and the value 1.
         */
        int missingDrawsCount;
        // last draw id followed by the user draw ids and the missing draw ids, comma separated
        public String drawIds;
        public String drawIdTitles;
        public String drawDates;
        // rows handled by the reset, import or export task
        public int processedCount;
        /**
         * Import lines whose draw and column already existed, whether they were replaced or stored
         * under a new column.
         */
        int replacedCount;
        /**
         * The mode index passed to DrawImportTask; the value 1 makes the toast show processedCount
         * plus replacedCount as a single total.
         */
        public int importMode;
    }


    /**
     * Keeps all five values as given; nothing is read from the database until a task runs.
     */
    public DataInfoHelper(Context ctx, String db, DrawGame gameConfig, View mainUIView, boolean state) {
        this.context=ctx;
        dbName=db;
        config=gameConfig;
        view=mainUIView;
        unlocked=state;
    }

    /**
     * Import and export are changed only when both buttons are non-null, and the delete button
     * only when it is non-null. A disabled button gets alpha 0.3 and stops being clickable; an
     * enabled one gets alpha 1. With zero user columns, import and export are disabled. The delete
     * button follows the undated backup file and is enabled only while that file exists with a
     * length above zero.
     */
    public static void setButtonsState(Context context, DrawStats drawStats, Button importButton, Button deleteButton, Button exportButton, boolean unlocked) {
        if (exportButton != null && importButton != null) {
            if (drawStats.userColumnsCount==0) {
                importButton.setEnabled(false);
                importButton.setAlpha(0.3F);
                importButton.setClickable(false);
                exportButton.setEnabled(false);
                exportButton.setAlpha(0.3F);
                exportButton.setClickable(false);
            }
            else {
                importButton.setEnabled(true);
                importButton.setAlpha(1F);
                importButton.setClickable(true);
                exportButton.setEnabled(true);
                exportButton.setAlpha(1F);
                exportButton.setClickable(true);
            }
            // Runs after the branch above, so true re-enables import even when userColumnsCount is
            // 0, while export stays as that branch left it.
            if (unlocked) {
                importButton.setEnabled(true);
                importButton.setAlpha(1F);
                importButton.setClickable(true);
            }
        }
        if (deleteButton != null) {
            // The undated name is the file the backup export writes and DrawImportTask reads;
            // building it also creates the backup folder when it is absent.
            File drawsImportBackup = getBackupFile(context.getPackageName(), false, null);
            if (drawsImportBackup != null) {
                if (drawsImportBackup.exists() && drawsImportBackup.length() > 0) {
                    deleteButton.setEnabled(true);
                    deleteButton.setAlpha(1F);
                    deleteButton.setClickable(true);
                }
                else {
                    deleteButton.setEnabled(false);
                    deleteButton.setAlpha(0.3F);
                    deleteButton.setClickable(false);
                }
            }
            else {
                deleteButton.setEnabled(false);
                deleteButton.setAlpha(0.3F);
                deleteButton.setClickable(false);
            }
        }
   }

    /**
     * Runs three queries on the open database and leaves closing the database to the caller: a
     * scalar summary, the draws with user input, and the gaps in draw ids. drawIds and
     * drawIdTitles start from the newest draw and get the user draws appended; drawIds and
     * drawDates then get the gap rows. Newest draw 250, user draw 248 and gap 247 give drawIds
     * "250,248,247". drawDates receives no user draw dates, and drawIdTitles receives no gap
     * titles.
     */
    public static DrawStats queryDrawStats(SQLiteDatabase database, DrawGame gameConfig) {
        DrawStats drawStats = new DrawStats();
        // drawsCount is the row count of drawsnumbers divided by drawCount, using SQLite
        // integer division. With 120 rows and 6 numbers per draw it is 20. A partly stored draw,
        // 122 rows, still gives 20.
        Cursor getDrawsStatsCursor = database.rawQuery(
                "select (select count(*)/"+gameConfig.drawSettings.drawCount+" from drawsnumbers) drawsCount" +
                ",(select count(*) from (select user_draw_id,user_draw_column from userarchivenumbers group by user_draw_id,user_draw_column)) userColumnsCount" +
                ",(select max(draw_id) from drawsnumbers) lastDrawID" +
                ",(select ifnull(draw_id_title, '')  from drawsnumbers where draw_id=(select max(draw_id) from drawsnumbers)) lastDrawIdTitle" +
                ",(select max(draw_date) from drawsnumbers) lastDrawDate" +
                (gameConfig.drawSettings.skipFirst ? ",(select ifnull(strftime('%H:%M:%S', draw_time), '') from drawsnumbers where draw_id=(select max(draw_id) from drawsnumbers)) lastDrawTime" : ", '' lastDrawTime")+
                ",(select ifnull(multiplier, 0) from drawsjokers where draw_id=(select max(draw_id) from drawsnumbers)) multiPlier;",
                null);

        // Every column is a scalar subquery and there is no FROM clause, so the cursor has exactly
        // one row and moveToFirst succeeds even on empty tables, where the max and title columns
        // hold NULL. lastDrawTime is the formatted draw_time of the newest draw only when
        // skipFirst is set; otherwise it is the literal empty string.
        getDrawsStatsCursor.moveToFirst();
        drawStats.drawsCount=getDrawsStatsCursor.getInt(getDrawsStatsCursor.getColumnIndex("drawsCount"));
        drawStats.userColumnsCount=getDrawsStatsCursor.getInt(getDrawsStatsCursor.getColumnIndex("userColumnsCount"));
        // The chained assignment seeds the three list strings with the newest draw, so later
        // appends follow it after a comma.
        drawStats.drawIds=drawStats.lastDrawId=getDrawsStatsCursor.getString(getDrawsStatsCursor.getColumnIndex("lastDrawID"));
        drawStats.drawIdTitles=drawStats.lastDrawIdTitle=getDrawsStatsCursor.getString(getDrawsStatsCursor.getColumnIndex("lastDrawIdTitle"));
        drawStats.drawDates=drawStats.lastDrawDate=getDrawsStatsCursor.getString(getDrawsStatsCursor.getColumnIndex("lastDrawDate"));
        drawStats.lastDrawTime=getDrawsStatsCursor.getString(getDrawsStatsCursor.getColumnIndex("lastDrawTime"));
        @SuppressWarnings("unused")
        int multiPlier=getDrawsStatsCursor.getInt(getDrawsStatsCursor.getColumnIndex("multiPlier"));

        // Grouping by id, title and date lists each user draw once, however many of its number
        // rows carry user_input=1; the flag is tested on drawsnumbers, not on the user archive
        // tables.
        getDrawsStatsCursor=database.rawQuery("select draw_id userDrawsID, draw_id_title userDrawIDTitle, draw_date userDrawDate from drawsnumbers"
                + " where user_input=1 group by draw_id,draw_id_title,draw_date;", null);

        // Each row appends its values with a leading comma and raises userDrawsCount by one.
        while (getDrawsStatsCursor.moveToNext()) {
            drawStats.userDrawsCount++;
            drawStats.userDrawIds+=","+getDrawsStatsCursor.getString(getDrawsStatsCursor.getColumnIndex("userDrawsID"));
            drawStats.userDrawIdTitles+=","+getDrawsStatsCursor.getString(getDrawsStatsCursor.getColumnIndex("userDrawIDTitle"));
            drawStats.userDrawDates+=","+getDrawsStatsCursor.getString(getDrawsStatsCursor.getColumnIndex("userDrawDate"));
            drawStats.drawIds+=","+getDrawsStatsCursor.getString(getDrawsStatsCursor.getColumnIndex("userDrawsID"));
            drawStats.drawIdTitles+=","+getDrawsStatsCursor.getString(getDrawsStatsCursor.getColumnIndex("userDrawIDTitle"));
        }
        // Only the user-specific strings begin with a stray comma, since drawIds and drawIdTitles
        // already start with the newest draw; that comma is swapped for a newline for display.
        if (drawStats.userDrawIds.length()>0) {
            drawStats.userDrawIds="\n"+drawStats.userDrawIds.substring(1);
            drawStats.userDrawIdTitles="\n"+drawStats.userDrawIdTitles.substring(1);
            drawStats.userDrawDates="\n"+drawStats.userDrawDates.substring(1);
        }

        // A row is reported when draw_id+1 is absent, leaving out the newest draw, whose successor
        // is always absent. Ids 10, 11, 13 and 14 report 12; ids 10 and 14 report only 11, the
        // first id of the gap. The date returned belongs to the existing draw just before the gap.
        String missingDraws="select distinct (a.draw_id+1) missing_ID, draw_date from drawsnumbers a " +
                "where a.draw_id+1 not in (select b.draw_id from drawsnumbers b where " +
                "b.draw_id=a.draw_id+1) and a.draw_id!=(select c.draw_id from drawsnumbers c order by draw_id desc limit 1)";
        // The optional settings limit gap detection to draws at or after the configured first id,
        // compared as a number, and the configured first date, compared as a quoted string.
        if (gameConfig.drawSettings.firstDrawId!=null && gameConfig.drawSettings.firstDrawId.length()>0)
            missingDraws+=" and a.draw_id >= "+ gameConfig.drawSettings.firstDrawId;
        if (gameConfig.drawSettings.firstDrawDate!=null && gameConfig.drawSettings.firstDrawDate.length()>0)
            missingDraws+=" and a.draw_date >= '"+ gameConfig.drawSettings.firstDrawDate+"'";
        else
            missingDraws+=";";

        getDrawsStatsCursor=database.rawQuery(missingDraws, null);
        while (getDrawsStatsCursor.moveToNext()) {
            // Appends the missing id and the date of the draw before it; drawIdTitles is left
            // unchanged here.
            drawStats.drawIds += ","+ getDrawsStatsCursor.getString(getDrawsStatsCursor.getColumnIndex("missing_ID"));
            drawStats.drawDates+= ","+ getDrawsStatsCursor.getString(getDrawsStatsCursor.getColumnIndex("draw_date"));
        }
        drawStats.missingDrawsCount = getDrawsStatsCursor.getCount();
        getDrawsStatsCursor.close();

        return drawStats;
    }

    /**
     * Copies the database file from the app's data path into the backup folder under the same
     * name, in 1024-byte blocks. Errors while opening, reading or writing reach the caller as
     * IOException; errors while closing are only logged.
     */
    private static void copyDatabase(String appName, String fileName) throws IOException {

        String inFileName = "/data/data/"+appName+"/databases/" + fileName;
        File dbFile = new File(inFileName);
        // getBackupDir creates the backup folder when it is missing, so the output stream has a
        // directory to open in.
        String outFileName = getBackupDir(appName) + File.separator + fileName;
        File newDbFile = new File(outFileName);
        InputStream fis = null;
        OutputStream fos = null;
        try {
            fis = new FileInputStream(dbFile);
            fos = new FileOutputStream(newDbFile);
            int fisRead;
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream, which ends the loop through the
            // greater-than-zero test.
            while ((fisRead = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, fisRead);
            }
        } finally {
            // Each stream is closed in its own try, so a failing close on the output still lets
            // the input be closed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException exceptionOnClose) {
                    AppUtils.logError("Data info", exceptionOnClose.toString());
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException exceptionOnClose) {
                    AppUtils.logError("Data info", exceptionOnClose.toString());
                }
            }
        }
    }

    /**
     * Uses the same block copy as copyDatabase, but any IOException, including one from opening
     * either file, is logged and the method returns normally. The nested finally blocks close the
     * output before the input, and they still close the input when opening the output fails.
     */
    static void copyFile(File src, File dst) {

            try {
                InputStream in = new FileInputStream(src);
                try {
                    OutputStream out = new FileOutputStream(dst);
                    try {
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            } catch(IOException exception) {
                AppUtils.logError("Data info", "copyFile:" + exception.toString());
            }
    }

    /**
     * Asks for confirmation before wiping the user columns. The dialog is not cancelable, so it
     * closes only through OK, which starts DrawResetTask with the given values, or through Cancel.
     */
    public static void showResetDialog(final Context context, final DrawGame finalConfig, final String finalDbName,
                                       final View finalView, final boolean isUnlocked, final ArrayList<ResultRow> finalDrawItems, final ListView finalDrawListView) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(StringIds.resetUserDataTitle));

        builder.setMessage(context.getResources().getString(StringIds.resetUserDataMessage));

        builder.setCancelable(false)
                .setPositiveButton(context.getResources().getString(StringIds.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of
                        // queuing it behind them on the default serial executor.
                        new DrawResetTask(context, finalConfig, finalDbName, finalView, isUnlocked, finalDrawItems, finalDrawListView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }).setNegativeButton(context.getString(StringIds.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Empties both user archive tables and reports how many columns were removed, then refreshes
     * the counters, list and buttons on the UI thread.
     */
    private static class DrawResetTask extends AsyncTask<Void, Void, DrawStats> {

        Context context;
        DrawGame config;
        String dbName;
        View view;
        ProgressDialog progressDialog;
        boolean unlocked;
        ArrayList<ResultRow> drawItems;
        ListView listView;

        DrawResetTask(Context ctx, DrawGame gameConfig, String db, View mainUIView, boolean state,
                      ArrayList<ResultRow> items, ListView lv) {
            context=ctx;
            config=gameConfig;
            dbName=db;
            view=mainUIView;
            // The ProgressDialog is created here, on the thread that builds the task, so it exists
            // before onPreExecute shows it.
            progressDialog=new ProgressDialog(context);
            unlocked=state;
            drawItems=items;
            listView=lv;
        }

        @Override
        protected DrawStats doInBackground(Void... params) {

            Cursor c;
            SQLiteDatabase database=context.openOrCreateDatabase(dbName, config.drawSettings.databaseMode, null);
            // The count taken before deleting depends on useHistory. Without it, every row of
            // userarchivejokers counts; with it, each distinct pair of draw and column in
            // userarchivenumbers counts once.
            if (!config.drawSettings.useHistory)
                c = database.rawQuery("select count(*) usercolumnscount from userarchivejokers;", null);
            else
                c = database.rawQuery("select count(*) usercolumnscount from (select count(*) from userarchivenumbers group by user_draw_id, user_draw_column);", null);

            int userColumnsCount=0;
            // count(*) always returns one row, so the value comes from the query and is 0 on empty
            // tables.
            if (c.moveToNext())
                userColumnsCount=c.getInt(c.getColumnIndex("usercolumnscount"));

            c.close();
            // Both deletes run without a transaction and without conditions, removing every user
            // column of every draw.
            database.execSQL("DELETE from userarchivejokers;");
            database.execSQL("DELETE from userarchivenumbers;");
            // Stats are read after the deletes, so userColumnsCount is already 0, while
            // processedCount keeps the count taken before them for the toast.
            DrawStats drawStats= queryDrawStats(database, config);
            drawStats.processedCount=userColumnsCount;
            database.close();
            return drawStats;
        }

        @Override
        protected void onPostExecute(DrawStats drawStats) {

            super.onPostExecute(drawStats);
            // The counter is set to a fixed 0 rather than read from drawStats, which also holds 0
            // after the deletes.
            TextView textView=(TextView)view.findViewById(ViewIds.userColumnsCountText);
            textView.setText(Html.fromHtml(" <big><font color=blue>0</font></big>"));
            // The removed count is passed as a string, so MessageFormat inserts it without digit
            // grouping.
            Toast.makeText(context, MessageFormat.format(context.getString(StringIds.resetUserDataDone), String.valueOf(drawStats.processedCount)), Toast.LENGTH_LONG).show();
            // Refreshes the per-row user column counts of the draw list now that the user tables
            // are empty.
            CriteriaJsonExporter.refreshUserColumnCounts(context, config, dbName, drawItems, listView, "","");
            setButtonsState(context, drawStats, (Button)view.findViewById(ViewIds.importUserDataButton),
                    (Button)view.findViewById(ViewIds.deleteUserDataButton), (Button)view.findViewById(ViewIds.exportUserDataButton), unlocked);
            // onPreExecute disabled interaction; it is restored here before the dialog is
            // dismissed.
            ViewUtils.setInteractionEnabled(context, true);
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground and blocks other input until
            // onPostExecute restores it.
            ViewUtils.setInteractionEnabled(context, false);
            progressDialog.setTitle(context.getString(StringIds.resetUserDataTitle));
            progressDialog.setMessage(context.getString(StringIds.pleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Reads the undated backup file line by line inside one transaction and stores its columns
     * with user_input 3. Each line holds a draw id, a column id and then values, where a value
     * containing "*" is a joker. params[0] picks the mode: 0 replaces columns that already exist;
     * any other value stores a clashing line under the next free column of that draw.
     */
    static class DrawImportTask extends AsyncTask<Integer, Integer, DrawStats> {

        Context context;
        DrawGame config;
        String dbName;
        View view;
        ProgressDialog progressDialog;
        boolean unlocked;
        ArrayList<ResultRow> drawItems;
        ListView listView;

        DrawImportTask(Context ctx, DrawGame gameConfig, String db, View mainUIView, boolean state,
                ArrayList<ResultRow> items, ListView lv) {
            context=ctx;
            config=gameConfig;
            dbName=db;
            view=mainUIView;
            progressDialog=new ProgressDialog(context);
            unlocked=state;
            drawItems=items;
            listView=lv;
        }

        @Override
        protected DrawStats doInBackground(Integer... params) {

            File backup=null;
            BufferedReader br=null;
            FileInputStream is = null;
            int importedLines = 0;
            int importSkippedLines = 0;
            String line;
            String today;
            Cursor c = null;
            // The database is opened before the try so the finally block and the stats query after
            // it can always use it.
            SQLiteDatabase database=context.openOrCreateDatabase(dbName, config.drawSettings.databaseMode, null);
            String[] drawInfo;

            try {
                // When the file is missing, the FileInputStream constructor throws before any
                // transaction starts, so the catch logs it and both counters stay 0.
                backup = getBackupFile(context.getPackageName(), false, null);
                if (backup != null) {
                    is = new FileInputStream(backup);
                    br = new BufferedReader(new InputStreamReader(is));

                    // Today's date as yyyy-MM-dd goes into user_date for every inserted row;
                    // Locale.US keeps the digits ASCII.
                    today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                    int row = params[0];
                    if (row == 0) {
                        database.beginTransaction();
                        while ((line = br.readLine()) != null) {
                            // Each line needs at least two fields. An empty or one-field line
                            // throws on drawInfo[1], and the catch below then rolls back the whole
                            // import. The line "120,2,5,17,*4" gives numbers 5 and 17 and joker 4
                            // for draw 120, column 2.
                            drawInfo = line.split(",");

                            // Only userarchivenumbers is consulted to decide whether the column
                            // already exists.
                            c = database.rawQuery("select * from userarchivenumbers" +
                                    " where user_draw_id=? and user_draw_column=?;", new String[]{drawInfo[0], drawInfo[1]});
                            // For an existing column, both tables are cleared for that draw and
                            // column and the line's values are inserted again, so the file's
                            // values replace the stored ones.
                            if (c.getCount() > 0) {
                                // toSqlNumber turns the ids and values into Long or Double so they
                                // are bound as numbers; a value that is neither throws and rolls
                                // back the import.
                                database.execSQL("delete from userarchivejokers where user_draw_id=? and user_draw_column=?;",
                                        new Object[]{toSqlNumber(drawInfo[0]), toSqlNumber(drawInfo[1])});
                                database.execSQL("delete from userarchivenumbers where user_draw_id=? and user_draw_column=?;",
                                        new Object[]{toSqlNumber(drawInfo[0]), toSqlNumber(drawInfo[1])});
                                for (int col = 2; col < drawInfo.length; col++) {
                                    // Values without "*" go to the numbers table. A joker loses
                                    // its "*" and goes to the jokers table. Both get user_input 3.
                                    if (!drawInfo[col].contains("*"))
                                        database.execSQL("insert into userarchivenumbers (user_draw_id, user_draw_column, user_draw_number, user_date, user_input) values (?, ?, ?, ?, 3);",
                                                new Object[]{toSqlNumber(drawInfo[0]), toSqlNumber(drawInfo[1]), toSqlNumber(drawInfo[col]), today});
                                    else
                                        database.execSQL("insert into userarchivejokers (user_draw_id, user_draw_column, user_draw_number_joker, user_date, user_input) values (?, ?, ?, ?, 3);",
                                                new Object[]{toSqlNumber(drawInfo[0]), toSqlNumber(drawInfo[1]), toSqlNumber(drawInfo[col].replace("*", "")), today});
                                }
                                // Counts the replaced lines, which the toast reports next to the
                                // imported count.
                                importSkippedLines++;
                            } else {
                                for (int col = 2; col < drawInfo.length; col++) {
                                    if (!drawInfo[col].contains("*"))
                                        database.execSQL("insert into userarchivenumbers (user_draw_id, user_draw_column, user_draw_number, user_date, user_input) values (?, ?, ?, ?, 3);",
                                                new Object[]{toSqlNumber(drawInfo[0]), toSqlNumber(drawInfo[1]), toSqlNumber(drawInfo[col]), today});
                                    else
                                        database.execSQL("insert into userarchivejokers (user_draw_id, user_draw_column, user_draw_number_joker, user_date, user_input) values (?, ?, ?, ?, 3);",
                                                new Object[]{toSqlNumber(drawInfo[0]), toSqlNumber(drawInfo[1]), toSqlNumber(drawInfo[col].replace("*", "")), today});
                                }
                            }
                            // The value is published before importedLines grows; for three lines
                            // where only the first is replaced, the published values are 1, 2 and
                            // 3.
                            publishProgress(importedLines + importSkippedLines);
                            // in this mode every line counts as imported, replaced ones are counted separately as well
                            importedLines++;
                        }
                        // The commit is reached only when every line was read and stored without
                        // an exception.
                        database.setTransactionSuccessful();
                        database.endTransaction();
                    }
                    else {
                        // Any mode other than 0 appends clashing lines instead of replacing.
                        database.beginTransaction();
                        while ((line = br.readLine()) != null) {
                            drawInfo = line.split(",");
                            c = database.rawQuery("select * from userarchivenumbers where user_draw_id=? and user_draw_column=?;", new String[]{drawInfo[0], drawInfo[1]});
                            if (c.getCount() > 0) {
                                // the column already exists, so the line is stored under the next free column id
                                c = database.rawQuery("select max(user_draw_column)+1 newColId from userarchivenumbers where user_draw_id=?;", new String[]{drawInfo[0]});
                                // newColId is one past the highest column of the draw. With
                                // columns 1 to 3 stored the line goes into column 4.
                                c.moveToFirst();
                                // The new column id is read as text and converted by toSqlNumber
                                // for each insert; the line's own column id is not used in this
                                // case.
                                String columnId = c.getString(c.getColumnIndex("newColId"));
                                for (int col = 2; col < drawInfo.length; col++) {
                                    if (drawInfo[col].contains("*")) {
                                        database.execSQL("insert into userarchivejokers (user_draw_id, user_draw_column, user_draw_number_joker, user_date, user_input) values (?, ?, ?, ?, 3);",
                                                new Object[]{toSqlNumber(drawInfo[0]), toSqlNumber(columnId), toSqlNumber(drawInfo[col].replace("*", "")), today});
                                    }
                                    else {
                                        database.execSQL("insert into userarchivenumbers (user_draw_id, user_draw_column, user_draw_number, user_date, user_input) values (?, ?, ?, ?, 3);",
                                                new Object[]{toSqlNumber(drawInfo[0]), toSqlNumber(columnId), toSqlNumber(drawInfo[col]), today});
                                    }
                                }
                                // Lines stored under a new column are counted here and not in
                                // importedLines.
                                importSkippedLines++;
                            }
                            else {
                                for (int col = 2; col < drawInfo.length; col++) {
                                    if (!drawInfo[col].contains("*"))
                                        database.execSQL("insert into userarchivenumbers (user_draw_id, user_draw_column, user_draw_number, user_date, user_input) values (?, ?, ?, ?, 3);",
                                                new Object[]{toSqlNumber(drawInfo[0]), toSqlNumber(drawInfo[1]), toSqlNumber(drawInfo[col]), today});
                                    else
                                        database.execSQL("insert into userarchivejokers (user_draw_id, user_draw_column, user_draw_number_joker, user_date, user_input) values (?, ?, ?, ?, 3);",
                                                new Object[]{toSqlNumber(drawInfo[0]), toSqlNumber(drawInfo[1]), toSqlNumber(drawInfo[col].replace("*", "")), today});
                                }
                                // In this mode each line raises exactly one of the two counters,
                                // so their sum is the number of lines read.
                                importedLines++;
                            }
                            // Published after counting, so three lines give 1, 2 and 3.
                            publishProgress(new Integer[]{importedLines+importSkippedLines});
                        }
                        database.setTransactionSuccessful();
                        database.endTransaction();
                    }
                    if (c != null)
                        c.close();
                }
            } catch (Exception exception) {
                // Any failure, including a bad number or a short line, is only logged here; the
                // finally block decides whether the work is kept.
                AppUtils.logError("Data info", exception.toString());
            }
            finally {
                // A transaction that is still open here means setTransactionSuccessful was never
                // called. endTransaction therefore rolls back every delete and insert of this run,
                // and both counters are reset to 0.
                if (database.inTransaction()) {
                    database.endTransaction();
                    importedLines = 0;
                    importSkippedLines = 0;
                }
                // The reader is closed first, then the file stream it wraps, each with its own
                // logged failure.
                if (br != null)
                    try { br.close(); } catch (IOException exception) { AppUtils.logError("Data info", exception.toString()); }
                if (is != null)
                    try { is.close(); } catch (IOException exception) { AppUtils.logError("Data info", exception.toString()); }
            }
            // Stats are queried whether the import committed or rolled back, so the counters on
            // screen match the stored data.
            DrawStats drawStats= queryDrawStats(database, config);
            drawStats.processedCount = importedLines;
            drawStats.replacedCount = importSkippedLines;
            drawStats.importMode = params[0];
            database.close();
            return drawStats;
        }

        @Override
        protected void onPostExecute(DrawStats drawStats) {

            super.onPostExecute(drawStats);
            // The dialog is dismissed first so the toast appears without it.
            progressDialog.dismiss();
            setButtonsState(context, drawStats, (Button)view.findViewById(ViewIds.importUserDataButton),
                    (Button)view.findViewById(ViewIds.deleteUserDataButton), (Button)view.findViewById(ViewIds.exportUserDataButton), unlocked);
            // Mode 1 shows the sum of both counters as imported, because every appended line
            // became a new column. Other modes show processedCount, followed by the replaced count
            // when it is above zero, or show the nothing-imported text when processedCount is 0.
            if (drawStats.importMode == 1)
                Toast.makeText(context, context.getString(StringIds.importDone)+"\n"+
                        MessageFormat.format(context.getString(StringIds.importedCount), drawStats.processedCount+drawStats.replacedCount)+ " !",Toast.LENGTH_LONG).show();
            else {
                String replaceCount="" ;
                if (drawStats.replacedCount>0)
                    replaceCount=", "+MessageFormat.format(context.getString(StringIds.replacedCount), drawStats.replacedCount) ;
                if (drawStats.processedCount>0)
                    Toast.makeText(context, context.getString(StringIds.importDone)+"\n"+
                            MessageFormat.format(context.getString(StringIds.importedCount), drawStats.processedCount)+replaceCount + " !",Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context, context.getString(StringIds.nothingImported),Toast.LENGTH_LONG).show();
            }
            TextView textView=(TextView)view.findViewById(ViewIds.userColumnsCountText);
            // Shows the userColumnsCount just queried, so it reflects both added and replaced
            // columns.
            textView.setText(Html.fromHtml(" <big><font color=blue>" + drawStats.userColumnsCount + "</font></big>"));
            CriteriaJsonExporter.refreshUserColumnCounts(context, config, dbName, drawItems, listView, "","");
            ViewUtils.setInteractionEnabled(context, true);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // The maximum of the bar was set in onPreExecute from the line count of the same file.
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.setInteractionEnabled(context, false);
            progressDialog.setTitle(context.getString(StringIds.chooseOptionTitle));
            progressDialog.setMessage(context.getString(StringIds.pleaseWait));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // countBackupLines reads the whole backup file here, on the UI thread, before
            // doInBackground starts, and counts only non-empty lines.
            progressDialog.setMax(countBackupLines(context));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Without includeDate the name is always userarchive.bak and prefix is ignored. With it, the
     * name is prefix, then the value of DateFormatter.currentDateString, then ".csv", so prefix
     * "userdata_" gives "userdata_" followed by that value. shareExportedFile rebuilds the name
     * through the same call to find the file DrawExportTask wrote.
     */
    public static File getBackupFile(String app, boolean includeDate, String prefix) {
        return new File(getBackupDir(app) + File.separator + (includeDate?prefix + DateFormatter.currentDateString(false, true) + ".csv": "userarchive.bak"));
    }

    /**
     * The folder is the external storage root plus the third dot-separated part of the package
     * name followed by "Backup", so the package name must have at least three parts. mkdir creates
     * only this last folder level.
     */
    private static File getBackupDir(String app) {

        File folder = new File(Environment.getExternalStorageDirectory() +
                File.separator + app.split("\\.")[2] + "Backup");
        if (!folder.exists())
            folder.mkdir();
        return folder;
    }

    /**
     * Counts fields as commas plus one and returns the larger of that and the running maximum:
     * "5,17,23" gives 3, so a maximum of 2 becomes 3. An empty string gives 1.
     */
    private static int maxColumns(int maxColumns, String sLine) {
        int rowColumns;
        rowColumns=sLine.replaceAll("[^,]", "").length()+1;
        if (rowColumns>maxColumns)
            maxColumns=rowColumns;
        return maxColumns;
    }

    /**
     * Trims the text and tries Long first, then Double, so "7" becomes Long 7 and " 2.5" becomes
     * Double 2.5. Text that is neither, such as "x", makes Double.valueOf throw
     * NumberFormatException to the caller.
     */
    private static Object toSqlNumber(String value) {
        String trimmed = value.trim();
        try {
            return Long.valueOf(trimmed);
        } catch (NumberFormatException exception) {
            return Double.valueOf(trimmed);
        }
    }

    /**
     * Writes the user columns in one of two formats: the undated backup that DrawImportTask reads,
     * or a dated CSV with a header and draw dates that is then shared. Progress travels as an
     * Integer array holding total rows and rows written.
     */
    private static class DrawExportTask extends AsyncTask<Void, Integer[], DrawStats> {

        boolean userData;
        Context context;
        DrawGame config;
        String dbName;
        /**
         * b1, b2 and b3 are handed to setButtonsState in its import, delete and export positions.
         */
        Button b1;
        Button b2;
        Button b3;
        boolean unlocked;
        ProgressDialog progressDialog;

        DrawExportTask(Context ctx, boolean exportUserData, DrawGame gameConfig, String db, boolean state,
                       Button button1, Button button2, Button button3) {

            context = ctx;
            config = gameConfig;
            dbName = db;
            unlocked = state;
            userData=exportUserData;
            progressDialog=new ProgressDialog(context);
            b1 = button1;
            b2 = button2;
            b3 = button3;
        }

        @Override
        protected DrawStats doInBackground(Void... params) {

            FileOutputStream fos = null;
            OutputStreamWriter osw = null;
            String[] exportData;
            Cursor c = null;
            String sLine;
            Cursor c1 = null;
            String drawID;
            String jokers;
            String drawDate;
            String columnId;
            int z;
            // total rows and rows written so far
            Integer[] exportProgress = {0, 0};

            SQLiteDatabase database = context.openOrCreateDatabase(dbName, config.drawSettings.databaseMode, null);
            // For the backup, the prefix is null and unused; for user data, the file is the dated
            // "userdata_" CSV.
            File dstFile = getBackupFile(context.getPackageName(), userData, userData ? "userdata_" : null);
            try {
                if (!userData) {
                    // Backup rows have the import format "drawId,column,numbers", followed with
                    // jokers by one field per joker, each prefixed with "*". The rows are
                    // ordered newest draw first, columns ascending.
                    c = database.rawQuery("select a.user_draw_id drawid,a.user_draw_column drawColumn, " +
                            "(select GROUP_CONCAT(b.user_draw_number) from userarchivenumbers b where b.user_draw_id=a.user_draw_id and b.user_draw_column=a.user_draw_column " +
                            "group by b.user_draw_id,b.user_draw_column) " +
                            (config.drawSettings.useHistory ? "||ifnull(','||(select '*'||GROUP_CONCAT(c.user_draw_number_joker,',*')  from userarchivejokers c where c.user_draw_id=a.user_draw_id and c.user_draw_column=a.user_draw_column " +
                                    "group by c.user_draw_id,c.user_draw_column), '') " : "") + "numbers" +
                            " from userarchivenumbers a " +
                            "group by a.user_draw_id,a.user_draw_column " +
                            " order by a.user_draw_id desc,a.user_draw_column asc;", null);

                    // The array holds one string per row, and every row except the last, found
                    // with isLast, ends with CRLF. Draw 120, column 1 with numbers 5,17,23 and
                    // joker 4 becomes "120,1,5,17,23,*4". Without useHistory, jokers are left out.
                    exportProgress[0] = c.getCount();
                    exportData = new String[exportProgress[0]];
                    z=0;
                    while (c.moveToNext()) {
                        drawID = c.getString(c.getColumnIndex("drawid"));
                        columnId = c.getString(c.getColumnIndex("drawColumn"));
                        sLine = c.getString(c.getColumnIndex("numbers"));
                        exportData[z] = drawID + "," + columnId + "," + sLine + (c.isLast() ? "" : "\r\n");
                        z++;
                    }
                    c.close();
                }
                else {
                        // The widest number list and the widest joker list over all rows, used to
                        // size the header.
                        int maxLineLength=0;
                        int maxLineLengthJokers=0;
                        // The left join keeps columns whose draw is not in drawsnumbers, giving
                        // them an empty date. Grouping by draw and column folds the joined rows
                        // back to one row per user column. Without useHistory, the joker column is
                        // an empty literal.
                        c1 = database.rawQuery("select a.user_draw_id drawid, ifnull(d.draw_date, '') drawDate, a.user_draw_column drawColumn, " +
                            "(select GROUP_CONCAT(b.user_draw_number) from userarchivenumbers b where " +
                                "b.user_draw_id=a.user_draw_id and b.user_draw_column=a.user_draw_column group by b.user_draw_id,b.user_draw_column) numbers " +
                            (config.drawSettings.useHistory ? ", (select GROUP_CONCAT(c.user_draw_number_joker)  from userarchivejokers c " +
                                "where c.user_draw_id=a.user_draw_id and c.user_draw_column=a.user_draw_column group by c.user_draw_id,c.user_draw_column) bonusBallNumbers" : ", '' bonusBallNumbers") +
                            " from userarchivenumbers a left join drawsnumbers d on a.user_draw_id = d.draw_id "+
                            "group by a.user_draw_id,a.user_draw_column " +
                            "order by a.user_draw_id desc,a.user_draw_column asc;", null);

                    exportProgress[0] = c1.getCount();
                    // One slot more than the rows, since row 0 is filled with the header after the
                    // loop.
                    exportData = new String[exportProgress[0]+1];
                    // row 0 is the header line
                    z=1;
                    while (c1.moveToNext()) {
                        drawID = c1.getString(c1.getColumnIndex("drawid"));
                        drawDate = DateUtil.reformatDate(c1.getString(c1.getColumnIndex("drawDate")), "-");
                        columnId = c1.getString(c1.getColumnIndex("drawColumn"));
                        sLine = c1.getString(c1.getColumnIndex("numbers"));
                        jokers = c1.getString(c1.getColumnIndex("bonusBallNumbers"));
                        // A column without jokers has no joker rows, so the subquery gives NULL
                        // and the text is treated as empty.
                        if (jokers == null)
                            jokers = "";
                        // Draw 120 in column 2 with numbers 5,17,23 and joker 4 becomes "120,",
                        // then the reformatted date, then ",2,5,17,23,4". The joker part is added
                        // only with useHistory.
                        exportData[z] = drawID + "," + drawDate + "," + columnId +","+ sLine + (config.drawSettings.useHistory? "," + jokers : "") + (c1.isLast() ? "" : "\r\n");
                        z++;
                        // Both widths come from the comma count of each row, so the header gets as
                        // many titles as the widest row needs.
                        maxLineLength= maxColumns(maxLineLength, sLine);
                        maxLineLengthJokers= maxColumns(maxLineLengthJokers, jokers);
                    }
                    // Builds "title 1,title 2,..." up to maxLineLength and drops the first comma
                    // with substring(1). With no user rows, maxLineLength stays 0 and substring(1)
                    // of the empty string throws. The catch logs it, no file is written and
                    // processedCount ends at 0.
                    sLine="";
                    for (int numberPicks=0;numberPicks<maxLineLength;numberPicks++)
                        sLine+=","+context.getResources().getString(StringIds.numberColumnHeader)+" "+(numberPicks+1);
                    sLine=sLine.substring(1);
                    // The joker titles keep their leading comma because they follow the number
                    // titles in the header.
                    jokers="";
                    for (int jokerPicks=0;jokerPicks<maxLineLengthJokers;jokerPicks++)
                        jokers+=","+context.getResources().getString(StringIds.bonusBallColumnHeader)+" "+(jokerPicks+1);
                    // The header lists draw id, draw date and user column, then the number titles
                    // and, with useHistory, the joker titles, ending with CRLF.
                    exportData[0] =
                        context.getResources().getString(StringIds.drawIdColumnHeader)+","+
                        context.getResources().getString(StringIds.drawDateColumnHeader)+","+
                        context.getResources().getString(StringIds.userColumnHeader)+","+
                        sLine+(!config.drawSettings.useHistory ? "" : jokers)+"\r\n";
                    c1.close();
                }
                // The first publish sets the bar maximum to the row count before anything is
                // written.
                publishProgress(exportProgress);
                // FileOutputStream writes from the start of the file, so an earlier file of the
                // same name is overwritten.
                dstFile.createNewFile();
                fos = new FileOutputStream(dstFile);
                // The writer uses the platform default charset.
                osw = new OutputStreamWriter(fos);
                // Each array entry is appended and counted, so for the CSV processedCount includes
                // the header: five user columns give 6.
                for (z = 0; z < exportData.length; z++) {
                    osw.append(exportData[z]);
                    exportProgress[1]++;
                    publishProgress(exportProgress);
                }
                // The database file is copied after the rows are written; a failure there is
                // caught below and leaves the written count unchanged.
                if (unlocked)
                    copyDatabase(context.getPackageName(), dbName);
            } catch (FileNotFoundException exception) {
                AppUtils.logError("Data info", exception.toString());
            }  catch (Exception exception) {
                AppUtils.logError("Data info", exception.toString());
            }
            finally {
                // Closing the writer flushes its buffered text into the stream before the stream
                // itself is closed.
                if (osw != null)
                    try {
                        osw.close();
                    } catch (IOException exception) {
                        AppUtils.logError("Data info", exception.toString());
                    }
                if (fos != null)
                    try {
                        fos.close();
                    } catch (IOException exception) {
                        AppUtils.logError("Data info", exception.toString());
                    }
            }
            // Stats are read after the export whatever happened, and processedCount receives the
            // number of array entries written.
            DrawStats drawStats= queryDrawStats(database, config);
            drawStats.processedCount=exportProgress[1];
            database.close();
            return drawStats;
        }

        @Override
        protected void onPostExecute(DrawStats drawStats) {
            super.onPostExecute(drawStats);
            progressDialog.dismiss();
            setButtonsState(context, drawStats, b1, b2, b3,
                    unlocked);
            // Zero written rows gives the nothing-exported toast; otherwise the CSV is shared and
            // the backup reports its count.
            if (drawStats.processedCount==0)
                Toast.makeText(context, context.getString(StringIds.nothingExported), Toast.LENGTH_LONG).show();
            else if (userData) {
                // shareExportedFile rebuilds the dated "userdata_" name to find the file just
                // written.
                shareExportedFile(context, context.getResources().getString(StringIds.userDataCsvSubject), "userdata_");
            }
            else
                Toast.makeText(context, context.getString(StringIds.exportDone)+"\n"+
                        MessageFormat.format(context.getString(StringIds.exportedCount), drawStats.processedCount), Toast.LENGTH_LONG).show();
            ViewUtils.setInteractionEnabled(context, true);
        }

        @Override
        protected void onProgressUpdate(Integer[]... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the array given to publishProgress: index 0 holds the total and index
            // 1 the rows written.
            progressDialog.setMax(progress[0][0]);
            progressDialog.setProgress(progress[0][1]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable; its maximum is set by the first publish in
            // doInBackground.
            progressDialog.setTitle(context.getString(StringIds.exportUserDataProgressTitle));
            progressDialog.setMessage(context.getString(StringIds.pleaseWait));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Wires four buttons: show the paired devices, invite by email, pair by email, and choose
     * among the paired devices. The invite and pair buttons share the email dialog with
     * forInvitations true and false. The two device buttons share DeviceStatusTask with forDelete
     * false and true.
     */
    public static void bindActionButtons(final Context context, View view, final String serverUrl, final String devID) {
        ((Button)view.findViewById(ViewIds.showPairedDevicesButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeviceStatusTask(context, serverUrl, devID, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        ((Button)view.findViewById(ViewIds.inviteUserButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showEmailInputDialog(context, serverUrl, devID, true);
            }
        });
        ((Button)view.findViewById(ViewIds.pairDeviceButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmailInputDialog(context, serverUrl, devID, false);
            }
        });
        ((Button)view.findViewById(ViewIds.choosePairedDeviceButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DeviceStatusTask(context, serverUrl, devID, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * Asks the server for the devices paired with devID and for the pending pair requests. With
     * forDelete false the result is shown as an HTML message; with true the devices are offered as
     * a pick list.
     */
    private static class DeviceStatusTask extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progressDialog;
        private final String baseUrl;
        private final String devID;
        private final Context context;
        private final boolean forDelete;

        DeviceStatusTask(Context ctx, String url, String deviceID, boolean b) {
            context=ctx;
            progressDialog=new ProgressDialog(context);
            baseUrl=url;
            devID=deviceID;
            forDelete=b;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            // The request asks for device status and paired device status for the registration id
            // in devID; onPostExecute treats a null result as no reply.
            return ServerUtils.fetchJson(context, baseUrl + "/sync_col.php", "queryDeviceStatus=1&queryPairedDeviceStatus=1&regID=" + devID);
        }

        @Override
        protected void onPostExecute(JSONObject jsonData) {

            super.onPostExecute(jsonData);
            progressDialog.dismiss();
            // A null reply only dismisses the dialog and restores interaction, showing nothing.
            if (jsonData!=null) {
                try {
                    // Each devicesList entry needs deviceModel and deviceEmail; a missing key
                    // throws JSONException, which is logged below, and no dialog appears. The map
                    // is keyed by model, so a second device of the same model replaces the first
                    // entry.
                    JSONArray devicesArray = jsonData.getJSONArray("devicesList");
                    Map<String, String> devicesMap = new HashMap<>();
                    String[] devices = new String[devicesArray.length()];
                    String sDevices="";
                    for (int deviceNr=0;deviceNr<devicesArray.length();deviceNr++) {
                        devicesMap.put(devicesArray.getJSONObject(deviceNr).get("deviceModel").toString(), devicesArray.getJSONObject(deviceNr).get("deviceEmail").toString());
                        devices[deviceNr]=devicesArray.getJSONObject(deviceNr).get("deviceModel").toString()+", "+devicesArray.getJSONObject(deviceNr).get("deviceEmail").toString();
                        // Entries are joined with <br>: two devices give "model1, mail1<br>model2,
                        // mail2".
                        sDevices+=( (sDevices.length() > 0) ? "<br>" : "") + devices[deviceNr];
                    }
                    // The bold heading is added only when at least one device was listed.
                    if (sDevices.length()>0)
                        sDevices =
                            "<big><b>"
                            +context.getResources().getString(StringIds.pairedDevicesHeader).replaceAll("\\n"," ")
                            +"</b></big><br>"
                            + sDevices;
                    JSONArray jsonPairList = jsonData.getJSONArray("pendingPairList");
                    List<String> pendingPairList = new ArrayList<>();
                    // When requests are pending, their heading is placed in front of everything,
                    // and each pending entry is appended after the device block on its own line.
                    if (jsonPairList.length()>0)
                        sDevices = "<big><b>"+context.getResources().getString(StringIds.inviteEmailInfo).replaceAll("\\n"," ")+"</b></big>" + sDevices;
                    for (int pairNr=0;pairNr<jsonPairList.length();pairNr++) {
                        pendingPairList.add(jsonPairList.get(pairNr).toString());
                        sDevices += "<br>" + jsonPairList.get(pairNr).toString();
                    }
                    // An empty text falls back to the no-paired-devices message.
                    if (!forDelete)
                        ViewUtils.showMessageDialog(context, context.getString(StringIds.syncTitle), sDevices.length()>0 ? sDevices : (context.getString(StringIds.noPairedDevices)), DrawableIds.messageIcon, context.getResources().getString(StringIds.ok));
                    else {
                        // Selecting an entry dismisses the list and shows the chosen "model,
                        // email" text in a second dialog through selectedDeviceMessage. An empty
                        // device list shows a toast instead.
                        if (devicesArray.length()>0) {
                            final Context finalContext = context;
                            final String[] finalDevices = devices;
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(context.getString(StringIds.chooseOptionTitle));
                            builder.setItems(finalDevices, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    AlertDialog.Builder builder = new AlertDialog.Builder(finalContext);
                                    builder.setTitle(context.getResources().getString(StringIds.syncTitle));
                                    builder.setMessage(MessageFormat.format(context.getResources()
                                            .getString(StringIds.selectedDeviceMessage), finalDevices[which]));
                                    builder.setPositiveButton(context.getResources().getText(StringIds.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    })
                                            .setNegativeButton(context.getResources().getText(StringIds.cancel), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });

                                    android.app.AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            });
                            builder.setNegativeButton(context.getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            android.app.AlertDialog alert = builder.create();
                            alert.show();
                        }
                        else
                            Toast.makeText(context, context.getString(StringIds.noPairedDevices), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Logged at debug level only; interaction is still restored below.
                    AppUtils.logDebug("Sync user values", e.toString());
                }
            }
            // Runs on every path, including a null reply.
            ViewUtils.setInteractionEnabled(context, true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.setInteractionEnabled(context, false);
            progressDialog.setTitle(context.getString(StringIds.syncTitle));
            progressDialog.setMessage(context.getString(StringIds.queryingDevices));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Builds the email dialog. forInvitations picks the label and info texts and which request
     * InviteEmailTask sends. OK hides the keyboard, closes the dialog and starts the task with the
     * entered text.
     */
    private static void showEmailInputDialog(final Context context, final String serverUrl, final String devID, final boolean forInvitations) {

        LayoutInflater userActionInflater = LayoutInflater.from(context);
        View userActionView = userActionInflater.inflate(LayoutRes.emailInputDialog, null);

        android.app.AlertDialog.Builder emailBuilder = new android.app.AlertDialog.Builder(context);

        emailBuilder.setView(userActionView);

        TextView currentValue =(TextView)userActionView.findViewById(ViewIds.emailDialogLabel);
        currentValue.setText(context.getResources().getString(forInvitations ? StringIds.inviteEmailLabel : StringIds.pairEmailLabel));
        TextView currentInfo =(TextView)userActionView.findViewById(ViewIds.emailDialogInfo);
        currentInfo.setText(context.getResources().getString(forInvitations ? StringIds.inviteEmailInfo : StringIds.pairEmailInfo).replaceAll("\\n", " "));
        final EditText emailInput = (EditText)userActionView.findViewById(ViewIds.emailInput);

        emailBuilder.setTitle(context.getResources().getText(StringIds.syncTitle))
                 .setNegativeButton(context.getResources().getText(StringIds.cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        ViewUtils.hideKeyboard(context, emailInput);
                        dialog.dismiss();
                    }
                })

                 .setPositiveButton(context.getResources().getText(StringIds.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        ViewUtils.hideKeyboard(context, emailInput);
                        dialog.dismiss();
                        new InviteEmailTask(context, serverUrl, devID, emailInput.getText().toString(), forInvitations).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
        });


        // The dialog is created before the watcher so the watcher can reach its OK button.
        final android.app.AlertDialog dialog = emailBuilder.create();

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // All three callbacks apply the same check; afterTextChanged runs last, so the
                // final state matches the edited text.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches());
            }
        });

        dialog.show();
        ViewUtils.showKeyboard(context, emailInput);
        // getButton returns the button only after show, so the initial state is set here: with an
        // empty field, OK starts disabled.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches());
    }

    /**
     * Sends one invite or pair request for an email address. createNew selects the parameter name,
     * invitedUserEmail or inviteeUserEmail, and Uri.encode escapes the address, turning "@" into
     * "%40".
     */
    private static class InviteEmailTask extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progressDialog;
        private final String baseUrl;
        private final String devID;
        private final String email;
        private final boolean createNew;
        private final Context context;

        InviteEmailTask(Context ctx, String url, String deviceID, String emailAddress, boolean b) {
            context=ctx;
            progressDialog=new ProgressDialog(context);
            baseUrl=url;
            devID=deviceID;
            email=emailAddress;
            createNew=b;
        }

        @Override
        protected JSONObject doInBackground(Void... v) {

            return ServerUtils.fetchJson(context, baseUrl + "/sync_col.php", (createNew?"invitedUserEmail":"inviteeUserEmail") + "="+ Uri.encode(email) +
                    "&" + "regID" + "=" + devID);
        }

        @Override
        protected void onPostExecute(JSONObject jsonRoot) {

            super.onPostExecute(jsonRoot);

            // The reply's flag, invitedUserEmailStored or devicePairAccepted, picks the accepted
            // or rejected text, and a missing flag counts as false. A null reply shows syncFailed.
            if (jsonRoot != null) {
                if (createNew)
                    Messages.showMessage(context, context.getResources().getString(jsonRoot.optBoolean("invitedUserEmailStored", false) ? StringIds.inviteStored : StringIds.inviteNotStored));
                else
                    Messages.showMessage(context, context.getResources().getString(jsonRoot.optBoolean("devicePairAccepted", false) ? StringIds.pairAccepted : StringIds.pairNotAccepted));

            } else {

                Messages.showMessage(context,context.getResources().getString(StringIds.syncFailed));
            }

            // The progress dialog is dismissed after the message is shown, then interaction is
            // restored.
            progressDialog.dismiss();
            ViewUtils.setInteractionEnabled(context, true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.setInteractionEnabled(context, false);
            progressDialog.setTitle(context.getString(StringIds.syncTitle));
            progressDialog.setMessage(context.getString(StringIds.sendingRequest));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Counts the non-empty lines of the undated backup file for the import progress bar, and gives
     * 0 when the file is missing. The three lines "a", "" and "b" give 2, while DrawImportTask
     * reads all three.
     */
    private static int countBackupLines(Context context) {

        File backup = null;
        FileInputStream is = null;
        BufferedReader br = null;
        String line;
        int numberOfLines=0;

        backup = DataInfoHelper.getBackupFile(context.getPackageName(), false, null);
        try {
            // getBackupFile returns a new File object, so exists decides whether anything is read.
            if (backup.exists()) {
                is = new FileInputStream(backup);
                br = new BufferedReader(new InputStreamReader(is));

                // Reads until readLine returns null, counting only lines that have text.
                do {
                    line = br.readLine();
                    if (line != null && line.length()>0)
                        numberOfLines++;
                } while (line != null);
            }
        }
        catch (Exception exception) {
            AppUtils.logError("Data info", exception.toString());
        }
        finally {
            if (br != null)
                try { br.close(); } catch (IOException exception) { AppUtils.logError("Data info", exception.toString()); }
            if (is != null)
                try { is.close(); } catch (IOException exception) { AppUtils.logError("Data info", exception.toString()); }
        }
        return numberOfLines;
    }

    /**
     * Only names a file inside the app cache folder; nothing is created.
     */
    static File getCacheFile(Context context, String fileName) {
        return new File(context.getCacheDir(), fileName);
    }

    /**
     * When the usrChooseStats preference is false, the given button is disabled and dimmed; a
     * missing preference counts as true and leaves the button as it was. Each call also raises the
     * countDataInfo counter and fills the two hint texts from HTML strings.
     */
    public static void showDataInfoHints(Context context, Button button, View view) {

        SharedPreferences authPreferences = AppUtils.getAuthPreferences(context);
        if (!authPreferences.getBoolean("usrChooseStats", true)) {
            button.setEnabled(false);
            button.setAlpha(0.3F);
            button.setClickable(false);
        }
        SharedPreferences.Editor authEditor = authPreferences.edit();
        int showDrawStatisticsHint = authPreferences.getInt("countDataInfo", 0);
        // The pre-increment stores the count including this call, so the first call stores 1;
        // apply writes the preferences in the background.
        authEditor.putInt("countDataInfo",++showDrawStatisticsHint);
        authEditor.apply();

        ((TextView)view.findViewById(ViewIds.dataInfoHint)).setText(Html.fromHtml(context.getString(StringIds.dataInfoHint)));
        ((TextView)view.findViewById(ViewIds.dataInfoDetail)).setText(Html.fromHtml(context.getString(StringIds.dataInfoDetail)));
    }

    /**
     * Checks storage permission, then counts all rows of drawsnumbers, which holds the draw
     * results. With any rows, the user picks an import mode from the importModes array; with none,
     * the import starts directly in mode 0. The context must be an Activity for the cast.
     */
    public static void startImport(Context context, DrawGame config, String dbName, View view, boolean isUnlocked, ArrayList<ResultRow> items, ListView listView) {

        ActivityHelper.PermissionHelper.checkWriteStoragePermission((Activity) context);
        int userColumnCount=0;
        SQLiteDatabase database = context.openOrCreateDatabase(dbName, config.drawSettings.databaseMode, null);
        Cursor c = database.rawQuery("select ifnull(count(*),0) userColumnCount from drawsnumbers;", null);
        c.moveToFirst();
        userColumnCount = c.getInt(c.getColumnIndex("userColumnCount"));
        c.close();
        database.close();
        if (userColumnCount > 0) {
            final String[] importMode = context.getResources().getStringArray(ArrayIds.importModes);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(StringIds.chooseOptionTitle));
            builder.setItems(importMode, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // which, the index of the chosen entry, becomes params[0] of the task: 0
                    // replaces existing columns and any other index appends.
                    new DrawImportTask(context, config, dbName, view, isUnlocked, items, listView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, which);
                }
            });
            builder.setNegativeButton(context.getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            android.app.AlertDialog alert = builder.create();
            alert.show();
        } else
            new DrawImportTask(context, config, dbName, view, isUnlocked, items, listView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    /**
     * Offers the dated export file through a text/csv send chooser. The subject combines a prefix
     * text, emailSubject and the DateFormatter.currentDateString value in parentheses. The file
     * name is rebuilt with getBackupFile and filePrefix. A missing target activity, a missing
     * resource or a null value shows the share-failed toast instead.
     */
    static void shareExportedFile(Context context, String emailSubject, String filePrefix) {
        try {
            // Before Android N the stream extra is a file URI made from the backup file. From
            // N onward it comes from FileProvider, whose authority must be the package name plus
            // ".provider".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/csv");
                emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(getBackupFile(context.getPackageName(), true, filePrefix)));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(StringIds.shareSubjectPrefix) + " - " + emailSubject + " (" + DateFormatter.currentDateString(false, true) + ")");
                context.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(StringIds.shareChooserTitle)));
            } else {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/csv");
                // Lets the receiving app read the content URI handed over in EXTRA_STREAM.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", getBackupFile(context.getPackageName(), true, filePrefix)));
                // The chooser below is started for a result with request code 1, so this path
                // needs an Activity context.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(StringIds.shareSubjectPrefix) + " - " + emailSubject + " (" + DateFormatter.currentDateString(false, true) + ")");
                ((Activity) context).startActivityForResult(Intent.createChooser(shareIntent, context.getResources().getString(StringIds.shareChooserTitle)), 1);
            }
        } catch (ActivityNotFoundException exception) {
            AppUtils.logDebug("DataInfoHelper", " shareExportedFile : " + exception.toString());
            AppUtils.showToast(context, context.getResources().getString(StringIds.shareFailed), Toast.LENGTH_LONG, false);
        } catch (Resources.NotFoundException exception) {
            AppUtils.logDebug("DataInfoHelper", " shareExportedFile : " + exception.toString());
            AppUtils.showToast(context, context.getResources().getString(StringIds.shareFailed), Toast.LENGTH_LONG, false);
        } catch (NullPointerException exception) {
            AppUtils.logDebug("DataInfoHelper", " shareExportedFile : " + exception.toString());
            AppUtils.showToast(context, context.getResources().getString(StringIds.shareFailed), Toast.LENGTH_LONG, false);
        }
    }

    /**
     * Shows three choices on one dialog: the negative button exports the backup, the neutral one
     * exports the CSV, and the positive one, labelled cancel, only closes it. Both exports get
     * this instance's settings and the three buttons to refresh.
     */
    public void showExportOptions(final Button importButton, final Button deleteButton, final Button exportButton) {

        ActivityHelper.PermissionHelper.checkWriteStoragePermission((Activity) context);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        AlertDialog alertDialog = builder.create();
        // Line breaks in the title text become spaces.
        alertDialog.setTitle(context.getResources().getString(StringIds.exportUserDataTitle).replaceAll("(\\r|\\n)"," "));
        alertDialog.setMessage(context.getResources().getString(StringIds.exportUserDataMessage));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(StringIds.exportBackup), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The task starts before the dialog closes, and its own progress dialog takes
                // over.
                new DrawExportTask(context, false, config, dbName, unlocked, importButton, deleteButton, exportButton).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                dialog.dismiss();
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getResources().getString(StringIds.exportCsv), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                new DrawExportTask(context, true, config, dbName, unlocked, importButton, deleteButton, exportButton).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                dialog.dismiss();
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(StringIds.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Loads DrawStats in the background and fills four counters on the root view. The local class
     * copies context, config, dbName and unlocked from the instance. view is read from the outer
     * instance, since the local class has no field of that name.
     */
    public void refreshDrawStats(final Button importButton, final Button deleteButton, final Button exportButton) {

        class StatsLoadTask extends AsyncTask<Void, Void, DrawStats> {

            Context context;
            DrawGame config;
            String dbName;
            boolean unlocked;
            ProgressDialog progressDialog;

            StatsLoadTask(Context ctx, DrawGame gameConfig, String db, boolean state) {
                context=ctx;
                config=gameConfig;
                dbName=db;
                unlocked=state;
                progressDialog=new ProgressDialog(context);
            }

            @Override
            protected DrawStats doInBackground(Void... params) {

                SQLiteDatabase database=context.openOrCreateDatabase(dbName, config.drawSettings.databaseMode, null);
                DrawStats drawStats= DataInfoHelper.queryDrawStats(database, config);
                database.close();
                return drawStats;
            }

            @Override
            protected void onPostExecute(DrawStats drawStats) {

                super.onPostExecute(drawStats);
                TextView dStatus=(TextView)view.findViewById(ViewIds.drawsCountText);
                // Each counter is HTML showing a large blue number.
                dStatus.setText(Html.fromHtml(" <big><font color=blue>" + drawStats.drawsCount + "</font></big>"));
                dStatus=(TextView)view.findViewById(ViewIds.userColumnsCountText);
                dStatus.setText(Html.fromHtml(" <big><font color=blue>" + drawStats.userColumnsCount + "</font></big>"));
                dStatus=(TextView)view.findViewById(ViewIds.userDrawsCountText);
                // When there are user draws, their ids follow in small red text; userDrawIds
                // already begins with the newline set by queryDrawStats.
                dStatus.setText(Html.fromHtml(" <big><font color=blue>" + drawStats.userDrawsCount + "</font></big>" + (drawStats.userDrawsCount > 0 ? "\n<small><font color=red>"+drawStats.userDrawIds+ "</font></small>":"")));
                dStatus=(TextView)view.findViewById(ViewIds.missingDrawsCountText);
                dStatus.setText(Html.fromHtml(" <big><font color=blue>" + drawStats.missingDrawsCount + "</font></big>"));
                setButtonsState(context, drawStats, importButton, deleteButton, exportButton, unlocked);
                // dismiss can throw IllegalArgumentException when the dialog's window is no longer
                // attached, for example after the screen was left; that case is only logged.
                try {
                    progressDialog.dismiss();
                }
                catch (IllegalArgumentException exception) {
                    AppUtils.logDebug("draw list helper", exception.toString());
                }
                ViewUtils.setInteractionEnabled(context, true);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ViewUtils.setInteractionEnabled(context, false);
                progressDialog.setTitle(context.getString(StringIds.loadingStatsTitle));
                progressDialog.setMessage(context.getString(StringIds.loadingStatsMessage));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
        // Runs on the thread pool like the other tasks.
        new StatsLoadTask(context, config, dbName, unlocked).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
