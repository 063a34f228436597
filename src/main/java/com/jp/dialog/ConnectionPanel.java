package com.jp.dialog;

import com.jp.comp.dbconnect.DatabaseConnectionPanel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Connection panel of a SelectionDialog; takes the focus when the dialog opens.
 */
class ConnectionPanel extends DatabaseConnectionPanel {

    ConnectionPanel(SelectionDialog owner) {
        super();
        owner.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                // Waits for windowOpened because a component can only take the focus once its
                // window is showing.
                requestFocus();
            }
        });
    }
}
