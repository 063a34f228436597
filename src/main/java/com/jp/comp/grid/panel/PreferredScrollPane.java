/*
 * Scroll pane whose preferred size is the grid panel's content panel preferred size, queried anew
 * on each call.
 */
package com.jp.comp.grid.panel;

import java.awt.Dimension;

import javax.swing.JScrollPane;

class PreferredScrollPane extends JScrollPane {

    private final GridPanel gridPanel;

    PreferredScrollPane(GridPanel gridPanel) {
        this.gridPanel = gridPanel;
    }

    @Override
    public Dimension getPreferredSize() {
        // Taking the content's size means the pane asks for enough room to show the content
        // without scrolling.
        return gridPanel.contentPanel.getPreferredSize();
    }
}
