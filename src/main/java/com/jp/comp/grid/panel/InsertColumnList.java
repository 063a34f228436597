/*
 * Column list panel whose edit gesture inserts a column through the grid panel.
 */
package com.jp.comp.grid.panel;

class InsertColumnList extends GridPanel.ColumnListPanel {

    private final GridPanel gridPanel;

    InsertColumnList(GridPanel gridPanel) {
        // This panel is the enclosing instance of the inner ColumnListPanel.
        gridPanel.super();
        this.gridPanel = gridPanel;
    }

    protected void editColumn() {
        gridPanel.insertColumn();
    }
}
