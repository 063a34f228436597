/*
 * Tests BeanTableModel, which maps each TableColumnEx model index to a property of Item rows.
 * Through that mapping it reads values, column classes and titles, and writes edits back. The
 * first test wires the model into a JTable with its own columns. The second uses model indices
 * with a gap and sorts the rows with a TableRowSorter.
 */
package dev.gui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JTable;
import javax.swing.SortOrder;
import javax.swing.RowSorter;
import javax.swing.table.TableRowSorter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;


public class BeanTableModelTest {
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    /**
     * Row bean whose name has a getter and a setter and whose count has only a getter.
     */
    public static class Item {
        private String name;
        private int count;

        public Item(String name, int count) {
            this.name = name;
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }
    }

    @Test
    public void tableShowsAndEditsBeanProperties() {
        // wired as the app's dialogs do: own columns, no columns made from the model
        TableColumnEx name = new TableColumnEx(0);
        name.setPropertyName("name");
        name.setTitle("Name");
        name.setEditable(true);
        TableColumnEx count = new TableColumnEx(1);
        count.setPropertyName("count");
        BeanTableModel model = new BeanTableModel(new TableColumnEx[] { name, count }, Item.class);
        JTable table = new JTable();
        // With auto-creation off, the JTable shows only the two TableColumnEx columns added below
        // and builds none from the model.
        table.setAutoCreateColumnsFromModel(false);
        table.setModel(model);
        table.addColumn(name);
        table.addColumn(count);

        Item a = new Item("a", 1);
        model.setRows(new ArrayList(Arrays.asList(a, new Item("b", 2))));
        assertEquals(2, table.getRowCount());
        assertEquals("b", table.getValueAt(1, 0));
        // count is an int property, yet the cell holds an Integer and the column class is Integer,
        // the boxed type.
        assertEquals(Integer.valueOf(2), table.getValueAt(1, 1));
        assertEquals(Integer.class, model.getColumnClass(1));
        assertEquals("Name", model.getColumnName(0));

        // Only the name column was marked editable. setValueAt through the table writes into the
        // row bean, as reading the name back shows.
        assertTrue(model.isCellEditable(0, 0));
        assertFalse(model.isCellEditable(0, 1));
        table.setValueAt("renamed", 0, 0);
        assertEquals("renamed", a.getName());
    }

    @Test
    public void gridColumnsWithGapsInTheirModelIndices() {
        // the grid panels number their columns 0-28 and 31-33
        TableColumnEx id = new TableColumnEx(0);
        id.setPropertyName("name");
        // The columns are passed out of index order, and the only indices are 0 and 33. A column
        // count of 34 shows the count is the highest model index plus one, not the number of
        // columns.
        TableColumnEx usage = new TableColumnEx(33);
        usage.setPropertyName("count");
        usage.setTitle("Usage");
        BeanTableModel model = new BeanTableModel(new TableColumnEx[] { usage, id }, Item.class);
        model.setRows(new ArrayList(Arrays.asList(new Item("b", 2), new Item("c", 3), new Item("a", 1))));

        assertEquals(34, model.getColumnCount());
        assertEquals(Integer.valueOf(3), model.getValueAt(1, 33));
        assertEquals("Usage", model.getColumnName(33));
        // No column has model index 30, so that cell reads as null and is not editable.
        assertNull(model.getValueAt(0, 30));
        assertFalse(model.isCellEditable(0, 30));

        TableRowSorter sorter = new TableRowSorter(model);
        // The counts are 2, 3, 1. Sorting them descending puts the count-3 row (model row 1) first
        // and the count-1 row (model row 2) last.
        sorter.setSortKeys(Collections.singletonList(new RowSorter.SortKey(33, SortOrder.DESCENDING)));
        assertEquals(1, sorter.convertRowIndexToModel(0));
        assertEquals(2, sorter.convertRowIndexToModel(2));
    }
}
