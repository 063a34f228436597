/*
 * List selection listener that re-syncs the grid panel of the watched column list whenever its
 * selection changes.
 */
package com.jp.comp.grid.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {

    private final GridPanel.ColumnListPanel columnList;

    SelectionChangeListener(GridPanel.ColumnListPanel columnList) {
        this.columnList = columnList;
    }

    @Override
    public void valueChanged(ListSelectionEvent lse) {
        // The event is not filtered by getValueIsAdjusting, so a single drag can run sync several
        // times.
        columnList.gridPanel.sync();
    }
}
