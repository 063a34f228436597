/*
 * Holds one recorded license action as a serializable bean: the customer and license it concerns,
 * a numeric type and result, a status flag, a timestamp, activation and deactivation keys, a
 * failure reason, and the host name and IP address. Free-form arguments live in one Properties
 * object. initArguments fills it from properties-format text and adds copies of some values under
 * caller-chosen names, and getArgument and containsArgument read that same object. The static
 * counter is shared with JMSProduct and JMSProductEdition, whose constructors read or update it.
 */
package com.jp.app.protection.connect.shared.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

public class JMSLicenseAction implements Serializable {
	public static final String ARGUMENT_CAMPAIGN_CODE = decode("");
	public static final String ARGUMENT_CAMPAIGN_NAME = decode("");
	protected Integer fId;
	protected JMSCustomer fCustomer;
	protected JMSLicense fLicense;
	protected int fActionType;
	protected int fActionResult;
	protected boolean fActionStatus;
	protected Date fTimeStamp;
	protected String fActivationKey;
	protected String fDeactivationKey;
	protected String fFailReason;
	protected String fHostName;
	protected String fIpAddress;
	/**
	 * Starts empty rather than null, so getArgument and containsArgument work before initArguments
	 * runs. Passing null to setArguments would make those calls throw a NullPointerException.
	 */
	protected Properties fArguments = new Properties();
	static final long serialVersionUID = -6722262689552469135L;
	// Shared state value read and updated by the entity classes
	public static int counter;

	// Reverses the XOR masking of the string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key cycles through five values by position, so index 7 (7 % 5 = 2) uses the
			// third key.
			switch (index % 5) {
				case 0:
					key = 47;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 7;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning makes equal decoded constants share one String instance.
		return new String(chars).intern();
	}

	public int getActionResult() {
		return fActionResult;
	}

	public boolean getActionStatus() {
		return fActionStatus;
	}

	public int getActionType() {
		return fActionType;
	}

	public String getActivationKey() {
		return fActivationKey;
	}

	public Properties getArguments() {
		return fArguments;
	}

	public JMSCustomer getCustomer() {
		return fCustomer;
	}

	public String getDeactivationKey() {
		return fDeactivationKey;
	}

	public String getFailReason() {
		return fFailReason;
	}

	public String getHostName() {
		return fHostName;
	}

	public Integer getId() {
		return fId;
	}

	public String getIpAddress() {
		return fIpAddress;
	}

	public JMSLicense getLicense() {
		return fLicense;
	}

	public Date getTimeStamp() {
		return fTimeStamp;
	}

	public void setActionResult(int actionResult) {
		fActionResult = actionResult;
	}

	public void setActionStatus(boolean actionStatus) {
		fActionStatus = actionStatus;
	}

	public void setActionType(int actionType) {
		fActionType = actionType;
	}

	public void setActivationKey(String activationKey) {
		fActivationKey = activationKey;
	}

	public void setArguments(Properties arguments) {
		fArguments = arguments;
	}

	public void setCustomer(JMSCustomer customer) {
		fCustomer = customer;
	}

	public void setDeactivationKey(String deactivationKey) {
		fDeactivationKey = deactivationKey;
	}

	public void setFailReason(String failReason) {
		fFailReason = failReason;
	}

	public void setHostName(String hostName) {
		fHostName = hostName;
	}

	public void setId(Integer id) {
		fId = id;
	}

	public void setIpAddress(String ipAddress) {
		fIpAddress = ipAddress;
	}

	public void setLicense(JMSLicense license) {
		fLicense = license;
	}

	public void setTimeStamp(Date timeStamp) {
		fTimeStamp = timeStamp;
	}

	/**
	 * Rebuilds the arguments from text in java.util.Properties format. parameters maps a new name
	 * to a name used in the text. For example, with text "code=A7" and parameters {campaign ->
	 * code}, the arguments end as code=A7 plus campaign=A7. A new name whose source name is absent
	 * from the text is not added, so containsArgument reports it missing.
	 */
	public void initArguments(String argumentsText, Properties parameters) {
		int counterValue = JMSLicenseAction.counter;
		// Clearing comes before the blank check, so null or blank text leaves the arguments empty
		// instead of keeping earlier values.
		fArguments.clear();
		if (argumentsText != null && argumentsText.trim().length() > 0) {

			try {
				// getBytes encodes with the platform default charset, while
				// Properties.load(InputStream) reads the bytes as ISO-8859-1.
				fArguments.load(new ByteArrayInputStream(argumentsText.getBytes()));

				// When the text is non-blank, parameters must be non-null and hold String keys and
				// values, or the iteration or the casts throw.
				for (Iterator iter = parameters.keySet().iterator(); iter.hasNext();) {
					String paramKey = (String) iter.next();
					String argKey = (String) parameters.get(paramKey);
					String argValue = fArguments.getProperty(argKey);
					if (argValue != null) {
						fArguments.put(paramKey, argValue);
					}
					if (counterValue != 0) {
						break;
					}
				}

			} catch (IOException e) {
				// An IOException is only printed, not rethrown, so the caller keeps whatever had
				// been loaded before it.
				e.printStackTrace();
			}
		}
	}

	public String getArgument(String argName) {
		return fArguments.getProperty(argName);
	}

	public boolean containsArgument(String argName) {
		return fArguments.containsKey(argName);
	}
}
