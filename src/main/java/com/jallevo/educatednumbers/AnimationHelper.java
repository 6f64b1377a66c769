package com.jallevo.educatednumbers;

import android.content.Context;
import android.text.Html;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;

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
            if (!selectedItems.remove(key)) {
                selectedItems.add(key);
            }
        }
        if (rowView != null) {
            TextView title = (TextView) rowView.findViewById(ViewIds.item_title);
            if (title != null) {
                String text = row.getTitle();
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
        badge.setVisibility(Boolean.TRUE.equals(selected) && text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
