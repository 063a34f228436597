package com.jp.app.protection.connect.shared.entity;

import java.io.Serializable;

public class JMSCustomer implements Serializable {

	protected Integer fId;
	protected String fFirstName;
	protected String fLastName;
	protected String fCompany;
	protected String fEmail;

	static final long serialVersionUID = 1L;

	public JMSCustomer() {
	}

	public Integer getId() {
		return fId;
	}

	public void setId(Integer id) {
		fId = id;
	}

	public String getFirstName() {
		return fFirstName;
	}

	public void setFirstName(String firstName) {
		fFirstName = firstName;
	}

	public String getLastName() {
		return fLastName;
	}

	public void setLastName(String lastName) {
		fLastName = lastName;
	}

	public String getCompany() {
		return fCompany;
	}

	public void setCompany(String company) {
		fCompany = company;
	}

	public String getEmail() {
		return fEmail;
	}

	public void setEmail(String email) {
		fEmail = email;
	}
}
