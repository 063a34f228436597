/*
 * Mutable bundle of a license action with a level and enabled and locked switches, exposed through
 * plain getters and setters. Building one inverts the shared BasicAction.controlFlag whenever
 * NamedValue.flagSet is true. Every constructor call can therefore change that global state.
 */
package com.jp.app.protection.entmanager.gui.model;

import com.jp.app.protection.entmanager.entity.LicenseAction;

import dev.gui.actions.BasicAction;

public class LicenseSettings {

	/**
	 * Named status values; level is a plain int that neither the constructor nor setLevel checks
	 * against them.
	 */
	public static final int STATUS_PENDING = 0;
	public static final int STATUS_ACTIVE = 1;
	
	protected LicenseAction license;
	protected int level;
	protected boolean enabled;
	protected boolean locked;

	public LicenseSettings(int level, LicenseAction license, boolean enabled, boolean locked) {
		// flagSet is read once on entry, and the assignments below do not touch it, so the toggle
		// depends only on its value at that point.
		boolean flag = NamedValue.flagSet;
		this.level = level;
		this.license = license;
		this.enabled = enabled;
		this.locked = locked;
		if (flag) {
			BasicAction.controlFlag = !BasicAction.controlFlag;
		}
	}
	
	public LicenseAction getLicense() {
		return license;
	}
	public void setLicense(LicenseAction license) {
		this.license = license;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isLocked() {
		return locked;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
}
