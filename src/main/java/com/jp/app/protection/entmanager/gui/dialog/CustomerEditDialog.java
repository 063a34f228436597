/*
 * Shows a Customer in a form of trimmed text fields and a contact check box. showDialog loads the
 * customer into the fields and may lock the form. Only when the user confirms an editable dialog
 * does it copy every field back into the same Customer object.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.gui.comp.JTextFieldExt;
import com.jp.app.protection.entmanager.service.CustomerService;

import dev.gui.JTextFieldEx;

import java.awt.Component;

import javax.swing.JCheckBox;

/**
 * Edits a customer. The changes go into the customer, inside the unit of work;
 * the caller commits them.
 */
public class CustomerEditDialog extends FormDialog {

    protected JTextFieldEx titleField = new JTextFieldExt();
    protected JTextFieldEx firstNameField = new JTextFieldExt();
    protected JTextFieldEx lastNameField = new JTextFieldExt();
    protected JTextFieldEx companyField = new JTextFieldExt();
    protected JTextFieldEx emailField = new JTextFieldExt();
    protected JTextFieldEx phoneField = new JTextFieldExt();
    protected JTextFieldEx addressField = new JTextFieldExt();
    protected JTextFieldEx cityField = new JTextFieldExt();
    protected JTextFieldEx stateField = new JTextFieldExt();
    protected JTextFieldEx zipField = new JTextFieldExt();
    protected JTextFieldEx countryField = new JTextFieldExt();
    protected JCheckBox contactMeBox = new JCheckBox("May be contacted");

    static final long serialVersionUID = 1L;

    protected CustomerEditDialog(Component parent, String title) {
        super(parent, title);
        // Sets the width of the value column; the other fields stretch to it because the form's
        // grid fills that column horizontally.
        firstNameField.setPreferredWidth(250);
        form.addRow("Title", titleField);
        form.addRow("First name", firstNameField);
        form.addRow("Last name", lastNameField);
        form.addRow("Company", companyField);
        form.addRow("E-mail", emailField);
        form.addRow("Phone", phoneField);
        form.addRow("Address", addressField);
        form.addRow("City", cityField);
        form.addRow("State", stateField);
        form.addRow("Zip", zipField);
        form.addRow("Country", countryField);
        form.addRow("", contactMeBox);
        // The cursor starts in the first name field, skipping the title row.
        setInitialFocus(firstNameField);
    }

    /**
     * Copies the fields one to one; save mirrors this exact set, so a field added here must also
     * be added there.
     */
    protected void load(Customer customer) {
        titleField.setText(customer.getTitle());
        firstNameField.setText(customer.getFirstName());
        lastNameField.setText(customer.getLastName());
        companyField.setText(customer.getCompany());
        emailField.setText(customer.getEmail());
        phoneField.setText(customer.getPhone());
        addressField.setText(customer.getAddress());
        cityField.setText(customer.getCity());
        stateField.setText(customer.getState());
        zipField.setText(customer.getZip());
        countryField.setText(customer.getCountry());
        contactMeBox.setSelected(customer.getContactMe());
    }

    /**
     * Each text goes through JTextFieldExt.getText, so a cleared field stores null rather than an
     * empty string.
     */
    protected void save(Customer customer) {
        customer.setTitle(titleField.getText());
        customer.setFirstName(firstNameField.getText());
        customer.setLastName(lastNameField.getText());
        customer.setCompany(companyField.getText());
        customer.setEmail(emailField.getText());
        customer.setPhone(phoneField.getText());
        customer.setAddress(addressField.getText());
        customer.setCity(cityField.getText());
        customer.setState(stateField.getText());
        customer.setZip(zipField.getText());
        customer.setCountry(countryField.getText());
        customer.setContactMe(contactMeBox.isSelected());
    }

    /**
     * Disables every component of the form, the labels included, and hides OK, which leaves no way
     * to confirm the dialog.
     */
    protected void setReadOnly(boolean readOnly) {
        for (int i = 0; i < form.getComponentCount(); i++)
            form.getComponent(i).setEnabled(!readOnly);
        btnOk.setVisible(!readOnly);
    }

    /**
     * Shows the customer; unless the dialog is read-only, a confirmed dialog
     * writes the changes into the customer.
     *
     * @param service the customer service the customer was loaded by
     * @return whether the customer was changed
     */
    public static boolean showDialog(Component parent, String title, Customer customer, CustomerService service, boolean readOnly) {
        CustomerEditDialog dialog = new CustomerEditDialog(parent, title);
        dialog.load(customer);
        dialog.setReadOnly(readOnly);
        // After Cancel, or any close of a read-only dialog, this returns false without touching
        // the customer.
        if (!dialog.showForm() || readOnly)
            return false;
        // This is reached only after OK in an editable dialog, and it changes the customer object
        // itself.
        dialog.save(customer);
        return true;
    }
}
