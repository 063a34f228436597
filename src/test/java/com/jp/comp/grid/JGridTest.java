/*
 * Tests JGrid over a BeanTableModel of Item beans. setUp builds three columns bound to id, name
 * and qty, and a value provider that returns a row's Item id. The tests cover sorting shown in the
 * headers and kept in a GridView saved to Preferences, selection restored by row id after new rows
 * are loaded, match-all and match-any filters, and NumberComparator signs. They also cover a
 * FilterConditionDialog round trip, type-ahead through GridHelper, and the right-click row popup.
 * Each test gets its own Preferences node, which tearDown removes, and any frame a test shows is
 * disposed on the event thread.
 */
package com.jp.comp.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterOperator;
import com.jp.comp.grid.filter.GridFilterHelper;
import com.jp.comp.grid.filter.NumberComparator;
import com.jp.comp.grid.sort.SortHeaderRenderer;

import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class JGridTest {

    @Rule public Timeout timeout = Timeout.seconds(30);

    /**
     * Row bean read by property name; qty is an Integer so that a row can hold null for the
     * "hasNoValue" filter.
     */
    public static class Item {
        int id; String name; Integer qty;
        public Item(int id, String name, Integer qty) { this.id = id; this.name = name; this.qty = qty; }
        public int getId() { return id; }
        public String getName() { return name; }
        public Integer getQty() { return qty; }
    }

    JGrid grid;
    BeanTableModel model;
    Preferences prefs;
    JFrame frame;

    /** wires the grid the way SelectLicenseDialog does: bean model, own columns, no auto columns */
    @Before
    public void setUp() throws Exception {
        // Model indexes 0, 1 and 2 map to id, name and qty. Columns are added by hand because
        // automatic column creation is turned off before the model is set.
        TableColumnEx[] columns = {new TableColumnEx(0), new TableColumnEx(1), new TableColumnEx(2)};
        String[] props = {"id", "name", "qty"};
        for (int i = 0; i < columns.length; i++) {
            columns[i].setPropertyName(props[i]);
            columns[i].setTitle(props[i]);
        }
        model = new BeanTableModel(columns, Item.class);
        grid = new JGrid();
        grid.setAutoCreateColumnsFromModel(false);
        grid.setModel(model);
        for (int i = 0; i < columns.length; i++)
            grid.getColumnModel().addColumn(columns[i]);
        model.fireTableStructureChanged();
        // The provider maps a cell to its row's Item id. selectionFollowsRowIdAcrossReload expects
        // that id, not the row index, to decide which row is selected again.
        grid.setValueProvider(new JGrid.GridValueProvider() {
            public Object getValue(GridCell cell) {
                return Integer.valueOf(((Item) model.getRows().get(cell.getRow())).getId());
            }
        });
        // A nanoTime suffix gives each run an empty node, so a view saved in one run is never
        // loaded in another.
        prefs = Preferences.userRoot().node("jgrid-test-" + System.nanoTime());
    }

    @After
    public void tearDown() throws Exception {
        prefs.removeNode();
        if (frame != null)
            SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * Replaces every row with a mutable copy of the given items.
     */
    void rows(Item... items) {
        model.setRows(new ArrayList(Arrays.asList(items)));
    }

    /**
     * Concatenates the name column in view order, so "abc" shows the order after sorting or
     * filtering.
     */
    String names() {
        StringBuffer sb = new StringBuffer();
        for (int r = 0; r < grid.getRowCount(); r++)
            sb.append(grid.getValueAt(r, 1));
        return sb.toString();
    }

    FilterCondition condition(int column, FilterOperator operator, String value) {
        FilterCondition c = new FilterCondition();
        c.setColumnModelIndex(column);
        c.setOperator(operator);
        c.setValue(value);
        return c;
    }

    @Test
    public void sortIsShownInHeaderKeptInViewAndRestoredFromPreferences() {
        // The view is set before sorting, so the sort is kept in grid.getGridView(). The first
        // toggle on column 1 sorts ascending.
        grid.setGridView(GridView.load(prefs, grid));
        rows(new Item(3, "c", 1), new Item(1, "a", 2), new Item(2, "b", 3));
        grid.getRowSorter().toggleSortOrder(1);
        assertEquals("abc", names());
        SortHeaderRenderer header = (SortHeaderRenderer) grid.getColumnByModelIndex(1).getHeaderRenderer();
        assertEquals(JGrid.ASCENDING, header.getIconPlacement());
        assertEquals(JGrid.UNSORTED, ((SortHeaderRenderer) grid.getColumnByModelIndex(0).getHeaderRenderer()).getIconPlacement());
        ((TableColumnEx) grid.getColumnByModelIndex(2)).setAlignment(TableColumnEx.ALIGN_RIGHT);
        JLabel label = (JLabel) grid.getColumnByModelIndex(2).getHeaderRenderer().getTableCellRendererComponent(grid, "qty", false, false, -1, 2);
        assertEquals(SwingConstants.RIGHT, label.getHorizontalAlignment());

        // Saves the view while the sort is ascending. A second toggle turns it descending, and
        // loading the saved view brings back "abc" with one sort key.
        GridView.save(grid.getGridView(), prefs);
        grid.getRowSorter().toggleSortOrder(1);
        assertEquals("cba", names());
        assertEquals(JGrid.DESCENDING, header.getIconPlacement());

        grid.setGridView(GridView.load(prefs, grid));
        assertEquals("abc", names());
        assertEquals(1, grid.getGridView().getSortKeys().size());
    }

    @Test
    public void selectionFollowsRowIdAcrossReload() {
        rows(new Item(1, "a", 1), new Item(2, "b", 2), new Item(3, "c", 3));
        // Selects view row 1 (id 2), column 2, and takes the cache and selected cells before new
        // rows are loaded.
        grid.setRowSelectionInterval(1, 1);
        grid.setColumnSelectionInterval(2, 2);
        Hashtable cache = grid.getCache();
        GridCell[] cells = grid.getSelectedCells();

        // In the new rows id 2 is at view row 2, so the selection moves there and keeps column 2.
        rows(new Item(4, "d", 4), new Item(3, "c", 3), new Item(2, "b", 2));
        grid.setCache(cache);
        grid.setSelectedCells(cells);
        assertEquals(2, grid.getSelectedRow());
        assertEquals(2, grid.getSelectedCell().getColumn());

        cache = grid.getCache();
        cells = grid.getSelectedCells();
        // The selected id 2 is missing from the new rows, so no cell is expected to be selected.
        rows(new Item(4, "d", 4));
        grid.setCache(cache);
        grid.setSelectedCells(cells);
        assertNull(grid.getSelectedCell());
    }

    @Test
    public void filterMatchesAllOrAnyConditionByColumnType() {
        // qty is 5, null, -1 and 7, and two rows are named "b". "more" than 0 keeps ids 1 and 4.
        // refresh() is called after each change to the conditions so the view is filtered again.
        rows(new Item(1, "a", 5), new Item(2, "b", null), new Item(3, "c", -1), new Item(4, "b", 7));
        grid.getFilter().getConditions().add(condition(2, new FilterOperator("more", true), "0"));
        grid.refresh();
        assertEquals("ab", names());
        assertTrue(grid.isFilterApplied());

        // With match-all, name "b" also requires qty above 0, leaving id 4; model column 0
        // confirms it is not id 2.
        grid.getFilter().getConditions().add(condition(1, GridFilterHelper.EQUALS_OPERATOR, "b"));
        grid.refresh();
        assertEquals("b", names());
        assertEquals(4, model.getValueAt(grid.convertRowIndexToModel(0), 0));

        // With match-any, qty above 0 or name "b" keeps ids 1, 2 and 4.
        grid.getFilter().setMatchAll(false);
        grid.refresh();
        assertEquals("abb", names());

        // "hasNoValue" on qty matches only id 2's null. Combined with name "b" under match-any, it
        // keeps ids 2 and 4.
        grid.getFilter().getConditions().set(0, condition(2, new FilterOperator("hasNoValue", false), null));
        grid.refresh();
        assertEquals("bb", names());

        // With no conditions every row shows again, in model order, as nothing is sorted.
        grid.getFilter().getConditions().clear();
        grid.refresh();
        assertEquals("abcb", names());
    }

    @Test
    public void negativeFractionCountsAsNegative() {
        NumberComparator comparator = new NumberComparator();
        // A fraction between -1 and 0 must count as negative, not as zero.
        assertTrue(comparator.isNegative(Double.valueOf(-0.5)));
        assertFalse(comparator.isPositive(Double.valueOf(-0.5)));
    }

    @Test
    public void listConditionKeepsItsValuesAsTyped() {
        FilterConditionDialog dialog = new FilterConditionDialog(grid);
        // A list value "1;2" loaded into the dialog is expected to save back unchanged, and save
        // reports success.
        dialog.load(condition(2, new FilterOperator("inList", true), "1;2"));
        FilterCondition saved = new FilterCondition();
        assertTrue(dialog.save(saved));
        assertEquals("1;2", saved.getValue());
    }

    /**
     * Builds a KEY_TYPED event with the given timestamp; GridHelper's type-ahead works from these
     * times.
     */
    KeyEvent typed(char c, long when) {
        return new KeyEvent(grid, KeyEvent.KEY_TYPED, when, 0, KeyEvent.VK_UNDEFINED, c);
    }

    @Test
    public void typeAheadSelectsRowsStartingWithTypedText() {
        // The helper searches column 1. The first 'a' selects "ant". A second 'a' two seconds
        // later moves on to "anchor", the next name starting with "a". 'p' half a second later
        // selects "ape", and 'x' matches nothing, so the selection stays.
        rows(new Item(1, "ant", 1), new Item(2, "cat", 2), new Item(3, "bee", 3), new Item(4, "anchor", 4), new Item(5, "ape", 5));
        GridHelper helper = new GridHelper(grid, 1);
        helper.keyTyped(typed('a', 10000));
        assertEquals(0, grid.getSelectedRow());
        helper.keyTyped(typed('a', 12000));
        assertEquals(3, grid.getSelectedRow());
        helper.keyTyped(typed('p', 12500));
        assertEquals(4, grid.getSelectedRow());
        helper.keyTyped(typed('x', 13000));
        assertEquals(4, grid.getSelectedRow());
    }

    @Test
    public void rowPopupSelectsRowUnderMouseAndShowsActions() throws Exception {
        rows(new Item(1, "a", 1), new Item(2, "b", 2), new Item(3, "c", 3));
        // The one popup action, expected to be the menu's only item.
        grid.getPopupActions().add(new AbstractAction("Open") {
            public void actionPerformed(ActionEvent e) {
            }
        });
        // Shows the grid on the event thread and presses mouse button 3, marked as a popup
        // trigger, two pixels inside row 2's first cell.
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.add(new JScrollPane(grid));
            frame.pack();
            frame.setVisible(true);
            Rectangle cell = grid.getCellRect(2, 0, true);
            grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
        });
        // The press is expected to select row 2 and open a popup that is the only element in the
        // menu selection path.
        assertEquals(2, grid.getSelectedRow());
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        assertEquals(1, path.length);
        assertEquals(1, ((JPopupMenu) path[0]).getComponentCount());
        // Closes the popup so that no menu stays open after the test.
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }
}
