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
 * {@link ColumnFooterLayout}. The extra viewport is shown while it has a view and scrolls
 * sideways with the main viewport, as a column header does.
 */
public class ColumnFooterScrollPane extends JScrollPane {

    protected final JViewport columnFooterViewport = new JViewport();

    public ColumnFooterScrollPane() {
        this(null);
    }

    public ColumnFooterScrollPane(Component view) {
        super(view);
        // setLayout runs syncWithScrollPane, which takes the extra viewport from the field; the
        // field is already set at this point.
        setLayout(new ColumnFooterLayout());
        columnFooterViewport.setVisible(false);
        // It stays hidden until it gets a view, so it takes no space.
        add(columnFooterViewport);
        columnFooterViewport.addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                columnFooterViewport.setVisible(true);
                revalidate();
            }

            @Override
            public void componentRemoved(ContainerEvent e) {
                // setView removes the old view before adding the new one, so the viewport hides
                // briefly and shows again.
                columnFooterViewport.setVisible(columnFooterViewport.getView() != null);
                revalidate();
            }
        });
        getViewport().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (columnFooterViewport.getView() != null) {
                    Point p = columnFooterViewport.getViewPosition();
                    // Only x follows the main viewport; the extra viewport keeps its own y.
                    p.x = getViewport().getViewPosition().x;
                    columnFooterViewport.setViewPosition(p);
                }
            }
        });
    }

    /** The extra viewport; give it a view with {@link JViewport#setView(Component)}. */
    public JViewport getColumnFooterViewport() {
        return columnFooterViewport;
    }
}
