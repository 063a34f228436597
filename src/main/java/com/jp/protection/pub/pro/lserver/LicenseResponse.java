/*
 * Holds a licensing service result, which may be null, for the caller; ServerResponse narrows it
 * to a license result.
 */
package com.jp.protection.pub.pro.lserver;

/**
 * An answer of a licensing server.
 */

public class LicenseResponse
{
   protected LicensingServiceResult result;

   public LicenseResponse(LicensingServiceResult result)
   {
      this.result = result;
   }

   public LicensingServiceResult getResult()
   {
      return this.result;
   }
}
