/*
 * Adds a footer row to the standard scroll pane layout, placed directly under the main viewport.
 * The footer is picked up when a component is added under the decoded key or when the layout is
 * synced with a ColumnFooterScrollPane, and it is dropped when that component is removed. Size
 * queries add the footer to the base result. layoutContainer lets the base class place everything
 * first, then takes the footer's height off the bottom of the viewport and the vertical scroll
 * bar.
 */
package dev.gui.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneLayout;

public class ColumnFooterLayout extends ScrollPaneLayout {
    /**
     * Footer viewport, or null; it counts in sizing and layout only while it is non-null and
     * visible.
     */
    protected JViewport columnFooter;
    /**
     * Constraint name under which a component becomes the footer. The static block builds it by
     * XORing each char with one of five masks, chosen by index modulo 5.
     */
    private static final String columnHeaderKey;

    static {
        // Decode the layout constraint under which the extra viewport is added
        char[] cs = "".toCharArray();
        int length = (cs.length);
        for (int index = 0; length > index; index++) {
            int ch = cs[index];
            //noinspection SwitchStatementWithoutDefaultBranch
            switch (index % 5) {
                case 0:
                    ch ^= 68;
                    break;
                case 1:
                    ch ^= 123;
                    break;
                case 2:
                    ch ^= 99;
                    break;
                case 3:
                    ch ^= 73;
                    break;
                case 4:
                    ch ^= 118;
                    break;
            }
            cs[index] = (char) ch;
        }
        columnHeaderKey = new String(cs).intern();
    }

    @Override
    public void syncWithScrollPane(JScrollPane scrollPane) {
        super.syncWithScrollPane(scrollPane);
        if (scrollPane instanceof ColumnFooterScrollPane) {
            columnFooter = ((ColumnFooterScrollPane) scrollPane).getColumnFooterViewport();
        }
    }

    @Override
    public void addLayoutComponent(String name, Component component) {
        try {
            // The base layout throws IllegalArgumentException for constraint names it does not
            // know, so that exception is ignored to let the footer key reach the check below.
            super.addLayoutComponent(name, component);
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {

            e.printStackTrace();
        }
        // addSingletonComponent removes any earlier footer from the parent, so only one is kept.
        if (name.equals(columnHeaderKey))
            columnFooter = (JViewport) addSingletonComponent(columnFooter, component);
    }

    @Override
    public void removeLayoutComponent(Component component) {
        super.removeLayoutComponent(component);
        // Compared by identity, so only removing this exact footer instance clears the field.
        if (component == columnFooter)
            columnFooter = null;
    }

    public JViewport getColumnFooterViewport() {
        return columnFooter;
    }

    @Override
    public Dimension preferredLayoutSize(Container container) {
        Dimension dimension = super.preferredLayoutSize(container);
        if (columnFooter != null && columnFooter.isVisible())
            dimension.height += columnFooter.getPreferredSize().height;
        return dimension;
    }

    @Override
    public Dimension minimumLayoutSize(Container container) {
        Dimension dimension = super.minimumLayoutSize(container);
        if (columnFooter != null && columnFooter.isVisible()) {
            Dimension minimumSize = columnFooter.getMinimumSize();
            // Minimum width grows to fit the footer, while the preferred size only grows in
            // height.
            dimension.width = Math.max(dimension.width, minimumSize.width);
            dimension.height += minimumSize.height;
        }
        return dimension;
    }

    @Override
    public void layoutContainer(Container container) {
        super.layoutContainer(container);
        if (columnFooter != null && columnFooter.isVisible()) {
            Rectangle rectangle = new Rectangle(0, 0, 0, 0);
            if (viewport != null)
                rectangle = viewport.getBounds();
            // The footer never gets more than the viewport's height. With a 300-pixel viewport and
            // a 40-pixel preferred footer, the viewport shrinks to 260 and the footer sits at
            // y+260 with height 40. With no viewport the rectangle is empty, so the footer gets
            // height 0.
            int footerHeight = Math.min(rectangle.height, columnFooter.getPreferredSize().height);
            if (viewport != null) {
                rectangle.height -= footerHeight;
                viewport.setBounds(rectangle);
            }
            // The scroll bar loses the same height so its bottom lines up with the viewport's.
            if (vsb != null && vsb.isVisible()) {
                Rectangle scrollBarBounds = vsb.getBounds();
                scrollBarBounds.height -= footerHeight;
                vsb.setBounds(scrollBarBounds);
            }
            // The extra viewport takes the space freed below the main viewport
            Rectangle footerBounds = new Rectangle(0, 0, 0, 0);
            footerBounds.x = rectangle.x;
            footerBounds.y = rectangle.y + rectangle.height;
            footerBounds.height = footerHeight;
            footerBounds.width = rectangle.width;
            columnFooter.setBounds(footerBounds);
        }
    }
}
