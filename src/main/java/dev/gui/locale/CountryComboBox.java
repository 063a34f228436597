package dev.gui.locale;

import dev.gui.JComboBoxEx;
import dev.gui.actions.BasicAction;
import dev.util.StringUtils;

import java.util.HashMap;
import java.util.Locale;

import javax.swing.JDialog;

/**
 * <b>JComboBox</b> component containing a list of the supported countries.
 */
public class CountryComboBox extends JComboBoxEx {

	protected static final String[] displayNames; // list of supported countries
	protected static final HashMap countryMap = new HashMap(); // maps country codes to list entries

	/**
	 * If true, a country resolved through the country map is cleared again in {@link #selectCountry(String)}.
	 */
	public static boolean fallbackEnabled;

	static {
		// Initialize string array of displayNames
		String[] names = new String[237];
		for (int i = 0; i < names.length; i++) {
			names[i] = fromXorChars(toXorChars(""));
		}
		displayNames = names;

		// Initialize map from country codes to list entries
		putCountry(Locale.US, fromXorChars(toXorChars("")));
		putCountry(Locale.UK, fromXorChars(toXorChars("")));
		putCountry(Locale.GERMANY, fromXorChars(toXorChars("")));
		putCountry(Locale.FRANCE, fromXorChars(toXorChars("")));
		putCountry(Locale.ITALY, fromXorChars(toXorChars("")));
		putCountry(Locale.JAPAN, fromXorChars(toXorChars("")));
		putCountry(Locale.CANADA, fromXorChars(toXorChars("")));
	}

	public CountryComboBox() {
		super(displayNames);
		setEditable(false);
		setSelectedItem(defaultCountry());
	}

	/**
	 * Places an enumerated locale in the country map.
	 *
	 * @param locale  the locale
	 * @param country the country name
	 */
	public static void putCountry(Locale locale, String country) {
		countryMap.put(locale.getCountry(), country);
	}

	/**
	 * @return the country name as specified by the default locale, or null if the country
	 *         is not supported
	 */
	public String defaultCountry() {
		return (String)countryMap.get(Locale.getDefault().getCountry());
	}

	/**
	 * @return the currently selected country
	 */
	public String getSelectedCountry() {
		return (String)getSelectedItem();
	}

	/**
	 * Sets the selected country.
	 *
	 * @param country the country to select
	 */
	public void selectCountry(String country) {
		setSelectedItem(country);

		// If the value is not in the list, try it as a country code
		if (!StringUtils.nullSafeEquals((String)getSelectedItem(), country)) {
			country = (String)countryMap.get(country);
			if (country != null) {
				setSelectedItem(country);
				if (!fallbackEnabled) return;
			}
			setSelectedItem(null);
		}
	}

	/**
	 * Demonstrates the operation of this component.
	 *
	 * @param args command line args (not used)
	 */
	public static void main(String[] args) {
		boolean previous = fallbackEnabled;

		JDialog d = new JDialog();
		d.getContentPane().add(new CountryComboBox());
		d.setModal(true);
		d.pack();
		d.setVisible(true);

		if (BasicAction.controlFlag) fallbackEnabled = !previous;
	}

	/**
	 * @param orig the original string
	 * @return the XOR'd char array
	 */
	private static char[] toXorChars(String orig) {
		char[] data = orig.toCharArray();
		int length;
		do {
			length = data.length;
			if (length >= 2) {
				return data;
			}
		} while (length == 0);

		data[0] ^= 0x32;
		return data;
	}

	/**
	 * @param data the XOR'ed text
	 * @return the unXOR'ed text
	 */
	private static String fromXorChars(char[] data) {
		int len = data.length;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 114;
					break;
				case 1:
					key = 61;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 11;
					break;
				default:
					key = 50;
					break;
			}
			data[i] ^= key;
			i++;
		} while (i < len);

		return new String(data).intern();
	}
}
