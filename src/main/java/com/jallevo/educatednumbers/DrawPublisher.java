package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Build;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Static helpers that commit fragment transactions, set up the navigation drawer and drive the
 * settings controls held in a SettingsViewHolder.
 */
public class DrawPublisher {

/**
 * Commits a fragment transaction, but only while the activity can still take fragment state.
 * Falls back to commitAllowingStateLoss() and retries up to three times.
 *
 * @param activity the host activity
 * @param transaction the transaction to commit
 */
private static void commitTransactionSafely(Activity activity, FragmentTransaction transaction) {
	// At most three passes: each attempt decrements count first, and any successful commit sets it
	// to 0 to stop. If both commit() and commitAllowingStateLoss() throw, the loop runs again with
	// the same transaction until count reaches 0.
	int count = 3;
	while (count > 0) {
		// isDestroyed() exists only from API 17, so older devices rely on the finishing and
		// configuration-change test below.
		if (Build.VERSION.SDK_INT >= 17) {
			if (activity.isDestroyed()) {
				break;
			}
		}
		// A finishing or recreating activity gets no commit at all; the loop exits and the
		// transaction is dropped without logging.
		if ((activity.isFinishing()) || (activity.isChangingConfigurations())) {
			break;
		}
		// A null transaction ends the loop at once, so passing null is a silent no-op.
		if (transaction != null) {
			count--;
			try {
				transaction.addToBackStack(null);
				transaction.commit();
				count = 0;
			} catch (IllegalStateException e) {
				AppUtils.pauseAndLog(190,
				                     null,
				                     null);
				// The strict commit() failed, so this tries again, accepting that fragment state
				// may be lost if the activity state is saved afterwards.
				try {
					transaction.addToBackStack(null);
					transaction.commitAllowingStateLoss();
					count = 0;
				} catch (IllegalStateException e2) {
					AppUtils.pauseAndLog(190,
					                     null,
					                     null);
					AppUtils.logDebug("commitFragmentTransaction",
					                  e2.toString());
				}
			}
		} else {
			count = 0;
		}
	}
}

/**
 * Configures the navigation drawer and its action bar toggle.
 *
 * @param activity the activity
 * @param actionBar the activity's action bar
 * @param toolbar the toolbar used by the navigation drawer
 * @param drawerList the drawer list view
 * @param resultsAdapter the drawer list adapter
 * @param title the action bar title
 * @param allTitle the action bar subtitle
 * @param drawerLayout the drawer layout
 * @param drawerPanel the drawer panel that gets locked
 * @param views the control view holder
 * @param g the current draw game
 * @param er the results view, may be null
 *
 * @return the configured action bar drawer toggle
 */
public static ActionBarDrawerToggle setupDrawer(final Activity activity,
                                                final ActionBar actionBar,
                                                final Toolbar toolbar,
                                                ListView drawerList,
                                                ResultRowAdapter resultsAdapter,
                                                final SpannableString title,
                                                String allTitle,
                                                DrawerLayout drawerLayout,
                                                LinearLayout drawerPanel,
                                                final SettingsViewHolder views,
                                                final DrawGame g,
                                                final View er) {
	// The scrim color is read from resources on every setup, so the drawer never dims the content
	// behind it.
	drawerLayout.setScrimColor(activity.getResources()
	                                   .getColor(android.R.color.transparent)); // no dark overlay when the drawer opens
	drawerList.setAdapter(resultsAdapter);

	actionBar.t(true);
	actionBar.x(true);
	final SpannableString actionBarTitle = title;
	actionBar.A(title);
	actionBar.z(allTitle);
	// setElevation needs API 21; earlier devices get a separate background drawable instead.
	if (Build.VERSION.SDK_INT >= 21) {
		actionBar.setElevation(4);
		actionBar.r(activity.getResources()
				            .getDrawable(DrawableIds.barBackground));
	} else {
		actionBar.r(activity.getResources()
				            .getDrawable(DrawableIds.barBackgroundPreLollipop));
	}

	//Create the action bar drawer toggle
	final ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(activity,
	                                                                              drawerLayout,/* DrawerLayout object */
	                                                                              toolbar,
	                                                                              StringIds.drawerToggleDescription,  /* "open drawer" description for accessibility */
	                                                                              StringIds.drawerToggleDescription  /* "close drawer" description for accessibility */) {
		@Override
		public void c(View view) {
			actionBar.A(actionBarTitle);
			// Restoring the title and invalidating the menu here keep the bar and its items in
			// step after the drawer moves.
			activity.invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
		}

		@Override
		public void d(View view) {
			final ActionBar actionBar1 = actionBar;
			actionBar1.A(actionBarTitle);
			activity.invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			// Only the drawer whose view id is listPanel triggers a rebuild; any other drawer just
			// restores the title and refreshes the menu.
			if (view.getId() == ViewIds.listPanel) {
				// Without a results view there is nothing to bind, so the current settings are not
				// collected at all.
				if (er != null) {
					// Rebuild the results from the current settings
					final Activity activity1 = activity;
					final DrawGame g1 = g;
					final SettingsViewHolder views1 = views;
					final View er1 = er;
					// A fresh DrawData is built from the game each time, so results reflect the
					// controls as they are now, not a cached copy.
					DrawData newData = new DrawData(g1);
					DrawPublisher.collectAllSettings(views1,
					                                 newData,
					                                 false);
					DrawPublisher.bindResultsView(activity1,
					                              g1,
					                              er1,
					                              newData,
					                              true);
				}
			}
		}
	};
	// Set the action bar drawer
	drawerLayout.setDrawerListener(actionBarDrawerToggle);

	// This is set after the listener so drawerPanel starts closed and user gestures cannot open
	// it.
	drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
			drawerPanel);
	// Run last, after the listener and lock mode are in place, so the toggle indicator matches the
	// drawer's current state.
	actionBarDrawerToggle.syncState();
	return actionBarDrawerToggle;
}

