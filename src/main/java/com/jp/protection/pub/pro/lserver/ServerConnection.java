package com.jp.protection.pub.pro.lserver;

/**
 * An open session with one licensing server: a service taken from a provider
 * and given back on <code>close</code>.
 */

public class ServerConnection
{
   protected LicensingServiceProvider provider;

   protected LicensingService service;

   public ServerConnection(LicensingServiceProvider provider, LicensingService service)
   {
      this.provider = provider;
      this.service = service;
   }

   /**
    * @return The service of this session or <code>null</code> once closed.
    */

   public LicensingService getService()
   {
      return this.service;
   }

   /**
    * Returns the service to its provider.
    */

   public void close()
   {
      // The service is returned once and then cleared, so repeated close calls do nothing and
      // getService gives null.
      if (this.service != null)
      {
         this.provider.returnService(this.service);
         this.service = null;
      }
   }
}
