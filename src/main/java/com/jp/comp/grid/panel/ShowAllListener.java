/*
 * Action listener that passes mode 1 to the grid panel's setMode when fired.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowAllListener implements ActionListener {

    private final GridPanel gridPanel;

    ShowAllListener(GridPanel gridPanel) {
        this.gridPanel = gridPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // HideAllListener passes 0 to the same method.
        gridPanel.setMode(1);
    }
}
