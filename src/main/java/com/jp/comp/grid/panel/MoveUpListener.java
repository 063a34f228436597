/*
 * Action listener that calls the grid panel's moveUp, the same method MoveUpColumnList runs on an
 * edit gesture.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpListener implements ActionListener {

    private final GridPanel gridPanel;

    MoveUpListener(GridPanel gridPanel) {
        this.gridPanel = gridPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        gridPanel.moveUp();
    }
}
