/*
 * Robolectric tests that drive the data-info, settings and privacy screens through the navigation
 * drawer and check what they show against the database and the preferences. Each test starts the
 * app on the generator screen with AppDriver.startTo, opens a drawer row with open, and waits with
 * waitUntil, because counts, dialogs and toasts arrive asynchronously. Rows are written and read
 * directly with exec and query. The server rule answers the invite and pairing requests.
 * resetState undoes the static state that tests change (purchases, the extended-stats flag, the
 * push token and the default locale), so one test's purchase or language does not carry into the
 * next.
 */
package com.jallevo.nolotto;

import static com.jallevo.nolotto.AppDriver.exec;
import static com.jallevo.nolotto.AppDriver.query;
import static com.jallevo.nolotto.AppDriver.startTo;
import static com.jallevo.nolotto.AppDriver.title;
import static com.jallevo.nolotto.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.ViewIds;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The Robolectric runner is what makes shadowOf, ShadowAlertDialog and ShadowToast usable for
 * inspecting dialogs, toasts and started intents.
 */
@RunWith(RobolectricTestRunner.class)
public class DataInfoSettingsTest {

    @Rule
    public final AppDriver.ServerRule app = new AppDriver.ServerRule();
    /**
     * Read once per test instance, before the test body runs, so resetState can restore it after a
     * test has changed the language.
     */
    private final Locale locale = Locale.getDefault();

    /**
     * Runs after every test, including failed ones, because the fields it resets are static and
     * would otherwise survive into the next test in the same JVM.
     */
    @After
    public void resetState() {
        // A level_2 purchase granted by a test would otherwise leave every later test unlocked.
        BillingClient.revokePurchasesForTest();
        MainActivityFragment.extendedStatsEnabled = false;
        // The pairing test sets this field to act as two different devices.
        MainActivityFragment.pushToken = null;
        Locale.setDefault(locale);
    }

    /** Opens drawer row screen and waits for its title. */
    private static View open(MainActivityFragment activity, int screen, String title) {
        // getChildAt counts visible children, so the index equals the drawer position only while
        // the list is scrolled to its top.
        ListView drawer = activity.findViewById(R.id.navigationList);
        drawer.performItemClick(drawer.getChildAt(screen), screen, screen);
        // The title must match exactly; the title is set asynchronously after the click.
        waitUntil(() -> title.equals(title(activity)));
        // Views are then looked up by id inside this container, which holds the screen that was
        // just opened.
        return activity.findViewById(ViewIds.fragmentContainerId);
    }

    /** Three columns of the user, each with its joker: two for draw 1000, one for the next draw. */
    private static void saveColumns() {
        // Each row is draw id, column, six numbers (indices 2 to 7) and the joker (index 8); for
        // example, the first row stores draw 1000, column 1, numbers 1 to 6 and joker 7.
        int[][] columns = {{1000, 1, 1, 2, 3, 4, 5, 6, 7}, {1000, 2, 10, 11, 12, 13, 14, 15, 3}, {1001, 1, 20, 21, 22, 23, 24, 25, 9}};
        for (int[] c : columns) {
            // The bound i < 8 writes exactly the six numbers at indices 2 to 7, one database row
            // each.
            for (int i = 2; i < 8; i++) {
                exec("insert into userarchivenumbers (user_draw_id, user_draw_column, user_draw_number, user_date, user_input) values ("
                        + c[0] + "," + c[1] + "," + c[i] + ", '2024-12-27', 2)");
            }
            // One joker row per column, taken from index 8.
            exec("insert into userarchivejokers (user_draw_id, user_draw_column, user_draw_number_joker, user_date, user_input) values ("
                    + c[0] + "," + c[1] + "," + c[8] + ", '2024-12-27', 2)");
        }
    }

    private static String columns() {
        return query("select group_concat(c, ' ') from (select user_draw_id || '/' || user_draw_column || '/' || user_draw_number c"
                + " from userarchivenumbers union all select user_draw_id || '/' || user_draw_column || '/*' || user_draw_number_joker"
                + " from userarchivejokers order by 1)");
    }

    /**
     * Trimmed so that padding in the view cannot break the comparisons with query results.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    /**
     * The dialog opened by the most recent click; tests read it right after that click.
     */
    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Backup and CSV files are looked up in this folder on external storage.
     */
    private static File backupDir() {
        return new File(Environment.getExternalStorageDirectory(), "nolottoBackup");
    }

