package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.AbstractLicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicenseDataImpl;
import com.jp.protection.pub.pro.lserver.LicenseServer;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;

import dev.gui.actions.BasicAction;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

/**
 * Test for the remote/RMI licensing service.
 */

public class RmiLicensingServiceTest extends TestCase
{
   // Attributes
   
   /**
    * The licensing service provider being tested.
    */
   
   protected LicensingServiceProvider licensingService;

   /* (non-Javadoc)
    * @see junit.framework.TestCase#setUp()
    */

   protected void setUp() throws Exception
   {
      super.setUp();
      
      licensingService = LicenseServer.getInstance().getServiceProvider(new AllStrings().providerName, null);
      
      ((AbstractLicensingServiceProvider)licensingService).setEnabled(true, null);
   }
   
   /* (non-Javadoc)
    * @see junit.framework.TestCase#tearDown()
    */

   protected void tearDown() throws Exception
   {
      licensingService.dispose();
      licensingService = null;
      
      super.tearDown();
   }
   
   static Class loadClass(String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException x)
      {
         throw new NoClassDefFoundError(x.getMessage());
      }
   }
   
   static Class cachedClass = null;
   
   // Registers the protection component with the license server
   static
   {
      try
      {
         LicenseServer lserver = LicenseServer.getInstance();
         String registrationName = new AllStrings().registrationName;
            
         if (cachedClass == null)
            cachedClass = loadClass(new AllStrings().componentClassName);

         lserver.registerComponent(registrationName, cachedClass, null, true);
      }
      catch (Exception x)
      {
         x.printStackTrace();
      }
   }

   /**
    * Prints the result returned by the service.
    * @param result The actual result returned by the service.
    */
   
   protected void printResult(LicensingServiceResult result)
   {
      System.out.print(new AllStrings().statusLabel + LicensingServiceResultImpl.getStatusText(result.getStatus()));
      if (result.getMessage() != null)
      {
         System.out.println(new AllStrings().messageLabel + result.getMessage());
         if (!RmiLicensingServiceProvider.RemoteLicensingServiceAdapter.verbose)
            return;
      }
      System.out.println("");
   }

   /**
    * Tests license locking on the remote service instance.
    * @throws RemoteException 
    */
   
   public void testLicenseRequest() throws RemoteException
   {
      LicenseDataImpl.RequestImpl req = this.createRequest();
      req.setLockMode(4);
      this.checkLicensing(req, false);
   }

   /**
    * Creates a license request with the token and product.
    * @return The license request to submit.
    */
   
   protected LicenseDataImpl.RequestImpl createRequest()
   {
      LicenseDataImpl.RequestImpl request = new LicenseDataImpl.RequestImpl();
      
      request.setProduct(new AllStrings().requestProduct);
      request.setToken(new AllStrings().requestToken);
      request.setLicenseCount(1);
      return request;
   }

   /**
    * Checks a license request against the licensing server.
    * @param request The request to process.
    * @param pause Pause in the license locking cycle to have more scenarios.
    * @throws RemoteException 
    */
   
   protected void checkLicensing(LicenseData.Request request, boolean pause) throws RemoteException
   {
      boolean oldVerbose = RmiLicensingServiceProvider.RemoteLicensingServiceAdapter.verbose;
      
      String customerIP = null;
      
      try
      {
         customerIP = InetAddress.getLocalHost().getHostAddress();
      }
      catch (Exception x)
      {
         x.printStackTrace();
      }
      
      Map serviceParams = new HashMap();

      serviceParams.put(new AllStrings().clientAddressKey, customerIP);
      
      LicensingService service1 = licensingService.getService(serviceParams);
      LicensingService service2 = licensingService.getService(serviceParams);

      assertTrue(new AllStrings().noServiceMessage, service1 != null);

      try
      {
         Map requestParams = new HashMap();

         requestParams.put(new AllStrings().clientAddressKey, customerIP);

         System.out.println(new AllStrings().canLockTitle);
         
         LicensingServiceResult canLock = service1.canLockLicense(request, requestParams);
         this.printResult(canLock);

         System.out.println(new AllStrings().separatorLine);

         System.out.println(new AllStrings().lockTitle);
         
         LicensingServiceResult lockResult = service1.lockLicense(request, requestParams);
         this.printResult(lockResult);
         
         System.out.println(new AllStrings().separatorLine);

         if (lockResult.getStatus() == 1)
         {
            if (pause)
            {
               try
               {
                  System.out.println(new AllStrings().pauseTitle);
                  Thread.currentThread().sleep(70000);
               }
               catch (Exception x)
               {
               }
            }

            System.out.println(new AllStrings().canLockTitle);
            
            LicensingServiceResult lockedCanLock = service1.canLockLicense(request, requestParams);
            this.printResult(lockedCanLock);

            System.out.println(new AllStrings().separatorLine);

            System.out.println(new AllStrings().confirmLockTitle);

            LicensingServiceResult confirmResult = service1.confirmLicenseLock(lockResult.getLicenseUID(), requestParams);
            this.printResult(confirmResult);
            
            System.out.println(new AllStrings().separatorLine);

            System.out.println(new AllStrings().unlockTitle);
            
            LicensingServiceResult unlockResult = service1.unlockLicense(lockResult.getLicenseUID(), requestParams);
            this.printResult(unlockResult);

            System.out.println(new AllStrings().separatorLine);

            System.out.println(new AllStrings().canLockTitle);

            LicensingServiceResult secondLockResult = service1.canLockLicense(request, requestParams);
            this.printResult(secondLockResult);
                    
            System.out.println(new AllStrings().separatorLine);
         }
      }
      finally
      {
         licensingService.returnService(service2);
         licensingService.returnService(service1);
      }
      
      if (oldVerbose)
         BasicAction.toggled = !BasicAction.toggled;
   }

   private static final class AllStrings
   {
      private final String[] s;

      {
         String[] strings = new String[13];

         strings[0] = xorString(xorChars(""));

         strings[1] = xorString(xorChars(""));

         strings[2] = xorString(xorChars(""));

         strings[3] = xorString(xorChars(""));

         strings[4] = xorString(xorChars(""));

         strings[5] = xorString(xorChars(""));

         strings[6] = xorString(xorChars(""));

         strings[7] = xorString(xorChars(""));

         strings[8] = xorString(xorChars(""));

         strings[9] = xorString(xorChars(""));

         strings[10] = xorString(xorChars(""));

         strings[11] = xorString(xorChars(""));

         strings[12] = xorString(xorChars(""));

         s = strings;
      }

      final String statusLabel = s[0];

      final String messageLabel = s[1];

      final String requestToken = s[2];

      final String requestProduct = s[3];

      final String providerName = s[4];

      final String clientAddressKey = s[5];

      final String confirmLockTitle = s[6];

      final String pauseTitle = s[7];

      final String unlockTitle = s[8];

      final String noServiceMessage = s[9];

      final String separatorLine = s[10];

      final String canLockTitle = s[11];

      final String lockTitle = s[12];

      final String registrationName = xorString(xorChars(""));

      final String componentClassName = xorString(xorChars(""));
   }

   private static char[] xorChars(String s)
   {
      char[] chars = s.toCharArray();

      // Single-character strings get an extra mask
      if (chars.length < 2)
         chars[0] ^= 0x49;

      return chars;
   }

   private static String xorString(char[] chars)
   {
      for (int i = 0; i < chars.length; i++)
         chars[i] ^= "1\u0001vbI".charAt(i % "1\u0001vbI".length());

      return new String(chars).intern();
   }
}
