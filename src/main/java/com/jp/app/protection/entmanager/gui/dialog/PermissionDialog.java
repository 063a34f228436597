package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.AccountPermission;
import com.jp.app.protection.entmanager.gui.comp.ProductComboBox;
import com.jp.app.protection.entmanager.service.ProductService2;
import com.jp.app.protection.entmanager.util.ActionFormatter;

import dev.gui.OkCancelHelpDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Edits a product permission of an account: the product, the delivery type and
 * the rights.
 */
public class PermissionDialog extends OkCancelHelpDialog {

    protected FormPanel form = new FormPanel();
    protected ProductComboBox productBox = new ProductComboBox();
    protected JComboBox deliveryBox = new JComboBox();
    protected JCheckBox issueBox = new JCheckBox("Issue");
    protected JCheckBox retrieveBox = new JCheckBox("Retrieve");
    protected JCheckBox upgradeBox = new JCheckBox("Upgrade");
    protected JCheckBox activateBox = new JCheckBox("Activate");
    protected JCheckBox deactivateBox = new JCheckBox("Deactivate");
    protected JCheckBox reactivateBox = new JCheckBox("Reactivate");
    protected JCheckBox trialBox = new JCheckBox("Trial");
    protected JCheckBox registerBox = new JCheckBox("Register");

    protected AccountPermission permission;
    protected List rows;

    static final long serialVersionUID = 1L;

    protected PermissionDialog(Component parent, String title) {
        super(JOptionPane.getFrameForComponent(parent), title, true);
        btnHelp.setVisible(false);
        getContentPane().add(form, BorderLayout.CENTER);
        DefaultComboBoxModel types = new DefaultComboBoxModel();
        for (int type = 1; ActionFormatter.formatDeliveryType(type) != null; type++)
            types.addElement(Integer.valueOf(type));
        deliveryBox.setModel(types);
        deliveryBox.setRenderer(new DefaultListCellRenderer() {
            static final long serialVersionUID = 1L;

            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list,
                    value == null ? null : ActionFormatter.formatDeliveryType(((Integer) value).intValue()), index, isSelected, cellHasFocus);
            }
        });
        JPanel rights = new JPanel(new GridLayout(0, 2));
        rights.add(issueBox);
        rights.add(retrieveBox);
        rights.add(upgradeBox);
        rights.add(activateBox);
        rights.add(deactivateBox);
        rights.add(reactivateBox);
        rights.add(trialBox);
        rights.add(registerBox);
        form.addRow("Product", productBox);
        form.addRow("Delivery", deliveryBox);
        form.addRow("Rights", rights);
        setInitialFocus(productBox);
    }

    protected void load(AccountPermission permission, List rows, ProductService2 productService) {
        this.permission = permission;
        this.rows = rows;
        productBox.setProducts(productService.getProducts());
        if (permission.getProduct() != null)
            productBox.setSelectedItem(permission.getProduct());
        if (permission.getDeliveryType() > 0)
            deliveryBox.setSelectedItem(Integer.valueOf(permission.getDeliveryType()));
        issueBox.setSelected(permission.getAllowIssue());
        retrieveBox.setSelected(permission.getAllowRetrieve());
        upgradeBox.setSelected(permission.getAllowUpgrade());
        activateBox.setSelected(permission.getAllowActivate());
        deactivateBox.setSelected(permission.getAllowDeactivate());
        reactivateBox.setSelected(permission.getAllowReactivate());
        trialBox.setSelected(permission.getAllowTrial());
        registerBox.setSelected(permission.getAllowRegister());
    }

    public boolean validateInput() {
        String message = null;
        if (productBox.getSelectedProduct() == null) {
            message = "Choose the product.";
        } else {
            for (int i = 0; i < rows.size(); i++) {
                AccountPermission other = (AccountPermission) rows.get(i);
                if (other != permission && productBox.getSelectedProduct().equals(other.getProduct()))
                    message = "The account has a permission for this product.";
            }
        }
        if (message != null) {
            showError(this, message);
            return false;
        }
        return super.validateInput();
    }

    protected void save() {
        permission.setProduct(productBox.getSelectedProduct());
        permission.setDeliveryType(((Integer) deliveryBox.getSelectedItem()).intValue());
        permission.setAllowIssue(issueBox.isSelected());
        permission.setAllowRetrieve(retrieveBox.isSelected());
        permission.setAllowUpgrade(upgradeBox.isSelected());
        permission.setAllowActivate(activateBox.isSelected());
        permission.setAllowDeactivate(deactivateBox.isSelected());
        permission.setAllowReactivate(reactivateBox.isSelected());
        permission.setAllowTrial(trialBox.isSelected());
        permission.setAllowRegister(registerBox.isSelected());
    }

    /**
     * @param rows the permissions of the account, for the unique product
     * @return the edited permission, or null when the dialog was cancelled
     */
    public static AccountPermission showDialog(Component parent, String title, AccountPermission permission, List rows,
            ProductService2 productService) {
        PermissionDialog dialog = new PermissionDialog(parent, title);
        try {
            dialog.load(permission, rows, productService);
            dialog.pack();
            dialog.centerDialog();
            dialog.setVisible(true);
            if (dialog.getDialogResult() != 1)
                return null;
            dialog.save();
            return permission;
        } finally {
            dialog.dispose();
        }
    }
}
