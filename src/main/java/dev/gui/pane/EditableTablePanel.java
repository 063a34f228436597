/*
 * Shows a table in a scroll pane with a column of row buttons to its right. A single listener maps
 * each button to its abstract hook and then recomputes which buttons are enabled. Selection
 * changes refresh the buttons too, and a double-click on a selected row calls onEdit. The modified
 * flag changes only through setModified, which also tells property listeners.
 */
package dev.gui.pane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A table with buttons to add, duplicate, edit, delete and move rows up or down. The
 * buttons call the on* hooks; {@link #setModified(boolean)} records unsaved changes
 * (bound property "modified").
 */
public abstract class EditableTablePanel extends JPanel {

    protected JTable table = new JTable();
    protected JButton addButton = new JButton("Add");
    protected JButton duplicateButton = new JButton("Duplicate");
    protected JButton editButton = new JButton("Edit");
    protected JButton deleteButton = new JButton("Delete");
    protected JButton upButton = new JButton("Up");
    protected JButton downButton = new JButton("Down");
    /**
     * The button handlers here never set this flag.
     */
    protected boolean modified;

    public EditableTablePanel() {
        super(new BorderLayout(5, 0));
        add(new JScrollPane(table), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new GridBagLayout());
        JButton[] all = { addButton, duplicateButton, editButton, deleteButton, upButton, downButton };
        // Each button gets its own grid row with a 5 px gap below it. Index 4 (Up) also gets a 10
        // px gap above it, which sets Up and Down apart from the others.
        for (int i = 0; i < all.length; i++)
            buttons.add(all[i], new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, new Insets(i == 4 ? 10 : 0, 0, 5, 0), 0, 0));
        // This empty filler row has weighty 1.0 and takes all the spare height, so the buttons
        // stay packed at the top.
        buttons.add(new JPanel(), new GridBagConstraints(0, all.length, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
                GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        add(buttons, BorderLayout.EAST);

        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object source = e.getSource();
                if (source == addButton)
                    onAdd();
                else if (source == duplicateButton)
                    onDuplicate();
                else if (source == editButton)
                    onEdit();
                else if (source == deleteButton)
                    onDelete();
                else if (source == upButton)
                    onMoveUp();
                else if (source == downButton)
                    onMoveDown();
                // A hook may add, remove or move rows or change the selection, so the enabled
                // states are recomputed after every button.
                updateButtons();
            }
        };
        for (int i = 0; i < all.length; i++)
            all[i].addActionListener(listener);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateButtons();
            }
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Double-click edits only when a row is selected, matching the enabled state of
                // the Edit button.
                if (e.getClickCount() == 2 && table.getSelectedRow() != -1)
                    onEdit();
            }
        });
        // At this point the table has no rows and no selection, so only Add starts enabled.
        updateButtons();
    }

    public JTable getTable() {
        return table;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        boolean old = this.modified;
        this.modified = modified;
        // Component's boolean firePropertyChange sends an event only when the old and new values
        // differ.
        firePropertyChange("modified", old, modified);
    }

    /** Selects the row and scrolls it into view. */
    public void setSelectedRow(int row) {
        // JTable throws IllegalArgumentException for a row outside 0..rowCount-1.
        table.setRowSelectionInterval(row, row);
        table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }

    protected void updateButtons() {
        int row = table.getSelectedRow();
        int count = table.getRowCount();
        // A selected row of -1 means nothing is selected. With 3 rows and row 2 selected, Up is
        // enabled (2 > 0) and Down is disabled (2 is not below 2).
        duplicateButton.setEnabled(row != -1);
        editButton.setEnabled(row != -1);
        deleteButton.setEnabled(row != -1);
        upButton.setEnabled(row > 0);
        downButton.setEnabled(row != -1 && row < count - 1);
    }

    public abstract void onAdd();

    protected abstract void onDuplicate();

    protected abstract void onEdit();

    protected abstract void onDelete();

    protected abstract void onMoveUp();

    protected abstract void onMoveDown();
}
