package com.jp.protection.pub;

/**
 * Turns the licence host's events into message hooks. The hooks show nothing
 * here, so this class serves a launcher without a user interface; a GUI
 * subclass overrides them to show the messages.
 */
public class LicenseMessageBase implements LicenseListener
{
    public LicenseMessageBase()
    {
    }

    // LicenseListener

    /** More copies in use than the licence allows is a count error. */
    public void usageChanged(BaseLicenseChecker checker, License license, int count)
    {
        // No error is shown for a null licence, or for one that allows zero or fewer copies.
        if (license != null && license.getNumberCopies() > 0 && count > license.getNumberCopies())
            showCountError(checker, license, count);
    }

    /** The days left count the current day: none left is one day past the expiry. */
    public void expiryWarning(BaseLicenseChecker checker, License license, int days)
    {
        // Example: days 0 shows one day expired, and days -2 shows three.
        if (days > 0)
            showDaysLeft(checker, license, days);
        else
            showDaysExpired(checker, license, 1 - days);
    }

    /** Days left of the lock grace period. */
    public void lockWarning(BaseLicenseChecker checker, License license, int days)
    {
        // Always shows days left, even at zero or below, unlike expiryWarning.
        showDaysLeft(checker, license, days);
    }

    /** Days left of the activation grace period. */
    public void activationWarning(BaseLicenseChecker checker, License license, int days)
    {
        // Always shows days left, even at zero or below.
        showDaysLeft(checker, license, days);
    }

    /** The uses left count the current use: none left is one use past the limit. */
    public void countWarning(BaseLicenseChecker checker, License license, int uses)
    {
        // Example: uses 0 shows one use over the limit, and uses -4 shows five.
        if (uses > 0)
            showUsesLeft(checker, license, uses);
        else
            showUsesExceeded(checker, license, 1 - uses);
    }

    /** The licence's key does not match this machine. */
    public void keyMismatch(BaseLicenseChecker checker, License license)
    {
        // Shown as an invalid licence.
        showLicenseInvalid(checker, license);
    }

    /** The activation grace period ended without activation. */
    public void activationExpired(BaseLicenseChecker checker, License license)
    {
        // Shown as no licence at all.
        showNoLicense(checker, license);
    }

    public void licenseStatus(BaseLicenseChecker checker, License license, String reason)
    {
        // The reason is passed on unchanged.
        showReason(checker, license, reason);
    }

    public void licenseNotice(BaseLicenseChecker checker, License license, String details)
    {
        // Notices and messages share one hook.
        showDetails(checker, license, details);
    }

    public void licenseMessage(BaseLicenseChecker checker, License license, String details)
    {
        showDetails(checker, license, details);
    }

    public void licenseNotFound(BaseLicenseChecker checker, License license)
    {
        showLicenseNotFound(checker, license);
    }

    public void licenseFileError(BaseLicenseChecker checker, License license)
    {
        showLicenseFileError(checker, license);
    }

    /** A feature switch brings no message. */
    public void featureChanged(BaseLicenseChecker checker, License license, String feature, boolean enabled)
    {
    }

    // hooks: nothing is shown without a user interface

    public void showLicenseInvalid(BaseLicenseChecker checker, License license)
    {
    }

    public void showNoLicense(BaseLicenseChecker checker, License license)
    {
    }

    public void showLicenseNotFound(BaseLicenseChecker checker, License license)
    {
    }

    public void showLicenseFileError(BaseLicenseChecker checker, License license)
    {
    }

    public void showDaysLeft(BaseLicenseChecker checker, License license, int numDays)
    {
    }

    /**
     * numDays is at least one when it comes from expiryWarning.
     */
    public void showDaysExpired(BaseLicenseChecker checker, License license, int numDays)
    {
    }

    public void showUsesLeft(BaseLicenseChecker checker, License license, int numUses)
    {
    }

    /**
     * numUses is at least one when it comes from countWarning.
     */
    public void showUsesExceeded(BaseLicenseChecker checker, License license, int numUses)
    {
    }

    /**
     * invalidProducts gets the copies in use, from usageChanged.
     */
    public void showCountError(BaseLicenseChecker checker, License license, int invalidProducts)
    {
    }

    public void showReason(BaseLicenseChecker checker, License license, String licenseReason)
    {
    }

    public void showDetails(BaseLicenseChecker checker, License license, String licenseDetails)
    {
    }
}
