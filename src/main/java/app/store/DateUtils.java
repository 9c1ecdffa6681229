package app.store;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates in local time: the per-day keys of the ad counters and the day counts of the statistics. */
public final class DateUtils {

    private DateUtils() {
    }

    /** The local calendar day of the time, "yyyy-MM-dd". */
    public static String formatDate(long time) {
        return formatTimestamp(time, "yyyy-MM-dd");
    }

    /** The time in the given SimpleDateFormat pattern; an empty pattern gives "". */
    public static String formatTimestamp(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Calendar days from start to now in local time (0 on the same day, 1 the next day...); 0 when
     * start is unset (0 or less) or after now.
     */
    public static int daysBetween(long start, long now) {
        if (start <= 0 || start >= now) return 0;
        Calendar a = startOfDay(start);
        Calendar b = startOfDay(now);
        int days = 0;
        while (a.before(b)) {
            a.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }
        return days;
    }

    private static Calendar startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
