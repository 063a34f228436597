package com.jp.protection.pub.pro.lserver;

/**
 * License data issued by a licensing server.
 */

public interface LicenseData
{
   /**
    * A request for a license sent to the licensing server.
    */

   public interface Request
   {
      /**
       * The product the license is requested for; passed to the server as given.
       */
      public String getProduct();

      public String getToken();

      public int getLicenseCount();

      public int getLockMode();
   }

   /**
    * @return The bytes of the license file.
    */

   public byte[] toBytes();
}
