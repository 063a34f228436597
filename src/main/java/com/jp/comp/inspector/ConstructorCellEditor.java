/*
 * Edits a property by turning the text typed into a text field into a new value, built by calling
 * a one-argument constructor of the row's property class with that text.
 * getTableCellEditorComponent asks the InspectorTableModel for the row's class, replaces
 * replacedClass with argClass, and looks up the constructor that takes argClass. stopCellEditing
 * then calls that constructor, and getCellEditorValue returns the result. Both classes are loaded
 * by name on first use and cached in static fields. INSTANCE and ONE_ARG_BUFFER are static, so
 * every edit shares them.
 */
package com.jp.comp.inspector;

import dev.gui.JTextFieldEx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.lang.reflect.Constructor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.LineBorder;

	public class ConstructorCellEditor extends DefaultCellEditor {
		public static ConstructorCellEditor getInstance() {
			return INSTANCE;
		}

		private static final String[] texts = {
			unscrambleString("".toCharArray()),
			unscrambleString("".toCharArray())};

		static Class replacedClass;
		static Class argClass;

		static final ConstructorCellEditor INSTANCE = new ConstructorCellEditor();
		/**
		 * The ternary loads argClass by name only if no earlier use has cached it, then stores it,
		 * so each later lookup reuses the same Class object.
		 */
		static final Class[] CONSTRUCTOR_ARG_TYPES = new Class[] { argClass == null ? argClass = loadClass(texts[0]) : argClass };
		/**
		 * This array is reused and overwritten on each commit instead of being allocated per edit.
		 */
		static final Object[] ONE_ARG_BUFFER = new Object[1];

		protected Object value;

		protected Constructor constructor;

		public ConstructorCellEditor() {
			super(new JTextFieldEx());
			((JTextFieldEx)getComponent()).setCellEditorMode(true);
			((JComponent)getComponent()).setBorder(new LineBorder(Color.black));
		}

		public boolean stopCellEditing() {
			String s = (String)super.getCellEditorValue();

			/*
			If the user left the field blank then assume they
			want the placeholder value which is null, unless the
			constructor belongs to the argument class itself
			*/

			if ("".equals(s)) {
				// value is still null from getTableCellEditorComponent, so a blank entry commits
				// null unless the constructor's declaring class is argClass, in which case the
				// empty text itself becomes the value.
				if (constructor.getDeclaringClass() == (argClass == null ? argClass = loadClass(texts[0]) : argClass)) {
					value = s;
				}
				return super.stopCellEditing();
			}

			try {
				ONE_ARG_BUFFER[0] = s;
				// Any exception, such as the constructor rejecting the text, beeps and returns
				// false so the editor stays open with the text unchanged.
				value = constructor.newInstance(ONE_ARG_BUFFER);
			} catch (Exception exc) {
				Toolkit.getDefaultToolkit().beep();
				return false;
			}
			return super.stopCellEditing();
		}

		public Component getTableCellEditorComponent(JTable aTable, Object aValue, boolean aIsSelected, int aRow, int aColumn) {
			// Clears the value left by the previous edit so a blank commit cannot reuse it.
			value = null;
			try {
				Class c = ((InspectorTableModel)aTable.getModel()).getPropertyClass(aRow);
				if (c == (replacedClass == null ? replacedClass = loadClass(texts[1]) : replacedClass)) c = argClass == null ? argClass = loadClass(texts[0]) : argClass;
				constructor = c.getConstructor(CONSTRUCTOR_ARG_TYPES);
			} catch (Exception exc) {
				// If the class has no public constructor taking argClass, the caller gets no
				// editor component and this cell cannot be edited.
				return null;
			}
			return super.getTableCellEditorComponent(aTable, aValue, aIsSelected, aRow, aColumn);
		}

		public Object getCellEditorValue() {
			return value;
		}

		/**
		 * Turns the checked ClassNotFoundException into a NoClassDefFoundError so the lookup can
		 * run inside field initializers and expressions.
		 */
		static Class loadClass(String className) {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException aExc) {
				throw new NoClassDefFoundError(aExc.getMessage());
			}
		}

		/**
		 * Each char is XORed in place with a key picked by its index modulo 5 (19, 10, 13, 55,
		 * 76), so index 7 uses 13, and the result is interned.
		 */
		private static String unscrambleString(char[] chars) {
			char key = 76;
			for (int i = 0; i < chars.length; i++) {
				switch(i % 5) {
					case 0: key = 19; break;
					case 1: key = 10; break;
					case 2: key = 13; break;
					case 3: key = 55; break;
					default: key = 76; break;
				}
				chars[i] ^= key;
			}
			return (new String(chars)).intern();
		}
	}
