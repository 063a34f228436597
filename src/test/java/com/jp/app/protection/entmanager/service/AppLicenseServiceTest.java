/*
 * Checks that the user count follows the number of copies in the licence given to the service:
 * zero with no licence, the copy count once one is set, and Integer.MAX_VALUE when that count is
 * 0.
 */
package com.jp.app.protection.entmanager.service;

import static org.junit.Assert.*;

import com.jp.protection.pub.LicenseImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class AppLicenseServiceTest {
    @Rule public Timeout timeout = Timeout.seconds(30);

    @Test
    public void userCountFollowsTheAppLicence() {
        AppLicenseService service = new AppLicenseService();
        assertEquals(0, service.getLicenseInformation().getUserCount());
        LicenseImpl license = new LicenseImpl();
        license.setNumberCopies(3);
        service.setLicense(license);
        assertEquals(3, service.getLicenseInformation().getUserCount());
        // The count changes without another setLicense call, so the service reads the current
        // value from the licence object each time.
        license.setNumberCopies(0);
        assertEquals(Integer.MAX_VALUE, service.getLicenseInformation().getUserCount());
    }
}
