/*
 * Builds the data info screen each time its view is created. It marks screen 7 in the drawer and
 * action bar and places the banners. It then hands the three user-data buttons to a
 * DataInfoHelper, which fills the counts and runs export, import and reset. Import and reset also
 * get the drawer's rows and list, so the counts shown there can follow the archive's changes.
 */
package com.jallevo.nolotto;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jallevo.educatednumbers.DataInfoHelper;
import com.jallevo.educatednumbers.ViewIds;

/**
 * Data info screen: the counts of draws, user columns, user-entered and missing draws; backup,
 * CSV export, restore and reset of the user archive; device pairing and invitations.
 */
public class DataInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final MainActivityFragment activity = (MainActivityFragment) getActivity();
        activity.showInfoMessage(7, false);
        final View rootView = inflater.inflate(R.layout.data_info_screen, container, false);
        // Clears any keep-screen-on flag left by an earlier screen, such as the draw archive with
        // its preference set.
        activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Id 7 lies past the seven run counters (0 to 6), so only the banners are set up: no run
        // is counted and no interstitial is shown.
        ArchiveViewHelper.setupArchive(MainActivityFragment.filters, MainActivityFragment.adManager, rootView, 7);

        // Read once per view. When the level changes, applyUserLevel detaches and attaches the
        // screen, which builds this view and its handlers again with the new value.
        final boolean unlocked = MainActivityFragment.extendedStatsEnabled;
        final Button importButton = rootView.findViewById(ViewIds.importUserDataButton);
        final Button deleteButton = rootView.findViewById(ViewIds.deleteUserDataButton);
        final Button exportButton = rootView.findViewById(ViewIds.exportUserDataButton);
        final DataInfoHelper helper = new DataInfoHelper(activity, MainActivityFragment.DATABASE_NAME,
                MainActivityFragment.filters, rootView, unlocked);
        DataInfoHelper.showDataInfoHints(activity, (Button) rootView.findViewById(ViewIds.showPairedDevicesButton), rootView);
        helper.refreshDrawStats(importButton, deleteButton, exportButton);

        exportButton.setOnClickListener(v -> helper.showExportOptions(importButton, deleteButton, exportButton));
        importButton.setOnClickListener(v -> DataInfoHelper.startImport(activity, MainActivityFragment.filters,
                MainActivityFragment.DATABASE_NAME, rootView, unlocked, activity.getRowItems(), activity.getNavigationList()));
        deleteButton.setOnClickListener(v -> DataInfoHelper.showResetDialog(activity, MainActivityFragment.filters,
                MainActivityFragment.DATABASE_NAME, rootView, unlocked, activity.getRowItems(), activity.getNavigationList()));
        DataInfoHelper.bindActionButtons(activity, rootView, MainActivityFragment.getServerBaseUrl(activity),
                MainActivityFragment.getPushToken());
        return rootView;
    }
}
