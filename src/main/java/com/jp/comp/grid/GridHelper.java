package com.jp.comp.grid;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Type-ahead search for a grid: typed characters select the next row whose value in the
 * search column starts with them. Created on a grid, it installs itself.
 */
public class GridHelper extends KeyAdapter {

    /** pause (ms) after which typing starts a new search text */
    protected static final long RESET_DELAY = 1000;

    protected JGrid grid;
    protected int column;
    protected StringBuffer searchText = new StringBuffer();
    protected long lastTyped;

    /**
     * @param grid the grid to search
     * @param column model index of the search column, or -1 for the selected column
     */
    public GridHelper(JGrid grid, int column) {
        this.grid = grid;
        this.column = column;
        // The helper registers itself on the grid, so the caller need not keep a reference.
        grid.addKeyListener(this);
    }

    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        // Control characters and Ctrl or Alt combinations are ignored, so shortcuts do not feed
        // the search.
        if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c) || e.isControlDown() || e.isAltDown())
            return;
        // Event times are compared. For example, "a" at 0 ms and "b" at 500 ms search "ab", while
        // "b" at 1600 ms starts over with "b".
        if (e.getWhen() - lastTyped > RESET_DELAY)
            searchText.setLength(0);
        lastTyped = e.getWhen();
        searchText.append(Character.toLowerCase(c));

        // A hidden search column converts to -1; then nothing is searched and the key is not
        // consumed.
        int viewColumn = column >= 0 ? grid.convertColumnIndexToView(column) : grid.getSelectedColumn();
        int rowCount = grid.getRowCount();
        if (viewColumn < 0 || rowCount == 0)
            return;
        // a longer text may still match the current row; a new text searches from the next one
        int start = Math.max(grid.getSelectedRow() + (searchText.length() == 1 ? 1 : 0), 0);
        for (int i = 0; i < rowCount; i++) {
            // Wraps around, e.g. with 5 rows and a start of 3 the rows tried are 3, 4, 0, 1, 2.
            int row = (start + i) % rowCount;
            Object value = grid.getValueAt(row, viewColumn);
            // Values are compared through toString in lower case; null values never match.
            if (value != null && value.toString().toLowerCase().startsWith(searchText.toString())) {
                grid.setRowSelectionInterval(row, row);
                grid.scrollRectToVisible(grid.getCellRect(row, viewColumn, true));
                break;
            }
        }
        // Consumed whether or not a row matched.
        e.consume();
    }
}
