/*
 * Checks how CriteriaJsonExporter writes the active filter ranges into a results view and outlines
 * its rows. The first test closes the right-hand drawer through the home menu item and expects a
 * Within/Outside summary. The second binds default settings directly and expects the empty-state
 * text. Both tests build the view tree by hand, giving each view the id the binder looks it up by.
 */
package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class FilterSummaryTest {

    @Test
    public void closingTheFilterDrawerWritesTheActiveRangesIntoTheResultsView() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The summary text view and the two outline rows carry the ids the binder searches for
        // under the results view, so a changed id would leave them unbound.
        LinearLayout results = new LinearLayout(activity);
        TextView summary = new TextView(activity);
        summary.setId(ViewIds.filterSummaryText);
        results.addView(summary);
        LinearLayout includedRow = new LinearLayout(activity);
        includedRow.setId(ViewIds.categoryOneOutline);
        results.addView(includedRow);
        LinearLayout quietRow = new LinearLayout(activity);
        quietRow.setId(ViewIds.pairOneOutline);
        results.addView(quietRow);
        // The results view is the drawer's content, and the two 300-wide children become the start
        // and end drawers through their gravities.
        DrawerLayout drawer = new DrawerLayout(activity);
        drawer.addView(results, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout left = new LinearLayout(activity);
        drawer.addView(left, new DrawerLayout.LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        LinearLayout right = new LinearLayout(activity);
        drawer.addView(right, new DrawerLayout.LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        activity.setContentView(drawer);
        // Opening without animation makes the right drawer count as open at once, so the later
        // check that it is closed has something to prove.
        drawer.openDrawer(right, false);

        DrawGame game = new DrawGame();
        SettingsState filters = new SettingsState(game);
        filters.basicFilters.sumsEnabled = true;
        filters.basicFilters.sumsFilterLimits = true;
        filters.basicFilters.minSum = 100;
        filters.basicFilters.maxSum = 150;
        // The sum range is included, so it is listed under "Within".
        filters.basicFilters.sumsInclude = true;
        filters.extendedFilters.delaySumEnabled = true;
        filters.extendedFilters.delaySumLimits = true;
        filters.extendedFilters.minDelaySum = 2;
        filters.extendedFilters.maxDelaySum = 4;
        // The delay-sum range has include set to false, so it is listed under "Outside".
        filters.extendedFilters.delaySumInclude = false;

        // The home item drives the drawer handling; the two nulls fill the unused arguments before
        // the drawer.
        Boolean handled = CriteriaJsonExporter.onDrawerOptionsSelected(new RoboMenuItem(android.R.id.home), null, null,
                drawer, left, right, activity, game, results, filters);

        assertTrue(handled);
        assertFalse(drawer.isDrawerOpen(right));
        String first = activity.getString(ResourceIds2.resIdUpperZ2).toLowerCase();
        String second = activity.getString(ResourceIds2.resIdUpperH2).toLowerCase();
        // Worked result: the heading "Within", then "<label>: 100 - 150", a blank line, "Outside",
        // then "<label>: 2 - 4". Each label is the string resource lowercased.
        assertEquals("Within\n" + first + ": 100 - 150\n\nOutside\n" + second + ": 2 - 4", summary.getText().toString());
        assertEquals(DrawableRes.outlineActive, shadowOf(includedRow.getBackground()).getCreatedFromResId());
        // With filters set, a row without an active criterion gets the inactive-section outline,
        // not the plain inactive one the second test expects.
        assertEquals(DrawableRes.outlineInactiveSection, shadowOf(quietRow.getBackground()).getCreatedFromResId());
    }

    @Test
    public void withoutActiveCriteriaTheResultsViewSaysSoAndNoRowIsOutlined() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout results = new LinearLayout(activity);
        TextView summary = new TextView(activity);
        summary.setId(ViewIds.filterSummaryText);
        results.addView(summary);
        LinearLayout row = new LinearLayout(activity);
        row.setId(ViewIds.categoryOneOutline);
        results.addView(row);
        DrawGame game = new DrawGame();

        // A new SettingsState has no filter enabled, which gives the fixed text and the plain
        // inactive outline.
        CriteriaJsonExporter.bindResultsView(activity, game, results, new SettingsState(game), true);

        assertEquals("No filter is set", summary.getText().toString());
        assertEquals(DrawableRes.outlineInactive, shadowOf(row.getBackground()).getCreatedFromResId());
    }
}
