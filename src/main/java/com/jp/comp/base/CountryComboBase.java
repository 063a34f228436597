/*
 * Empty subclass that adds nothing to CountryComboBox.
 */
package com.jp.comp.base;

import dev.gui.locale.CountryComboBox;

public class CountryComboBase extends CountryComboBox {

}