    @Test
    public void theDataInfoFiguresMatchTheDatabase() {
        MainActivityFragment activity = startTo("Generator");
        saveColumns();
        // The user entered draw 1002 while 1001 is not in yet: one user draw, one missing draw.
        for (int number = 1; number < 7; number++) {
            exec("insert into drawsnumbers (draw_id, draw_date, draw_number, user_input) values (1002, '2025-01-04', " + number + ", 1)");
        }
        // Drawer row 7 is the data-info screen.
        View screen = open(activity, 7, "Data info");
        // The counts are filled in after the screen opens; an empty draws count means they have
        // not arrived yet.
        waitUntil(() -> text(screen, ViewIds.drawsCountText).length() > 0);
        assertEquals(query("select count(distinct draw_id) from drawsnumbers"), text(screen, ViewIds.drawsCountText));
        // Counts distinct (draw, column) pairs, not number rows: six rows per column are stored.
        assertEquals(query("select count(*) from (select distinct user_draw_id, user_draw_column from userarchivenumbers)"),
                text(screen, ViewIds.userColumnsCountText));
        assertEquals("3", text(screen, ViewIds.userColumnsCountText));
        // The view shows the count followed by the draw ids, here 1002. Runs of whitespace are
        // collapsed because the view may split them across lines.
        assertEquals(query("select count(distinct draw_id) from drawsnumbers where user_input = 1") + " 1002",
                text(screen, ViewIds.userDrawsCountText).replaceAll("\\s+", " "));
        // Counts draw ids below the newest one (1002) that have no draw with the next id. With
        // 1001 absent, draw 1000 is the one gap, hence the expected 1 below.
        assertEquals(query("select count(*) from (select distinct draw_id from drawsnumbers) a where a.draw_id < 1002"
                + " and not exists (select 1 from drawsnumbers b where b.draw_id = a.draw_id + 1)"), text(screen, ViewIds.missingDrawsCountText));
        assertEquals("1", text(screen, ViewIds.missingDrawsCountText));
        // Without a backup file there is nothing to fall back on, so the delete button is off.
        assertFalse(screen.findViewById(ViewIds.deleteUserDataButton).isEnabled());
        // The first visit to the screen sets countDataInfo from 0 to 1.
        assertEquals(1, AppUtils.getAuthPreferences(activity).getInt("countDataInfo", 0));
    }

    @Test
    public void aBackupThenAResetThenARestoreGiveBackTheSameColumns() {
        MainActivityFragment activity = startTo("Generator");
        saveColumns();
        // A column may have no joker.
        exec("delete from userarchivejokers where user_draw_id = 1001");
        // Snapshot taken before the backup, for comparison after each restore.
        String saved = columns();
        View screen = open(activity, 7, "Data info");
        // Exporting before the count shows 3 could back up a screen that is not loaded yet.
        waitUntil(() -> "3".equals(text(screen, ViewIds.userColumnsCountText)));

        screen.findViewById(ViewIds.exportUserDataButton).performClick();
        // The negative button writes the .bak backup that is checked below; the neutral one writes
        // the CSV export (see the CSV test).
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> screen.findViewById(ViewIds.deleteUserDataButton).isEnabled());
        // One line per column, so the column without a joker is still written.
        assertEquals(3, lines(new File(backupDir(), "userarchive.bak")).size());

        screen.findViewById(ViewIds.deleteUserDataButton).performClick();
        // The positive button confirms the delete.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The export button turns off once there is nothing left to export.
        waitUntil(() -> "0".equals(text(screen, ViewIds.userColumnsCountText)) && !screen.findViewById(ViewIds.exportUserDataButton).isEnabled());
        assertEquals("0", query("select count(*) from userarchivenumbers"));
        assertEquals("0", query("select count(*) from userarchivejokers"));
        // Restoring into an empty archive is for the unlocked app only.
        assertFalse(screen.findViewById(ViewIds.importUserDataButton).isEnabled());

