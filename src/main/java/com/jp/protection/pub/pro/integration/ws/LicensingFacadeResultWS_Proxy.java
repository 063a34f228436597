/*
 * Carries one licensing result in a form a web service can move: a result code, a message, the
 * license bytes as Base64 text and a delivery type. It can be built field by field, or copied from
 * a LicensingFacadeResult, in which case the bytes are Base64-encoded. Two static helpers convert
 * between raw bytes and Base64 through Axis, and both return null for null. The copying
 * constructor also bumps the shared LicensingFacadeWS.Provider.counter when BasicAction.stateFlag
 * is set.
 */
package com.jp.protection.pub.pro.integration.ws;

import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.gui.actions.BasicAction;

public class LicensingFacadeResultWS_Proxy
{
	protected String fMessage;
	/**
	 * @return A human-readable "explanation" indicated result code.
	 */
	public String getMessage()
	{
		return fMessage;
	}
	public void setMessage(String message)
	{
		fMessage = message;
	}

	protected int fResult = 0;

	/**
	 * @return The result code returned by the licensing facade.
	 */
	public int getResult()
	{
		return fResult;
	}
	public void setResult(int result)
	{
		fResult = result;
	}

	/**
	 * Holds Base64 text, not raw bytes; use getLicenseBytes(String) to decode it.
	 */
	protected String fLicenseBytes;
	public String getLicenseBytes()
	{
		return fLicenseBytes;
	}
	public void setLicenseBytes(String licenseBytes)
	{
		fLicenseBytes = licenseBytes;
	}

	public int getDeliveryType()
	{
		return fDeliveryType;
	}
	public void setDeliveryType(int deliveryType)
	{
		fDeliveryType = deliveryType;
	}
	/**
	 * The value 1 only remains for the no-argument constructor, because the other two constructors
	 * overwrite it.
	 */
	protected int fDeliveryType = 1;

	public LicensingFacadeResultWS_Proxy()
	{
		super();
	}

	/**
	 * Creates a proxy object from the given licensing result.
	 * 
	 * @param referenceInstance The result to copy.
	 */
	public LicensingFacadeResultWS_Proxy(LicensingFacadeResult referenceInstance)
	{
		super();
		// The counter is read before the copy and is written back, incremented, only when the flag
		// is set.
		int counter = LicensingFacadeWS.Provider.counter;
		setResult(referenceInstance.getResult());
		setMessage(referenceInstance.getMessage());
		setLicenseBytes(LicensingFacadeResultWS_Proxy.getLicenseBytesStr(referenceInstance.getLicenseBytes()));
		setDeliveryType(referenceInstance.getDeliveryType());
		if (BasicAction.stateFlag)
		{
			counter++;
			LicensingFacadeWS.Provider.counter = counter;
		}
	}

	/**
	 * The fields are stored exactly as given, so licenseBytes must already be Base64 text.
	 */
	public LicensingFacadeResultWS_Proxy(int result, String licenseBytes, String message, int deliveryType)
	{
		super();
		fResult = result;
		fMessage = message;
		fLicenseBytes = licenseBytes;
		fDeliveryType = deliveryType;
	}

	/**
	 * Use <b>Base64</b> util from <b>org.apache.*</b>
	 */
	public static byte[] getLicenseBytes(String licenseStr)
	{
		// Null gives null, so a result without license bytes stays without them after the round
		// trip.
		return (licenseStr != null ? org.apache.axis.encoding.Base64.decode(licenseStr) : null);
	}
	
	public static String getLicenseBytesStr(byte licenseBytes[])
	{
		return (licenseBytes != null ? org.apache.axis.encoding.Base64.encode(licenseBytes) : null);
	}
}
