package com.jallevo.nolotto;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.ColumnDialogs;
import com.jallevo.educatednumbers.DrawGame;
import com.jallevo.educatednumbers.NumbersFragment;
import com.jallevo.educatednumbers.StatsDialogHelper;

import java.text.MessageFormat;

/**
 * The option popup of the extended statistics screen. In the limited version (the upgrade message
 * value cycleLength is set) its summary line offers the upgrade: a tap opens the purchase dialog,
 * where only the billing service can unlock a level.
 */
public class PurchasePopupHelper {
    private final Activity activity;
    private final DrawGame filters;
    private final boolean billingReady;
    private final View rootView;

    /**
     * dbName and the last argument are not kept. Only the four fields are used.
     */
    public PurchasePopupHelper(Activity activity, String dbName, DrawGame filters, boolean billingReady,
                               Object unused, View rootView) {
        this.activity = activity;
        this.filters = filters;
        this.billingReady = billingReady;
        this.rootView = rootView;
    }

    public NumbersFragment.DialogHolder createPurchaseDialog() {
        final NumbersFragment.DialogHolder dialog = StatsDialogHelper.createDialog(activity);
        // Without a positive cycleLength the dialog comes back plain, with no summary text or tap.
        if (filters.generatorParams.cycleLength > 0) {
            TextView summary = dialog.contentView.findViewById(R.id.summaryTextId);
            // MessageFormat formats the number by locale, so 1500 shows as "1,500" in English.
            summary.setText(MessageFormat.format(activity.getString(R.string.purchaseMsgToUpgradeVersion),
                    filters.generatorParams.cycleLength));
            summary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is closed first so the purchase dialog is not stacked over it.
                    dialog.popupWindow.dismiss();
                    // The activity must be a MainActivityFragment for this cast. The level
                    // defaults to 1 when none is saved.
                    ColumnDialogs.showOptionsDialog(activity, ((MainActivityFragment) activity).asListener(),
                            MainActivityFragment.extendedStatsEnabled, billingReady, null,
                            AppUtils.getAuthPreferences(activity).getInt("savedUserLevel", 1), rootView);
                }
            });
        }
        return dialog;
    }
}
