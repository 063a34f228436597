package dev.gui;

import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.event.MouseInputAdapter;

/**
 * Makes the selection of a (popup) list follow the mouse, as menus do.
 */
public class ListDecorator extends MouseInputAdapter {

    protected final JList list;

    public ListDecorator(JList list) {
        this.list = list;
        list.addMouseMotionListener(this);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        int index = list.locationToIndex(e.getPoint());
        // locationToIndex returns the nearest cell even below the last row. The bounds check keeps
        // the empty area from selecting it. Repeated selection is skipped.
        if (index != -1 && list.getCellBounds(index, index).contains(e.getPoint())
                && list.getSelectedIndex() != index)
            list.setSelectedIndex(index);
    }
}
