/*
 * Combo box that installs a localized item renderer in both constructors. The constructors also
 * read and update two shared statics, SharedState.depth and BasicAction.flag.
 */
package com.jp.comp.base;

import dev.gui.actions.BasicAction;
import dev.gui.locale.LocalizedComboBox;

import javax.swing.ComboBoxModel;

public class ComboBase extends LocalizedComboBox {

	public ComboBase() {
		super();
		int depth = SharedState.depth;

		setRenderer(new dev.gui.locale.LocalizedComboBox.ItemRenderer(this));

		// initialize() runs only in the no-argument constructor. The model constructor skips it.
		initialize();
		if (depth != 0) {
			BasicAction.flag = !BasicAction.flag;
		}
	}

	public ComboBase(ComboBoxModel model) {
		super(model);
		int depth = SharedState.depth;

		setRenderer(new dev.gui.locale.LocalizedComboBox.ItemRenderer(this));
		if (BasicAction.flag) {
			depth++;
			SharedState.depth = depth;
		}
	}
}
