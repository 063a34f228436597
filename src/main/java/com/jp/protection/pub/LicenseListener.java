package com.jp.protection.pub;

/**
 * Receives the events of a licence host.
 */
public interface LicenseListener
{
    /**
     * count is the number of copies in use; LicenseMessageBase compares it with the licence's
     * number of copies.
     */
    void usageChanged(BaseLicenseChecker checker, License license, int count);

    /**
     * days left to the expiry, counting the current day; LicenseMessageBase reads zero or less as
     * expired.
     */
    void expiryWarning(BaseLicenseChecker checker, License license, int days);

    void lockWarning(BaseLicenseChecker checker, License license, int days);

    void licenseStatus(BaseLicenseChecker checker, License license, String reason);

    void licenseNotice(BaseLicenseChecker checker, License license, String details);

    /**
     * uses left, counting the current use; zero or less is past the limit.
     */
    void countWarning(BaseLicenseChecker checker, License license, int uses);

    void keyMismatch(BaseLicenseChecker checker, License license);

    void activationExpired(BaseLicenseChecker checker, License license);

    void licenseMessage(BaseLicenseChecker checker, License license, String details);

    void activationWarning(BaseLicenseChecker checker, License license, int days);

    /**
     * There is no licence; the licence passed carries only the location looked at.
     */
    void licenseNotFound(BaseLicenseChecker checker, License license);

    /**
     * The licence at the location cannot be read or verified; the licence passed carries only the location.
     */
    void licenseFileError(BaseLicenseChecker checker, License license);

    /**
     * A product feature was switched on or off by the licence state.
     */
    void featureChanged(BaseLicenseChecker checker, License license, String feature, boolean enabled);
}
