package com.jp.comp.grid;

import com.jp.comp.grid.action.ColumnFilterAction;
import com.jp.comp.grid.filter.GridFilter;
import com.jp.comp.grid.filter.GridFilterHelper;
import com.jp.comp.grid.panel.GridPanel;
import com.jp.comp.grid.sort.SortHeaderRenderer;

import dev.gui.PopupMenuInstaller;
import dev.gui.actions.BasicAction;
import dev.gui.table.TableColumnEx;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.comp.menu.ActionPopupMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Table over the host's model with views (sort keys and column value filters), a filter,
 * per-column settings, a column chooser in the header menu and a row popup of actions.
 * Cells are addressed by model row and model column (GridCell); sorting and filtering stay
 * in the view.
 */
public class JGrid extends JTable {

    /** background of the even rows */
    public static final Color ALTERNATE_ROW_COLOR = new Color(238, 242, 248);

    /** sort directions of a SortKey, also the icon placements of SortHeaderRenderer */
    public static final int ASCENDING = 1;
    /**
     * sortOrderChanged passes these directions straight to setIconPlacement.
     */
    public static final int DESCENDING = 2;
    /** SortHeaderRenderer icon placement that shows no arrow */
    public static final int UNSORTED = 3;

    /**
     * In column-add order. The same ColumnSettings objects are kept in settingsByKey under their
     * model index, and both keep an entry while its column is hidden.
     */
    protected Vector columnSettings = new Vector();
    protected Hashtable settingsByKey = new Hashtable();
    protected GridFilter filter = new GridFilter();
    protected GridFilterHelper filterManager = new GridFilterHelper(this);
    protected GridView gridView;
    protected GridValueProvider valueProvider;
    /** row ids by model row (see getCache) */
    protected Hashtable cache;
    protected ActionGroup popupActions = new ActionGroup();
    protected ActionPopupMenu popupMenu = new ActionPopupMenu(popupActions);
    protected JPopupMenu columnMenu;
    protected boolean cellEditingEnabled = true;
    protected boolean columnMenuEnabled = true;
    /** BasicAction vectors by model column, for the columns the current view filters */
    protected Hashtable columnActions = new Hashtable();
    /**
     * One ColumnFilterAction per model column, kept across views so a column reuses its action.
     */
    protected Hashtable filterActions = new Hashtable();
    /** set while a header press hits a column action, so the click does not sort */
    protected boolean headerActionPressed;

    public JGrid() {
        super();
        getTableHeader().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Recorded on press because the header may sort on the click;
                // GridRowSorter.toggleSortOrder reads the flag.
                headerActionPressed = getHeaderAction(e) != null;
                // Checked on both press and release because the popup trigger comes with either,
                // depending on the platform.
                showColumnMenu(e);
            }

            public void mouseReleased(MouseEvent e) {
                showColumnMenu(e);
            }

