/*
 * Robolectric tests for the filter panel. openPanel inflates it into a ScrollView, lays it out in
 * the activity and applies the game's slider limits from draw statistics; the tests then drive the
 * widgets with clicks and synthetic touches. The first test reads the panel into a SettingsState,
 * saves it to preferences and restores it onto a second panel. The second test round-trips choices
 * through the criteria JSON, and the third applies an options page to both the settings and the
 * panel. Each openPanel call overwrites defaults, which the second test later compares against.
 */
package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.ScrollView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterPanelTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final DrawGame game = new DrawGame();
    private RangeSettings defaults;

    /** Inflates the filter panel into the activity and binds it as the app does. */
    private SettingsViewHolder openPanel() {
        // The app puts the panel into the scroll view of its right drawer.
        ScrollView drawer = new ScrollView(activity);
        // With attachToRoot false the panel gets the ScrollView's layout params without being
        // added; addView then attaches it, and setContentView puts it in a window where it can be
        // measured.
        View panel = LayoutInflater.from(activity).inflate(LayoutIds.filterPanel, drawer, false);
        drawer.addView(panel);
        activity.setContentView(drawer);
        SettingsViewHolder views = new SettingsViewHolder(panel, game);
        // The game's ranges the init computes from the draws, put onto the sliders.
        QueryBuilderTest.fillDatabase(activity, game).close();
        defaults = CriteriaJsonExporter.computeDrawStats(activity, game, QueryBuilderTest.DB, null,
                game.drawSettings.startIndex, game.drawSettings.cycleLength, null, false);
        CriteriaJsonExporter.applyFilterDefaults(activity, game, views, defaults);
        // Idling the main looper runs the pending layout pass, after which the sliders have real
        // sizes to touch.
        shadowOf(Looper.getMainLooper()).idle();
        return views;
    }

    private static void touch(View view, float... points) {
        long t = SystemClock.uptimeMillis();
        // Points come as x,y pairs: the first pair is a down, the last an up and any in between
        // are moves; a single pair sends only a down. The event time grows with i, so each event
        // comes after the one before.
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i, action, points[i], points[i + 1], 0);
            view.dispatchTouchEvent(event);
            // Returns the event to MotionEvent's pool once it has been dispatched.
            event.recycle();
        }
    }

    private SharedPreferences prefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putBoolean("usrChooseRestoreLastUsedFiltersOnStart", true).commit();
        return prefs;
    }

    @Test
    public void filtersSetOnThePanelAreSavedAndComeBackOnTheNextStart() {
        SettingsViewHolder views = openPanel();
        // The game's ranges: six numbers of 1..49 sum 21..279; a column has 0..6 low or odd numbers.
        assertEquals(21, (int) views.rangeSeekBarD2.getAbsoluteMinValue());
        assertEquals(279, (int) views.rangeSeekBarD2.getAbsoluteMaxValue());
        assertEquals(6, views.seekBarG1.getMax());
        assertEquals(6, views.seekBarG2.getMax());
        // The numbers-sum filter: switch it on, drag the low thumb to a quarter, choose the
        // first option of its group (the other groups keep their second one).
        views.checkBoxE4.performClick();
        views.checkBoxD2.performClick();
        int width = views.rangeSeekBarD2.getWidth();
        // The width check confirms layout has happened before the drag: a press at x=5, a move to
        // a quarter of the width and a lift there.
        assertTrue(width > 100);
        touch(views.rangeSeekBarD2, 5, 10, width / 4f, 10, width / 4f, 10);
        ((RadioButton) views.rangeSeekBarD2.getRootView().findViewById(R.id.radioButton16D)).performClick();
        // The decades filter: switch it on and pull the first decade bar up to three quarters.
        views.checkBoxG7.performClick();
        VerticalSeekBar firstDecade = views.verticalSeekBarsG1[0];
        int height = firstDecade.getHeight();
        // A press and a lift at a quarter of the height set the bar, with no move between them.
        touch(firstDecade, 5, height / 4f, 5, height / 4f);
        int pulledTo = firstDecade.getProgress();
        int lowSum = views.rangeSeekBarD2.getSelectedMinValue();
        assertTrue(lowSum > 21 && lowSum < 279);
        // The touch must leave the bar strictly between 0 and startIndex.
        assertTrue(pulledTo > 0 && pulledTo < game.drawSettings.startIndex);
        // The label beside the first decade bar shows the bar's progress.
        assertEquals(String.valueOf(pulledTo), views.textViewsG1[0].getText().toString());

        SettingsState read = CriteriaJsonExporter.collectAllSettings(views, new SettingsState(game), false);
        assertTrue(read.basicFilters.sumsEnabled);
        assertTrue(read.basicFilters.sumsFilterLimits);
        // The first option of the sum's radio group reads back as sumsInclude false, while
        // sumDevInclude stays true from its group's second option.
        assertFalse(read.basicFilters.sumsInclude);
        assertTrue(read.extendedFilters.sumDevInclude);
        assertEquals(lowSum, read.basicFilters.minSum);
        // The high thumb was never touched, so maxSum is the top of the range.
        assertEquals(279, read.basicFilters.maxSum);
        assertTrue(read.basicFilters.decadesAlloc);
        assertEquals(pulledTo, read.basicFilters.decadesSelected[0]);

        SharedPreferences prefs = prefs();
        CriteriaJsonExporter.saveLastUsedFilters(game, views, prefs);

        // A second openPanel gives fresh views at their defaults, so the asserts below can only
        // pass through restoreLastFilters.
        SettingsViewHolder next = openPanel();
        CriteriaJsonExporter.restoreLastFilters(activity, game, next, prefs);
        assertTrue(next.checkBoxE4.isChecked());
        assertTrue(next.checkBoxD2.isChecked());
        assertEquals(lowSum, (int) next.rangeSeekBarD2.getSelectedMinValue());
        assertEquals(279, (int) next.rangeSeekBarD2.getSelectedMaxValue());
        assertEquals(R.id.radioButton16D, next.radioGroupD1.getCheckedRadioButtonId());
        // A group left alone keeps its second option through the save and restore.
        assertEquals(R.id.radioButton20D, next.radioGroupD2.getCheckedRadioButtonId());
        assertTrue(next.checkBoxG7.isChecked());
        assertEquals(pulledTo, next.verticalSeekBarsG1[0].getProgress());
        // A box never clicked stays unchecked after the restore.
        assertFalse(next.checkBoxG1.isChecked());
    }

    @Test
    public void choicesKeepTheirRulesThroughTheSavedCriteria() {
        SettingsViewHolder views = openPanel();
        // The small/big split: "between" is only offered with the relative choice, and
        // "rejected" and "between" exclude each other.
        views.checkBoxG1.performClick();
        views.checkBoxG3.performClick();
        views.checkBoxG2.performClick();
        // Clicking checkBoxG2 unchecks checkBoxG3.
        assertFalse(views.checkBoxG3.isChecked());
        views.checkBoxG3.performClick();
        views.radioButtonG2.performClick();
        // Choosing radioButtonG2 unchecks checkBoxG3 and disables it.
        assertFalse(views.checkBoxG3.isChecked());
        assertFalse(views.checkBoxG3.isEnabled());
        // A three-way choice left on "any" is saved as no choice at all.
        ((RadioButton) views.rangeSeekBarD2.getRootView().findViewById(R.id.radioButton8G)).performClick();
        ((RadioButton) views.rangeSeekBarD2.getRootView().findViewById(R.id.radioButton5S)).performClick();
        ((RadioButton) views.rangeSeekBarD2.getRootView().findViewById(R.id.radioButton9X)).performClick();

        String json = CriteriaJsonExporter.extendedStatsCriteriaToJson(
                CriteriaJsonExporter.collectAllSettings(views, new SettingsState(game), true), true);
        SettingsState back = CriteriaJsonExporter.parseCriteria(game, json, true);
        assertTrue(back.basicFilters.smallBigEnabled);
        assertFalse(back.basicFilters.smallBigRelative);
        assertFalse(back.basicFilters.smallBigRejected);
        assertFalse(back.basicFilters.smallBigIntermediates);
        // Choices saved as none come back as null Booleans, unlike quintsRelative, which comes
        // back true.
        assertNull(back.basicFilters.decadesRelative);
        assertNull(back.extendedFilters.hotColdRelative);
        assertTrue(back.extendedFilters.quintsRelative);
        // The slider limits travel with the criteria when asked for.
        assertEquals(21, back.maxValues.numbersSumMin);
        assertEquals(279, back.maxValues.numbersSumMax);
        // defaults still holds the statistics from this test's own openPanel call.
        assertEquals(defaults.countI, back.maxValues.decadesAllocLastAppearMax);
    }

    @Test
    public void anOptionsPageAppliesItsFormToTheFiltersAndThePanel() {
        SettingsViewHolder panel = openPanel();
        // The page writes into this same filters object, so the asserts after apply read it
        // directly.
        SettingsState filters = CriteriaJsonExporter.collectAllSettings(panel, new SettingsState(game), true);
        NumbersFragment.DialogHolder dialog = StatsDialogHelper.createDialog(activity);
        // For the storage header page showOptionDialog returns true and puts the page's view in
        // dialog.contentView.
        assertTrue(StatsDialogHelper.showOptionDialog(activity, game, dialog, ViewIds.storageHeader, filters, panel, null));
        View page = dialog.contentView;
        // The page's form starts from the filters and offers the same slider limits.
        RangeSeekBar<Integer> sumBar = (RangeSeekBar<Integer>) page.findViewById(ViewIds.Jo);
        assertEquals(21, (int) sumBar.getAbsoluteMinValue());
        assertEquals(279, (int) sumBar.getAbsoluteMaxValue());
        ((CheckBox) page.findViewById(ViewIds.Y3)).performClick();
        ((CheckBox) page.findViewById(ViewIds.iq)).performClick();
        ((RadioButton) page.findViewById(R.id.radioButton20D)).performClick();

        ((Button) page.findViewById(ViewIds.applyButton)).performClick();

        // Apply writes the form into filters in place, updates the panel's widgets and closes the
        // popup.
        assertTrue(filters.basicFilters.sumsEnabled);
        assertTrue(filters.extendedFilters.sumLastAppear);
        assertTrue(filters.extendedFilters.sumDevInclude);
        assertTrue(panel.checkBoxE4.isChecked());
        assertTrue(panel.checkBoxD4.isChecked());
        assertEquals(R.id.radioButton20D, panel.radioGroupD2.getCheckedRadioButtonId());
        assertFalse(dialog.popupWindow.isShowing());
    }
}
