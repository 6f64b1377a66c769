package com.jallevo.educatednumbers;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The dialogs the list screens open: the info popup of a filter group, the details of a user
 * column against its draw, the upgrade dialog and the actions of a column's popup menu.
 */
public class ColumnDialogs {

    /**
     * Scrolls scrollView until the info icon is at its top and shows the icon's content
     * description in a popup next to it: below the icon for mode 0, above it for mode 1, and below
     * it aligned to its right edge for mode 2. A tap outside closes the popup.
     */
    public static void showInfoPopup(Context context, int mode, ImageView icon, ScrollView scrollView) {
        // Without a scroll view, the popup opens at the icon where it currently is.
        if (scrollView != null) {
            Rect iconRect = new Rect();
            icon.getDrawingRect(iconRect);
            // This converts the icon's own rect into scrollView coordinates, so top becomes the
            // scroll offset that brings the icon to the top. icon must be a descendant of
            // scrollView.
            scrollView.offsetDescendantRectToMyCoords(icon, iconRect);
            scrollView.smoothScrollTo(0, iconRect.top);
        }
        TextView text = new TextView(context);
        text.setText(icon.getContentDescription());
        // 8 dp in pixels: at density 2.0 it gives 16.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setBackgroundColor(0xFFFFFFE0);
        // A focusable popup takes touches and the back key. Together with setOutsideTouchable, a
        // tap outside dismisses it.
        PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        if (mode == 1) {
            // The text is not laid out yet, so its height is measured by hand before showing.
            text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The negative offset moves the popup from below the icon to above it. An icon 48 px
            // high and text 60 px high give -108.
            popup.showAsDropDown(icon, 0, -(icon.getHeight() + text.getMeasuredHeight()));
        } else if (mode == 2) {
            // END gravity lines the popup up with the icon's right edge.
            popup.showAsDropDown(icon, 0, 0, Gravity.END);
        } else {
            popup.showAsDropDown(icon);
        }
    }

    /**
     * Shows the numbers of draw drawId next to those of the user's column of that draw, with the
     * column's hits in bold; the jokers too when the game has them.
     */
    public static void showDrawDetails(Context context, String databaseName, DrawGame settings, String drawId,
                                       String drawDate, String column) {
        SQLiteDatabase db = AppUtils.openDatabase(context, settings, databaseName);
        List<String> drawn = readNumbers(db, "select draw_number from drawsnumbers where draw_id = ? order by draw_number", drawId);
        List<String> userNumbers = readNumbers(db, "select user_draw_number from userarchivenumbers where user_draw_id = ? and user_draw_column = ? order by user_draw_number", drawId, column);
        List<String> jokers = new ArrayList<>();
        List<String> userJokers = new ArrayList<>();
        // Without useHistory both joker lists stay empty, and joinNumbers adds no " + " part.
        if (settings.drawSettings.useHistory) {
            jokers = readNumbers(db, "select draw_number_joker from drawsjokers where draw_id = ? and is_extra_number = 0 order by draw_number_joker", drawId);
            userJokers = readNumbers(db, "select user_draw_number_joker from userarchivejokers where user_draw_id = ? and user_draw_column = ? order by user_draw_number_joker", drawId, column);
        }
        // All lists are read, so the database can close before the dialog shows.
        db.close();

        // The drawn line has no hits, so it is never bold. The user line is bolded against it by
        // text equality, so "05" and "5" do not match.
        String message = "<b>" + context.getString(StringIds.drawDetailsDrawn) + "</b>: " + joinNumbers(drawn, jokers, null, null)
                + "<br><b>" + MessageFormat.format(context.getString(StringIds.drawDetailsColumn), column) + "</b>: "
                + joinNumbers(userNumbers, userJokers, drawn, jokers);
        new AlertDialog.Builder(context)
                .setTitle(MessageFormat.format(context.getString(StringIds.drawDetailsTitle), drawId, drawDate))
                .setMessage(Html.fromHtml(message))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Returns an empty list when no row matches. Only the first column of each row is read.
     */
    static List<String> readNumbers(SQLiteDatabase db, String sql, String... args) {
        List<String> numbers = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            numbers.add(cursor.getString(0));
        }
        cursor.close();
        return numbers;
    }

