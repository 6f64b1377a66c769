/*
 * One class serves the two drawer rows 10 and 11, chosen by the screenId argument. The view shows
 * the stored user level's available rewards and remaining ad minutes. The buy button opens the
 * options dialog with the same level, and the video button shows a rewarded video through the
 * shared ad manager.
 */
package com.jallevo.nolotto;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.ColumnDialogs;
import com.jallevo.educatednumbers.CriteriaJsonExporter;

import java.text.MessageFormat;

/**
 * The drawer's Upgrade (10) and Rewards (11) screens: the app level in force and the rewards
 * running, the upgrade dialog (the products to buy) and a rewarded video, whose reward comes back
 * through MainActivityFragment.refreshView. Without ads (a bought level) there is no video.
 */
public class UpgradeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rows 10 and 11 both land here; the row drives the info message and the archive setup.
        final int screenId = getArguments().getInt(ScreenPlaceholderFragment.SCREEN_ID);
        final MainActivityFragment activity = (MainActivityFragment) getActivity();
        activity.showInfoMessage(screenId, false);
        final View rootView = inflater.inflate(R.layout.upgrade_screen, container, false);
        ArchiveViewHelper.setupArchive(MainActivityFragment.filters, MainActivityFragment.adManager, rootView, screenId);
        // A missing level reads as 1; the same value feeds the status text and the purchase
        // dialog.
        final int userLevel = AppUtils.getAuthPreferences(activity).getInt("savedUserLevel", 1);
        ((TextView) rootView.findViewById(R.id.upgradeStatus)).setText(MessageFormat.format(getString(R.string.upgradeStatus),
                CriteriaJsonExporter.getAvailableRewards(activity, userLevel, false),
                CriteriaJsonExporter.getRemainingAdMinutes(activity, null)));
        rootView.findViewById(R.id.upgradeBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColumnDialogs.showOptionsDialog(activity, activity.asListener(), MainActivityFragment.extendedStatsEnabled,
                        MainActivityFragment.billingReady, null, userLevel, rootView);
            }
        });
        View watchVideo = rootView.findViewById(R.id.upgradeWatchVideo);
        // With no ad manager the button starts disabled.
        watchVideo.setEnabled(MainActivityFragment.adManager != null);
        watchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static manager is checked again at tap time, and a false return from
                // showRewardedVideo also shows the toast.
                if (MainActivityFragment.adManager == null || !MainActivityFragment.adManager.showRewardedVideo()) {
                    Toast.makeText(activity, R.string.upgradeNoVideo, Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }
}