        // The purchase is granted only after the check above, so that check runs while the app is
        // still locked.
        BillingClient.grantPurchaseForTest("level_2");
        waitUntil(() -> MainActivityFragment.extendedStatsEnabled);
        // The screen is opened again so its buttons are built with the unlocked state.
        View unlocked = open(activity, 7, "Data info");
        waitUntil(() -> unlocked.findViewById(ViewIds.importUserDataButton).isEnabled());
        unlocked.findViewById(ViewIds.importUserDataButton).performClick();
        // Item 0 of the restore dialog's list is mode 0.
        shadowOf(latestDialog()).clickOnItem(0);
        waitUntil(() -> "3".equals(text(unlocked, ViewIds.userColumnsCountText)));
        assertEquals(saved, columns());
        // Mode 0 over the same columns replaces them.
        ShadowToast.reset();
        unlocked.findViewById(ViewIds.importUserDataButton).performClick();
        shadowOf(latestDialog()).clickOnItem(0);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // All three columns already exist after the first restore, so each one restored is also a
        // replacement.
        assertEquals("Restore done\nRestored: 3, replaced: 3 !", ShadowToast.getTextOfLatestToast());
        assertEquals(saved, columns());
        // Mode 1 adds a column that is there already as the next column of its draw.
        unlocked.findViewById(ViewIds.importUserDataButton).performClick();
        shadowOf(latestDialog()).clickOnItem(1);
        // Three appended copies give 3 + 3 = 6 distinct (draw, column) pairs.
        waitUntil(() -> "6".equals(query("select count(*) from (select distinct user_draw_id, user_draw_column from userarchivenumbers)")));
        waitUntil(() -> "6".equals(text(unlocked, ViewIds.userColumnsCountText)));
        // Draw 1000 had columns 1 and 2 with jokers; their copies become columns 3 and 4, jokers
        // included.
        assertEquals("1,2,3,4", query("select group_concat(user_draw_column) from (select distinct user_draw_column from userarchivejokers where user_draw_id = 1000 order by 1)"));
        // Draw 1001 had only column 1, so its copy becomes column 2 and keeps the numbers 20 to
        // 25.
        assertEquals("20,21,22,23,24,25", query("select group_concat(user_draw_number) from (select user_draw_number from userarchivenumbers where user_draw_id = 1001 and user_draw_column = 2 order by 1)"));
    }

    /**
     * Any read failure, a missing file for example, is rethrown as an AssertionError, so the test
     * fails with the cause and callers need no throws clause.
     */
    private static List<String> lines(File file) {
        try {
            return Files.readAllLines(file.toPath());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theCsvExportHasOneLinePerColumnAndIsShared() {
        MainActivityFragment activity = startTo("Generator");
        saveColumns();
        View screen = open(activity, 7, "Data info");
        waitUntil(() -> "3".equals(text(screen, ViewIds.userColumnsCountText)));
        screen.findViewById(ViewIds.exportUserDataButton).performClick();
        // The neutral button of the export dialog writes the CSV file and shares it.
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AtomicReference<Intent> shared = new AtomicReference<>();
        // Each poll takes the next started activity and keeps it only if it is a chooser. Any
        // other intent leaves the value found earlier, so a later non-chooser start cannot clear
        // it.
        waitUntil(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            shared.set(next != null && Intent.ACTION_CHOOSER.equals(next.getAction()) ? next : shared.get());
            return shared.get() != null;
        });
        // Exactly one export file must exist, matched by its userdata_ prefix and .csv suffix.
        File[] csv = backupDir().listFiles((dir, name) -> name.startsWith("userdata_") && name.endsWith(".csv"));
        assertEquals(1, csv.length);
        List<String> lines = lines(csv[0]);
        assertEquals(lines.toString(), 4, lines.size());
        // The fields are draw, date, column, six numbers, joker. Draw 1001 is at index 1 and draw
        // 1000 at index 3, so newer draws come first; 1001's date field is empty.
        assertEquals("1001,,1,20,21,22,23,24,25,9", lines.get(1));
        assertEquals("1000,28-12-2024,2,10,11,12,13,14,15,3", lines.get(3));
        // The chooser wraps the actual send intent, which carries the CSV type and a stream ending
        // in the file's name.
        Intent send = shared.get().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", send.getType());
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(csv[0].getName()));
    }

    /** Types email into the open e-mail dialog and sends it; returns the message the app shows. */
    private static String sendEmail(View screen, int button, String email) {
        // Cleared so the wait below returns this request's message rather than the previous one.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(ViewIds.emailInput)).setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anInviteAndAPairingBetweenTwoDevicesSucceedAndAnUnknownEmailIsRefused() {
        MainActivityFragment activity = startTo("Generator");
        // The push token identifies the device to the server; changing it lets one app act as two
        // devices.
        MainActivityFragment.pushToken = "reg-device-one";
        View first = open(activity, 7, "Data info");
        // The first device stores an invitation for this e-mail.
        assertEquals("The invitation is stored", sendEmail(first, ViewIds.inviteUserButton, "first+friend@mail.example"));

        MainActivityFragment.pushToken = "reg-device-two";
        View second = open(activity, 7, "Data info");
        // Pairing is refused for an e-mail with no stored invitation.
        assertEquals("No invitation was found for this email", sendEmail(second, ViewIds.pairDeviceButton, "stranger@mail.example"));
        assertEquals("The device is paired", sendEmail(second, ViewIds.pairDeviceButton, "first+friend@mail.example"));

        // The first device now lists the second one, under the e-mail it paired with.
        MainActivityFragment.pushToken = "reg-device-one";
        // Back as the first device, the screen is opened again so the request goes out with its
        // token.
        open(activity, 7, "Data info").findViewById(ViewIds.showPairedDevicesButton).performClick();
        // The dialog's message is filled in once the server replies, so the test waits until it
        // contains the e-mail.
        waitUntil(() -> String.valueOf(shadowOf(latestDialog()).getMessage()).contains("first+friend@mail.example"));
    }

    @Test
    public void aSavedSettingIsReadAfterARestartAndANewLanguageRecreatesTheScreen() {
        MainActivityFragment activity = startTo("Generator");
        View screen = open(activity, 8, "Settings");
        // The switch starts off, so a checked state after the restart can only come from the save.
        assertFalse(((Switch) screen.findViewById(ViewIds.mainScreenSwitch)).isChecked());
        ((Switch) screen.findViewById(ViewIds.mainScreenSwitch)).setChecked(true);
        ((CheckBox) screen.findViewById(ViewIds.playSoundCheckBox)).setChecked(true);
        screen.findViewById(R.id.settingsSaveButton).performClick();
        // The language did not change, so the screen stays.
        assertFalse(activity.isDestroyed());

        // Starting again builds a new activity that reads the saved preferences.
        activity = startTo("Generator");
        // The generator screen keeps the screen on now.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        screen = open(activity, 8, "Settings");
        assertTrue(((Switch) screen.findViewById(ViewIds.mainScreenSwitch)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(ViewIds.playSoundCheckBox)).isChecked());
        SharedPreferences prefs = AppUtils.getAuthPreferences(activity);
        // The switch is stored as the string "1", not as a boolean.
        assertEquals("1", prefs.getString("mainScreenOn", ""));

        // Records the most recently created activity, so the one recreated after the language
        // change can be checked.
        AtomicReference<Activity> created = new AtomicReference<>();
        ((Application) AppDriver.context()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { created.set(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        Spinner languages = screen.findViewById(ViewIds.languageSpinner);
        // Stays -1 if no spinner item has lang fr; the loop keeps the last match.
        int french = -1;
        for (int i = 0; i < languages.getCount(); i++) {
            if ("fr".equals(((Map<?, ?>) languages.getItemAtPosition(i)).get("lang"))) {
                french = i;
            }
        }
        languages.setSelection(french);
        screen.findViewById(R.id.settingsSaveButton).performClick();
        MainActivityFragment old = activity;
        // A new language recreates the activity: the old one is destroyed and the new one reopens
        // on Settings.
        waitUntil(() -> old.isDestroyed() && created.get() != null && "Settings".equals(title((MainActivityFragment) created.get())));
        assertNotEquals(old, created.get());
        assertEquals("fr", prefs.getString("usrChooseLanguage", null));
        // The recreated activity's resources use the saved language.
        assertEquals("fr", created.get().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void thePrivacyPageLoadsAndTheChoiceIsStored() throws Exception {
        MainActivityFragment activity = startTo("Generator");
        View screen = open(activity, 9, "Privacy & consent\npolicy");
        WebView page = screen.findViewById(ViewIds.privacy_web_view);
        // The page is loaded from the app's bundled asset, not from the network.
        assertEquals("file:///android_asset/privacypolicy.htm", shadowOf(page).getLastLoadedUrl());
        assertTrue(new String(activity.getAssets().open("privacypolicy.htm").readAllBytes()).contains("Privacy policy"));

        SharedPreferences prefs = AppUtils.getAuthPreferences(activity);
        screen.findViewById(R.id.privacyDeclineButton).performClick();
        // Declining still counts as a decision.
        assertTrue(prefs.getBoolean("hasDecidedAboutPrivacyPolicy", false));
        // The default passed here is true, so the assert passes only if false was actually
        // written.
        assertFalse(prefs.getBoolean("hasAcceptedPrivacyPolicy", true));
        screen.findViewById(R.id.privacyAcceptButton).performClick();
        // The default passed here is false, so the assert proves that accepting wrote true.
        assertTrue(prefs.getBoolean("hasAcceptedPrivacyPolicy", false));
    }
}
