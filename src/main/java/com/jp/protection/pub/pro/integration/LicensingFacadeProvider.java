package com.jp.protection.pub.pro.integration;

import java.util.HashMap;
import java.util.Iterator;

public abstract class LicensingFacadeProvider
{
	public final static LicensingFacadeProvider getByName(String name)
	{
		return (name != null ? (LicensingFacadeProvider)providers.get(name) : getCurrent());
	}

	public abstract LicensingFacade getLicensingFacade();

	/**
	 * @return The current licensing provider. If no provider registered, throws {@link IllegalStateException}.
	 * If more than one provider registered, seeks for the one, {@link #getEnabled() enabled}.
	 * @throws IllegalStateException In case of non-unique or no provider registered.
	 */
	public final static LicensingFacadeProvider getCurrent()
	{
		boolean stop = LicensingFacadeResultBase.stateFlag;
		if (providers.isEmpty())
			throw new IllegalStateException(strings[0]);
		else
		{
			LicensingFacadeProvider result = null;
			if (providers.size() > 1)
			{
				Iterator it = providers.keySet().iterator();				
				while(it.hasNext() && (result == null))
				{
					LicensingFacadeProvider curProvider = (LicensingFacadeProvider)providers.get(it.next());
					if (curProvider.getEnabled())
						result = curProvider;
					if (stop)
						break;
				}
				if (result == null)
					throw new IllegalStateException(strings[1]);
			}
			else
			{
				Iterator it = providers.keySet().iterator();
				result = (LicensingFacadeProvider)providers.get(it.next());
			}
			return result;
		}
	}

	/**
	 * @return True if this provider is enabled.
	 */
	public boolean getEnabled()
	{
		return enabled;
	}

	/**
	 * Sets the status of this provider.
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	protected boolean enabled= false;

	protected final static HashMap providers = new HashMap();
	
	public final static void register(String name, LicensingFacadeProvider provider)
	{
		providers.put(name, provider);
	}
	
	public final static void unregister(String name)
	{
		providers.remove(name);
	}
	
	public static boolean hasProviders()
	{
		return !providers.isEmpty();
	}
	
	private final static String strings[];
	static
	{
		strings = new String[2];
		strings[0] = decode("");
		strings[1] = decode("");
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String s)
	{
		char[] t = s.toCharArray();
		for(int j = 0; j < t.length; j++)
		{
				int b;
				switch (j % 5) {
				case 0: b = 12; break;
				case 1: b = 73; break;
				case 2: b = 77; break;
				case 3: b = 30; break;
				default:
				b = 90;
				}
				t[j] ^= b;
		}
		return new String(t).intern();
	}
}
