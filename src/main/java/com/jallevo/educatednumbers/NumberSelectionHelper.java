/*
 * Builds and manages lottery-style number selections in a popup dialog, where each selection holds
 * six comma-separated integer lists: chosen, standard and excluded numbers for the main balls and
 * for the bonus balls. showSelectionDialog wires the inputs through wireNumberInput, reads stored
 * selections from shared preferences into one list, and hands that same list to SelectionAdapter
 * so the listeners and the RecyclerView work on shared state. Saving appends to the stored JSON
 * through saveSelectedNumbers, and swiping a row right rewrites the whole store from the adapter's
 * list. Applying passes the single selected entry either to a StateAccessor through holderData or
 * to a DataCallback.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers only; all persistent state lives in shared preferences under the key
 * "userNumbersSelectionStorage", as an object whose "userNumbersSelection" array holds one object
 * per selection.
 */
public class NumberSelectionHelper {
    /**
     * Turns list text such as "3,7,12" into [3, 7, 12], keeping the text's order. Callers pass
     * only non-empty text, because "".split(",") yields one empty item and Integer.valueOf("")
     * throws NumberFormatException. Items are not trimmed, so "3, 7" would also throw.
     */
    private static ArrayList<Integer> parseNumbers(String numbers) {
        String[] _numbersArray = numbers.split(",");

        ArrayList<Integer> result = new ArrayList<>();
        ArrayList<String> numbersArray = new ArrayList<>(Arrays.asList(_numbersArray));

        for (int i = 0; i < numbersArray.size(); i++) {
            result.add(Integer.valueOf(numbersArray.get(i)));
        }

        return result;
    }

    /**
     * Copies the integers in order into a new JSON array, so [3, 7] becomes [3,7]; an empty list
     * gives [].
     */
    private static JSONArray toJsonArray(ArrayList<Integer> numbersArray) {
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < numbersArray.size(); i++) {
            jsonArray.put(numbersArray.get(i));
        }

