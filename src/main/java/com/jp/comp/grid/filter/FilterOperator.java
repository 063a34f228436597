package com.jp.comp.grid.filter;

/**
 * Comparison operator of a filter condition. Its code names the comparator method that
 * evaluates it (see TypedComparator); binary operators compare with a condition value.
 */
public class FilterOperator {

    protected String code;
    protected boolean binary;

    public FilterOperator(String code, boolean binary) {
        this.code = code;
        this.binary = binary;
    }

    public String getCode() {
        return code;
    }

    public boolean isBinary() {
        return binary;
    }

    /**
     * @return the display name
     */
    public String getName() {
        // The code doubles as display name, and toString shows it too.
        return code;
    }

    /**
     * Equality and hash go by code only, so a newly built operator equals the one listed in a data
     * type.
     */
    public boolean equals(Object obj) {
        return obj instanceof FilterOperator && ((FilterOperator) obj).code.equals(code);
    }

    public int hashCode() {
        return code.hashCode();
    }

    public String toString() {
        return getName();
    }
}
