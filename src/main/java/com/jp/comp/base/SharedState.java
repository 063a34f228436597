/*
 * Holds the static counter depth, shared by every instance and updated by ComboBase.
 */
package com.jp.comp.base;

import dev.gui.locale.StateComboBox;

public class SharedState extends StateComboBox {
	public static int depth    = 0;
}
