/*
 * Robolectric tests for push notifications, drawer and screen refresh, ad banners, level locks,
 * rewarded videos, consent before device registration, and purchases. deliver plays the messaging
 * side by starting PushMessagingService with the intent a push produces. BillingClient and
 * MobileAds test hooks grant purchases and fill videos, and the rule's server records device
 * registrations. The app level is read back from the savedUserLevel and rewardedVideoAdsTimeLimit
 * preferences and the static MainActivityFragment.extendedStatsEnabled and adManager fields.
 * resetState revokes purchases after each test so the next one starts at level 1.
 */
package com.jallevo.nolotto;

import static com.jallevo.nolotto.AppDriver.exec;
import static com.jallevo.nolotto.AppDriver.startTo;
import static com.jallevo.nolotto.AppDriver.title;
import static com.jallevo.nolotto.AppDriver.visibleTexts;
import static com.jallevo.nolotto.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.MobileAds;
import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.ArchiveColumn;
import com.jallevo.educatednumbers.DateUtil;
import com.jallevo.educatednumbers.ListItem;
import com.jallevo.educatednumbers.ViewIds;
import com.jallevo.stubs.Devices;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotifyAdsBillingTest {

    /**
     * JUnit requires a public rule field; its server exposes endpoints such as /register.php that
     * the tests inspect.
     */
    @Rule
    public final AppDriver.ServerRule app = new AppDriver.ServerRule();

    @After
    public void resetState() {
        // Runs after every test, including failed ones, so a granted level_2 purchase cannot
        // unlock later tests.
        BillingClient.revokePurchasesForTest();
    }

    /** Does FCM's part: starts the app's messaging service with the intent FCM delivers. */
    private static void deliver(String action, String... extras) {
        Intent intent = new Intent(action);
        // Extras come in key/value pairs, so an odd count would throw at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // create followed by startCommand runs the service's onCreate and then onStartCommand with
        // this intent, as a real delivery would.
        Robolectric.buildService(PushMessagingService.class, intent).create().startCommand(0, 1);
    }

    private static void openDrawerRow(MainActivityFragment activity, int row, String title) {
        ListView drawer = activity.findViewById(R.id.navigationList);
        drawer.performItemClick(drawer.getChildAt(row), row, row);
        // Waits for a non-null title before startsWith, and matches by prefix so that only the
        // start of the title has to agree.
        waitUntil(() -> title(activity) != null && title(activity).startsWith(title));
    }

    private static List<String> screenTexts(MainActivityFragment activity) {
        return visibleTexts(activity.findViewById(ViewIds.fragmentContainerId));
    }

    /** The texts of a drawer row, as the open drawer shows it. */
    private static List<String> rowTexts(ListView drawer, int row) {
        List<String> texts = new ArrayList<>();
        collect(drawer.getAdapter().getView(row, null, drawer), texts);
        return texts;
    }

    /**
     * A view that is not visible is skipped together with its children. A TextView adds its text
     * only if it is non-empty. Groups are walked in child order.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The number of views inside the primary banner layout of the current screen; 0 means the
     * banner slot is empty.
     */
    private static int banners(MainActivityFragment activity) {
        return ((LinearLayout) activity.findViewById(ViewIds.fragmentContainerId).findViewById(ViewIds.bannerLayoutPrimary)).getChildCount();
    }

    private static SharedPreferences preferences() {
        return AppUtils.getAuthPreferences(AppDriver.context());
    }

    @Test
    public void aPushedDrawIsNotifiedRefreshesTheDrawerAndItsTapOpensTheScreen() {
        MainActivityFragment activity = startTo("Generator");
        ListView drawer = activity.findViewById(R.id.navigationList);
        // Two columns for the next draw arrive behind the app's back (another device's sync).
        for (int column = 1; column <= 2; column++) {
            // user_input 3 marks columns that arrive from a sync; one number row per column is
            // enough for counting.
            exec("insert into userarchivenumbers (user_draw_id, user_draw_column, user_draw_number, user_date, user_input) values (1001, " + column + ", 7, '2024-12-31', 3)");
        }
        // Drawer row 2 still shows 0 and 0 because it has not reread the database since the
        // insert.
        assertEquals(List.of("My columns", "0", "0"), rowTexts(drawer, 2));

        // A push with isDraw true makes the app reread the data; the drawer then shows both new
        // columns.
        deliver("com.google.firebase.MESSAGING_EVENT", "message", "{\"isDraw\":true}",
                "text", "Draw 1001", "bigText", "Draw 1001: 2 6 9 11 13 40");
        waitUntil(() -> List.of("My columns", "2", "2").equals(rowTexts(drawer, 2)));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Draws and messages are posted under id 0 (another test's late statistics notice may sit beside it).
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Draw 1001", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Draw 1001: 2 6 9 11 13 40", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        // A plain message is shown as it is, and its notification replaces the draw's.
        deliver("com.google.firebase.MESSAGING_EVENT", "message", "{\"isMessage\":true,\"messageTitle\":\"Jackpot rises\"}",
                "text", "Jackpot", "bigText", "Jackpot rises");
        waitUntil(() -> "Jackpot rises".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Jackpot", shadowOf(manager).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Tapping the notification's "Draws" action opens the draw archive.
        Notification.Action draws = null;
        // Finds the action whose title is Draws; if several match, the loop keeps the last one.
        for (Notification.Action action : shadowOf(manager).getNotification(0).actions) {
            if ("Draws".contentEquals(action.title)) {
                draws = action;
            }
        }
        assertNotNull(draws);
        // The intent saved in the action's PendingIntent is handed to onNewIntent, which is the
        // same path a tap takes.
        Intent tapped = shadowOf(draws.actionIntent).getSavedIntent();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, tapped);
        waitUntil(() -> "Draw archive".equals(title(activity)));
        // Opening the screen from the notification removes it.
        assertNull(shadowOf(manager).getNotification(0));
    }

    @Test
    public void aPushedDrawReloadsTheScreenInViewAndRaisesNoLevel() {
        MainActivityFragment activity = startTo("Generator");
        // Drawer row 3 is the draw archive.
        openDrawerRow(activity, 3, "Draw archive");
        RecyclerView draws = activity.findViewById(R.id.myRecyclerView);
        // The cards load asynchronously; at least one must be present before the push arrives.
        waitUntil(() -> draws.getAdapter() != null && draws.getAdapter().getItemCount() > 0);
        // Draw 1001 is stored behind the screen's back (a sync), then its push arrives.
        for (int number : new int[]{3, 8, 15, 22, 31, 44}) {
            exec("insert into drawsnumbers (draw_id, draw_date, draw_number) values (1001, '2024-12-31', " + number + ")");
        }
        exec("insert into drawsjokers (draw_id, draw_date, draw_number_joker) values (1001, '2024-12-31', 5)");
        deliver("com.google.firebase.MESSAGING_EVENT", "message", "{\"isDraw\":true}", "text", "Draw 1001");
        // Each poll lets the card animation run, scrolls to the top and checks whether the first
        // card now shows the new draw.
        waitUntil(() -> {
            // The reloaded cards are animated in; the new one above the card in view.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            draws.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View first = draws.getLayoutManager().findViewByPosition(0);
            return first != null && visibleTexts(first).contains("1001");
        });

        // Row 4 opens extended statistics, which lists all 49 numbers.
        openDrawerRow(activity, 4, "Extended statistics");
        ListView numbers = activity.findViewById(R.id.extStatsNumbersList);
        waitUntil(() -> numbers.getAdapter() != null && numbers.getAdapter().getCount() == 49);
        // One more number for a new draw 1002, followed by its push, changes the count for number
        // 1.
        exec("insert into drawsnumbers (draw_id, draw_date, draw_number) values (1002, '2025-01-04', 1)");
        deliver("com.google.firebase.MESSAGING_EVENT", "message", "{\"isDraw\":true}", "text", "Draw 1002");
        // A reload replaces the list view, so a different instance under the same id shows the
        // screen was rebuilt.
        waitUntil(() -> activity.findViewById(R.id.extStatsNumbersList) != numbers);
        ListView shownAgain = activity.findViewById(R.id.extStatsNumbersList);
        waitUntil(() -> shownAgain.getAdapter() != null && shownAgain.getAdapter().getCount() == 49);
        // Only number 1's count is checked; it must equal the count in the database after the
        // insert.
        for (int i = 0; i < 49; i++) {
            ListItem item = (ListItem) shownAgain.getAdapter().getItem(i);
            if (item.getNumber() == 1) {
                assertEquals(AppDriver.query("select count(*) from drawsnumbers where draw_number = 1"), String.valueOf(item.getCount()));
            }
        }

        // The default passed is 1, so the assert also holds when the level was never written;
        // either way the push raised nothing.
        assertEquals(1, preferences().getInt("savedUserLevel", 1));
        assertEquals("", preferences().getString("rewardedVideoAdsTimeLimit", ""));
        assertFalse(MainActivityFragment.extendedStatsEnabled);
    }

    @Test
    public void anUnpaidUserFindsTheLockedItemsClosedOnceTheFreeUsesAreSpentAndIsOfferedTheUpgrade() {
        // Twenty free shows of each menu are spent: the next is the 21st.
        preferences().edit().putInt("drawListExtraOptionsShow", 20).putInt("userArchiveListExtraOptionsShow", 20).commit();
        MainActivityFragment activity = startTo("Generator");
        // One column for draw 1000, so the My columns list has an item to long-click.
        exec("insert into userarchivenumbers (user_draw_id, user_draw_column, user_draw_number, user_date, user_input) values (1000, 1, 7, '2024-12-20', 0)");
        openDrawerRow(activity, 4, "Extended statistics");
        // The locked screen shows the upgrade popup instead of the statistics.
        assertTrue(activity.findViewById(R.id.popupWindowTvUpgrade).isShown());
        assertEquals("Unlock every feature from app level 2", ((TextView) activity.findViewById(R.id.popupWindowTvUpgrade)).getText().toString());
        // The upgrade button opens the dialog that lists the levels.
        activity.findViewById(R.id.popupWindowBtnUpgrade).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Level 2"));
        ShadowDialog.getLatestDialog().dismiss();

        openDrawerRow(activity, 3, "Draw archive");
        RecyclerView draws = activity.findViewById(R.id.myRecyclerView);
        waitUntil(() -> draws.getAdapter() != null && draws.getLayoutManager().findViewByPosition(0) != null);
        // The card menu opens on a long-click; the looper is idled to let the popup appear.
        draws.getLayoutManager().findViewByPosition(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Menu card = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // With 20 free shows already used, every extra option on the card is disabled. The item's
        // title is the assert message, so a failure names the option.
        for (int item : new int[]{R.id.menu_extra_options_shareItem, R.id.menu_extra_options_helpItem, R.id.menu_extra_options_copyItem,
                R.id.menu_extra_options_fragmentsItem, R.id.menu_extra_options_filterItem}) {
            assertFalse(card.findItem(item).getTitle().toString(), card.findItem(item).isEnabled());
        }

        openDrawerRow(activity, 2, "My columns");
        ListView columns = activity.findViewById(ViewIds.archiveList);
        waitUntil(() -> columns.getAdapter() != null && columns.getAdapter().getCount() > 1);
        // Advances past items whose title is null, so the long-click below goes to the first item
        // that has a title.
        int column = 0;
        while (((ArchiveColumn) columns.getAdapter().getItem(column)).getTitle() == null) {
            column++;
        }
        // The listener is called directly with a freshly built row view rather than through a
        // touch on the list.
        columns.getOnItemLongClickListener().onItemLongClick(columns, columns.getAdapter().getView(column, null, columns), column, column);
        Menu options = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        for (int item : new int[]{ViewIds.archiveOptionPrimary, ViewIds.archiveOptionSecondary, ViewIds.archiveOptionTertiary,
                ViewIds.archiveOptionQuaternary, ViewIds.archiveOptionCustomList}) {
            assertFalse(options.findItem(item).isEnabled());
        }
    }

    @Test
    public void aFirstStartAsksForThePrivacyConsentBeforeTheDeviceIsRegistered() throws Exception {
        // The device's id, as every device has one (Robolectric's has none).
        Settings.Secure.putString(AppDriver.context().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // The permission and a device account let the app read an e-mail that registration sends
        // along.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(AppDriver.context())).addAccount(new Account("first+last@mail.example", "com.google"));
        // Without a recorded decision the app opens on the consent screen.
        preferences().edit().remove("hasDecidedAboutPrivacyPolicy").commit();
        MainActivityFragment activity = startTo("Privacy & consent\npolicy");
        // The endpoint records each registration under its regID, the push token.
        Devices devices = (Devices) app.server.endpoint("/register.php");
        // A new token is stored at once but not sent while consent is missing.
        deliver("com.google.firebase.messaging.NEW_TOKEN", "token", "token-1");
        assertEquals("token-1", MainActivityFragment.getPushToken());
        // Real time passes and the main looper runs, so a registration that was going to be sent
        // without consent would have been recorded by now.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(devices.regIds().isEmpty());

        activity.findViewById(R.id.privacyAcceptButton).performClick();
        // The hasUpdatedToFCM flag is set once registration has gone through, after accepting
        // leads to the generator.
        waitUntil(() -> "Generator".equals(title(activity)) && preferences().getBoolean("hasUpdatedToFCM", false));
        Map<String, String> device = devices.device("token-1");
        assertEquals(preferences().getString("device_pseudo_id", null), device.get("devicePseudoId"));
        // registerDevice sends newUser as 1 or 0; a first start sends 1.
        assertEquals("1", device.get("newUser"));
        assertEquals("337", device.get("versionCode"));
        assertEquals("first+last@mail.example", device.get("deviceEmail"));
    }

    @Test
    public void anUnpaidTapLeavesTheLevelAndAGrantedPurchaseUnlocksItAndEndsTheAds() {
        MainActivityFragment activity = startTo("Generator");
        openDrawerRow(activity, 10, "Upgrade");
        // An unpaid user sees one banner on the upgrade screen.
        assertEquals(1, banners(activity));
        ((Button) activity.findViewById(R.id.upgradeBuy)).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Level 2", "Level 3", "Level 4")));
        // findButton returns the first Buy button in depth-first order, taken here as the Level 2
        // offer.
        Button buyLevel2 = findButton(dialog.getWindow().getDecorView(), "Buy");
        buyLevel2.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click alone leaves the level at 1, the extended stats off and the ad manager in
        // place.
        assertEquals(1, preferences().getInt("savedUserLevel", 1));
        assertFalse(MainActivityFragment.extendedStatsEnabled);
        assertNotNull(MainActivityFragment.adManager);

        BillingClient.grantPurchaseForTest("level_2");
        // Only the granted purchase raises the saved level to 2.
        waitUntil(() -> preferences().getInt("savedUserLevel", 1) == 2);
        dialog.dismiss();
        waitUntil(() -> screenTexts(activity).contains("App level 2; video rewards running: 0"));
        assertTrue(MainActivityFragment.extendedStatsEnabled);
        // Level 2 ends the ads: the ad manager is cleared and the banner slot is empty.
        assertNull(MainActivityFragment.adManager);
        assertEquals(0, banners(activity));
        // Watching a video is pointless once the app is unlocked, so the button is disabled.
        assertFalse(activity.findViewById(R.id.upgradeWatchVideo).isEnabled());
        ((Button) activity.findViewById(R.id.upgradeBuy)).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        // The dialog opened again now marks the bought level as Unlocked.
        assertNotNull(findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Unlocked"));
    }

    /**
     * Searches depth-first and returns the first Button, in child order, whose text equals text,
     * or null if none matches.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aWatchedVideoOpensTheNextLevelForThirtyMinutes() {
        MainActivityFragment activity = startTo("Generator");
        openDrawerRow(activity, 11, "Rewards");
        assertTrue(screenTexts(activity).contains("App level 1; video rewards running: 0"));
        // Makes a rewarded video available for the first network in turn.
        MobileAds.fillRewardedVideoForTest();
        activity.findViewById(R.id.upgradeWatchVideo).performClick();
        // The video raises the level shown to 2 with one reward running.
        waitUntil(() -> screenTexts(activity).contains("App level 2; video rewards running: 1"));
        // The next network in turn (Facebook) has no video.
        activity.findViewById(R.id.upgradeWatchVideo).performClick();
        // The second request goes to the next network in turn, which has no video, so only the
        // toast appears.
        assertEquals("No video is ready yet; try again shortly", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivityFragment.extendedStatsEnabled);
        // The reward lifts the level for the running time only; the saved, bought level stays 1.
        assertEquals(1, preferences().getInt("savedUserLevel", 1));
        // The time between now and the stored limit. The range 29 to 30 allows for time passing
        // since the limit was set.
        int minutes = DateUtil.getTimeDifference(DateUtil.getCurrentTime(true, false), preferences().getString("rewardedVideoAdsTimeLimit", ""));
        assertTrue(String.valueOf(minutes), minutes >= 29 && minutes <= 30);

        // Thirty minutes later the level is back to the bought one.
        preferences().edit().putString("rewardedVideoAdsTimeLimit", DateUtil.addTime(DateUtil.getCurrentTime(true, false), -1)).commit();
        MainActivityFragment restarted = startTo("Generator");
        openDrawerRow(restarted, 11, "Rewards");
        assertTrue(screenTexts(restarted).contains("App level 1; video rewards running: 0"));
        assertFalse(MainActivityFragment.extendedStatsEnabled);
    }

    @Test
    public void bannersThatAllFailAreGivenUpUntilTheBackOffEnds() {
        MainActivityFragment activity = startTo("Generator");
        // Row 12 is the help screen, which shows one banner slot.
        openDrawerRow(activity, 12, "Help");
        assertEquals(1, banners(activity));
        // AdMob, Facebook and StartApp each report no fill a second later; then the slot stays empty.
        for (int second = 0; second < 8; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        assertEquals(0, banners(activity));
        // The time of the last network's failure is stored as a positive value, which starts the
        // back-off.
        assertTrue(preferences().getLong("failedBannerAdNetWork_StartApp", -1) > 0);
        // Five more seconds still show no banner, so the back-off lasts longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, banners(activity));
    }
}
