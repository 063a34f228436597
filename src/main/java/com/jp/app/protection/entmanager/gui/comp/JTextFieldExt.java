package com.jp.app.protection.entmanager.gui.comp;

import dev.gui.JTextFieldEx;

/**
 * Text field that reports blank content as null and trims the rest.
 */
public class JTextFieldExt extends JTextFieldEx {

    static final long serialVersionUID = 1L;

    public String getText() {
        // So "  a " reads as "a", and spaces alone read as null.
        return super.getText().trim().length() == 0 ? null : super.getText().trim();
    }
}
