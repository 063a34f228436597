/*
 * Supplies the text for each element of a column list model. The text is the header value of the
 * grid column whose model index is the element's key, looked up in the list panel's grid, for the
 * list text provider attached to the parent component.
 */
package com.jp.comp.grid.panel;

import com.jp.comp.grid.JGrid;

import dev.gui.ListTextProvider;

import javax.swing.JComponent;
import javax.swing.ListModel;

class ColumnListLabels extends ListTextProvider {

    private final GridPanel.ColumnListPanel columnList;
    private final GridPanel gridPanel;

    ColumnListLabels(GridPanel.ColumnListPanel columnList, JComponent parent,
            GridPanel gridPanel) {
        super(parent);
        this.columnList = columnList;
        this.gridPanel = gridPanel;
    }

    @Override
    protected String getElementText(ListModel model, int index) {
        Object elm = model.getElementAt(index);
        if (elm != null) {
            JGrid grid = columnList.grid;
            JGrid.ColumnSettings colSet = (JGrid.ColumnSettings) elm;
            return grid.getColumnByModelIndex(colSet.getKey()).getHeaderValue().toString();
        } else {
            return null;
        }
    }
}
