package com.jallevo.educatednumbers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The form that stores user columns in the user archive (userarchivenumbers, userarchivejokers).
 */
public class DrawEntryForm {
    final Context context;
    final DrawGame settings;
    final String databaseName;

    public DrawEntryForm(Context context, DrawGame settings, String databaseName) {
        this.context = context;
        this.settings = settings;
        this.databaseName = databaseName;
    }

    /** The store form of the numbers statistics; hasStored: some of the combinations are stored already. */
    private boolean hasStored;
    private android.widget.EditText nameField;

    public DrawEntryForm(Context context, DrawGame settings, String databaseName, boolean hasStored) {
        this(context, settings, databaseName);
        this.hasStored = hasStored;
    }

    /** The store dialog: what it does and a name field holding the name used last. */
    public android.app.AlertDialog.Builder buildDialog(Object a, Object b, Object c, Object d) {
        android.widget.LinearLayout form = new android.widget.LinearLayout(context);
        form.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.TextView message = new android.widget.TextView(context);
        message.setText(context.getString(R.string.numbersStatsStoreMessage)
                + (hasStored ? " " + context.getString(R.string.numbersStatsStoreSkipped) : ""));
        form.addView(message);
        nameField = new android.widget.EditText(context);
        nameField.setHint(R.string.numbersStatsName);
        // Prefilled from the auth preferences, "" when none is stored. This form does not write
        // the name back.
        nameField.setText(AppUtils.getAuthPreferences(context).getString("lastUsedName", ""));
        form.addView(nameField);
        return new android.app.AlertDialog.Builder(context).setTitle(R.string.numbersStatsCombinations).setView(form);
    }

    public void showPreviewDialog(Context context, DrawGame settings, android.app.AlertDialog.Builder builder) {
        builder.create().show();
    }

    public android.widget.EditText getNameField() {
        // null until buildDialog has run.
        return nameField;
    }

    /**
     * Stores one column (its number and joker tokens) as a new column of each draw of drawIds,
     * dated today; userInput marks a column the user typed in or received, isCloudSynced one
     * that came from or went to the user's other devices.
     */
    public void saveCombinations(int[] drawIds, String[] nums, String[] bonus, SQLiteDatabase db, boolean userInput,
                                 boolean isCloudSynced) {
        // This is computed once, so every row of one call has the same date, even across midnight.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (int drawId : drawIds) {
            // Each draw gets its next free column number, and 1 when it has no columns yet.
            Cursor cursor = db.rawQuery("select ifnull(max(user_draw_column), 0) + 1 from userarchivenumbers where user_draw_id = ?",
                    new String[]{String.valueOf(drawId)});
            cursor.moveToFirst();
            int column = cursor.getInt(0);
            cursor.close();
            for (String number : nums) {
                db.execSQL("insert into userarchivenumbers (user_draw_id, user_draw_column, user_draw_number, user_date, user_input, is_synced) values (?, ?, ?, ?, ?, ?);",
                        new Object[]{drawId, column, Integer.valueOf(number.trim()), today, userInput ? 1 : 0, isCloudSynced ? 1 : 0});
            }
            for (String joker : bonus) {
                // Joker rows have no is_synced column, so isCloudSynced is stored only with the
                // numbers.
                db.execSQL("insert into userarchivejokers (user_draw_id, user_draw_column, user_draw_number_joker, user_date, user_input) values (?, ?, ?, ?, ?);",
                        new Object[]{drawId, column, Integer.valueOf(joker.trim()), today, userInput ? 1 : 0});
            }
        }
    }
}