/**
 * Enables or disables the full control panel.
 *
 * @param g the current draw game
 * @param state true to enable controls or false to disable them
 * @param views the control view holder
 */
private static void setControlsEnabled(final DrawGame g,
                                       final boolean state,
                                       final SettingsViewHolder views) {
	views.checkBoxG1.setEnabled(state);
	views.seekBarG1.setEnabled(state);
	views.radioButtonG1.setEnabled(state);
	views.radioButtonG2.setEnabled(state);
	views.seekBarG2.setEnabled(state);
	views.checkBoxG4.setEnabled(state);
	views.radioButtonG3.setEnabled(state);
	views.radioButtonG4.setEnabled(state);
	views.checkBoxG7.setEnabled(state);
	views.checkBoxG8.setEnabled(state);
	int i = 0;
	// Every bar in each group is switched, so an empty array is simply skipped.
	while (i < views.verticalSeekBarsG1.length) {
		views.verticalSeekBarsG1[i].setEnabled(state);
		i++;
	}
	views.radioGroupG1.setEnabled(state);
	views.checkBoxC3.setEnabled(state);
	views.checkBoxC1.setEnabled(state);
	i = 0;
	while (i < views.verticalSeekBarsC1.length) {
		views.verticalSeekBarsC1[i].setEnabled(state);
		i++;
	}
	views.radioGroupC1.setEnabled(state);
	views.checkBoxI1.setEnabled(state);
	views.checkBoxI2.setEnabled(state);
	i = 0;
	while (i < views.verticalSeekBarsI1.length) {
		views.verticalSeekBarsI1[i].setEnabled(state);
		i++;
	}
	views.radioGroupI1.setEnabled(state);
	views.checkBoxS1.setEnabled(state);
	views.checkBoxS2.setEnabled(state);
	i = 0;
	while (i < views.verticalSeekBarsS1.length) {
		views.verticalSeekBarsS1[i].setEnabled(state);
		i++;
	}
	views.radioGroupS1.setEnabled(state);
	i = 0;
	while (i < views.verticalSeekBarsX1.length) {
		views.verticalSeekBarsX1[i].setEnabled(state);
		i++;
	}
	views.radioGroupX1.setEnabled(state);
	i = 0;
	while (i < views.verticalSeekBarsP1.length) {
		views.verticalSeekBarsP1[i].setEnabled(state);
		i++;
	}
	views.radioGroupP1.setEnabled(state);
	i = 0;
	while (i < views.verticalSeekBarsR1.length) {
		views.verticalSeekBarsR1[i].setEnabled(state);
		i++;
	}
	views.radioGroupR1.setEnabled(state);
	i = 0;
	while (i < views.verticalSeekBarsQ1.length) {
		views.verticalSeekBarsQ1[i].setEnabled(state);
		i++;
	}
	views.radioGroupQ1.setEnabled(state);
	views.checkBoxG9.setEnabled(state);
	views.rangeSeekBarG1.setEnabled(state);
	views.checkBoxE4.setEnabled(state);
	views.checkBoxD2.setEnabled(state);
	views.rangeSeekBarD2.setEnabled(state);
	views.radioGroupD1.setEnabled(state);
	views.checkBoxD3.setEnabled(state);
	views.rangeSeekBarD3.setEnabled(state);
	views.radioGroupD2.setEnabled(state);
	views.checkBoxD4.setEnabled(state);
	views.rangeSeekBarD4.setEnabled(state);
	views.checkBoxD5.setEnabled(state);
	views.checkBoxD6.setEnabled(state);
	views.rangeSeekBarD5.setEnabled(state);
	views.radioGroupD3.setEnabled(state);
	views.checkBoxD7.setEnabled(state);
	views.rangeSeekBarD6.setEnabled(state);
	views.radioGroupD4.setEnabled(state);
	views.checkBoxD8.setEnabled(state);
	views.rangeSeekBarD7.setEnabled(state);
	views.checkBoxJ8.setEnabled(state);
	views.checkBoxJ9.setEnabled(state);
	views.rangeSeekBarJ6.setEnabled(state);
	views.radioGroupJ1.setEnabled(state);
	views.checkBoxJ1.setEnabled(state);
	views.rangeSeekBarJ1.setEnabled(state);
	views.radioGroupJ2.setEnabled(state);
	views.checkBoxJ2.setEnabled(state);
	views.rangeSeekBarJ2.setEnabled(state);
	views.checkBoxJ3.setEnabled(state);
	views.rangeSeekBarJ3.setEnabled(state);
	views.checkBoxJ4.setEnabled(state);
	views.checkBoxJ5.setEnabled(state);
	views.rangeSeekBarJ4.setEnabled(state);
	views.radioGroupJ3.setEnabled(state);
	views.checkBoxJ6.setEnabled(state);
	views.rangeSeekBarJ5.setEnabled(state);
	views.radioGroupJ4.setEnabled(state);
	views.checkBoxJ7.setEnabled(state);
	views.rangeSeekBarE1.setEnabled(state);
	views.checkBoxE1.setEnabled(state);
	views.checkBoxE2.setEnabled(state);
	views.rangeSeekBarE2.setEnabled(state);
	views.checkBoxE3.setEnabled(state);
	views.rangeSeekBarE3.setEnabled(state);
	views.checkBoxF1.setEnabled(state);
	views.checkBoxF2.setEnabled(state);
	views.rangeSeekBarF1.setEnabled(state);
	views.checkBoxF3.setEnabled(state);
	views.rangeSeekBarR2.setEnabled(state);
	views.checkBoxL1.setEnabled(state);
	views.checkBoxL2.setEnabled(state);
	views.rangeSeekBarL1.setEnabled(state);
	views.checkBoxL3.setEnabled(state);
	views.rangeSeekBarL2.setEnabled(state);
	views.textViewHeader.setEnabled(state);
	views.textViewHeader2.setEnabled(state);
	views.textViewHeader3.setEnabled(state);
	views.textViewHeader4.setEnabled(state);
	views.imageViewA.setEnabled(state);
	views.imageViewB.setEnabled(state);
	views.imageViewC.setEnabled(state);
	views.imageViewD.setEnabled(state);
	views.imageViewE.setEnabled(state);
	views.imageViewF.setEnabled(state);
	views.imageViewG.setEnabled(state);
	views.imageViewI.setEnabled(state);
	views.imageViewJ.setEnabled(state);
	// The fill controls are only switched while fill options are enabled; otherwise they keep
	// whatever enabled state they already had.
	if (g.drawSettings.fillOptionsEnabled) {
		views.checkBoxF5.setEnabled(state);
		views.seekBarF2.setEnabled(state);
		views.radioGroupF2.setEnabled(state);
		views.seekBarF1.setEnabled(state);
		views.radioGroupF3.setEnabled(state);
		views.checkBoxF4.setEnabled(state);
	}
}

