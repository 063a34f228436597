package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.service.AccountService;

import dev.gui.OkCancelHelpDialog;
import dev.kit.appshell.AppFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.beans.beancontext.BeanContext;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A dialog managing a list: the subclass puts the list into {@link #mainPanel},
 * beside it are the Add, Edit and Delete buttons, OK and Cancel below. The
 * changes made in the dialog are kept in the shared unit of work, which is
 * committed on OK and dropped on Cancel.
 */
public abstract class BaseDialog extends OkCancelHelpDialog implements ActionListener {

    protected JPanel mainPanel = new JPanel(new GridBagLayout());
    protected JButton addButton = new JButton();
    protected JButton editButton = new JButton();
    protected JButton deleteButton = new JButton();

    /** Whether the unit of work holds changes made in the dialog. */
    protected boolean modified;

    protected static int reloadFlag;

    protected AccountService accountService;

    static final long serialVersionUID = 1L;

    public BaseDialog(Frame owner, String title) {
        super(owner, title, true);
        btnHelp.setVisible(false);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        addButton.setText("Add...");
        addButton.setMnemonic('A');
        editButton.setText("Edit...");
        editButton.setMnemonic('E');
        deleteButton.setText("Delete");
        deleteButton.setMnemonic('D');
        addButton.addActionListener(this);
        editButton.addActionListener(this);
        deleteButton.addActionListener(this);
        mainPanel.add(addButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        mainPanel.add(editButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        mainPanel.add(deleteButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        // This filler takes the spare height and keeps the buttons at the top. Column 0 is left
        // for the list.
        mainPanel.add(new JPanel(), new GridBagConstraints(1, 3, 1, 7, 0.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(mainPanel, BorderLayout.CENTER);
    }

    /** Adds an entry to the list (Add button). */
    protected abstract void addItem();

    /** Edits the selected entry (Edit button). */
    protected abstract void editItem();

    /** Deletes the selected entry (Delete button). */
    protected abstract void deleteItem();

    /**
     * Events from other sources, such as OK and Cancel, go to the superclass.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == addButton)
            addItem();
        else if (e.getSource() == editButton)
            editItem();
        else if (e.getSource() == deleteButton)
            deleteItem();
        else
            super.actionPerformed(e);
    }

    public void showError(String message, String detail) {
        // The detail, when given, goes on a second line.
        showError(this, detail == null ? message : message + "\n" + detail);
    }

    public void setBusy(boolean busy) {
        setWaitCursor(busy);
    }

    /**
     * Joins the services of the frame holding the component and takes the unit
     * of work from them.
     */
    public void injectServices(Component component) {
        initBeanContext(component);
        // Null when getService finds no account service. Saving and discarding then do nothing.
        accountService = (AccountService) getService(AccountService.class);
    }

    /**
     * Leaves the services (null) or joins other ones.
     */
    public void setBeanContext(BeanContext context) throws PropertyVetoException {
        // Leaving the services releases the account service before the context changes.
        if (context == null)
            releaseService(accountService);
        updateBeanContext(context);
    }

    /**
     * Places the packed dialog over its owner.
     */
    public void prepareView() {
        centerDialog();
    }

    /**
     * @return the result of the closed dialog, 1 when it was confirmed
     */
    public int showModal() {
        return getDialogResult();
    }

    /**
     * Commits the changes made in the dialog.
     */
    public void saveChanges() {
        // Nothing is committed when the dialog made no changes or has no service.
        if (modified && accountService != null) {
            AppFrame frame = AppFrame.findFrame(this);
            try {
                if (frame != null)
                    frame.setBusy(true);
                accountService.saveChanges();
                // Only a successful commit clears modified, so after a failed save the changes can
                // be saved again or discarded.
                modified = false;
            } catch (Exception ex) {
                ex.printStackTrace();
                showError("The changes could not be saved.", ex.getMessage());
            } finally {
                // The busy state is cleared even when the commit fails.
                if (frame != null)
                    frame.setBusy(false);
            }
        }
    }

    /**
     * Drops the changes made in the dialog.
     */
    public void discardChanges() {
        if (modified && accountService != null) {
            try {
                accountService.discardChanges();
                // As in saveChanges, a failure leaves modified set.
                modified = false;
            } catch (Exception ex) {
                ex.printStackTrace();
                showError("The changes could not be dropped.", ex.getMessage());
            }
        }
    }
}
