/*
 * Mouse listener on the message table: a double click calls editMessage, which does nothing unless
 * a row is selected.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableDoubleClickAdapter extends MouseAdapter {
    private final EmailMessageDialog owner;

    TableDoubleClickAdapter(EmailMessageDialog owner) {
        this.owner = owner;
    }

    /**
     * A double click also sends a first event with click count 1, which this adapter ignores.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            owner.editMessage();
        }
    }
}
