package com.jallevo.nolotto;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.stubs.AppServer;

import org.junit.rules.ExternalResource;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Does the host's part: launches the app from its launcher intent and lets its tasks run. */
final class AppDriver {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Points the app's draws server (preference serverBaseUrl) at baseUrl. */
    static void useServer(String baseUrl) {
        // commit writes synchronously, so the value is stored before the app reads it.
        AppUtils.getAuthPreferences(context()).edit().putString("serverBaseUrl", baseUrl).commit();
    }

    /** A test's stubs server: started on a free port with the app pointed at it; stopped, with the app, after the test. */
    static final class ServerRule extends ExternalResource {
        AppServer server;

        @Override
        protected void before() throws Exception {
            server = new AppServer();
            // start returns the base URL the app is pointed at.
            useServer(server.start());
            // A user who decided about the privacy policy at an earlier start (the consent test undoes it).
            AppUtils.getAuthPreferences(context()).edit().putBoolean("hasDecidedAboutPrivacyPolicy", true).commit();
        }

        @Override
        protected void after() {
            // An ExternalResource's after runs even when the test fails, so neither the app nor
            // the server carries over into the next test.
            close();
            server.stop();
        }
    }

    /**
     * At most one activity runs at a time; close shuts down the one started last.
     */
    private static ActivityController<MainActivityFragment> running;

    /**
     * Starts the app as the launcher does, with extras (e.g. a notification's) when given; an app
     * started before is closed first.
     */
    static MainActivityFragment launch(Bundle extras) {
        close();
        // FileProvider keeps its roots from the first share in this JVM; each test has its own folders.
        try {
            // FileProvider's private static cache is reached by reflection. A missing field fails
            // the test rather than leaving stale roots.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup takes the activity through create, start and resume to visible.
        running = Robolectric.buildActivity(MainActivityFragment.class, intent).setup();
        return running.get();
    }

    /** Closes the app started last. */
    static void close() {
        if (running != null) {
            // This follows the lifecycle order: pause, then stop, then destroy.
            running.pause().stop().destroy();
            running = null;
        }
    }

    /** Runs the main looper and waits for the background tasks until condition holds (2 minutes at most). */
    static void waitUntil(BooleanSupplier condition) {
        // The deadline is 120000 ms, two minutes.
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            // Idling runs the tasks queued on the main looper, so results posted from background
            // threads are delivered before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The short sleep lets background threads progress between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches the app and waits for the screen whose action bar title is title. */
    static MainActivityFragment startTo(String title) {
        MainActivityFragment activity = launch(null);
        waitUntil(() -> title.equals(title(activity)));
        return activity;
    }

    static String title(MainActivityFragment activity) {
        CharSequence title = activity.getSupportActionBar().getTitle();
        // A missing title gives null, so startTo's equals check is simply false.
        return title == null ? null : title.toString();
    }

    /** The texts on screen, in layout order. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // A TextView with empty text adds nothing and is not searched further.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static void exec(String... statements) {
        // Each call opens the app's database file and closes it afterwards.
        SQLiteDatabase database = context().openOrCreateDatabase(MainActivityFragment.DATABASE_NAME, Context.MODE_PRIVATE, null);
        for (String statement : statements) {
            database.execSQL(statement);
        }
        database.close();
    }

    /** The first column of the first row of query on the app's database. */
    static String query(String query, String... args) {
        SQLiteDatabase database = context().openOrCreateDatabase(MainActivityFragment.DATABASE_NAME, Context.MODE_PRIVATE, null);
        // The arguments bind as strings. When there is no row, the result is null.
        try (Cursor cursor = database.rawQuery(query, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            database.close();
        }
    }
}
