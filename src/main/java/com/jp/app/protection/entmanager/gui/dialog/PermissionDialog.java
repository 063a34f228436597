/*
 * Shows a modal form for one account permission. showDialog builds the dialog, load fills the
 * product list and copies the permission into the controls, validateInput checks the form, and
 * save writes the controls back into the same AccountPermission. The list of the account's
 * permissions is kept only to check that no two permissions name the same product. Nothing is
 * written when the dialog is cancelled.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.AccountPermission;
import com.jp.app.protection.entmanager.gui.comp.CodeComboBox;
import com.jp.app.protection.entmanager.gui.comp.ProductComboBox;
import com.jp.app.protection.entmanager.service.ProductService;
import com.jp.app.protection.entmanager.util.ActionFormatter;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Edits a product permission of an account: the product, the delivery type and
 * the rights.
 */
public class PermissionDialog extends FormDialog {

    protected ProductComboBox productBox = new ProductComboBox();
    protected CodeComboBox deliveryBox = new CodeComboBox() {
        static final long serialVersionUID = 1L;

        // Shows each delivery code by the name ActionFormatter gives it.
        protected String formatCode(int code) {
            return ActionFormatter.formatDeliveryType(code);
        }
    };
    protected JCheckBox issueBox = new JCheckBox("Issue");
    protected JCheckBox retrieveBox = new JCheckBox("Retrieve");
    protected JCheckBox upgradeBox = new JCheckBox("Upgrade");
    protected JCheckBox activateBox = new JCheckBox("Activate");
    protected JCheckBox deactivateBox = new JCheckBox("Deactivate");
    protected JCheckBox reactivateBox = new JCheckBox("Reactivate");
    protected JCheckBox trialBox = new JCheckBox("Trial");
    protected JCheckBox registerBox = new JCheckBox("Register");

    protected AccountPermission permission;
    /**
     * The account's permissions, which may include the one being edited; load sets the list and
     * validateInput reads it.
     */
    protected List rows;

    static final long serialVersionUID = 1L;

    protected PermissionDialog(Component parent, String title) {
        super(parent, title);
        // Two columns, with rows added as needed, so the eight rights fill four rows.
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

    protected void load(AccountPermission permission, List rows, ProductService productService) {
        this.permission = permission;
        this.rows = rows;
        productBox.setProducts(productService.getProducts());
        // A permission with no product leaves the box as setProducts left it.
        if (permission.getProduct() != null)
            productBox.setSelectedItem(permission.getProduct());
        // Only a positive delivery code is selected; zero or a negative code leaves the box's
        // selection unchanged.
        if (permission.getDeliveryType() > 0)
            deliveryBox.setSelectedCode(permission.getDeliveryType());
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
        // A product is required before the duplicate check can run.
        if (productBox.getSelectedProduct() == null) {
            message = "Choose the product.";
        } else {
            for (int i = 0; i < rows.size(); i++) {
                AccountPermission other = (AccountPermission) rows.get(i);
                // Other permissions are found by identity, so the edited permission does not clash
                // with itself when it is in the list, while a new one is checked against every
                // row. Products are compared with equals, so once the account has a permission for
                // a product, a second permission for the same product is refused.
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

    /**
     * Writes the product, the delivery code and all eight rights. The delivery code is saved even
     * when load selected none.
     */
    protected void save() {
        permission.setProduct(productBox.getSelectedProduct());
        permission.setDeliveryType(deliveryBox.getSelectedCode());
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
            ProductService productService) {
        PermissionDialog dialog = new PermissionDialog(parent, title);
        dialog.load(permission, rows, productService);
        if (!dialog.showForm())
            return null;
        dialog.save();
        // Returns the object that was passed in, now holding the edited values.
        return permission;
    }
}
