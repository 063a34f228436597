/*
 * Sets the default time zone to Berlin for each test and restores it afterwards, then checks day
 * arithmetic by local calendar days across a 23-hour day.
 */
package dev.util;

import static org.junit.Assert.*;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class DateUtilsTest {
    @Rule public Timeout timeout = Timeout.seconds(30);

    static final ZoneId BERLIN = ZoneId.of("Europe/Berlin");
    TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        // The test dates are built in Berlin time, and the default zone is set to match. tearDown
        // puts back the saved zone so other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone(BERLIN));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    static Date local(String dateTime) {
        return Date.from(LocalDateTime.parse(dateTime).atZone(BERLIN).toInstant());
    }

    /** Licence periods and expiry count calendar days, also over the 23-hour day of a clock change. */
    @Test
    public void licenceDaysAreCalendarDaysAcrossDaylightSaving() {
        Date issued = local("2024-03-30T12:00"), expires = local("2024-04-01T11:30");
        // Noon to 11:30 two days later is only 46.5 hours (23 + 23.5), yet it counts as 2 calendar
        // days.
        assertEquals(2, DateUtils.daysBetween(expires, issued));
        // Adding 2 days keeps the wall-clock time at 12:00, though only 47 hours pass.
        assertEquals(local("2024-04-01T12:00"), DateUtils.addDays(issued, 2));
        // Only the day is compared: any time on the expiry day gives 0, the next day gives 1 and
        // the day before gives -1.
        assertEquals(0, DateUtils.compareDays(local("2024-04-01T23:59"), expires));
        assertEquals(1, DateUtils.compareDays(local("2024-04-02T00:01"), expires));
        assertEquals(-1, DateUtils.compareDays(local("2024-03-31T23:59"), expires));
        // The day of a date is midnight at its start.
        assertEquals(local("2024-03-31T00:00"), DateUtils.dayOf(local("2024-03-31T23:59")));
    }
}
