/*
 * Client-side LicensingFacade that forwards each call to an Axis stub obtained from
 * LicensingFacadeServiceLocator. Each operation copies local beans into their generated
 * counterparts by property name and prefers the stored login and password over the ones passed per
 * call. It adds locale and host details to a copy of the params map, then turns the returned proxy
 * back into a LicensingFacadeResult, decoding the Base64 bytes. Axis faults are rethrown as
 * WrappedException around their detail when one is present. The nested Provider builds a new
 * instance per request, and its static counter is shared with LicensingFacadeResultWS_Proxy and
 * changes how parameters are prepared.
 */
package com.jp.protection.pub.pro.integration.ws;

import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeServiceLocator;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType;

import dev.model.Customer;
import dev.beans.PropertyCopier;
import dev.gui.actions.BasicAction;
import dev.lang.WrappedException;

import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.axis.AxisFault;

/**
 * An implementation of {@link LicensingFacade}
 * <p><hr><p>
 */
public class LicensingFacadeWS implements LicensingFacade
{
	/**
	 * Created once by the constructor and then used by every remote call of this instance.
	 */
	protected LicensingFacade_PortType fLicensingFacade;
	/**
	 * When non-null, these stored credentials replace the login and password passed to each call.
	 */
	protected String fLogin;
	protected String fPassword;
	
	public LicensingFacadeWS(URL connectionURL)
	{
		super();

		// A set system property overrides the URL argument; if its value is not a valid URL, the
		// stack trace is printed and an IllegalArgumentException is thrown.
		String endpointSys = System.getProperty(strings[2], null);
		if (endpointSys != null)
		{
			try
			{
				connectionURL = new URL(endpointSys);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				throw new IllegalArgumentException(ex.getMessage());
			}
		}

		try
		{
			LicensingFacadeServiceLocator locator = new LicensingFacadeServiceLocator();
			// A null URL makes the locator use its own default endpoint.
			fLicensingFacade = (connectionURL != null ? locator.getLicensingFacade(connectionURL) : locator.getLicensingFacade());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Any failure to build the stub becomes an IllegalStateException whose message ends
			// with the URL that was tried.
			throw new IllegalStateException(strings[1] + connectionURL);
		}
	}

	public LicensingFacadeWS(URL connectionURL, String login, String password)
	{
		this(connectionURL);
		fLogin = login;
		fPassword = password;
	}

