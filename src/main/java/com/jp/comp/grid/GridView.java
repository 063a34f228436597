/*
 * GridView holds a grid's set-up: a name, sort keys and filtered model columns. load and save move
 * it to and from a Preferences node as strings. Sort keys are stored as "column:direction" items
 * and filters as model column numbers, with items joined by commas. load drops entries for columns
 * the grid lacks.
 */
package com.jp.comp.grid;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * A named set-up of a grid: its sort keys (JGrid.SortKey) and its filtered columns
 * (GridColumnFilter).
 */
public class GridView {

    protected static final String NAME_KEY = "name";
    protected static final String SORT_KEYS_KEY = "sortKeys";
    protected static final String FILTERS_KEY = "filters";
    protected static final String ITEM_SEPARATOR = ",";
    protected static final String PART_SEPARATOR = ":";

    protected String name;
    protected List sortKeys = new ArrayList();
    protected List filters = new ArrayList();

    public GridView() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getSortKeys() {
        return sortKeys;
    }

    public List getFilters() {
        return filters;
    }

    public String toString() {
        return name == null ? "" : name;
    }

    /**
     * Reads a view saved under a preferences node; settings of columns the grid does not
     * have are dropped.
     *
     * @return the saved view, or an empty view if none was saved
     */
    public static GridView load(Preferences prefs, JGrid grid) {
        GridView view = new GridView();
        view.setName(prefs.get(NAME_KEY, null));
        // With nothing stored, the empty string splits into one empty item, which has one part and
        // is skipped. For example, "2:1,0:2" gives column 2 ascending, then column 0 descending.
        String[] keys = prefs.get(SORT_KEYS_KEY, "").split(ITEM_SEPARATOR);
        for (int i = 0; i < keys.length; i++) {
            String[] parts = keys[i].split(PART_SEPARATOR);
            if (parts.length == 2) {
                int column = Integer.parseInt(parts[0]);
                // getColumnByModelIndex also finds hidden columns, so a saved key on a hidden
                // column is kept.
                if (grid.getColumnByModelIndex(column) != null)
                    view.getSortKeys().add(new JGrid.SortKey(column, Integer.parseInt(parts[1])));
            }
        }
        String[] columns = prefs.get(FILTERS_KEY, "").split(ITEM_SEPARATOR);
        for (int i = 0; i < columns.length; i++) {
            // Skips the single empty item that an unset or empty filters value yields.
            if (columns[i].length() > 0) {
                int column = Integer.parseInt(columns[i]);
                if (grid.getColumnByModelIndex(column) != null)
                    view.getFilters().add(new GridColumnFilter(column));
            }
        }
        return view;
    }

    /**
     * Writes a view under a preferences node.
     */
    public static void save(GridView view, Preferences prefs) {
        // Preferences.put rejects a null value, so an unnamed view removes the key instead.
        if (view.getName() == null)
            prefs.remove(NAME_KEY);
        else
            prefs.put(NAME_KEY, view.getName());
        StringBuffer keys = new StringBuffer();
        for (int i = 0; i < view.getSortKeys().size(); i++) {
            JGrid.SortKey key = (JGrid.SortKey) view.getSortKeys().get(i);
            if (i > 0)
                keys.append(ITEM_SEPARATOR);
            // A descending key on column 3 is written as "3:2".
            keys.append(key.getColumn()).append(PART_SEPARATOR).append(key.getDirection());
        }
        prefs.put(SORT_KEYS_KEY, keys.toString());
        StringBuffer columns = new StringBuffer();
        for (int i = 0; i < view.getFilters().size(); i++) {
            if (i > 0)
                columns.append(ITEM_SEPARATOR);
            columns.append(((GridColumnFilter) view.getFilters().get(i)).getColumn());
        }
        // With no filters, an empty string is written, and load reads it back as no filters.
        prefs.put(FILTERS_KEY, columns.toString());
    }
}
