/*
 * Grid action that refreshes the panel's columns and then syncs the panel.
 */
package com.jp.comp.grid.panel;

class GridActionUpdate extends GridPanel.GridAction {

    private final GridPanel gridPanel;

    GridActionUpdate(GridPanel gridPanel) {
        // The qualified super call builds the inner GridAction with this panel as its enclosing
        // instance.
        gridPanel.super();
        this.gridPanel = gridPanel;
    }

    @Override
    protected void perform() {
        // Refreshing comes first, so sync works on the updated columns.
        gridPanel.refreshColumns();
        gridPanel.sync();
    }
}
