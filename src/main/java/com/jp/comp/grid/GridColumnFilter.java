package com.jp.comp.grid;

/**
 * Marks a column of a grid view for filtering by its values: while the view is applied,
 * the column header offers the column value filter.
 */
public class GridColumnFilter {

    protected int column;

    /**
     * A model index, so it stays valid when columns are moved or hidden.
     */
    public GridColumnFilter(int modelColumn) {
        this.column = modelColumn;
    }

    /**
     * @return the model column
     */
    public int getColumn() {
        return column;
    }
}
