/*
 * Exercises BaseLicenseChecker's date and agreement rules through Host, a subclass whose model
 * checks always pass and which keeps its state in a fresh Preferences node. setUp wires in a
 * reader that returns one mutable LicenseImpl, a message listener and an issue resolver that
 * record what they are asked, and a validator that records each call and returns the agree flag.
 * Each test sets dates or the flag, runs checkLicense, and compares the licence state, the
 * recorded calls and the number of keys the checker wrote to its node.
 */
package com.jp.protection.pub;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The date and agreement rules of the licence host. LicenseChecker, the host the program uses, does not
 * initialise (blank hidden strings), so a minimal host whose model checks pass runs the base rules.
 */
public class BaseLicenseCheckerTest
{
    @Rule public Timeout timeout = Timeout.seconds(30);
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Preferences node;
    private String created; // the host's own store node, removed again if this test made it
    private Host host;
    private LicenseImpl licence;
    private final List<String> asked = new ArrayList<String>();
    /**
     * The value the validator returns; one test sets it to false to decline.
     */
    private boolean agree = true;
    private final List<String> shown = new ArrayList<String>();

    private static class Host extends BaseLicenseChecker
    {
        Host(Preferences store)
        {
            // store is assigned directly, so everything the checker saves goes into the per-test
            // node that tearDown removes.
            this.store = store;
        }

        /**
         * Both model checks pass, so only the base date and agreement rules can refuse a licence.
         */
        protected boolean checkLicenseModel(LicenseImpl lic)
        {
            return true;
        }

        protected boolean checkTrialModel(LicenseImpl lic)
        {
            return true;
        }

        protected void applyFeatures(License lic)
        {
        }
    }

    private class Resolver implements IssueResolver
    {
        /**
         * Each resolver method records its name and returns false, declining to resolve the issue.
         */
        public boolean activateLicense(BaseLicenseChecker c) { asked.add("activate"); return false; }
        public boolean deactivateLicense(BaseLicenseChecker c) { asked.add("deactivate"); return false; }
        public boolean registerLicense(BaseLicenseChecker c) { asked.add("register"); return false; }
        public boolean registerLicenseWithKey(BaseLicenseChecker c, String k) { asked.add("key"); return false; }
        public boolean registerEdition(BaseLicenseChecker c) { asked.add("edition"); return false; }
    }

    @Before
    public void setUp() throws Exception
    {
        // Finds the outermost package node that did not exist before the test; only the first
        // missing one is kept, because removing it also removes every node below it.
        for(String path : new String[] {"com", "com/jp", "com/jp/protection", "com/jp/protection/pub"})
            if(created == null && !Preferences.userRoot().nodeExists(path))
                created = path;
        // nanoTime gives each run its own node name.
        node = Preferences.userRoot().node("jp-test-" + System.nanoTime());
        licence = new LicenseImpl();
        licence.setLicenseNumber("N-1");
        host = new Host(node);
        // The reader always hands back the same licence object, so a test can change its dates
        // between checks.
        host.setLicenseReader(new LicenseReader()
        {
            public LicenseImpl readLicense()
            {
                return licence;
            }
        });
        host.addLicenseListener(new LicenseMessageBase()
        {
            // Only these three messages are recorded; every other hook keeps the
            // LicenseMessageBase behaviour.
            public void showDaysExpired(BaseLicenseChecker c, License l, int n) { shown.add("days past " + n); }
            public void showLicenseNotFound(BaseLicenseChecker c, License l) { shown.add("not found " + l.getLicenseLocation()); }
            public void showLicenseFileError(BaseLicenseChecker c, License l) { shown.add("file error " + l.getLicenseLocation()); }
        });
        host.setIssueResolver(new Resolver());
        host.setLicenseValidator(new LicenseValidator()
        {
            public boolean verify(BaseLicenseChecker c)
            {
                asked.add("agreement");
                return agree;
            }
        });
    }

    @After
    public void tearDown() throws Exception
    {
        // removeNode drops the node together with every key the checker wrote to it.
        node.removeNode();
        if(created != null)
            Preferences.userRoot().node(created).removeNode();
    }

    /**
     * The current time of day shifted by offset days: -1 is yesterday and 0 is now.
     */
    private static Date day(int offset)
    {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return c.getTime();
    }

    @Test
    public void expiredOrNotYetIssuedLicenceIsRefused() throws Exception
    {
        // An expiry date of yesterday should give state 3 and a deactivate request.
        licence.setLicenseExpireDate(day(-1));
        assertFalse(host.checkLicense(true));
        assertEquals(3, licence.getLicenseState());

        licence.setLicenseExpireDate(null);
        // An issue date of tomorrow is refused with the same state 3.
        licence.setLicenseIssueDate(day(1));
        assertFalse(host.checkLicense(true));
        assertEquals(3, licence.getLicenseState());
        assertEquals(Arrays.asList("deactivate", "deactivate"), asked);
        // Only the expiry produced a "days past" message, with a count of 1; the licence that is
        // not yet issued produced none, and agreement was never asked for.
        assertEquals(Collections.singletonList("days past 1"), shown);
        assertEquals(0, node.keys().length);
    }

    @Test
    public void missingOrUnreadableLicenceIsShownWithItsLocation() throws Exception
    {
        // A real LicenseReader over the empty temporary folder, so the first check finds no file.
        LicenseReader reader = new LicenseReader();
        reader.setLicenseFolder(tmp.getRoot().getPath());
        reader.setLicenseFileName("app.lic");
        host.setLicenseReader(reader);
        assertFalse(host.checkLicense(true));
        // Three bytes are not a readable licence, so the second check should report a file error;
        // both messages carry the file path as the licence location.
        Files.write(reader.getLicenseFile().toPath(), new byte[] {1, 2, 3});
        assertFalse(host.checkLicense(true));
        String path = reader.getLicenseFile().getPath();
        assertEquals(Arrays.asList("not found " + path, "file error " + path), shown);
    }

    @Test
    public void licenceExpiringTodayIsAcceptedOnceAgreedAndRemembered() throws Exception
    {
        licence.setLicenseIssueDate(day(0));
        licence.setLicenseExpireDate(day(0));
        // Issued and expiring today, the licence is accepted: state 2, and the checker reports it
        // as activated.
        assertTrue(host.checkLicense(false));
        assertEquals(2, licence.getLicenseState());
        assertTrue(host.isActivated());
        // The second check passes without asking for agreement again, and the single key in the
        // node is what the checker stored on acceptance.
        assertTrue(host.checkLicense(true));
        assertEquals(Collections.singletonList("agreement"), asked);
        assertEquals(1, node.keys().length);

        Calendar end = Calendar.getInstance();
        // The expiry is expected to be moved to 23:59 of the expiry day, which is why a licence
        // that expires today still passes.
        end.setTime(host.getLicenseExpiry(true));
        assertEquals(23, end.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, end.get(Calendar.MINUTE));
    }

    @Test
    public void declinedAgreementLeavesLicenceInvalidWithNothingToResolve() throws Exception
    {
        // Declining the agreement should give state 4, no resolver call and no stored key.
        agree = false;
        assertFalse(host.checkLicense(false));
        assertEquals(4, licence.getLicenseState());
        assertEquals(Collections.singletonList("agreement"), asked);
        assertEquals(0, node.keys().length);
    }
}
