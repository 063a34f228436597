package com.jp.dialog;

import javax.swing.JPasswordField;

/**
 * Masked field for a secret value; its value is null when it is blank.
 */
class OptionalPasswordField extends JPasswordField {

    /**
     * @return the entered value, or null if blank
     */
    public String getValue() {
        char[] chars = getPassword();
        // Only zero length counts as blank; a value of spaces is returned as entered.
        return chars.length == 0 ? null : new String(chars);
    }
}