        return jsonArray;
    }

    /**
     * With addToCurrent true, the given selections are appended after those already stored; with
     * false, they replace the whole stored array, as the swipe-to-delete handler needs. Only the
     * six number lists are written, so the selected flag is never persisted.
     */
    static void saveSelectedNumbers(Context context, ArrayList<NumberSelection> numbersSelection, boolean addToCurrent) {
        SharedPreferences preferences = AppUtils.getAuthPreferences(context);

        try { // catch when object is not valid JSON
            // The default text uses single quotes, which the org.json parser accepts. The stored
            // value is parsed even when addToCurrent is false, so stored text that is not valid
            // JSON throws here and nothing is written.
            JSONObject userNumbersSelectionsStorageJsonObject = new JSONObject(preferences.getString("userNumbersSelectionStorage", "{'userNumbersSelection' : []}"));
            JSONArray userNumbersSelectionsJsonArray;

            // The array is fetched as text and parsed again into a fresh JSONArray before new
            // entries are put on its end.
            if (addToCurrent) {
                userNumbersSelectionsJsonArray = new JSONArray(userNumbersSelectionsStorageJsonObject.getString("userNumbersSelection"));
            } else {
                userNumbersSelectionsJsonArray = new JSONArray();
            }

            for (int i = 0; i < numbersSelection.size(); i++) {
                JSONObject numbersSelectionJsonObject = new JSONObject();

                numbersSelectionJsonObject.put("balls", toJsonArray(numbersSelection.get(i).balls));
                numbersSelectionJsonObject.put("ballsStandard", toJsonArray(numbersSelection.get(i).ballsStandard));
                numbersSelectionJsonObject.put("ballsExcluded", toJsonArray(numbersSelection.get(i).ballsExcluded));
                numbersSelectionJsonObject.put("bonusBalls", toJsonArray(numbersSelection.get(i).bonusBalls));
                numbersSelectionJsonObject.put("bonusBallsStandard", toJsonArray(numbersSelection.get(i).bonusBallsStandard));
                numbersSelectionJsonObject.put("bonusBallsExcluded", toJsonArray(numbersSelection.get(i).bonusBallsExcluded));

                userNumbersSelectionsJsonArray.put(numbersSelectionJsonObject);
            }

            // The storage object is rebuilt with only the "userNumbersSelection" key, so any other
            // key in the old stored object is dropped.
            userNumbersSelectionsStorageJsonObject = new JSONObject();
            userNumbersSelectionsStorageJsonObject.put("userNumbersSelection", userNumbersSelectionsJsonArray);

            // apply() commits the write in the background; a dialog reopened right after still
            // reads the new value through the same SharedPreferences instance.
            preferences.edit().putString("userNumbersSelectionStorage", userNumbersSelectionsStorageJsonObject.toString()).apply();
        } catch (JSONException e) {
            // On a JSON failure the error is only logged and the stored value stays as it was.
            AppUtils.logError("saveSelectedNumbers", e.toString());
        }
    }

    /**
     * Wires one number list: listText1 is the list this input edits, listText2 and listText3 are
     * the other two lists of the same group (main or bonus), and listText4 to listText6 are the
     * three lists of the other group. saveButton is the dialog-wide save button whose enabled
     * state depends on all six lists. lower and upper bound the accepted input, both inclusive.
     */
    private static void wireNumberInput(final int lower, final int upper, final Button addButton, final EditText inputText, final TextView listText1, final TextView listText2, final TextView listText3, final Button saveButton, final TextView listText4, final TextView listText5, final TextView listText6) {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newNumber = inputText.getText().toString();

                // An empty input is ignored; the add button is normally disabled then anyway,
                // through the text watcher below.
                if (newNumber.length() > 0) {
                    ArrayList<String> entries;
                    if (listText1.getText().toString().length() > 0) {
                        entries = new ArrayList<>(Arrays.asList(listText1.getText().toString().split(",")));
                    } else {
                        entries = new ArrayList<>();
                    }

                    // Adding a number already in the list removes it, so the button toggles
                    // membership. The check compares raw text, so an input "07" does not match a
                    // stored "7".
                    if (!entries.contains(newNumber)) {
                        entries.add(newNumber);
                    } else {
                        entries.remove(newNumber);
                    }

                    if (entries.size() > 0) {
                        ArrayList<Integer> numbers = new ArrayList<>();

                        for (int i = 0; i < entries.size(); i++) {
                            numbers.add(Integer.valueOf(entries.get(i)));
                        }

                        // Sorting is numeric, not textual: "3,12" plus "7" gives [3, 7, 12] and
                        // not [12, 3, 7].
                        Collections.sort(numbers);

                        entries = new ArrayList<>();

                        for (int i = 0; i < numbers.size(); i++) {
                            entries.add(String.valueOf(numbers.get(i)));
                        }

                        // An empty list is stored as null text, so every length check on these
                        // views treats "no numbers" as length 0.
                        listText1.setText(ListFormat.joinStrings(entries, ",", true, false));
                    } else {
                        listText1.setText(null);
                    }

                    // Clearing the input fires the text watcher after listText1 has been updated,
                    // which refreshes the save button from the new list contents; this is why the
                    // list is updated first.
                    inputText.setText(null);
                    // Set after the clear so the button stays off until a new valid number is
                    // typed, whatever the watcher computed.
                    addButton.setEnabled(false);
                }
            }
        });

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newNumber = inputText.getText().toString();

                // The add button is on only for a non-empty, in-range number that is in neither
                // sibling list of the same group, which keeps a number from sitting in two of
                // chosen, standard and excluded at once. listText1 is not checked because a
                // repeated number is a removal.
                addButton.setEnabled(newNumber.length() > 0 && isInRange(newNumber, lower, upper) &&
                        !(listText2.getText().toString().length() > 0 ? new ArrayList<>(Arrays.asList(listText2.getText().toString().split(","))) : new ArrayList<String>()).contains(newNumber) &&
                        !(listText3.getText().toString().length() > 0 ? new ArrayList<>(Arrays.asList(listText3.getText().toString().split(","))) : new ArrayList<String>()).contains(newNumber)
                );

                // Save is allowed once any of the six lists holds a number. This state is
                // recomputed only when an input's text changes, not when a list is changed from
                // elsewhere.
                saveButton.setEnabled(listText1.getText().toString().length() > 0 || listText2.getText().toString().length() > 0 || listText3.getText().toString().length() > 0 ||
                        listText4.getText().toString().length() > 0 || listText5.getText().toString().length() > 0 ||
                        listText6.getText().toString().length() > 0
                );
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Starts disabled because the input starts empty and the watcher has not yet run.
        addButton.setEnabled(false);
    }

    /**
     * Parses the text and tests lower <= value <= upper. With lower 1 and upper 49, "49" passes
     * and "50" fails. Non-numeric text, or a value beyond int range such as "99999999999", throws
     * NumberFormatException and counts as out of range.
     */
    private static boolean isInRange(String text, int lower, int upper) {
        try {
            int value = Integer.parseInt(text);
            return value >= lower && value <= upper;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Builds the whole dialog: finds the views, wires the six inputs, loads stored selections,
     * binds them to a list with click, long-click and swipe handlers, and sets up save and apply.
     * holderData is filled and passed to accessor on apply; dataCallback is the other receiver
     * when accessor is null or holderData is missing.
     */
    public static void showSelectionDialog(final Context context, final DrawGame drawGameCard, final StateAccessor accessor, final NumberSelection holderData, final DataCallback dataCallback, NumberSelection currentSelection) {
        // Every view below is looked up in this popup's content view, and holder.popupWindow is
        // what the close and apply buttons dismiss.
        final NumbersFragment.DialogHolder holder = NumbersFragment.showPopupView(context, LayoutRes.dialog_number_selection);

        final TextView ballsText = holder.contentView.findViewById(ViewIds.balls_text);
        final EditText ball = holder.contentView.findViewById(ViewIds.ball_input);
        final Button ballButton = holder.contentView.findViewById(ViewIds.ball_button);

        final TextView ballsStandardText = holder.contentView.findViewById(ViewIds.balls_standard_text);
        final EditText ballStandard = holder.contentView.findViewById(ViewIds.ball_standard_input);
        final Button ballStandardButton = holder.contentView.findViewById(ViewIds.ball_standard_button);

        final TextView ballsExcludedText = holder.contentView.findViewById(ViewIds.balls_excluded_text);
        final EditText ballExcluded = holder.contentView.findViewById(ViewIds.ball_excluded_input);
        final Button ballExcludedButton = holder.contentView.findViewById(ViewIds.ball_excluded_button);

        final TextView bonusBallsText = holder.contentView.findViewById(ViewIds.bonus_balls_text);
        final EditText bonusBall = holder.contentView.findViewById(ViewIds.bonus_ball_input);
        final Button bonusBallButton = holder.contentView.findViewById(ViewIds.bonus_ball_button);

        final TextView bonusBallsStandardText = holder.contentView.findViewById(ViewIds.bonus_balls_standard_text);
        final EditText bonusBallStandard = holder.contentView.findViewById(ViewIds.bonus_ball_standard_input);
        final Button bonusBallStandardButton = holder.contentView.findViewById(ViewIds.bonus_ball_standard_button);

        final TextView bonusBallsExcludedText = holder.contentView.findViewById(ViewIds.bonus_balls_excluded_text);
        final EditText bonusBallExcluded = holder.contentView.findViewById(ViewIds.bonus_ball_excluded_input);
        final Button bonusBallExcludedButton = holder.contentView.findViewById(ViewIds.bonus_ball_excluded_button);

        // Despite the variable name, this is the save button that stores the six current lists as
        // a new selection; wireNumberInput gets it as saveButton.
        final Button addButton = holder.contentView.findViewById(ViewIds.save_button);

        // Clear empties only the six edited lists; stored selections and the list below are
        // untouched.
        holder.contentView.findViewById(ViewIds.clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ballsText.setText(null);
                ballsStandardText.setText(null);
                ballsExcludedText.setText(null);
                bonusBallsText.setText(null);
                bonusBallsStandardText.setText(null);
                bonusBallsExcludedText.setText(null);
            }
        });

        final Button manualButton = holder.contentView.findViewById(ViewIds.manual_button);
        final Button applyButton = holder.contentView.findViewById(ViewIds.apply_button);

        holder.contentView.findViewById(ViewIds.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.popupWindow.dismiss();
            }
        });

        // The three main-ball inputs share the range repeats to upperBound. In each call the
        // edited list comes first, then its two siblings, so each list rejects numbers already in
        // the other two.
        wireNumberInput(drawGameCard.drawSettings.repeats, drawGameCard.drawSettings.upperBound, ballButton, ball, ballsText, ballsStandardText, ballsExcludedText, addButton, bonusBallsText, bonusBallsStandardText, bonusBallsExcludedText);
        wireNumberInput(drawGameCard.drawSettings.repeats, drawGameCard.drawSettings.upperBound, ballStandardButton, ballStandard, ballsStandardText, ballsText, ballsExcludedText, addButton, bonusBallsText, bonusBallsStandardText, bonusBallsExcludedText);
        wireNumberInput(drawGameCard.drawSettings.repeats, drawGameCard.drawSettings.upperBound, ballExcludedButton, ballExcluded, ballsExcludedText, ballsText, ballsStandardText, addButton, bonusBallsText, bonusBallsStandardText, bonusBallsExcludedText);

        // Bonus inputs are wired only when useHistory is set; otherwise their layout is hidden and
        // their lists stay empty, so saved selections then carry empty bonus lists.
        if (drawGameCard.drawSettings.useHistory) {
            ((LinearLayout) holder.contentView.findViewById(ViewIds.bonus_numbers_layout)).setVisibility(View.VISIBLE);
            // Bonus inputs use the range minGap to resultSize, and their "other group" arguments
            // are the main-ball lists, so the save button still sees all six.
            wireNumberInput(drawGameCard.drawSettings.minGap, drawGameCard.drawSettings.resultSize, bonusBallButton, bonusBall, bonusBallsText, bonusBallsStandardText, bonusBallsExcludedText, addButton, ballsText, ballsStandardText, ballsExcludedText);
            wireNumberInput(drawGameCard.drawSettings.minGap, drawGameCard.drawSettings.resultSize, bonusBallStandardButton, bonusBallStandard, bonusBallsStandardText, bonusBallsText, bonusBallsExcludedText, addButton, ballsText, ballsStandardText, ballsExcludedText);
            wireNumberInput(drawGameCard.drawSettings.minGap, drawGameCard.drawSettings.resultSize, bonusBallExcludedButton, bonusBallExcluded, bonusBallsExcludedText, bonusBallsText, bonusBallsStandardText, addButton, ballsText, ballsStandardText, ballsExcludedText);
        } else {
            ((LinearLayout) holder.contentView.findViewById(ViewIds.bonus_numbers_layout)).setVisibility(View.GONE);
        }

        // This one list is shared by the adapter and every listener below; adding, removing or
        // flagging items here changes what the adapter shows once it is notified.
        final ArrayList<NumberSelection> result = new ArrayList<>();

                /*
                    {
                        "userNumbersSelection" : [
                            {"balls":[l3,l2,l3,l4,l5,l6,l7],"ballsExcluded":[],"bonusBalls":[m1],"bonusBallsExcluded":[m3],"ballsStandard":[l7,l8],"bonusBallsStandard":[m9,m10]},
                            {"balls":[l1,l2,l3,l4,l5,l6,l7],"ballsExcluded":[],"bonusBalls":[m1],"bonusBallsExcluded":[m3],"ballsStandard":[],"bonusBallsStandard":[]}
                        ]
                    }
                 */
        try {
            SharedPreferences preferences = AppUtils.getAuthPreferences(context);
            // Same key and same single-quoted default as saveSelectedNumbers, so a fresh install
            // reads an empty array.
            JSONObject userNumbersSelectionsStorageJsonObject = new JSONObject(preferences.getString("userNumbersSelectionStorage", "{'userNumbersSelection' : []}"));
            // Parsed from text just as in saveSelectedNumbers; a missing "userNumbersSelection"
            // key throws JSONException and leaves the list empty.
            JSONArray userNumbersSelectionsJsonArray = new JSONArray(userNumbersSelectionsStorageJsonObject.getString("userNumbersSelection"));

            for (int i = 0; i < userNumbersSelectionsJsonArray.length(); i++) {
                NumberSelection numbersSelection = new NumberSelection();

                // Each of the six keys is optional, so entries written without some lists still
                // load, with those lists left empty from the constructor.
                if (((JSONObject) userNumbersSelectionsJsonArray.get(i)).has("balls")) {
                    JSONArray balls = (JSONArray) ((JSONObject) userNumbersSelectionsJsonArray.get(i)).get("balls");

                    // Each value goes through toString and Integer.valueOf, so both JSON numbers
                    // and numeric strings load as integers.
                    for (int j = 0; j < balls.length(); j++)
                            numbersSelection.balls.add(Integer.valueOf(balls.get(j).toString()));
                }
                if (((JSONObject) userNumbersSelectionsJsonArray.get(i)).has("ballsStandard")) {
                    JSONArray ballsStandard = (JSONArray) ((JSONObject) userNumbersSelectionsJsonArray.get(i)).get("ballsStandard");

                    for (int j = 0; j < ballsStandard.length(); j++)
                        numbersSelection.ballsStandard.add(Integer.valueOf(ballsStandard.get(j).toString()));
                }
                if (((JSONObject) userNumbersSelectionsJsonArray.get(i)).has("ballsExcluded")) {
                    JSONArray ballsExcluded = (JSONArray) ((JSONObject) userNumbersSelectionsJsonArray.get(i)).get("ballsExcluded");

                    for (int j = 0; j < ballsExcluded.length(); j++)
                        numbersSelection.ballsExcluded.add(Integer.valueOf(ballsExcluded.get(j).toString()));
                }
                if (((JSONObject) userNumbersSelectionsJsonArray.get(i)).has("bonusBalls")) {
                    JSONArray bonusBalls = (JSONArray) ((JSONObject) userNumbersSelectionsJsonArray.get(i)).get("bonusBalls");

                    for (int j = 0; j < bonusBalls.length(); j++)
                        numbersSelection.bonusBalls.add(Integer.valueOf(bonusBalls.get(j).toString()));
                }
                if (((JSONObject) userNumbersSelectionsJsonArray.get(i)).has("bonusBallsStandard")) {
                    JSONArray bonusBallsStandard = (JSONArray) ((JSONObject) userNumbersSelectionsJsonArray.get(i)).get("bonusBallsStandard");
                    for (int j = 0; j < bonusBallsStandard.length(); j++)
                        numbersSelection.bonusBallsStandard.add(Integer.valueOf(bonusBallsStandard.get(j).toString()));
                }
                if (((JSONObject) userNumbersSelectionsJsonArray.get(i)).has("bonusBallsExcluded")) {
                    JSONArray bonusBallsExcluded = (JSONArray) ((JSONObject) userNumbersSelectionsJsonArray.get(i)).get("bonusBallsExcluded");

                    for (int j = 0; j < bonusBallsExcluded.length(); j++)
                        numbersSelection.bonusBallsExcluded.add(Integer.valueOf(bonusBallsExcluded.get(j).toString()));
                }

                // Entries keep their stored order, so a selection appended by an earlier save
                // shows at the end after the dialog is reopened.
                result.add(numbersSelection);
            }
        } catch(JSONException jsonException) {
            // On a JSON failure the error is logged and the list keeps the entries parsed before
            // the failure, so the dialog still opens.
            AppUtils.logError("saveSelectedNumbers", jsonException.toString());
        }

        RecyclerView recyclerView = holder.contentView.findViewById(ViewIds.selections_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The adapter keeps a reference to result, not a copy, which is why the handlers can
        // change result and then only notify the adapter.
        final SelectionAdapter adapter = new SelectionAdapter(context, drawGameCard, result);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SelectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NumberSelection item) {
                // Tapping an unselected row makes it the only selected one and enables apply;
                // tapping the selected row clears it and disables apply, so at most one row is
                // selected at a time.
                if (!item.selected) {
                    for (int i = 0; i < result.size(); i++)
                        result.get(i).selected = false;

                    item.selected = true;
                    applyButton.setEnabled(true);
                } else {
                    item.selected = false;
                    applyButton.setEnabled(false);
                }
                // A full refresh is needed because other rows may have lost their selected flag,
                // and the flag drives the bold text in each row.
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemLongClickListener(new SelectionAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, NumberSelection item) {
                // A long press loads the row's six lists into the editors as comma text, using
                // null for empty lists to match the editors' own empty state.
                ballsText.setText(item.balls.size() > 0 ? ListFormat.joinNumbers(item.balls, ",", false) : null);
                ballsStandardText.setText(item.ballsStandard.size() > 0 ? ListFormat.joinNumbers(item.ballsStandard, ",", false) : null);
                ballsExcludedText.setText(item.ballsExcluded.size() > 0 ? ListFormat.joinNumbers(item.ballsExcluded, ",", false) : null);
                bonusBallsText.setText(item.bonusBalls.size() > 0 ? ListFormat.joinNumbers(item.bonusBalls, ",", false) : null);
                bonusBallsStandardText.setText(item.bonusBallsStandard.size() > 0 ? ListFormat.joinNumbers(item.bonusBallsStandard, ",", false) : null);
                bonusBallsExcludedText.setText(item.bonusBallsExcluded.size() > 0 ? ListFormat.joinNumbers(item.bonusBallsExcluded, ",", false) : null);

                // Selection is cleared so that a loaded entry is not also applied by mistake; the
                // apply button's enabled state is left unchanged.
                for (int i = 0; i < result.size(); i++)
                    result.get(i).selected = false;

                adapter.notifyDataSetChanged();
            }
        });

        // Only right swipes are enabled and dragging is off, since onMove always refuses.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                if (direction == ItemTouchHelper.RIGHT) {
                    // The item is looked up before removal, while the holder's adapter position
                    // still refers to it.
                    result.remove(adapter.getItem(viewHolder.getAdapterPosition()));
                    adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                    // The store is rewritten from the remaining in-memory list, so the stored
                    // order becomes the order shown on screen.
                    NumberSelectionHelper.saveSelectedNumbers(context, adapter.getItems(), false);
                }
            }
        }).attachToRecyclerView(recyclerView);

        // Each empty editor becomes an empty list, so a new selection always has six non-null
        // lists.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberSelection numberSelection = new NumberSelection();

                numberSelection.balls = ballsText.getText().toString().length() > 0 ? parseNumbers(ballsText.getText().toString()) : new ArrayList<Integer>();
                numberSelection.ballsStandard = ballsStandardText.getText().toString().length() > 0 ? parseNumbers(ballsStandardText.getText().toString()) : new ArrayList<Integer>();
                numberSelection.ballsExcluded = ballsExcludedText.getText().toString().length() > 0 ? parseNumbers(ballsExcludedText.getText().toString()) : new ArrayList<Integer>();
                numberSelection.bonusBalls = bonusBallsText.getText().toString().length() > 0 ? parseNumbers(bonusBallsText.getText().toString()) : new ArrayList<Integer>();
                numberSelection.bonusBallsStandard = bonusBallsStandardText.getText().toString().length() > 0 ? parseNumbers(bonusBallsStandardText.getText().toString()) : new ArrayList<Integer>();
                numberSelection.bonusBallsExcluded = bonusBallsExcludedText.getText().toString().length() > 0 ? parseNumbers(bonusBallsExcludedText.getText().toString()) : new ArrayList<Integer>();

                ArrayList<NumberSelection> tmpArray = new ArrayList<>();
                tmpArray.add(numberSelection);
                // Stored with addToCurrent true, so it goes to the end of the stored array, while
                // the line below shows it at the top; after the dialog is reopened it appears at
                // the end.
                saveSelectedNumbers(context, tmpArray, true);

                // Inserting at index 0 with notifyItemInserted(0) animates only the new row; the
                // scroll keeps it in view.
                result.add(0, numberSelection);
                adapter.notifyItemInserted(0);

                recyclerView.scrollToPosition(0);
            }
        });
        // Apply starts disabled and is turned on only by selecting a row.
        applyButton.setEnabled(false);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* one of both must be available */
                if (accessor != null || dataCallback != null) {
                    // The loop stops at the first selected item; i is incremented once more after
                    // the match, so items.get(i - 1) is that item. With index 2 selected: i
                    // reaches 2, position becomes 2, i becomes 3, and i - 1 is 2.
                    ArrayList<NumberSelection> items = adapter.getItems();
                    int position = -1;
                    int i = 0;

                    while (i < items.size() && position < 0) {
                        if (items.get(i).selected)
                            position = i;

                        i++;
                    }

                    if (position > -1) {
                            /* a number selection has been selected */
                        if (accessor != null && holderData != null) {
                            // Empty lists become null in holderData. Non-empty ones are the same
                            // ArrayList objects as the selection's, so the merging below also
                            // changes the in-memory entry, though not the stored copy.
                            holderData.balls = items.get(i - 1).balls.size() > 0 ? items.get(i - 1).balls : null;
                            holderData.ballsStandard = items.get(i - 1).ballsStandard.size() > 0 ? items.get(i - 1).ballsStandard : null;
                            holderData.ballsExcluded = items.get(i - 1).ballsExcluded.size() > 0 ? items.get(i - 1).ballsExcluded : null;
                            holderData.bonusBalls = items.get(i - 1).bonusBalls.size() > 0 ? items.get(i - 1).bonusBalls : null;
                            holderData.bonusBallsStandard = items.get(i - 1).bonusBallsStandard.size() > 0 ? items.get(i - 1).bonusBallsStandard : null;
                            holderData.bonusBallsExcluded = items.get(i - 1).bonusBallsExcluded.size() > 0 ? items.get(i - 1).bonusBallsExcluded : null;

                                /* add standard numbers to balls */
                            if (holderData.balls != null && holderData.ballsStandard != null) {
                                // Standard numbers are appended to balls without duplicates: balls
                                // [3, 7] and standard [7, 9] give [3, 7, 9]. Nothing is merged
                                // when either list is null, that is, empty.
                                for (int k = 0; k < holderData.ballsStandard.size(); k++) {
                                    if (!holderData.balls.contains(holderData.ballsStandard.get(k)))
                                        holderData.balls.add(holderData.ballsStandard.get(k));
                                }
                            }
                            if (holderData.bonusBalls != null && holderData.bonusBallsStandard != null) {
                                for (int k = 0; k < holderData.bonusBallsStandard.size(); k++) {
                                    if (!holderData.bonusBalls.contains(holderData.bonusBallsStandard.get(k)))
                                        holderData.bonusBalls.add(holderData.bonusBallsStandard.get(k));
                                }
                            }

                            // holderData is passed on first and then stop is called on the
                            // accessor.
                            accessor.setListener(holderData, false);
                            accessor.stop();
                        } else if (dataCallback != null)
                            dataCallback.onDataReceived(items.get(i - 1));
                        else
                            AppUtils.showToast(context, context.getResources().getString(StringIds.no_selection), 1, true);
                    } else
                        AppUtils.showToast(context, context.getResources().getString(StringIds.no_selection), 1, true);
                }

                // The dialog is dismissed after every apply click, including when neither receiver
                // is set or when a toast reported no selection.
                holder.popupWindow.dismiss();
            }
        });
    }

    /**
     * One saved selection. The constructor leaves all six lists empty and non-null, which the
     * adapter's size checks depend on.
     */
    public static class NumberSelection extends ListUtils.ListState {
        public ArrayList<Integer> balls;
        public ArrayList<Integer> ballsStandard;
        public ArrayList<Integer> ballsExcluded;
        public ArrayList<Integer> bonusBalls;
        public ArrayList<Integer> bonusBallsStandard;
        public ArrayList<Integer> bonusBallsExcluded;
        /**
         * Screen-only flag for single selection in the list; saveSelectedNumbers never writes it,
         * so every loaded entry starts unselected.
         */
        boolean selected = false;

        public NumberSelection() {
            balls = new ArrayList<>();
            ballsStandard = new ArrayList<>();
            ballsExcluded = new ArrayList<>();

            bonusBalls = new ArrayList<>();
            bonusBallsStandard = new ArrayList<>();
            bonusBallsExcluded = new ArrayList<>();
        }
    }

    /**
     * Shows each selection as a row with a main-ball block and a bonus-ball block; the list it
     * holds is owned and changed by showSelectionDialog.
     */
    private static class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.SelectionVh> {
        /**
         * Same list object as showSelectionDialog's result, so callers must notify this adapter
         * after changing it.
         */
        private ArrayList<NumberSelection> items;
        private Context context;
        private DrawGame settings;
        private OnItemClickListener itemClickListener;
        private OnItemLongClickListener itemLongClickListener;

        public interface OnItemClickListener {
            void onItemClick(NumberSelection item);
        }
        public interface OnItemLongClickListener {
            void onItemLongClick(int position, NumberSelection item);
        }

        SelectionAdapter(Context context, DrawGame drawGameCard, ArrayList<NumberSelection> items) {
            this.context = context;
            this.settings = drawGameCard;
            this.items = items;
        }

        /**
         * Returns the live list, not a copy, so the swipe handler saves exactly what is on screen.
         */
        private ArrayList<NumberSelection> getItems() { return this.items; }

        private NumberSelection getItem(int position) {
            return items.get(position);
        }
        /**
         * An empty list hides the view. Otherwise the text is the comma list, prefixed by "label:
         * " when numbersId is given, and bold when title is true.
         */
        private static void bindNumberLine(ArrayList<Integer> source, TextView outputText, boolean title, String numbersId) {
            if (source.size() > 0) {
                // recycled rows may have been hidden before
                outputText.setVisibility(View.VISIBLE);
                // The label part is shrunk and greyed. The span runs over numbersId.length() + 1
                // characters, covering the label and its colon: for "Std" it spans 0 to 4, "Std:",
                // leaving the space and numbers at normal size.
                if (numbersId != null) {
                    SpannableString spannable = new SpannableString(numbersId + ": " + ListFormat.joinNumbers(source, ",", false));
                    spannable.setSpan(new RelativeSizeSpan(0.6f), 0, numbersId.length() + 1, 0); // set size
                    spannable.setSpan(new ForegroundColorSpan(Color.GRAY), 0, numbersId.length() + 1, 0); // set color
                    outputText.setText(spannable);
                } else
                    outputText.setText(ListFormat.joinNumbers(source, ",", false));
                // Both styles are set each time, because a recycled view may still be bold from
                // another row.
                outputText.setTypeface(Typeface.DEFAULT, title ? Typeface.BOLD : Typeface.NORMAL);
            } else {
                outputText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindViewHolder(SelectionVh holder, int position) {
            NumberSelection item = items.get(position);

            // Even and odd positions get alternating backgrounds. Rows are rebound after a full
            // notify, which keeps the stripes right after an insert or a removal.
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(position % 2 == 0 ? ColorIds.row_background_even : ColorIds.row_background_odd));
            // The main block is hidden when all three of its lists are empty, as for entries saved
            // without bonus or main numbers.
            holder.ballsLayout.setVisibility(item.balls.size() + item.ballsStandard.size() + item.ballsExcluded.size() > 0 ? View.VISIBLE : View.GONE);
            // The title is the same format string filled with the range bounds as arguments 0 and
            // 1: repeats and upperBound here, minGap and resultSize for the bonus block below.
            holder.ballsTitle.setText(MessageFormat.format(context.getResources().getString(StringIds.balls_range_format), settings.drawSettings.repeats, settings.drawSettings.upperBound));

            bindNumberLine(item.balls, holder.ballsA, item.selected, null);
            bindNumberLine(item.ballsStandard, holder.ballsB, item.selected, context.getResources().getString(StringIds.standard_label));
            bindNumberLine(item.ballsExcluded, holder.ballsC, item.selected, context.getResources().getString(StringIds.excluded_label));

            holder.bonusBallsLayout.setVisibility(item.bonusBalls.size() + item.bonusBallsStandard.size() + item.bonusBallsExcluded.size() > 0 ? View.VISIBLE : View.GONE);
            holder.bonusBallsTitle.setText(MessageFormat.format(context.getResources().getString(StringIds.balls_range_format), settings.drawSettings.minGap, settings.drawSettings.resultSize));

            bindNumberLine(item.bonusBalls, holder.bonusBallsA, item.selected, null);
            bindNumberLine(item.bonusBallsStandard, holder.bonusBallsB, item.selected, context.getResources().getString(StringIds.standard_label));
            bindNumberLine(item.bonusBallsExcluded, holder.bonusBallsC, item.selected, context.getResources().getString(StringIds.excluded_label));
        }

        @Override
        public SelectionVh onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent; RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_number_selection, parent, false);
            return new SelectionVh(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }
        void setOnItemLongClickListener(OnItemLongClickListener listener) {
            this.itemLongClickListener = listener;
        }

        class SelectionVh extends RecyclerView.ViewHolder {
            LinearLayout rowLayout;
            LinearLayout ballsLayout;
            LinearLayout bonusBallsLayout;
            TextView ballsTitle;
            TextView ballsA;
            TextView ballsB;
            TextView ballsC;
            TextView bonusBallsTitle;
            TextView bonusBallsA;
            TextView bonusBallsB;
            TextView bonusBallsC;

            SelectionVh(View itemView) {
                super(itemView);

                rowLayout = itemView.findViewById(ViewIds.item_row);
                ballsLayout= itemView.findViewById(ViewIds.item_balls_layout);
                ballsTitle = itemView.findViewById(ViewIds.item_balls_title);
                ballsA = itemView.findViewById(ViewIds.item_balls);
                ballsB = itemView.findViewById(ViewIds.item_balls_standard);
                ballsC = itemView.findViewById(ViewIds.item_balls_excluded);
                bonusBallsLayout = itemView.findViewById(ViewIds.item_bonus_balls_layout);
                bonusBallsTitle = itemView.findViewById(ViewIds.item_bonus_balls_title);
                bonusBallsA = itemView.findViewById(ViewIds.item_bonus_balls);
                bonusBallsB = itemView.findViewById(ViewIds.item_bonus_balls_standard);
                bonusBallsC = itemView.findViewById(ViewIds.item_bonus_balls_excluded);

                // The click is passed on only when the row still has a valid adapter position,
                // which it can lack while its removal is being animated; ListView.INVALID_POSITION
                // and RecyclerView's own marker are both -1.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null && getAdapterPosition() != ListView.INVALID_POSITION)
                            itemClickListener.onItemClick(getSelectionAdapter().getItem(getAdapterPosition()));
                    }
                });

                // Gives the listener both the position and the item, after the same position check
                // as the click.
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (itemLongClickListener != null && getAdapterPosition() != ListView.INVALID_POSITION)
                            itemLongClickListener.onItemLongClick(getAdapterPosition(), getSelectionAdapter().getItem(getAdapterPosition()));

                        // Returning true consumes the long press, so a normal click is not also
                        // delivered and does not toggle selection.
                        return true;
                    }
                });
            }

            /**
             * Reaches the enclosing adapter instance so the click handlers can call its private
             * getItem.
             */
            private SelectionAdapter getSelectionAdapter() { return SelectionAdapter.this; }
        }
    }
}
