/*
 * Registers the check box field type: each call to createControl builds a new CheckBoxField for
 * the given definition, while getIcon and getLabel return the same shared icon and type name for
 * any spec.
 */
package dev.gui.wizard.field;

import dev.gui.wizard.field.model.FieldDefinition;

import javax.swing.Icon;

import dev.gui.wizard.field.icons.FieldIcons;

public class CheckBoxFieldFactory implements FieldControl.FieldFactory {
	/**
	 * Decoded once at class load with this class's own key.
	 */
	private static final String typeName = decode("");

	public FieldControl createControl(FieldDefinition spec) {
		return new CheckBoxField(spec);
	}

	public Icon getIcon(FieldDefinition spec) {
		return FieldIcons.checkBoxIcon;
	}

	public String getLabel(FieldDefinition spec) {
		return typeName;
	}

	// XORs each character with a five-step repeating key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 84;
				break;
			case 1:
				key = 37;
				break;
			case 2:
				key = 88;
				break;
			case 3:
				key = 109;
				break;
			default:
				key = 94;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
