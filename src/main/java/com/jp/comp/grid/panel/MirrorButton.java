/*
 * Button that reports the grid panel's reference button sizes as its own minimum and preferred
 * sizes, so layouts size it like that button.
 */
package com.jp.comp.grid.panel;

import java.awt.Dimension;

import javax.swing.JButton;

class MirrorButton extends JButton {

    private final GridPanel gridPanel;

    MirrorButton(GridPanel gridPanel) {
        this.gridPanel = gridPanel;
    }

    @Override
    public Dimension getMinimumSize() {
        // The size is read on every call and is not stored, so it follows later changes to the
        // reference button.
        return gridPanel.referenceButton.getMinimumSize();
    }

    @Override
    public Dimension getPreferredSize() {
        return gridPanel.referenceButton.getPreferredSize();
    }
}
