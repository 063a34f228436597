/*
 * Checks how the list of licence servers is read from a system property, and how the RMI provider
 * picks its server address. It takes the address from that list first, then from the properties it
 * is enabled with. The property is saved beforehand and restored or cleared afterwards, so later
 * tests see the JVM's original value.
 */
package com.jp.protection.pub.pro.lserver;

import com.jp.protection.pub.pro.lserver.rmi.RmiLicensingServiceProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import static org.junit.Assert.*;

/**
 * Pointing the licensing server provider at a server: from the setting or from the properties it is enabled with.
 */
public class LicenseServerTest
{
   @Rule public Timeout timeout = Timeout.seconds(30);

   @Test
   public void testServerAddressFromSettingOrProperties()
   {
      String old = System.getProperty(LicenseServer.SERVERS_PROPERTY);
      // The value holds a whitespace-only middle entry, and the expected list shows that entry
      // dropped, leaving two names in their given order.
      System.setProperty(LicenseServer.SERVERS_PROPERTY, "127.0.0.1:1099, ,localhost:2099");
      try
      {
         assertEquals(Arrays.asList("127.0.0.1:1099", "localhost:2099"),
               Arrays.asList(LicenseServer.getInstance().getServerNames()));

         RmiLicensingServiceProvider provider = new RmiLicensingServiceProvider();
         // A provider that has not been enabled returns no service for null parameters.
         assertNull(provider.getService(null));

         // Enabled with null properties, the provider falls back to the first name from the server
         // list.
         provider.setEnabled(true, null);
         assertEquals("127.0.0.1:1099", provider.serverAddress);

         Map props = new HashMap();
         props.put(AbstractLicensingServiceProvider.SERVER_ADDRESS, "localhost:2099");
         props.put("client", "x");
         // The SERVER_ADDRESS entry overrides the server list. The expected size of one shows that
         // entry is kept out of referenceParams, leaving only the other entry.
         provider.setEnabled(true, props);
         assertEquals("localhost:2099", provider.serverAddress);
         assertEquals(1, provider.referenceParams.size());
         assertEquals("x", provider.referenceParams.get("client"));
      }
      finally
      {
         if (old == null)
            System.clearProperty(LicenseServer.SERVERS_PROPERTY);
         else
            System.setProperty(LicenseServer.SERVERS_PROPERTY, old);
      }
   }
}
