/*
 * Shows a sortable draw-history statistics screen. onCreateView inflates the layout and sets up
 * the archive area. It shows or hides an upgrade message depending on cycleLength, builds the
 * adapter, cache and query options, starts a background LoadTask, then registers this fragment as
 * click and long-click listener on the screen's views. A short click refreshes the query options
 * and hands them to DrawHistoryHelper.withSortOrder; when that returns null, the click opens the
 * same option dialog a long press opens. The click, long-click and export handlers all read the
 * fields assigned in onCreateView, so they depend on it having run first.
 */
package com.jallevo.nolotto;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.ColumnDialogs;
import com.jallevo.educatednumbers.CriteriaJsonExporter;
import com.jallevo.educatednumbers.DrawExporter;
import com.jallevo.educatednumbers.DrawHistoryHelper;
import com.jallevo.educatednumbers.DrawGame;
import com.jallevo.educatednumbers.NumbersFragment;
import com.jallevo.educatednumbers.SettingsState;
import com.jallevo.educatednumbers.SettingsViewHolder;
import com.jallevo.educatednumbers.StatsDialogHelper;

import java.text.MessageFormat;

/**
 * Extended statistics screen.
 */
public class ExtendedStatisticsFragment extends Fragment
        implements View.OnClickListener, Button.OnLongClickListener {

    /**
     * Inflated layout, passed to every helper and dialog so they can find views inside it; null
     * until onCreateView runs.
     */
    private View rootView;
    /**
     * Created once per view and passed to the load task, to withSortOrder and to the export
     * dialog, so all three work on the same instance.
     */
    private DrawHistoryHelper statsAdapter;
    /**
     * Cache object shared by the initial load task and each later withSortOrder call.
     */
    private DrawHistoryHelper.ListCache sortState;
    /**
     * Current query options; replaced by whatever non-null object withSortOrder returns, so each
     * click builds on the previous one.
     */
    private DrawHistoryHelper.DisplayOptions2 queryParams;

    /**
     * Opens the option dialog for the pressed view's id, together with a purchase dialog and a
     * settings snapshot built from the shared filters and the controller's current values.
     */
    private void launchAction(View view) {
        PurchasePopupHelper purchaseHelper = new PurchasePopupHelper(getActivity(),
                "jallevo.nolotto.db",
                MainActivityFragment.filters, MainActivityFragment.billingReady, null, rootView);
        NumbersFragment.DialogHolder purchaseDialog = purchaseHelper.createPurchaseDialog();

        // The cast requires the host activity to be MainActivityFragment; any other host throws
        // ClassCastException here.
        SettingsViewHolder controller = ((MainActivityFragment) getActivity()).getFilterController();
        Activity activity = getActivity();
        DrawGame settings = MainActivityFragment.filters;
        int buttonId = view.getId();
        // The snapshot starts as a SettingsState built from the shared filters and must exist
        // before collectAllSettings fills it from the controller.
        SettingsState baseSettings = new SettingsState(MainActivityFragment.filters);
        CriteriaJsonExporter.collectAllSettings(controller, baseSettings, true);

        StatsDialogHelper.showOptionDialog(activity, settings, purchaseDialog, buttonId,
                baseSettings, controller, null);
    }

    @Override
    public void onClick(View view) {
        // Re-sets activity, settings, database name and root view before each call so
        // withSortOrder sees the current values, not those from when the options object was
        // created.
        queryParams.activity = getActivity();
        queryParams.settings = MainActivityFragment.filters;
        queryParams.dbName = "jallevo.nolotto.db";
        queryParams.rootView = rootView;
        DrawHistoryHelper.DisplayOptions2 result = DrawHistoryHelper.withSortOrder(
                view.getId(), queryParams, statsAdapter, sortState);
        // A null result sends the click to the option dialog; otherwise the returned options
        // become the new queryParams.
        if (result == null) {
            launchAction(view);
        } else {
            queryParams = result;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        DrawHistoryHelper.inflateMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the framework never calls onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
        Activity activity = getActivity();
        ((MainActivityFragment) getActivity()).showInfoMessage(4, false);
        rootView = inflater.inflate(R.layout.extened_statistics_screen_nums_sums, container, false);
        ArchiveViewHelper.setupArchive(MainActivityFragment.filters, MainActivityFragment.adManager,
                rootView, 4);

        // With a positive cycleLength, MessageFormat places that count into the localized upgrade
        // text and the upgrade button is wired up; otherwise the separator and message container
        // are hidden.
        if (MainActivityFragment.filters.generatorParams.cycleLength > 0) {
            TextView msgText = rootView.findViewById(R.id.popupWindowTvUpgrade);
            msgText.setText(MessageFormat.format(
                    getActivity().getString(R.string.purchaseMsgToUpgradeVersion),
                    MainActivityFragment.filters.generatorParams.cycleLength));
            Button upgradeButton = rootView.findViewById(R.id.popupWindowBtnUpgrade);
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity act = getActivity();
                    MainActivityFragment mainActivityFragment = (MainActivityFragment) getActivity();
                    mainActivityFragment.asListener();
                    // savedUserLevel falls back to 1 when the preference has never been written.
                    ColumnDialogs.showOptionsDialog(act, mainActivityFragment,
                            MainActivityFragment.extendedStatsEnabled, MainActivityFragment.billingReady, null,
                            AppUtils.getAuthPreferences(getActivity()).getInt("savedUserLevel", 1),
                            rootView);
                }
            });
        } else {
            ImageView separator = rootView.findViewById(R.id.upgradeButtonSeperator);
            separator.setVisibility(View.GONE);
            LinearLayout container2 = rootView.findViewById(R.id.upgradeMsgContainer);
            container2.setVisibility(View.GONE);
        }

        DrawHistoryHelper.setVisibilityForIds(rootView,
                MainActivityFragment.filters.generatorParams.skipFirst, 8);

        // Initial query covers all rows, ordered by lastAppearDrawID, not reversed.
        statsAdapter = new DrawHistoryHelper(activity);
        sortState = new DrawHistoryHelper.ListCache();
        queryParams = new DrawHistoryHelper.DisplayOptions2();
        queryParams.includeAll = true;
        queryParams.orderClause = "order by lastAppearDrawID";
        queryParams.reverse = false;
        queryParams.activity = getActivity();
        queryParams.settings = MainActivityFragment.filters;
        queryParams.dbName = "jallevo.nolotto.db";
        queryParams.rootView = rootView;
        // Runs on the thread pool executor, so the load can overlap other AsyncTasks instead of
        // waiting on the default serial executor.
        new DrawHistoryHelper.LoadTask(statsAdapter, queryParams, sortState, null)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, queryParams, null, null);
        // Listeners are registered only after the fields above are assigned, so a click handler
        // never sees null queryParams.
        DrawHistoryHelper.setClickListeners(rootView, this);
        DrawHistoryHelper.setLongClickListeners(rootView, this);
        return rootView;
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press skips the sort handling entirely and always opens the option dialog.
        launchAction(view);
        // Returning true tells the framework that the long press was consumed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the export item is handled here; it receives the same adapter the load task was
        // given, and every other item goes to the superclass.
        if (item.getItemId() == R.id.actionBar_exportData) {
            DrawExporter.showExtStatsExportDialog(getActivity(), statsAdapter, rootView);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the screen name is reported again each time the fragment becomes
        // visible, not only on creation.
        MainActivityFragment.setScreenName(getActivity(),
                getResources().getString(R.string.screenExtenedStatistics));
    }
}
