/**
 * Customer.java
 *
 * The LicensingFacade.wsdl type Customer for the Axis 1.4 client: the properties of dev.model.Customer,
 * (de)serialised by the bean factories LicensingFacadeSoapBindingStub registers for it.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

/**
 * Adds nothing. Its simple name is the XML type name the stub registers, so renaming it changes
 * the wire type.
 */
public class Customer extends dev.model.Customer {
}
