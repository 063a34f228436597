package dev.gui.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Scroll pane with an extra viewport below the main one, laid out by
 * {@link ColumnHeaderLayout}. The extra viewport is shown while it has a view and scrolls
 * sideways with the main viewport, as a column header does.
 */
public class ColumnHeaderScrollPane extends JScrollPane {

    protected final JViewport columnHeaderViewport = new JViewport();

    public ColumnHeaderScrollPane() {
        this(null);
    }

    public ColumnHeaderScrollPane(Component view) {
        super(view);
        setLayout(new ColumnHeaderLayout());
        columnHeaderViewport.setVisible(false);
        add(columnHeaderViewport);
        columnHeaderViewport.addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                columnHeaderViewport.setVisible(true);
                revalidate();
            }

            @Override
            public void componentRemoved(ContainerEvent e) {
                columnHeaderViewport.setVisible(columnHeaderViewport.getView() != null);
                revalidate();
            }
        });
        getViewport().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (columnHeaderViewport.getView() != null) {
                    Point p = columnHeaderViewport.getViewPosition();
                    p.x = getViewport().getViewPosition().x;
                    columnHeaderViewport.setViewPosition(p);
                }
            }
        });
    }

    /** The extra viewport; give it a view with {@link JViewport#setView(Component)}. */
    public JViewport getColumnHeaderViewport() {
        return columnHeaderViewport;
    }
}
