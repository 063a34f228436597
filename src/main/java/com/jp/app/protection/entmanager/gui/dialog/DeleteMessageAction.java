/*
 * Swing action bound to the message table's Delete key; it calls deleteMessage, which checks the
 * delete button and asks for confirmation first.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeleteMessageAction extends AbstractAction {
    private final EmailMessageDialog owner;

    DeleteMessageAction(EmailMessageDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.deleteMessage();
    }
}
