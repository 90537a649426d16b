package common;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    /**
     * Formats a date with the given pattern, or with the user's date and time format when the
     * pattern is null.
     */
    public static String format(Context context, Date date, String pattern) {
        if (pattern == null)
            return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Milliseconds as m:ss, or h:mm:ss from one hour on.
     */
    public static String formatDuration(long millis) {
        // Integer division drops the remainder: 3,599,999 ms is 3,599 s, shown as 59:59.
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        // Hours do not wrap at 24: 90,000,000 ms gives 25:00:00. Locale.US keeps the digits ASCII.
        if (hours > 0)
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }
}
