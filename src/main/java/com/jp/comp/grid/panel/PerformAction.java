/*
 * Adapts a grid action to an ActionListener. Every event just calls the action's perform step, and
 * the event object is not read.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformAction implements ActionListener {

    private final GridPanel.GridAction action;

    PerformAction(GridPanel.GridAction action) {
        this.action = action;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        action.perform();
    }
}
