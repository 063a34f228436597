package com.jp.comp.grid;

/**
 * A cell of a grid, by model row and model column.
 */
public class GridCell {

    protected int row;
    protected int column;

    /**
     * -1 stands for no row or no column; JGrid.getRowId passes column -1 to mean the whole row.
     */
    GridCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * @return the model row, -1 if the cell is on no data row
     */
    public int getRow() {
        return row;
    }

    /**
     * @return the model column, -1 if the cell is in no column
     */
    public int getColumn() {
        return column;
    }

    /**
     * @return whether the cell lies on a data row
     */
    public boolean hasRow() {
        return row >= 0;
    }
}