    // "3, 7, 12 + 5"; with hits given, the numbers among them are bold
    static String joinNumbers(List<String> numbers, List<String> jokers, List<String> hits, List<String> jokerHits) {
        StringBuilder text = new StringBuilder();
        for (String number : numbers) {
            // The separator comes only after the first number. ["3", "7"], jokers ["5"] and hits
            // ["7"] give "3, <b>7</b> + 5".
            text.append(text.length() > 0 ? ", " : "").append(hits != null && hits.contains(number) ? "<b>" + number + "</b>" : number);
        }
        for (int i = 0; i < jokers.size(); i++) {
            String joker = jokers.get(i);
            // The first joker starts the " + " part even when numbers is empty.
            text.append(i == 0 ? " + " : ", ").append(jokerHits != null && jokerHits.contains(joker) ? "<b>" + joker + "</b>" : joker);
        }
        return text.toString();
    }

    /**
     * The upgrade dialog: one row per app level above userLevel (levels 2 to 4, sold as the
     * DrawGame.FeatureKeys SKUs), each with a Buy button that starts the purchase of its SKU
     * through a BillingManager reporting to host. Without billing (billingReady false) the buttons
     * stay disabled and the dialog says why. Nothing is unlocked here: a level only opens when the
     * billing service reports it bought and host applies it.
     */
    public static void showOptionsDialog(Context context, PurchaseScreenCallbacks host, boolean extendedStatsEnabled,
                                         boolean billingReady, Object unused, int userLevel, View view) {
        final BillingManager billing = new BillingManager(context, host);
        // The connection is only started when billingReady, and onDismiss ends it under the same
        // test, so start and end stay paired.
        if (billingReady) {
            billing.startConnection();
        }
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        rows.setPadding(padding, padding, padding, padding);
        List<String> skus = DrawGame.FeatureKeys.getFeatureKeys();
        for (int i = 0; i < skus.size(); i++) {
            // The first SKU is level 2, so the order of getFeatureKeys must follow the levels.
            int level = i + 2;
            final String sku = skus.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView label = new TextView(context);
            label.setText(MessageFormat.format(context.getString(StringIds.optionsLevelLabel), level));
            row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            Button buy = new Button(context);
            // Levels the user already has show as unlocked and cannot be bought again.
            if (level <= userLevel) {
                buy.setText(context.getString(StringIds.optionsUnlocked));
                buy.setEnabled(false);
            } else {
                buy.setText(context.getString(StringIds.optionsBuy));
                buy.setEnabled(billingReady);
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        billing.launchPurchaseFlow(sku);
                    }
                });
            }
            row.addView(buy);
            rows.addView(row);
        }
        if (!billingReady) {
            TextView note = new TextView(context);
            note.setText(context.getString(StringIds.optionsBillingUnavailable));
            rows.addView(note);
        }
        new AlertDialog.Builder(context)
                .setTitle(context.getString(StringIds.optionsDialogTitle))
                .setView(rows)
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (billingReady) {
                            billing.endConnection();
                        }
                    }
                })
                .show();
    }

    /**
     * Runs a column popup menu action on the numbers of one column or draw (drawName and drawId
     * name it, numbersText is "3,7,12"): share sends the numbers to another app, copy puts them on
     * the clipboard. Returns false for any other item, so the caller can offer the upgrade dialog
     * instead.
     */
    public static boolean dispatchAction(Context context, DrawGame settings, String databaseName, String drawName,
                                         String drawId, Map<Integer, String> numbers, String numbersText, Object unused,
                                         boolean keepChecked, ArrayList<ResultRow> drawerRows, ListView drawerList,
                                         boolean showAll, String category, ListView tableList, int position,
                                         View rootView, int itemId, Object unused2) {
        // A null part becomes "" and trim drops the leftover space. Both null give an empty title.
        String title = ((drawName != null ? drawName : "") + " " + (drawId != null ? drawId : "")).trim();
        if (itemId == R.id.menu_extra_options_shareItem) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            // The "title: " prefix is added only when there is a title.
            send.putExtra(Intent.EXTRA_TEXT, (title.length() > 0 ? title + ": " : "") + numbersText);
            Intent chooser = Intent.createChooser(send, title);
            // NEW_TASK lets the chooser start when context is not an Activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
            return true;
        } else if (itemId == R.id.menu_extra_options_copyItem) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(title, numbersText));
            Toast.makeText(context, context.getString(StringIds.numbersCopied), Toast.LENGTH_SHORT).show();
            return true;
        }
        // An unknown itemId is not consumed.
        return false;
    }
}
