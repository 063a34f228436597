/*
 * Mouse listener on the viewport outside the table rows: a double click starts adding a message.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ViewportDoubleClickAdapter extends MouseAdapter {
    private final EmailMessageDialog owner;

    ViewportDoubleClickAdapter(EmailMessageDialog owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent me) {
        if (me.getClickCount() == 2) {
            owner.addMessage();
        }
        // A single click focuses the table, because the Enter, Insert and Delete bindings work
        // only while focus is in the table.
        if (me.getClickCount() == 1) {
            owner.messageTable.requestFocus();
        }
    }
}
