/*
 * Robolectric tests for ColumnDialogs. dispatchAction must turn the share and copy menu items into
 * a chooser intent and a clipboard entry, and must decline other items. showOptionsDialog must
 * build one row per level, and its buy button must leave the host's purchases unchanged when
 * billing reports none. A stub host records only setOptions calls, which is how the second test
 * sees what was unlocked.
 */
package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ColumnDialogsTest {

    /**
     * Calls dispatchAction with fixed data: game "Lotto", draw "1021", numbers "3,7,12", an empty
     * map and nulls or defaults elsewhere. Only the menu item id varies between calls.
     */
    private static boolean dispatch(Activity activity, int itemId) {
        return ColumnDialogs.dispatchAction(activity, new DrawGame(), "jallevo.nolotto.db", "Lotto", "1021",
                new HashMap<Integer, String>(), "3,7,12", null, false, null, null, false, null, null, -1, null, itemId, null);
    }

    @Test
    public void drawCardMenuSharesOrCopiesTheNumbersAndLeavesOtherItemsToTheUpgradeDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);

        assertTrue(dispatch(activity, R.id.menu_extra_options_shareItem));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT; its text joins game name, draw
        // id and numbers as "Lotto 1021: 3,7,12".
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Lotto 1021: 3,7,12", send.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(dispatch(activity, R.id.menu_extra_options_copyItem));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts only the bare numbers on the clipboard, without the game name or draw id.
        assertEquals("3,7,12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Not handled here: the caller falls back to the upgrade dialog, nothing is started.
        assertFalse(dispatch(activity, R.id.menu_extra_options_helpItem));
        // getNextStartedActivity removes each intent it returns, so the share chooser was already
        // taken above, and null here means the help item started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void upgradeDialogOffersOnlyHigherLevelsAndBuyingThroughTheUnpaidBillingUnlocksNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Host host = new Host();

        ColumnDialogs.showOptionsDialog(activity, host, false, true, null, 2, null);
        // Runs the work posted to the main looper, so the dialog and its rows exist before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout rows = (LinearLayout) shadowOf(dialog).getView();
        // Each row is a LinearLayout whose second child is its button; with 2 as the level
        // argument, row 0 belongs to level 2 and row 1 to level 3.
        Button level2 = (Button) ((LinearLayout) rows.getChildAt(0)).getChildAt(1);
        Button level3 = (Button) ((LinearLayout) rows.getChildAt(1)).getChildAt(1);
        assertEquals("Unlocked", level2.getText().toString());
        assertFalse(level2.isEnabled());
        assertEquals("Buy", level3.getText().toString());
        assertTrue(level3.isEnabled());

        level3.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The billing service reported no purchase, before and after the (cancelled) flow.
        assertEquals(1, host.options.size());
        assertNull(host.options.get(0));
    }

    private static class Host implements PurchaseScreenCallbacks {
        /**
         * Every setOptions argument is appended, null included, so the test can count the calls
         * and inspect each purchase list.
         */
        final List<String[]> options = new ArrayList<>();

        @Override public void setOptions(String[] purchased) { options.add(purchased); }
        @Override public void applyProduct(DrawGame.FlagStore flagStore) { }
        @Override public void openScreen(Bundle bundle, int screenId) { }
        @Override public void refreshView() { }
        @Override public void setAdsVisible(boolean visible) { }
        @Override public void setLayouts(LinearLayout first, LinearLayout second) { }
        @Override public void showLessonPanel(String title, LinearLayout first, LinearLayout second, boolean enabled) { }
        @Override public void showPurchaseWindow(View view) { }
    }
}
