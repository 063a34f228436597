/*
 * Contract for checking, normalizing and sampling filter input text for a value type, per operator
 * and input component.
 */
package com.jp.comp.grid.filter;

public interface ValueTypeValidator {
   public boolean isValid(String inputValue, FilterOperator operator, int componentIndex);
   public String getValidFormattedValue(String inputValue, FilterOperator operator, int componentIndex);
   public String getSampleValidValue(FilterOperator operator, int componentIndex);
}
