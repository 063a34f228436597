/*
 * Supplies LicensingService instances backed by a remote manager reached over RMI. createService
 * merges referenceParams with the caller's properties, gets the RemoteLicensingManager (looked up
 * once from serverAddress, then cached), opens a remote session on it and wraps the returned stub
 * in RemoteLicensingServiceAdapter. releaseService reverses this: it unwraps the adapter, reads
 * the session ticket and hands it back to the same manager. The adapter forwards each call to the
 * stub and rethrows RemoteException unchecked.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.AbstractLicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.TimeoutAware;

import dev.util.StringUtils;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * This provider can generate <code>LicensingService</code> instances according to 
 * the service sessions established on the used <code>RemoteLicensingManager</code>.
 */

public class RmiLicensingServiceProvider extends AbstractLicensingServiceProvider
{

   /**
    * Adapter which implements the high level functionality of the remote <code>LicensingService</code>
    * interface.
    *
    */

   public static class RemoteLicensingServiceAdapter implements LicensingService, TimeoutAware
   {
      /**
       * The remote service which can be used for license locking.
       */

      protected RemoteLicensingService remoteService;

      /**
       * Controls various output details.
       */
      
      static public boolean verbose = false;

      /**
       * Constructs the service.
       * @param remoteService The remote service to use.
       */

      public RemoteLicensingServiceAdapter( RemoteLicensingService remoteService )
      {
         this.remoteService = remoteService;
      }

      /**
       * Returns the remote licensing service.
       */

      public RemoteLicensingService getRemoteService()
      {
         return this.remoteService;
      }

      /* (non-Javadoc)
       * @see LicensingService#getLicense(com.jp.protection.pub.pro.lserver.LicenseData.Request, java.util.Map)
       */
      
      public LicensingServiceResult.LicenseResult getLicense(LicenseData.Request request, Map properties)
      {
         try
         {
            // The third argument is always -1 here, since the two-argument LicensingService method
            // has nothing to pass for it.
            return this.remoteService.getLicense(request, properties, -1);
         }
         catch (RemoteException x)
         {
            // The RemoteException is kept as the cause, so callers can still reach it through
            // getCause().
            throw new RuntimeException(x); 
         }
      }
      
      /* (non-Javadoc)
       * @see LicensingService#lockLicense(com.jp.protection.pub.pro.lserver.LicenseData.Request, java.util.Map)
       */

      public LicensingServiceResult lockLicense(LicenseData.Request request, Map properties)
      {
         try
         {
            return this.remoteService.lockLicense(request, properties);
         }
         catch (RemoteException x)
         {
            throw new RuntimeException(x);
         }
      }
      
      /* (non-Javadoc)
       * @see LicensingService#canLockLicense(com.jp.protection.pub.pro.lserver.LicenseData.Request, java.util.Map)
       */

      public LicensingServiceResult canLockLicense(LicenseData.Request request, Map properties)
      {
         try
         {
            return this.remoteService.canLockLicense(request, properties);
         }
         catch (RemoteException x)
         {
            throw new RuntimeException(x);
         }
      }
      
      /* (non-Javadoc)
       * @see LicensingService#confirmLicenseLock(java.lang.String, java.util.Map)
       */

      public LicensingServiceResult confirmLicenseLock(String licenseUID, Map properties)
      {
         try
         {
            return this.remoteService.confirmLicenseLock(licenseUID, properties);
         }
         catch (RemoteException x)
         {
            throw new RuntimeException(x);
         }
      }
      
      /* (non-Javadoc)
       * @see LicensingService#unlockLicense(java.lang.String, java.util.Map)
       */

      public LicensingServiceResult unlockLicense(String licenseUID, Map properties)
      {
         try
         {
            return this.remoteService.unlockLicense(licenseUID, properties);
         }
         catch (RemoteException x)
         {
            throw new RuntimeException(x);
         }
      }
      
      /* (non-Javadoc)
       * @see TimeoutAware#getTimeout()
       */