/**
 * Applies current range values to the range seek bars.
 *
 * @param views the control view holder
 * @param seekBarHelper the seek bar helper
 * @param rs the range settings to apply
 */
static void applyRangeValues(SettingsViewHolder views,
                             SeekBarHelper seekBarHelper,
                             RangeSettings rs) {
	// A null absolute range means the game has no such range, and bar B1 with its radio group and
	// label is left as it is.
	if (rs.absoluteRangeA != null) {
		int[] selectedRangeA = rs.selectedRangeA;
		RangeSeekBar<Integer> rangeSeekBarB1 = views.rangeSeekBarB1;
		seekBarHelper.applyRangeBar(rs.absoluteRangeA,
		                            selectedRangeA,
		                            rangeSeekBarB1,
		                            views.radioGroupB1,
		                            ViewIds.rangeLabelB1);
		views.rangeSeekBarB1 = rangeSeekBarB1;
	}
	if (rs.absoluteRangeD != null) {
		int[] selectedRangeD = rs.selectedRangeD;
		RangeSeekBar<Integer> rangeSeekBarB2 = views.rangeSeekBarB2;
		seekBarHelper.applyRangeBar(rs.absoluteRangeD,
		                            selectedRangeD,
		                            rangeSeekBarB2,
		                            views.radioGroupB2,
		                            ViewIds.rangeLabelB2);
		views.rangeSeekBarB2 = rangeSeekBarB2;
	}
	// A non-positive maximum leaves B3's bounds untouched; otherwise its bounds become 0 to
	// absoluteMaxG.
	if (rs.absoluteMaxG > 0) {
		RangeSeekBar<Integer> rangeSeekBarB3 = views.rangeSeekBarB3;
		seekBarHelper.setRangeBounds(rangeSeekBarB3,
		                             0,
		                             rs.absoluteMaxG,
		                             0);
		views.rangeSeekBarB3 = rangeSeekBarB3;
	}
}

