package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.LicenseDataImpl;
import com.jp.protection.pub.pro.lserver.LicensingService;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.NoSuchObjectException;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import stubs.lserver.LicensingServerStandIn;

import static org.junit.Assert.*;

/**
 * A session of the RMI provider with the (refusing) licensing server stand-in on loopback. The lookup of the
 * manager stops at the blank lookup format (RmiLicensingServiceProvider:165) and createService at
 * StringUtils.isBlank (:203), so the manager is handed to the provider's cache and the session is opened as
 * createService does after that line (:215-217).
 */
public class RmiLicensingServiceProviderTest
{
   @Rule public Timeout timeout = Timeout.seconds(30);

   static
   {
      // Set before any object is exported, so the stubs carry the loopback address.
      System.setProperty("java.rmi.server.hostname", InetAddress.getLoopbackAddress().getHostAddress());
   }

   /**
    * Server sockets bind to loopback only.
    */
   static final RMIServerSocketFactory LOOPBACK = port -> new ServerSocket(port, 50, InetAddress.getLoopbackAddress());

   @Test
   public void testRefusedSessionIsReleased() throws Exception
   {
      LicensingServerStandIn server = new LicensingServerStandIn();
      // Port 0 lets the export pick any free port.
      RemoteLicensingManager manager = (RemoteLicensingManager)UnicastRemoteObject.exportObject(server, 0, null, LOOPBACK);
      try
      {
         RmiLicensingServiceProvider provider = new RmiLicensingServiceProvider();
         // The manager goes into the provider's cache so releaseService can reach it.
         provider.cachedManager = manager;
         LicensingService service = new RmiLicensingServiceProvider.RemoteLicensingServiceAdapter(
               manager.createLicensingService(new HashMap()));

         LicenseDataImpl.RequestImpl request = new LicenseDataImpl.RequestImpl();
         request.setProduct("product");
         request.setLicenseCount(1);
         request.setLockMode(4);

         // The open session answers a lock request.
         assertNotNull(service.lockLicense(request, new HashMap()));  // the open session answers
         provider.releaseService(service);
         try
         {
            // After release the session's remote object is gone. The adapter reports the failure
            // as a RuntimeException caused by NoSuchObjectException.
            service.lockLicense(request, new HashMap());
            fail("session still open after release");
         }
         catch (RuntimeException x)
         {
            assertTrue(x.getCause() instanceof NoSuchObjectException);
         }
      }
      finally
      {
         // The forced unexport runs in finally, even if calls are still in progress.
         UnicastRemoteObject.unexportObject(server, true);
      }
   }
}
