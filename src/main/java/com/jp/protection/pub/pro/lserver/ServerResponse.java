package com.jp.protection.pub.pro.lserver;

/**
 * An answer of a licensing server to a license request.
 */

public class ServerResponse extends LicenseResponse
{
   public ServerResponse(LicensingServiceResult.LicenseResult result)
   {
      super(result);
   }

   public LicensingServiceResult.LicenseResult getLicenseResult()
   {
      // The constructor only accepts a LicenseResult, so this cast holds unless result is
      // reassigned.
      return (LicensingServiceResult.LicenseResult)this.result;
   }
}
