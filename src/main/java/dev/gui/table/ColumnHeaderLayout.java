package dev.gui.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneLayout;

public class ColumnHeaderLayout extends ScrollPaneLayout {
    protected JViewport columnHeader;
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
        if (scrollPane instanceof ColumnHeaderScrollPane) {
            columnHeader = ((ColumnHeaderScrollPane) scrollPane).getColumnHeaderViewport();
        }
    }

    @Override
    public void addLayoutComponent(String string, Component component) {
        try {
            super.addLayoutComponent(string, component);
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (string.equals(columnHeaderKey))
            columnHeader = (JViewport) addSingletonComponent(columnHeader, component);
    }

    @Override
    public void removeLayoutComponent(Component component) {
        super.removeLayoutComponent(component);
        if (component == columnHeader)
            columnHeader = null;
    }

    public JViewport getColumnHeaderViewport() {
        return columnHeader;
    }

    @Override
    public Dimension preferredLayoutSize(Container container) {
        Dimension dimension = super.preferredLayoutSize(container);
        if (columnHeader != null && columnHeader.isVisible())
            dimension.height += columnHeader.getPreferredSize().height;
        return dimension;
    }

    @Override
    public Dimension minimumLayoutSize(Container container) {
        Dimension dimension = super.minimumLayoutSize(container);
        if (columnHeader != null && columnHeader.isVisible()) {
            Dimension minimumSize = columnHeader.getMinimumSize();
            dimension.width = Math.max(dimension.width, minimumSize.width);
            dimension.height += minimumSize.height;
        }
        return dimension;
    }

    @Override
    public void layoutContainer(Container container) {
        super.layoutContainer(container);
        if (columnHeader != null && columnHeader.isVisible()) {
            Rectangle rectangle = new Rectangle(0, 0, 0, 0);
            if (viewport != null)
                rectangle = viewport.getBounds();
            int i = Math.min(rectangle.height, columnHeader.getPreferredSize().height);
            if (viewport != null) {
                rectangle.height -= i;
                viewport.setBounds(rectangle);
            }
            if (vsb != null && vsb.isVisible()) {
                Rectangle scrollBarBounds = vsb.getBounds();
                scrollBarBounds.height -= i;
                vsb.setBounds(scrollBarBounds);
            }
            // The extra viewport takes the space freed below the main viewport
            Rectangle headerBounds = new Rectangle(0, 0, 0, 0);
            headerBounds.x = rectangle.x;
            headerBounds.y = rectangle.y + rectangle.height;
            headerBounds.height = i;
            headerBounds.width = rectangle.width;
            columnHeader.setBounds(headerBounds);
        }
    }
}
