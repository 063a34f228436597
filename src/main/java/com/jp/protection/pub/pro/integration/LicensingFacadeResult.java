package com.jp.protection.pub.pro.integration;

/**
 * The result of a licensing facade call.
 */
public class LicensingFacadeResult extends LicensingFacadeResultBase
{
	protected int fResult;
	/**
	 * The array is stored as passed, not copied. It may be null when no license is issued.
	 */
	protected byte[] fLicenseBytes;
	protected String fMessage;
	/**
	 * Defaults to 1. Only the four-argument constructor or setDeliveryType changes it.
	 */
	protected int fDeliveryType = 1;

	public LicensingFacadeResult(int result, byte[] licenseBytes, String message)
	{
		super();
		fResult = result;
		fLicenseBytes = licenseBytes;
		fMessage = message;
	}

	public LicensingFacadeResult(int result, byte[] licenseBytes, String message, int deliveryType)
	{
		// Chained so the three basic fields are set in one place. The delivery type is then
		// overwritten.
		this(result, licenseBytes, message);
		fDeliveryType = deliveryType;
	}

	/**
	 * @return The result code, 1 on success.
	 */
	public int getResult()
	{
		return fResult;
	}

	/**
	 * @return The issued license or <code>null</code>.
	 */
	public byte[] getLicenseBytes()
	{
		return fLicenseBytes;
	}

	/**
	 * @return A human-readable explanation of the result.
	 */
	public String getMessage()
	{
		return fMessage;
	}

	/**
	 * @return 1 if the license is delivered with this result, 2 if it is sent later.
	 */
	public int getDeliveryType()
	{
		return fDeliveryType;
	}

	public void setDeliveryType(int deliveryType)
	{
		fDeliveryType = deliveryType;
	}
}
