package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * The interface for a remote licensing service session, created by the <code>RemoteLicensingManager</code>.
 */

public interface RemoteLicensingService extends Remote
{
   /**
    * Every call is remote and can throw RemoteException on network or server errors, apart from
    * the status of the result.
    */
   public LicensingServiceResult canLockLicense(LicenseData.Request request, Map properties) throws RemoteException;

   public LicensingServiceResult confirmLicenseLock(String licenseUID, Map properties) throws RemoteException;

   /**
    * @param flags Request flags, -1 for none.
    */

   public LicensingServiceResult.LicenseResult getLicense(LicenseData.Request request, Map properties, int flags) throws RemoteException;

   /**
    * @return The ticket identifying this session at the manager.
    */

   public String getTicket() throws RemoteException;

   /**
    * @return The lease of this session in milliseconds.
    */

   public long getTimeout() throws RemoteException;

   /**
    * The licenseUID of this result is what confirmLicenseLock and unlockLicense take.
    */
   public LicensingServiceResult lockLicense(LicenseData.Request request, Map properties) throws RemoteException;

   public LicensingServiceResult unlockLicense(String licenseUID, Map properties) throws RemoteException;
}
