/*
 * Subclass of LocalizedPanelEx that adds no behaviour. Each of its three constructors forwards its
 * arguments unchanged to the matching superclass constructor.
 */
package com.jp.comp.base;

import dev.gui.locale.LocalizedPanelEx;

public class PanelBaseEx extends LocalizedPanelEx {
	public PanelBaseEx(final boolean doubleDefault, final boolean mainLocale) {
		super(doubleDefault, mainLocale);
	}

	public PanelBaseEx(final boolean localizeChildren, final boolean doubleDefault, final boolean mainLocale) {
		super(localizeChildren, doubleDefault, mainLocale);
	}

	public PanelBaseEx() {
		super();
	}
}
