/*
 * Displays licence actions read-only. In list mode, the actions from LicenseService.getActions
 * fill a table, and each settled change of selection calls display to fill the detail form below
 * it. In action-only mode, the form shows the one given action. The constructor joins the bean
 * context of the parent and takes the LicenseService from it. showDialog always leaves that
 * context and disposes of the dialog in its finally block, and updateBeanContext releases the
 * service. The OK button is relabelled Edit..., so a confirmed dialog tells the caller to open its
 * own editor.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;
import com.jp.app.protection.entmanager.gui.panel.LicenseActionDetailListPanel;
import com.jp.app.protection.entmanager.service.LicenseService;
import com.jp.app.protection.entmanager.util.ActionFormatter;

import dev.gui.OkCancelHelpDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.beans.beancontext.BeanContext;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the licence actions of a customer or of a licence, with the details of
 * the selected one, or the details of a single action. When the entry may be
 * edited, the dialog's Edit button asks the caller to open its editor.
 */
public class LicenseActionDialog extends OkCancelHelpDialog {

    /**
     * Stays null in action-only mode; it is created only when the list is shown.
     */
    protected LicenseActionDetailListPanel actionList;
    protected FormPanel form = new FormPanel();
    protected JTextField typeField = readOnlyField();
    protected JTextField resultField = readOnlyField();
    protected JTextField statusField = readOnlyField();
    protected JTextField timeField = readOnlyField();
    protected JTextField customerField = readOnlyField();
    protected JTextField licenseField = readOnlyField();
    protected JTextField hostField = readOnlyField();
    protected JTextField ipField = readOnlyField();
    protected JTextField activationKeyField = readOnlyField();
    protected JTextField deactivationKeyField = readOnlyField();
    protected JTextField failReasonField = readOnlyField();
    /**
     * These areas hold multi-line values; the constructor makes them non-editable and wraps them
     * in scroll panes.
     */
    protected JTextArea argumentsArea = new JTextArea(3, 30);
    protected JTextArea notesArea = new JTextArea(3, 30);

    protected LicenseService licenseService;

    static final long serialVersionUID = 1L;

