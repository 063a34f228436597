/*
 * Base for actions that an application frame offers as a bean-context service, with one concrete
 * subclass per type code. createAction returns a ConnectionAction for TYPE_CONNECTION and a
 * FileAction for TYPE_FILE. Subclasses supply start, configure and registerListener. attachFrame
 * must run before getBeanContext, because both read the frame. attachFrame registers this instance
 * under a service class that is loaded by name from the messages table and cached in serviceClass.
 */
package com.jp.app.protection.entmanager.actions;

import com.jp.app.protection.entmanager.entity.DBConnPrefsExt;
import com.jp.app.protection.entmanager.service.ConnectionService;

import dev.beans.provider.InstanceProvider;
import dev.kit.appshell.AppFrame;

import java.beans.beancontext.BeanContextServices;

public abstract class ServiceAction {
	public static final int TYPE_CONNECTION = 0;
	public static final int TYPE_FILE = 1;

	protected AppFrame frame;

	/**
	 * Loaded on the first attachFrame call and reused after that.
	 */
	static Class serviceClass;

	public static int count;

	/**
	 * Indexed by the type codes. The TYPE_FILE entry is used as the service class name, and the
	 * TYPE_CONNECTION entry as the message for an unknown type.
	 */
	private static final String[] messages;

	static {
		String[] tmp = new String[2];
		tmp[TYPE_CONNECTION] = decode("");
		tmp[TYPE_FILE] = decode("");
		messages = tmp;
	}

	// Reverses the XOR masking of the string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 114;
					break;
				case 1:
					key = 78;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 42;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public abstract void start();

	public abstract void configure(DBConnPrefsExt connPrefs) throws Exception;

	public abstract void registerListener(ConnectionService.Listener listener);

	public void attachFrame(AppFrame frame) {
		this.frame = frame;
		BeanContextServices bctx = (BeanContextServices) frame.getBeanContextProxy();
		// The class is loaded by name only when serviceClass is still null. The InstanceProvider
		// wraps this action as the service instance.
		bctx.addService( (serviceClass == null) ?
				(serviceClass = loadClass(messages[TYPE_FILE])) : serviceClass, new InstanceProvider(this));
	}

	public static ServiceAction createAction(int type) {
		if (type == TYPE_CONNECTION) {
			return new ConnectionAction();
		} else if (type == TYPE_FILE) {
			return new FileAction();
		} else {
			// Any code other than 0 or 1, for example createAction(2), ends here.
			throw new IllegalArgumentException(messages[TYPE_CONNECTION]);
		}
	}

	/**
	 * Throws a NullPointerException if attachFrame has not set the frame yet.
	 */
	protected BeanContextServices getBeanContext() {
		return (BeanContextServices) frame.getBeanContextProxy();
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exc) {
			// Turns the checked exception into an unchecked error with the same message, so
			// attachFrame needs no throws clause.
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}
}
