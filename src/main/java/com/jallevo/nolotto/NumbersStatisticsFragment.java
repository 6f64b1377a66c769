/*
 * Reuses the shared NumbersFragment statistics screen. It points that screen at this app's game
 * settings and database and prepares the archive view for drawer row 1.
 */
package com.jallevo.nolotto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.educatednumbers.NumbersFragment;

/**
 * The numbers statistics screen (drawer row 1) on this app's game and database.
 */
public class NumbersStatisticsFragment extends NumbersFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivityFragment) getActivity()).showInfoMessage(1, false);
        // Both fields are set before super.onCreateView, so they are already in place when the
        // base class builds its view.
        settings = MainActivityFragment.filters;
        databaseName = MainActivityFragment.DATABASE_NAME;
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ArchiveViewHelper.setupArchive(MainActivityFragment.filters, MainActivityFragment.adManager, rootView, 1);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Index 1 of dropdownLabels is this screen's drawer row.
        MainActivityFragment.setScreenName(getActivity(), getResources().getStringArray(R.array.dropdownLabels)[1]);
    }
}
