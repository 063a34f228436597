package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.LicenseInformation;

import com.jp.protection.pub.License;

/**
 * The application's own licence.
 */
public class AppLicenseService {

    protected License fLicense;

    /**
     * @param license the licence the application runs under, or null when it has none
     */
    public void setLicense(License license) {
        fLicense = license;
    }

    /**
     * @return what the licence allows: its number of copies is the number of users
     *         (0 copies = no limit); no licence allows no user
     */
    public LicenseInformation getLicenseInformation() {
        if (fLicense == null) {
            // Without a licence the limit is 0 users.
            return new LicenseInformation(0);
        }
        int copies = fLicense.getNumberCopies();
        // A count of 0 or below means no limit: 5 copies give 5 users, and 0 gives
        // Integer.MAX_VALUE.
        return new LicenseInformation(copies > 0 ? copies : Integer.MAX_VALUE);
    }
}
