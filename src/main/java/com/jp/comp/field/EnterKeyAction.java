/*
 * Action bound to Enter on the class tree; it commits the selected entry through the owning
 * ZipClassPopupField.
 */
package com.jp.comp.field;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EnterKeyAction
extends AbstractAction {

    EnterKeyAction(ZipClassPopupField owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.loadSelected();
    }

    final ZipClassPopupField owner;
}
