/**
 * LicensingFacadeServiceLocator.java
 *
 * The Axis 1.4 service of LicensingFacade.wsdl: hands out the client stub of its LicensingFacade port.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

public class LicensingFacadeServiceLocator extends org.apache.axis.client.Service {

    // Use to get a proxy class for LicensingFacade
    // (no fixed address: taken from this setting; without it getLicensingFacade() fails)
    public static final java.lang.String ADDRESS_PROPERTY = "com.jp.protection.integration.facade.url";
    /**
     * Read once, when the locator is created. Setting the property later does not affect an
     * existing locator.
     */
    private java.lang.String LicensingFacade_address = java.lang.System.getProperty(ADDRESS_PROPERTY);

    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType getLicensingFacade() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // With the property unset the address is null, so the URL constructor throws
            // MalformedURLException, which is rethrown as a ServiceException.
            endpoint = new java.net.URL(LicensingFacade_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getLicensingFacade(endpoint);
    }

    /**
     * Builds a new stub on each call; nothing is cached. The address is not contacted until the
     * first operation is invoked.
     */
    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType getLicensingFacade(java.net.URL portAddress) {
        return new com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeSoapBindingStub(portAddress, this);
    }

}
