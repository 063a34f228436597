package com.jp.protection.pub;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LicenseMessageBaseTest
{
    /** Counts of uses left go to the "left" hook while some are left, else to the "exceeded" hook. */
    @Test
    public void exceededUsesReachTheirHook()
    {
        final List<String> shown = new ArrayList<String>();
        LicenseMessageBase messages = new LicenseMessageBase()
        {
            public void showUsesLeft(BaseLicenseChecker c, License l, int n) { shown.add("uses left " + n); }
            public void showUsesExceeded(BaseLicenseChecker c, License l, int n) { shown.add("uses past " + n); }
        };
        License licence = new LicenseImpl();
        messages.countWarning(null, licence, 3);
        // Zero uses left goes to the exceeded hook as 1 past; 3 left stays with the left hook.
        messages.countWarning(null, licence, 0);
        assertEquals(Arrays.asList("uses left 3", "uses past 1"), shown);
    }
}
