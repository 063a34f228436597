package com.jp.protection.pub.pro.lserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Registry of the licensing service providers (components) of this application.
 */

public class LicenseServer
{
   /**
    * Setting (system property) with the addresses (host:port) of the licensing servers, separated by commas.
    */

   public static final String SERVERS_PROPERTY = "com.jp.protection.lserver.servers";

   private static LicenseServer instance;

   // Attributes

   /**
    * The registered providers by name.
    */

   protected Map components = new HashMap();

   /**
    * The provider returned for an unknown name.
    */

   protected LicensingServiceProvider defaultComponent;

   // Methods

   public static synchronized LicenseServer getInstance()
   {
      // Created on the first call; the class lock ensures only one instance is ever made.
      if (instance == null)
         instance = new LicenseServer();

      return instance;
   }

   /**
    * Creates and registers a provider.
    * @param name The name of the provider.
    * @param providerClass The provider class, with a public no-arg constructor.
    * @param props If not <code>null</code>, the provider is enabled with them (see <code>AbstractLicensingServiceProvider.setEnabled</code>).
    * @param isDefault <code>true</code> if the provider serves unknown names.
    */

   public synchronized void registerComponent(String name, Class providerClass, Map props, boolean isDefault)
   {
      LicensingServiceProvider provider;

      try
      {
         // Any failure, including a class that is not a provider, becomes an
         // IllegalArgumentException naming the class.
         provider = (LicensingServiceProvider)providerClass.getDeclaredConstructor().newInstance();
      }
      catch (Exception x)
      {
         throw new IllegalArgumentException(providerClass.getName(), x);
      }

      // Only AbstractLicensingServiceProvider instances can be enabled; other providers ignore
      // props.
      if (props != null && provider instanceof AbstractLicensingServiceProvider)
         ((AbstractLicensingServiceProvider)provider).setEnabled(true, props);

      // A second registration under the same name replaces the earlier provider in the map.
      this.components.put(name, provider);

      // The default is the last provider registered with isDefault; replacing its name later does
      // not change it.
      if (isDefault)
         this.defaultComponent = provider;
   }

   /**
    * Returns the provider registered under the name or the default one.
    * @param props If not <code>null</code>, the provider is enabled with them (see <code>AbstractLicensingServiceProvider.setEnabled</code>).
    */

   public synchronized LicensingServiceProvider getServiceProvider(String name, Map props)
   {
      // A null or unknown name falls back to the default, which is null when none was registered.
      LicensingServiceProvider provider = (LicensingServiceProvider)this.components.get(name);

      if (provider == null)
         provider = this.defaultComponent;

      // Enabling runs on every lookup with non-null props, not just the first.
      if (props != null && provider instanceof AbstractLicensingServiceProvider)
         ((AbstractLicensingServiceProvider)provider).setEnabled(true, props);

      return provider;
   }

   /**
    * @return <code>true</code> if a provider is registered.
    */

   public synchronized boolean isAvailable()
   {
      return !this.components.isEmpty();
   }

   /**
    * @return The licensing server addresses of the setting <code>SERVERS_PROPERTY</code>.
    */

   public String[] getServerNames()
   {
      List names = new ArrayList();
      // Read on each call, so changes to the system property apply to the next call.
      String servers = System.getProperty(SERVERS_PROPERTY);

      if (servers != null)
      {
         StringTokenizer st = new StringTokenizer(servers, ",");

         while (st.hasMoreTokens())
         {
            // Tokens are trimmed and blanks dropped: "h1:1099, ,h2:1099" gives two names.
            String server = st.nextToken().trim();

            if (server.length() > 0)
               names.add(server);
         }
      }

      // An empty array, never null, when the property is unset.
      return (String[])names.toArray(new String[names.size()]);
   }
}
