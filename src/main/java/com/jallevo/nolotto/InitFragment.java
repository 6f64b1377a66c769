/*
 * Runs the start-up procedure on a background task and reports the outcome to the host activity.
 * The task opens the database, drops old draw tables for some stored schema versions, and checks
 * the database. When a version number was stored earlier, it validates the draw tables, syncs with
 * the server and may walk every draw while showing percentage progress. It then decides a result
 * level and whether to compute draw statistics, and saves the current version number only in the
 * accepted branches. onPostExecute re-enables interaction and passes the level, the latest draw id
 * and the statistics to MainActivityFragment.applyImportResult. One ProgressState object is
 * published again and again; its inProgress flag switches the view between the spinner and the
 * determinate progress bar.
 */
package com.jallevo.nolotto;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.CriteriaJsonExporter;
import com.jallevo.educatednumbers.DataInfoHelper;
import com.jallevo.educatednumbers.RangeSettings;
import com.jallevo.educatednumbers.ServerSync;
import com.jallevo.educatednumbers.SettingsState;
import com.jallevo.educatednumbers.ViewUtils;

/**
 * Initial screen: checks the database, runs the version migration and hands the result to the main
 * activity.
 */
public class InitFragment extends Fragment {

    /**
     * Inflated layout; runInitProcedure reads the message view and both progress bars from it.
     */
    private View rootView;

    /**
     * Returns the highest draw id as a string only when statsChosen is set and every consistency
     * check passes; otherwise returns null.
     */
    private String findLatestDrawId(SQLiteDatabase database) {
        String latestDrawId = null;
        if (MainActivityFragment.statsChosen) {

            // Every column is a scalar subquery, so the query always yields exactly one row and
            // the following moveToFirst always lands on it.
            String query2 = "select  (select max(draw_id) draw_id from drawsnumbers) maxDrawIdNumbers,(select max(draw_id) draw_id from drawsjokers) maxDrawIdExtraBalls ,(select count(*) draw_id from drawsnumbers) numbersCount ,(select count(*) draw_id from drawsjokers where draw_id < 1) extraBallCountSeason1,(select count(*) draw_id from drawsjokers where draw_id between 1 and 68) extraBallCountSeason2,(select count(*) draw_id from drawsjokers where draw_id between 69 and 984) extraBallCountSeason3,(select count(*) draw_id from drawsjokers where draw_id > 984) extraBallCountSeason4;";

            Cursor c2 = database.rawQuery(query2, null);
            c2.moveToFirst();
            if (!c2.isNull(c2.getColumnIndex("maxDrawIdNumbers")) && !c2.isNull(c2.getColumnIndex("maxDrawIdExtraBalls"))) {
                int maxDrawIdNumbers = c2.getInt(c2.getColumnIndex("maxDrawIdNumbers"));
                int maxDrawIdExtraBalls = c2.getInt(c2.getColumnIndex("maxDrawIdExtraBalls"));
                int drawIdNumbersCount = c2.getInt(c2.getColumnIndex("numbersCount"));
                int draw1ExtraBallCount = c2.getInt(c2.getColumnIndex("extraBallCountSeason1"));
                int draw2ExtraBallCount = c2.getInt(c2.getColumnIndex("extraBallCountSeason2"));
                int draw3ExtraBallCount = c2.getInt(c2.getColumnIndex("extraBallCountSeason3"));
                int draw4ExtraBallCount = c2.getInt(c2.getColumnIndex("extraBallCountSeason4"));
                // All checks must hold: both maxima are equal; extra-ball rows with ids up to 984
                // total 3409; rows above 984 equal max id minus 984 (max 1000 needs 16 such rows);
                // and the numbers row count divides evenly by drawCount (with drawCount 6, 600
                // rows pass and 601 fail).
                if (maxDrawIdNumbers == maxDrawIdExtraBalls &&
                        ((draw1ExtraBallCount + draw2ExtraBallCount + draw3ExtraBallCount) == 3409) &&
                        (maxDrawIdExtraBalls - 984) == draw4ExtraBallCount &&
                        (drawIdNumbersCount % MainActivityFragment.filters.drawSettings.drawCount) == 0) {
                    latestDrawId = String.valueOf(maxDrawIdNumbers);
                }
            }
            c2.close();
        }
        return latestDrawId;
    }

