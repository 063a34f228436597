/*
 * Describes a product as a serializable bean: an id, a description, a major version, a deleted
 * flag and an optional list of JMSProductEdition entries. The four-argument constructor sets the
 * scalar fields through the setters. The edition list is created on the first addEdition call.
 * That constructor also flips the shared BasicAction.toggled flag when JMSLicenseAction.counter is
 * non-zero, and JMSProductEdition's constructor reads that flag.
 */
package com.jp.app.protection.connect.shared.entity;

import dev.gui.actions.BasicAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JMSProduct implements Serializable {

	protected String fId;
	protected String fDescription;
	protected int fMajorVersion;

	protected boolean fDeleted;
	/**
	 * Stays null until addEdition or setEditions runs, so callers of getEditions must handle null.
	 */
	protected List<JMSProductEdition> fEditions;

	static final long serialVersionUID = 7937962225913662694L;

	/**
	 * Leaves every field at its default: null id, description and editions, version 0, and not
	 * deleted.
	 */
	public JMSProduct() {
	}

	public JMSProduct(String productId, String description, int majorVersion, boolean deleted) {
		int counterValue = JMSLicenseAction.counter;
		setId(productId);
		setDescription(description);
		setMajorVersion(majorVersion);
		setDeleted(deleted);
		if (counterValue != 0) {
			BasicAction.toggled = !BasicAction.toggled;
		}
	}

	public String getDescription() {
		return fDescription;
	}

	public void setDescription(String description) {
		fDescription = description;
	}

	public String getId() {
		return fId;
	}

	public void setId(String productId) {
		fId = productId;
	}

	public List<JMSProductEdition> getEditions() {
		return fEditions;
	}

	/**
	 * Stores the given list itself, so later addEdition calls append to the caller's list.
	 */
	public void setEditions(List<JMSProductEdition> editions) {
		fEditions = editions;
	}

	public void addEdition(JMSProductEdition edition) {
		// The list is created lazily on the first add. After that, editions are appended in call
		// order and duplicates are kept.
		if (getEditions() == null) fEditions = new ArrayList<JMSProductEdition>();
		fEditions.add(edition);
	}

	public boolean isDeleted() {
		return fDeleted;
	}

	public void setDeleted(boolean deleted) {
		fDeleted = deleted;
	}

	/**
	 * @return Returns the fMajorVersion.
	 */
	public int getMajorVersion() {
		return fMajorVersion;
	}

	/**
	 * @param fMajorVersion The fMajorVersion to set.
	 */
	public void setMajorVersion(int fMajorVersion) {
		this.fMajorVersion = fMajorVersion;
	}
}
