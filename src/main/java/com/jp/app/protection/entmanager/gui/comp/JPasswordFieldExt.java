package com.jp.app.protection.entmanager.gui.comp;

import dev.gui.JPasswordFieldEx;
import dev.gui.LimitedLengthDocument;

import java.awt.Dimension;

import javax.swing.UIManager;

/**
 * Password field with a length limit, a fixed width and its text as a string.
 */
public class JPasswordFieldExt extends JPasswordFieldEx {

    protected boolean fixedWidth;

    static final long serialVersionUID = 1L;

    /**
     * Hides the typed characters behind the echo character, or shows them.
     */
    public void setEchoChar(boolean echo) {
        Object echoChar = UIManager.get("PasswordField.echoChar");
        // Echo character 0 shows the text. When the look and feel gives no echo character, '*' is
        // used.
        setEchoChar(!echo ? (char) 0 : echoChar instanceof Character ? ((Character) echoChar).charValue() : '*');
    }

    /**
     * Limits the password to the given number of characters.
     */
    public void setMaxLength(int maxLength) {
        // The new document starts empty, so call this before setting the text.
        setDocument(new LimitedLengthDocument(maxLength));
    }

    /**
     * Keeps the field at its preferred width when the layout offers more room.
     */
    public void setFixedWidth(boolean fixedWidth) {
        this.fixedWidth = fixedWidth;
        // Revalidating makes the layout ask getMaximumSize again.
        revalidate();
    }

    public Dimension getMaximumSize() {
        return fixedWidth ? getPreferredSize() : super.getMaximumSize();
    }

    /**
     * @return the password, or null when it is empty
     */
    public String getPasswordText() {
        char[] password = getPassword();
        // An empty field gives null, never an empty string.
        return password.length == 0 ? null : new String(password);
    }
}
