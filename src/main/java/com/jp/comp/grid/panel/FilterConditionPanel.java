/*
 * Edits the conditions of a grid filter in a Swing panel. A table shows one row per condition. Two
 * radio buttons choose whether all or any conditions must match. Buttons and the Enter, Insert and
 * Delete keys add, edit, remove and reorder rows. loadConditions copies the conditions and match
 * mode from filterSource into a new BeanTableModel, and add, remove and move change only that row
 * list until saveConditions writes the rows and mode back, so loadConditions must run before any
 * method that uses model. Cells are read through adapter classes that the static block registers
 * with BeanRegistry for the row bean class.
 */
package com.jp.comp.grid.panel;

import com.jp.comp.grid.FilterConditionDialog;
import com.jp.comp.grid.JGrid;
import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterDataType;
import com.jp.comp.grid.filter.FilterValueViewer;

import dev.beans.presentation.BeanRegistry;
import dev.beans.presentation.ContextPropertyAccessor;
import dev.beans.presentation.PropertyAccessor;
import dev.gui.ViewportEx;
import dev.gui.actions.BasicAction;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.util.collections.BoundList;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class FilterConditionPanel extends BaseFilterPanel {
    /**
     * The three column objects are static, so every panel instance shares them, and initColumns
     * sets their property names, descriptions and widths again on each construction.
     */
    protected static final TableColumnEx nameColumn = new TableColumnEx(0);
    protected static final TableColumnEx operatorColumn = new TableColumnEx(1);
    protected static final TableColumnEx valueColumn = new TableColumnEx(2);
    protected static final TableColumnEx[] columns = {
        nameColumn, operatorColumn, valueColumn
    };
    /**
     * Direction codes for moveRow: MOVE_UP targets the row above the selection, and any other
     * value targets the row below.
     */
    protected static final int MOVE_UP = 0;
    protected static final int MOVE_DOWN = 1;
    /**
     * The ButtonGroup holds both radio buttons, so at most one is selected; matchAllButton starts
     * selected and is the only value saveConditions reads.
     */
    JPanel matchModePanel = new JPanel(new GridBagLayout());
    ButtonGroup matchGroup = new ButtonGroup();
    JRadioButton matchAllButton = new JRadioButton();
    JRadioButton matchAnyButton = new JRadioButton();
    JScrollPane tableScroll = new JScrollPane();
    JTable table = new JTable();
    JPanel buttonPanel = new JPanel(new GridBagLayout());
    JButton upButton = new JButton();
    JButton downButton = new JButton();
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton removeButton = new JButton();
    /**
     * Stays null until loadConditions runs; each later call to loadConditions replaces it with a
     * new model.
     */
    protected BeanTableModel model;
    /**
     * Filled lazily through classForName the first time the static block or loadConditions needs
     * it, then reused.
     */
    static Class beanClass;
    static Class nameAdapterClass;
    static Class operatorAdapterClass;
    static Class valueAdapterClass;
    /**
     * Static initializers run in text order, so this array is filled before the static block at
     * the end of the class reads STRINGS[14] and STRINGS[19] to STRINGS[21]. Entries serve as
     * layout regions, button texts, column property names and action-map keys.
     */
    private static final String[] STRINGS = {decode(toKeyChars("")), decode(toKeyChars("")),
            decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")),
            decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")),
            decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")),
            decode(toKeyChars("")),
            decode(toKeyChars("")), decode(toKeyChars("")),
            decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")),
            decode(toKeyChars("")), decode(toKeyChars(""))};

    /**
     * Exceptions from building the components are printed and swallowed, so construction never
     * fails, although the panel can then be only partly built.
     */
    public FilterConditionPanel() {
        try {
            initComponents();
            initColumns();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wires input and layout: mouse, key and selection listeners on the table, button actions,
     * then the layout of the match-mode, table and button panels.
     */
    void initComponents() throws Exception {
        this.setLayout(new BorderLayout());
        tableScroll.setViewport(new ViewportEx());
        tableScroll.getViewport().add(table, null);
        // This listener sits on the viewport, so it only hears clicks on the empty area that no
        // table row covers. A double click there adds a condition, and a single click moves focus
        // into the table so the key bindings work.
        tableScroll.getViewport().addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent evt) {
                        if (evt.getClickCount() == 2) {
                            addCondition();
                            if (!BaseFilterPanel.flowFlag) {
                                return;
                            }
                        }

                        if (evt.getClickCount() == 1) {
                            table.requestFocus();
                        }
                    }
                });
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Keeps the columns that initColumns adds, so the setModel call in loadConditions does not
        // rebuild the columns from the new model.
        table.setAutoCreateColumnsFromModel(false);
        // A double click on a row edits that row, because the first click of the pair has already
        // selected it.
        table.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent evt) {
                        if (evt.getClickCount() == 2) {
                            editCondition();
                        }
                    }
                });
        // Any selection change recomputes which edit, remove and move buttons are enabled.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent evt) {
                        updateButtonState();
                    }
                });
        // A put into this input map replaces JTable's own Enter binding for the same map, so Enter
        // edits the selected row instead of moving to the next row.
        table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), STRINGS[3]);
        table.getActionMap().put(STRINGS[3],
                new AbstractAction() {
                    public void actionPerformed(ActionEvent evt) {
                        editCondition();
                    }
                });
        table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), STRINGS[8]);
        table.getActionMap().put(STRINGS[8],
                new AbstractAction() {
                    public void actionPerformed(ActionEvent evt) {
                        addCondition();
                    }
                });
        table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), STRINGS[4]);
        table.getActionMap().put(STRINGS[4],
                new AbstractAction() {
                    public void actionPerformed(ActionEvent evt) {
                        removeCondition();
                    }
                });
        // Up and down are placed on the left of buttonPanel, and add, edit and remove on the
        // right, by the layout calls below.
        upButton.setMnemonic('U');
        upButton.setText(STRINGS[10]);
        upButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ev) {
                        moveRow(MOVE_UP);
                    }
                });
        downButton.setMnemonic('M');
        downButton.setText(STRINGS[1]);
        downButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ev) {
                        moveRow(MOVE_DOWN);
                    }
                });
        addButton.setMnemonic('N');
        addButton.setText(STRINGS[6]);
        addButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ev) {
                        addCondition();
                    }
                });
        editButton.setMnemonic('E');
        editButton.setText(STRINGS[11]);
        editButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ev) {
                        editCondition();
                    }
                });
        removeButton.setMnemonic('D');
        removeButton.setText(STRINGS[4]);
        removeButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ev) {
                        removeCondition();
                    }
                });
        matchAllButton.setMnemonic('M');
        matchAllButton.setText(STRINGS[2]);
        matchAllButton.setSelected(true);
        matchAnyButton.setMnemonic('A');
        matchAnyButton.setText(STRINGS[7]);
        matchGroup.add(matchAllButton);
        matchGroup.add(matchAnyButton);
        this.add(matchModePanel, STRINGS[9]);
        this.add(tableScroll, STRINGS[0]);
        this.add(buttonPanel, STRINGS[5]);
        // All buttons sit in row 0, using grid columns 0 to 5.
        buttonPanel.add(upButton,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(5, 0, 0, 5), 0, 0));
        buttonPanel.add(downButton,
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(5, 0, 0, 0), 0, 0));
        // This empty filler takes all extra width (weightx 1.0), which pushes the add, edit and
        // remove buttons to the right edge.
        buttonPanel.add(new JPanel(),
            new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(addButton,
            new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(5, 0, 0, 5), 0, 0));
        buttonPanel.add(editButton,
            new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(5, 0, 0, 5), 0, 0));
        buttonPanel.add(removeButton,
            new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(5, 0, 0, 0), 0, 0));
        matchModePanel.add(matchAllButton,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));
        matchModePanel.add(matchAnyButton,
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        // This filler likewise keeps the two radio buttons packed at the left.
        matchModePanel.add(new JPanel(),
            new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        if (BaseFilterPanel.flowFlag) {
            BasicAction.flowFlag = !BasicAction.flowFlag;
        }
    }

    /**
     * Binds each shared column to a bean property name and header text, then adds the columns to
     * this table's column model in array order.
     */
    protected void initColumns() {
        nameColumn.setPropertyName(STRINGS[21]);
        nameColumn.setDescription(STRINGS[18]);
        nameColumn.setPreferredWidth(150);
        operatorColumn.setPropertyName(STRINGS[20]);
        operatorColumn.setDescription(STRINGS[17]);
        operatorColumn.setPreferredWidth(100);
        valueColumn.setPropertyName(STRINGS[19]);
        valueColumn.setDescription(STRINGS[16]);
        valueColumn.setPreferredWidth(200);

        TableColumnModel cm = table.getColumnModel();
        for (int i = 0; i < columns.length; i++) {
            cm.addColumn(columns[i]);
            if (BaseFilterPanel.flowFlag) {
                break;
            }
        }
    }

    /**
     * Swaps the selected row with its neighbour and keeps the selection on the moved condition.
     * For example, with row 2 selected and MOVE_UP, target is 1: rows 1 and 2 swap, both are
     * repainted, and row 1 becomes selected. Expects a selected row with a neighbour in the given
     * direction, which updateMoveButtons ensures by disabling the button otherwise.
     */
    protected void moveRow(int direction) {
        int row = table.getSelectedRow();
        int target = (direction == MOVE_UP) ? row - 1 : row + 1;
        FilterCondition condition = (FilterCondition)model.getRows().get(row);
        model.getRows().set(row, model.getRows().get(target));
        model.getRows().set(target, condition);
        model.fireTableRowsUpdated(row, row);
        model.fireTableRowsUpdated(target, target);
        table.setRowSelectionInterval(target, target);
        table.scrollRectToVisible(table.getCellRect(target, 0, true));
        updateMoveButtons();
    }

    /**
     * The dialog is opened with no existing condition. A null result adds nothing. Otherwise the
     * condition is appended, so with 3 rows the new index is 3, and it is then selected and
     * scrolled into view.
     */
    protected void addCondition() {
        FilterCondition filterCondition = FilterConditionDialog.showDialog(this, null, STRINGS[15], grid, dialogContext);
        if (filterCondition != null) {
            model.getRows().add(filterCondition);
            int index = model.getRows().size() - 1;
            model.fireTableRowsInserted(index, index);
            table.setRowSelectionInterval(index, index);
            table.scrollRectToVisible(table.getCellRect(index, 0, true));
            updateButtonState();
        }
    }

    protected void editCondition() {
        // Checking the button's enabled state doubles as the guard that a row is selected, because
        // updateButtonState enables it only then. Enter and a double click therefore do nothing
        // without a selection.
        if (editButton.isEnabled()) {
            int row = table.getSelectedRow();
            FilterCondition filterCondition =
                (FilterCondition)model.getRows().get(row);
            // The returned condition is not stored back into the rows; a non-null result only
            // repaints the row.
            filterCondition = FilterConditionDialog.showDialog(this, filterCondition, STRINGS[12], grid, dialogContext);
            if (filterCondition != null) {
                model.fireTableRowsUpdated(row, row);
            }
        }
    }

    /**
     * Asks for confirmation in a dialog over the owning frame, titled with that frame's title. It
     * removes the row only on Yes, and only when the remove button is enabled, that is, when a row
     * is selected.
     */
    protected void removeCondition() {
        int option = JOptionPane.YES_OPTION;
        if (removeButton.isEnabled()) {
            option = JOptionPane
                .showConfirmDialog(JOptionPane
                    .getFrameForComponent(this),
                    STRINGS[13],
                    JOptionPane.getFrameForComponent(this).getTitle(),
                    JOptionPane.YES_NO_OPTION);
            if (option == JOptionPane.YES_OPTION) {
                int index = table.getSelectedRow();
                model.getRows().remove(index);
                model.fireTableRowsDeleted(index, index);
                // Selection stays at the same index, or moves up one when the last row was
                // removed. For example, removing row 2 of 3 selects row 1, and removing the only
                // row leaves index -1, so nothing is selected.
                if (index >= model.getRows().size()) {
                    index--;
                }
                if (index >= 0) {
                    table.setRowSelectionInterval(index, index);
                }
                updateButtonState();
            }
        }
    }

    /**
     * Edit and remove need at least one row and a selection.
     */
    protected void updateButtonState() {
        editButton.setEnabled((table.getRowCount() > 0)
            && (table.getSelectedRow() != -1));
        removeButton.setEnabled((table.getRowCount() > 0)
            && (table.getSelectedRow() != -1));
        updateMoveButtons();
    }

    /**
     * With 3 rows, selecting row 0 enables only down, row 1 enables both, and row 2 enables only
     * up; with a single row both stay disabled.
     */
    protected void updateMoveButtons() {
        upButton.setEnabled((model.getRows().size() > 0)
            && (table.getSelectedRow() > 0));
        downButton.setEnabled((table.getSelectedRow() >= 0)
            && (table.getSelectedRow() < (model.getRows().size() - 1)));
    }

    /**
     * Falls back to the raw condition value when no viewer exists for the condition's data type,
     * operator and column.
     */
    protected Object getDisplayValue(FilterCondition filterCondition) {
        FilterValueViewer viewer = getValueViewer(filterCondition);
        if (viewer == null) {
            return filterCondition.getValue();
        } else {
            return viewer.getValue(filterCondition.getValue());
        }
    }

    protected FilterValueViewer getValueViewer(
        FilterCondition filterCondition) {
        // First looks up the data type using the condition's column model index. If that finds
        // none, it looks again using the column class that the grid model reports for that index.
        FilterDataType type = grid
            .getFilterManager().getDataTypeByColumnType(filterCondition
                .getColumnModelIndex());
        if (type == null) {
            type = grid.getFilterManager()
                .getDataTypeByColumnType(grid.getModel()
                    .getColumnClass(filterCondition.getColumnModelIndex()));
        }
        return grid.getFilterManager().getFilterValueViewer(type, filterCondition.getOperator(),
                filterCondition.getColumnModelIndex());
    }

    public void loadConditions() {
        // The new model is built with this panel as its last argument. The bean class is resolved
        // by name once and then cached in beanClass.
        table.setModel(model = new BeanTableModel(
                    columns, beanClass == null ? (beanClass = classForName(STRINGS[14])) : beanClass, null, this));
        // The ArrayList copy means add, remove and move leave the filter's own list unchanged
        // until saveConditions.
        model.setRows(new ArrayList(filterSource.getFilter().getConditions()));
        if (filterSource.getFilter().isMatchAll()) {
            matchAllButton.setSelected(true);
            if (BaseFilterPanel.flowFlag) {
                matchAnyButton.setSelected(true);
            }
        } else {
            matchAnyButton.setSelected(true);
        }
        // The first row is selected when any exist, so the edit and remove buttons start enabled.
        if (table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
        updateButtonState();
    }

    /**
     * Casts the model's rows to BoundList and stores the list it contains, so it relies on the
     * model returning its rows as a BoundList. The match mode saved is whether matchAllButton is
     * selected.
     */
    public void saveConditions() {
        filterSource.getFilter()
            .setConditions(((BoundList)model.getRows())
                        .getContainedList());
        filterSource.getFilter().setMatchAll(matchAllButton.isSelected());
    }

    /**
     * Clears the rows of the current model and sets the match mode back to all. The filter itself
     * changes only if saveConditions is called afterwards.
     */
    public void resetConditions() {
        model.setRows(new ArrayList());
        matchAllButton.setSelected(true);
        updateButtonState();
    }

    /**
     * Always reports valid, so no condition set is rejected here.
     */
    public boolean isInputValid() {
        return true;
    }

    public void requestFocus() {
        table.requestFocus();
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so the lookup can be used
     * inside field initializers and the static block without a try.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // First stage of the string decoding: masks a lone character on its own
    private static char[] toKeyChars(String s) {
        // Input of two or more characters is returned unchanged; a single character is XORed with
        // 0x54.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x54;
        return chars;
    }

    // Second stage of the string decoding: XOR with a five-value rolling key
    private static String decode(char[] chars) {
        // The key cycles with i % 5 through 91, 3, 30, 63, 84. For example, index 7 gives 7 % 5 =
        // 2 and key 30, and index 5 reuses key 91.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings the same instance.
        return new String(chars).intern();
    }

    /**
     * Read-only adapter that shows the operator's name for a condition row; setValue and
     * setDescriptor ignore their input.
     */
    public static class OperatorNameAdapter implements PropertyAccessor {
        public Object getValue(Object bean) {
            return ((FilterCondition)bean).getOperator().getName();
        }

        public void setValue(Object bean, Object value) {
        }

        public void setDescriptor(Object bean, PropertyDescriptor property) {
        }
    }

    /**
     * Shows the header value of the grid column whose model index the condition stores. The grid
     * is set only through setContext with a FilterConditionPanel, so getValue needs that call
     * first.
     */
    public static class ColumnHeaderAdapter implements ContextPropertyAccessor {
        protected JGrid grid;

        public Object getValue(Object bean) {
            return grid.getColumnByModelIndex(((FilterCondition)bean).getColumnModelIndex())
                       .getHeaderValue();
        }

        public void setValue(Object bean, Object value) {
        }

        public void setDescriptor(Object bean, PropertyDescriptor property) {
        }

        public void setContext(Object container) {
            if (container instanceof FilterConditionPanel) {
                grid = ((FilterConditionPanel)container).grid;
            }
        }
    }

    /**
     * Read-only adapter that delegates to the panel's getDisplayValue, so value cells use the
     * filter manager's viewers. setContext must supply the panel before getValue is called.
     */
    public static class ConditionValueAdapter implements ContextPropertyAccessor {
        protected FilterConditionPanel panel;

        public Object getValue(Object bean) {
            return panel.getDisplayValue((FilterCondition)bean);
        }

        public void setValue(Object bean, Object value) {
        }

        public void setDescriptor(Object bean, PropertyDescriptor property) {
        }

        public void setContext(Object container) {
            if (container instanceof FilterConditionPanel) {
                panel = (FilterConditionPanel)container;
            }
        }
    }

    static {
        // Registers one adapter class for each of the three column property names on the row bean
        // class. Each adapter class is loaded by name and cached in its static field.
        BeanRegistry.getInstance()
            .register(beanClass == null ? (beanClass = classForName(STRINGS[14])) : beanClass,
                STRINGS[21],
                nameAdapterClass == null
                    ? (nameAdapterClass = classForName(decode(toKeyChars("")))) : nameAdapterClass);
        BeanRegistry.getInstance()
            .register(beanClass == null ? (beanClass = classForName(STRINGS[14])) : beanClass,
                STRINGS[20],
                operatorAdapterClass == null
                    ? (operatorAdapterClass = classForName(decode(toKeyChars("")))) : operatorAdapterClass);
        BeanRegistry.getInstance()
            .register(beanClass == null ? (beanClass = classForName(STRINGS[14])) : beanClass,
                STRINGS[19],
                valueAdapterClass == null
                    ? (valueAdapterClass = classForName(decode(toKeyChars("")))) : valueAdapterClass);
    }
}
