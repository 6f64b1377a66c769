/*
 * Each test runs against a fresh database that setUp builds with QueryBuilderTest.fillDatabase and
 * tearDown closes. The generator tests ask calculateResult for an exact number of columns and
 * check each column's picks against the filter set on a SettingsState. Each filter is switched off
 * before the next one is set, so only one rule is in force at a time. The statistics test
 * evaluates one stored draw twice, through a prebuilt cache and through plain queries, and expects
 * the same answers both ways. The form test wires NumberEntryValidator watchers to plain EditTexts
 * and a shown dialog, types values, and reads the save button's state and the fields' errors.
 */
package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The generator's filter rules (CriteriaJsonExporter.calculateResult with DrawQuery) and the
 * user-draw form's checks (NumberEntryValidator), on QueryBuilderTest's small database.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {
    private Activity activity;
    private DrawGame game;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        game = new DrawGame();
        // The handle is kept for tearDown; the code under test reaches the data through the
        // QueryBuilderTest.DB name, and the statistics test also passes this handle directly.
        db = QueryBuilderTest.fillDatabase(activity, game);
    }

    @After
    public void tearDown() {
        db.close();
    }

    private ArrayList<DrawRow2> generate(SettingsState state, NumberSelectionHelper.NumberSelection numbers, int count) {
        DrawResult result = CriteriaJsonExporter.calculateResult(activity, game, QueryBuilderTest.DB, null, 0, count, state, true, numbers);
        // Asserting the exact count makes a filter that starves the generator fail here, instead
        // of the per-column checks passing on an empty list.
        assertEquals(count, result.columns.size());
        return result.columns;
    }

    private static int[] numbers(SettingsState.Pick[] picks) {
        // Null slots are skipped and order is kept, so picks {3, null, 9} become [3, 9]; the
        // ascending check and binarySearch below rely on that order.
        ArrayList<Integer> list = new ArrayList<>();
        for (SettingsState.Pick pick : picks) if (pick != null) list.add(pick.number);
        int[] numbers = new int[list.size()];
        for (int i = 0; i < numbers.length; i++) numbers[i] = list.get(i);
        return numbers;
    }

    @Test
    public void generatedColumnsHaveTheGameShapeAndPassTheFilters() {
        SettingsState state = new SettingsState(game);
        // A fresh SettingsState holds the game's defaults, so these columns show the basic shape
        // with no filter on.
        for (DrawRow2 column : generate(state, null, 4)) {
            int[] n = numbers(column.counters.picks);
            assertEquals(6, n.length);
            for (int i = 0; i < n.length; i++) {
                assertTrue(n[i] >= 1 && n[i] <= 49);
                // Strictly increasing numbers also rule out a number repeated within a column.
                assertTrue(i == 0 || n[i] > n[i - 1]);
            }
            int[] j = numbers(column.counters.bonusPicks);
            assertEquals(1, j.length);
            assertTrue(j[0] >= 1 && j[0] <= 10);
            // evaluated against the draw after the newest stored one
            assertEquals(5, column.values.drawId);
        }

        // number sum inside 100..130, then outside of it
        state.basicFilters.sumsEnabled = true;
        state.basicFilters.sumsFilterLimits = true;
        state.basicFilters.minSum = 100;
        state.basicFilters.maxSum = 130;
        for (DrawRow2 column : generate(state, null, 4)) {
            int sum = 0;
            for (int n : numbers(column.counters.picks)) sum += n;
            assertTrue(sum + "", sum >= 100 && sum <= 130);
        }
        // Flipping only sumsInclude keeps the same bounds but asks for sums outside them: 99 or
        // 131 pass, 100 does not.
        state.basicFilters.sumsInclude = false;
        for (DrawRow2 column : generate(state, null, 3)) {
            int sum = 0;
            for (int n : numbers(column.counters.picks)) sum += n;
            assertTrue(sum + "", sum < 100 || sum > 130);
        }
        // The filter is switched off again so the next block tests its own rule alone.
        state.basicFilters.sumsEnabled = false;

        // exactly 2 odd and 4 even numbers; 4 low (below 25) and 2 high
        state.basicFilters.oddEvenEnabled = true;
        // A count of 2 yields exactly two odd numbers in a six-number column, not at least two; n
        // % 2 adds 1 for each odd number.
        state.basicFilters.oddEvenMinCount = 2;
        for (DrawRow2 column : generate(state, null, 3)) {
            int odd = 0;
            for (int n : numbers(column.counters.picks)) odd += n % 2;
            assertEquals(2, odd);
        }
        state.basicFilters.oddEvenEnabled = false;
        state.basicFilters.smallBigEnabled = true;
        // A count of 4 yields exactly four numbers below 25 in each column.
        state.basicFilters.smallBigMinCount = 4;
        for (DrawRow2 column : generate(state, null, 3)) {
            int low = 0;
            for (int n : numbers(column.counters.picks)) low += n < 25 ? 1 : 0;
            assertEquals(4, low);
        }
    }

    @Test
    public void favouriteNumbersAndCountsShapeTheColumns() {
        SettingsState state = new SettingsState(game);
        NumberSelectionHelper.NumberSelection favourites = new NumberSelectionHelper.NumberSelection();
        favourites.ballsStandard.addAll(Arrays.asList(7, 44));
        // Excluding 1 to 30 except 7 leaves 31 to 49 plus the favourite 7 to draw from, and 44
        // lies in that range.
        for (int n = 1; n <= 30; n++) if (n != 7) favourites.ballsExcluded.add(n);
        favourites.bonusBalls.addAll(Arrays.asList(3, 4));
        // commit writes synchronously, so generate already sees seven numbers and two jokers per
        // column.
        AppUtils.getAuthPreferences(activity).edit().putInt("defaultNumbersToGenerate", 7).putInt("defaultJokersToGenerate", 2).commit();
        for (DrawRow2 column : generate(state, favourites, 3)) {
            int[] n = numbers(column.counters.picks);
            assertEquals(7, n.length);
            // binarySearch works here because numbers keeps the picks in ascending order.
            assertTrue(Arrays.binarySearch(n, 7) >= 0 && Arrays.binarySearch(n, 44) >= 0);
            for (int number : n) assertTrue(number + "", number == 7 || number > 30);
            // Two jokers are requested and exactly two favourite jokers exist, so the joker picks
            // are those two in order.
            assertEquals("[3, 4]", Arrays.toString(numbers(column.counters.bonusPicks)));
        }
    }

    @Test
    public void aStoredDrawFindsItselfInTheStatisticsWithAndWithoutTheCache() {
        // A do-nothing task that is never executed; it only fills the task parameter of
        // buildStatCache and evaluateDraw.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }
        };
        DrawQuery query = new DrawQuery(activity, QueryBuilderTest.DB, game);
        // Runs the same draw through the cache first and through the plain queries second; the
        // path label in each message tells which one failed.
        for (boolean cached : new boolean[]{true, false}) {
            SettingsState state = new SettingsState(game);
            // All the draw ids expected below lie from 1 to 3, before this draw id of 4.
            state.drawId = 4;
            // These are draw 1's own numbers, so every statistic at least finds draw 1.
            int[] draw1 = {1, 2, 3, 10, 20, 30};
            state.numberFilter.picks = new SettingsState.Pick[draw1.length];
            for (int i = 0; i < draw1.length; i++) {
                state.numberFilter.picks[i] = new SettingsState.Pick();
                state.numberFilter.picks[i].number = draw1[i];
            }
            // No jokers are given, as an empty array.
            state.numberFilter.bonusPicks = new SettingsState.Pick[0];
            if (cached) {
                // the flags under which buildStatCache loads the optional maps
                SettingsState.ExtendedFilters sf = state.extendedFilters;
                sf.sumLastAppear = sf.delaySumLastAppear = sf.totalSumLastAppear = sf.diffSumLastAppear = true;
                sf.digitsLastAppear = sf.endDigitsLastAppear = sf.decadesLastAppear = true;
                sf.delayAllocLastAppear = sf.totalAllocLastAppear = sf.oddEvenAllocLastAppearEnabled = true;
                // The cache is built from the same state it later serves, and is stored on
                // state.cache before evaluateDraw reads it.
                state.cache = query.buildStatCache(db, null, state, task);
            }
            DrawRow2 row = query.evaluateDraw(db, state, false, true, task);
            String path = cached ? "cache" : "query";
            // draw 1 before draw 4: numbers sum 66 (draws 1 and 3), gaps 1-1-7-10-10 summing to 29
            assertEquals(path, Integer.valueOf(3), row.counters.digitPresence.lastDrawId);
            assertEquals(path, 2, row.counters.digitPresence.getCount());
            assertEquals(path, 1, row.values.gapPatternLastId);
            assertEquals(path, 1, row.values.gapLastId);
            // low-high 5-1 (draw 1 only), odd-even 2-4 (draws 1 and 3), 5-1-2-4
            assertEquals(path, 1, row.values.lowHighLastId);
            assertEquals(path, 2, row.values.oddEvenCount);
            assertEquals(path, 1, row.values.comboLastId);
            // decades 4-1-1-0-0 (draws 1 and 3), five-groups and digits of draw 1 only
            assertEquals(path, 3, row.values.decadeLastId);
            assertEquals(path, 1, row.values.fiveGroupLastId);
            assertEquals(path, 1, row.values.digitLastId);
            assertEquals(path, 1, row.values.lastDigitLastId);
            assertEquals(path, Integer.valueOf(1), row.values.digitVariety.lastDrawId);
            assertEquals(path, Integer.valueOf(2), row.values.lastDigitVariety.lastDrawId);
            assertEquals(path, Integer.valueOf(3), row.values.fiveGroupVariety.lastDrawId);
            // primes 2 and 3
            assertEquals(path, Integer.valueOf(1), row.counters.specialCount.lastDrawId);
            // the same combination does not count for its endings
            assertEquals(path, 0, row.values.endingCount);
            // The newest earlier draw sharing numbers is 3, with 2, 10 and 20 in common.
            assertEquals(path, 3, row.values.latestDrawId);
            assertEquals(path, "2,10,20", row.values.latestNumbers);
        }
    }

    // The user-draw form as DrawListHelper.showUserDrawDialog wires it: a validator per number
    // field (checking that field for duplicates), one per joker field, one on the id and the date;
    // the last server draw is 3 of 2021-05-08, the user draw 4 of 2021-05-12 is stored.
    private AlertDialog dialog;
    private EditText drawId;
    private EditText date;
    private EditText[] fields;
    private EditText[] jokers;

    private void showForm() {
        // The dialog must be shown before getButton returns the positive button that the
        // validators enable and disable.
        dialog = new AlertDialog.Builder(activity).setPositiveButton("ok", null).create();
        dialog.show();
        drawId = new EditText(activity);
        date = new EditText(activity);
        fields = new EditText[6];
        for (int i = 0; i < fields.length; i++) fields[i] = new EditText(activity);
        jokers = new EditText[]{new EditText(activity)};
        for (int i = 0; i < fields.length; i++) {
            // Each number field gets its own validator holding its index, so a duplicate is
            // flagged on the field that changed; the joker index here is -1.
            fields[i].addTextChangedListener(new NumberEntryValidator(dialog, drawId, date, null, fields, fields[i], i, jokers, -1,
                    "2021-05-08", "3", activity, QueryBuilderTest.DB, game, true));
        }
        jokers[0].addTextChangedListener(new NumberEntryValidator(dialog, drawId, date, null, fields, null, -1, jokers, 0,
                "2021-05-08", "3", activity, QueryBuilderTest.DB, game, true));
        // One watcher, with both indexes at -1, is shared by the id and the date, so typing in
        // either re-runs the same check.
        NumberEntryValidator watcher = new NumberEntryValidator(dialog, drawId, date, null, fields, null, -1, jokers, -1,
                "2021-05-08", "3", activity, QueryBuilderTest.DB, game, true);
        drawId.addTextChangedListener(watcher);
        date.addTextChangedListener(watcher);
    }

    private boolean saveEnabled() {
        Button save = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        return save.isEnabled();
    }

    private void fill(String id, String day, String joker, String... numbers) {
        drawId.setText(id);
        date.setText(day);
        // Fields past the given numbers are cleared, so five numbers leave the sixth field empty.
        for (int i = 0; i < fields.length; i++) fields[i].setText(i < numbers.length ? numbers[i] : "");
        jokers[0].setText(joker);
    }

    private static String error(EditText field) {
        // Turns the CharSequence error into a String for comparison with a resource string; with
        // no error it gives null.
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void userDrawFormAcceptsOnlyANewCompleteDrawInRange() {
        showForm();
        fill("5", "20-05-2021", "3", "1", "2", "3", "4", "5", "49");
        // The top of the main range, 49, still counts as in range.
        assertTrue(saveEnabled());
        assertNull(error(fields[5]));

        // an empty number field
        fill("5", "20-05-2021", "3", "1", "2", "3", "4", "5");
        assertFalse(saveEnabled());
        // out of range: main numbers 1..49, jokers 1..10
        fill("5", "20-05-2021", "3", "1", "2", "3", "4", "5", "50");
        assertFalse(saveEnabled());
        assertEquals(activity.getString(R.string.value_out_of_range), error(fields[5]));
        fill("5", "20-05-2021", "11", "1", "2", "3", "4", "5", "6");
        assertFalse(saveEnabled());
        assertEquals(activity.getString(R.string.value_out_of_range), error(jokers[0]));
        // a duplicate number, flagged on the field being edited
        fill("5", "20-05-2021", "3", "1", "2", "3", "4", "5", "6");
        // Field 1 already holds 2; the error lands on field 5 because only that field's watcher
        // fires on this edit.
        fields[5].setText("2");
        assertFalse(saveEnabled());
        assertEquals(activity.getString(R.string.duplicate_value), error(fields[5]));
        fields[5].setText("6");
        // Putting back 6 clears the duplicate and enables save again, so the error does not stick.
        assertTrue(saveEnabled());

        // the id must be above the last server draw and not stored yet
        drawId.setText("3");
        assertFalse(saveEnabled());
        assertEquals(activity.getString(R.string.draw_id_too_low), error(drawId));
        // 4 is the stored user draw's id: above the server's, but already taken.
        drawId.setText("4");
        assertEquals(activity.getString(R.string.draw_already_exists), error(drawId));
        drawId.setText("");
        // An empty id disables save; which error it shows, if any, is not checked.
        assertFalse(saveEnabled());
        drawId.setText("5");
        assertTrue(saveEnabled());

        // the date (typed dd-MM-yyyy) must be a real date after the last server draw, with no draw stored on it
        date.setText("08-05-2021");
        assertFalse(saveEnabled());
        assertEquals(activity.getString(R.string.date_too_early), error(date));
        date.setText("12-05-2021");
        assertEquals(activity.getString(R.string.draw_already_exists), error(date));
        // A day 31 in a 30-day month is refused as invalid instead of rolling over into the next
        // month.
        date.setText("31-04-2021");
        assertEquals(activity.getString(R.string.invalid_date), error(date));
        date.setText("13-05-2021");
        assertTrue(saveEnabled());
    }
}
