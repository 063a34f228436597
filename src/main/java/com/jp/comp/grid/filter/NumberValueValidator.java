/*
 * Checks, normalizes and gives a sample of numeric filter input with a shared default-locale
 * NumberFormat, and the operator and component index are never read.
 */
package com.jp.comp.grid.filter;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

public class NumberValueValidator implements ValueTypeValidator {

   protected static final NumberFormat NUMBER_FORMAT = NumberFormat.getInstance();

   public boolean isValid(String inputValue, FilterOperator operator, int componentIndex) {
      try {
         NUMBER_FORMAT.parse(inputValue);
         ParsePosition position = new ParsePosition(0);
         NUMBER_FORMAT.parse(inputValue, position);
         // The first parse throws when no leading number exists. The second records how far
         // parsing reached, so "12abc" stops at 2 and fails, while trailing spaces pass because
         // the length is trimmed.
         return position.getIndex() == inputValue.trim().length();
      }
      catch(ParseException e) {
         return false;
      }
   }

   public String getValidFormattedValue(String inputValue, FilterOperator operator, int componentIndex) {
      try {
         // Reformats in locale style, e.g. "1234.5" becomes "1,234.5" under US settings.
         return NUMBER_FORMAT.format(NUMBER_FORMAT.parse(inputValue));
      }
      catch (ParseException e) {
         return null;
      }
   }

   public String getSampleValidValue(FilterOperator operator, int componentIndex) {
      return NUMBER_FORMAT.format(12345.12);
   }

}
