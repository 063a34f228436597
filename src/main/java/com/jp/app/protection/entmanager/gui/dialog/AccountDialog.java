/*
 * Edits a User in a modal form. showDialog builds the dialog, and load copies the user into the
 * controls and decides which controls the signed-in user may change. On OK, validateInput must
 * pass before the dialog closes, and save then writes the controls back into the same User object.
 * validateInput relies on the users list that load stores, to keep logins unique. On Cancel the
 * User is left unchanged.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.User;
import com.jp.app.protection.entmanager.gui.comp.CodeComboBox;
import com.jp.app.protection.entmanager.gui.comp.JPasswordFieldExt;
import com.jp.app.protection.entmanager.gui.comp.JTextFieldExt;
import com.jp.app.protection.entmanager.util.ActionFormatter;

import dev.gui.JTextFieldEx;

import java.awt.Component;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * Edits a user of the application. Only an administrator changes roles, and
 * no user changes the own role or disables the own account.
 */
public class AccountDialog extends FormDialog {

    protected JTextFieldEx nameField = new JTextFieldExt();
    protected JTextFieldEx loginField = new JTextFieldExt();
    protected JPasswordFieldExt passwordField = new JPasswordFieldExt();
    protected JPasswordFieldExt confirmField = new JPasswordFieldExt();
    /**
     * The role choice offers the codes that ActionFormatter.formatRole names, including code 0
     * when it has a text.
     */
    protected CodeComboBox roleBox = new CodeComboBox() {
        static final long serialVersionUID = 1L;

        protected String formatCode(int code) {
            return ActionFormatter.formatRole(code);
        }
    };
    protected JTextFieldEx expireField = new JTextFieldExt();
    protected JCheckBox activeBox = new JCheckBox("Active");

    protected User user;
    /**
     * Holds the other users, which validateInput reads to refuse a login already taken; the edited
     * user itself is skipped by identity.
     */
    protected List users;

    static final long serialVersionUID = 1L;

    protected AccountDialog(Component parent, String title) {
        super(parent, title);
        nameField.setPreferredWidth(250);
        nameField.setMaxLength(50);
        loginField.setMaxLength(50);
        passwordField.setMaxLength(60);
        confirmField.setMaxLength(60);
        form.addRow("Name", nameField);
        form.addRow("Login", loginField);
        form.addRow("Password", passwordField);
        form.addRow("Confirm password", confirmField);
        form.addRow("Role", roleBox);
        form.addRow("Expires", expireField);
        form.addRow("", activeBox);
        setInitialFocus(nameField);
    }

    protected void load(User user, User current, List users) {
        this.user = user;
        this.users = users;
        nameField.setText(user.getName());
        loginField.setText(user.getLogin());
        // Decodes the stored password for display and copies it into the confirmation field, so an
        // unchanged password passes the equality check.
        passwordField.setText(ActionFormatter.decodePassword(user.getPassword()));
        confirmField.setText(passwordField.getPasswordText());
        roleBox.setSelectedCode(user.getRole());
        expireField.setText(FormPanel.formatDay(user.getExpireDate()));
        // A new user, one with no id yet, starts out active.
        activeBox.setSelected(user.getId() == null || user.getActive());
        // self is true when the edited user is the signed-in one, compared by id; a new user
        // without an id is never self.
        boolean self = current != null && user.getId() != null && user.getId().equals(current.getId());
        // Roles can be changed only by a signed-in user with role code 0, and never on the own
        // account; with no current user the box is disabled.
        roleBox.setEnabled(current != null && current.getRole() == 0 && !self);
        activeBox.setEnabled(!self);
    }

    public boolean validateInput() {
        String message = null;
        if (loginField.getText() == null) {
            message = "Enter the login.";
        } else {
            for (int i = 0; i < users.size(); i++) {
                User other = (User) users.get(i);
                // The comparison ignores case, so "Admin" and "admin" clash. The field is a
                // JTextFieldExt, so its text arrives trimmed.
                if (other != user && other.getLogin() != null && other.getLogin().equalsIgnoreCase(loginField.getText()))
                    message = "Another user has this login.";
            }
        }
        String password = passwordField.getPasswordText();
        // Two empty fields count as equal; one empty and one filled, or two different texts, fail.
        if (message == null && (password == null ? confirmField.getPasswordText() != null : !password.equals(confirmField.getPasswordText())))
            message = "The passwords differ.";
        if (message == null) {
            try {
                // A blank field parses to null, which passes and leaves the expiry date null.
                FormPanel.parseDay(expireField.getText());
            } catch (ParseException ex) {
                // The message shows today's date in the same short format, as an example of the
                // expected input.
                message = "Enter the expiry date as " + FormPanel.formatDay(new Date()) + ".";
            }
        }
        if (message != null) {
            showError(this, message);
            return false;
        }
        return super.validateInput();
    }

    protected void save() {
        user.setName(nameField.getText());
        user.setLogin(loginField.getText());
        // An empty password field passes null to encodePassword.
        user.setPassword(ActionFormatter.encodePassword(passwordField.getPasswordText()));
        user.setRole(roleBox.getSelectedCode());
        try {
            user.setExpireDate(FormPanel.parseDay(expireField.getText()));
        } catch (ParseException ex) {
            // validateInput has refused such a date
            throw new IllegalStateException(ex);
        }
        user.setActive(activeBox.isSelected());
    }

    /**
     * @param edited the user to edit
     * @param current the signed-in user
     * @param users the users of the list, for the unique login
     * @return the edited user, or null when the dialog was cancelled
     */
    public static User showDialog(Component parent, String title, User edited, User current, List users) {
        AccountDialog dialog = new AccountDialog(parent, title);
        dialog.load(edited, current, users);
        if (!dialog.showForm())
            return null;
        dialog.save();
        return edited;
    }
}
