/*
 * Unchecked exception whose four constructors pass an optional message and cause unchanged to
 * RuntimeException and add no state of their own.
 */
package com.jp.protection.pub.pro.integration;

public class LicensingFacadeException extends RuntimeException
{
	public LicensingFacadeException()
	{
		super();
	}

	public LicensingFacadeException(String message)
	{
		super(message);
	}

	public LicensingFacadeException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public LicensingFacadeException(Throwable cause)
	{
		super(cause);
	}
}
