package com.jp.app.protection.entmanager.gui.comp;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Choice of a code that has a text; code 0 without a text is the empty item
 * when allowed.
 */
public abstract class CodeComboBox extends JComboBox {

    static final long serialVersionUID = 1L;

    protected boolean allowEmpty;

    protected CodeComboBox() {
        setRenderer(new DefaultListCellRenderer() {
            static final long serialVersionUID = 1L;

            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                // A null text renders as a space so the empty item keeps the height of the other
                // rows.
                String text = value instanceof Integer ? formatCode(((Integer) value).intValue()) : null;
                return super.getListCellRendererComponent(list, text == null ? " " : text, index, isSelected, cellHasFocus);
            }
        });
        // This runs before a subclass has set its own fields, so formatCode must not rely on them.
        // allowEmpty is still false here.
        fillItems();
    }

    /**
     * @return the text of the code, null when it has none
     */
    protected abstract String formatCode(int code);

    /**
     * Offers the codes from 1 on as long as they have a text, after code 0
     * when it has a text or is allowed empty.
     */
    protected void fillItems() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        if (allowEmpty || formatCode(0) != null)
            model.addElement(Integer.valueOf(0));
        // Codes must run without gaps: if code 3 has no text, code 4 and up are hidden.
        for (int code = 1; formatCode(code) != null; code++)
            model.addElement(Integer.valueOf(code));
        // The new model selects its first item, so any previous selection is lost.
        setModel(model);
    }

    public void setAllowEmpty(boolean allowEmpty) {
        // Refilling only on a change keeps the selection in every other case.
        if (this.allowEmpty != allowEmpty) {
            this.allowEmpty = allowEmpty;
            fillItems();
        }
    }

    /**
     * A code that is not in the list leaves the selection unchanged.
     */
    public void setSelectedCode(int code) {
        setSelectedItem(Integer.valueOf(code));
    }

    /**
     * @return the selected code, 0 when none is selected
     */
    public int getSelectedCode() {
        // The empty item and no selection both give 0.
        return getSelectedItem() instanceof Integer ? ((Integer) getSelectedItem()).intValue() : 0;
    }
}
