/*
 * Lets the user choose which grid columns are shown and in what order, using a list of hidden
 * columns, a list of shown columns and six buttons. Each operation (insertColumn, removeColumn,
 * moveSelected, setMode) changes a column's hidden flag or moves a column in the grid's column
 * model, runs updateAction, and then restores a selection. refreshColumns rebuilds both list
 * models from the grid: the hidden list follows the order of getColumnSettings, and the shown list
 * follows column-model order. updateButtons derives each button's enabled state from the current
 * selections and list contents.
 */
package com.jp.comp.grid.panel;

import com.jp.comp.grid.JGrid;
import com.jp.comp.grid.sort.SortHeaderRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Column chooser of a grid. The left list holds the hidden columns the user may show, the
 * right list the shown columns in grid order. Columns are shown, hidden and moved with the
 * buttons; mode 0 hides and mode 1 shows all columns the user may hide.
 */
public class GridPanel extends JPanel {

    /**
     * Key under which each ColumnListPanel maps Enter in its list's input map to an
     * EditColumnAction in its action map.
     */
    protected static final String EDIT_COLUMN_KEY = "editColumn";

    protected JGrid grid;
    /** the shown columns */
    protected ColumnListPanel shownList;
    /** the hidden columns the user may show */
    protected ColumnListPanel hiddenList;
    /** size source of the other buttons; shows all hideable columns (mode 1) */
    JButton referenceButton = new JButton(">>");
    JButton insertButton = new MirrorButton(this);
    JButton removeButton = new MirrorButton2(this);
    JButton hideAllButton = new MirrorButton3(this);
    JButton upButton = new MirrorButton4(this);
    JButton downButton = new MirrorButton5(this);
    /**
     * Holds four cells in one GridBag row: the hidden list, the move buttons, the shown list and
     * the order buttons.
     */
    JComponent contentPanel = new JPanel(new GridBagLayout());
    /**
     * Set in the constructor to the shown list's JList.
     */
    JComponent focusTarget;
    protected GridAction updateAction;
    protected GridAction buttonsAction;

