package com.jp.comp.grid.filter;

/**
 * A kind of column data for filtering: the comparator that evaluates conditions, the
 * validator of condition values and the operators the comparator offers.
 */
public class FilterDataType {

    protected TypedComparator comparator;
    protected ValueTypeValidator validator;
    /**
     * The operators offered for this type; in NUMBER_TYPE the first is EQUALS_OPERATOR.
     */
    protected FilterOperator[] operators;

    /**
     * Arguments are stored as given, so holders of a shared type such as NUMBER_TYPE share one
     * operator array.
     */
    public FilterDataType(TypedComparator comparator, ValueTypeValidator validator, FilterOperator[] operators) {
        this.comparator = comparator;
        this.validator = validator;
        this.operators = operators;
    }

    public TypedComparator getComparator() {
        return comparator;
    }

    public ValueTypeValidator getValidator() {
        return validator;
    }

    public FilterOperator[] getOperators() {
        return operators;
    }
}
