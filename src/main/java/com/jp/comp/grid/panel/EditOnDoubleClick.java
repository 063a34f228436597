/*
 * Mouse listener that triggers the column list panel's editColumn when the list is double-clicked.
 */
package com.jp.comp.grid.panel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditOnDoubleClick extends MouseAdapter {

    private final GridPanel.ColumnListPanel columnList;
    private final GridPanel gridPanel;

    EditOnDoubleClick(GridPanel.ColumnListPanel columnList, GridPanel gridPanel) {
        this.columnList = columnList;
        this.gridPanel = gridPanel;
    }

    @Override
    public void mouseClicked(MouseEvent me) {
        // Only a click count of exactly two acts. Single and triple clicks do nothing here.
        if (me.getClickCount() == 2) {
            columnList.editColumn();
        }
    }
}
