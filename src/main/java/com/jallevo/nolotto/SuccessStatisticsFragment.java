/*
 * Builds the success statistics screen for drawer row 6. It first fills the statistics views with
 * the range and extras labels and then starts the table load on the shared database.
 */
package com.jallevo.nolotto;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jallevo.educatednumbers.DrawHistoryLoader;

/**
 * Success statistics: how many of the user's columns hit each prize combination, the columns of
 * the chosen combination and, paged below, all columns with their hits.
 */
public class SuccessStatisticsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivityFragment) getActivity()).showInfoMessage(6, false);
        View rootView = inflater.inflate(R.layout.success_statistics_screen, container, false);
        // Clears any keep-screen-on flag left by another screen.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ArchiveViewHelper.setupArchive(MainActivityFragment.filters, MainActivityFragment.adManager, rootView, 6);
        // The views are filled before the table load starts, so the labels are present while the
        // rows load.
        DrawHistoryLoader.fillStatsViews(MainActivityFragment.filters, rootView,
                getString(R.string.successStatsRange), getString(R.string.successStatsExtras), null);
        // Uses the same database name as the other screens.
        DrawHistoryLoader.startTableLoad(0, getActivity(), MainActivityFragment.filters,
                MainActivityFragment.DATABASE_NAME, rootView, null);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Index 6 of dropdownLabels is this screen's drawer row.
        MainActivityFragment.setScreenName(getActivity(), getResources().getStringArray(R.array.dropdownLabels)[6]);
    }
}
