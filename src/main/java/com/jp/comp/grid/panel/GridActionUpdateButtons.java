/*
 * Grid action whose perform step only asks the grid panel to update its buttons.
 */
package com.jp.comp.grid.panel;

class GridActionUpdateButtons extends GridPanel.GridAction {

    private final GridPanel gridPanel;

    GridActionUpdateButtons(GridPanel gridPanel) {
        // The qualified super call makes this panel the enclosing instance of the inner
        // GridAction.
        gridPanel.super();
        this.gridPanel = gridPanel;
    }

    @Override
    protected void perform() {
        gridPanel.updateButtons();
    }
}
