/*
 * Checks how LicensingFacadeProvider's static registry chooses the current provider. setUp copies
 * and clears the shared providers map and tearDown restores it, so this test neither leaks
 * registrations nor depends on them. A single provider is expected to be current, two providers
 * with none enabled are refused, and enabling one makes it current while lookup by address still
 * returns each.
 */
package com.jp.protection.pub.pro.integration;

import com.jp.protection.pub.pro.integration.ws.LicensingFacadeWS;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import static org.junit.Assert.*;

/**
 * Choosing the licensing facade provider the wizard uses (LicensingWizard:185: by its URL, or the current one).
 */
public class LicensingFacadeProviderTest
{
   @Rule public Timeout timeout = Timeout.seconds(30);

   static final String A = "http://127.0.0.1:1/a", B = "http://127.0.0.1:1/b";

   /**
    * A copy of the registry as it was before the test, put back by tearDown.
    */
   Map saved;

   @Before
   public void setUp()
   {
      saved = new HashMap(LicensingFacadeProvider.providers);
      LicensingFacadeProvider.providers.clear();
   }

   @After
   public void tearDown()
   {
      LicensingFacadeProvider.providers.clear();
      LicensingFacadeProvider.providers.putAll(saved);
   }

   @Test
   public void testCurrentProvider() throws Exception
   {
      assertFalse(LicensingFacadeProvider.hasProviders());
      try
      {
         // With an empty registry there is no current provider, so IllegalStateException is
         // expected.
         LicensingFacadeProvider.getCurrent();
         fail("no provider registered");
      }
      catch (IllegalStateException x)
      {
      }

      LicensingFacadeWS.Provider a = new LicensingFacadeWS.Provider(new URL(A));
      LicensingFacadeProvider.register(A, a);
      assertTrue(LicensingFacadeProvider.hasProviders());
      // A lone provider counts as current even though it was never enabled.
      assertSame(a, LicensingFacadeProvider.getByName(null));

      LicensingFacadeWS.Provider b = new LicensingFacadeWS.Provider(new URL(B), "login", "password");
      LicensingFacadeProvider.register(B, b);
      try
      {
         // With two providers and neither enabled, the choice is ambiguous and must throw.
         LicensingFacadeProvider.getCurrent();
         fail("none of two providers enabled");
      }
      catch (IllegalStateException x)
      {
      }

      b.setEnabled(true);
      // Enabling b makes it current, while lookup by A's address still finds a.
      assertSame(b, LicensingFacadeProvider.getByName(null));
      assertSame(a, LicensingFacadeProvider.getByName(A));
   }
}
