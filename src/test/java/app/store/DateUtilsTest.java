/*
 * Pins DateUtils to local calendar days. formatDate renders an instant as yyyy-MM-dd in the
 * default time zone, and daysBetween counts calendar-day boundaries rather than 24-hour spans;
 * both inputs are built by at from local wall-clock fields.
 */
package app.store;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

// The per-day ad counters key on formatDate, the statistics' register days on daysBetween.
public class DateUtilsTest {
    /**
     * Builds an instant in the default time zone from a one-based month; clear() zeroes seconds
     * and milliseconds so only the given fields count.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void formatDateIsTheLocalDay() {
        assertEquals("2024-03-09", DateUtils.formatDate(at(2024, 3, 9, 23, 59)));
        assertEquals("2024-03-10", DateUtils.formatDate(at(2024, 3, 10, 0, 0)));
    }

    @Test
    public void formatDayCountsCalendarDays() {
        assertEquals(0, DateUtils.daysBetween(at(2024, 3, 9, 0, 1), at(2024, 3, 9, 23, 59)));
        assertEquals(1, DateUtils.daysBetween(at(2024, 3, 9, 23, 59), at(2024, 3, 10, 0, 1)));
        // Feb 9 to Mar 9 is 29 days in leap-year 2024, plus 2 more gives 31; the earlier end hour
        // does not drop a day.
        assertEquals(31, DateUtils.daysBetween(at(2024, 2, 9, 12, 0), at(2024, 3, 11, 8, 0)));
        // A zero start is expected to give 0, not the thousands of days since the epoch.
        assertEquals(0, DateUtils.daysBetween(0, at(2024, 3, 10, 0, 0)));
    }
}
