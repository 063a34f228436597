/*
 * Carries the values of an existing license that a request is built on, another of the request
 * forms LicensingFacade.getLicense takes. Every property is a field behind a getter and setter
 * that store and return the value as given, with nothing checked or derived. The web-service
 * LicenseInfo holds the same seventeen properties but keeps its two dates as Calendar, so moving
 * values between the two means copying each property and converting the dates.
 */
package com.jp.protection.pub.pro.integration;

import java.util.Date;

/**
 * The license a request is based on: the values of a {@link com.jp.protection.pub.License}.
 */
public class LicenseInfo
{
	/**
	 * After the no-argument constructor, strings and dates start null and numbers start at 0, so a
	 * partly filled request carries those values.
	 */
	protected String fLicenseNumber;
	protected int fLicenseType;
	protected int fLicenseState;
	protected int fLicenseOptions;
	protected int fUserLicensingModel;
	/**
	 * The three grace periods are kept apart, and each is an unchecked int whose unit this class
	 * does not fix.
	 */
	protected int fActivationGracePeriod;
	protected int fLockGracePeriod;
	protected int fGracePeriod;
	/**
	 * Both dates are held by reference: the setter keeps the Date passed in and the getter hands
	 * back that same object, so changing it afterwards changes this license's date.
	 */
	protected Date fLicenseIssueDate;
	protected Date fLicenseExpireDate;
	protected int fNumberCopies;
	protected int fUsageLimit;
	protected String fProduct;
	protected String fProductEdition;
	protected int fProductMajorVersion;
	protected int fProductMinorVersion;
	/**
	 * The license text is the only free-form property and is stored as given, null included.
	 */
	protected String fLicenseText;

	public LicenseInfo()
	{
		super();
	}

	public String getLicenseNumber()
	{
		return fLicenseNumber;
	}
	public void setLicenseNumber(String licenseNumber)
	{
		fLicenseNumber = licenseNumber;
	}

	public int getLicenseType()
	{
		return fLicenseType;
	}
	public void setLicenseType(int licenseType)
	{
		fLicenseType = licenseType;
	}

	public int getLicenseState()
	{
		return fLicenseState;
	}
	public void setLicenseState(int licenseState)
	{
		fLicenseState = licenseState;
	}

	public int getLicenseOptions()
	{
		return fLicenseOptions;
	}
	public void setLicenseOptions(int licenseOptions)
	{
		fLicenseOptions = licenseOptions;
	}

	public int getUserLicensingModel()
	{
		return fUserLicensingModel;
	}
	public void setUserLicensingModel(int userLicensingModel)
	{
		fUserLicensingModel = userLicensingModel;
	}

	public int getActivationGracePeriod()
	{
		return fActivationGracePeriod;
	}
	public void setActivationGracePeriod(int activationGracePeriod)
	{
		fActivationGracePeriod = activationGracePeriod;
	}

	public int getLockGracePeriod()
	{
		return fLockGracePeriod;
	}
	public void setLockGracePeriod(int lockGracePeriod)
	{
		fLockGracePeriod = lockGracePeriod;
	}

	public int getGracePeriod()
	{
		return fGracePeriod;
	}
	public void setGracePeriod(int gracePeriod)
	{
		fGracePeriod = gracePeriod;
	}

	public Date getLicenseIssueDate()
	{
		return fLicenseIssueDate;
	}
	public void setLicenseIssueDate(Date licenseIssueDate)
	{
		fLicenseIssueDate = licenseIssueDate;
	}

	public Date getLicenseExpireDate()
	{
		return fLicenseExpireDate;
	}
	public void setLicenseExpireDate(Date licenseExpireDate)
	{
		fLicenseExpireDate = licenseExpireDate;
	}

	public int getNumberCopies()
	{
		return fNumberCopies;
	}
	public void setNumberCopies(int numberCopies)
	{
		fNumberCopies = numberCopies;
	}

	public int getUsageLimit()
	{
		return fUsageLimit;
	}
	public void setUsageLimit(int usageLimit)
	{
		fUsageLimit = usageLimit;
	}

	public String getProduct()
	{
		return fProduct;
	}
	public void setProduct(String product)
	{
		fProduct = product;
	}

	public String getProductEdition()
	{
		return fProductEdition;
	}
	public void setProductEdition(String productEdition)
	{
		fProductEdition = productEdition;
	}

	public int getProductMajorVersion()
	{
		return fProductMajorVersion;
	}
	public void setProductMajorVersion(int productMajorVersion)
	{
		fProductMajorVersion = productMajorVersion;
	}

	public int getProductMinorVersion()
	{
		return fProductMinorVersion;
	}
	public void setProductMinorVersion(int productMinorVersion)
	{
		fProductMinorVersion = productMinorVersion;
	}

	public String getLicenseText()
	{
		return fLicenseText;
	}
	public void setLicenseText(String licenseText)
	{
		fLicenseText = licenseText;
	}
}
