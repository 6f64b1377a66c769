package com.jallevo.educatednumbers;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parsing and formatting of the typed and stored dates and times. Typed dates are dd-MM-yyyy,
 * stored ones yyyy-MM-dd (see DateUtil.reformatDate for the stored-to-shown step).
 */
public class DateFormatter {

    /**
     * Shows a stored draw_time as HH:mm, so "20:30:00" gives "20:30". A draw without a time
     * (null) gives "", other text is returned unchanged.
     */
    public static String formatDrawTime(String time) {
        if (time == null) {
            return "";
        }
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        // Non-lenient parsing rejects "25:70". parse stops after HH:mm, so the trailing ":00" is
        // ignored instead of failing.
        timeFormat.setLenient(false);
        try {
            return timeFormat.format(timeFormat.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Reads a date in the given pattern, for example "dd-MM-yyyy" for a typed date or
     * "yyyy-MM-dd" for a stored one. Returns null for null or text that does not fit.
     */
    public static Date parseDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Non-lenient parsing rejects "31-04-2021" instead of rolling it to 1 May. Text after the
        // date is still accepted.
        format.setLenient(false);
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * True when the whole text is a real calendar date in the typed form dd-MM-yyyy: "31-04-2021"
     * and "1-5-2021x" are not.
     */
    public static boolean isValidDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        // The ParsePosition form returns null instead of throwing. The index check then rejects
        // trailing text. date must not be null.
        Date parsed = format.parse(date, position);
        return parsed != null && position.getIndex() == date.length();
    }

    /**
     * Today's date for file names and mail subjects: yyyy-MM-dd with isoOrder, otherwise the
     * shown dd-MM-yyyy; withTime adds "_HH-mm" (no colons, so the text can be part of a file
     * name).
     */
    public static String currentDateString(boolean withTime, boolean isoOrder) {
        String pattern = (isoOrder ? "yyyy-MM-dd" : "dd-MM-yyyy") + (withTime ? "_HH-mm" : "");
        // Locale.US keeps ASCII digits whatever the device locale, so file names stay alike.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /**
     * Writes a date in the given pattern; "yyyy-MM-dd" gives the stored form. Null gives null.
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
