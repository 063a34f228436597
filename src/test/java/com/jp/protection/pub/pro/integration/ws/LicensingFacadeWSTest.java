/*
 * Checks the client side of the web-service licensing facade. The first test wraps a
 * LicensingFacadeResult in the service proxy type and converts its licence bytes back, including
 * the null bytes of a refused result. The second starts the LicensingFacadeStandIn server on a
 * free loopback port, calls its three operations through the generated locator and port type, and
 * converts each answer as the client does, expecting a message and no licence bytes every time.
 */
package com.jp.protection.pub.pro.integration.ws;

import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.ws.gen.Customer;
import com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr;
import com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeServiceLocator;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import stubs.facade.LicensingFacadeStandIn;

import static org.junit.Assert.*;

/**
 * The licence a facade server hands back, and a request to the (refusing) facade stand-in on loopback through
 * the client types LicensingFacadeWS joins (:54-55, :100, :268); LicensingFacadeWS itself stops in its static
 * initialiser (:218).
 */
public class LicensingFacadeWSTest
{
   @Rule public Timeout timeout = Timeout.seconds(30);

   @Test
   public void testLicenseBytesReachClient()
   {
      // 300 bytes run through every value 0 to 255 and then 0 to 43, so negative Java bytes are
      // converted too.
      byte[] license = new byte[300];
      for (int i = 0; i < license.length; i++)
         license[i] = (byte)i;

      // Result 1, message and delivery type 2 go in with the bytes, and each must come back out of
      // the proxy.
      LicensingFacadeResultWS_Proxy sent = new LicensingFacadeResultWS_Proxy(new LicensingFacadeResult(1, license, "ok", 2));
      assertEquals(1, sent.getResult());
      assertEquals(2, sent.getDeliveryType());
      assertEquals("ok", sent.getMessage());
      // getLicenseBytes turns the proxy's stored form back into the raw array, which must match
      // byte for byte.
      assertArrayEquals(license, LicensingFacadeResultWS_Proxy.getLicenseBytes(sent.getLicenseBytes()));

      // The three-argument form has no delivery type; its null bytes must stay null in both
      // directions.
      LicensingFacadeResultWS_Proxy refused = new LicensingFacadeResultWS_Proxy(new LicensingFacadeResult(0, null, "no"));
      assertNull(refused.getLicenseBytes());
      assertNull(LicensingFacadeResultWS_Proxy.getLicenseBytes(refused.getLicenseBytes()));
   }

   @Test
   public void testRequestRefusedByFacade() throws Exception
   {
      int port;
      // Binding port 0 lets the system pick a free port; the socket is closed at once so the
      // server can take that port.
      try (ServerSocket s = new ServerSocket(0, 50, InetAddress.getLoopbackAddress()))
      {
         port = s.getLocalPort();
      }
      // The server reads its port from this property, which is cleared once main returns so later
      // code does not see it.
      System.setProperty(LicensingFacadeStandIn.PORT_PROPERTY, String.valueOf(port));
      LicensingFacadeStandIn.main(new String[0]);
      System.clearProperty(LicensingFacadeStandIn.PORT_PROPERTY);

      URL url = new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), port, "/axis/services/LicensingFacade");
      LicensingFacadeWS.Provider provider = new LicensingFacadeWS.Provider(url);
      // The provider's connection URL is passed to the locator, so the request goes where the
      // provider would send it.
      LicensingFacade_PortType facade = new LicensingFacadeServiceLocator().getLicensingFacade(provider.fConnectionURL);

      LicenseDescr descr = new LicenseDescr();
      descr.setProduct("product");
      descr.setLicenseType(2);
      LicenseInfo info = new LicenseInfo();
      info.setLicenseIssueDate(Calendar.getInstance());
      HashMap params = new HashMap();
      params.put("key", "value");

      // Both getLicense overloads, one taking a licence description and one a licence info, plus
      // activateLicense.
      com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy[] answers = {
         facade.getLicense(descr, new Customer(), "login", "password", params),
         facade.getLicense(info, new Customer(), "login", "password", params),
         facade.activateLicense(new byte[] { 1, 2, 3 }, new Customer(), "code", "login", "password", params) };
      for (int i = 0; i < answers.length; i++)
      {
         // the client's conversion (LicensingFacadeWS:268): the answer was read off the wire, and no licence reaches the client
         LicensingFacadeResult result = new LicensingFacadeResult(answers[i].getResult(),
               LicensingFacadeResultWS_Proxy.getLicenseBytes(answers[i].getLicenseBytes()), answers[i].getMessage(), answers[i].getDeliveryType());
         // Each refusal must still carry a message.
         assertNotNull(result.getMessage());
         assertNull(result.getLicenseBytes());
      }
   }
}
