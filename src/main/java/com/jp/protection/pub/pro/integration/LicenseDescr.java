/*
 * Holds the product, edition, major and minor version and license type that describe a license to
 * ask for, one of the request forms LicensingFacade.getLicense takes. Each property is a field
 * behind a getter and setter with no checks.
 */
package com.jp.protection.pub.pro.integration;

/**
 * Describes the license asked for.
 */
public class LicenseDescr
{
	protected String fProduct;
	protected String fProductEdition;
	protected int fProductMajorVersion;
	protected int fProductMinorVersion;
	/**
	 * The setter takes any int; until it is set the value is 0, which is neither of the documented
	 * types.
	 */
	protected int fLicenseType;

	public LicenseDescr()
	{
		super();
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

	/**
	 * @return 1 for a full license, 2 for a trial.
	 */
	public int getLicenseType()
	{
		return fLicenseType;
	}
	public void setLicenseType(int licenseType)
	{
		fLicenseType = licenseType;
	}
}
