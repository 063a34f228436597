/*
 * Builds one of four option-based field controls, plus its matching icon and name, choosing by the
 * numeric type stored on a FieldSpec. Types 1 to 4 map to combo box, list, radio and check-box
 * controls; any other type makes createControl, getIcon and typeNameOf throw
 * UnsupportedOperationException.
 */
package dev.gui.wizard.field;

import dev.gui.wizard.field.model.FieldDefinition;
import dev.gui.wizard.field.model.FieldSpec;

import javax.swing.Icon;

import dev.gui.wizard.field.icons.FieldIcons;

public class TypedFieldFactory implements FieldControl.FieldFactory {
	/**
	 * Indexed by typeNameOf in the order radio, check boxes, combo box, list, not by type number.
	 */
	private static final String[] typeNames = {
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	public FieldControl createControl(FieldDefinition spec) {
		FieldControl field;
		// The spec must be a FieldSpec; any other definition fails this cast.
		int type = ((FieldSpec) spec).getType();
		switch (type) {
		case 3: // radio
			field = new RadioField(spec);
			break;
		case 4: // check boxes
            field = new MultiCheckField(spec);
			break;
		case 2: // list
			field = new ListField(spec);
			break;
		case 1: // combo box
			field = new ComboBoxField(spec);
			break;
		default:
			throw new UnsupportedOperationException();
		}
		return field;
	}

	public Icon getIcon(FieldDefinition spec) {
		Icon icon;
		int type = ((FieldSpec) spec).getType();
		switch (type) {
		case 3:
			icon = FieldIcons.radioIcon;
			break;
		case 4:
			icon = FieldIcons.multiCheckIcon;
			break;
		case 2:
			icon = FieldIcons.listIcon;
			break;
		case 1:
			icon = FieldIcons.comboBoxIcon;
			break;
		default:
			throw new UnsupportedOperationException();
		}
		return icon;
	}

    public String getLabel(FieldDefinition spec) {
    	return typeNameOf(((FieldSpec) spec).getType());
    }

    /**
     * Example: type 1 reads typeNames[2] and type 2 reads typeNames[3], so the array order differs
     * from the type numbers.
     */
    public static String typeNameOf(int type) {
		String typeName;
    	switch (type) {
    	case 3:
    		typeName = typeNames[0];
    		break;
    	case 4:
    		typeName = typeNames[1];
    		break;
    	case 1:
    		typeName = typeNames[2];
    		break;
    	case 2:
    		typeName = typeNames[3];
    		break;
    	default:
    		throw new UnsupportedOperationException();
    	}
		return typeName;
	}

	// XORs each character with a five-step repeating key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 28;
				break;
			case 1:
				key = 33;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 18;
				break;
			default:
				key = 34;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
