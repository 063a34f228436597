package com.jp.comp.grid.filter;

/**
 * One condition of a grid filter: a column (model index), an operator and a value.
 */
public class FilterCondition {

    /**
     * Model index, not view index, so the condition keeps its column when the user reorders grid
     * columns.
     */
    protected int columnModelIndex;
    protected FilterOperator operator;
    /**
     * Kept as text; the data type's comparator interprets it for binary operators.
     */
    protected String value;

    public FilterCondition() {
    }

    public int getColumnModelIndex() {
        return columnModelIndex;
    }

    public void setColumnModelIndex(int columnModelIndex) {
        this.columnModelIndex = columnModelIndex;
    }

    public FilterOperator getOperator() {
        return operator;
    }

    public void setOperator(FilterOperator operator) {
        this.operator = operator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
