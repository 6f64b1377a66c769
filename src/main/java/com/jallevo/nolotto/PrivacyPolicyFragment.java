package com.jallevo.nolotto;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.Messages;
import com.jallevo.educatednumbers.PrivacyPolicyLoader;

/**
 * Privacy policy screen: the bundled policy page and the user's choice, which the device
 * registration waits for (hasDecidedAboutPrivacyPolicy) and follows (hasAcceptedPrivacyPolicy).
 * Shown at the start until the user decides, it then opens the screen the init chose.
 */
public class PrivacyPolicyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivityFragment) getActivity()).showInfoMessage(9, false);
        View rootView = inflater.inflate(R.layout.privacy_policy_view, container, false);
        // Clears the keep-screen-on flag that InitFragment sets on the same window.
        getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PrivacyPolicyLoader.loadPrivacyPolicy(rootView);
        // Declining is also a decision. Both buttons end in decide, differing only in the accepted
        // flag.
        rootView.findViewById(R.id.privacyAcceptButton).setOnClickListener(v -> decide(true));
        rootView.findViewById(R.id.privacyDeclineButton).setOnClickListener(v -> decide(false));
        return rootView;
    }

    /**
     * Requires arguments on the fragment, since getArguments is used without a null check.
     */
    private void decide(boolean accepted) {
        // Both flags go in one edit, so decided is never stored without the accepted value. apply
        // writes to disk in the background.
        AppUtils.getAuthPreferences(getActivity()).edit().putBoolean("hasDecidedAboutPrivacyPolicy", true)
                .putBoolean("hasAcceptedPrivacyPolicy", accepted).apply();
        // The message is shown before any screen change.
        Messages.showMessage(getActivity(), getString(R.string.privacyChoiceSaved));
        // Asked at the start: the screen the init chose follows.
        if (getArguments().containsKey("selectedScreen")) {
            ((MainActivityFragment) getActivity()).openScreen(null, getArguments().getInt("selectedScreen"));
        }
    }
}
