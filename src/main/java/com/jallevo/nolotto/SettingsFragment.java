package com.jallevo.nolotto;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.educatednumbers.ActivityHelper;
import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.SettingsUi;

/**
 * Settings screen: every setting SettingsUi loads and saves on the auth preferences. Save
 * stores them; a changed language is applied and the activity recreated in it.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final MainActivityFragment activity = (MainActivityFragment) getActivity();
        activity.showInfoMessage(8, false);
        final View rootView = inflater.inflate(R.layout.settings_screen, container, false);
        // Clears the keep-screen-on flag that InitFragment sets on the same window.
        activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ArchiveViewHelper.setupArchive(MainActivityFragment.filters, MainActivityFragment.adManager, rootView, 8);

        // The same preferences object is loaded, saved and then read for the language.
        final SharedPreferences settings = AppUtils.getAuthPreferences(activity);
        // The system's language is the one marked as detected in the language list.
        SettingsUi.loadSettingsView(activity, MainActivityFragment.filters, rootView, settings,
                Resources.getSystem().getConfiguration().locale.getLanguage());
        rootView.findViewById(R.id.settingsSaveButton).setOnClickListener(v -> {
            // Locale and recreation happen only when saveSettings returns true. Otherwise the
            // screen stays as it is.
            if (SettingsUi.saveSettings(rootView, settings)) {
                // "" is passed when no language is stored.
                ActivityHelper.setLocale(activity, settings.getString("usrChooseLanguage", ""));
                // Recreating rebuilds the activity's views, so they are inflated in the new
                // locale.
                activity.recreate();
            }
        });
        return rootView;
    }
}
