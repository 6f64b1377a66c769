package com.jallevo.nolotto;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevo.educatednumbers.ArrayIds;

/**
 * Stands in for a drawer screen that has no class yet: shows the screen's drawer label.
 */
public class ScreenPlaceholderFragment extends Fragment {

    /** Argument: the screen number (drawer row). */
    static final String SCREEN_ID = "screenId";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing SCREEN_ID reads as 0, the first drawer row.
        int screenId = getArguments().getInt(SCREEN_ID);
        ((MainActivityFragment) getActivity()).showInfoMessage(screenId, false);
        View rootView = inflater.inflate(R.layout.screen_placeholder, container, false);
        // screenId must index dropdownLabels, or this throws. The label may hold HTML, which
        // fromHtml renders.
        String label = getResources().getStringArray(ArrayIds.dropdownLabels)[screenId];
        ((TextView) rootView.findViewById(R.id.screenTitle)).setText(Html.fromHtml(label));
        return rootView;
    }
}
