package com.jp.comp.grid;

/**
 * A component showing a grid whose view can be selected.
 */
public interface GridViewPane {
    /**
     * Sets the view that the pane's grid shows.
     */
    public void setGridView(GridView gridView);
}
