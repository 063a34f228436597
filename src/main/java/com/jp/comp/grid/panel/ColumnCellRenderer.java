/*
 * Renders each column-list entry as the header text of the grid column whose model index is the
 * entry's key, using the grid held by the column list panel.
 */
package com.jp.comp.grid.panel;

import com.jp.comp.grid.JGrid;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ColumnCellRenderer extends DefaultListCellRenderer {

    private final GridPanel.ColumnListPanel columnList;
    private final GridPanel gridPanel;

    ColumnCellRenderer(GridPanel.ColumnListPanel columnList, GridPanel gridPanel) {
        this.columnList = columnList;
        this.gridPanel = gridPanel;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        // The superclass call sets colors and focus border for the selection state. Only the text
        // of this reused label is replaced afterwards.
        super.getListCellRendererComponent(list, value, index, isSelected,
                cellHasFocus);
        // A null value keeps the text the superclass set.
        if (value != null) {
            JGrid grid = columnList.grid;
            JGrid.ColumnSettings colSet = (JGrid.ColumnSettings) value;
            setText(grid.getColumnByModelIndex(colSet.getKey()).getHeaderValue().toString());
        }
        return this;
    }
}