    /** Drops the draw tables when upgrading from database versions older than 116. */
    private void dropLegacyTables(SQLiteDatabase database) {
        // Version 0 is skipped, so the tables are dropped only for stored versions 1 through 115;
        // both drops commit in one transaction.
        int storedDbVersion = database.getVersion();
        if (121 > storedDbVersion && storedDbVersion > 0 && storedDbVersion < 116) {
            database.beginTransaction();
            database.execSQL("drop TABLE IF EXISTS drawsnumbers;");
            database.execSQL("drop TABLE IF EXISTS drawsjokers;");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    /**
     * The stored version comes from preferences and is 0 when it was never written; the three
     * views are looked up once here and carried to the task in InitParams.
     */
    private void runInitProcedure(Activity activity, Integer selectedScreen) {

        InitParams initParams = new InitParams();
        initParams.storedVersion = AppUtils.getAuthPreferences(activity).getInt("storedVersionNumber", 0);
        initParams.context = activity;
        initParams.messageView = (TextView) rootView.findViewById(R.id.tvInitMsg);
        initParams.spinner = (ProgressBar) rootView.findViewById(R.id.pbInit);
        initParams.progressBar = (ProgressBar) rootView.findViewById(R.id.pbInitUpdateProcedure);

        // A local class, so it can read the method's activity and selectedScreen parameters
        // directly.
        class InitTask extends AsyncTask<InitParams, ProgressState, InitResult> {

            @Override
            protected InitResult doInBackground(InitParams... params) {
                String maxDrawIdWithStats = null;

                ProgressState progressState = new ProgressState();
                progressState.messageView = params[0].messageView;
                progressState.spinner = params[0].spinner;
                progressState.progressBar = params[0].progressBar;
                progressState.inProgress = false;
                String database = "jallevo.nolotto.db";
                SQLiteDatabase sqLiteDatabase = AppUtils.openDatabase(params[0].context, MainActivityFragment.filters, database);
                progressState.message = params[0].context.getResources().getString(R.string.initProcedureMsgDBCheck);
                publishProgress(progressState);
                // The drop runs before checkDatabase, so the check sees the database after any
                // legacy tables are gone.
                dropLegacyTables(sqLiteDatabase);
                ServerSync.checkDatabase(MainActivityFragment.filters, sqLiteDatabase, "Init procedure");
                // A stored version of 0 skips validation, sync and the draw walk, leaving
                // maxDrawIdWithStats null.
                if (params[0].storedVersion > 0) {
                    maxDrawIdWithStats = findLatestDrawId(sqLiteDatabase);
                    if (maxDrawIdWithStats != null) {
                        ServerSync.syncWithServer(activity, MainActivityFragment.filters, MainActivityFragment.getServerBaseUrl(activity), false, MainActivityFragment.hasPushToken(), MainActivityFragment.getPushToken(), params[0].storedVersion);

                        // The "1.0" entry is unboxed in the comparison, so a missing key throws
                        // NullPointerException.
                        if (params[0].storedVersion > 0 && params[0].storedVersion < MainActivityFragment.filters.drawSettings.indexByKey.get("1.0")) {
                            progressState.inProgress = true;

                            String queryStatBuilderGetDraws = "select draw_id drawid from drawsnumbers order by draw_id asc";
                            Cursor c = sqLiteDatabase.rawQuery(queryStatBuilderGetDraws, null);
                            // fromDrawIndex is the last cursor position, so the final row reports
                            // 100; with 51 rows, position 25 gives round(25/50*100) = 50. With a
                            // single row the division is 0/0, which gives NaN, and Math.round
                            // turns that into 0.
                            int fromDrawIndex = c.getCount() - 1;

                            progressState.maxProgress = 100;
                            progressState.message = params[0].context.getResources().getString(R.string.initProcedureMsgUpdate);
                            while (c.moveToNext()) {

                                String drawIdToProcess = c.getString(c.getColumnIndex("drawid"));

                                // For each number drawn in this draw, the query counts how often
                                // that number appeared up to and including this draw; its cursor
                                // is closed at once.
                                String queryDrawNumberCount = "select draw_number drawNumber,count(*) drawNumberCount from drawsnumbers where draw_id<="
                                        + drawIdToProcess
                                        + " and draw_number in (select draw_number from drawsnumbers where draw_id="
                                        + drawIdToProcess + ") group by draw_number";
                                sqLiteDatabase.rawQuery(queryDrawNumberCount, null).close();

                                progressState.currentProgress = Math.round((c.getPosition() / ((float) fromDrawIndex)) * 100f);
                                publishProgress(progressState);
                            }
                            c.close();

                        }
                    }
                }
                // Closed before computeDrawStats, which takes the database name rather than this
                // handle; inProgress is cleared so later updates show the spinner again.
                sqLiteDatabase.close();
                progressState.inProgress = false;

                RangeSettings result = null;
                Integer level = null;
                // Upgrading from a version below the "1.0" entry with statsChosen discards the
                // draw id and leaves level null, and no version number is saved.
                if (params[0].storedVersion < MainActivityFragment.filters.drawSettings.indexByKey.get("1.0") &&
                        params[0].storedVersion > 0 && MainActivityFragment.statsChosen
                        ) {
                    maxDrawIdWithStats = null;
                } else {

                    // The id is kept only if id + maxNumber >= minNumber; for example, id 5 with
                    // maxNumber 49 and minNumber 1 is kept.
                    if (maxDrawIdWithStats != null &&
                            (Integer.valueOf(maxDrawIdWithStats) + MainActivityFragment.filters.drawSettings.maxNumber >= MainActivityFragment.filters.drawSettings.minNumber)) {

                    } else {
                        maxDrawIdWithStats = null;
                    }

                    if (maxDrawIdWithStats != null) {
                        progressState.message = params[0].context.getResources().getString(R.string.initProcedureMsgFiltersCalc);
                        publishProgress(progressState);
                        result = CriteriaJsonExporter.computeDrawStats(activity, MainActivityFragment.filters, database, Integer.valueOf(maxDrawIdWithStats), MainActivityFragment.filters.drawSettings.startIndex, MainActivityFragment.filters.drawSettings.cycleLength, null, false);

                        // Level 10 applies only when the current version is 337 and the stored one
                        // is older. The version is not saved in that case, so the same branch is
                        // taken on the next start.
                        if (Integer.valueOf(params[0].storedVersion) < Integer.valueOf(MainActivityFragment.versionNumber) && Integer.valueOf(MainActivityFragment.versionNumber) == 337 && params[0].storedVersion != 337) {
                            level = 10;
                        } else {
                            // Otherwise the current version is saved and the level is the
                            // requested screen, or 0 when none was given.
                            AppUtils.getAuthPreferences(params[0].context).edit().putInt("storedVersionNumber", Integer.valueOf(MainActivityFragment.versionNumber)).apply();
                            level = selectedScreen == null ? 0 : selectedScreen;
                        }
                    } else {
                        // With no usable id, statsChosen set and an import flag above -1 (the
                        // default 0 counts) give level 99. Without statsChosen, or with the flag
                        // at -1, the version is saved and the screen is used. With statsChosen and
                        // a flag below -1, level stays null.
                        if (maxDrawIdWithStats == null && MainActivityFragment.statsChosen && AppUtils.getAuthPreferences(params[0].context).getInt("initialDataImportSuccess", 0) > -1) {
                            level = 99;
                        } else if ((maxDrawIdWithStats == null && !MainActivityFragment.statsChosen)
                                || AppUtils.getAuthPreferences(params[0].context).getInt("initialDataImportSuccess", 0) == -1) {
                            AppUtils.getAuthPreferences(params[0].context).edit().putInt("storedVersionNumber", Integer.valueOf(MainActivityFragment.versionNumber)).apply();
                            level = selectedScreen == null ? 0 : selectedScreen;
                        }
                    }

                }

                progressState.message = params[0].context.getResources().getString(R.string.initProcedureMsgLoading);
                publishProgress(progressState);
                // filters carries the draw id string, which may be null, and extraData is always
                // null from this task.
                InitResult r = new InitResult();
                r.result = result;
                r.filters = maxDrawIdWithStats;
                r.level = level;
                r.extraData = null;
                return r;
            }

            @Override
            protected void onPostExecute(InitResult result) {
                super.onPostExecute(result);
                // Undoes the lock set in onPreExecute; the cast requires a MainActivityFragment
                // host, and applyImportResult is called even when level is null.
                ViewUtils.setInteractionEnabled(activity, true);
                ((MainActivityFragment) activity).applyImportResult(result.level, result.filters, result.extraData, result.result);
            }

            @Override
            protected void onProgressUpdate(ProgressState... progressStates) {
                // inProgress false shows the spinner with the message; true shows the determinate
                // bar with its max and current values.
                if (!progressStates[0].inProgress) {
                    progressStates[0].spinner.setVisibility(View.VISIBLE);
                    progressStates[0].progressBar.setVisibility(View.GONE);
                    progressStates[0].messageView.setText(progressStates[0].message);
                } else {
                    progressStates[0].spinner.setVisibility(View.GONE);
                    progressStates[0].progressBar.setVisibility(View.VISIBLE);
                    progressStates[0].progressBar.setMax(progressStates[0].maxProgress);
                    progressStates[0].progressBar.setProgress(progressStates[0].currentProgress);
                    progressStates[0].messageView.setText(progressStates[0].message);
                }
                super.onProgressUpdate(progressStates);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ViewUtils.setInteractionEnabled(activity, false);
            }
        }

        InitTask t = new InitTask();
        t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, initParams, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen stays on during initialization; HelpFragment clears this flag.
        getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rootView = inflater.inflate(R.layout.init_screen, container, false);
        DataInfoHelper.getBackupFile(getActivity().getPackageName(), false, null);

        // getInt returns 0 when the key is absent, so arguments that lack selectedScreen still
        // yield 0, not null.
        Bundle bundle = getArguments();
        Integer selectedScreen = null;
        if (bundle != null && !bundle.isEmpty()) {
            selectedScreen = bundle.getInt("selectedScreen");
        }
        runInitProcedure(getActivity(), selectedScreen);
        return rootView;
    }

    /**
     * Mutable progress snapshot, built by the task and read by onProgressUpdate on the UI thread.
     */
    private class ProgressState {
        String message;
        boolean inProgress;
        int maxProgress;
        int currentProgress;
        TextView messageView;
        ProgressBar spinner;
        ProgressBar progressBar;
    }

    /**
     * Inputs gathered on the UI thread before the task starts.
     */
    private class InitParams {
        Integer storedVersion;
        Context context;
        TextView messageView;
        ProgressBar spinner;
        ProgressBar progressBar;
    }

    /**
     * level selects what applyImportResult does next; filters holds the latest draw id string, and
     * result holds the computed statistics, or null.
     */
    private class InitResult {
        Integer level;
        String filters;
        RangeSettings result;
        SettingsState extraData;
    }
}
