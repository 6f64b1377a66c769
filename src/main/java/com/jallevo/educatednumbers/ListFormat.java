package com.jallevo.educatednumbers;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;

import java.util.ArrayList;

/**
 * Texts built from lists and parts, for the selection editors and the notification title.
 */
public class ListFormat {

    /**
     * Joins the entries with the separator: ["2", "5", "10"] and "," give "2,5,10". skipEmpty
     * leaves out blank entries; spaced puts a space after each separator ("2, 5, 10"). The
     * selection editors read their text back with split(","), so they pass spaced false.
     */
    public static String joinStrings(ArrayList<String> entries, String separator, boolean skipEmpty, boolean spaced) {
        StringBuilder text = new StringBuilder();
        for (String entry : entries) {
            // Blank means null or whitespace only. Without skipEmpty, a null entry is appended as
            // "null".
            if (skipEmpty && (entry == null || entry.trim().length() == 0)) {
                continue;
            }
            // The separator goes only between kept entries. Example: ["2", "", "5"] with skipEmpty
            // gives "2,5", not "2,,5".
            if (text.length() > 0) {
                text.append(separator);
                if (spaced) {
                    text.append(' ');
                }
            }
            text.append(entry);
        }
        return text.toString();
    }

    /**
     * Joins the numbers in list order the same way as joinStrings: [2, 5, 10] and "," give
     * "2,5,10".
     */
    public static String joinNumbers(ArrayList<Integer> numbers, String separator, boolean spaced) {
        ArrayList<String> entries = new ArrayList<>();
        for (Integer number : numbers) {
            entries.add(String.valueOf(number));
        }
        // Nothing is skipped here, so a null number appears as "null".
        return joinStrings(entries, separator, false, spaced);
    }

    /**
     * start + middle + end, with the middle part highlighted by a background of the given colour
     * (for example -256, yellow).
     */
    public static CharSequence buildHighlightedText(String start, String middle, String end, int color) {
        SpannableStringBuilder text = new SpannableStringBuilder(start);
        int from = text.length();
        text.append(middle);
        // EXCLUSIVE_EXCLUSIVE keeps the appended end text unhighlighted. It also makes an empty
        // middle throw, since such spans cannot have zero length.
        text.setSpan(new BackgroundColorSpan(color), from, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(end);
        return text;
    }
}
