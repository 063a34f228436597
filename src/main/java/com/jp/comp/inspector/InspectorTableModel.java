/*
 * Table model with two columns, listing the properties of one bean that have both a getter and a
 * setter: column 0 holds the name, column 1 the value. setBean moves the change listener to the
 * new bean and calls reloadProperties. reloadProperties introspects the bean's class, filters the
 * descriptors through isDescriptorShown using the include set and show type, and fires a structure
 * change. Values are read and written by reflection through each descriptor's read and write
 * methods, and exceptions are printed and swallowed. getPropertyClass replaces primitive types
 * through primitiveTypeMap, so editors such as ConstructorCellEditor receive a class instead of a
 * primitive.
 */
package com.jp.comp.inspector;

import dev.util.collections.HashedBoundList;

import java.awt.Component;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

	public class InspectorTableModel extends AbstractTableModel implements PropertyChangeListener {
		protected Object fBean;
		/**
		 * The shown descriptors are kept in order and keyed by each descriptor's getName(), so row
		 * indexes follow the order in which reloadProperties adds them.
		 */
		protected HashedBoundList fPropertyDescriptors = new HashedBoundList(new ArrayList(), new dev.util.KeyProvider() {
			static final long serialVersionUID = 5424326315359569642L;
			public Object getKeyForObject(Object aObject) {
				return ((PropertyDescriptor) aObject).getName();
			}
		});

		protected Set fIncludeSet;

		public Object getBean() {
			return fBean;
		}

		/**
		 * The include set is stored before setBean because setBean reloads right away and needs
		 * the set for filtering.
		 */
		public void setBeanWithIncludes(Object aBean, Set aIncludeSet) {
			fIncludeSet = aIncludeSet;
			setBean(aBean);
		}

		/**
		 * The listener is removed from the old bean first, so it no longer refreshes this table.
		 * Only Component beans get a listener: other beans refresh only on reload. A null bean is
		 * accepted and leaves the table empty.
		 */
		public void setBean(Object aBean) {
			if (fBean instanceof Component) ((Component)fBean).removePropertyChangeListener(this);
			fBean = aBean;
			if (fBean instanceof Component) ((Component)fBean).addPropertyChangeListener(this);
			reloadProperties();
		}

		/**
		 * Any show type other than these four falls into the default branch of isDescriptorShown
		 * and behaves like SHOW_PREFERRED.
		 */
		public static final int SHOW_PREFERRED = 1, SHOW_NON_EXPERT = 2, SHOW_NON_HIDDEN = 3, SHOW_ALL = 4;
		protected int fShowType = SHOW_PREFERRED;

		public int getShowType() {
			return fShowType;
		}

		/**
		 * Reloads only when the value actually changes and a bean is set. With no bean the new
		 * type takes effect at the next setBean.
		 */
		public void setShowType(int aShowType) {
			if (fShowType != aShowType) {
				fShowType = aShowType;
				if (fBean != null) {
					reloadProperties();
				}
			}
		}

		public Set getIncludeSet() {
			return fIncludeSet;
		}

		/**
		 * A null set turns off name filtering. Otherwise only names contained in the set can
		 * appear.
		 */
		public void setIncludeSet(Set aIncludeSet) {
			fIncludeSet = aIncludeSet;
			if (fBean != null) {
				reloadProperties();
			}
		}

		// Maps each primitive type to the class used for it in place of the primitive
		protected static final HashMap primitiveTypeMap = new HashMap();
		static Class intMappedClass, longMappedClass, shortMappedClass, byteMappedClass, charMappedClass, floatMappedClass, doubleMappedClass, booleanMappedClass;
		static {
			// Each primitive TYPE maps to a class loaded by name and cached in its static field.
			primitiveTypeMap.put(Integer.TYPE, intMappedClass == null ? intMappedClass = loadClass(unscrambleString(toScrambledChars(""))) : intMappedClass);
			primitiveTypeMap.put(Long.TYPE, longMappedClass == null ? longMappedClass = loadClass(unscrambleString(toScrambledChars(""))) : longMappedClass);
			primitiveTypeMap.put(Short.TYPE, shortMappedClass == null ? shortMappedClass = loadClass(unscrambleString(toScrambledChars(""))) : shortMappedClass);
			primitiveTypeMap.put(Byte.TYPE, byteMappedClass == null ? byteMappedClass = loadClass(unscrambleString(toScrambledChars(""))) : byteMappedClass);
			primitiveTypeMap.put(Character.TYPE, charMappedClass == null ? charMappedClass = loadClass(unscrambleString(toScrambledChars(""))) : charMappedClass);
			primitiveTypeMap.put(Float.TYPE, floatMappedClass == null ? floatMappedClass = loadClass(unscrambleString(toScrambledChars(""))) : floatMappedClass);
			primitiveTypeMap.put(Double.TYPE, doubleMappedClass == null ? doubleMappedClass = loadClass(unscrambleString(toScrambledChars(""))) : doubleMappedClass);
			primitiveTypeMap.put(Boolean.TYPE, booleanMappedClass == null ? booleanMappedClass = loadClass(unscrambleString(toScrambledChars(""))) : booleanMappedClass);
		}

		protected static final Object[] NO_ARGS = new Object[0];
		/**
		 * Shared by all instances and overwritten on each setValueAt.
		 */
		protected static final Object[] ONE_ARG = new Object[1];

		/**
		 * Filters in three stages: the property must have both read and write methods, its name
		 * must be in the include set when one is set, and it must pass the show-type test. For
		 * example, a visible expert property passes under SHOW_NON_HIDDEN but fails under
		 * SHOW_NON_EXPERT. A hidden property fails both and passes only under SHOW_ALL.
		 */
		protected boolean isDescriptorShown(PropertyDescriptor aDescriptor) {
			boolean _isShown = aDescriptor.getReadMethod() != null && aDescriptor.getWriteMethod() != null;
			if (_isShown && fIncludeSet != null) {
				_isShown = fIncludeSet.contains(aDescriptor.getName());
			}
			if (_isShown) {
				switch (fShowType) {
					case SHOW_PREFERRED: default: _isShown = aDescriptor.isPreferred(); break;
					case SHOW_NON_EXPERT: _isShown = !aDescriptor.isHidden() && !aDescriptor.isExpert(); break;
					case SHOW_NON_HIDDEN: _isShown = !aDescriptor.isHidden(); break;
					case SHOW_ALL: _isShown = true; break;
				}
				if (bailOutFlag != 0) _isShown = aDescriptor.isPreferred();
			}
			return _isShown;
		}

		public void reloadProperties() {
			// Clearing first means an exception partway through leaves only the descriptors added
			// before it.
			fPropertyDescriptors.clear();
			try {
				if (fBean != null) {
					// Introspects the runtime class rather than a declared type, so subclass
					// properties are included. An IntrospectionException is caught and printed
					// below.
					BeanInfo _beanInfo = Introspector.getBeanInfo(fBean.getClass());
					PropertyDescriptor[] _pds = _beanInfo.getPropertyDescriptors();
					for (int i = 0; i < _pds.length; i++) {
						PropertyDescriptor _pd = _pds[i];
						if (isDescriptorShown(_pd)) {
							fPropertyDescriptors.add(_pd);
						}
						if (bailOutFlag != 0) break;
					}
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			// Fires even when the bean is null or introspection failed, so views drop the old rows
			// and re-read the columns.
			fireTableStructureChanged();
		}

		public int getColumnCount() {
			return 2;
		}

		public PropertyDescriptor getPropertyDescriptor(int aRow) {
			return (PropertyDescriptor)fPropertyDescriptors.get(aRow);
		}

		// Property type of the given row, with primitives replaced through primitiveTypeMap
		public Class getPropertyClass(int aRow) {
			Class _type = getPropertyDescriptor(aRow).getPropertyType();
			// For an int property this returns the class mapped to Integer.TYPE instead of
			// int.class. Non-primitive types are returned unchanged.
			if (primitiveTypeMap.containsKey(_type)) _type = (Class)primitiveTypeMap.get(_type);
			return _type;
		}

		public Object getPropertyValue(int aRow) {
			Object _result = null;
			PropertyDescriptor _pd = getPropertyDescriptor(aRow);
			try {
				// A failing getter prints its stack trace and yields null, so the cell shows no
				// value and no error reaches the table.
				_result = _pd.getReadMethod().invoke(fBean, NO_ARGS);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			return _result;
		}

		protected boolean fShowDisplayName = false;

		public boolean isShowDisplayName() {
			return fShowDisplayName;
		}

		/**
		 * Only the text of column 0 changes, so a data change is enough and the column structure
		 * is left alone.
		 */
		public void setShowDisplayName(boolean aShowDisplayName) {
			if (fShowDisplayName != aShowDisplayName) {
				fShowDisplayName = aShowDisplayName;
				fireTableDataChanged();
			}
		}

		public Object getValueAt(int aRow, int aColumn) {
			Object _result = null;
			PropertyDescriptor _pd = getPropertyDescriptor(aRow);
			if (aColumn == 0) {
				// Any column other than 0 is treated as the value column.
				_result = fShowDisplayName ? _pd.getDisplayName() : _pd.getName();
			} else { // Column 1
				_result = getPropertyValue(aRow);
			}
			return _result;
		}

		private static final String[] columnNames = {
			unscrambleString(toScrambledChars("")),
			unscrambleString(toScrambledChars(""))};

		public String getColumnName(int aColumn) {
			// Every column index except 0 gets the second name.
			return aColumn == 0 ? columnNames[0] : columnNames[1];
		}

		public int getRowCount() {
			return fPropertyDescriptors.size();
		}

		public boolean isCellEditable(int aRow, int aColumn) {
			// Only values can be edited. Property names stay read-only.
			return aColumn == 1;
		}

		public void setValueAt(Object aValue, int aRow, int aColumn) {
			try {
				// ONE_ARG is static and shared by every model, so the argument is overwritten on
				// each call before the setter runs.
				ONE_ARG[0] = aValue;
				PropertyDescriptor _pd = getPropertyDescriptor(aRow);
				_pd.getWriteMethod().invoke(fBean, ONE_ARG);
				// The cell is marked updated only after the setter succeeds. If it throws, the
				// exception is printed and no event is fired.
				fireTableCellUpdated(aRow, aColumn);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}

		public void propertyChange(PropertyChangeEvent anEvent) {
			// Events from any source other than the current bean are ignored. Since the property
			// name is not checked, every row is refreshed.
			if (anEvent.getSource() == fBean) fireTableDataChanged();
		}

		static final long serialVersionUID = 4041087782237167198L;

		/**
		 * Wraps ClassNotFoundException in a NoClassDefFoundError so it can be called from the
		 * static initializer.
		 */
		static Class loadClass(String className) {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException aExc) {
				throw new NoClassDefFoundError(aExc.getMessage());
			}
		}

		/**
		 * Only a one-char string is changed, by XORing its char with 4. Empty arrays and arrays of
		 * two or more chars are returned untouched.
		 */
		private static char[] toScrambledChars(String s) {
			char[] chars = s.toCharArray();
			char key = 4;
			if (chars.length >= 2) return chars;
			if (chars.length == 0) return chars;
			chars[0] ^= key;
			return chars;
		}

		/**
		 * Each char is XORed in place with a key picked by its index modulo 5 (77, 113, 31, 92,
		 * 4), so index 6 uses 113, and the result is interned.
		 */
		private static String unscrambleString(char[] chars) {
			char key = 4;
			for (int i = 0; i < chars.length; i++) {
				switch(i % 5) {
					case 0: key = 77; break;
					case 1: key = 113; break;
					case 2: key = 31; break;
					case 3: key = 92; break;
					default: key = 4; break;
				}
				chars[i] ^= key;
			}
			return (new String(chars)).intern();
		}

		public static int bailOutFlag = 0;
}
