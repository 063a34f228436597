package com.jp.protection.pub;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LicenseMessageBaseTest
{
    /** Counts of days and uses left go to the "left" hooks while some are left, else to the "past" hooks. */
    @Test
    public void expiredLicenceAndExceededUsesReachTheirHooks()
    {
        final List<String> shown = new ArrayList<String>();
        LicenseMessageBase messages = new LicenseMessageBase()
        {
            public void showDaysLeft(BaseLicenseChecker c, License l, int n) { shown.add("days left " + n); }
            public void showDaysExpired(BaseLicenseChecker c, License l, int n) { shown.add("days past " + n); }
            public void showUsesLeft(BaseLicenseChecker c, License l, int n) { shown.add("uses left " + n); }
            public void showUsesExceeded(BaseLicenseChecker c, License l, int n) { shown.add("uses past " + n); }
        };
        License licence = new LicenseImpl();
        messages.expiryWarning(null, licence, 1);
        messages.expiryWarning(null, licence, -2);
        messages.countWarning(null, licence, 3);
        messages.countWarning(null, licence, 0);
        assertEquals(Arrays.asList("days left 1", "days past 3", "uses left 3", "uses past 1"), shown);
    }
}