      public long getTimeout()
      {
         try
         {
            // getTimeout is a remote call as well, so the TimeoutAware answer comes from the
            // server on every request.
            return this.remoteService.getTimeout();
         }
         catch (Exception x)
         {
            // This catches any Exception, not only RemoteException, so every failure here surfaces
            // as a RuntimeException.
            throw new RuntimeException(x);
         }
      }
   }

   /**
    * The RMI format for looking up the remote service.
    */

   public static final MessageFormat lookupFormat = new MessageFormat(new AllStrings().s2);
   
   // Attributes
   
   /**
    * The cached reference of the remote licensing manager. 
    */
   
   protected RemoteLicensingManager cachedManager;

   // Methods
   
   /**
    * Look up the remote license manager.
    * @return The remote license manager.
    */
   
   public RemoteLicensingManager lookupManager()
   {
      try
      {
         // The first successful lookup is kept for all later calls. A failed lookup leaves the
         // field null, so the next call tries again. A null serverAddress is formatted as an empty
         // string.
         if (this.cachedManager == null)
            this.cachedManager = (RemoteLicensingManager)Naming.lookup(lookupFormat.format(new Object[] { serverAddress != null ? serverAddress : "" }));
         
         return this.cachedManager;
      }
      catch (Throwable x)
      {
         // Throwable is caught, so lookup errors of every kind, including Errors, reach the caller
         // as RuntimeException.
         throw new RuntimeException(x);
      }
   }
   
   /* (non-Javadoc)
    * @see AbstractLicensingServiceProvider#createService(java.util.Map)
    */

   protected LicensingService createService(Map properties)
   {
      // This check runs before any map building or network work, so a provider with no address
      // fails fast.
      if (StringUtils.isBlank(serverAddress))
         throw new IllegalStateException(new AllStrings().s1);
      
      Map fullParams = new HashMap();
      
      // Reference parameters go in first so that caller properties override them. For example,
      // referenceParams {a=1} with properties {a=2} gives a=2. Null properties leave only the
      // reference values.
      fullParams.putAll(referenceParams);
      
      if (properties != null)
         fullParams.putAll(properties);
      
      try
      {
         // Each call opens a new remote session. It must later be passed to releaseService, or the
         // manager keeps it.
         RemoteLicensingService remoteService = this.lookupManager().createLicensingService(fullParams);
         
         return new RemoteLicensingServiceAdapter(remoteService);
      }
      catch (RemoteException x)
      {
         throw new RuntimeException(x); 
      }
   }

   /* (non-Javadoc)
    * @see AbstractLicensingServiceProvider#releaseService(com.jp.protection.pub.pro.lserver.LicensingService)
    */

   protected void releaseService(LicensingService service)
   {
      try
      {
         // The cast requires a service created by createService; any other LicensingService
         // implementation throws ClassCastException.
         RemoteLicensingService remoteService = ((RemoteLicensingServiceAdapter)service).getRemoteService();
         // The ticket comes from the remote session itself, so this call can also fail with a
         // RemoteException that is wrapped below.
         String ticket = remoteService.getTicket();
         // The cached manager from createService is reused here, so the release goes to the same
         // server that opened the session.
         RemoteLicensingManager remoteManager = this.lookupManager();

         remoteManager.releaseLicensingService(ticket);
      }
      catch (RemoteException x)
      {
         throw new RuntimeException(x); 
      }
   }

   /**
    * Each field is computed when an instance is built, and callers construct a new instance each
    * time they need a string.
    */
   private static final class AllStrings
   {
      final String s1 = decode("");

      final String s2 = decode("");
   }

   private static String decode(String s)
   {
      char[] chars = s.toCharArray();

      // Each char is XORed with one char of the five-char key, chosen by index modulo 5. For
      // example, index 7 uses key position 2. Applying the same step twice restores the input.
      for (int i = 0; i < chars.length; i++)
         chars[i] ^= "r! Ax".charAt(i % "r! Ax".length());

      // Interning returns the canonical pooled instance, so equal results share one String object.
      return new String(chars).intern();
   }
}
