/*
 * Robolectric tests of the draw archive screen, which is reached from the generator through row 3
 * of the navigation drawer. openArchive starts the app and waits for the first page of 20 cards.
 * Each test then acts on the list, its menu dialogs or a card's popup menu, and checks the result
 * against the stored draw tables through query and exec. Add and delete change the database as the
 * tests run, so every check reads its expected values after setup rather than using fixed numbers.
 * The helpers type and deleteFirstCard idle the main looper so that text watchers and menu
 * listeners run before the next assertion.
 */
package com.jallevo.nolotto;

import static com.jallevo.nolotto.AppDriver.exec;
import static com.jallevo.nolotto.AppDriver.query;
import static com.jallevo.nolotto.AppDriver.startTo;
import static com.jallevo.nolotto.AppDriver.title;
import static com.jallevo.nolotto.AppDriver.visibleTexts;
import static com.jallevo.nolotto.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.RangeSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawArchiveTest {

    /**
     * The six tables a draw's rows can live in: numbers and jokers, each with two additional
     * variants. The delete test checks that the draw id is gone from every one of them.
     */
    private static final String[] TABLES = {"drawsnumbers", "drawsNumbersAdditional_A", "drawsNumbersAdditional_B",
            "drawsjokers", "drawsjokersAdditional_A", "drawsjokersAdditional_B"};

    /**
     * The rule runs the app against its stub server for each test; the app field it holds is not
     * used directly in this class.
     */
    @Rule
    public final AppDriver.ServerRule app = new AppDriver.ServerRule();
    /**
     * Set by openArchive and read by later steps for menu clicks and preferences, so openArchive
     * must run first in each test.
     */
    private MainActivityFragment activity;


    /** Starts the app and opens drawer row 3, then waits for the first page of draws. */
    private RecyclerView openArchive() {
        activity = startTo("Generator");
        ListView drawer = activity.findViewById(R.id.navigationList);
        // The item view at child 3 is passed along with position 3 and id 3, so the click behaves
        // as a real tap on that drawer row.
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        waitUntil(() -> "Draw archive".equals(title(activity)));
        RecyclerView list = activity.findViewById(R.id.myRecyclerView);
        // The adapter is set asynchronously, so the null check must come before the count; 20 is
        // the page size the other tests also rely on, as in the scroll test that expects 40 after
        // one more page.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        return list;
    }

    private static AlertDialog dialog() {
        // Every form in these tests is the newest dialog Robolectric has seen, so this must be
        // called right after the action that opens it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
        // Idling the main looper lets posted work from the text change run, such as enabling or
        // disabling the Save button, before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** dd-MM-yyyy of the stored yyyy-MM-dd date. */
    private static String entered(String date) {
        // Splits on '-' and reverses the three parts, so a year-month-day value a-b-c comes back
        // as c-b-a, the day-month-year form the dialogs expect.
        String[] parts = date.split("-");
        return parts[2] + "-" + parts[1] + "-" + parts[0];
    }

    /** The texts of a card; none while it is not laid out. */
    private static List<String> texts(View card) {
        // findViewByPosition returns null for a position that is not laid out, and an empty list
        // then makes any contains check fail instead of throwing.
        return card == null ? java.util.Collections.emptyList() : visibleTexts(card);
    }

    @Test
    public void theArchiveShowsTheNewestDrawsWithTheirNumbersAndStatistics() {
        RecyclerView list = openArchive();
        // The newest draw is read from the database rather than fixed, so the test holds whatever
        // data the stub server served.
        String newest = query("select max(draw_id) from drawsnumbers");
        View card = list.getLayoutManager().findViewByPosition(0);
        List<String> shown = texts(card);
        assertTrue(shown.toString(), shown.contains(newest));
        // max(draw_date) collapses the six rows of the draw to one value, which entered turns into
        // the form shown on the card.
        assertTrue(shown.toString(), shown.contains(entered(query("select max(draw_date) from drawsnumbers where draw_id = ?", newest))));
        String sum = query("select sum(draw_number) from drawsnumbers where draw_id = ?", newest);
        assertTrue(shown.toString(), shown.contains(sum));
        // group_concat joins the draw's numbers with commas; each one must appear among the card's
        // texts.
        for (String number : query("select group_concat(draw_number) from drawsnumbers where draw_id = ?", newest).split(",")) {
            assertTrue(number + " in " + shown, shown.contains(number));
        }
        // The archive counts its openings in preferences; one open must leave the counter at
        // exactly 1.
        assertEquals(1, AppUtils.getAuthPreferences(activity).getInt("countDrawListRuns", 0));
    }

    @Test
    @Config(qualifiers = "h2000dp") // a whole card fits on the screen, as the next page needs the last card in full view
    public void scrollingToTheEndLoadsTheNextPage() {
        RecyclerView list = openArchive();
        // Scrolls in 2000 px steps until the adapter grows past one page, giving up after 100
        // steps so a stuck list fails at the waitUntil below instead of looping forever.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() <= 20; i++) {
            list.scrollBy(0, 2000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitUntil(() -> list.getAdapter().getItemCount() == 40);
        // limit 20, 1 skips the 20 newest distinct ids and returns the next, the id expected at
        // adapter position 20, the first card of the second page.
        String twentyFirst = query("select draw_id from (select distinct draw_id from drawsnumbers order by draw_id desc limit 20, 1)");
        list.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list.getLayoutManager().findViewByPosition(20)).contains(twentyFirst));
    }

    @Test
    public void aDateFilterNarrowsTheList() {
        RecyclerView list = openArchive();
        // Offset 14 is the 15th newest draw and offset 5 the 6th newest, so the range spans draws
        // 6 through 15, ten draws, as the assertion below checks.
        String from = query("select draw_date from (select distinct draw_id, draw_date from drawsnumbers order by draw_id desc limit 14, 1)");
        String to = query("select draw_date from (select distinct draw_id, draw_date from drawsnumbers order by draw_id desc limit 5, 1)");
        // The expected count is taken from the database by date, so if two draws shared a date the
        // count would differ from 10 and the later assertion would fail.
        int expected = Integer.parseInt(query("select count(distinct draw_id) from drawsnumbers where draw_date between ? and ?", from, to));
        shadowOf(activity).clickMenuItem(R.id.menu_drawlist_filterItem);
        AlertDialog filter = dialog();
        type(filter, R.id.editTextDateMin, entered(from));
        // With only the lower date entered the filter is incomplete, so OK must still be disabled.
        assertFalse(filter.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        type(filter, R.id.editTextDateMax, entered(to));
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the exact filtered count shows that the list was reloaded with the range,
        // not only reduced by scrolling.
        waitUntil(() -> list.getAdapter().getItemCount() == expected);
        assertEquals(10, expected);
        // The newest draw on or before the upper date must be the first card, which shows the list
        // stays ordered newest first after filtering.
        String newest = query("select max(draw_id) from drawsnumbers where draw_date <= ?", to);
        assertTrue(texts(list.getLayoutManager().findViewByPosition(0)).contains(newest));
    }

    /** Opens the add-draw form with a valid draw (the id after the newest, a week later) filled in. */
    private AlertDialog fillNewDraw(String drawId) {
        // This assumes openArchive has set activity, since the menu belongs to the archive screen.
        shadowOf(activity).clickMenuItem(R.id.menu_drawlist_addItem);
        AlertDialog form = dialog();
        // SQLite date() adds seven days to the newest stored date, so the new draw falls after
        // every existing one.
        String date = query("select date(max(draw_date), '+7 days') from drawsnumbers");
        type(form, R.id.editTextDate, entered(date));
        type(form, R.id.editTextDrawID, drawId);
        // Six distinct numbers eight apart, with joker 7, so the form's own number checks should
        // pass and only the id decides validity.
        int[] numbers = {3, 11, 19, 27, 35, 43};
        int[] fields = {R.id.editTextNumber1, R.id.editTextNumber2, R.id.editTextNumber3, R.id.editTextNumber4,
                R.id.editTextNumber5, R.id.editTextNumber6};
        for (int i = 0; i < numbers.length; i++) {
            type(form, fields[i], String.valueOf(numbers[i]));
        }
        type(form, R.id.editTextJoker, "7");
        return form;
    }

    @Test
    public void anAddedDrawIsStoredAsTheUsersAndShownFirst() {
        RecyclerView list = openArchive();
        // One past the newest id is unused, which the form needs in order to enable Save.
        String drawId = String.valueOf(Integer.parseInt(query("select max(draw_id) from drawsnumbers")) + 1);
        AlertDialog form = fillNewDraw(drawId);
        assertTrue(form.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each poll scrolls back to the top, because the added card is inserted at position 0 and
        // may sit above the visible range.
        waitUntil(() -> {
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            return texts(list.getLayoutManager().findViewByPosition(0)).contains(drawId);
        });
        // The list still holds 20 cards after the insert, as the assertion checks.
        assertEquals(20, list.getAdapter().getItemCount());
        // user_input = 1 marks rows the user entered; the inner order by sorts the numbers so
        // group_concat yields a fixed string.
        assertEquals("3,11,19,27,35,43", query("select group_concat(draw_number) from (select draw_number from drawsnumbers where draw_id = ? and user_input = 1 order by draw_number)", drawId));
        // is_extra_number = 0 selects the ordinary joker row, which must hold the 7 typed in the
        // form.
        assertEquals("7", query("select group_concat(draw_number_joker) from drawsjokers where draw_id = ? and user_input = 1 and is_extra_number = 0", drawId));
    }

    @Test
    public void aWrongEntryKeepsSaveDisabled() {
        openArchive();
        String newest = query("select max(draw_id) from drawsnumbers");
        // Filling the form with the newest existing id makes it invalid from the start.
        AlertDialog form = fillNewDraw(newest);
        // An id that is already stored.
        assertFalse(form.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // Changing only the id to one past the newest proves the id was the sole reason Save was
        // disabled.
        type(form, R.id.editTextDrawID, String.valueOf(Integer.parseInt(newest) + 1));
        assertTrue(form.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // A number left empty.
        type(form, R.id.editTextNumber4, "");
        assertFalse(form.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    /** Long-presses the first card and picks Delete from its menu. */
    private void deleteFirstCard(RecyclerView list) {
        View card = list.getLayoutManager().findViewByPosition(0);
        // The card's long press opens its popup menu; idling 500 ms lets delayed work posted by
        // the press run before the menu is read.
        card.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is invoked directly with the Delete item, as the shadow menu is not clicked
        // through its views.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_extra_options_deleteItem));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDeletedDrawIsGoneFromAllSixTablesOnlyWhenBundledDrawsMayBeDeleted() {
        RecyclerView list = openArchive();
        String newest = query("select max(draw_id) from drawsnumbers");
        // Rows for the newest draw are added to the four additional tables first, so that their
        // counts reaching 0 afterwards shows the delete cleared them, not that they were empty to
        // begin with.
        exec("insert into drawsNumbersAdditional_A (draw_id, draw_number) values (" + newest + ", 1)",
                "insert into drawsNumbersAdditional_B (draw_id, draw_number) values (" + newest + ", 2)",
                "insert into drawsjokersAdditional_A (draw_id, draw_number_joker) values (" + newest + ", 3)",
                "insert into drawsjokersAdditional_B (draw_id, draw_number_joker) values (" + newest + ", 4)");
        // A bundled draw, and the setting does not allow deleting those: the dialog only explains.
        deleteFirstCard(list);
        AlertDialog notAllowed = dialog();
        // A hidden OK button is how the refusal shows; Cancel closes it and the six number rows
        // must still be there.
        assertEquals(View.GONE, notAllowed.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        notAllowed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("6", query("select count(*) from drawsnumbers where draw_id = ?", newest));

        // commit writes the setting synchronously, so the next delete already sees that bundled
        // draws may be removed.
        AppUtils.getAuthPreferences(activity).edit().putBoolean("usrSettingsAllowBundledDrawDataDelete", true).commit();
        deleteFirstCard(list);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 19 cards remain of the first page of 20 once the draw is removed.
        waitUntil(() -> list.getAdapter().getItemCount() == 19);
        for (String table : TABLES) {
            assertEquals(table, "0", query("select count(*) from " + table + " where draw_id = ?", newest));
        }
        assertFalse(texts(list.getLayoutManager().findViewByPosition(0)).contains(newest));
    }

    @Test
    public void theExportWritesOneLinePerChosenDraw() throws Exception {
        openArchive();
        shadowOf(activity).clickMenuItem(R.id.menu_drawlist_exportItem);
        AlertDialog export = dialog();
        ((RangeSeekBar<Integer>) export.findViewById(R.id.exportRangeSeekBar)).setSelectedMaxValue(5);
        export.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The backup file the export writes; the waitUntil also waits for the activity started for
        // a result, so the file is complete before it is read.
        File backup = com.jallevo.educatednumbers.DataInfoHelper.getBackupFile(activity.getPackageName(), true, "ext_data_");
        waitUntil(() -> backup.exists() && shadowOf(activity).getNextStartedActivityForResult() != null);
        List<String> lines = Files.readAllLines(backup.toPath());
        // Six lines: a first line followed by one line per chosen draw.
        assertEquals(lines.toString(), 6, lines.size());
        // Ordered by draw_date here, so the check depends on the export sorting by date; each line
        // starts with the draw id and a semicolon.
        String newest = query("select draw_id from drawsnumbers order by draw_date desc limit 1");
        assertTrue(lines.get(1), lines.get(1).startsWith(newest + ";"));
        // Offset 4 by date gives the fifth newest draw, expected on the last line.
        String fifth = query("select draw_id from (select distinct draw_id, draw_date from drawsnumbers order by draw_date desc limit 4, 1)");
        assertTrue(lines.get(5), lines.get(5).startsWith(fifth + ";"));
    }
}
