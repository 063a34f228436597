/*
 * Thin subclass of LocalizedPanel whose constructors pass their arguments straight through.
 */
package com.jp.comp.base;

import dev.gui.locale.LocalizedPanel;

public class PanelBase extends LocalizedPanel {

	public PanelBase(final boolean doubleBuffered) {
		super(doubleBuffered);
	}

	public PanelBase() {
		super();
	}
}
