/*
 * Dispatches a filter operator to the subclass method whose name equals the operator's code. The
 * constructor introspects the runtime class once and maps each public method name to its Method,
 * so each compare call is a map lookup. Binary operators are invoked with the cell value and
 * operand, and unary ones with the cell value only. Any failure is printed and yields false.
 */
package com.jp.comp.grid.filter;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class TypedComparator {
	/**
	 * Keyed by method name, so for overloaded methods only the last descriptor put for a name is
	 * kept.
	 */
	protected HashMap fMethods;
 
   // =============================================================================================
   //                                 Constructor(s) and initializers
   // =============================================================================================
 
	public TypedComparator() {
		// This runs in the superclass constructor, but getClass returns the subclass, so the
		// subclass's methods are found before its own fields are initialized.
		fMethods = getMethods(this);
	}
 
   // =============================================================================================
   //                                  Public Methods
   // =============================================================================================
	public boolean compare(Object cellValue, String value, FilterOperator operator) {
		boolean result = false;

		Method method = (Method)fMethods.get(operator.getCode());
		if(method != null) {
			try {
				if(operator.isBinary()) {
					// The target must return a boolean. An argument-count mismatch, e.g. a unary
					// code mapped to a two-argument method, throws; the exception is printed and
					// result stays false.
					result = (Boolean)method.invoke(this,cellValue,value);
				}
				else {
					result = (Boolean)method.invoke(this,cellValue);
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		else {
			// For an unknown operator code, this prints a message built from the code and class
			// name, and compare returns false.
			System.err.println(messages[1]+operator.getCode()+messages[0]+getClass().getName());
		}

		return(result);
	}

   // =============================================================================================
   //	                                  Internal Methods
   // =============================================================================================

	protected HashMap getMethods(Object o) {
		HashMap methodsMap = new HashMap();

		BeanInfo info = null;
		try {
			info = Introspector.getBeanInfo(o.getClass());
		}
		catch (IntrospectionException e) {
			e.printStackTrace();
		}

		MethodDescriptor[] methods = info.getMethodDescriptors();

		for(int i = 0; i < methods.length ; i++) {
			// The descriptors include inherited public methods such as equals, so an operator code
			// that matches such a name dispatches to it.
			methodsMap.put(methods[i].getName(), methods[i].getMethod());
		}

		return(methodsMap);
	}

	// XOR key for the obfuscated string literals of this class
	private static final int[] KEY = {10, 110, 115, 113, 26};

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			chars[i] ^= KEY[i % 5];
		}
		return new String(chars).intern();
	}

	private static final String[] messages = {
		decode(""),
		decode(""),
   };
}
