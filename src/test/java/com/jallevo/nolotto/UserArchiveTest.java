/*
 * Robolectric tests of the app's "My columns" archive against the ServerRule's stub server.
 * Columns are written straight into the database, the archive is opened from the drawer, and rows
 * are read by asking the list adapter for fresh views. The tests check hit counts, expanding a
 * draw, deleting a column, and column sync between two paired devices through sync_col.php,
 * including a retry after the server misses a mark. The static pushToken is the state shared
 * across tests: it selects the device a test acts as and is cleared after each one. A test may
 * swap a server endpoint with handle, then restore it.
 */
package com.jallevo.nolotto;

import static com.jallevo.nolotto.AppDriver.exec;
import static com.jallevo.nolotto.AppDriver.query;
import static com.jallevo.nolotto.AppDriver.startTo;
import static com.jallevo.nolotto.AppDriver.title;
import static com.jallevo.nolotto.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.ArchiveColumn;
import com.jallevo.educatednumbers.ViewIds;
import com.jallevo.stubs.AppServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class UserArchiveTest {

    @Rule
    public final AppDriver.ServerRule app = new AppDriver.ServerRule();

    @After
    public void resetState() {
        // pushToken is static, so a device id set by one test would otherwise carry into the next
        // activity started by another test.
        MainActivityFragment.pushToken = null;
    }

    /** Draw 1000 is 2,6,9,11,13,19 + 6; draw 999 is 11,19,21,32,34,37 + 7. */
    private static void saveColumns() {
        // Against draw 1000, column 1 hits 2, 6 and 9 plus joker 6. Column 2 hits 2, 6, 9 and 11,
        // and its joker 3 misses. The column saved for draw 999 shares no number with it.
        saveColumn(1000, 1, "2,6,9,40,41,42", 6);
        saveColumn(1000, 2, "2,6,9,11,44,45", 3);
        saveColumn(999, 1, "1,3,5,8,10,12", 2);
    }

    /**
     * Writes one userarchivenumbers row per number and one userarchivejokers row, all with the
     * same fixed date and user_input 0. The values are spliced into the SQL text as given.
     */
    private static void saveColumn(int drawId, int column, String numbers, int joker) {
        for (String number : numbers.split(",")) {
            exec("insert into userarchivenumbers (user_draw_id, user_draw_column, user_draw_number, user_date, user_input) values ("
                    + drawId + ", " + column + ", " + number + ", '2024-12-20', 0)");
        }
        exec("insert into userarchivejokers (user_draw_id, user_draw_column, user_draw_number_joker, user_date, user_input) values ("
                + drawId + ", " + column + ", " + joker + ", '2024-12-20', 0)");
    }

    /** Opens drawer row 2 and waits for the loaded list. */
    private static ListView openArchive(MainActivityFragment activity) {
        ListView drawer = activity.findViewById(R.id.navigationList);
        // Drawer row 2 is the archive. The first wait is for the title, then for a non-empty
        // adapter and the sync button, so callers neither read rows nor click sync before the load
        // ends.
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        waitUntil(() -> "My columns".equals(title(activity)));
        ListView list = activity.findViewById(ViewIds.archiveList);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && activity.findViewById(ViewIds.syncButton) != null);
        return list;
    }

    /** The list position of a draw's column, or of its summary row (column null); -1 if not listed. */
    private static int position(ListView list, String drawId, String column) {
        // The adapter is checked on every step, so a list not yet loaded yields -1 rather than
        // throwing. Objects.equals lets a null column match the summary row, whose title is null.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ArchiveColumn item = (ArchiveColumn) list.getAdapter().getItem(i);
            if (drawId.equals(item.getName()) && Objects.equals(column, item.getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** A view of the row as the list draws it. */
    private static View row(ListView list, int position, int viewId) {
        // Passing no convertView builds a new row on each call, so a read after a click shows the
        // adapter's current state rather than a stale child view.
        return list.getAdapter().getView(position, null, list).findViewById(viewId);
    }

    private static String text(ListView list, int position, int viewId) {
        return ((TextView) row(list, position, viewId)).getText().toString();
    }

    /**
     * Asks the server for the pending and synced column counts it holds for that device.
     */
    private JSONObject status(String regId) throws Exception {
        return request("queryDeviceStatus", "1", regId);
    }

    /** A sync_col.php request as a device sends it. */
    private JSONObject request(String key, String value, String regId) throws Exception {
        // The form goes straight to whatever endpoint is registered for the path, without HTTP, so
        // a test can set up or inspect server state while the app runs.
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        params.put("regID", regId);
        return new JSONObject(app.server.endpoint("/sync_col.php").reply(params));
    }

    /**
     * The inviter stores the invitee's email, and the invitee accepts with that same email.
     * Asserting both flags keeps a pairing failure from showing up later as a sync failure.
     */
    private void pair(String inviter, String invitee) throws Exception {
        assertTrue(request("invitedUserEmail", "second@example.com", inviter).getBoolean("invitedUserEmailStored"));
        assertTrue(request("inviteeUserEmail", "second@example.com", invitee).getBoolean("devicePairAccepted"));
    }

    @Test
    public void savedColumnsShowTheirHitsAgainstTheStoredDraws() {
        MainActivityFragment activity = startTo("Generator");
        saveColumns();
        ListView list = openArchive(activity);
        // Main-number hits, then joker hits.
        assertEquals("3", text(list, position(list, "1000", "1"), ViewIds.W20));
        assertEquals("1", text(list, position(list, "1000", "1"), ViewIds.T20));
        assertEquals("4", text(list, position(list, "1000", "2"), ViewIds.W20));
        assertEquals("0", text(list, position(list, "1000", "2"), ViewIds.T20));
        assertEquals("0", text(list, position(list, "999", "1"), ViewIds.W20));
        // The draw's summary: 9 distinct numbers and 2 jokers played, 4 numbers and 1 joker matched.
        String summary = text(list, position(list, "1000", null), ViewIds.N30);
        // 9 counts 2, 6, 9, 40, 41, 42, 11, 44 and 45, and 2 counts jokers 6 and 3. 4 counts 2, 6,
        // 9 and 11, and 1 counts joker 6.
        assertTrue(summary, summary.contains("9 + 2") && summary.contains("4 + 1"));
    }

    @Test
    public void aDrawExpandsAndADeletedColumnLeavesTheArchive() {
        MainActivityFragment activity = startTo("Generator");
        saveColumns();
        ListView list = openArchive(activity);
        int summary = position(list, "1000", null);
        // Before the click the summary row shows M30. Clicking it switches the row to L30.
        assertEquals(View.VISIBLE, row(list, summary, ViewIds.M30).getVisibility());
        list.performItemClick(list.getAdapter().getView(summary, null, list), summary, summary);
        assertEquals(View.GONE, row(list, summary, ViewIds.M30).getVisibility());
        assertEquals(View.VISIBLE, row(list, summary, ViewIds.L30).getVisibility());

        int column = position(list, "1000", "1");
        // The listener is called directly. The long click opens a popup whose secondary option
        // leads to a confirmation dialog, and its positive button deletes.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(column, null, list), column, column);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(ViewIds.archiveOptionSecondary));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the chosen column may go: column 2 of the same draw must still be listed.
        waitUntil(() -> position(list, "1000", "1") < 0 && position(list, "1000", "2") >= 0);
        // Both tables lose column 1's rows, while column 2 keeps all six of its numbers.
        assertEquals("0", query("select count(*) from userarchivenumbers where user_draw_id = 1000 and user_draw_column = 1"));
        assertEquals("0", query("select count(*) from userarchivejokers where user_draw_id = 1000 and user_draw_column = 1"));
        assertEquals("6", query("select count(*) from userarchivenumbers where user_draw_id = 1000 and user_draw_column = 2"));
        // The reloaded draw keeps its expanded view.
        assertEquals(View.VISIBLE, row(list, position(list, "1000", null), ViewIds.L30).getVisibility());
    }

    @Test
    public void checkedColumnsPostedOnOneDeviceAreStoredOnThePairedDevice() throws Exception {
        // Pairs first, so that regA's posted columns have a device to go to.
        pair("regA", "regB");
        MainActivityFragment.pushToken = "regA";
        MainActivityFragment activity = startTo("Generator");
        saveColumns();
        ListView list = openArchive(activity);
        int column = position(list, "1000", "2");
        // Clicking a column row checks it for sync.
        list.performItemClick(list.getAdapter().getView(column, null, list), column, column);
        assertTrue(((ArchiveColumn) list.getAdapter().getItem(column)).isEnabled());
        // A reply that names no accepted column took none: the column stays checked.
        AppServer.Endpoint sync = app.server.endpoint("/sync_col.php");
        // handle replaces the map entry, so the original endpoint was kept in sync beforehand.
        // Only the column post gets "{}"; every other request still goes to the original.
        app.server.handle("/sync_col.php", params -> params.containsKey("postColumnsData") ? "{}" : sync.reply(params));
        activity.findViewById(ViewIds.syncButton).performClick();
        waitUntil(() -> "No column was synced".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((ArchiveColumn) list.getAdapter().getItem(column)).isEnabled());
        // Puts back the original endpoint, so the second click's post is accepted and the column
        // is unchecked.
        app.server.handle("/sync_col.php", sync);
        activity.findViewById(ViewIds.syncButton).performClick();
        waitUntil(() -> !((ArchiveColumn) list.getAdapter().getItem(column)).isEnabled());
        // The posted column waits for the paired device only, not for the one that sent it.
        assertEquals(1, status("regB").getInt("pendingToSyncColumnsCount"));
        assertEquals(0, status("regA").getInt("pendingToSyncColumnsCount"));

        // The same app as the second device.
        MainActivityFragment.pushToken = "regB";
        MainActivityFragment second = startTo("Generator");
        ListView secondList = openArchive(second);
        TextView badge = second.findViewById(ViewIds.syncPendingCount);
        // The badge shows the server's pending count before any sync is run.
        waitUntil(() -> "1".equals(badge.getText().toString()));
        second.findViewById(ViewIds.syncButton).performClick();
        // Columns 1 and 2 of draw 1000 already exist in this database, so the received column is
        // stored as column 3.
        waitUntil(() -> position(secondList, "1000", "3") >= 0);
        // The numbers are sorted before being joined, and only rows flagged is_synced = 1 are
        // counted.
        assertEquals("2,6,9,11,44,45", query("select group_concat(user_draw_number) from (select user_draw_number from userarchivenumbers"
                + " where user_draw_id = 1000 and user_draw_column = 3 and is_synced = 1 order by user_draw_number)"));
        assertEquals("3", query("select user_draw_number_joker from userarchivejokers where user_draw_id = 1000 and user_draw_column = 3"));
        // Once the second device syncs, the server moves the column from pending to synced.
        assertEquals(0, status("regB").getInt("pendingToSyncColumnsCount"));
        assertEquals(1, status("regB").getInt("syncedColumnsCount"));
    }

    @Test
    public void aMarkTheServerMissedIsRetriedOnTheNextVisit() throws Exception {
        pair("regA", "regB");
        // Posts one column for draw 999 as regA would, so that it waits on the server for the
        // paired regB.
        request("postColumnsData", "{\"columnsItems\":[{\"columnDrawId\":\"999\",\"columnNumbers\":\"[4, 11, 19]\","
                + "\"columnBonusBalls\":\"[7]\",\"columnSourceListID\":0}]}", "regA");
        AppServer.Endpoint sync = app.server.endpoint("/sync_col.php");
        AtomicBoolean failed = new AtomicBoolean();
        // getAndSet makes only the first columnsDataSynced request fail with columnsSyncedMarked
        // false. Every later request reaches the original endpoint.
        app.server.handle("/sync_col.php", params -> params.containsKey("columnsDataSynced") && !failed.getAndSet(true)
                ? "{\"columnsSyncedMarked\":false}" : sync.reply(params));
        MainActivityFragment.pushToken = "regB";
        MainActivityFragment activity = startTo("Generator");
        saveColumns();
        ListView list = openArchive(activity);
        activity.findViewById(ViewIds.syncButton).performClick();
        // Draw 999 already has column 1 from saveColumns, so the received column becomes column 2.
        waitUntil(() -> position(list, "999", "2") >= 0);
        assertTrue(failed.get());
        // The failed mark leaves the column pending on the server, and the app keeps a non-empty
        // syncedColumnsPendingMark to retry it.
        assertEquals(1, status("regB").getInt("pendingToSyncColumnsCount"));
        assertFalse(AppUtils.getAuthPreferences(activity).getString("syncedColumnsPendingMark", "").isEmpty());

        // No sync click: opening the archive in a new activity is what must resend the mark.
        openArchive(startTo("Generator"));
        // status throws a checked exception, which the lambda rethrows as an AssertionError.
        waitUntil(() -> {
            try {
                return status("regB").getInt("pendingToSyncColumnsCount") == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Three rows remain, so the retried mark did not store the column a second time.
        assertEquals("3", query("select count(*) from userarchivenumbers where user_draw_id = 999 and user_draw_column = 2"));
    }
}
