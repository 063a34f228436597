package com.jp.comp.grid.panel;

class GridActionRefresh extends GridPanel.GridAction {

    private final GridPanel gridPanel;

    GridActionRefresh(GridPanel gridPanel) {
        gridPanel.super();
        this.gridPanel = gridPanel;
    }

    @Override
    protected void perform() {
        // Only the button states are updated; columns and list are left as they are.
        gridPanel.updateButtons();
    }
}
