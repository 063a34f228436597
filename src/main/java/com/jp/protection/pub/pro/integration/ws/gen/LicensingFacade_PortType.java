/**
 * LicensingFacade_PortType.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

/**
 * Remote contract of the licensing facade, implemented by the SOAP binding stub; every method can
 * fail with a RemoteException for transport errors or server faults.
 */
public interface LicensingFacade_PortType extends java.rmi.Remote {
    /**
     * The three getLicense overloads take the same user, credentials and params and differ only in
     * the form of the request: a LicenseDescr bean, a string or a LicenseInfo bean.
     */
    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy getLicense(com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr request, com.jp.protection.pub.pro.integration.ws.gen.Customer user, java.lang.String clientLogin, java.lang.String clientPassword, java.util.HashMap params) throws java.rmi.RemoteException;
    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy getLicense(java.lang.String request, com.jp.protection.pub.pro.integration.ws.gen.Customer user, java.lang.String clientLogin, java.lang.String clientPassword, java.util.HashMap params) throws java.rmi.RemoteException;
    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy getLicense(com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo request, com.jp.protection.pub.pro.integration.ws.gen.Customer user, java.lang.String clientLogin, java.lang.String clientPassword, java.util.HashMap params) throws java.rmi.RemoteException;
    /**
     * Activation sends the request as bytes together with the user and the client data.
     */
    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy activateLicense(byte[] request, com.jp.protection.pub.pro.integration.ws.gen.Customer user, java.lang.String clientData, java.lang.String clientLogin, java.lang.String clientPassword, java.util.HashMap params) throws java.rmi.RemoteException;
    /**
     * Deactivation takes the same bytes and client data as activation, but no user.
     */
    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy deactivateLicense(byte[] request, java.lang.String clientData, java.lang.String clientLogin, java.lang.String clientPassword, java.util.HashMap params) throws java.rmi.RemoteException;
    /**
     * Needs no credentials or parameters.
     */
    public java.lang.String getVersion() throws java.rmi.RemoteException;
}
