/*
 * Action listener that calls the grid panel's insertColumn, the same method InsertColumnList runs
 * on an edit gesture.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertListener implements ActionListener {

    private final GridPanel gridPanel;

    InsertListener(GridPanel gridPanel) {
        this.gridPanel = gridPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        gridPanel.insertColumn();
    }
}
