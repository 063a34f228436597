package com.jp.comp.grid.panel;

class ColumnListAction extends GridPanel.ColumnListPanel {

    private final GridPanel gridPanel;

    ColumnListAction(GridPanel gridPanel) {
        gridPanel.super();
        this.gridPanel = gridPanel;
    }

    protected void editColumn() {
        // Editing a column here moves the selected column up instead of editing it.
        gridPanel.moveUp();
    }
}
