package com.jallevo.educatednumbers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Row updates that follow a click animation: marking statistics rows as selected and the badge
 * of a list row.
 */
public class AnimationHelper {

    /**
     * The selection state of a numbers list: the keys of the rows the user marked.
     */
    public static class ItemHolderData {
        public ArrayList<String> selectedItems = new ArrayList<>();
    }

    /**
     * Marks each key of keys that is not in selectedItems and unmarks each one that is. A marked
     * row shows its title struck through. rowView is the row's view while it is on screen and
     * null otherwise; the list redraws off-screen rows when it is refreshed. A long press is also
     * felt.
     */
    public static void toggleSelection(Context context, ArrayList<String> selectedItems, ArrayList<String> keys,
                                       DrawRow2 row, View rowView, boolean longPress) {
        for (String key : keys) {
            // remove both tests and unmarks in one call. A key listed twice in keys is toggled
            // twice and ends as it began.
            if (!selectedItems.remove(key)) {
                selectedItems.add(key);
            }
        }
        if (rowView != null) {
            TextView title = (TextView) rowView.findViewById(ViewIds.item_title);
            if (title != null) {
                String text = row.getTitle();
                // This reads selectedItems after the loop, so the strike-through shows the row's
                // new state.
                title.setText(Html.fromHtml(selectedItems.contains(row.getKey()) ? "<strike>" + text + "</strike>" : text));
            }
            if (longPress) {
                rowView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
        }
    }

    /**
     * Shows text in the badge only while the row is selected and there is text; a null selected
     * reads as not selected.
     */
    public static void applyBadge(TextView badge, String text, Boolean selected) {
        badge.setText(text);
        // Boolean.TRUE.equals treats a null selected as false instead of failing on unboxing.
        badge.setVisibility(Boolean.TRUE.equals(selected) && text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The generator menu's first action (MENU_ACTION_ONE): the favourite number sets, to add,
     * edit and delete; applying them into the generator is the main screen's own dialog.
     */
    public static void runMenuAction(Context context, DrawGame settings, NumberGridViews gridViews, int mode) {
        NumberSelectionHelper.showSelectionDialog(context, settings, null, null, null, null);
    }

    /**
     * Saves the generated columns (stateAccessor.getItems(), "3, 12, 25, 31, 40, 44 + 5") for the
     * draw after the newest stored one into the user archive, through DrawEntryForm.saveCombinations
     * with its two flags userInput and isCloudSynced, and says how many were saved.
     */
    public static void runMenuActionWithFlags(Context context, DrawGame settings, ItemHolderData itemHolder, View rowView,
                                              NumberGridViews gridViews, boolean userInput, boolean isCloudSynced, boolean flag,
                                              StateAccessor stateAccessor, View.OnClickListener clickListener,
                                              View.OnLongClickListener longClickListener) {
        ArrayList<String> columns = stateAccessor.getItems();
        if (columns.isEmpty()) {
            return;
        }
        // The same name goes to DrawEntryForm below, so the form's own work targets this same
        // database.
        String databaseName = "jallevo.nolotto.db";
        SQLiteDatabase db = AppUtils.openDatabase(context, settings, databaseName);
        try {
            // This is one above the newest stored draw_id, and 1 when drawsnumbers is empty.
            Cursor cursor = db.rawQuery("select ifnull(max(draw_id), 0) + 1 from drawsnumbers", null);
            cursor.moveToFirst();
            int drawId = cursor.getInt(0);
            cursor.close();
            DrawEntryForm form = new DrawEntryForm(context, settings, databaseName);
            for (String column : columns) {
                // The split pattern is a regex, so "+" is escaped. "3, 12, 25 + 5" gives "3, 12,
                // 25 " and " 5". ", *" also accepts "3,12".
                String[] parts = column.split("\\+");
                form.saveCombinations(new int[]{drawId}, parts[0].trim().split(", *"),
                        parts.length > 1 ? parts[1].trim().split(", *") : new String[0], db, userInput, isCloudSynced);
            }
        } finally {
            // Closing in finally runs even if a save throws. The toast then never shows, so it
            // only counts a finished save.
            db.close();
        }
        AppUtils.showToast(context, MessageFormat.format(context.getString(R.string.columnsSaved), columns.size()),
                Toast.LENGTH_LONG, false);
    }
}
