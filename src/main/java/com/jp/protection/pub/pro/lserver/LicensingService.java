package com.jp.protection.pub.pro.lserver;

import java.util.Map;

/**
 * A session with a licensing server: issues licenses and locks, confirms and unlocks them.
 */

public interface LicensingService
{
   /**
    * Each call returns a result whose status tells success (1); a lock's licenseUID is what
    * confirm and unlock take.
    */
   public LicensingServiceResult.LicenseResult getLicense(LicenseData.Request request, Map properties);

   public LicensingServiceResult lockLicense(LicenseData.Request request, Map properties);

   public LicensingServiceResult canLockLicense(LicenseData.Request request, Map properties);

   public LicensingServiceResult confirmLicenseLock(String licenseUID, Map properties);

   public LicensingServiceResult unlockLicense(String licenseUID, Map properties);
}
