package com.jallevo.nolotto;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.UiUtils;

/**
 * The shared numbers statistics screen (drawer row 5). The code gives it no figures, only its run
 * counter (countSharedNumbersStatsRuns, through setupArchive) and its keep-screen-on setting
 * (sharedNumbersStatsScreenOn); it shows its drawer label.
 */
public class SharedNumbersFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivityFragment) getActivity()).showInfoMessage(5, false);
        // Reuses the placeholder layout, and its title shows drawer label 5.
        View rootView = inflater.inflate(R.layout.screen_placeholder, container, false);
        ((TextView) rootView.findViewById(R.id.screenTitle)).setText(
                Html.fromHtml(getResources().getStringArray(R.array.dropdownLabels)[5]));
        // Only a stored "1" keeps the screen on. A missing key reads as "" and leaves it off.
        UiUtils.setKeepScreenOn(getActivity(), "1".equals(AppUtils.getAuthPreferences(getActivity()).getString("sharedNumbersStatsScreenOn", "")));
        // 5 is this screen's drawer row, used for its run counter.
        ArchiveViewHelper.setupArchive(MainActivityFragment.filters, MainActivityFragment.adManager, rootView, 5);
        return rootView;
    }
}
