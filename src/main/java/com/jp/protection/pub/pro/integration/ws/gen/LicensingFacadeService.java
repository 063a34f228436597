/**
 * LicensingFacadeService.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

public interface LicensingFacadeService extends javax.xml.rpc.Service {
    public java.lang.String getLicensingFacadeAddress();

    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType getLicensingFacade() throws javax.xml.rpc.ServiceException;

    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType getLicensingFacade(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
