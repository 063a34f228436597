package com.jp.protection.pub;

/**
 * Resolves the licence host's issues with the user: activation, deactivation,
 * registration and the licence lock. Each method answers whether its wizard finished.
 */
public interface IssueResolver
{
    /**
     * BaseLicenseChecker.resolveIssue calls these; true makes it read and check the licence again.
     */
    boolean activateLicense(BaseLicenseChecker license);

    boolean deactivateLicense(BaseLicenseChecker license);

    boolean registerLicense(BaseLicenseChecker license);

    boolean registerLicenseWithKey(BaseLicenseChecker license, String key);

    boolean registerEdition(BaseLicenseChecker checker);
}
