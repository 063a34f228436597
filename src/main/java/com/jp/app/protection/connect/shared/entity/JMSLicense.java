package com.jp.app.protection.connect.shared.entity;

import java.io.Serializable;

public class JMSLicense implements Serializable {

	protected Integer fId;
	protected JMSProduct fProduct;
	protected JMSProductEdition fEdition;
	protected String fLicenseNumber;
	protected int fLicenseType;

	static final long serialVersionUID = 1L;

	public JMSLicense() {
	}

	public Integer getId() {
		return fId;
	}

	public void setId(Integer id) {
		fId = id;
	}

	public JMSProduct getProduct() {
		return fProduct;
	}

	public void setProduct(JMSProduct product) {
		fProduct = product;
	}

	public JMSProductEdition getEdition() {
		return fEdition;
	}

	public void setEdition(JMSProductEdition edition) {
		fEdition = edition;
	}

	public String getLicenseNumber() {
		return fLicenseNumber;
	}

	public void setLicenseNumber(String licenseNumber) {
		fLicenseNumber = licenseNumber;
	}

	public int getLicenseType() {
		return fLicenseType;
	}

	public void setLicenseType(int licenseType) {
		fLicenseType = licenseType;
	}
}
