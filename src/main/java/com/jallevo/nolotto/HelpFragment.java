/*
 * Shows the help layout, passing it the same code 12 that goes to showInfoMessage, styles it, and
 * reports the screen name on every start.
 */
package com.jallevo.nolotto;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.educatednumbers.ViewStyler;

/**
 * Help screen.
 */
public class HelpFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivityFragment) getActivity()).showInfoMessage(12, false);

        View rootView = inflater.inflate(R.layout.help, container, false);
        // Clears the keep-screen-on flag that InitFragment adds while initializing.
        getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ArchiveViewHelper.setupArchive(MainActivityFragment.filters, MainActivityFragment.adManager,
                rootView, 12);
        ViewStyler.applyStyle(getActivity(), rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivityFragment.setScreenName(getActivity(), getResources().getString(R.string.screenHelp));
    }
}
