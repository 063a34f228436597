/*
 * Action that forwards every invocation to the column list panel's editColumn, whose behavior each
 * panel subclass may override.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditColumnAction extends AbstractAction {

    private final GridPanel.ColumnListPanel columnList;

    EditColumnAction(GridPanel.ColumnListPanel columnList) {
        this.columnList = columnList;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        columnList.editColumn();
    }
}
