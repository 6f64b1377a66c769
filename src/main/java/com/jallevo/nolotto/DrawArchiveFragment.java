package com.jallevo.nolotto;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.DrawExporter;
import com.jallevo.educatednumbers.DrawListHelper;
import com.jallevo.educatednumbers.Listener;
import com.jallevo.educatednumbers.UiUtils;
import com.jallevo.educatednumbers.ViewUtils;

import java.text.MessageFormat;
import java.util.Map;

/**
 * The draw archive (drawer row 3): the draws, newest first, 20 a page as the list scrolls, with
 * their numbers and statistics. The menu filters them by id or date, adds a draw of the user's
 * own and exports draws to CSV; a long press on a draw offers delete, share and copy.
 */
public class DrawArchiveFragment extends Fragment implements Listener {

    /**
     * Kept for the list task and the menu dialogs, which need the view after onCreateView returns.
     */
    private View rootView;
    /** The filter of the list; null shows every draw. */
    private DrawListHelper.DrawRange drawRange;
    /** In portrait the rows of a card fold up when they hold many numbers. */
    private boolean foldUpRows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the fragment's menu items are never created.
        setHasOptionsMenu(true);
        MainActivityFragment activity = (MainActivityFragment) getActivity();
        activity.showInfoMessage(3, false);
        rootView = inflater.inflate(R.layout.draw_archive_screen, container, false);
        ArchiveViewHelper.setupArchive(MainActivityFragment.filters, MainActivityFragment.adManager, rootView, 3);
        // setupArchive counts the run (countDrawListRuns).
        UiUtils.setKeepScreenOn(activity, "1".equals(AppUtils.getAuthPreferences(activity).getString("drawArchiveScreenOn", "")));
        foldUpRows = UiUtils.getLayoutConfig(activity);
        DrawListHelper.applyRowVisibility(activity, MainActivityFragment.filters, rootView, false, !foldUpRows, foldUpRows);
        loadDraws();
        return rootView;
    }

    /** The first page of the draws that pass the filter, in a new list. */
    private void loadDraws() {
        MainActivityFragment activity = (MainActivityFragment) getActivity();
        // The pair asks for the first page: start at 0, 20 draws. The pool executor lets the load
        // run beside other AsyncTasks rather than queue behind them.
        new DrawListHelper.LoadDrawsWithUiTask(activity, MainActivityFragment.filters, MainActivityFragment.DATABASE_NAME,
                AppUtils.getLabel(activity), rootView, this, activity.getRowItems(), activity.getNavigationList(),
                false, MainActivityFragment.billingReady, false, MainActivityFragment.extendedStatsEnabled, foldUpRows, false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new int[]{0, 20});
    }

    /** A tapped draw, or with simplest the card menu's item, which hands no date: its numbers in a dialog. */
    @Override
    public void onResult(Map<Integer, String> input, String header, String question, String info, String submitted, boolean simplest) {
        // With simplest there is no date, so the short title takes the question only and info is
        // left out.
        String title = simplest ? MessageFormat.format(getString(R.string.drawDetailsTitleShort), question)
                : MessageFormat.format(getString(R.string.drawDetailsTitle), question, info);
        // Line breaks are dropped, not turned into spaces.
        ViewUtils.showMessageDialog(getActivity(), title, header.replace("\n", ""), 0, getString(R.string.ok));
    }

    @Override
    public DrawListHelper.DrawRange getCallbackData() {
        // Lives only in this instance: openScreen builds a new fragment each time, so reopening
        // the archive starts with null and shows every draw.
        return drawRange;
    }

    @Override
    public void setCallbackData(DrawListHelper.DrawRange data) {
        drawRange = data;
    }

    /** The filter changed: the list starts again from the newest draw that passes it. */
    @Override
    public void notifyChanged() {
        // The whole list is built again from the first page, not appended to.
        loadDraws();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        DrawListHelper.setupMenu(getActivity(), menu, MainActivityFragment.filters, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MainActivityFragment activity = (MainActivityFragment) getActivity();
        int id = item.getItemId();
        if (id == R.id.menu_drawlist_filterItem) {
            DrawListHelper.showAddDrawDialog(activity, MainActivityFragment.filters, MainActivityFragment.DATABASE_NAME, rootView, this);
        } else if (id == R.id.menu_drawlist_addItem) {
            DrawListHelper.showUserDrawDialog(activity, MainActivityFragment.filters, MainActivityFragment.DATABASE_NAME,
                    activity.getRowItems(), activity.getNavigationList(), "", "", rootView, this, foldUpRows);
        } else if (id == R.id.menu_drawlist_exportItem) {
            DrawExporter.showDrawExportDialog(activity, MainActivityFragment.filters, MainActivityFragment.DATABASE_NAME);
        } else if (id == R.id.intro_infoItem) {
            ViewUtils.showMessageDialog(activity, getString(R.string.screenDrawArchive), getString(R.string.drawArchiveInfo), 0, getString(R.string.ok));
        } else if (id == R.id.intro_settingsItem) {
            // 8 opens SettingsFragment (see createScreen).
            activity.openScreen(null, 8);
        } else {
            // Unknown items return the default result, so other handlers still get them.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // In onStart, so the name is logged each time the screen becomes visible again, not only
        // when its view is built.
        MainActivityFragment.setScreenName(getActivity(), getString(R.string.screenDrawArchive));
    }
}