            public void mouseClicked(MouseEvent e) {
                BasicAction action = getHeaderAction(e);
                if (action != null && action.isEnabled()) {
                    action.actionPerformed(new GridActionEvent(JGrid.this, (String) action.getValue(Action.ACTION_COMMAND_KEY),
                        getTableHeader().columnAtPoint(e.getPoint())));
                }
            }
        });
        new PopupMenuInstaller(this, popupMenu, null, true) {
            protected void showMenu(MouseEvent e) {
                // A row popup is shown only when there are actions.
                if (popupActions.getActions().size() > 0)
                    super.showMenu(e);
            }
        };
    }

    // Model, sorting and columns -------------------------------------------------------------

    public void setModel(TableModel model) {
        super.setModel(model);
        // A new sorter starts unsorted, so the current view's sort keys are applied again.
        setRowSorter(new GridRowSorter(model));
        if (gridView != null)
            applySortKeys(gridView);
    }

    public void tableChanged(TableModelEvent e) {
        // Any model change can move or replace rows, so the row ids are collected anew when next
        // needed.
        cache = null;
        super.tableChanged(e);
    }

    /**
     * Keeps one ColumnSettings per column added to the column model and gives the column a
     * sort header. A column that is not visible by default starts hidden, and the user may
     * show and hide it.
     */
    public void columnAdded(TableColumnModelEvent e) {
        super.columnAdded(e);
        TableColumn column = getColumnModel().getColumn(e.getToIndex());
        // A header renderer already set on the column is kept.
        if (column.getHeaderRenderer() == null)
            column.setHeaderRenderer(new SortHeaderRenderer());
        Integer key = Integer.valueOf(column.getModelIndex());
        ColumnSettings settings = (ColumnSettings) settingsByKey.get(key);
        // A column shown again after hiding keeps its settings; only the column object is updated,
        // and no second entry is added.
        if (settings != null) {
            settings.column = column;
            return;
        }
        settings = new ColumnSettings(column);
        columnSettings.add(settings);
        settingsByKey.put(key, settings);
        // Registered before being hidden, so the column stays listed and can be shown again.
        if (column instanceof TableColumnEx && !((TableColumnEx) column).isDefaultVisible()) {
            settings.setHideable(true);
            settings.setHidden(true);
        }
    }

    /**
     * @return the JGrid.ColumnSettings of all columns, hidden ones too, in column-add order
     */
    public Enumeration getColumnSettings() {
        return columnSettings.elements();
    }

    /**
     * @return the column of a model index, also when it is hidden; null if there is none
     */
    public TableColumn getColumnByModelIndex(int modelIndex) {
        ColumnSettings settings = (ColumnSettings) settingsByKey.get(Integer.valueOf(modelIndex));
        return settings == null ? null : settings.column;
    }

    /**
     * @return the BasicActions of a column, or null if it has none
     */
    public Enumeration getColumnActions(int modelIndex) {
        Vector actions = (Vector) columnActions.get(Integer.valueOf(modelIndex));
        return actions == null ? null : actions.elements();
    }

    protected void applySortKeys(GridView view) {
        List keys = new ArrayList();
        for (int i = 0; i < view.getSortKeys().size(); i++) {
            SortKey key = (SortKey) view.getSortKeys().get(i);
            // Keys for columns that the model does not have are dropped.
            if (key.getColumn() >= 0 && key.getColumn() < getModel().getColumnCount())
                keys.add(new RowSorter.SortKey(key.getColumn(), key.getDirection() == DESCENDING ? SortOrder.DESCENDING : SortOrder.ASCENDING));
        }
        // Fires SORT_ORDER_CHANGED when the keys differ, and sortOrderChanged then clears and
        // refills the current view's keys. The view's list must therefore be read completely
        // before this call.
        getRowSorter().setSortKeys(keys);
    }

    /**
     * Shows the sort order in the column headers and keeps it as the current view's sort keys.
     */
    protected void sortOrderChanged() {
        for (int i = 0; i < columnSettings.size(); i++) {
            // All arrows are reset first, hidden columns included; the sorted columns get theirs
            // back below.
            TableCellRenderer renderer = ((ColumnSettings) columnSettings.get(i)).column.getHeaderRenderer();
            if (renderer instanceof SortHeaderRenderer)
                ((SortHeaderRenderer) renderer).setIconPlacement(UNSORTED);
        }
        if (gridView != null)
            gridView.getSortKeys().clear();
        List keys = getRowSorter().getSortKeys();
        for (int i = 0; i < keys.size(); i++) {
            RowSorter.SortKey key = (RowSorter.SortKey) keys.get(i);
            // Unsorted keys show no arrow and are not kept in the view.
            if (key.getSortOrder() == SortOrder.UNSORTED)
                continue;
            int direction = key.getSortOrder() == SortOrder.DESCENDING ? DESCENDING : ASCENDING;
            TableColumn column = getColumnByModelIndex(key.getColumn());
            if (column != null && column.getHeaderRenderer() instanceof SortHeaderRenderer)
                ((SortHeaderRenderer) column.getHeaderRenderer()).setIconPlacement(direction);
            if (gridView != null)
                gridView.getSortKeys().add(new SortKey(key.getColumn(), direction));
        }
        getTableHeader().repaint();
    }

    // Views and filter -----------------------------------------------------------------------

    /**
     * Applies a view: its sort keys, the value filter on its filtered columns, then applyView.
     */
    public void setGridView(GridView view) {
        gridView = view;
        applySortKeys(view);
        // Rebuilt for each view, so columns the new view does not filter lose their header action.
        columnActions.clear();
        for (int i = 0; i < view.getFilters().size(); i++) {
            int column = ((GridColumnFilter) view.getFilters().get(i)).getColumn();
            Integer key = Integer.valueOf(column);
            ColumnFilterAction action = (ColumnFilterAction) filterActions.get(key);
            if (action == null) {
                action = new ColumnFilterAction();
                action.setGrid(this);
                action.setColumn(column);
                filterActions.put(key, action);
            }
            Vector actions = new Vector();
            actions.add(action);
            columnActions.put(key, actions);
        }
        // The row ids and the selection are taken before the filter changes, so the selection can
        // be found again by id.
        applyView(view, getCache(), getSelectedCells(), false);
        getTableHeader().repaint();
    }

    public GridView getGridView() {
        return gridView;
    }

    /**
     * Applies the current view again, e.g. after the filter changed.
     */
    public void refresh() {
        applyView(gridView, getCache(), getSelectedCells(), true);
    }

    /**
     * Shows the rows of a view. By default the filter is applied to the rows of the model;
     * then the selection is restored from the cells and the row ids they were taken with.
     * Hosts that load their rows filtered override it.
     *
     * @param refresh true when the current view is applied again, false when a view was set
     */
    protected void applyView(GridView view, Hashtable cache, GridCell[] cells, boolean refresh) {
        final GridFilter gridFilter = getFilter();
        ((GridRowSorter) getRowSorter()).setRowFilter(!isFilterApplied() ? null : new RowFilter() {
            public boolean include(RowFilter.Entry entry) {
                // The entry identifier of a table row sorter is the model row as an Integer.
                return filterManager.accept(gridFilter, getModel(), ((Integer) entry.getIdentifier()).intValue());
            }
        });
        // Puts back the ids taken before the change, so setSelectedCells can map the old model
        // rows to ids.
        setCache(cache);
        setSelectedCells(cells);
    }

    public GridFilter getFilter() {
        return filter;
    }

    public boolean isFilterApplied() {
        return !filter.getConditions().isEmpty();
    }

    public GridFilterHelper getFilterManager() {
        return filterManager;
    }

    // Rows, cells and selection --------------------------------------------------------------

    public void setValueProvider(GridValueProvider valueProvider) {
        this.valueProvider = valueProvider;
        // Row ids depend on the provider, so they are collected anew.
        cache = null;
    }

    /**
     * @return the id of a model row: the value provider's value, else the row itself
     */
    protected Object getRowId(int modelRow) {
        // Without a provider the id is the model row number, so the selection follows positions,
        // not data.
        return valueProvider != null ? valueProvider.getValue(new GridCell(modelRow, -1)) : Integer.valueOf(modelRow);
    }

    /**
     * @return the row ids (values) by model row (Integer keys) of the current rows; with the
     *         selected cells it lets setSelectedCells find the rows again after a reload
     */
    public Hashtable getCache() {
        if (cache == null) {
            cache = new Hashtable();
            for (int row = 0; row < getModel().getRowCount(); row++) {
                Object id = getRowId(row);
                // Rows with a null id are not cached and cannot be selected again by id.
                if (id != null)
                    cache.put(Integer.valueOf(row), id);
            }
        }
        return cache;
    }

    public void setCache(Hashtable cache) {
        this.cache = cache;
    }

    /**
     * @return the selected cell (model row and column), or null if no row is selected
     */
    public GridCell getSelectedCell() {
        int row = getSelectedRow();
        // With no selected column, the column is -1.
        return row == -1 ? null : new GridCell(convertRowIndexToModel(row), convertColumnIndexToModel(getSelectedColumn()));
    }

    /**
     * @return a cell per selected row, in the selected column
     */
    public GridCell[] getSelectedCells() {
        int[] rows = getSelectedRows();
        int column = convertColumnIndexToModel(getSelectedColumn());
        GridCell[] cells = new GridCell[rows.length];
        for (int i = 0; i < rows.length; i++) {
            cells[i] = new GridCell(convertRowIndexToModel(rows[i]), column);
        }
        return cells;
    }

    /**
     * Selects the rows that now hold the row ids the cache gives for the cells' rows.
     */
    public void setSelectedCells(GridCell[] cells) {
        // The old ids must be read before the cache is replaced below. For example, if model row 4
        // had id "X" and "X" is now at row 1, row 1 is selected. With duplicate ids, the last row
        // wins.
        Hashtable ids = getCache();
        Hashtable rows = new Hashtable();
        cache = new Hashtable();
        for (int row = 0; row < getModel().getRowCount(); row++) {
            Object id = getRowId(row);
            if (id != null) {
                cache.put(Integer.valueOf(row), id);
                rows.put(id, Integer.valueOf(row));
            }
        }
        // The selection is cleared even when cells is null.
        clearSelection();
        if (cells == null)
            return;
        for (int i = 0; i < cells.length; i++) {
            Object id = cells[i].hasRow() ? ids.get(Integer.valueOf(cells[i].getRow())) : null;
            Integer row = id == null ? null : (Integer) rows.get(id);
            // Rows that are gone, or filtered out of the view, are skipped.
            int viewRow = row == null ? -1 : convertRowIndexToView(row.intValue());
            if (viewRow == -1)
                continue;
            addRowSelectionInterval(viewRow, viewRow);
            int viewColumn = convertColumnIndexToView(cells[i].getColumn());
            // Each cell's column replaces the previous column selection, so the last selected
            // cell's column wins.
            if (viewColumn != -1)
                setColumnSelectionInterval(viewColumn, viewColumn);
        }
    }

    // Editing, rendering and menus -----------------------------------------------------------

    public void setCellEditingEnabled(boolean enabled) {
        cellEditingEnabled = enabled;
    }

    public boolean isCellEditable(int row, int column) {
        return cellEditingEnabled && super.isCellEditable(row, column);
    }

    public void setColumnMenuEnabled(boolean enabled) {
        columnMenuEnabled = enabled;
    }

    /**
     * @return the actions of the row popup menu
     */
    public ActionGroup getPopupActions() {
        return popupActions;
    }

    /**
     * Renders a cell with the value formatCellValue gives and the colours of getCellBackground
     * and getCellForeground; unselected rows without own colours are striped.
     */
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        boolean isSelected = isCellSelected(row, column);
        boolean hasFocus = getSelectionModel().getLeadSelectionIndex() == row
            && getColumnModel().getSelectionModel().getLeadSelectionIndex() == column && isFocusOwner();
        Object value = getValueAt(row, column);
        // The cell is in model coordinates, while row stays the view row.
        GridCell cell = new GridCell(convertRowIndexToModel(row), convertColumnIndexToModel(column));
        Component comp = renderer.getTableCellRendererComponent(this,
            formatCellValue(value, cell, row, isSelected, hasFocus), isSelected, hasFocus, row, column);
        Color background = getCellBackground(value, isSelected, hasFocus, row, column);
        Color foreground = getCellForeground(value, isSelected, hasFocus, row, column);
        if (background != null)
            comp.setBackground(background);
        else if (!isSelected)
            comp.setBackground(row % 2 == 0 ? ALTERNATE_ROW_COLOR : getBackground());
        if (foreground != null)
            comp.setForeground(foreground);
        else if (!isSelected)
            comp.setForeground(getForeground());
        return comp;
    }

    /**
     * @return the background of a cell, null for the default
     */
    public Color getCellBackground(Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return null;
    }

    /**
     * @return the foreground of a cell, null for the default
     */
    public Color getCellForeground(Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return null;
    }

    /**
     * @return the value a cell shows; by default the model value
     */
    public Object formatCellValue(Object value, GridCell cell, int row, boolean isSelected, boolean hasFocus) {
        return value;
    }

    protected BasicAction getHeaderAction(MouseEvent e) {
        int viewColumn = getTableHeader().columnAtPoint(e.getPoint());
        if (viewColumn == -1)
            return null;
        TableCellRenderer renderer = getColumnModel().getColumn(viewColumn).getHeaderRenderer();
        // Only sort headers have actions, and getActionAt receives the point in header
        // coordinates.
        return renderer instanceof SortHeaderRenderer ? ((SortHeaderRenderer) renderer).getActionAt(e.getPoint()) : null;
    }

    /**
     * Shows the column chooser on the header's popup trigger.
     */
    protected void showColumnMenu(MouseEvent e) {
        if (e.isPopupTrigger() && columnMenuEnabled) {
            // Built once and reused.
            if (columnMenu == null) {
                columnMenu = new JPopupMenu();
                columnMenu.add(new GridPanel(this));
            }
            columnMenu.show(getTableHeader(), e.getX(), e.getY());
        }
    }

    // Nested types ---------------------------------------------------------------------------

    /**
     * Sorter of the grid's view; a header click that hits a column action does not sort.
     */
    protected class GridRowSorter extends TableRowSorter {

        GridRowSorter(TableModel model) {
            super(model);
            addRowSorterListener(new RowSorterListener() {
                public void sorterChanged(RowSorterEvent e) {
                    // Only changes to the sort order update the arrows and the view, not model or
                    // filter changes.
                    if (e.getType() == RowSorterEvent.Type.SORT_ORDER_CHANGED)
                        sortOrderChanged();
                }
            });
        }

        public void toggleSortOrder(int column) {
            // No sort while the last header press hit a column action; every press sets the flag
            // again.
            if (!headerActionPressed)
                super.toggleSortOrder(column);
        }
    }

    /**
     * Sort key of a view: a model column and a direction (1 ascending, 2 descending).
     */
    public static class SortKey {

        protected int column;
        protected int direction;

        public SortKey(int modelColumn, int direction) {
            this.column = modelColumn;
            this.direction = direction;
        }

        public int getColumn() {
            return column;
        }

        public int getDirection() {
            return direction;
        }
    }

    /**
     * Settings of a column: its key (model index), whether it is hidden now and whether the
     * user may hide it.
     */
    public class ColumnSettings {

        protected TableColumn column;
        protected boolean hidden;
        protected boolean hideable;

        ColumnSettings(TableColumn column) {
            this.column = column;
        }

        /**
         * The key is the model index of the column object currently held.
         */
        public int getKey() {
            return column.getModelIndex();
        }

        public boolean isHidden() {
            return hidden;
        }

        /**
         * Hides the column (takes it out of the column model) or shows it again (at the end).
         */
        public void setHidden(boolean hidden) {
            // No-op when unchanged, so a column is never removed twice or added twice.
            if (this.hidden != hidden) {
                this.hidden = hidden;
                // The settings stay registered while hidden. Adding the column again runs
                // columnAdded, which finds these settings and keeps them.
                if (hidden)
                    getColumnModel().removeColumn(column);
                else
                    getColumnModel().addColumn(column);
            }
        }

        public boolean isHideable() {
            return hideable;
        }

        public void setHideable(boolean hideable) {
            this.hideable = hideable;
        }
    }

    /**
     * Gives the id of the row of a cell, by which the grid recognises rows after a reload.
     */
    public interface GridValueProvider {
        /**
         * Called with column -1 for a row. Ids are used as Hashtable keys, so equal rows need
         * equal ids with matching equals and hashCode.
         */
        public Object getValue(GridCell cell);
    }
}
