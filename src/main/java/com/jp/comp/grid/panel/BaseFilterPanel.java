package com.jp.comp.grid.panel;

import com.jp.comp.grid.JGrid;

import javax.swing.JPanel;

/**
 * Panel that edits the filter conditions of a grid.
 */
public abstract class BaseFilterPanel extends JPanel {

    /** obfuscator guard flag; read only by the existing code */
    static boolean flowFlag;

    /** the grid whose columns the conditions refer to */
    protected JGrid grid;
    /** opaque context handed to the condition dialog */
    protected Object dialogContext;
    /** the grid whose filter is loaded and saved */
    protected JGrid filterSource;
}
