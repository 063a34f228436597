package com.jp.comp.grid.filter;

/**
 * Gives the display form of a filter condition value.
 */
public interface FilterValueViewer {
    /**
     * Implementations may return the value unchanged when it has no other form.
     */
    public Object getValue(Object conditionValue);
}
