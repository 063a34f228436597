package com.jp.app.protection.entmanager.gui.dialog;

import dev.gui.OkCancelHelpDialog;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * A modal OK/Cancel dialog editing one record in its {@link #form}.
 */
abstract class FormDialog extends OkCancelHelpDialog {

    protected FormPanel form = new FormPanel();

    static final long serialVersionUID = 1L;

    FormDialog(Component parent, String title) {
        super(JOptionPane.getFrameForComponent(parent), title, true);
        btnHelp.setVisible(false);
        getContentPane().add(form, BorderLayout.CENTER);
    }

    /**
     * Shows the dialog over its owner and disposes of it when it is closed.
     *
     * @return whether the dialog was confirmed
     */
    boolean showForm() {
        try {
            pack();
            centerDialog();
            setVisible(true);
            // A dialog result of 1 counts as confirmed; any other result counts as cancelled.
            return getDialogResult() == 1;
        } finally {
            // Disposed in finally so the window is released even when showing throws.
            dispose();
        }
    }
}
