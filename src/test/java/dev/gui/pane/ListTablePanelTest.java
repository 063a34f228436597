/*
 * Tests ListTablePanel's buttons on a plain list shown through a one-column table model that reads
 * the panel's items. The panel subclass numbers new items, appends "-copy" to duplicates and
 * refuses items starting with "x". The list is edited in place. After each click the test checks
 * the list contents, the selection, the modified flag and whether the move buttons are enabled.
 */
package dev.gui.pane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class ListTablePanelTest {
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    /** Edit accepts only items not starting with "x". */
    static ListTablePanel newPanel(List items) {
        // created counts calls to createItem, so the first added item is "new0".
        final ListTablePanel panel = new ListTablePanel() {
            int created;

            protected Object createItem() {
                return "new" + created++;
            }

            protected boolean validateItem(Object item) {
                return !item.toString().startsWith("x");
            }

            protected Object copyItem(Object item) {
                return item + "-copy";
            }
        };
        // The model reads getItems on every call, so the table follows the list as the panel edits
        // it. With no items it reports zero rows.
        panel.setTableModel(new AbstractTableModel() {
            public int getRowCount() {
                return panel.getItems() == null ? 0 : panel.getItems().size();
            }

            public int getColumnCount() {
                return 1;
            }

            public Object getValueAt(int row, int column) {
                return panel.getItems().get(row);
            }
        });
        panel.setItems(items);
        return panel;
    }

    @Test
    public void editsTheListThroughItsButtons() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                List items = new ArrayList(Arrays.asList("a", "b", "c"));
                ListTablePanel panel = newPanel(items);
                assertFalse(panel.isModified());

                // Add appends the created item at the end, selects it and marks the panel
                // modified.
                panel.addButton.doClick();
                assertEquals(Arrays.asList("a", "b", "c", "new0"), items);
                assertEquals("new0", panel.getSelectedItem());
                assertTrue(panel.isModified());

                panel.selectItem("b");
                // Duplicate appends the copy at the end of the list, not directly after the
                // original.
                panel.duplicateButton.doClick();
                assertEquals(Arrays.asList("a", "b", "c", "new0", "b-copy"), items);

                panel.selectItem("c");
                // Two clicks on up move "c" from index 2 to index 0, and the selection follows the
                // item.
                panel.upButton.doClick();
                panel.upButton.doClick();
                assertEquals(Arrays.asList("c", "a", "b", "new0", "b-copy"), items);
                assertEquals("c", panel.getSelectedItem());

                // Down moves "c" from index 0 to 1, and row 1 stays selected.
                panel.downButton.doClick();
                assertEquals(Arrays.asList("a", "c", "b", "new0", "b-copy"), items);
                assertEquals(1, panel.getTable().getSelectedRow());

                // Deleting "c" at row 1 selects "b", the item that moves into that row, and the
                // table shows the four remaining rows.
                panel.deleteButton.doClick();
                assertEquals(Arrays.asList("a", "b", "new0", "b-copy"), items);
                assertEquals("b", panel.getSelectedItem());
                assertEquals(4, panel.getTable().getRowCount());

                // first row: up is off; last row: down is off, and deleting it selects the new last row
                panel.setSelectedRow(0);
                assertFalse(panel.upButton.isEnabled());
                assertTrue(panel.downButton.isEnabled());
                panel.setSelectedRow(3);
                assertFalse(panel.downButton.isEnabled());
                panel.deleteButton.doClick();
                assertEquals(Arrays.asList("a", "b", "new0"), items);
                assertEquals("new0", panel.getSelectedItem());

                // an edit the item refuses leaves the list unmodified
                items.set(2, "x1");
                // Writing "x1" into the list makes the selected item fail validateItem, so Edit
                // leaves the flag false. The expected flag after selectRow(0) shows that selecting
                // a row then marks the panel modified.
                panel.setModified(false);
                panel.editButton.doClick();
                assertFalse(panel.isModified());
                panel.selectRow(0);
                assertTrue(panel.isModified());
            }
        });
    }

    @Test
    public void movesTheSelectedRowPastEqualItems() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                List items = new ArrayList(Arrays.asList("a", "b", "a", "c"));
                ListTablePanel panel = newPanel(items);
                // "a" is at both index 0 and 2, so moving row 2 down must move that exact row: the
                // result is a b c a. Two ups then bring it from index 3 to 1, giving a a b c.
                panel.setSelectedRow(2);
                panel.downButton.doClick();
                assertEquals(Arrays.asList("a", "b", "c", "a"), items);
                panel.upButton.doClick();
                panel.upButton.doClick();
                assertEquals(Arrays.asList("a", "a", "b", "c"), items);
            }
        });
    }
}
