package com.jp.comp.grid;

import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterDataType;
import com.jp.comp.grid.filter.FilterOperator;
import com.jp.comp.grid.filter.GridFilterHelper;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog to create or edit a filter condition: a column of the grid, an operator of the
 * column's data type and a value.
 */
public class FilterConditionDialog {

    protected JGrid grid;
    protected JPanel panel = new JPanel(new GridBagLayout());
    protected JComboBox columnCombo = new JComboBox();
    protected JComboBox operatorCombo = new JComboBox();
    protected JTextField valueField = new JTextField(15);

    protected FilterConditionDialog(JGrid grid) {
        this.grid = grid;
        // Every column is offered, including hidden ones.
        for (Enumeration en = grid.getColumnSettings(); en.hasMoreElements();) {
            columnCombo.addItem(en.nextElement());
        }
        columnCombo.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // Shows the column's header text instead of the settings object. The value is null
                // when the combo has no selection.
                if (value != null)
                    setText(String.valueOf(FilterConditionDialog.this.grid.getColumnByModelIndex(((JGrid.ColumnSettings) value).getKey()).getHeaderValue()));
                return this;
            }
        });
        // Changing the column replaces the operator list with the operators of the new column's
        // data type.
        columnCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loadOperators();
            }
        });
        // The value field is enabled only for operators that take a value.
        operatorCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FilterOperator operator = (FilterOperator) operatorCombo.getSelectedItem();
                valueField.setEnabled(operator != null && operator.isBinary());
            }
        });
        panel.add(columnCombo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        panel.add(operatorCombo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        // Only the value field has weight, so it takes all the extra width.
        panel.add(valueField, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // The first column was selected while the items were added, before the listener existed,
        // so its operators are loaded here.
        loadOperators();
    }

    /**
     * @return the data type of the selected column, or null for columns without one
     */
    protected FilterDataType getDataType() {
        JGrid.ColumnSettings column = (JGrid.ColumnSettings) columnCombo.getSelectedItem();
        if (column == null)
            return null;
        FilterDataType type = grid.getFilterManager().getDataTypeByColumnType(column.getKey());
        // Falls back to the data type of the model's column class when none is registered for the
        // column.
        if (type == null)
            type = grid.getFilterManager().getDataTypeByColumnType(grid.getModel().getColumnClass(column.getKey()));
        return type;
    }

    /**
     * Offers the operators of the selected column's data type; columns without a data type
     * offer the equals operator.
     */
    protected void loadOperators() {
        FilterDataType type = getDataType();
        FilterOperator[] operators = type != null ? type.getOperators() : new FilterOperator[] {GridFilterHelper.EQUALS_OPERATOR};
        operatorCombo.removeAllItems();
        for (int i = 0; i < operators.length; i++) {
            operatorCombo.addItem(operators[i]);
        }
    }

    protected void load(FilterCondition condition) {
        for (int i = 0; i < columnCombo.getItemCount(); i++) {
            // Compares model indexes. If no column matches, the first column stays selected.
            if (((JGrid.ColumnSettings) columnCombo.getItemAt(i)).getKey() == condition.getColumnModelIndex())
                columnCombo.setSelectedIndex(i);
        }
        // Must come after the column selection, which reloads the operator list that this item is
        // chosen from.
        operatorCombo.setSelectedItem(condition.getOperator());
        // A null value of a unary condition clears the field.
        valueField.setText(condition.getValue());
    }

    /**
     * Stores the input in the condition if it is valid.
     *
     * @return false if the input is not valid
     */
    protected boolean save(FilterCondition condition) {
        JGrid.ColumnSettings column = (JGrid.ColumnSettings) columnCombo.getSelectedItem();
        FilterOperator operator = (FilterOperator) operatorCombo.getSelectedItem();
        if (column == null || operator == null)
            return false;
        // Conditions with operators that take no value store null.
        String value = null;
        if (operator.isBinary()) {
            value = valueField.getText();
            FilterDataType type = getDataType();
            // Operators whose code ends in "List" skip validation and formatting, so their text is
            // stored as typed.
            if (type != null && !operator.getCode().endsWith("List")) {
                if (!type.getValidator().isValid(value, operator, column.getKey()))
                    return false;
                // The validator's formatted value is stored, not the typed text.
                value = type.getValidator().getValidFormattedValue(value, operator, column.getKey());
            }
        }
        // The condition is changed only after all checks pass, so rejected input leaves an edited
        // condition as it was.
        condition.setColumnModelIndex(column.getKey());
        condition.setOperator(operator);
        condition.setValue(value);
        return true;
    }

    /**
     * Shows the dialog until the input is valid or it is cancelled.
     *
     * @param condition the condition to edit in place, or null to create one
     * @param context opaque context of the calling panel
     * @return the created or edited condition, or null if cancelled
     */
    public static FilterCondition showDialog(Component parent, FilterCondition condition, String title, JGrid grid, Object context) {
        FilterConditionDialog dialog = new FilterConditionDialog(grid);
        if (condition != null)
            dialog.load(condition);
        FilterCondition result = condition != null ? condition : new FilterCondition();
        // The same panel is shown again after invalid input, so what was typed is kept. Cancel or
        // closing the box returns null.
        while (JOptionPane.showConfirmDialog(parent, dialog.panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            if (dialog.save(result))
                return result;
            // A missing column or operator also lands here, although only the value text is
            // selected.
            Toolkit.getDefaultToolkit().beep();
            dialog.valueField.selectAll();
        }
        return null;
    }
}
