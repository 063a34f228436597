/*
 * Checks a scroll pane that adds a footer viewport under the rows. The footer stays hidden until
 * it gets a view. It is then laid out directly below the row viewport with the same x and width,
 * and the vertical scroll bar covers only the rows. The footer follows the rows' horizontal scroll
 * position but not the vertical one. A second test checks that the footer's minimum height is
 * added to the pane's minimum height.
 */
package dev.gui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class ColumnFooterScrollPaneTest {
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    @Test
    public void extraViewportSitsBelowTheRowsAndScrollsSideways() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTable table = new JTable(50, 3);
                // With auto-resize off, the 600-pixel first column keeps the table wider than the
                // 300-pixel pane, so the rows can be scrolled sideways.
                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                table.getColumnModel().getColumn(0).setPreferredWidth(600);
                ColumnFooterScrollPane pane = new ColumnFooterScrollPane(table);
                // Without a view the footer is not shown and takes no room.
                assertFalse(pane.getColumnFooterViewport().isVisible());

                JLabel totals = new JLabel("totals");
                // The label is wider than the pane so the footer can follow a sideways scroll, and
                // its height of 20 is what the layout must give the footer.
                totals.setPreferredSize(new Dimension(800, 20));
                pane.getColumnFooterViewport().setView(totals);
                assertTrue(pane.getColumnFooterViewport().isVisible());
                pane.setSize(300, 200);
                // The pane is never shown, so layout is run by hand before the bounds are read.
                pane.doLayout();

                Rectangle rows = pane.getViewport().getBounds();
                Rectangle extra = pane.getColumnFooterViewport().getBounds();
                assertEquals(20, extra.height);
                assertEquals(rows.y + rows.height, extra.y);
                assertEquals(rows.x, extra.x);
                assertEquals(rows.width, extra.width);
                // The vertical scroll bar is as tall as the row viewport, so it stops where the
                // footer begins.
                assertEquals(rows.height, pane.getVerticalScrollBar().getHeight());

                // Scrolling the rows to (120, 40) moves the footer to (120, 0): only x is
                // followed, because the footer has no rows to scroll through.
                pane.getViewport().setViewPosition(new Point(120, 40));
                assertEquals(new Point(120, 0), pane.getColumnFooterViewport().getViewPosition());
            }
        });
    }

    @Test
    public void minimumSizeCountsTheExtraViewport() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // a list has no column header of its own
                ColumnFooterScrollPane pane = new ColumnFooterScrollPane(new JList(new Object[] { "a" }));
                // Taken while the footer has no view and is hidden, so it counts nothing for the
                // footer.
                int without = pane.getMinimumSize().height;
                pane.getColumnFooterViewport().setView(new JLabel("totals"));
                int extra = pane.getColumnFooterViewport().getMinimumSize().height;
                assertTrue(extra > 0);
                // The pane's minimum height grows by exactly the footer's own minimum height.
                assertEquals(without + extra, pane.getMinimumSize().height);
            }
        });
    }
}