    protected LicenseActionDialog(Component parent, boolean actionOnly) {
        // The owning frame is found from the parent component.
        super(JOptionPane.getFrameForComponent(parent), "License actions", true);
        btnHelp.setVisible(false);
        argumentsArea.setEditable(false);
        notesArea.setEditable(false);
        form.addRow("Action", typeField);
        form.addRow("Result", resultField);
        form.addRow("Active", statusField);
        form.addRow("Time", timeField);
        form.addRow("Customer", customerField);
        form.addRow("License", licenseField);
        form.addRow("Host", hostField);
        form.addRow("IP address", ipField);
        form.addRow("Activation key", activationKeyField);
        form.addRow("Deactivation key", deactivationKeyField);
        form.addRow("Failure", failReasonField);
        form.addRow("Arguments", new JScrollPane(argumentsArea));
        form.addRow("Notes", new JScrollPane(notesArea));
        if (actionOnly) {
            getContentPane().add(form, BorderLayout.CENTER);
        } else {
            actionList = new LicenseActionDetailListPanel();
            actionList.setPreferredSize(new Dimension(500, 150));
            actionList.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Skipping adjusting events fills the form once per finished selection, not
                    // once for each step of a drag.
                    if (!e.getValueIsAdjusting())
                        display(actionList.getSelectedAction());
                }
            });
            // The list sits above the form in a vertical split, so the user can trade room between
            // the two.
            getContentPane().add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, actionList, form), BorderLayout.CENTER);
        }
        // The dialog must join the parent's bean context before getService can look up the service
        // in it; showDialog needs licenseService set in list mode.
        initBeanContext(parent);
        licenseService = (LicenseService) getService(LicenseService.class);
    }

    private static JTextField readOnlyField() {
        JTextField field = new JTextField(30);
        field.setEditable(false);
        return field;
    }

    /**
     * Shows the details of the action; null clears them.
     */
    protected void display(LicenseAction action) {
        typeField.setText(action == null ? null : ActionFormatter.formatActionType(action.getActionType()));
        resultField.setText(action == null ? null : ActionFormatter.formatActionResult(action.getActionResult()));
        statusField.setText(action == null ? null : action.getActionStatus() ? "Yes" : "No");
        timeField.setText(action == null ? null : ActionFormatter.formatDate(action.getTimeStamp()));
        Customer customer = action == null ? null : action.getCustomer();
        // Builds the text as "First Last, Company", leaving out a missing first name or company
        // with its separator. For example, last name Smith with company Acme gives "Smith, Acme".
        customerField.setText(customer == null ? null
            : (customer.getFirstName() == null ? "" : customer.getFirstName() + " ") + customer.getLastName()
                + (customer.getCompany() == null ? "" : ", " + customer.getCompany()));
        licenseField.setText(action == null ? null : ActionFormatter.formatLicense(action.getLicense()));
        hostField.setText(action == null ? null : action.getHostName());
        ipField.setText(action == null ? null : action.getIpAddress());
        activationKeyField.setText(action == null ? null : action.getActivationKey());
        deactivationKeyField.setText(action == null ? null : action.getDeactivationKey());
        failReasonField.setText(action == null ? null : action.getFailReason());
        argumentsArea.setText(action == null ? null : action.getArguments());
        notesArea.setText(action == null ? null : action.getNotes());
    }

    /**
     * Shows the licence actions of the licence or of the customer.
     *
     * @return whether the user asked to edit the licence or customer
     */
    public static boolean showDialog(Component parent, LicenseAction action, License license, Customer customer, boolean editable) {
        // Delegates with actionOnly set to false, so this overload always shows the list.
        return showDialog(parent, action, license, customer, editable, false);
    }

    /**
     * @param action the action to show, or to select in the list
     * @param license the licence whose actions are listed, or null
     * @param customer the customer whose actions are listed, or null
     * @param editable whether the licence or customer may be edited
     * @param actionOnly whether only the action is shown, without a list
     * @return whether the user asked to edit the licence or customer
     */
    public static boolean showDialog(Component parent, LicenseAction action, License license, Customer customer,
            boolean editable, boolean actionOnly) {
        LicenseActionDialog dialog = new LicenseActionDialog(parent, actionOnly);
        try {
            // Relabels OK as Edit... and shows it only for an editable list, so a request to edit
            // can come only from list mode.
            dialog.btnOk.setText("Edit...");
            dialog.btnOk.setVisible(editable && !actionOnly);
            if (actionOnly) {
                dialog.display(action);
            } else {
                // The list panel gets the same service and the editable flag before its actions
                // are set.
                List actions = dialog.licenseService.getActions(license, customer);
                dialog.actionList.setLicenseService(dialog.licenseService);
                dialog.actionList.setEditable(editable);
                dialog.actionList.setActions(actions);
                // Selects the given action in the list; display then shows whichever action the
                // list reports as selected.
                if (action != null)
                    dialog.actionList.selectAction(action);
                dialog.display(dialog.actionList.getSelectedAction());
            }
            dialog.pack();
            dialog.centerDialog();
            dialog.setVisible(true);
            // A result of 1 means the Edit... button closed the dialog.
            return dialog.getDialogResult() == 1;
        } finally {
            try {
                // Leaving the context with null releases licenseService through the override
                // below; a veto is only printed, and dispose still runs.
                dialog.updateBeanContext((BeanContext) null);
            } catch (PropertyVetoException ex) {
                ex.printStackTrace();
            }
            dialog.dispose();
        }
    }

    /**
     * Releases the service before leaving the context; joining another context keeps the current
     * service reference.
     */
    public void updateBeanContext(BeanContext context) throws PropertyVetoException {
        if (context == null)
            releaseService(licenseService);
        super.updateBeanContext(context);
    }
}
