package dev.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Shows a popup menu on the platform's popup trigger over a component. For a table it
 * can first select the row under the mouse.
 */
public class PopupMenuInstaller extends MouseAdapter {

    protected final JComponent target;
    protected final JPopupMenu menu;
    protected final boolean selectRow;

    /**
     * @param target     the component the menu opens over
     * @param menu       the popup menu
     * @param secondTarget a further component the menu also opens over (e.g. the viewport
     *                   around a table), or null
     * @param selectRow  whether a table target selects the row under the mouse first
     */
    public PopupMenuInstaller(JComponent target, JPopupMenu menu, JComponent secondTarget, boolean selectRow) {
        this.target = target;
        this.menu = menu;
        this.selectRow = selectRow;
        target.addMouseListener(this);
        if (secondTarget != null)
            secondTarget.addMouseListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Depending on the platform, the popup trigger is the press or the release. Both are
        // checked, and only one of them is the trigger.
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    protected void showMenu(MouseEvent e) {
        if (!e.isPopupTrigger())
            return;
        // Only clicks on the table itself select. Clicks on the second target, such as empty
        // viewport space, keep the selection.
        if (selectRow && e.getSource() == target && target instanceof JTable) {
            JTable table = (JTable) target;
            int row = table.rowAtPoint(e.getPoint());
            // A row that is already selected keeps a multi-row selection intact.
            if (row != -1 && !table.isRowSelected(row))
                table.setRowSelectionInterval(row, row);
        }
        // Coordinates are relative to the component that received the event, which may be the
        // second target.
        menu.show(e.getComponent(), e.getX(), e.getY());
    }
}