	/**
	 * Copies the caller's params only while Provider.counter is zero; once the counter is nonzero,
	 * the caller's entries are dropped. The caller's map is never changed.
	 */
	protected HashMap prepareMap(Map params)
	{
		HashMap result;
		if ((params != null) && (Provider.counter == 0))
		{
			result = new HashMap(params);
		}
		else
			result = new HashMap();
		{
			// The locale entry is added first, so it survives even when the host lookups below
			// fail.
			result.put(strings[8], Locale.getDefault().toString());
			try
			{
				// If getLocalHost throws here, neither host entry nor the system property entry is
				// added, and the exception is only printed.
				result.put(strings[6], InetAddress.getLocalHost().getHostAddress());
				result.put(strings[4], InetAddress.getLocalHost().getHostName());
				result.put(strings[5], System.getProperty(strings[7], strings[3]));
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return result;
	}

	public LicensingFacadeResult getLicense(LicenseDescr request, Customer user, String login, String password, Map params)
	{
		try
		{
			// Stored credentials win whenever they are non-null, even if the caller passes
			// different ones.
			return convertLicensingFacadeResult(fLicensingFacade.getLicense(convertLicenseDescr(request), convertUser(user), (fLogin != null ? fLogin : login), (fPassword != null ? fPassword : password), prepareMap(params)));
		}
		catch (AxisFault ex)
		{
			// The fault detail, when present, is wrapped instead of the AxisFault itself, so
			// callers see the server-side cause.
			if (ex.detail == null)
				throw new WrappedException(ex);
			else
				throw new WrappedException(ex.detail);
		}
		catch (Exception ex)
		{
			throw new WrappedException(ex);
		}
	}

	public LicensingFacadeResult getLicense(String request, Customer user, String login, String password, Map params)
	{
		try
		{
			return convertLicensingFacadeResult(fLicensingFacade.getLicense(request, convertUser(user), (fLogin != null ? fLogin : login), (fPassword != null ? fPassword : password), prepareMap(params)));
		}
		catch (AxisFault ex)
		{
			if (ex.detail == null)
				throw new WrappedException(ex);
			else
				throw new WrappedException(ex.detail);
		}
		catch (Exception ex)
		{
			throw new WrappedException(ex);
		}
	}

	public LicensingFacadeResult getLicense(LicenseInfo request, Customer user, String login, String password, Map params)
	{
		// Captured before the call; the flag below is toggled only after a successful call,
		// because every exception leaves the method first.
		boolean f = (Provider.counter != 0);
		LicensingFacadeResult result;
		
		try
		{
			HashMap m = prepareMap(params);
			// Put after prepareMap, so it replaces any caller entry under the same key.
			m.put(strings[0], String.valueOf(request.getUserLicensingModel()));
			result = convertLicensingFacadeResult(fLicensingFacade.getLicense(convertLicenseInfo(request), convertUser(user), (fLogin != null ? fLogin : login), (fPassword != null ? fPassword : password), m));
		}
		catch (AxisFault ex)
		{
			if (ex.detail == null)
				throw new WrappedException(ex);
			else
				throw new WrappedException(ex.detail);
		}
		catch (Exception ex)
		{
			throw new WrappedException(ex);
		}
		if (f)
			BasicAction.stateFlag = !BasicAction.stateFlag;
		return result;
	}

	public String getVersion()
	{
		try
		{
			return fLicensingFacade.getVersion();
		}
		catch (AxisFault ex)
		{
			if (ex.detail == null)
				throw new WrappedException(ex);
			else
				throw new WrappedException(ex.detail);
		}
		catch (Exception ex)
		{
			throw new WrappedException(ex);
		}
	}

	public LicensingFacadeResult activateLicense(byte[] license, Customer user, String clientData, String login, String password, java.util.Map params)
	{
		try
		{
			return convertLicensingFacadeResult(fLicensingFacade.activateLicense(license, convertUser(user), clientData, (fLogin != null ? fLogin : login), (fPassword != null ? fPassword : password), prepareMap(params)));
		}
		catch (AxisFault ex)
		{
			if (ex.detail == null)
				throw new WrappedException(ex);
			else
				throw new WrappedException(ex.detail);
		}
		catch (Exception ex)
		{
			throw new WrappedException(ex);
		}
	}

	public LicensingFacadeResult deactivateLicense(byte[] license, String clientData, String login, String password, Map params)
	{
		try
		{
			return convertLicensingFacadeResult(fLicensingFacade.deactivateLicense(license, clientData, (fLogin != null ? fLogin : login), (fPassword != null ? fPassword : password), prepareMap(params)));
		}
		catch (AxisFault ex)
		{
			if (ex.detail == null)
				throw new WrappedException(ex);
			else
				throw new WrappedException(ex.detail);
		}
		catch (Exception ex)
		{
			throw new WrappedException(ex);
		}
	}
	
	/**
	 * Names of the LicenseInfo properties copied to the generated type; the two dates are
	 * converted separately below.
	 */
	public static final String[] PROPERTIES_LICENSE_INFO = new String[] { xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
		xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
		xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars(""))};
		
	protected com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo convertLicenseInfo(LicenseInfo request)
	{
		com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo result;
		{
			result = new com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo();
			PropertyCopier.copy(request, result, PROPERTIES_LICENSE_INFO);
			{
				java.util.Calendar date;
				// The generated type takes Calendar values, so each non-null Date gets its own new
				// Calendar; a null date is left unset.
				if (request.getLicenseIssueDate() != null)
				{
					date = java.util.Calendar.getInstance();
					date.setTime(request.getLicenseIssueDate());
					result.setLicenseIssueDate(date);
				}
				if (request.getLicenseExpireDate() != null)
				{
					date = java.util.Calendar.getInstance();
					date.setTime(request.getLicenseExpireDate());
					result.setLicenseExpireDate(date);
				}
			}
		}
		return result;
	}
	
	public final static String[] PROPERTIES_LICENSE_DESCR = new String[] {  xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
	xorString(xorChars("")), xorString(xorChars(""))};
	
	protected com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr convertLicenseDescr(LicenseDescr request)
	{
		com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr result = new com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr();
		PropertyCopier.copy(request, result, PROPERTIES_LICENSE_DESCR);
		return result;
	}
	
	protected com.jp.protection.pub.pro.integration.ws.gen.Customer convertUser(Customer request)
	{
		com.jp.protection.pub.pro.integration.ws.gen.Customer result = new com.jp.protection.pub.pro.integration.ws.gen.Customer();
		// Only the properties listed in Customer.PROPERTIES are copied.
		PropertyCopier.copy(request, result, Customer.PROPERTIES);
		return result;
	}
	
	protected LicensingFacadeResult convertLicensingFacadeResult(com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy request)
	{
		LicensingFacadeResult result;
		{
			// The Base64 bytes are decoded back into a byte array, and null stays null.
			result = new LicensingFacadeResult(request.getResult(), LicensingFacadeResultWS_Proxy.getLicenseBytes(request.getLicenseBytes()), request.getMessage(), request.getDeliveryType());
		}
		return result;
	}
	
	/**
	 * Every getLicensingFacade call builds a new LicensingFacadeWS, and so a new stub, from the
	 * stored URL and credentials.
	 */
	public static class Provider extends LicensingFacadeProvider
	{			
		public LicensingFacade getLicensingFacade()
		{
			return new LicensingFacadeWS(fConnectionURL, fLogin, fPassword);
		}

		public Provider(URL connectionURL)
		{
			super();
			fConnectionURL = connectionURL;
		}
		
		public Provider(URL connectionURL, String login, String password)
		{
			super();
			fConnectionURL = connectionURL;
			fLogin = login;
			fPassword = password;
		}
		
		public boolean isHTTPS()
		{
			// Needs a non-null connection URL; the protocol match ignores case.
			return protocolName.equalsIgnoreCase(fConnectionURL.getProtocol());
		}
		
		protected URL fConnectionURL;
		protected String fLogin;
		protected String fPassword;

		private final static String protocolName;

		static
		{
			protocolName = decode("");
		}
		
		/**
		 * Shared static state: the copying constructor of LicensingFacadeResultWS_Proxy increments
		 * it, and a nonzero value stops prepareMap from copying caller params and makes
		 * getLicense(LicenseInfo) toggle BasicAction.stateFlag.
		 */
		public static int counter = 0;

		// XOR-decodes an obfuscated string constant
		private static String decode(String s)
		{
			char[] t = s.toCharArray();
			// Each character is XORed with a key picked by its index mod 5; for example, index 3
			// uses 12.
			for(int j = 0; j < t.length; j++)
			{
					int b;
					switch (j % 5) {
					case 0: b = 60; break;
					case 1: b = 109; break;
					case 2: b = 90; break;
					case 3: b = 12; break;
					default:
					b = 50;
					}
					t[j] ^= b;
			}
			return new String(t).intern();
		}
	}
	
	/**
	 * Nine values built at class load, used as parameter map keys, system property names, a
	 * default value and a message prefix.
	 */
	private final static String[] strings;
	static
	{
		strings = new String[9];
		strings[0] = xorString(xorChars(""));
		strings[1] =  xorString(xorChars(""));
		strings[2] =  xorString(xorChars(""));
		strings[3] =  xorString(xorChars(""));
		strings[4] =  xorString(xorChars(""));
		strings[5] =  xorString(xorChars(""));
		strings[6] =  xorString(xorChars(""));
		strings[7] =  xorString(xorChars(""));
		strings[8] =  xorString(xorChars(""));
	}
	
	private static char[] xorChars(String s)
	{
		// The returned array is the one that xorString then changes in place.
		char[] r = s.toCharArray();
		// only single-character constants get this extra step
		if (r.length < 2)
			r[0] ^= 0x39;
		return r;	
	}

	private static String xorString(char t[])
	{
		for(int j = 0; j < t.length; j++)
		{
				// Index mod 5 equal to 4 falls through to this initial 0x39; for example, index 9
				// uses 0x39 and index 6 uses 0x5b.
				int b = 0x39;
				switch (j % 5) {
				case 0: b = 0x54; break;
				case 1: b = 0x5b; break;
				case 2: b = 0x48; break;
				case 3: b = 0x58; break;
				default:
					;
				}
				t[j] ^= b;
		}
		return new String(t).intern();
	}

}
