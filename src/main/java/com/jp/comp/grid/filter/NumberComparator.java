/*
 * Evaluates numeric filter tests on grid cell values against a typed string operand, and
 * TypedComparator's compare finds these public methods by name and calls them. Each binary test
 * parses the operand through parseNumber. A parse failure is printed and leaves NaN, so the test
 * returns false. The remaining tests (notEqual, moreOrEquals, lessOrEquals, notInList) combine the
 * basic ones.
 */
package com.jp.comp.grid.filter;

import java.text.NumberFormat;
import java.text.ParseException;

public class NumberComparator extends TypedComparator {

	// XOR key for the obfuscated string literals of this class
	private static final int[] KEY = {53, 82, 120, 123, 127};

	private static final String messagePrefix = decode("");

	/**
	 * Uses the default locale, so in a German locale "1,5" parses as 1.5, while in a US locale the
	 * comma is taken as grouping and the result is 15.
	 */
	public static final NumberFormat NUMBER_FORMAT = NumberFormat.getInstance();

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			chars[i] ^= KEY[i % 5];
		}
		return new String(chars).intern();
	}

	/**
	 * Only Number instances count as values, so a non-null String cell is false here and also
	 * false in hasNoValue.
	 */
	public boolean hasValue(Object cellValue) {
		return cellValue != null && cellValue instanceof Number;
	}

	public boolean hasNoValue(Object cellValue) {
		return cellValue == null;
	}

	public boolean equal(Object cellValue, String value) {
		double typedValue = Double.NaN;
		try {
			typedValue = parseNumber(value);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		// NaN marks a failed parse: for operand "abc" the result is false even for a matching
		// cell. Comparison goes through doubleValue, so Integer 5 equals "5.0".
		return !Double.isNaN(typedValue) && hasValue(cellValue) && ((Number)cellValue).doubleValue() == typedValue;
	}

	public boolean notEqual(Object cellValue, String value) {
		// Because this negates equal, an unparsable operand or a non-numeric cell counts as not
		// equal.
		return !equal(cellValue,value);
	}

	public boolean more(Object cellValue, String value) {
		double typedValue = Double.NaN;
		try {
			typedValue = parseNumber(value);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return !Double.isNaN(typedValue) && hasValue(cellValue) && ((Number)cellValue).doubleValue() > typedValue;
	}

	public boolean less(Object cellValue, String value) {
		double typedValue = Double.NaN;
		try {
			typedValue = parseNumber(value);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return !Double.isNaN(typedValue) && hasValue(cellValue) && ((Number)cellValue).doubleValue() < typedValue;
	}

	public boolean moreOrEquals(Object cellValue, String value) {
		return more(cellValue,value) || equal(cellValue, value);
	}

	public boolean lessOrEquals(Object cellValue, String value) {
		return less(cellValue,value) || equal(cellValue, value);
	}

	public boolean isPositive(Object cellValue) {
		// Zero counts as positive.
		return hasValue(cellValue) && ((Number)cellValue).doubleValue() >= 0;
	}

	public boolean isNegative(Object cellValue) {
		return hasValue(cellValue) && ((Number)cellValue).doubleValue() < 0;
	}

	public boolean inList(Object cellValue, String list) {
		boolean isInList = false;

		if(hasValue(cellValue)) {
			String values[] = list.split("");
			for(int i = 0; i < values.length; i++) {
				if(equal(cellValue,values[i])) {
					isInList = true;
					break;
				}
			}
		}

		return isInList;
	}

	public boolean notInList(Object cellValue, String list) {
		return !inList(cellValue,list);
	}

	protected double parseNumber(String value) throws Exception {
		double number = 0;

		try {
			// trim is needed because parse rejects leading spaces. Parsing stops at the first
			// character it cannot use, so "12abc" gives 12. A null value throws from trim, and the
			// callers' catch blocks handle it.
			number = NUMBER_FORMAT.parse(value.trim()).doubleValue();
		}
		catch (ParseException e) {
			throw new Exception(messagePrefix+value);
		}

		return number;
	}

}
