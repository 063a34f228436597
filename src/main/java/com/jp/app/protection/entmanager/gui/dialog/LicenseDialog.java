/*
 * Shows a modal form for one licence. showLicenseDialog builds the dialog, load copies the
 * product, edition, licence and service into fields, and validateInput checks the form before save
 * writes the controls back into the same License object. The licence is changed only after the
 * form is accepted, so a cancelled dialog leaves it as it was. validateInput reads the service,
 * product and edition that load stores, so load must run before the form is shown. Dates travel as
 * text through FormPanel.formatDay and FormPanel.parseDay.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;
import com.jp.app.protection.entmanager.gui.comp.CodeComboBox;
import com.jp.app.protection.entmanager.gui.comp.JTextFieldExt;
import com.jp.app.protection.entmanager.gui.comp.LicenseTypeBox;
import com.jp.app.protection.entmanager.service.LicenseService;
import com.jp.protection.pub.LicenseImpl;

import dev.gui.JTextFieldEx;

import java.awt.Component;
import java.awt.Dimension;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;

/**
 * Edits a licence record of a product and edition, a new or an existing one.
 */
public class LicenseDialog extends FormDialog {

    protected JLabel productLabel = new JLabel();
    protected JTextFieldEx numberField = new JTextFieldExt();
    protected LicenseTypeBox typeBox = new LicenseTypeBox();
    /**
     * Versions range from 0 to 9999. save casts the spinner value to Integer, which
     * SpinnerNumberModel yields for these int bounds.
     */
    protected JSpinner majorVersionField = new JSpinner(new SpinnerNumberModel(0, 0, 9999, 1));
    protected JSpinner minorVersionField = new JSpinner(new SpinnerNumberModel(0, 0, 9999, 1));
    protected CodeComboBox userModelBox = new CodeComboBox() {
        static final long serialVersionUID = 1L;

        // Returns null when LicenseImpl gives back only the code's decimal digits, for example the
        // text "7" for code 7, that is when it has no name for the code.
        protected String formatCode(int code) {
            String text = LicenseImpl.getUserLicensingModelStr(code);
            return text.equals(String.valueOf(code)) ? null : text;
        }
    };
    protected JTextFieldEx issueField = new JTextFieldExt();
    protected JTextFieldEx expireField = new JTextFieldExt();
    /**
     * Grace periods range from 0 to 99999; the usage limit and the number of copies range from 0
     * to Integer.MAX_VALUE.
     */
    protected JSpinner expireGraceField = new JSpinner(new SpinnerNumberModel(0, 0, 99999, 1));
    protected JSpinner usageLimitField = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
    protected JSpinner usageGraceField = new JSpinner(new SpinnerNumberModel(0, 0, 99999, 1));
    protected JSpinner copiesField = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
    protected JTextArea propertiesArea = new JTextArea(4, 30);

    /**
     * Set by load; save writes into this object and showLicenseDialog returns it.
     */
    protected License license;
    protected Product product;
    protected ProductEdition edition;
    /**
     * validateInput uses the service to list the licences of the same product and edition for the
     * number check.
     */
    protected LicenseService service;

    static final long serialVersionUID = 1L;

    protected LicenseDialog(Component parent, String title) {
        super(parent, title);
        // The licence number is limited to 100 characters.
        numberField.setMaxLength(100);
        form.addRow("Product", productLabel);
        form.addRow("License number", numberField);
        form.addRow("License type", typeBox);
        form.addRow("Major version", majorVersionField);
        form.addRow("Minor version", minorVersionField);
        form.addRow("User model", userModelBox);
        form.addRow("Issued", issueField);
        form.addRow("Expires", expireField);
        form.addRow("Expire grace period", expireGraceField);
        form.addRow("Usage limit", usageLimitField);
        form.addRow("Usage grace period", usageGraceField);
        form.addRow("Number of copies", copiesField);
        // This row carries only the title; the scrolling properties area is added after it with
        // addWide.
        form.addRow("Properties", new JLabel());
        JScrollPane properties = new JScrollPane(propertiesArea);
        properties.setPreferredSize(new Dimension(350, 90));
        form.addWide(properties);
        setInitialFocus(numberField);
    }

