/*
 * Supplies application version details by passing the appName and emptySuffix constants to the
 * VersionInfo base constructor. main builds one instance and calls show on it.
 */
package com.jp.app.protection.entmanager;

import dev.util.VersionInfo;

public class Version extends VersionInfo {
	public static final String appName = decode("");

	public static final String emptySuffix = "";
	public static boolean enabled;

	// Reverses the XOR masking of the string constant
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key is chosen by index % 5, so characters 0 and 5 share the first key.
			switch (index % 5) {
				case 0:
					key = 70;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 30;
					break;
				default:
					key = 16;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public Version() {
		// appName is set during static initialisation, so it is already assigned when any
		// constructor runs.
		super(appName, emptySuffix);
	}

	public static void main(String[] args) {
		new Version().show();
	}
}
