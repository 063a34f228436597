/*
 * Tests GridPanel, the column chooser for a JGrid with five columns C0 to C4, where only C0 to C2
 * are visible by default. setUp builds the panel in a shown frame on the event thread. The test
 * drives the shown list, the hidden list and the buttons directly, and columns() reads the
 * resulting model indexes in view order. Other tests check that the chooser's lists and buttons
 * fit without scroll bars. A last test checks that choosing a view in
 * GridViewToolbarSelectorAction applies it to the pane and the grid.
 */
package com.jp.comp.grid.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jp.comp.grid.GridView;
import com.jp.comp.grid.GridViewPane;
import com.jp.comp.grid.JGrid;

import dev.gui.table.TableColumnEx;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class GridPanelTest {

    @Rule public Timeout timeout = Timeout.seconds(30);

    JGrid grid;
    GridPanel panel;
    JFrame frame;

    /** columns 0-2 shown by default, 3 and 4 hidden by default and so hideable */
    @Before
    public void setUp() throws Exception {
        grid = new JGrid();
        grid.setAutoCreateColumnsFromModel(false);
        // Two rows and five columns; the content of the rows is never checked.
        grid.setModel(new DefaultTableModel(2, 5));
        for (int i = 0; i < 5; i++) {
            TableColumnEx column = new TableColumnEx(i);
            column.setTitle("C" + i);
            // Columns 3 and 4 are added to the grid as well, but the chooser is expected to start
            // with them on the hidden list.
            column.setDefaultVisible(i < 3);
            grid.addColumn(column);
        }
        // Swing components are created and shown on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            panel = new GridPanel(grid);
            frame = new JFrame();
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
        });
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * Concatenates model indexes in view order, so "0412" means C0, C4, C1, C2.
     */
    String columns() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < grid.getColumnCount(); i++)
            sb.append(grid.getColumnModel().getColumn(i).getModelIndex());
        return sb.toString();
    }

    /**
     * Renders each element with the list's own renderer and joins the label texts with spaces, as
     * in "C0 C1 C2".
     */
    String labels(JList list) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            Component c = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false);
            sb.append(((JLabel) c).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void chooserShowsHidesAndMovesColumns() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("C0 C1 C2", labels(panel.shownList.list));
            assertEquals("C3 C4", labels(panel.hiddenList.list));
            // Insert stays disabled until both a shown and a hidden column are selected.
            assertFalse(panel.insertButton.isEnabled());

            // show C4 after the selected C0
            panel.shownList.list.setSelectedIndex(0);
            panel.hiddenList.list.setSelectedIndex(1);
            assertTrue(panel.insertButton.isEnabled());
            panel.insertButton.doClick();
            assertEquals("0412", columns());
            assertEquals("C3", labels(panel.hiddenList.list));
            assertEquals(1, panel.shownList.list.getSelectedIndex());

            // Up moves C4 to the front and then disables itself. Two clicks on down move it past
            // C0 and C1, giving "0142".
            panel.upButton.doClick();
            assertEquals("4012", columns());
            assertFalse(panel.upButton.isEnabled());
            panel.downButton.doClick();
            panel.downButton.doClick();
            assertEquals("0142", columns());

            // a column shown by default cannot be hidden
            panel.shownList.list.setSelectedIndex(0);
            // Remove is disabled for C0 because it is visible by default, and calling removeColumn
            // directly changes nothing.
            assertFalse(panel.removeButton.isEnabled());
            panel.removeColumn();
            assertEquals("0142", columns());

            // Index 2 is C4, which is not visible by default, so it can be removed and goes back
            // to the hidden list.
            panel.shownList.list.setSelectedIndex(2);
            panel.removeButton.doClick();
            assertEquals("012", columns());
            assertEquals("C3 C4", labels(panel.hiddenList.list));

            // referenceButton shows every column and then disables itself; hideAllButton returns
            // to the three default columns.
            panel.referenceButton.doClick();
            assertEquals("01234", columns());
            assertFalse(panel.referenceButton.isEnabled());
            panel.hideAllButton.doClick();
            assertEquals("012", columns());

            // Enter on the hidden list shows the column, on the shown list moves it up
            panel.hiddenList.list.setSelectedIndex(0);
            // The EDIT_COLUMN_KEY action shows the selected hidden column at the end. On the shown
            // list it moves the selected column up one place, so C3 goes before C2.
            panel.hiddenList.list.getActionMap().get(GridPanel.EDIT_COLUMN_KEY).actionPerformed(null);
            assertEquals("0123", columns());
            panel.shownList.list.setSelectedIndex(3);
            panel.shownList.list.getActionMap().get(GridPanel.EDIT_COLUMN_KEY).actionPerformed(null);
            assertEquals("0132", columns());
        });
    }

    @Test
    public void chooserShowsItsListsAndButtonsWhole() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The chooser's first child is expected to be a scroll pane that needs no scroll bar.
            // Emptying the hidden list must not change its preferred width.
            JScrollPane pane = (JScrollPane) panel.getComponent(0);
            assertFalse(pane.getHorizontalScrollBar().isVisible() || pane.getVerticalScrollBar().isVisible());
            int width = panel.getPreferredSize().width;
            panel.referenceButton.doClick();  // the hidden list empties
            assertEquals(width, panel.getPreferredSize().width);
        });
    }

    @Test
    public void selectingViewInToolbarAppliesItToPane() throws Exception {
        // A one-element array lets the anonymous pane record the view it receives.
        final GridView[] applied = new GridView[1];
        GridViewToolbarSelectorAction selector = new GridViewToolbarSelectorAction(new GridViewPane() {
            public void setGridView(GridView gridView) {
                applied[0] = gridView;
                grid.setGridView(gridView);
            }
        });
        GridView plain = new GridView();
        GridView sorted = new GridView();
        sorted.getSortKeys().add(new JGrid.SortKey(2, 2));
        // Adding items silently is expected not to call the pane, so nothing is applied yet.
        selector.addItemSilently(plain);
        selector.addItemSilently(sorted);
        assertEquals(null, applied[0]);

        // Choosing index 1 in the combo box is expected to pass the sorted view to the pane. Its
        // sort key on column 2 becomes the row sorter's first key.
        selector.getComboBox().setSelectedIndex(1);
        assertEquals(sorted, applied[0]);
        assertEquals(sorted, grid.getGridView());
        assertEquals(2, grid.getRowSorter().getSortKeys().get(0).getColumn());
        assertEquals(sorted, selector.currentItem());
    }
}
