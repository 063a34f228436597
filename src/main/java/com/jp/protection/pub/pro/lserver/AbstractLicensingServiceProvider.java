package com.jp.protection.pub.pro.lserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of the licensing service providers registered with the <code>LicenseServer</code>.
 * Keeps the server address and the reference parameters and hands out the services
 * created by the subclass.
 */

public abstract class AbstractLicensingServiceProvider implements LicensingServiceProvider
{
   /**
    * Key of the server address in the properties given to <code>setEnabled</code>.
    */

   public static final String SERVER_ADDRESS = "serverAddress";

   // Attributes

   /**
    * The address of the licensing server (host:port).
    */

   protected String serverAddress;

   /**
    * The parameters passed to every service created.
    */

   protected Map referenceParams = new HashMap();

   /**
    * <code>true</code> if this provider hands out services.
    */

   protected boolean enabled = false;

   /**
    * The services handed out and not yet returned.
    */

   protected List services = new ArrayList();

   // Methods

   public AbstractLicensingServiceProvider()
   {
   }

   /**
    * Enables or disables this provider.
    * @param enabled <code>true</code> to hand out services.
    * @param props The server address (key <code>SERVER_ADDRESS</code>) and the reference parameters;
    * if <code>null</code>, the address is the first one of the <code>LicenseServer</code> setting.
    */

   public void setEnabled(boolean enabled, Map props)
   {
      this.enabled = enabled;

      // Disabling keeps the address, the parameters and any services already handed out. Only
      // getService stops handing out new ones.
      if (!enabled)
         return;

      // Cleared on each enable so that parameters from an earlier enable do not carry over.
      this.referenceParams.clear();

      if (props != null)
      {
         this.referenceParams.putAll(props);
         // The address is taken out of the map so it is not passed to services as a parameter.
         // Without the key, the address becomes null.
         this.serverAddress = (String)this.referenceParams.remove(SERVER_ADDRESS);
      }
      else
      {
         String[] servers = LicenseServer.getInstance().getServerNames();

         // With no server names configured, the address is null.
         this.serverAddress = servers.length > 0 ? servers[0] : null;
      }
   }

   /* (non-Javadoc)
    * @see LicensingServiceProvider#getService(java.util.Map)
    */

   public LicensingService getService(Map properties)
   {
      if (!this.enabled)
         return null;

      LicensingService service = this.createService(properties);

      // Tracked until returnService or dispose releases it.
      this.services.add(service);

      return service;
   }

   /* (non-Javadoc)
    * @see LicensingServiceProvider#returnService(LicensingService)
    */

   public void returnService(LicensingService service)
   {
      // Only services still tracked are released, so returning one twice, or one not from this
      // provider, does nothing.
      if (this.services.remove(service))
         this.releaseService(service);
   }

   /* (non-Javadoc)
    * @see LicensingServiceProvider#dispose()
    */

   public void dispose()
   {
      // Iterates over a copy because returnService removes from the list. Iterating the list
      // itself would throw ConcurrentModificationException.
      Iterator it = new ArrayList(this.services).iterator();

      while (it.hasNext())
         this.returnService((LicensingService)it.next());
   }

   /**
    * Creates a new service session.
    * @param properties The client properties of the session.
    */

   protected abstract LicensingService createService(Map properties);

   /**
    * Releases a service session created by <code>createService</code>.
    */

   protected abstract void releaseService(LicensingService service);
}
