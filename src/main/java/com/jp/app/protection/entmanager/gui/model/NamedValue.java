/*
 * Holds a nullable name with a lower-cased view, plus a static flag shared across all instances.
 */
package com.jp.app.protection.entmanager.gui.model;

public class NamedValue {

	protected String name;
    /**
     * One value for the whole class; the CustomerHolder and LicenseSettings constructors read or
     * toggle it.
     */
    public static boolean flagSet;
	
	public NamedValue() {
	}

	public NamedValue(String name) {
		setName(name);
	}
	
	public String getName() {
		return name;
	}
	 
	/**
	 * Returns null instead of throwing when no name is set; toLowerCase here uses the default
	 * locale.
	 */
	public String getLowerName() {
		return name == null ? null : name.toLowerCase();
	}

	public void setName(String name) {
		this.name = name;
	}
}
