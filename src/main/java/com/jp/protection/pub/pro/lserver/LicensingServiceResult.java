package com.jp.protection.pub.pro.lserver;

/**
 * The answer of a licensing service to a request (status 1 means success).
 */

public interface LicensingServiceResult
{
   /**
    * A result which carries the license data issued by the server.
    */

   public interface LicenseResult extends LicensingServiceResult
   {
      /**
       * @return The issued license data or <code>null</code> if none was issued.
       */

      public LicenseData getLicenseData();
   }

   /**
    * @return The status code of the request.
    */

   public int getStatus();

   /**
    * @return A message explaining the status or <code>null</code>.
    */

   public String getMessage();

   /**
    * @return The id of the license lock, handed back to confirm or unlock it.
    */

   public String getLicenseUID();
}
