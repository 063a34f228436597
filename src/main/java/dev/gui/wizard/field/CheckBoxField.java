/*
 * Wraps a single Swing check box as a wizard field control whose value is one of two fixed
 * strings, selectedValue when ticked and unselectedValue otherwise. build must run first: it
 * creates the box, applies the translated label, tooltip and default, and places it on the
 * builder's panel; getValue, setValue and focus then read or drive that box until dispose removes
 * it and clears the reference.
 */
package dev.gui.wizard.field;

import dev.gui.wizard.field.model.CheckBoxSpec;
import dev.gui.wizard.field.model.FieldDefinition;
import dev.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;

public class CheckBoxField implements FieldControl {
	public static final String selectedValue = decode("");
	public static final String unselectedValue = decode("");

	protected JCheckBox checkBox;

	protected CheckBoxSpec spec;

	public CheckBoxField(FieldDefinition spec) {
		this.spec = (CheckBoxSpec) spec;
	}

	// Access

	public FieldDefinition getModel() {
		return spec;
	}

	public String getValue() {
		return checkBox.isSelected() ? selectedValue : unselectedValue;
	}

	public void setValue(String value) {
		// Any value not equal to selectedValue, including null, leaves the box unticked.
		checkBox.setSelected(selectedValue.equals(value));
	}

	public boolean isValid() {
		return true;
	}

	public boolean focus() {
		checkBox.requestFocus();
		return true;
	}

	public int build(PageBuilder builder, int row) {
		// Check box
		checkBox = new JCheckBox(builder.translate(spec.getLabelKey()));
		String tooltip = builder.translate(spec.getTooltipKey());
		checkBox.setToolTipText(!StringUtils.isBlank(tooltip) ? tooltip : null);
		checkBox.setSelected(selectedValue.equals(spec.getDefaultValue()));

		// The spec's insets are cloned so the 5-pixel top and left padding does not alter the
		// spec's own Insets object.
		Insets insets = (Insets) spec.getInsets().clone();
		insets.top += 5;
		insets.left += 5;
		builder.getPanel().add(checkBox,
				new GridBagConstraints(1, row, 11, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, insets, 0, 0));

		// The control always occupies one grid row.
		return 1;
	}

	public void dispose(PageBuilder builder) {
		builder.getPanel().remove(checkBox);
		checkBox = null;
	}

	// XORs each character with a five-step repeating key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 56;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 75;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 48;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
