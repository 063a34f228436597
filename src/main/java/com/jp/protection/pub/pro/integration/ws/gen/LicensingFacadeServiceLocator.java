/**
 * LicensingFacadeServiceLocator.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

public class LicensingFacadeServiceLocator extends org.apache.axis.client.Service implements com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeService {

    public LicensingFacadeServiceLocator() {
    }


    public LicensingFacadeServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public LicensingFacadeServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for LicensingFacade
    // (no fixed address: taken from this setting; without it getLicensingFacade() fails)
    public static final java.lang.String ADDRESS_PROPERTY = "com.jp.protection.integration.facade.url";
    private java.lang.String LicensingFacade_address = java.lang.System.getProperty(ADDRESS_PROPERTY);

    public java.lang.String getLicensingFacadeAddress() {
        return LicensingFacade_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String LicensingFacadeWSDDServiceName = "LicensingFacade";

    public java.lang.String getLicensingFacadeWSDDServiceName() {
        return LicensingFacadeWSDDServiceName;
    }

    public void setLicensingFacadeWSDDServiceName(java.lang.String name) {
        LicensingFacadeWSDDServiceName = name;
    }

    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType getLicensingFacade() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(LicensingFacade_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getLicensingFacade(endpoint);
    }

    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType getLicensingFacade(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeSoapBindingStub _stub = new com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeSoapBindingStub(portAddress, this);
            _stub.setPortName(getLicensingFacadeWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setLicensingFacadeEndpointAddress(java.lang.String address) {
        LicensingFacade_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            if (com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType.class.isAssignableFrom(serviceEndpointInterface)) {
                com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeSoapBindingStub _stub = new com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeSoapBindingStub(new java.net.URL(LicensingFacade_address), this);
                _stub.setPortName(getLicensingFacadeWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        if ("LicensingFacade".equals(inputPortName)) {
            return getLicensingFacade();
        }
        else  {
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("urn:LicensingFacade", "LicensingFacadeService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("urn:LicensingFacade", "LicensingFacade"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
if ("LicensingFacade".equals(portName)) {
            setLicensingFacadeEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