    protected void load(Product product, ProductEdition edition, License license, LicenseService service) {
        this.product = product;
        this.edition = edition;
        this.license = license;
        this.service = service;
        // Shows the product description, then a space and the edition description when an edition
        // is given.
        productLabel.setText(product.getDescription() + (edition == null ? "" : " " + edition.getDescription()));
        numberField.setText(license.getLicenseNumber());
        typeBox.setSelectedCode(license.getLicenseType());
        majorVersionField.setValue(Integer.valueOf(license.getProductMajorVersion()));
        minorVersionField.setValue(Integer.valueOf(license.getProductMinorVersion()));
        userModelBox.setSelectedCode(license.getUserLicenseModel());
        issueField.setText(FormPanel.formatDay(license.getIssueDate()));
        expireField.setText(FormPanel.formatDay(license.getExpireDate()));
        expireGraceField.setValue(Integer.valueOf(license.getExpireGracePeriod()));
        usageLimitField.setValue(Integer.valueOf(license.getUsageLimit()));
        usageGraceField.setValue(Integer.valueOf(license.getUsageGracePeriod()));
        copiesField.setValue(Integer.valueOf(license.getNumberCopies()));
        propertiesArea.setText(license.getProperties());
    }

    public boolean validateInput() {
        String message = null;
        try {
            // The dates are parsed here only to catch bad text; save parses them again to store
            // them.
            FormPanel.parseDay(issueField.getText());
            FormPanel.parseDay(expireField.getText());
        } catch (ParseException ex) {
            // The hint shows today's date in the format the fields expect.
            message = "Enter the dates as " + FormPanel.formatDay(new Date()) + ".";
        }
        // The number check runs only when both dates parsed, and it covers every licence the
        // service finds for the same product and edition.
        if (message == null && numberField.getText() != null) {
            List licenses = service.findLicenses(product, edition);
            for (int i = 0; i < licenses.size(); i++) {
                License other = (License) licenses.get(i);
                // A licence counts as another when it is a different object and either has no id
                // or an id not equal to this one's, so a separate object with the same id is taken
                // as the same licence. Numbers are compared exactly, case included.
                if (other != license && (other.getId() == null || !other.getId().equals(license.getId()))
                        && numberField.getText().equals(other.getLicenseNumber()))
                    message = "Another license has this number.";
            }
        }
        // On an error the message is shown and the form's own checks in super.validateInput are
        // skipped.
        if (message != null) {
            showError(this, message);
            return false;
        }
        return super.validateInput();
    }

    /**
     * Copies every control into the licence. It throws ParseException only for date text that
     * validateInput refuses.
     */
    protected void save() throws ParseException {
        license.setLicenseNumber(numberField.getText());
        license.setLicenseType(typeBox.getSelectedCode());
        license.setProductMajorVersion(((Integer) majorVersionField.getValue()).intValue());
        license.setProductMinorVersion(((Integer) minorVersionField.getValue()).intValue());
        license.setUserLicenseModel(userModelBox.getSelectedCode());
        license.setIssueDate(FormPanel.parseDay(issueField.getText()));
        license.setExpireDate(FormPanel.parseDay(expireField.getText()));
        license.setExpireGracePeriod(((Integer) expireGraceField.getValue()).intValue());
        license.setUsageLimit(((Integer) usageLimitField.getValue()).intValue());
        license.setUsageGracePeriod(((Integer) usageGraceField.getValue()).intValue());
        license.setNumberCopies(((Integer) copiesField.getValue()).intValue());
        // Blank or whitespace-only properties are stored as null; any other text is stored
        // untrimmed.
        license.setProperties(propertiesArea.getText().trim().length() == 0 ? null : propertiesArea.getText());
    }

    /**
     * @param license a new licence of the service, or an existing one
     * @return the edited licence, or null when the dialog was cancelled
     */
    public static License showLicenseDialog(Component parent, String title, Product product, ProductEdition edition,
            License license, LicenseService service) {
        LicenseDialog dialog = new LicenseDialog(parent, title);
        dialog.load(product, edition, license, service);
        if (!dialog.showForm())
            return null;
        try {
            dialog.save();
        } catch (ParseException ex) {
            // validateInput has refused such dates
            throw new IllegalStateException(ex);
        }
        // Returns the object that was passed in, now holding the edited values.
        return license;
    }
}
