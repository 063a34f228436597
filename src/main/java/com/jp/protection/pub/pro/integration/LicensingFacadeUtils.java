/*
 * Turns a License into a LicenseInfo by copying a fixed list of named properties, and runs a
 * license query through a given facade. Before the call, the query flattens the license's
 * properties, its feature flags and any license text into the parameter map. The property names
 * and the text key are built once at class load by XORing each character with a key that cycles by
 * position. queryLicense also reads LicensingFacadeResultBase.stateFlag before the call and, when
 * BasicAction.stateFlag is set, writes back its negation afterward.
 */
package com.jp.protection.pub.pro.integration;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;

import com.jp.protection.license.LicenseProperties;

import dev.beans.PropertyCopier;
import dev.model.Customer;
import dev.gui.actions.BasicAction;
import dev.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class LicensingFacadeUtils
{
	public static LicenseInfo toLicenseInfo(License license)
	{
		LicenseInfo result = new LicenseInfo();
		// Only the properties named in licenseKeys are copied; every other field of the result
		// keeps its default.
		PropertyCopier.copy(license, result, licenseKeys);
		return result;
	}

	public static LicensingFacadeResult queryLicense(LicensingFacade provider, LicenseImpl license, Customer user, String login, String password, Map params)
	{
		boolean flag = LicensingFacadeResultBase.stateFlag;
		// A null map is replaced by a fresh one, but a map passed in is filled in place, so the
		// caller sees every entry added below.
		if (params == null)
			params = new HashMap();
		LicenseProperties.putPrefixed(params, license.getProperties());
		LicenseProperties.encodeBooleans(params, license.getProductFeaturesMap());
		// Blank or missing license text adds no entry, so the facade cannot tell it apart from
		// text that is absent.
		if (!StringUtils.isBlank(license.getLicenseText()))
			params.put(licenseTextKey, license.getLicenseText());
		LicensingFacadeResult result = provider.getLicense(LicensingFacadeUtils.toLicenseInfo(license), user, login, password, params);
		// The stored flag becomes the negation of the value read before the facade call, not of
		// its current value.
		if (BasicAction.stateFlag)
			LicensingFacadeResultBase.stateFlag = !flag;
		return result;
	}

	private final static String licenseTextKey;

	static
	{
		licenseTextKey = xorString(xorChars(""));
	}

	private final static String[] licenseKeys;

	static
	{
	licenseKeys = new String[] { xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
		xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
		xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
		xorString(xorChars("")), xorString(xorChars(""))
					 };
	}
	
	/**
	 * The returned array is the one that xorString then changes in place.
	 */
	private static char[] xorChars(String s)
	{
		char[] r = s.toCharArray();
		// only single-character constants get this extra step
		if (r.length < 2)
			r[0] ^= 0xa;
		return r;	
	}

	private static String xorString(char t[])
	{
		// Each character is XORed with a key picked by its index mod 5; for example, index 7 gives
		// 7 % 5 = 2 and so key 0x1b.
		for(int j = 0; j < t.length; j++)
		{
				int b = 10;
				switch (j % 5) {
				case 0: b = 0x3f; break;
				case 1: b = 0xf; break;
				case 2: b = 0x1b; break;
				case 3: b = 0x62; break;
				default:
                b = 0xa;
					;
				}
				t[j] ^= b;
		}		
		return new String(t).intern();
	}
}
