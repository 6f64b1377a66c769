package com.jallevo.educatednumbers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts. The database keeps dates as yyyy-MM-dd; the screens show them day first,
 * as dd-MM-yyyy, the form the date fields are typed in.
 */
public class DateUtil {

    /** Stored form of draw_date and user_date. */
    private static final String DB_DATE = "yyyy-MM-dd";
    /** Form of the time stamps getCurrentTime writes and addTime and getTimeDifference read. */
    private static final String TIME_STAMP = "yyyy-MM-dd HH:mm";

    /**
     * Formats a millisecond time, such as a file's lastModified, as dd-MM-yyyy, followed by
     * " HH:mm" when withTime is set.
     */
    public static String formatDate(long millis, boolean withTime) {
        // Locale.US keeps ASCII digits in the shown date.
        return new SimpleDateFormat("dd-MM-yyyy" + (withTime ? " HH:mm" : ""), Locale.US).format(new Date(millis));
    }

    /**
     * Turns a stored yyyy-MM-dd date into the displayed day-first form with the given separator:
     * "2021-05-12" and "-" give "12-05-2021". Text that is not such a date, including null and
     * "", is returned unchanged.
     */
    public static String reformatDate(String date, String separator) {
        if (date == null || date.length() == 0) {
            return date;
        }
        SimpleDateFormat dbFormat = new SimpleDateFormat(DB_DATE, Locale.US);
        // "2021-02-30" fails here and is returned unchanged instead of rolling into March.
        dbFormat.setLenient(false);
        try {
            Date parsed = dbFormat.parse(date);
            return new SimpleDateFormat("dd" + separator + "MM" + separator + "yyyy", Locale.US).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The current time as text: "yyyy-MM-dd HH:mm" with withDate, otherwise "HH:mm"; withSeconds
     * adds ":ss". addTime and getTimeDifference read the "yyyy-MM-dd HH:mm" form.
     */
    public static String getCurrentTime(boolean withDate, boolean withSeconds) {
        String pattern = (withDate ? "yyyy-MM-dd " : "") + (withSeconds ? "HH:mm:ss" : "HH:mm");
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /**
     * Adds minutes to a "yyyy-MM-dd HH:mm" time stamp: "2021-05-12 23:50" plus 30 gives
     * "2021-05-13 00:20". An unreadable stamp counts from now.
     */
    public static String addTime(String timeStamp, int minutes) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_STAMP, Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current time, so minutes are added to now.
            calendar.setTime(format.parse(timeStamp));
        } catch (ParseException e) {
            AppUtils.logDebug("addTime", e.toString());
        }
        // add carries into the hour, day, month and year as needed.
        calendar.add(Calendar.MINUTE, minutes);
        return format.format(calendar.getTime());
    }

    /**
     * Whole minutes from the first "yyyy-MM-dd HH:mm" time stamp to the second; negative when the
     * second is earlier, and 0 when either cannot be read (an empty stored limit, for example).
     */
    public static int getTimeDifference(String from, String to) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_STAMP, Locale.US);
        try {
            long millis = format.parse(to).getTime() - format.parse(from).getTime();
            // The stamps have no seconds, so millis is a whole number of minutes. An int holds
            // about 4000 years of them.
            return (int) (millis / 60000L);
        } catch (ParseException e) {
            return 0;
        }
    }
}
