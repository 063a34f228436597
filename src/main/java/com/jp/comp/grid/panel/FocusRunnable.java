/*
 * Runnable that asks the grid panel's focus target component for focus each time it runs.
 */
package com.jp.comp.grid.panel;

class FocusRunnable implements Runnable {

    private final GridPanel gridPanel;

    FocusRunnable(GridPanel gridPanel) {
        this.gridPanel = gridPanel;
    }

    @Override
    public void run() {
        gridPanel.focusTarget.requestFocus();
    }
}
