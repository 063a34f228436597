package com.jp.protection.pub.launch;

/**
 * This class provides the startup configuration of a licensing server
 * connection service using RMI (Remote Method Invocation).
 * 
 */

public class LicensingServerConnectionConfigRMI extends
		LicensingServerConnectionConfig {

	/**
	 * Constructs the standard service configuration with the RMI provider class.
	 * 
	 * @param id
	 *            Identifier of this configuration.
	 * 
	 * @param providerClass
	 *            Class of the connection provider.
	 * 
	 * @param name
	 *            Configuration name.
	 * 
	 * @param isDefault
	 *            <code>true</code>, if this configuration has to be used by
	 *            default.
	 * 
	 */
	public LicensingServerConnectionConfigRMI(String id, Class providerClass,
			String name, boolean isDefault) {
		super(id, providerClass, name, isDefault);
	}

	/**
	 * Constructs the service configuration with the RMI provider class.
	 */
	public LicensingServerConnectionConfigRMI() {
		super();
	}

	/*
	 * Provider class, loaded by name on first use.
	 */
	static Class rmiClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnf) {
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}

	/**
	 * Provides startup info and configured instances of
	 * LicensingServerConnectionConfigRMI objects.
	 * 
	 */

	public static class Provider extends
			LicensingServerConnectionConfig.Provider {

		/*
		 * Provider class name and configuration identifier.
		 */
		private static final String[] lookupNames;

		static {
			String[] words = new String[2];
			words[0] = codeProc("");
			words[1] = codeProc("");
			lookupNames = words;
		}

		/*
		 * Decodes an obfuscated string constant.
		 */
		private static String codeProc(String encoded) {
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 15;
					break;
				default:
					key = 19;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		/**
		 * Constructs the service configurator.
		 * 
		 * @param isDefault
		 *            <code>true</code>, if this configurator has to be
		 *            associated with default configurations.
		 */
		public Provider(boolean isDefault) {
			super(Provider.lookupNames[1],
					rmiClass == null ? (rmiClass = classForName(Provider.lookupNames[0]))
							: rmiClass, Provider.lookupNames[1], isDefault);
		}

		/**
		 * Creates a configured instance of a RMI license connection
		 * configuration.
		 * 
		 * @return Instance of a RMI license connection configuration.
		 */
		public LicensingServerConnectionConfig create() {
			return new LicensingServerConnectionConfigRMI(fID, fProviderClass,
					fName, fDefault);
		}

	}

}
