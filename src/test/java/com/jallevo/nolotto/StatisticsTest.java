/*
 * Robolectric tests that drive the app's statistics screens and check what they show against SQL
 * run through AppDriver on the draw tables. Each test starts the app at Generator, moves through
 * the navigation drawer by row position, and polls with waitUntil until titles and adapters are
 * filled, because loading finishes after the clicks return. Some tests first insert user columns
 * for draw 1000, or for the next draw, and start the app again so it reads them. The helpers open,
 * openNumbers, pick and settle wrap that navigation, menu tapping and looper timing.
 */
package com.jallevo.nolotto;

import static com.jallevo.nolotto.AppDriver.query;
import static com.jallevo.nolotto.AppDriver.startTo;
import static com.jallevo.nolotto.AppDriver.title;
import static com.jallevo.nolotto.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.DrawRow2;
import com.jallevo.educatednumbers.ListItem;
import com.jallevo.educatednumbers.RowData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * JUnit applies this rule around every test method, so each test gets the setup and teardown
     * that AppDriver.ServerRule defines.
     */
    @Rule
    public final AppDriver.ServerRule app = new AppDriver.ServerRule();


    /** Starts the app, saves the Settings screen as it shows and opens drawer row screen, whose title is title. */
    private static MainActivityFragment open(int screen, String title) {
        MainActivityFragment activity = startTo("Generator");
        ListView drawer = activity.findViewById(R.id.navigationList);
        // Drawer row 8 opens Settings. getChildAt only returns a view for rows that have been laid
        // out, so the drawer must already be measured at this point.
        drawer.performItemClick(drawer.getChildAt(8), 8, 8);
        waitUntil(() -> "Settings".equals(title(activity)));
        // The save runs before the target row is clicked, and both steps use the same drawer
        // instance.
        activity.findViewById(R.id.settingsSaveButton).performClick();
        drawer.performItemClick(drawer.getChildAt(screen), screen, screen);
        waitUntil(() -> title.equals(title(activity)));
        return activity;
    }

    private static ListItem row(ListView list, int position) {
        // The cast fails with ClassCastException if the adapter holds anything other than ListItem
        // rows.
        return (ListItem) list.getAdapter().getItem(position);
    }

    @Test
    public void extendedStatisticsShowTheStoredDrawsSortAndExport() throws Exception {
        MainActivityFragment activity = open(4, "Extended statistics");
        ListView numbers = activity.findViewById(R.id.extStatsNumbersList);
        // The number list is complete only when all 49 numbers are in the adapter.
        waitUntil(() -> numbers.getAdapter() != null && numbers.getAdapter().getCount() == 49);
        // First the number missing longest: its delay is the draws after its last one.
        ListItem first = row(numbers, 0);
        String number = String.valueOf(first.getNumber());
        // Numbers are ordered by their newest draw id, oldest first, with ties broken by the
        // number. If 7 was last drawn in draw 990 and 12 in draw 995, then 7 comes first.
        assertEquals(query("select draw_number from drawsnumbers group by draw_number order by max(draw_id), draw_number limit 1"), number);
        assertEquals(query("select count(*) from drawsnumbers where draw_number = ?", number), String.valueOf(first.getCount()));
        // The score counts the distinct draws after the number's last one. If the last draw is 990
        // and draws 991 to 1000 are stored, the score is 10.
        assertEquals(query("select count(distinct draw_id) from drawsnumbers where draw_id > (select max(draw_id) from drawsnumbers where draw_number = ?)", number),
                String.valueOf(first.getScore()));
        ListView jokers = activity.findViewById(R.id.extStatsJokersList);
        // Rows with is_extra_number = 0 are the main jokers, and the list holds one row per
        // distinct main joker.
        assertEquals(query("select count(distinct draw_number_joker) from drawsjokers where is_extra_number = 0"), String.valueOf(jokers.getAdapter().getCount()));

        // Hits: fewest first, pressed again most first.
        activity.findViewById(R.id.extStatsNumbersColHits).performClick();
        // The first press must put the smallest hit count on top. The check polls instead of
        // asserting right away because the list is sorted again after the click.
        waitUntil(() -> row(numbers, 0).getCount() == Integer.parseInt(query("select min(c) from (select count(*) c from drawsnumbers group by draw_number)")));
        activity.findViewById(R.id.extStatsNumbersColHits).performClick();
        // The most-drawn count is kept so the exported line at the end can be compared with it.
        String most = query("select max(c) from (select count(*) c from drawsnumbers group by draw_number)");
        waitUntil(() -> row(numbers, 0).getCount() == Integer.parseInt(most));

        // The export writes the sorted column's rows: header and one line per number.
        shadowOf(activity).clickMenuItem(R.id.actionBar_exportData);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File file = new File(activity.getCacheDir(), "ext_stats_numbers_hits_");
        // The export is done when the file has content and the dialog has closed. The file name
        // comes from the sorted column, here hits.
        waitUntil(() -> file.length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        List<String> lines = Files.readAllLines(file.toPath());
        // 50 lines are the header plus one line for each of the 49 numbers.
        assertEquals(50, lines.size());
        assertEquals("Number;Hits;Delay;Delay (date)", lines.get(0));
        ListItem top = row(numbers, 0);
        // The first data line mirrors the top row, with fields separated by semicolons, and its
        // Hits field equals the maximum count.
        assertEquals(top.getNumber() + ";" + most + ";" + top.getScore() + ";" + top.getDetail(), lines.get(1));
    }

    /** Stores column column of draw 1000 with numbers and one joker. */
    private static void storeColumn(int column, String numbers, int joker) {
        // Each comma-separated number becomes its own row. The values are put straight into the
        // SQL, so they must be plain integers.
        for (String number : numbers.split(",")) {
            AppDriver.exec("insert into userarchivenumbers (user_draw_id, user_draw_column, user_draw_number, user_date, user_input) values (1000, "
                    + column + ", " + number + ", '2024-12-30', 0)");
        }
        // Each column gets exactly one joker row, with the same draw id and date as its numbers.
        AppDriver.exec("insert into userarchivejokers (user_draw_id, user_draw_column, user_draw_number_joker, user_date, user_input) values (1000, "
                + column + ", " + joker + ", '2024-12-30', 0)");
    }

    @Test
    public void successStatisticsCountTheColumnsPerHitCombination() {
        startTo("Generator");
        // These are the numbers of draw 1000. They are only used as a set, so their order does not
        // matter.
        String[] drawn = query("select group_concat(draw_number) from drawsnumbers where draw_id = 1000").split(",");
        int joker = Integer.parseInt(query("select draw_number_joker from drawsjokers where draw_id = 1000 and is_extra_number = 0"));
        // These are the three smallest numbers that appear in some draw but not in draw 1000, so
        // each of them is a miss for that draw.
        String misses = query("select group_concat(n) from (select distinct draw_number n from drawsnumbers where draw_number not in ("
                + String.join(",", drawn) + ") order by n limit 3)");
        String[] miss = misses.split(",");
        // The other joker is 1, or 2 when the drawn joker is 1, so it never matches the drawn
        // joker.
        int otherJoker = joker == 1 ? 2 : 1;
        // 3 hits, 4 hits with the joker, 3 hits with the joker, and 3 hits again.
        storeColumn(1, drawn[0] + "," + drawn[1] + "," + drawn[2] + "," + misses, otherJoker);
        // Column 2 has four drawn numbers, two misses and the right joker, which gives the 4 + 1
        // combination.
        storeColumn(2, drawn[0] + "," + drawn[1] + "," + drawn[2] + "," + drawn[3] + "," + miss[0] + "," + miss[1], joker);
        // Column 3 has three drawn numbers, three misses and the right joker, which gives 3 + 1.
        storeColumn(3, drawn[3] + "," + drawn[4] + "," + drawn[5] + "," + misses, joker);
        // Column 4 has three drawn numbers and the wrong joker, so it is the second plain 3.
        storeColumn(4, drawn[1] + "," + drawn[3] + "," + drawn[5] + "," + misses, otherJoker);
        // The app is started again so the new screen reads the columns inserted above.
        MainActivityFragment activity = startTo("Generator");
        ListView drawer = activity.findViewById(R.id.navigationList);
        drawer.performItemClick(drawer.getChildAt(6), 6, 6);
        waitUntil(() -> "Success statistics".equals(title(activity)));
        TableLayout table = activity.findViewById(R.id.columnsTable);
        ListView results = activity.findViewById(R.id.resultsList);
        // Eight table rows stand for the combinations 3 through 6, each with and without the
        // joker.
        waitUntil(() -> results.getAdapter() != null && table.getChildCount() == 8);
        // Once the draws' history is in, the screen takes touches again.
        ListView history = activity.findViewById(R.id.historyList);
        waitUntil(() -> history.getAdapter() != null);
        // When the FLAG_NOT_TOUCHABLE bit is clear, the window accepts touches again.
        assertEquals(0, activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        java.util.Map<String, String> counts = new java.util.HashMap<>();
        // Each table row maps its first cell, the combination label, to its second cell, the
        // column count.
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            counts.put(((TextView) row.getChildAt(0)).getText().toString(), ((TextView) row.getChildAt(1)).getText().toString());
        }
        // Without a joker part a combination counts the columns that missed the joker.
        assertEquals("{3=2, 3 + 1=1, 4=0, 4 + 1=1, 5=0, 5 + 1=0, 6=0, 6 + 1=0}", new java.util.TreeMap<>(counts).toString());
        // The 3-hit combination is chosen first: its columns, newest first.
        assertEquals(2, results.getAdapter().getCount());
        // The fourth text of each result row is the column number. Columns 1 and 4 are the two
        // plain 3-hit columns.
        assertEquals("1", ((RowData) results.getAdapter().getItem(0)).getFourthText());
        assertEquals("4", ((RowData) results.getAdapter().getItem(1)).getFourthText());
        // A tap shows the draw beside the column, hits in bold.
        results.performItemClick(null, 1, 1);
        android.app.AlertDialog details = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog for result position 1 must start with the drawn numbers and name column 4.
        String message = shadowOf(details).getMessage().toString();
        assertTrue(message, message.startsWith("Drawn: ") && message.contains("Column 4: "));
        // The row of 4 hits with the joker lists its column.
        table.getChildAt(4).performClick();
        // The list must shrink to column 2 alone, the only 4 + 1 column.
        waitUntil(() -> results.getVisibility() == android.view.View.VISIBLE && results.getAdapter().getCount() == 1
                && "2".equals(((RowData) results.getAdapter().getItem(0)).getFourthText()));
    }

    @Test
    public void theNextStartTellsTheHitsOfTheColumnsOfTheNewestDraw() {
        startTo("Generator");
        // The drawn numbers are sorted ascending and joined with ", " so they match the text of
        // the notification.
        String drawn = query("select group_concat(draw_number, ', ') from (select draw_number from drawsnumbers where draw_id = 1000 order by draw_number)");
        String joker = query("select draw_number_joker from drawsjokers where draw_id = 1000 and is_extra_number = 0");
        String[] numbers = drawn.split(", ");
        // Column 1 holds the four smallest drawn numbers and the drawn joker, so it reads 4 + 1.
        storeColumn(1, numbers[0] + "," + numbers[1] + "," + numbers[2] + "," + numbers[3], Integer.parseInt(joker));
        // Column 2 holds three drawn numbers and a joker that cannot match, so it reads 3.
        storeColumn(2, numbers[3] + "," + numbers[4] + "," + numbers[5], joker.equals("1") ? 2 : 1);
        MainActivityFragment activity = startTo("Generator");
        ShadowNotificationManager manager = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        // Waits for this start's notice (another test's late one may come first).
        String[] text = {""};
        // Notification id 2 is polled until its body ends with this draw's lines, which skips a
        // notice posted earlier by another test.
        waitUntil(() -> manager.getNotification(2) != null
                && (text[0] = manager.getNotification(2).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
                .endsWith("\nDrawn: " + drawn + " + " + joker + "\nColumn 1: 4 + 1\nColumn 2: 3"));
        assertTrue(text[0], text[0].startsWith("Draw 1000 ("));
        assertEquals("Hits of your columns", manager.getNotification(2).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    private static void settle() {
        // This moves the main looper's clock forward 500 ms and runs every task that falls due in
        // that window, including delayed posts that make no progress under a plain idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens the numbers statistics with the combination figures on and waits for both lists. */
    private static MainActivityFragment openNumbers() {
        // commit writes synchronously, so the flag is stored before the screen opens and computes
        // combinations.
        AppUtils.getAuthPreferences(AppDriver.context()).edit().putBoolean("calcNumbersStatsCombinationsStats", true).commit();
        MainActivityFragment activity = open(1, "Numbers statistics");
        ListView numbers = activity.findViewById(R.id.numbersStatsList);
        ListView combinations = activity.findViewById(R.id.combinationsList);
        // A child count above 0 means rows are laid out, which getChildAt in the tests depends on.
        waitUntil(() -> combinations.getAdapter() != null && combinations.getChildCount() > 0 && numbers.getChildCount() > 0);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> combination(MainActivityFragment activity, int position) {
        // The unchecked cast assumes every combination row is a String map with keys such as
        // numbers, hits and state.
        return (Map<String, String>) ((ListView) activity.findViewById(R.id.combinationsList)).getAdapter().getItem(position);
    }

    /** Taps combination row position and picks item of its menu. */
    private static void pick(MainActivityFragment activity, int position, int item) {
        ListView combinations = activity.findViewById(R.id.combinationsList);
        // Scrolling to the row and idling the looper lay it out first. Without that, the child
        // lookup could return null.
        combinations.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The child index is the position minus the first visible position. With position 1 and
        // first visible row 0, that is child 1.
        combinations.performItemClick(combinations.getChildAt(position - combinations.getFirstVisiblePosition()), position, position);
        settle();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The test calls the popup's listener directly with the chosen item instead of clicking a
        // menu view.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void numbersStatisticsShowTheDrawsDetailsAndOrderACombination() {
        MainActivityFragment activity = openNumbers();
        ListView numbers = activity.findViewById(R.id.numbersStatsList);
        assertEquals(49, numbers.getAdapter().getCount());
        // Index 6 holds number 7 because the list runs 1 to 49 from index 0. Its value is the hit
        // count and its subtitle is the delay.
        DrawRow2 seven = (DrawRow2) numbers.getAdapter().getItem(6);
        assertEquals(query("select count(*) from drawsnumbers where draw_number = 7"), seven.getValue());
        assertEquals(query("select count(distinct draw_id) from drawsnumbers where draw_id > (select max(draw_id) from drawsnumbers where draw_number = 7)"),
                seven.getSubtitle());
        // The most drawn six, and the draws that held three of them or more.
        String hot = query("select group_concat(n) from (select n from (select draw_number n, count(*) c from drawsnumbers group by n order by c desc, n desc limit 6) order by n)");
        Map<String, String> first = combination(activity, 0);
        assertEquals(hot, first.get("numbers"));
        // Hits counts the draws that contain at least three of those six numbers.
        assertEquals(query("select count(*) from (select draw_id from drawsnumbers where draw_number in (" + hot + ") group by draw_id having count(*) >= 3)"),
                first.get("hits"));

        // A tap on number 1 shows its draws.
        numbers.performItemClick(numbers.getChildAt(0), 0, 0);
        settle();
        assertEquals("Number 1", ((TextView) activity.findViewById(R.id.infoTitle)).getText().toString());
        // The details list has one entry for each draw that contains number 1.
        assertEquals(query("select count(*) from drawsnumbers where draw_number = 1"),
                String.valueOf(((ListView) activity.findViewById(R.id.detailsList)).getAdapter().getCount()));

        // Ordered by hits: the most drawn number first.
        pick(activity, 1, R.id.menuOrderModeTwo);
        String cold = combination(activity, 1).get("numbers");
        assertEquals(query("select group_concat(n) from (select draw_number n, count(*) c from drawsnumbers where draw_number in (" + cold + ") group by n order by c desc, n)"),
                cold);
        // Order mode zero puts the same numbers back in plain ascending order.
        pick(activity, 1, R.id.menuOrderModeZero);
        assertEquals(query("select group_concat(n) from (select distinct draw_number n from drawsnumbers where draw_number in (" + cold + ") order by n)"),
                combination(activity, 1).get("numbers"));
    }

    @Test
    public void combinationsAreExportedStoredAsColumnsAndAStoredColumnCanBeDeleted() throws Exception {
        MainActivityFragment activity = openNumbers();
        // Stored combinations go into the draw that follows the newest stored draw.
        String next = String.valueOf(Integer.parseInt(query("select max(draw_id) from drawsnumbers")) + 1);
        // Export: the shown rows.
        activity.findViewById(R.id.combinationsButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menuExportCombinations));
        // The file is read without waiting, so the export must finish inside the listener call.
        List<String> lines = Files.readAllLines(new File(activity.getCacheDir(), "numbersStatsCombinations_").toPath());
        // Five lines are the header plus the four combinations shown.
        assertEquals(5, lines.size());
        // The first field holds the combination's numbers in double quotes.
        assertTrue(lines.get(1), lines.get(1).startsWith("\"" + combination(activity, 0).get("numbers") + "\";"));

        // Store: every combination becomes a column of the next draw.
        activity.findViewById(R.id.combinationsButton).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menuStoreCombinations));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each of the four combinations must become its own column of the next draw.
        waitUntil(() -> "4".equals(query("select count(distinct user_draw_column) from userarchivenumbers where user_draw_id = ?", next)));
        // A combination at position p is stored as column p + 1, so position 2 becomes column 3.
        assertEquals(combination(activity, 2).get("numbers"), query("select group_concat(n) from (select user_draw_number n from userarchivenumbers where user_draw_id = ? and user_draw_column = 3 order by n)", next));

        // Delete the stored column of the first combination.
        pick(activity, 0, R.id.menuDrawPickerFiltered);
        // The first item of the list dialog picks the stored column, and a confirmation dialog
        // that names the next draw follows.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains(next));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting leaves three columns, none of them column 1, and row 0 no longer carries a
        // state.
        assertEquals("3", query("select count(distinct user_draw_column) from userarchivenumbers where user_draw_id = ?", next));
        assertEquals("0", query("select count(*) from userarchivenumbers where user_draw_id = ? and user_draw_column = 1", next));
        assertEquals(null, combination(activity, 0).get("state"));
    }
}
