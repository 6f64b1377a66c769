/*
 * Robolectric tests of app start-up: the first import of draws from the stub server, later
 * incremental fetches, starts with the server stopped, and opening a screen from the drawer or
 * from launch extras. Each test uses the server rule, and some stop, restart or wrap the server's
 * endpoints to shape what the app receives. Checks read the database through query and preferences
 * through AppUtils, and wait on the screen title to know which screen has been reached.
 */
package com.jallevo.nolotto;

import static com.jallevo.nolotto.AppDriver.exec;
import static com.jallevo.nolotto.AppDriver.launch;
import static com.jallevo.nolotto.AppDriver.query;
import static com.jallevo.nolotto.AppDriver.startTo;
import static com.jallevo.nolotto.AppDriver.title;
import static com.jallevo.nolotto.AppDriver.visibleTexts;
import static com.jallevo.nolotto.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.stubs.AppServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final AppDriver.ServerRule app = new AppDriver.ServerRule();


    @Test
    public void firstStartImportsTheDrawsAndShowsTheMainScreen() {
        startTo("Generator");
        // The counts after a first import are fixed by the data the stub server serves.
        assertEquals("3425", query("select count(distinct draw_id) from drawsnumbers"));
        assertEquals("1000", query("select max(draw_id) from drawsjokers"));
        assertEquals("337", String.valueOf(AppUtils.getAuthPreferences(AppDriver.context()).getInt("storedVersionNumber", 0)));
        // The totals the server computed agree with the stored draws: number 5 at its last draw.
        assertEquals(query("select count(*) from drawsnumbers where draw_number = 5"),
                query("select total_appear_number from drawsnumbers where draw_number = 5 order by draw_id desc limit 1"));
    }

    @Test
    public void nextStartFetchesOnlyTheNewDrawAndReplacesTheUsersOwnEntry() {
        startTo("Generator");
        // The user entered draw 1001 before the server had it.
        for (int number = 44; number < 50; number++) {
            // user_input = 1 marks these six rows, numbers 44 to 49, as entered by the user.
            exec("insert into drawsnumbers (draw_id, draw_date, draw_number, user_input) values (1001, '2024-12-31', " + number + ", 1)");
        }
        exec("insert into drawsjokers (draw_id, draw_date, draw_number_joker, user_input) values (1001, '2024-12-31', 1, 1)");
        app.server.addDraw(1001, "2024-12-31", new int[]{2, 6, 9, 11, 13, 40}, 6);
        List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
        AppServer.Endpoint draws = app.server.endpoint("/draws.php");
        // Wraps the endpoint so each request's parameters are recorded before the original handler
        // answers.
        app.server.handle("/draws.php", params -> {
            requests.add(params);
            return draws.reply(params);
        });
        startTo("Generator");
        // The app asks only for draws after 1000, the newest id it holds.
        assertEquals("1000", requests.get(0).get("lastDrawId"));
        assertEquals("3426", query("select count(distinct draw_id) from drawsnumbers"));
        assertEquals("2,6,9,11,13,40", query("select group_concat(draw_number) from (select draw_number from drawsnumbers where draw_id = 1001 and user_input = 0 order by draw_number)"));
        // Six rows in total shows the user's six rows were replaced by the server's, not kept
        // beside them.
        assertEquals("6", query("select count(*) from drawsnumbers where draw_id = 1001"));
        assertEquals("6", query("select group_concat(draw_number_joker) from drawsjokers where draw_id = 1001"));
        // Number 2 came in draw 1000 as well: no draw between.
        assertEquals("0", query("select delay_number from drawsnumbers where draw_id = 1001 and draw_number = 2"));
    }

    @Test
    public void withTheServerDownTheNextStartUsesTheStoredDraws() {
        startTo("Generator");
        app.server.stop();
        MainActivityFragment activity = startTo("Generator");
        // With no server, the draw count from the first start is unchanged.
        assertEquals("3425", query("select count(distinct draw_id) from drawsnumbers"));
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("Generator"));
    }

    @Test
    public void theHelpRowOfTheDrawerShowsTheHelpScreen() {
        MainActivityFragment activity = startTo("Generator");
        ListView drawer = activity.findViewById(R.id.navigationList);
        // The Help row is child and position 12, the same value the notification test sends.
        drawer.performItemClick(drawer.getChildAt(12), 12, 12);
        waitUntil(() -> "Help".equals(title(activity)));
        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Generator: generates columns")));
        // No raw "<b>" in any text shows the help markup was rendered, not shown as text.
        assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.contains("<b>")));
    }

    @Test
    public void aNotificationOpensItsScreenAfterTheInit() {
        startTo("Generator");
        Bundle extras = new Bundle();
        // The screen index is read at launch; the title is only checked once startup is done.
        extras.putInt("GCMselectedScreen", 12);
        MainActivityFragment activity = launch(extras);
        waitUntil(() -> "Help".equals(title(activity)));
    }

    @Test
    public void aFailedFirstImportCanBeRetriedOrSkipped() throws Exception {
        // Keeps the port from the base URL, the text after its last colon, so the server can come
        // back where the app expects it.
        int port = Integer.parseInt(app.server.baseUrl().replaceAll(".*:", ""));
        app.server.stop();
        MainActivityFragment activity = launch(null);
        // With the server down the first import fails and a dialog offers retry or skip; nothing
        // is stored yet.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", query("select count(*) from drawsnumbers"));
        app.server.start(port);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Generator".equals(title(activity)));
        assertEquals("3425", query("select count(distinct draw_id) from drawsnumbers"));
    }

    @Test
    public void skippingTheFailedImportStartsWithoutDraws() {
        app.server.stop();
        MainActivityFragment activity = launch(null);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> "Generator".equals(title(activity)));
        // -1 records the skipped import, distinct from the default 0 passed here.
        assertEquals(-1, AppUtils.getAuthPreferences(activity).getInt("initialDataImportSuccess", 0));
        assertEquals("0", query("select count(*) from drawsnumbers"));
    }
}
