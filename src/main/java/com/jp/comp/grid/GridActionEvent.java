package com.jp.comp.grid;

import java.awt.event.ActionEvent;

/**
 * Action event of a grid column action; it carries the view column the action was invoked on.
 */
public class GridActionEvent extends ActionEvent {

    protected int column;

    /**
     * The grid is the source, and the column is a view index taken from the header point.
     */
    GridActionEvent(JGrid grid, String command, int column) {
        super(grid, ACTION_PERFORMED, command);
        this.column = column;
    }

    /**
     * @return the view column
     */
    public int getColumn() {
        return column;
    }
}
