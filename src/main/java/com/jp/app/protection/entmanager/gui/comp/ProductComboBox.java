/*
 * Offers products in a combo box whose items are the Product objects themselves, shown by their
 * description. setProducts replaces the whole model, and getSelectedProduct casts the chosen item
 * back.
 */
package com.jp.app.protection.entmanager.gui.comp;

import com.jp.app.protection.entmanager.entity.Product;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Choice of a product, shown by its description.
 */
public class ProductComboBox extends JComboBox {

    static final long serialVersionUID = 1L;

    public ProductComboBox() {
        setRenderer(new DefaultListCellRenderer() {
            static final long serialVersionUID = 1L;

            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                // Any item that is not a product, such as a null value, goes to the default
                // renderer unchanged.
                return super.getListCellRendererComponent(list,
                    value instanceof Product ? ((Product) value).getDescription() : value, index, isSelected, cellHasFocus);
            }
        });
    }

    public void setProducts(List products) {
        // Builds a fresh model from a copy of the list as an array, so later changes to the list
        // do not reach the box.
        setModel(new DefaultComboBoxModel(products.toArray()));
    }

    public Product getSelectedProduct() {
        return (Product) getSelectedItem();
    }
}