    public GridPanel(JGrid grid) {
        super(new BorderLayout());
        this.grid = grid;
        // The grid must already be assigned before this line, because ColumnListPanel copies
        // GridPanel.this.grid in a field initializer. The two lists must also exist before
        // focusTarget reads shownList.list.
        shownList = new MoveUpColumnList(this);
        hiddenList = new InsertColumnList(this);
        focusTarget = shownList.list;
        updateAction = new GridActionUpdate(this);
        buttonsAction = new GridActionUpdateButtons(this);

        // referenceButton gets its ">>" text from its initializer, so only the other move buttons
        // are labelled here.
        insertButton.setText(">");
        insertButton.addActionListener(new InsertListener(this));
        removeButton.setText("<");
        removeButton.addActionListener(new RemoveListener(this));
        referenceButton.addActionListener(new ShowAllListener(this));
        hideAllButton.setText("<<");
        hideAllButton.addActionListener(new HideAllListener(this));
        upButton.setIcon(SortHeaderRenderer.ASC_ICON);
        upButton.addActionListener(new MoveUpListener(this));
        downButton.setIcon(SortHeaderRenderer.DESC_ICON);
        downButton.addActionListener(new MoveDownListener(this));

        // The move buttons are stacked in rows 0 to 3 and the order buttons in rows 0 to 1.
        JPanel moveButtons = new JPanel(new GridBagLayout());
        addButton(moveButtons, insertButton, 0);
        addButton(moveButtons, removeButton, 1);
        addButton(moveButtons, referenceButton, 2);
        addButton(moveButtons, hideAllButton, 3);
        JPanel orderButtons = new JPanel(new GridBagLayout());
        addButton(orderButtons, upButton, 0);
        addButton(orderButtons, downButton, 1);
        // Both list cells have weight 1.0 and fill BOTH, so they share extra space equally. The
        // button cells have weight 0 and keep their preferred size.
        contentPanel.add(hiddenList, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        contentPanel.add(moveButtons, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        contentPanel.add(shownList, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        contentPanel.add(orderButtons, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        // contentPanel sits in a borderless scroll pane, so the chooser can scroll when it gets
        // less than its size.
        JScrollPane scrollPane = new PreferredScrollPane(this);
        scrollPane.setBorder(null);
        scrollPane.setViewportView(contentPanel);
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Every button gets a 2-pixel margin. Rows after the first get a 5-pixel top inset, so buttons
     * are spaced without a gap above the first one.
     */
    protected void addButton(JPanel panel, JButton button, int row) {
        button.setMargin(new Insets(2, 2, 2, 2));
        panel.add(button, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(row == 0 ? 0 : 5, 0, 0, 0), 0, 0));
    }

    /**
     * Loads the column lists and focuses the shown columns whenever the chooser is shown.
     */
    public void addNotify() {
        // The superclass call comes first so the component is displayable before the lists are
        // loaded. The FocusRunnable is queued with invokeLater, so it runs after the current event
        // has finished.
        super.addNotify();
        updateAction.perform();
        SwingUtilities.invokeLater(new FocusRunnable(this));
    }

    // Operations -----------------------------------------------------------------------------

    /**
     * Shows the selected hidden column after the selected shown column (or last).
     */
    void insertColumn() {
        // Nothing happens when no hidden column is selected.
        JGrid.ColumnSettings settings = (JGrid.ColumnSettings) hiddenList.list.getSelectedValue();
        if (settings == null)
            return;
        int target = shownList.list.getSelectedIndex();
        settings.setHidden(false);
        // After unhiding, the column at the last model index is moved to just after the selected
        // shown column. For example, with 5 columns (last 4) and shown selection 1, the call is
        // moveColumn(4, 2). Nothing moves when no shown column is selected or when target + 1 is
        // not below last.
        int last = grid.getColumnModel().getColumnCount() - 1;
        if (target != -1 && target + 1 < last)
            grid.getColumnModel().moveColumn(last, target + 1);
        updateAction.perform();
        // Reselects the inserted column in the rebuilt shown list and scrolls it into view.
        shownList.list.setSelectedValue(settings, true);
    }

    /**
     * Hides the selected shown column if the user may hide it.
     */
    void removeColumn() {
        JGrid.ColumnSettings settings = (JGrid.ColumnSettings) shownList.list.getSelectedValue();
        // Columns the user may not hide are ignored.
        if (settings == null || !settings.isHideable())
            return;
        // The index is read before the update, because the update replaces the list model.
        int index = shownList.list.getSelectedIndex();
        settings.setHidden(true);
        updateAction.perform();
        // Selects the same position, clamped to the new end. Removing index 3 of 4 leaves 3
        // entries, so index 2 is selected. An empty list is left without a selection.
        int size = shownList.list.getModel().getSize();
        if (size > 0)
            shownList.list.setSelectedIndex(Math.min(index, size - 1));
    }

    void moveUp() {
        moveSelected(-1);
    }

    void moveDown() {
        moveSelected(1);
    }

    /**
     * The shown-list index is used directly as the column-model index. The two match when every
     * column has settings, since refreshColumns builds the shown list in model order. Example:
     * index 0 with offset -1 gives target -1, so nothing is done.
     */
    protected void moveSelected(int offset) {
        int index = shownList.list.getSelectedIndex();
        int target = index + offset;
        if (index == -1 || target < 0 || target >= grid.getColumnModel().getColumnCount())
            return;
        grid.getColumnModel().moveColumn(index, target);
        updateAction.perform();
        shownList.list.setSelectedIndex(target);
        shownList.list.ensureIndexIsVisible(target);
    }

    /**
     * Mode 0 hides all columns the user may hide, mode 1 shows them all.
     */
    void setMode(int mode) {
        // Only hideable columns change; mode 0 hides them and any other mode shows them.
        for (Enumeration en = grid.getColumnSettings(); en.hasMoreElements();) {
            JGrid.ColumnSettings settings = (JGrid.ColumnSettings) en.nextElement();
            if (settings.isHideable())
                settings.setHidden(mode == 0);
        }
        updateAction.perform();
    }

    // List and button state ------------------------------------------------------------------

    /**
     * Loads both lists from the grid, keeping their selections.
     */
    void refreshColumns() {
        // Both selections are captured before the models are replaced, because setModel clears the
        // selection. A value no longer in its list stays unselected.
        Object shownSelection = shownList.list.getSelectedValue();
        Object hiddenSelection = hiddenList.list.getSelectedValue();
        // Maps each settings key to its settings, so a shown column is found by its model index.
        // This only works while key and model index agree.
        Hashtable settingsByKey = new Hashtable();
        DefaultListModel hidden = new DefaultListModel();
        int width = 0;
        for (Enumeration en = grid.getColumnSettings(); en.hasMoreElements();) {
            JGrid.ColumnSettings settings = (JGrid.ColumnSettings) en.nextElement();
            settingsByKey.put(Integer.valueOf(settings.getKey()), settings);
            // Uses the shown list's renderer to find the widest label over all columns. That width
            // is then fixed on both lists, so they have equal cell widths.
            width = Math.max(width, shownList.list.getCellRenderer().getListCellRendererComponent(shownList.list, settings, 0, false, false).getPreferredSize().width);
            // A hidden column that is not hideable appears in neither list.
            if (settings.isHidden() && settings.isHideable())
                hidden.addElement(settings);
        }
        DefaultListModel shown = new DefaultListModel();
        // Columns whose model index has no settings are left out of the shown list.
        for (int i = 0; i < grid.getColumnModel().getColumnCount(); i++) {
            Object settings = settingsByKey.get(Integer.valueOf(grid.getColumnModel().getColumn(i).getModelIndex()));
            if (settings != null)
                shown.addElement(settings);
        }
        shownList.list.setModel(shown);
        hiddenList.list.setModel(hidden);
        shownList.list.setFixedCellWidth(width);
        hiddenList.list.setFixedCellWidth(width);
        shownList.list.setSelectedValue(shownSelection, true);
        hiddenList.list.setSelectedValue(hiddenSelection, true);
    }

    /**
     * Brings the column selected in the shown list into the grid's view and updates the buttons.
     */
    void sync() {
        // Scrolls the grid to the selected column, in the selected grid row or row 0 when no row
        // is selected (getSelectedRow returns -1, clamped by max).
        int index = shownList.list.getSelectedIndex();
        if (index != -1 && index < grid.getColumnModel().getColumnCount())
            grid.scrollRectToVisible(grid.getCellRect(Math.max(grid.getSelectedRow(), 0), index, true));
        buttonsAction.perform();
    }

    void updateButtons() {
        JGrid.ColumnSettings shown = (JGrid.ColumnSettings) shownList.list.getSelectedValue();
        int index = shownList.list.getSelectedIndex();
        int size = shownList.list.getModel().getSize();
        // A single hideable shown column is enough to enable hideAllButton.
        boolean anyShownHideable = false;
        for (int i = 0; i < size; i++) {
            anyShownHideable |= ((JGrid.ColumnSettings) shownList.list.getModel().getElementAt(i)).isHideable();
        }
        // insert needs a hidden selection; remove needs a selected hideable column; show-all needs
        // a non-empty hidden list. up needs an index above 0, and down needs a selection before
        // the end. With 3 entries and index 2 selected, only up is enabled.
        insertButton.setEnabled(hiddenList.list.getSelectedIndex() != -1);
        removeButton.setEnabled(shown != null && shown.isHideable());
        referenceButton.setEnabled(hiddenList.list.getModel().getSize() > 0);
        hideAllButton.setEnabled(anyShownHideable);
        upButton.setEnabled(index > 0);
        downButton.setEnabled(index != -1 && index < size - 1);
    }

    // Inner types ----------------------------------------------------------------------------

    /**
     * A list of JGrid.ColumnSettings, labelled with the grid's headers; a double click or
     * Enter edits the selected column, as the subclass defines it.
     */
    abstract class ColumnListPanel extends JPanel {

        /**
         * These initializers copy the enclosing chooser and its grid, so the grid must be set
         * before an instance is created.
         */
        JGrid grid = GridPanel.this.grid;
        GridPanel gridPanel = GridPanel.this;
        JList list = new JList(new DefaultListModel());

        ColumnListPanel() {
            super(new BorderLayout());
            // Single selection keeps getSelectedValue and getSelectedIndex referring to one
            // column.
            list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            list.setVisibleRowCount(10);
            list.setCellRenderer(new ColumnCellRenderer(this, gridPanel));
            new ColumnListLabels(this, list, gridPanel);
            list.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), EDIT_COLUMN_KEY);
            list.getActionMap().put(EDIT_COLUMN_KEY, new EditColumnAction(this));
            list.addMouseListener(new EditOnDoubleClick(this, gridPanel));
            list.addListSelectionListener(new SelectionChangeListener(this));
            add(new JScrollPane(list), BorderLayout.CENTER);
        }

        /**
         * Called for the selected column on Enter and, through EditOnDoubleClick, for the list's
         * double clicks.
         */
        protected abstract void editColumn();
    }

    /**
     * A step of the chooser that PerformAction can run.
     */
    abstract class GridAction {
        /**
         * Subclasses define the step run when an operation calls perform.
         */
        protected abstract void perform();
    }
}
