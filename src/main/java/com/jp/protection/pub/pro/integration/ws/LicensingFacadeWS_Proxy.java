/*
 * Declares the licensing operations in their web-service form: three getLicense overloads, one per
 * request type, plus activation, deactivation and a version query. Each call returns the
 * Base64-carrying LicensingFacadeResultWS_Proxy instead of a LicensingFacadeResult.
 */
package com.jp.protection.pub.pro.integration.ws;

import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;

import dev.model.Customer;

import java.util.Map;

public interface LicensingFacadeWS_Proxy
{
	LicensingFacadeResultWS_Proxy getLicense(LicenseDescr request, Customer user, String clientLogin, String clientPassword, Map params);
	LicensingFacadeResultWS_Proxy getLicense(String request, Customer user, String clientLogin, String clientPassword, Map params);
	LicensingFacadeResultWS_Proxy getLicense(LicenseInfo request, Customer user, String clientLogin, String clientPassword, Map params);
	/**
	 * The license travels as raw bytes here, while results carry it as Base64 text.
	 */
	LicensingFacadeResultWS_Proxy activateLicense(byte[] request, Customer user, String clientData, String clientLogin, String clientPassword, Map params);
	LicensingFacadeResultWS_Proxy deactivateLicense(byte[] request, String clientData, String clientLogin, String clientPassword, Map params);
	String getVersion();
}
