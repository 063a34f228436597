/*
 * Swing action that forwards its event to the owning dialog's addMessage, which does nothing
 * unless the add button is enabled.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AddMessageAction extends AbstractAction {
    private final EmailMessageDialog owner;

    /**
     * The owner receives every call; the dialog binds this action to the Insert key of its message
     * table.
     */
    AddMessageAction(EmailMessageDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.addMessage();
    }
}
