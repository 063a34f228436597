/*
 * Column list panel whose edit gesture moves the selected column up through the grid panel.
 */
package com.jp.comp.grid.panel;

class MoveUpColumnList extends GridPanel.ColumnListPanel {

    private final GridPanel gridPanel;

    MoveUpColumnList(GridPanel gridPanel) {
        // The qualified super call makes this panel the enclosing instance of the inner
        // ColumnListPanel.
        gridPanel.super();
        this.gridPanel = gridPanel;
    }

    protected void editColumn() {
        gridPanel.moveUp();
    }
}
