package com.jp.protection.pub.pro.integration;

import dev.model.Customer;

import java.util.Map;

/**
 * The licensing facade: issues, activates and deactivates licenses on behalf of a customer.
 * Failures are thrown unchecked.
 */
public interface LicensingFacade
{
	/**
	 * The three overloads differ only in how the request is given: a descriptor, a string, or the
	 * values of an existing license.
	 */
	LicensingFacadeResult getLicense(LicenseDescr request, Customer user, String login, String password, Map params);

	LicensingFacadeResult getLicense(String request, Customer user, String login, String password, Map params);

	LicensingFacadeResult getLicense(LicenseInfo request, Customer user, String login, String password, Map params);

	LicensingFacadeResult activateLicense(byte[] license, Customer user, String clientData, String login, String password, Map params);

	/**
	 * Unlike activation, deactivation takes no customer, only the license and the client data.
	 */
	LicensingFacadeResult deactivateLicense(byte[] license, String clientData, String login, String password, Map params);

	String getVersion();
}
