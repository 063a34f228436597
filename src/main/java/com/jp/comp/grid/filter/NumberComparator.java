package com.jp.comp.grid.filter;

import java.text.NumberFormat;
import java.text.ParseException;

public class NumberComparator extends TypedComparator {

	// XOR key for the obfuscated string literals of this class
	private static final int[] KEY = {53, 82, 120, 123, 127};

	private static final String messagePrefix = decode("");

	public static final NumberFormat NUMBER_FORMAT = NumberFormat.getInstance();

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			chars[i] ^= KEY[i % 5];
		}
		return new String(chars).intern();
	}

	public boolean hasValue(Object column) {
		return column != null && column instanceof Number;
	}

	public boolean hasNoValue(Object column) {
		return column == null;
	}

	public boolean equal(Object column, String value) {
		double typedValue = Double.NaN;
		try {
			typedValue = parseNumber(value);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return !Double.isNaN(typedValue) && hasValue(column) && ((Number)column).doubleValue() == typedValue;
	}

	public boolean notEqual(Object column, String value) {
		return !equal(column,value);
	}

	public boolean more(Object column, String value) {
		double typedValue = Double.NaN;
		try {
			typedValue = parseNumber(value);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return !Double.isNaN(typedValue) && hasValue(column) && ((Number)column).doubleValue() > typedValue;
	}

	public boolean less(Object column, String value) {
		double typedValue = Double.NaN;
		try {
			typedValue = parseNumber(value);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return !Double.isNaN(typedValue) && hasValue(column) && ((Number)column).doubleValue() < typedValue;
	}

	public boolean moreOrEquals(Object column, String value) {
		return more(column,value) || equal(column, value);
	}

	public boolean lessOrEquals(Object column, String value) {
		return less(column,value) || equal(column, value);
	}

	public boolean isPositive(Object column) {
		return hasValue(column) && ((Number)column).doubleValue() >= 0;
	}

	public boolean isNegative(Object column) {
		return hasValue(column) && ((Number)column).doubleValue() < 0;
	}

	public boolean inList(Object column, String list) {
		boolean isInList = false;

		if(hasValue(column)) {
			String values[] = list.split("");
			for(int i = 0; i < values.length; i++) {
				if(equal(column,values[i])) {
					isInList = true;
					break;
				}
			}
		}

		return isInList;
	}

	public boolean notInList(Object column, String list) {
		return !inList(column,list);
	}

	protected double parseNumber(String value) throws Exception {
		double number = 0;

		try {
			number = NUMBER_FORMAT.parse(value.trim()).doubleValue();
		}
		catch (ParseException e) {
			throw new Exception(messagePrefix+value);
		}

		return number;
	}

}
