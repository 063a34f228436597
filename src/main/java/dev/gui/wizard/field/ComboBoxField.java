/*
 * Presents a field's translated options as a non-editable combo box, optionally with an extra
 * free-text entry revealed when the last option is chosen. build parses the options into parallel
 * values and labels arrays, backs the combo box model directly with labels, lays out the label,
 * box and hidden text field, then applies the translated default through setValue. getValue maps
 * the selected index back to values, or reads the text field when the last item is selected, and
 * actionPerformed keeps that field's visibility in step with the selection.
 */
package dev.gui.wizard.field;

import dev.gui.HintTextField;
import dev.gui.JTextFieldEx;
import dev.gui.wizard.field.model.FieldDefinition;
import dev.gui.wizard.field.model.FieldSpec;
import dev.util.StringUtils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class ComboBoxField implements FieldControl, ActionListener {
	protected JLabel label;
	protected JComboBox comboBox;
	protected JTextComponent otherField;
	protected String[] values;
	protected String[] labels;

	protected FieldSpec spec;

	public ComboBoxField(FieldDefinition spec) {
		this.spec = (FieldSpec) spec;
	}

	public String getValue() {
		// With the extra entry selected the typed text is returned instead of an option key; with
		// no selection the result is null.
		return isOtherSelected()
			? TextField.getText(otherField)
			: comboBox.getSelectedIndex() != -1 ? values[comboBox.getSelectedIndex()] : null;
	}

	public void setValue(String value) {
		// An empty string is treated like null, so it selects no option.
		String key = "".equals(value) ? null : value;
		int index = key != null && values != null ? Arrays.asList(values).indexOf(key) : -1;
		// A known key selects the label at the same index, since values and labels are parallel
		// arrays.
		comboBox.setSelectedItem(index != -1 ? labels[index] : key);
		// An unknown, non-blank key is kept as free text: the last item is selected and the key
		// goes into the extra field.
		if (index == -1 && spec.hasExtra() && !StringUtils.isBlank(key)) {
			selectOther();
			TextField.setText(otherField, value);
		} else if (isOtherSelected()) {
			TextField.setText(otherField, value);
		}
	}

	public boolean isValid() {
		return !spec.isRequired() || !StringUtils.isBlank(getValue());
	}

	@Override
	public boolean focus() {
		if (isOtherSelected()) {
			otherField.requestFocus();
		} else {
		comboBox.requestFocus();
		}
		return true;
	}

	public int build(PageBuilder builder, int row) {
		// Label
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

		// Combo box
		comboBox = new JComboBox(new DefaultComboBoxModel() {
			@Override
			public Object getElementAt(int index) {
				return labels[index];
			}
			@Override
			public int getSize() {
				return labels.length;
			}
		});
		comboBox.setRenderer(new DefaultListCellRenderer() {
        	@Override
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
        });

		comboBox.addActionListener(this);
		comboBox.setEditable(false);
		String tooltip = builder.translate(spec.getTooltipKey());
		comboBox.setToolTipText(!StringUtils.isBlank(tooltip) ? tooltip : null);

		Insets insets = (Insets) spec.getInsets().clone();
		insets.top += 5;
		builder.getPanel().add(label,
				new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(insets.top, insets.left, insets.bottom, 0), 0, 0));
		// The box spans grid columns 1 to 10 and takes the horizontal slack, with a fixed 5-pixel
		// gap after the label.
		builder.getPanel().add(comboBox,
				new GridBagConstraints(1, row, 10, 1, 1, 0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(insets.top, 5, insets.bottom, insets.right), 0, 0));

		// Other
		int rows = 1;
		if (spec.hasExtra()) {
			otherField = !StringUtils.isBlank(spec.getExtraHint()) ? new HintTextField(spec.getExtraHint())
						: new JTextFieldEx();
			// Starts hidden; actionPerformed shows it once the last item is chosen, including when
			// the default is applied below.
			otherField.setVisible(false);
			builder.getPanel().add(otherField,
					new GridBagConstraints(1, row + 1, 10, 1, 1, 0, GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(insets.top, 5, insets.bottom, insets.right), 0, 0));
			// The extra field sits on the next row, so the control reports two rows.
			rows = 2;
		}

		// Set value
		setValue(builder.translate(spec.getDefaultValue()));

		return rows;
	}

	// Access

	public boolean isOtherSelected() {
		// The last item doubles as the extra entry, so index itemCount - 1 means free text is in
		// use.
		return spec.hasExtra() && comboBox.getSelectedIndex() == comboBox.getItemCount() - 1;
	}

	public void selectOther() {
		if (spec.hasExtra()) {
			comboBox.setSelectedIndex(comboBox.getItemCount() - 1);
		}
	}

	public void dispose(PageBuilder builder) {
		builder.getPanel().remove(label);
		label = null;

		builder.getPanel().remove(comboBox);
		comboBox.removeActionListener(this);
		comboBox = null;

		if (otherField != null) {
			builder.getPanel().remove(otherField);
            otherField = null;
		}

		values = null;
		labels = null;
	}

	public FieldDefinition getModel() {
		return spec;
	}

	// ActionListener implementation

	public void actionPerformed(ActionEvent e) {
		if (otherField != null) {
			boolean visible = otherField.isVisible();
			otherField.setEnabled(isOtherSelected());
			otherField.setVisible(isOtherSelected());
			// Layout is redone only when visibility actually changed, through the enclosing scroll
			// pane if there is one so it can resize its view.
			if (visible != otherField.isVisible()) {
				JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, otherField);
				if (pane != null) {
					pane.revalidate();
				} else {
					otherField.getParent().validate();
				}
			}
		}
	}
}