/**
 * Resets all control views to their default state.
 *
 * @param views the control view holder
 * @param x value whose half sets the first pair of seek bars
 * @param y value whose half sets the fill seek bars
 */
public static void resetControls(final SettingsViewHolder views,
                                 final int x,
                                 final int y) {
	views.checkBoxG1.setChecked(false);
	// Half of x, rounded down: x = 7 gives 3.5, floored to 3; x = -3 gives -1.5, floored to -2.
	views.seekBarG1.setProgress((int) Math.floor(x / 2f));
	views.radioButtonG1.setChecked(true);
	views.radioButtonG2.setChecked(false);
	views.checkBoxG2.setChecked(false);
	views.checkBoxG3.setChecked(false);
	views.checkBoxG4.setChecked(false);
	views.seekBarG2.setProgress((int) Math.floor(x / 2f));
	views.radioButtonG3.setChecked(true);
	views.radioButtonG4.setChecked(false);
	views.checkBoxG5.setChecked(false);
	views.checkBoxG6.setChecked(false);
	views.checkBoxG7.setChecked(false);
	views.checkBoxG8.setChecked(false);
	int i = 0;
	while (i < views.verticalSeekBarsG1.length) {
		views.verticalSeekBarsG1[i].setProgress(0);
		i++;
	}
	// Each vertical bar group is zeroed before its radio group, so all bars read 0 whichever
	// option the group ends on.
	SeekBarHelper.resetRadioGroup(views.radioGroupG1);
	views.checkBoxG9.setChecked(false);
	views.rangeSeekBarG1.setSelectedMaxValue(views.rangeSeekBarG1.getAbsoluteMinValue());
	views.checkBoxC3.setChecked(false);
	views.checkBoxC1.setChecked(false);
	i = 0;
	while (i < views.verticalSeekBarsC1.length) {
		views.verticalSeekBarsC1[i].setProgress(0);
		i++;
	}
	SeekBarHelper.resetRadioGroup(views.radioGroupC1);
	views.checkBoxC2.setChecked(false);
	views.rangeSeekBarC1.setSelectedMaxValue(views.rangeSeekBarC1.getAbsoluteMinValue());
	views.checkBoxI1.setChecked(false);
	views.checkBoxI2.setChecked(false);
	i = 0;
	while (i < views.verticalSeekBarsI1.length) {
		views.verticalSeekBarsI1[i].setProgress(0);
		i++;
	}
	SeekBarHelper.resetRadioGroup(views.radioGroupI1);
	views.checkBoxI3.setChecked(false);
	views.rangeSeekBarI1.setSelectedMaxValue(views.rangeSeekBarI1.getAbsoluteMinValue());
	views.checkBoxT1.setChecked(false);
	views.checkBoxT2.setChecked(false);
	i = 0;
	while (i < views.verticalSeekBarsU1.length) {
		views.verticalSeekBarsU1[i].setProgress(0);
		i++;
	}
	views.checkBoxD1.setChecked(false);
	views.rangeSeekBarD1.setSelectedMaxValue(views.rangeSeekBarD1.getAbsoluteMinValue());
	views.checkBoxE4.setChecked(false);
	views.checkBoxD2.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarD2, null, null);
	// getChildAt(0) returns null for an empty group, so every radio group reset this way must have
	// at least one child or this line throws.
	views.radioGroupD1.check(views.radioGroupD1.getChildAt(0).getId()); // select the first option
	views.checkBoxD3.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarD3, null, null);
	views.radioGroupD2.check(views.radioGroupD2.getChildAt(0).getId());
	views.checkBoxD4.setChecked(false);
	views.rangeSeekBarD4.setSelectedMaxValue(views.rangeSeekBarD4.getAbsoluteMinValue());
	views.checkBoxD5.setChecked(false);
	views.checkBoxD6.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarD5, null, null);
	views.radioGroupD3.check(views.radioGroupD3.getChildAt(0).getId());
	views.checkBoxD7.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarD6, null, null);
	views.radioGroupD4.check(views.radioGroupD4.getChildAt(0).getId());
	views.checkBoxD8.setChecked(false);
	views.rangeSeekBarD7.setSelectedMaxValue(views.rangeSeekBarD7.getAbsoluteMinValue());
	views.checkBoxJ8.setChecked(false);
	views.checkBoxJ9.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarJ6, null, null);
	views.radioGroupJ1.check(views.radioGroupJ1.getChildAt(0).getId());
	views.checkBoxJ1.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarJ1, null, null);
	views.radioGroupJ2.check(views.radioGroupJ2.getChildAt(0).getId());
	views.checkBoxJ2.setChecked(false);
	views.rangeSeekBarJ2.setSelectedMaxValue(views.rangeSeekBarJ2.getAbsoluteMinValue());
	views.checkBoxJ3.setChecked(false);
	views.rangeSeekBarJ3.setSelectedMaxValue(views.rangeSeekBarJ3.getAbsoluteMinValue());
	views.checkBoxJ4.setChecked(false);
	views.checkBoxJ5.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarJ4, null, null);
	views.radioGroupJ3.check(views.radioGroupJ3.getChildAt(0).getId());
	views.checkBoxJ6.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarJ5, null, null);
	views.radioGroupJ4.check(views.radioGroupJ4.getChildAt(0).getId());
	views.checkBoxJ7.setChecked(false);
	views.rangeSeekBarE1.setSelectedMaxValue(views.rangeSeekBarE1.getAbsoluteMinValue());
	views.checkBoxE1.setChecked(false);
	views.checkBoxE2.setChecked(false);
	// Unlike most bars here, E2's selected max goes to the absolute maximum, not the minimum.
	views.rangeSeekBarE2.setSelectedMaxValue(views.rangeSeekBarE2.getAbsoluteMaxValue());
	views.checkBoxE3.setChecked(false);
	views.rangeSeekBarE3.setSelectedMaxValue(views.rangeSeekBarE3.getAbsoluteMinValue());
	views.checkBoxX1.setChecked(false);
	views.checkBoxX2.setChecked(false);
	i = 0;
	while (i < views.verticalSeekBarsX1.length) {
		views.verticalSeekBarsX1[i].setProgress(0);
		i++;
	}
	SeekBarHelper.resetRadioGroup(views.radioGroupX1);
	views.checkBoxX3.setChecked(false);
	// These bars get a literal 0 as selected max rather than their absolute minimum; the two match
	// only when the minimum is 0.
	views.rangeSeekBarX1.setSelectedMaxValue(0);
	views.checkBoxX4.setChecked(false);
	views.rangeSeekBarX2.setSelectedMaxValue(0);
	views.checkBoxX5.setChecked(false);
	// X3, W1, R2 and L2 are reset to their full span, min and max both, rather than collapsed to
	// the minimum.
	views.rangeSeekBarX3.setSelectedMinValue(views.rangeSeekBarX3.getAbsoluteMinValue());
	views.rangeSeekBarX3.setSelectedMaxValue(views.rangeSeekBarX3.getAbsoluteMaxValue());
	views.checkBoxP1.setChecked(false);
	views.checkBoxP2.setChecked(false);
	i = 0;
	while (i < views.verticalSeekBarsP1.length) {
		views.verticalSeekBarsP1[i].setProgress(0);
		i++;
	}
	SeekBarHelper.resetRadioGroup(views.radioGroupP1);
	views.checkBoxP3.setChecked(false);
	views.rangeSeekBarP1.setSelectedMaxValue(0);
	views.checkBoxR4.setChecked(false);
	views.checkBoxR5.setChecked(false);
	i = 0;
	while (i < views.verticalSeekBarsR1.length) {
		views.verticalSeekBarsR1[i].setProgress(0);
		i++;
	}
	SeekBarHelper.resetRadioGroup(views.radioGroupR1);
	views.checkBoxR6.setChecked(false);
	views.rangeSeekBarR3.setSelectedMaxValue(0);
	views.checkBoxQ1.setChecked(false);
	views.checkBoxQ2.setChecked(false);
	i = 0;
	while (i < views.verticalSeekBarsQ1.length) {
		views.verticalSeekBarsQ1[i].setProgress(0);
		i++;
	}
	SeekBarHelper.resetRadioGroup(views.radioGroupQ1);
	views.checkBoxQ3.setChecked(false);
	views.rangeSeekBarQ1.setSelectedMaxValue(0);
	views.checkBoxR1.setChecked(false);
	views.checkBoxR2.setChecked(false);
	views.rangeSeekBarR1.setSelectedMinValue(0);
	views.checkBoxW1.setChecked(false);
	views.rangeSeekBarW1.setSelectedMinValue(views.rangeSeekBarW1.getAbsoluteMinValue());
	views.rangeSeekBarW1.setSelectedMaxValue(views.rangeSeekBarW1.getAbsoluteMaxValue());
	SeekBarHelper.resetRadioGroup(views.radioGroupW1);
	views.checkBoxF1.setChecked(false);
	views.checkBoxF2.setChecked(false);
	views.rangeSeekBarF1.setSelectedMaxValue(views.rangeSeekBarF1.getAbsoluteMinValue());
	views.checkBoxF3.setChecked(false);
	views.rangeSeekBarR2.setSelectedMinValue(views.rangeSeekBarR2.getAbsoluteMinValue());
	views.rangeSeekBarR2.setSelectedMaxValue(views.rangeSeekBarR2.getAbsoluteMaxValue());
	views.checkBoxL1.setChecked(false);
	views.checkBoxL2.setChecked(false);
	views.rangeSeekBarL1.setSelectedMaxValue(views.rangeSeekBarL1.getAbsoluteMinValue());
	views.checkBoxL3.setChecked(false);
	views.rangeSeekBarL2.setSelectedMinValue(views.rangeSeekBarL2.getAbsoluteMinValue());
	views.rangeSeekBarL2.setSelectedMaxValue(views.rangeSeekBarL2.getAbsoluteMaxValue());
	views.checkBoxA6.setChecked(false);
	views.checkBoxA7.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarB1, null, null);
	views.radioGroupB1.check(views.radioGroupB1.getChildAt(0).getId());
	views.checkBoxB1.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarB2, null, null);
	views.radioGroupB2.check(views.radioGroupB2.getChildAt(0).getId());
	views.checkBoxB2.setChecked(false);
	views.rangeSeekBarB3.setSelectedMaxValue(views.rangeSeekBarB3.getAbsoluteMinValue());
	views.checkBoxB3.setChecked(false);
	views.checkBoxK1.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarK1, null, null);
	views.radioGroupK1.check(views.radioGroupK1.getChildAt(0).getId());
	views.checkBoxK2.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarK2, null, null);
	views.radioGroupK2.check(views.radioGroupK2.getChildAt(0).getId());
	views.checkBoxK3.setChecked(false);
	views.rangeSeekBarB4.setSelectedMaxValue(views.rangeSeekBarB4.getAbsoluteMinValue());
	views.checkBoxA1.setChecked(false);
	views.rangeSeekBarA1.setSelectedMaxValue(views.rangeSeekBarA1.getAbsoluteMinValue());
	views.checkBoxA2.setChecked(false);
	// The A2 box stays disabled after a reset; setControlsEnabled never touches it, so only other
	// code can enable it again.
	views.checkBoxA2.setEnabled(false);
	views.rangeSeekBarA2.setSelectedMaxValue(views.rangeSeekBarA2.getAbsoluteMinValue());
	views.checkBoxS1.setChecked(false);
	views.checkBoxS2.setChecked(false);
	SeekBarHelper.resetRadioGroup(views.radioGroupS1);
	views.checkBoxS3.setChecked(false);
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarS1, null, null);
	views.checkBoxA3.setChecked(false);
	views.checkBoxA4.setChecked(false);
	views.rangeSeekBarA3.setSelectedMaxValue(views.rangeSeekBarA3.getAbsoluteMinValue());
	views.checkBoxA5.setChecked(false);
	views.rangeSeekBarA4.setSelectedMaxValue(views.rangeSeekBarA4.getAbsoluteMinValue());
	views.checkBoxV1.setChecked(false);
	views.radioGroupV1.check(views.radioGroupV1.getChildAt(0).getId());
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarV1, null, null);
	views.checkBoxV2.setChecked(false);
	views.radioGroupV2.check(views.radioGroupV2.getChildAt(0).getId());
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarV2, null, null);
	views.checkBoxV3.setChecked(false);
	views.radioGroupV3.check(views.radioGroupV3.getChildAt(0).getId());
	SeekBarHelper.resetRangeSeekBar(views.rangeSeekBarV3, null, null);
	views.checkBoxF5.setChecked(false);
	// Same halving as the first pair, but from y: y = 9 gives progress 4.
	views.seekBarF2.setProgress((int) Math.floor(y / 2f));
	views.radioGroupF2.check(views.radioGroupF2.getChildAt(0).getId());
	views.checkBoxF4.setChecked(false);
	views.seekBarF1.setProgress((int) Math.floor(y / 2f));
	views.radioGroupF3.check(views.radioGroupF3.getChildAt(0).getId());
}

