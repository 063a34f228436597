/*
 * Serializable result holders. The base class keeps a status code, a message and a lock id, and
 * its nested subclass adds the issued license data. A static helper turns status codes into
 * readable text.
 */
package com.jp.protection.pub.pro.lserver;

import java.io.Serializable;

/**
 * Serializable implementation of <code>LicensingServiceResult</code>.
 */

public class LicensingServiceResultImpl implements LicensingServiceResult, Serializable
{
   private static final long serialVersionUID = 1L;

   /**
    * Serializable implementation of <code>LicensingServiceResult.LicenseResult</code>.
    */

   public static class LicenseResultImpl extends LicensingServiceResultImpl implements LicensingServiceResult.LicenseResult
   {
      private static final long serialVersionUID = 1L;

      protected LicenseData licenseData;

      public LicenseResultImpl(int status, String message, LicenseData licenseData)
      {
         // A license result never carries a lock id, so getLicenseUID returns null for it.
         super(status, message, null);
         this.licenseData = licenseData;
      }

      public LicenseData getLicenseData()
      {
         return this.licenseData;
      }
   }

   protected int status;

   protected String message;

   protected String licenseUID;

   public LicensingServiceResultImpl(int status, String message, String licenseUID)
   {
      this.status = status;
      this.message = message;
      this.licenseUID = licenseUID;
   }

   public int getStatus()
   {
      return this.status;
   }

   public String getMessage()
   {
      return this.message;
   }

   public String getLicenseUID()
   {
      return this.licenseUID;
   }

   /**
    * Returns a readable text for the status code.
    * @param status The status code of a result.
    */

   public static String getStatusText(int status)
   {
      // Known codes map to fixed text and any other code falls to the default: 1 gives OK, 3 gives
      // No license available, and 7 gives Failed (7).
      switch (status)
      {
         case 1:
            return "OK";
         case 3:
            return "No license available";
         default:
            return "Failed (" + status + ")";
      }
   }
}
