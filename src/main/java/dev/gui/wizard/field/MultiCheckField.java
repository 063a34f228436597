/*
 * Shows a field's translated options as check boxes and stores the ticked ones as one
 * semicolon-joined string of option keys. When the spec has an extra entry, the last box stands
 * for free text typed into a companion field, whose contents replace that box's key in the stored
 * string. build parses options into parallel values and labels arrays, creates one box per option,
 * lays them out one per row when the spec is inline or across one row otherwise, then feeds the
 * translated default through setValue. Every box's action keeps the text field enabled only while
 * the last box is ticked.
 */
package dev.gui.wizard.field;

import dev.gui.HintTextField;
import dev.gui.JTextFieldEx;
import dev.gui.wizard.field.model.FieldDefinition;
import dev.gui.wizard.field.model.FieldSpec;
import dev.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

public class MultiCheckField implements FieldControl, ActionListener {
	protected JLabel label;
	protected JCheckBox[] checkBoxes;
	protected JTextComponent otherField;
	protected String[] values;
	protected String[] labels;

	protected FieldSpec spec;

	public MultiCheckField(FieldDefinition spec) {
		this.spec = (FieldSpec) spec;
	}

	public String getValue() {
		// Example: without an extra entry, values {a, b, c} with boxes 0 and 2 ticked gives "a;c";
		// with none ticked the result is null rather than an empty string.
		StringBuffer b = new StringBuffer();
		for (int i = 0; checkBoxes != null && i < checkBoxes.length; ++i) {
			if (!checkBoxes[i].isSelected()) {
				continue;
			}
			if (b.length() > 0) {
				b.append(";");
			}
			// The last box contributes the typed text, not its own key, when the extra entry is
			// enabled.
			if (spec.hasExtra() && i == checkBoxes.length - 1) {
				b.append(TextField.getText(otherField));
			} else {
				b.append(values[i]);
			}
		}
		return b.length() > 0 ? b.toString() : null;
	}

	public void setValue(String value) {
		// Boxes are only ticked here, never cleared, so earlier selections stay; each part with no
		// matching key becomes the free text, the last such part winning.
		String other = null;
		if (value != null) {
			String[] parts = value.split(";");
			for (String part : parts) {
				boolean found = false;
				for (int i = 0; checkBoxes != null && i < checkBoxes.length; ++i) {
					if (values[i].equals(part)) {
						checkBoxes[i].setSelected(true);
						found = true;
						break;
					}
				}
				if (!found) {
					other = part;
				}
			}
		}

		// Free text is applied when an unmatched part exists and an extra entry is configured, or
		// when the last box is already ticked, in which case the field is set to other even if
		// that is null.
		if ((!StringUtils.isBlank(other) && spec.hasExtra()) || isOtherSelected()) {
			selectOther();
			TextField.setText(otherField, other);
			updateOtherField();
		}
	}

	public boolean isOtherSelected() {
		return spec.hasExtra() && checkBoxes[checkBoxes.length - 1].isSelected();
	}

	public void selectOther() {
		if (spec.hasExtra()) {
			checkBoxes[checkBoxes.length - 1].setSelected(true);
		}
	}

	public boolean isValid() {
		return !spec.isRequired() || !StringUtils.isBlank(getValue());
	}

	@Override
	public boolean focus() {
		if (checkBoxes != null && checkBoxes.length > 0) {
			if (spec.hasExtra() && checkBoxes[checkBoxes.length - 1].isSelected()) {
				otherField.requestFocus();
			} else {
			checkBoxes[0].requestFocus();
			}
			return true;
		}
		return false;
	}

