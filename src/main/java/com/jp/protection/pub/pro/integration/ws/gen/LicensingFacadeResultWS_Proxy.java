/**
 * LicensingFacadeResultWS_Proxy.java
 *
 * The LicensingFacade.wsdl type LicensingFacadeResultWS_Proxy for the Axis 1.4 client: the properties of the
 * service's own ws.LicensingFacadeResultWS_Proxy, (de)serialised by the bean factories
 * LicensingFacadeSoapBindingStub registers for it.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

/**
 * Empty subclass. Its simple name must equal the local part of RESULT in the stub, or answers are
 * not mapped to it.
 */
public class LicensingFacadeResultWS_Proxy extends com.jp.protection.pub.pro.integration.ws.LicensingFacadeResultWS_Proxy {
}
