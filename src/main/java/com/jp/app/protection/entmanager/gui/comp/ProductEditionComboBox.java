package com.jp.app.protection.entmanager.gui.comp;

import com.jp.app.protection.entmanager.entity.ProductEdition;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Choice of a product edition, shown by its description; with an empty item
 * (no edition) when allowed.
 */
public class ProductEditionComboBox extends JComboBox {

    /** The empty item. */
    protected static final String EMPTY = "";

    protected boolean allowEmpty;

    static final long serialVersionUID = 1L;

    public ProductEditionComboBox() {
        setRenderer(new DefaultListCellRenderer() {
            static final long serialVersionUID = 1L;

            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list,
                    value instanceof ProductEdition ? ((ProductEdition) value).getDescription() : value, index, isSelected, cellHasFocus);
            }
        });
    }

    public void setAllowEmpty(boolean allowEmpty) {
        // This takes effect with the next setEditions call, not on the items already shown.
        this.allowEmpty = allowEmpty;
    }

    public void setEditions(List editions) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // EMPTY is later found by identity, so only this instance counts as the empty item.
        if (allowEmpty)
            model.addElement(EMPTY);
        for (int i = 0; i < editions.size(); i++)
            model.addElement(editions.get(i));
        setModel(model);
    }

    /**
     * Selects the edition with the code of the given one; null selects the
     * empty item.
     */
    public void setSelectedEdition(ProductEdition edition) {
        // With no match, or with null when there is no empty item, the selection stays as it was.
        for (int i = 0; i < getItemCount(); i++) {
            Object item = getItemAt(i);
            if (edition == null ? item == EMPTY : item instanceof ProductEdition && (item.equals(edition)
                    || edition.getCode() != null && edition.getCode().equals(((ProductEdition) item).getCode()))) {
                setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * @return the selected edition, null for the empty item
     */
    public ProductEdition getSelectedEdition() {
        return getSelectedItem() instanceof ProductEdition ? (ProductEdition) getSelectedItem() : null;
    }
}
