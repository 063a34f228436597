/*
 * Action listener that calls the grid panel's moveDown when fired. The event's own details are
 * ignored.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveDownListener implements ActionListener {

    private final GridPanel gridPanel;

    MoveDownListener(GridPanel gridPanel) {
        this.gridPanel = gridPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        gridPanel.moveDown();
    }
}
