/*
 * Mouse listener on the class tree that commits the selected entry through its owning
 * ZipClassPopupField when a press is the second click.
 */
package com.jp.comp.field;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickHandler
extends MouseAdapter {

    DoubleClickHandler(ZipClassPopupField owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent event) {
        if(event.getClickCount() == 2) {
            this.owner.loadSelected();
        }

    }

    final ZipClassPopupField owner;
}
