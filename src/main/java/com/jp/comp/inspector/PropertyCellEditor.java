/*
 * Cell editor for the inspector's value column that picks its UI per row from the property's
 * PropertyEditor, found through PropertyEditorLookup. If the editor has tags, the UI is a combo
 * box of those tags. If it has a custom editor, it is a panel with a label and a button that opens
 * that editor in an OkCancelHelpDialog. getTableCellEditorComponent stores the row's value,
 * descriptor, class, editor and table in fields and swaps DefaultCellEditor's editorComponent and
 * delegate to match. stopCellEditing lets the editor convert the choice and stores
 * editor.getValue() as the value. That per-edit state means getTableCellEditorComponent must run
 * before stopCellEditing or the dialog.
 */
package com.jp.comp.inspector;

import dev.gui.OkCancelHelpDialog;
import dev.gui.actions.BasicAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Constructor;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

	public class PropertyCellEditor extends DefaultCellEditor {
		/**
		 * Field initializers run after super(new JComboBox()), so this captures that combo box and
		 * its delegate. Both are restored whenever a tagged editor follows a custom one.
		 */
		protected JComboBox comboBox = (JComboBox)getComponent();
		protected EditorDelegate defaultDelegate = delegate;
		protected PropertyEditor editor;
		protected PropertyDescriptor descriptor;
		protected JTable table;
		protected Class propertyClass;

		public PropertyCellEditor() {
			super(new JComboBox());
			// The panel, label and button fields are initialized before this body runs, even
			// though they are declared further down, so initComponents sees them non-null.
			initComponents();
		}

		public Component getTableCellEditorComponent(JTable aTable, Object aValue, boolean aIsSelected, int aRow, int aColumn) {
			JComboBox _comboBox;
			String[] _tags;
			Object _editorValue;
			Component _component;

			_component = null;
			InspectorTableModel _itm = (InspectorTableModel)aTable.getModel();
			_editorValue = _itm.getPropertyValue(aRow);
			// Presetting value to the current property value means a commit with nothing to
			// convert writes back the value the property already has.
			value = _editorValue;
			descriptor = _itm.getPropertyDescriptor(aRow);
			propertyClass = _itm.getPropertyClass(aRow);
			editor = PropertyEditorLookup.findEditor(descriptor);
			table = aTable; // Save table as the parent for the custom editor dialog

			if (editor != null && editor.getTags() != null) {
				// editorComponent and delegate must be set before the super call, because
				// DefaultCellEditor uses them to build the returned component.
				editorComponent = comboBox;
				delegate = defaultDelegate;
				_component = super.getTableCellEditorComponent(aTable, aValue, aIsSelected, aRow, aColumn);
				_comboBox = (JComboBox)getComponent();
				// The combo is refilled on every edit, so tags left from a previous row's editor
				// never remain.
				_comboBox.removeAllItems();
				_tags = editor.getTags();
				for (int i = 0; i < _tags.length; i++) {
					_comboBox.addItem(_tags[i]);
					if (InspectorTableModel.bailOutFlag != 0) break;
				}
				editor.setValue(_editorValue);
				// The selection is found by matching the editor's text for the current value
				// against the tags.
				_comboBox.setSelectedItem(editor.getAsText());
			} else if (editor != null && editor.supportsCustomEditor() && editor.getCustomEditor() != null) {
				// Refresh the look and feel of the panel before it is shown
				SwingUtilities.updateComponentTreeUI(panel);
				
				editorComponent = panel;
				// With customEditorDelegate, the value DefaultCellEditor reports comes from the
				// PropertyEditor, so changes made in the dialog are picked up. setValue runs first
				// so the custom component opens showing the current value.
				delegate = customEditorDelegate;
				editor.setValue(_editorValue);
				_component = super.getTableCellEditorComponent(aTable, aValue, aIsSelected, aRow, aColumn);
			}
			if (BasicAction.bailOut) InspectorTableModel.bailOutFlag++;
			// This is null when no editor was found, or when it has neither tags nor a custom
			// component.
			return _component;
		}

		private static final String[] texts = {
			unscrambleString(toScrambledChars("")),
			unscrambleString(toScrambledChars("")),
			unscrambleString(toScrambledChars(""))};

		static Class initArgClass;

		/**
		 * INSTANCE is created after texts in static initialization order, so initComponents reads
		 * the already built labels. Moving it above texts would hand null strings to the panel
		 * layout and button.
		 */
		protected static final PropertyCellEditor INSTANCE = new PropertyCellEditor();

		public static PropertyCellEditor getInstance() {
			return INSTANCE;
		}

		protected Object value;

		static final Class[] INIT_ARG_TYPES = new Class[] { initArgClass == null ? initArgClass = loadClass(unscrambleString(toScrambledChars(""))) : initArgClass };
		static final Class[] NO_ARG_TYPES = new Class[0];
		static final Object[] ONE_ARG_BUFFER = new Object[1];
		static final Object[] NO_ARGS = new Object[0];

		public boolean stopCellEditing() {
			Constructor c;

			// A null from the active delegate, such as no combo selection, skips conversion, and
			// value keeps what getTableCellEditorComponent set.
			if (super.getCellEditorValue() == null) {
				// Nothing to convert; the property's current value is kept
			} else {
				// First we'll let the property editor process the value if it
				// is currently showing a choice.  This will give it a chance
				// to map the value from the choice to an underlying value
				// that matches that of the property's type.

				if (editor.getTags() != null) {
					// The chosen tag is given back to the editor, which sets its value from the
					// text.
					editor.setAsText((String)super.getCellEditorValue());
				}

				// The new value is the one the property editor now holds.
				
				try {
					// Any failure while getting the value beeps, prints and returns false, so
					// editing stays open.
					value = editor.getValue();
					if (InspectorTableModel.bailOutFlag != 0) {
						c = propertyClass.getConstructor(NO_ARG_TYPES);
						value = c.newInstance(NO_ARGS);
					}
				} catch (Exception exc) {
					Toolkit.getDefaultToolkit().beep();
					exc.printStackTrace();
					return false;
				}
			}
			return super.stopCellEditing();
		}

		public Object getCellEditorValue() {
			return value;
		}

		public Component getTreeCellEditorComponent(JTree aTree, Object aValue, boolean aIsSelected, boolean aExpanded, boolean aLeaf, int aRow) {
			return super.getTreeCellEditorComponent(aTree, aValue, aIsSelected, aExpanded, aLeaf, aRow);
		}

		// Custom Editor Functionality
		protected EditorDelegate customEditorDelegate = new EditorDelegate() {
			// Reads the editor's value at commit time, so whatever the custom component changed in
			// the editor is what gets committed.
			public Object getCellEditorValue() {
				return editor.getValue();
			}
		};

		protected JPanel panel = new JPanel();
		protected JLabel label = new JLabel();
		protected JButton button = new JButton();

		/**
		 * Lays out the panel with the label and button in BorderLayout regions taken from texts,
		 * and takes the button text from texts too. The button has zero margins and cannot take
		 * focus. Pressing it opens the custom editor dialog.
		 */
		protected void initComponents() {
			panel.setOpaque(false);
			panel.setLayout(new BorderLayout());
			panel.add(label, texts[2]);
			panel.add(button, texts[1]);
			button.setText(texts[0]);
			button.setMargin(new Insets(0, 0, 0, 0));
			button.setFocusable(false);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					showCustomEditorDialog();
				}
			});
		}

		/**
		 * Refreshes the look and feel of the editor's custom component, then shows it modally over
		 * the saved table, titled with the property's display name. A confirmed dialog commits the
		 * editor's value through stopCellEditing. Any other result goes straight to
		 * cancelCellEditing.
		 */
		protected void showCustomEditorDialog() {
			int result;
			JComponent customComponent;

			customComponent = (JComponent)editor.getCustomEditor();
			SwingUtilities.updateComponentTreeUI(customComponent);
			result = OkCancelHelpDialog.showDialog(table, descriptor.getDisplayName(), customComponent);
			// 1 means the dialog was confirmed
			if (result == 1) {
				stopCellEditing();
				if (InspectorTableModel.bailOutFlag == 0) return;
			}
			cancelCellEditing();
		}
	
		/**
		 * Wraps ClassNotFoundException in a NoClassDefFoundError so it can run inside a static
		 * field initializer.
		 */
		static Class loadClass(String className) {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException aExc) {
				throw new NoClassDefFoundError(aExc.getMessage());
			}
		}
		
		/**
		 * Only a one-char string is changed, by XORing its char with 87. Empty arrays and arrays
		 * of two or more chars are returned as they are.
		 */
		private static char[] toScrambledChars(String s) {
			char[] chars = s.toCharArray();
			char key = 87;
			if (chars.length >= 2) return chars;
			if (chars.length == 0) return chars;
			chars[0] ^= key;
			return chars;
		}

		/**
		 * Each char is XORed in place with a key picked by its index modulo 5 (25, 39, 105, 34,
		 * 87), so index 7 uses 105, and the result is interned.
		 */
		private static String unscrambleString(char[] chars) {
			char key = 87;
			for (int i = 0; i < chars.length; i++) {
				switch(i % 5) {
					case 0: key = 25; break;
					case 1: key = 39; break;
					case 2: key = 105; break;
					case 3: key = 34; break;
					default: key = 87; break;
				}
				chars[i] ^= key;
			}
			return (new String(chars)).intern();
		}
	}
