package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.ComponentFlags;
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
      
      licensingService = LicenseServer.getInstance().getServiceProvider(new AllStrings().s4, null);
      
      ((ComponentFlags)licensingService).setEnabled(true, null);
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
      System.out.print(new AllStrings().s0 + LicensingServiceResultImpl.getStatusText(result.getStatus()));
      if (result.getMessage() != null)
      {
         System.out.println(new AllStrings().s1 + result.getMessage());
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
      
      request.setProduct(new AllStrings().s3);
      request.setToken(new AllStrings().s2);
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
      
      Map locParams = new HashMap();

      locParams.put(new AllStrings().s5, customerIP);
      
      LicensingService service1 = licensingService.getService(locParams);
      LicensingService service2 = licensingService.getService(locParams);

      assertTrue(new AllStrings().s9, service1 != null);

      try
      {
         Map local = new HashMap();

         local.put(new AllStrings().s5, customerIP);

         System.out.println(new AllStrings().s11);
         
         LicensingServiceResult canLock = service1.canLockLicense(request, local);
         this.printResult(canLock);

         System.out.println(new AllStrings().s10);

         System.out.println(new AllStrings().s12);
         
         LicensingServiceResult locResult = service1.lockLicense(request, local);
         this.printResult(locResult);
         
         System.out.println(new AllStrings().s10);

         if (locResult.getStatus() == 1)
         {
            if (pause)
            {
               try
               {
                  System.out.println(new AllStrings().s7);
                  Thread.currentThread().sleep(70000);
               }
               catch (Exception x)
               {
               }
            }

            System.out.println(new AllStrings().s11);
            
            LicensingServiceResult returnedResult = service1.canLockLicense(request, local);
            this.printResult(returnedResult);

            System.out.println(new AllStrings().s10);

            System.out.println(new AllStrings().s6);

            LicensingServiceResult confLockResult = service1.confirmLicenseLock(locResult.getLicenseUID(), local);
            this.printResult(confLockResult);
            
            System.out.println(new AllStrings().s10);

            System.out.println(new AllStrings().s8);
            
            LicensingServiceResult conf2LockResult = service1.unlockLicense(locResult.getLicenseUID(), local);
            this.printResult(conf2LockResult);

            System.out.println(new AllStrings().s10);

            System.out.println(new AllStrings().s11);

            LicensingServiceResult secondLockResult = service1.canLockLicense(request, local);
            this.printResult(secondLockResult);
                    
            System.out.println(new AllStrings().s10);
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

      final String s0 = s[0];

      final String s1 = s[1];

      final String s2 = s[2];

      final String s3 = s[3];

      final String s4 = s[4];

      final String s5 = s[5];

      final String s6 = s[6];

      final String s7 = s[7];

      final String s8 = s[8];

      final String s9 = s[9];

      final String s10 = s[10];

      final String s11 = s[11];

      final String s12 = s[12];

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
