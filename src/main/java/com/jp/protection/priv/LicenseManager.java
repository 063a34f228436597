/*
 * Wraps a LicenseCore around a products storage and reads licenses through it. Each constructor
 * registers the manager as a TargetListener on the core. When a target opens, the product with
 * that name is looked up in storage and set on the core, and an unknown name throws
 * IllegalArgumentException. Each readLicense overload ends in the stream version, which swallows
 * failures, printing them only in debug mode, and returns whatever license the core then holds.
 */
package com.jp.protection.priv;

import com.jp.protection.priv.products.Product;
import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.pub.License;
import com.jp.protection.pub.OutputTarget;
import com.jp.protection.pub.TargetListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LicenseManager implements TargetListener {
    protected LicenseCore core;
    
    public synchronized void addListener(TargetListener listener){ core.addListener(listener); }
    public synchronized void removeListener(TargetListener listener){ core.removeListener(listener); }
	
	protected ProductsStorage storage;

	/**
	 * The storage is loaded from the stream before the listener is registered; a load IOException
	 * propagates to the caller.
	 */
	public LicenseManager(InputStream products) throws IOException {
		core = new LicenseCore();
		storage = new ProductsStorage();
		storage.load(products);
		core.addListener(this);
	}	
	public LicenseManager(File products) throws IOException {
		core = new LicenseCore();
		storage = new ProductsStorage();
		storage.setProductsFile(products);
		storage.load();
		core.addListener(this);
	}
	public LicenseManager(ProductsStorage storage) {
		core = new LicenseCore();
		this.storage = storage;
		core.addListener(this);
	}

	public boolean isEnabled() {
		return core.isEnabled();
	}
	public void setEnabled(boolean value) {
		core.setEnabled(value);
	}

	/**
	 * A missing file returns null without reaching the core.
	 */
	public License readLicense(File licenseFile) {
		try {
			return readLicense(new FileInputStream(licenseFile),licenseFile.getAbsolutePath());
		} catch (FileNotFoundException e) {
			if (core.isDebug())
				e.printStackTrace();
		}
		return null;	
	}

	/**
	 * The result is whatever core.getLicense() returns after the attempt, including after a failed
	 * read.
	 */
	public License readLicense(InputStream licenseStream, String licensePath) {
		try {
			core.readLicense(licenseStream, licensePath);
		} catch (Exception e) {
			if (core.isDebug())
				e.printStackTrace();
		}
		return core.getLicense();		
	}

	/**
	 * The digest bytes are read as a stream, with messages[1] passed as the license path.
	 */
	public License readLicense(byte[] digest) {
		return readLicense(new ByteArrayInputStream(digest),messages[1]);
	}

	/**
	 * The target name selects the product, so it must match a name that storage knows.
	 */
	public void targetOpened(OutputTarget target, String name) {
		Product product = storage.getProduct(name);
		if(product!=null)
			core.setProduct(product);
		else throw new IllegalArgumentException(messages[0]+ name);
	}

	/**
	 * Change, save and close events are ignored; only opening a target has an effect.
	 */
	public void targetChanged(OutputTarget target, String name) {
	}
	public void targetSaved(OutputTarget target, String name) {
	}

	public void targetClosed(OutputTarget target, String name) {
		
	}
	public boolean isDebug() {
		return core.isDebug();
	}
	public void setDebug(boolean value) {
		core.setDebug(value);
	}

	private static final String[] messages = {
		"".intern(),
		"".intern(),
	};
}
