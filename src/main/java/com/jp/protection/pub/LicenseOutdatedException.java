package com.jp.protection.pub;

/**
 * Thrown when the activation key of a licence has been revoked.
 */
public class LicenseOutdatedException extends RuntimeException
{
    /**
     * Unchecked, so callers need not declare it; it has no message.
     */
    public LicenseOutdatedException()
    {
    }
}