/**
 * Updates the range bounds and the seek bar group for the given count.
 *
 * @param g the current draw game
 * @param views the control view holder
 * @param seekBarHelper the seek bar helper
 * @param howMany the upper bound of the range seek bar
 */
static void updateSeekBars(final DrawGame g,
                           SettingsViewHolder views,
                           SeekBarHelper seekBarHelper,
                           int howMany) {
	RangeSeekBar<Integer> rangeSeekBarC1 = views.rangeSeekBarC1;
	// C1 always starts at 0; howMany becomes its upper bound, so howMany = 10 allows selections
	// from 0 to 10.
	seekBarHelper.setRangeBounds(rangeSeekBarC1,
	                             0,
	                             howMany,
	                             0);
	views.rangeSeekBarC1 = rangeSeekBarC1;
	Integer maximumTruth = 0;
	VerticalSeekBar[] verticalSeekBars = views.verticalSeekBarsC1;
	// The number of vertical bars comes from the game's draw settings, not from howMany, so the
	// two can differ.
	seekBarHelper.setSeekBarGroup(g.drawSettings.seekBarCount,
	                              maximumTruth,
	                              verticalSeekBars,
	                              views.textViewsC1,
	                              views.textViewC2,
	                              views.radioGroupC1,
	                              ViewIds.seekBarRowC1,
	                              ViewIds.labelRowC1);
	views.verticalSeekBarsC1 = verticalSeekBars;
}
}
