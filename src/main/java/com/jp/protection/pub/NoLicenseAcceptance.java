package com.jp.protection.pub;

/**
 * Accepts the licence agreement without asking: used when no agreement is shown.
 */
public class NoLicenseAcceptance implements LicenseValidator
{
    public NoLicenseAcceptance()
    {
    }

    public boolean verify(BaseLicenseChecker licenseChecker)
    {
        // Always accepts, whatever the checker or licence.
        return true;
    }
}
