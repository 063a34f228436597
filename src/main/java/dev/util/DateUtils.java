package dev.util;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Whole-day arithmetic on dates, in the default time zone. Day counts are counted in calendar days,
 * so they stay right across daylight saving changes.
 */
public class DateUtils {

    /** Returns the start (00:00) of the day of the date. */
    public static Date dayOf(Date date) {
        if (date == null) return null;
        // The fields are set in the default zone, so the result is local midnight.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Turns a time stamp kept as GMT wall-clock time into local time. */
    public static Date fromGMT0(Date date) {
        if (date == null) return null;
        // Example in Berlin: GMT 2024-07-09 23:30, kept as a local 23:30, becomes 2024-07-10 01:30
        // (+2h).
        return new Date(date.getTime() + TimeZone.getDefault().getOffset(date.getTime()));
    }

    /** Turns a local time stamp into GMT wall-clock time. */
    public static Date toGMT0(Date date) {
        if (date == null) return null;
        // the offset of the result, not of the date: they differ next to a daylight saving change
        long gmt0 = date.getTime() - TimeZone.getDefault().getOffset(date.getTime());
        // Example in Berlin: local 2024-03-31 03:30 is at +2h, but gmt0 falls before the change,
        // at +1h, so the result shows 01:30. Using the date's own offset would give 00:30.
        return new Date(date.getTime() - TimeZone.getDefault().getOffset(gmt0));
    }

    /** Number of calendar days from b to a (a - b). */
    public static int daysBetween(Date a, Date b) {
        // Times of day are dropped. In Berlin, 2024-03-30 12:00 to 2024-03-31 12:00 is only 23
        // hours yet counts as 1 day. A null date throws NullPointerException.
        return (int) ChronoUnit.DAYS.between(toLocalDate(b), toLocalDate(a));
    }

    /** Days elapsed from the date from to now (now - from). */
    public static int elapsedDays(Date now, Date from) {
        return daysBetween(now, from);
    }

    /** Number of calendar days from b to a (a - b). */
    public static int dayDifference(Date a, Date b) {
        return daysBetween(a, b);
    }

    /** Compares the days of the dates, like a comparator: the number of calendar days from b to a (a - b). */
    public static int compareDays(Date a, Date b) {
        return daysBetween(a, b);
    }

    /** Returns the date moved by the given number of days, keeping its time of day. */
    public static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.DATE keeps the local time of day, so a step across a daylight saving change
        // lasts 23 or 25 hours.
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    protected static LocalDate toLocalDate(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