	public int build(PageBuilder builder, int row) {
		String labelText = builder.translate(spec.getLabelKey());
		if (!StringUtils.isBlank(labelText)) {
			labelText += ":";
		}
		label = new JLabel(labelText);

		// Options
		String[] options = spec.getOptions();
		String[] entries = options != null ? FieldSpec.parseOptions(builder.translateAll(options)) : null;
		if (entries != null) {
			values = FieldSpec.getKeys(entries);
			labels = FieldSpec.getLabels(entries);
		}

		// Check boxes
		String tooltip = builder.translate(spec.getTooltipKey());
		if (entries != null) {
			// One box per option key; all boxes share the same tooltip and this listener.
			checkBoxes = new JCheckBox[values.length];
			for (int i = 0; i < checkBoxes.length; ++i) {
				checkBoxes[i] = new JCheckBox(labels[i]);
				checkBoxes[i].addActionListener(this);
				checkBoxes[i].setToolTipText(!StringUtils.isBlank(tooltip) ? tooltip : null);
			}

			// Other
			if (spec.hasExtra()) {
				otherField = !StringUtils.isBlank(spec.getExtraHint()) ? new HintTextField(spec.getExtraHint())
						: new JTextFieldEx();
				otherField.setEnabled(checkBoxes[checkBoxes.length - 1].isSelected());
			}
		}

		// Add to panel
		Insets insets = (Insets) spec.getInsets().clone();
		insets.top += 5;
		int y = row;
		builder.getPanel().add(label,
				new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(insets.top, insets.left, checkBoxes != null && checkBoxes.length == 1 ? insets.bottom : 0, 0), 0, 0));
		int x = 1;
		for (int i = 0; checkBoxes != null && i < checkBoxes.length; ++i) {
			if (spec.isInline()) {
				// Inline layout stacks boxes one per row at column 1; the extra box spans one
				// column so its text field fits in column 2, while others span two.
				int colspan = i == checkBoxes.length - 1 && spec.hasExtra() ? 1 : 2;
				// Only the first box gets the top inset and only the last gets the bottom one, so
				// the stack is padded as one block.
				builder.getPanel().add(checkBoxes[i],
						new GridBagConstraints(1, y, colspan, 1, 0.0, 0.0, GridBagConstraints.WEST,
								GridBagConstraints.NONE,
								new Insets(i == 0 ? insets.top : 0, 5, i == checkBoxes.length - 1 ? insets.bottom : 0, insets.right), 0, 0));
				if (i == checkBoxes.length - 1 && spec.hasExtra()) {
					builder.getPanel().add(otherField,
							new GridBagConstraints(2, y, 1, 1, 1, 0, GridBagConstraints.WEST,
									GridBagConstraints.HORIZONTAL, new Insets(i == 0 ? insets.top : 0, 5,
											i == checkBoxes.length - 1 ? insets.bottom : 0, insets.right),
									0, 0));
				}
				++y;
			} else {
				// Side-by-side layout keeps every box on the starting row at columns 1, 2, 3 and
				// so on, with the text field in the column after the last box.
				builder.getPanel().add(checkBoxes[i],
						new GridBagConstraints(x++, y, 1, 1, 0, 0, GridBagConstraints.WEST,
								GridBagConstraints.NONE, new Insets(insets.top, 5, insets.bottom, insets.right), 0, 0));
				if (i == checkBoxes.length - 1 && spec.hasExtra()) {
						builder.getPanel().add(otherField,
								new GridBagConstraints(x, y, 1, 1, 1, 0, GridBagConstraints.WEST,
										GridBagConstraints.HORIZONTAL,
										new Insets(insets.top, 5, insets.bottom, insets.right), 0, 0));
				}
			}
		}

		// Set value
		setValue(builder.translate(spec.getDefaultValue()));

		// Example: three inline boxes leave y at row + 3, so 4 rows are reported; side by side, y
		// never moves and 1 row is reported.
		return y - row + 1;
	}

	public void dispose(PageBuilder builder) {
		builder.getPanel().remove(label);
		label = null;

        for (int i = 0; checkBoxes != null && i < checkBoxes.length; ++i) {
			builder.getPanel().remove(checkBoxes[i]);
			checkBoxes[i].removeActionListener(this);
        }
		checkBoxes = null;

		if (otherField != null) {
			builder.getPanel().remove(otherField);
			otherField = null;
		}

		values = null;
		labels = null;
	}

	// Access

	public FieldDefinition getModel() {
		return spec;
	}

	// Implementation

	protected void updateOtherField() {
		if (spec.hasExtra()) {
			otherField.setEnabled(checkBoxes[checkBoxes.length - 1].isSelected());
		}
	}

	// ActionListener implementation

	@Override
	public void actionPerformed(ActionEvent e) {
		// Fired by every box, so toggling the last one enables or disables the text field.
		updateOtherField();
	}
}
