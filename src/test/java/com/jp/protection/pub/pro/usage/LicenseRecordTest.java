/*
 * Runs two LicenseRecord copies of a licence that allows one copy, and checks the usage count each
 * commit reports and when the count error fires. Each record forwards its count changes through an
 * event sink to the listener's usageChanged. The test collects every count that showCountError
 * receives. After each test the records are closed and the licence's folder under the temp
 * directory is deleted.
 */
package com.jp.protection.pub.pro.usage;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import com.jp.protection.pub.BaseLicenseChecker;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.LicenseMessageBase;

/**
 * Running copies of one licence on this machine; the counts go to the licence listener as LicenseChecker
 * (which does not initialise: blank hidden strings) forwards them.
 */
public class LicenseRecordTest
{
    @Rule public Timeout timeout = Timeout.seconds(30);

    /**
     * The nanoTime suffix gives each run its own product name, so records left by another run do
     * not add to the counts.
     */
    private final String product = "jp-test-" + System.nanoTime();
    private final List<LicenseRecord> records = new ArrayList<LicenseRecord>();

    @After
    public void tearDown()
    {
        for(LicenseRecord r : records)
            r.close();
        // The folder name joins the product with "N_1", the licence number "N/1" with its slash as
        // an underscore. File.delete does not remove a directory that still holds files, so the
        // records are closed before this.
        File folder = new File(new File(System.getProperty("java.io.tmpdir"), "licence-records"), product + "-N_1");
        folder.delete();
    }

    /**
     * Builds a record for the licence with status 2 and the licence number as client name. It
     * registers the record for tearDown and wires its sink so every count change reaches the
     * listener's usageChanged.
     */
    private LicenseRecord copy(final License licence, final LicenseMessageBase listener)
    {
        LicenseRecord r = new LicenseRecord();
        r.setProduct(licence.getProduct());
        r.setLicenseNumber(licence.getLicenseNumber());
        r.setNumberCopies(licence.getNumberCopies());
        r.setClientName(licence.getLicenseNumber());
        r.setStatus(2);
        r.setEventSink(new LicenseEventSink()
        {
            public void onEvent(LicenseRecord record, int count)
            {
                listener.usageChanged(null, licence, count);
            }
        });
        records.add(r);
        return r;
    }

    @Test
    public void secondCopyOfSingleCopyLicenceIsACountError()
    {
        LicenseImpl licence = new LicenseImpl();
        licence.setProduct(product);
        licence.setLicenseNumber("N/1");
        licence.setNumberCopies(1);
        final List<Integer> errors = new ArrayList<Integer>();
        LicenseMessageBase listener = new LicenseMessageBase()
        {
            public void showCountError(BaseLicenseChecker checker, License license, int count)
            {
                errors.add(count);
            }
        };

        LicenseRecord first = copy(licence, listener);
        LicenseRecord second = copy(licence, listener);
        // The first commit counts one running copy. The second raises the count to 2, above the
        // single allowed copy, so exactly one count error carrying 2 is recorded.
        first.commit();
        assertEquals(1, first.getUsageCount());
        second.commit();
        assertEquals(2, second.getUsageCount());
        assertEquals(Arrays.asList(2), errors);

        // Once the first copy closes and the second recommits with status 3, its count drops back
        // to 1. getInitialStatus still gives the 2 it started with, and no new error is added
        // because 1 is within the allowed copies.
        first.close();
        second.setStatus(3);
        second.commit();
        assertEquals(1, second.getUsageCount());
        assertEquals(2, second.getInitialStatus());
        assertEquals(Arrays.asList(2), errors);
    }
}
