package com.jp.protection.pub.pro.lserver.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * The interface for a remote license manager.
 */

public interface RemoteLicensingManager extends Remote
{
   /**
    * Creates a new <code>RemoteLicensingService</code> instance.
    * @param clientProperties The properties for the new service.
    * @return A new service instance.
    * @throws RemoteException 
    */
   
   public RemoteLicensingService createLicensingService(Map clientProperties) throws RemoteException;

   /**
    * Releases the licensing service identified by the ticket.
    * @param ticket The ticket uniquely identifying the session to release.
    * @throws RemoteException 
    */
   
   public void releaseLicensingService(String ticket) throws RemoteException;
}
