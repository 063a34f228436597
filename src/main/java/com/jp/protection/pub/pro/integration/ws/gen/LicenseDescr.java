/**
 * LicenseDescr.java
 *
 * The LicensingFacade.wsdl type LicenseDescr for the Axis 1.4 client: the properties of
 * integration.LicenseDescr, (de)serialised by the bean factories LicensingFacadeSoapBindingStub registers for it.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

/**
 * Empty subclass. The stub derives its XML type from the simple name LicenseDescr, so the name
 * must stay.
 */
public class LicenseDescr extends com.jp.protection.pub.pro.integration.LicenseDescr {
}
