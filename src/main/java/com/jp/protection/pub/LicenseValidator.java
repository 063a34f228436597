package com.jp.protection.pub;

/**
 * Asked by the licence host before it accepts a licence (the licence agreement).
 */
public interface LicenseValidator
{
    /**
     * @return true when the licence is accepted.
     */
    boolean verify(BaseLicenseChecker licenseChecker);
}
