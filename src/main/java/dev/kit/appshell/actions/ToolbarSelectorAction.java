package dev.kit.appshell.actions;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * A selector for a tool bar: a label and a combo box. The combo box's
 * selection events are passed to this action's <code>actionPerformed</code>.
 */
public abstract class ToolbarSelectorAction extends AbstractAction {
	static final long serialVersionUID = 1L;

	protected JLabel fLabel = new JLabel();

	protected JComboBox fComboBox = new JComboBox();

	public ToolbarSelectorAction() {
		super();
		// Ties the label to the combo box, so the label's mnemonic focuses the combo box.
		fLabel.setLabelFor(fComboBox);
		// JComboBox also fires on programmatic selection changes, so setSelectedItem reaches
		// actionPerformed too.
		fComboBox.addActionListener(this);
	}

	public JLabel getLabel() {
		return fLabel;
	}

	public JComboBox getComboBox() {
		return fComboBox;
	}
}
