/*
 * Validates number-entry dialogs while the user types and enables the dialog's positive button
 * only when the input passes. Each constructor fixes a mode: mode 1 checks a whole draw (two
 * groups of number fields, a draw id and a draw date, with database lookups), mode 2 checks one
 * number against a range, a used set and a history, and mode 3 checks only the second group.
 * onTextChanged dispatches to the check for the mode, and in mode 1 a draw-time spinner selection
 * also revalidates. Separately, when the date mask is enabled, beforeTextChanged and
 * afterTextChanged insert dashes into the draw date as it is typed.
 */
package com.jallevo.educatednumbers;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NumberEntryValidator implements TextWatcher {

    private AlertDialog dialog;
    private EditText numberInput;
    private EditText drawIdInput;
    private EditText drawDateInput;
    private Spinner drawTimeSpinner;
    private EditText[] firstNumberInputs;
    /**
     * Flags passed to openOrCreateDatabase in mode 1, taken from the game's draw settings.
     */
    int databaseMode;
    /**
     * Inclusive bounds of the first number group, and the count of in-range entries needed before
     * the dialog can be confirmed; set only by the mode 1 constructor.
     */
    int firstMax;
    int firstMin;
    int firstRequired;
    /**
     * Same bounds and required count for the second group, set in modes 1 and 3.
     */
    int secondMax;
    int secondMin;
    int secondRequired;
    private String invalidDateError;
    private String duplicateError;
    private String rangeError;
    private String drawIdTooLowError;
    private String drawIdExistsError;
    private String dateTooEarlyError;
    private String drawDateExistsError;
    private EditText[] secondNumberInputs;
    /**
     * Index of the field whose value is checked for duplicates within its group; -1 skips that
     * check.
     */
    private int firstCheckedIndex;
    private int secondCheckedIndex;
    String databaseName;
    /**
     * Highest existing draw id as text; a new draw id must be numerically greater.
     */
    private String lastDrawId;
    private int minValue = 0;
    /**
     * Date of the last stored draw; a new draw date must be later. Stays null when none was given
     * or it failed to parse, which turns that comparison off.
     */
    private Date lastDrawDate;
    private Context context;
    /**
     * Mode 2: numbers already taken, as keys; the order check walks them in the map's own
     * iteration order.
     */
    private Map<Integer, Boolean> usedNumbers;
    /**
     * Extra time part for date patterns; becomes " HH:mm" only when a draw-time spinner is given.
     */
    private String timePattern = "";
    /**
     * Mode 2: the index the order check looks at, and the number being edited, which may be kept
     * even though it is in usedNumbers.
     */
    private int position;
    private int originalNumber;
    private int maxValue;
    /**
     * The order check runs only when orderCheck is true and skipOrderCheck is false.
     */
    private boolean skipOrderCheck;
    private boolean orderCheck;
    private String seenError;
    private String usedError;
    private String outOfRangeError;
    /**
     * Mode 2: numbers seen before; null turns the seen check off.
     */
    private List<Integer> history;
    private CheckBox lastSeenBox;
    private boolean dateMaskEnabled = false;
    /**
     * Date mask state: previousLength is the text length before an edit, and reformatting is true
     * while afterTextChanged rewrites the whole text so nested callbacks return at once.
     */
    private int previousLength = 0;
    private boolean reformatting = false;
    private int mode = 1; // 1: draw inputs, 2: single number, 3: second numbers only

    /**
     * Mode 1 constructor: pl is the last draw date and nl the last draw id, both as text, and pdt
     * decides whether stepSize is added to the first group's required count.
     */
    NumberEntryValidator(AlertDialog a,
                         EditText drawIdField, //drawid
                         EditText drawDateField,
                         Spinner dts,
                         EditText[] firstNumbers, //first numbers
                         EditText numberField,
                         int firstIndex,
                         EditText[] secondNumbers,
                         int secondIndex,
                         String pl,
                         String nl,
                         Context you, String dbn, DrawGame settings, boolean pdt
                         ) {
        dialog = a;
        drawIdInput = drawIdField;
        drawDateInput = drawDateField;
        drawTimeSpinner = dts;
        firstNumberInputs = firstNumbers;
        numberInput = numberField;
        firstCheckedIndex = firstIndex;
        secondNumberInputs = secondNumbers;
        this.secondCheckedIndex = secondIndex;
        invalidDateError = you.getResources().getString(R.string.invalid_date);
        duplicateError = you.getResources().getString(R.string.duplicate_value);
        rangeError = you.getResources().getString(R.string.value_out_of_range);
        drawIdTooLowError = you.getResources().getString(R.string.draw_id_too_low);
        drawIdExistsError = you.getResources().getString(R.string.draw_already_exists);
        dateTooEarlyError = you.getResources().getString(R.string.date_too_early);
        // Both the id and the date clash use the same already-exists message.
        drawDateExistsError = you.getResources().getString(R.string.draw_already_exists);

        lastDrawId = nl;
        context = you;
        databaseName = dbn;

        databaseMode = settings.drawSettings.databaseMode;
        firstMax = settings.drawSettings.upperBound;
        firstMin = settings.drawSettings.repeats;
        // Example: with groupSize 6, stepSize 1, pdt true and showAll true, firstRequired is 7; if
        // either flag is false it stays 6.
        firstRequired = settings.drawSettings.groupSize + (pdt && settings.drawSettings.showAll ? settings.drawSettings.stepSize : 0);
        secondMax = settings.drawSettings.resultSize;
        secondMin = settings.drawSettings.minGap;
        secondRequired = settings.drawSettings.windowSize;

        // Spinner selections raise no text callbacks, so they trigger validation directly; the
        // time pattern must be set here before lastDrawDate is parsed below.
        if(drawTimeSpinner != null) {
            drawTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    validateDrawInputs();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            timePattern = " HH:mm";
        }
        if(pl != null){
            // The stored date is year-first, unlike the day-first text the user types.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd" + timePattern);
            try {
                lastDrawDate = sdf.parse(pl);
            } catch (ParseException e) {
                // A parse failure is only logged and leaves lastDrawDate null.
                AppUtils.logDebug("Input check :",e.toString());
            }
        }
    }

    /**
     * Mode 2 constructor: pos1 is the order-check index, pos2 the original number, top and bottom
     * the inclusive range, l skips and m enables the order check.
     */
    NumberEntryValidator(Context c,
                         AlertDialog a, EditText e, Map<Integer, Boolean> hm, int pos1, int pos2, int top, int bottom, boolean l, boolean m, ArrayList<Integer> history, CheckBox lastSeen
    ) {
        mode = 2;
        this.numberInput = e;
        dialog = a;
        this.usedNumbers = hm;
        position = pos1;
        originalNumber = pos2;
        maxValue = top;
        minValue = bottom;
        skipOrderCheck = l;
        orderCheck = m;
        context = c;
        this.history = history;
        lastSeenBox = lastSeen;
        // Unchecking the seen box accepts a number flagged only as already seen: while the field's
        // error is the seen message, the button is enabled exactly when the box is unchecked.
        // seenError is read at click time, so it can be assigned after this listener is
        // registered.
        lastSeen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(e.getError() != null && e.getError().equals(seenError)) {
                    a.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!lastSeen.isChecked());
                }
            }
        });
        seenError = c.getResources().getString(R.string.number_already_seen);
        usedError = c.getResources().getString(R.string.number_already_used);
        outOfRangeError = c.getResources().getString(R.string.number_out_of_range);
    }

    /**
     * Mode 3 constructor: only the second group's range and count are set, and onTextChanged then
     * calls only validateSecondInputs.
     */
    NumberEntryValidator(Context c, DrawGame settings, AlertDialog a, EditText drawIdField, EditText drawDateField, Spinner dts, EditText[] et) {
        mode = 3;
        dialog = a;
        drawIdInput = drawIdField;
        drawDateInput = drawDateField;
        drawTimeSpinner = dts;
        secondNumberInputs = et;

        invalidDateError = c.getResources().getString(R.string.invalid_date);
        secondMax = settings.drawSettings.resultSize;
        secondMin = settings.drawSettings.minGap;
        secondRequired = settings.drawSettings.windowSize;

        duplicateError = c.getResources().getString(R.string.duplicate_value);
        rangeError = c.getResources().getString(R.string.value_out_of_range);
    }

    /**
     * Mode 1 check, rerun in full on each text change or spinner selection. It recolours and sets
     * errors on every field, then enables the button only when both groups have enough in-range
     * values, no error was raised, the draw id and date pass their database checks, and a time is
     * chosen when a spinner exists.
     */
    private void validateDrawInputs(){
        Map<Integer,Boolean> temp = new HashMap<Integer, Boolean>();
        Map<Integer,Boolean> temp02 = new HashMap<Integer, Boolean>();
        boolean errorChecker = false;
        int validCount = 0;
        int validCount02 = 0;
        // Empty fields are skipped: they neither count nor raise an error. temp maps each value to
        // false on its first sighting and true on any repeat, so true marks a duplicate.
        for(int i = 0; i < firstNumberInputs.length; i++ ){
            if(firstNumberInputs[i].getText().toString().length() > 0) {
                // key-value pair for duplicated
                int current = Integer.valueOf(firstNumberInputs[i].getText().toString());
                if (temp.containsKey(current)) temp.put(current, true);
                else temp.put(current, false);

                // Example: with firstMin 1 and firstMax 49, "0" and "50" get rangeError while "49"
                // counts as valid; a duplicated value still counts toward validCount.
                if (Integer.valueOf(firstNumberInputs[i].getText().toString()) >= firstMin && Integer.valueOf(firstNumberInputs[i].getText().toString()) <= firstMax) {
                    validCount++;
                    firstNumberInputs[i].setTextColor(Color.BLACK);
                    firstNumberInputs[i].setError(null);
                }else{
                    firstNumberInputs[i].setTextColor(Color.RED);
                    firstNumberInputs[i].setError(rangeError);
                    errorChecker = true;
                }
            }
        }
        Map<Integer, Boolean> tempDups = new HashMap<Integer, Boolean>(temp);
        //ia valoarea de pe pozitia data si o verifica in temp
        if(firstCheckedIndex > -1 && firstNumberInputs[firstCheckedIndex].getText().toString().length() > 0 && tempDups.get(Integer.valueOf(firstNumberInputs[firstCheckedIndex].getText().toString())) == true){
            firstNumberInputs[firstCheckedIndex].setTextColor(Color.RED);
            String errorMessage = (firstNumberInputs[firstCheckedIndex].getError() != null )? firstNumberInputs[firstCheckedIndex].getError() + ", " : "";
            errorMessage = errorMessage + duplicateError;
            firstNumberInputs[firstCheckedIndex].setError(errorMessage);
            errorChecker = true;
        }

        // The second group follows the same rules with secondMin and secondMax and its own
        // duplicate map.
        for(int i = 0; i < secondNumberInputs.length; i++ ){
            if(secondNumberInputs[i].getText().toString().length() > 0) {
                // key-value pair for duplicated
                int current = Integer.valueOf(secondNumberInputs[i].getText().toString());
                if (temp02.containsKey(current)) temp02.put(current, true);
                else temp02.put(current, false);

                if (Integer.valueOf(secondNumberInputs[i].getText().toString()) >= secondMin && Integer.valueOf(secondNumberInputs[i].getText().toString()) <= secondMax) {
                    validCount02++;
                    secondNumberInputs[i].setTextColor(Color.BLACK);
                    secondNumberInputs[i].setError(null);
                }else{
                    secondNumberInputs[i].setTextColor(Color.RED);
                    secondNumberInputs[i].setError(rangeError);
                    errorChecker = true;
                }
            }
        }
        if(secondCheckedIndex > -1 && secondNumberInputs[secondCheckedIndex].getText().toString().length() > 0 && temp02.get(Integer.valueOf(secondNumberInputs[secondCheckedIndex].getText().toString())) == true){
            secondNumberInputs[secondCheckedIndex].setTextColor(Color.RED);
            String errorMessage = (secondNumberInputs[secondCheckedIndex].getError() != null )? secondNumberInputs[secondCheckedIndex].getError() + ", " : "";
            errorMessage = errorMessage + duplicateError;
            secondNumberInputs[secondCheckedIndex].setError(errorMessage);
            errorChecker = true;
        }

        // Draw id and date are checked only when a date field exists; their colours and errors are
        // reset first so each pass starts fresh.
        if(drawDateInput != null) {
            drawDateInput.setTextColor(Color.BLACK);
            drawDateInput.setError(null);

            drawIdInput.setTextColor(Color.BLACK);
            drawIdInput.setError(null);

            //check if draw-id already exists in the database table drawsnumbers
            SQLiteDatabase dbase = context.openOrCreateDatabase(databaseName, databaseMode, null);

            // An empty id blocks the button without showing an error. A non-empty id must exceed
            // lastDrawId and then must not match any draw_id already in drawsnumbers.
            if(drawIdInput.getText().toString().length() > 0){
                if(Integer.valueOf(drawIdInput.getText().toString()) > Integer.valueOf(lastDrawId)) {
                    Cursor cursor = dbase.rawQuery("select count(*) drawid from drawsnumbers where draw_id = " + drawIdInput.getText().toString() + ";", null);
                    cursor.moveToFirst();
                    if (cursor.getInt(cursor.getColumnIndex("drawid")) > 0) {
                        drawIdInput.setTextColor(Color.RED);
                        drawIdInput.setError(drawIdExistsError);
                        errorChecker = true;
                    }
                    cursor.close();
                }else{
                    drawIdInput.setTextColor(Color.RED);
                    drawIdInput.setError(drawIdTooLowError);
                    errorChecker = true;
                }
            }else{
                errorChecker = true;
            }


            String str = drawDateInput.getText().toString();
            // Only complete ten-character text is checked further; shorter or longer text blocks
            // the button without an error.
            if (str.length() == 10) {
                if (DateFormatter.isValidDate(str)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy" + timePattern);
                    Date enteredDate = null;
                    //convert date
                    try {
                        // The spinner's time is appended, or 00:00 when there is no spinner or no
                        // time selected; without a spinner the pattern has no time part and
                        // DateFormat.parse ignores the trailing text.
                        enteredDate = sdf.parse(str + ( (drawTimeSpinner != null && drawTimeSpinner.getSelectedItem().toString().length() > 0 ) ? " " + drawTimeSpinner.getSelectedItem().toString() : " " + "00:00"));
                    } catch (ParseException ex) {
                        AppUtils.logDebug("CustomTextWatcher ParseException", ex.toString());
                    }

                    // A date on or before the last stored draw is rejected; if either date is
                    // missing, the code falls through to the duplicate search.
                    if (lastDrawDate != null && enteredDate != null && (enteredDate.before(lastDrawDate) || enteredDate.equals(lastDrawDate))) {
                        drawDateInput.setTextColor(Color.RED);
                        String errorMessage = (drawDateInput.getError() != null) ? drawDateInput.getError() + ", " : "";
                        errorMessage = errorMessage + dateTooEarlyError;
                        drawDateInput.setError(errorMessage);
                        errorChecker = true;
                    }else{
                        //search for duplicated draw
                        String[] splitDate = str.split("-");

                        String query = "select count(*) drawid from drawsnumbers where draw_date = ?";
                        // The day-first input is reversed into year-first form to match draw_date.
                        // With a spinner the time must match as well; a spinner with no time
                        // selected leaves cursor null and skips the search.
                        String drawDate = splitDate[2] + "-" + splitDate[1] + "-" + splitDate[0];
                        Cursor cursor = null;
                        if(drawTimeSpinner != null){
                            if(drawTimeSpinner.getSelectedItem().toString().length() > 0){
                                cursor = dbase.rawQuery(query + " and draw_time = ?;", new String[]{drawDate, drawTimeSpinner.getSelectedItem().toString()});
                            }
                        }else{
                            cursor = dbase.rawQuery(query + ";", new String[]{drawDate});
                        }
                        if(cursor != null) {
                            cursor.moveToFirst();
                            if (cursor.getInt(cursor.getColumnIndex("drawid")) > 0) {
                                drawDateInput.setTextColor(Color.RED);
                                drawDateInput.setError(drawDateExistsError);
                                errorChecker = true;
                            }
                            cursor.close();
                        }
                    }
                }else{
                    drawDateInput.setTextColor(Color.RED);
                    String errorMessage = (drawDateInput.getError() != null )? drawDateInput.getError() + ", " : "";
                    errorMessage = errorMessage + invalidDateError;
                    drawDateInput.setError(errorMessage);
                    errorChecker = true;
                }
            }else {
                errorChecker = true;
            }
            dbase.close();
        }

        // The draw-id clause matters only when there is no date field, where a non-empty id is
        // then required; with a date field, an empty id was already caught through errorChecker.
        boolean dbOn = (validCount >= firstRequired && validCount02 >= secondRequired && (drawIdInput == null || drawDateInput != null || drawIdInput.getText().toString().length() > 0 ) && !errorChecker );

        if(drawTimeSpinner != null){
            // The missing-time error is shown only when everything else passed, and is cleared in
            // every other case.
            if(drawTimeSpinner.getSelectedItem().toString().length() == 0 && dbOn) {
                ((TextView) drawTimeSpinner.getSelectedView()).setError(context.getResources().getString(R.string.time_not_selected));
                dbOn = false;
            }else{
                ((TextView) drawTimeSpinner.getSelectedView()).setError(null);
            }
        }

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(dbOn);
    }

    /**
     * Mode 2 check of one number: it enables the button only when the number is in range, free to
     * use, in order when the order check is on, and not in history.
     */
    private void validateNumberInput(){
        boolean positionInOrder = true;
        if(orderCheck && !skipOrderCheck){
            //verificare in ordine
            int i = 0;
            int previousKey = 0 ;
            // The order check fails when the key at index position is smaller than the key before
            // it, and once failed it stays failed. Example: keys walked as 3, 7, 5 with position 2
            // fail because 7 > 5; position 0 is compared with 0.
            for (Map.Entry<Integer, Boolean> entry : usedNumbers.entrySet()) {
                if((i == position && previousKey > entry.getKey() ) || !positionInOrder){
                    positionInOrder = false;
                }
                previousKey = entry.getKey();
                i++;
            }
        }
        // Both start true so an empty field passes the range and use checks; duplicated is true
        // when the number is free to use, not when it repeats.
        boolean validCount = true;
        boolean duplicated = true;

        boolean seen = false;
        if(numberInput.getText().toString().length() > 0) {
            validCount = (Integer.valueOf(numberInput.getText().toString()) <= maxValue && Integer.valueOf(numberInput.getText().toString()) >= minValue);
            // Example: with 12 in usedNumbers and originalNumber 12, entering 12 passes because
            // the field may keep its own number.
            duplicated =  (!usedNumbers.containsKey(Integer.valueOf(numberInput.getText().toString())) || originalNumber == Integer.valueOf(numberInput.getText().toString()));
            if(history != null) {
                // The seen box mirrors whether the typed number is in history; it is cleared for
                // empty input or when there is no history.
                if(history.contains(Integer.valueOf(numberInput.getText().toString()))) {
                    lastSeenBox.setChecked(true);
                    seen = true;
                }else{
                    lastSeenBox.setChecked(false);
                }
            }else{
                lastSeenBox.setChecked(false);
            }
        }else{
            lastSeenBox.setChecked(false);
        }
        // Because the box was just checked whenever seen is true, a seen number always fails here;
        // the box's click listener lets the user uncheck it and re-enable the button.
        boolean check = (validCount && duplicated && positionInOrder && (!seen || (seen && !lastSeenBox.isChecked())));

        if(!check) {
            String errorMessage = null;
            // Messages follow a priority: out of range first, then already used, then seen, then
            // out of order; an empty field that fails only the order check shows the order
            // message.
            if (!validCount || !duplicated) {
                errorMessage = (validCount) ? usedError : outOfRangeError;
            }
            if(history != null){
                if(errorMessage == null && seen){
                    errorMessage = seenError;
                }
            }
            if(errorMessage == null && !positionInOrder){
                errorMessage = "number not In Order";
            }
            numberInput.setTextColor(Color.RED);
            numberInput.setError(errorMessage);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }else{
            numberInput.setTextColor(Color.BLACK);
            numberInput.setError(null);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }

    }

    /**
     * Mode 3 check: the same range bookkeeping as the second group in mode 1, but repeated values
     * get no error and no draw id, date or database checks run.
     */
    private void validateSecondInputs() {
        Map<Integer, Boolean> temp = new HashMap<Integer, Boolean>();
        boolean errorChecker = false;
        int validCount = 0;

        for(int i = 0; i < secondNumberInputs.length; i++ ) {
            if (secondNumberInputs[i].getText().toString().length() > 0) {
                // key-value pair for duplicated
                int current = Integer.valueOf(secondNumberInputs[i].getText().toString());
                if (temp.containsKey(current)) temp.put(current, true);
                else temp.put(current, false);

                if (Integer.valueOf(secondNumberInputs[i].getText().toString()) >= secondMin && Integer.valueOf(secondNumberInputs[i].getText().toString()) <= secondMax) {
                    validCount++;
                    secondNumberInputs[i].setTextColor(Color.BLACK);
                    secondNumberInputs[i].setError(null);
                } else {
                    secondNumberInputs[i].setTextColor(Color.RED);
                    secondNumberInputs[i].setError(rangeError);
                    errorChecker = true;
                }
            }
        }

        // With a date field present this clause is always true; otherwise an existing draw-id
        // field must be non-empty.
        boolean dbOn = (validCount >= secondRequired && (drawIdInput == null || drawDateInput != null || drawIdInput.getText().toString().length() > 0 ) && !errorChecker );
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(dbOn);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Date mask: keeps the draw date shaped as two digits, dash, two digits, dash, year. It
        // always reshapes drawDateInput, whatever Editable triggered the call, and does nothing
        // unless setDateMaskEnabled(true) was called.
        if(dateMaskEnabled){
            if(reformatting) return;

            /*
             1)test for editing
             2)that it is delete or backspace
            */
            int initialLength = s.length();
            // A change of exactly one character is treated as typing or deleting; any other
            // change, including a same-length replacement or a paste, goes to the rebuild below.
            if(Math.abs(previousLength - initialLength) == 1){
                 if(previousLength < initialLength) {
                     // Typing the second or fourth character adds the dash at once, e.g. "12"
                     // becomes "12-" with the cursor after it.
                     if ((initialLength == 2) || (initialLength == 5)) {
                         drawDateInput.append("-");
                         drawDateInput.setSelection(initialLength + 1);
                     } else if ((initialLength == 3) || (initialLength == 6)) {
                         String font = drawDateInput.getText().toString();
                         String regia = font.substring(initialLength - 1);
                         if (!regia.equals("-")) {
                             String huc = drawDateInput.getText().toString().substring(0, initialLength - 1) + "-" + drawDateInput.getText().toString().substring(initialLength -1 );
                             drawDateInput.setText(huc);
                             drawDateInput.setSelection(initialLength + 1);
                         }
                     }
                 }else{
                     // Deleting back to length 3 or 6 also drops the dash left at the end, e.g.
                     // "12-34-5" minus one character becomes "12-34".
                     if(initialLength == 6 || initialLength == 3){
                         String nibiru = drawDateInput.getText().toString().substring(0, previousLength - 2);
                         drawDateInput.setText(nibiru);
                         drawDateInput.setSelection(initialLength - 1);
                     }
                 }
            }else{
                // several characters changed at once: rebuild the dashes
                reformatting = true;
                // Existing dashes are dropped and re-added after the second and fourth kept
                // characters, e.g. "12345678" becomes "12-34-5678", with the cursor moved to the
                // end.
                char[] schc = drawDateInput.getText().toString().toCharArray();
                String generator = "";
                String px;
                for(int i = 0; i < schc.length; i++){
                    px = String.valueOf(schc[i]);
                    if(!px.equals("-")) generator += schc[i];
                    if((generator.length() == 2 || generator.length() == 5)) generator += "-";
                }
                drawDateInput.setText(generator);
                drawDateInput.setSelection(generator.length());
                reformatting = false;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(dateMaskEnabled){
            if(reformatting) return;
            // The length before the edit lets afterTextChanged tell a one-character insert from a
            // delete.
            previousLength = drawDateInput.getText().toString().length();
        }
    }

    /**
     * The mask is off by default.
     */
    public void setDateMaskEnabled(boolean ycasen) {
        dateMaskEnabled = ycasen;
    }

    /**
     * Each call rechecks the whole dialog for the current mode rather than only the changed text
     * s.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //test/select type
        switch (mode) {
            case 1: validateDrawInputs(); break;
            case 2: validateNumberInput(); break;
            case 3: validateSecondInputs(); break;
        }
    }
}
