/*
 * Document that rejects a whole insertion or replacement, with a beep, when the result would
 * exceed maxChars; nothing is truncated to fit.
 */
package dev.gui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Plain document that refuses text beyond a maximum number of characters.
 */
public class LimitedLengthDocument extends PlainDocument {

    protected int maxChars;

    public LimitedLengthDocument(int maxChars) {
        this.maxChars = maxChars;
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attrs) throws BadLocationException {
        // Null text skips the check and goes straight to the superclass.
        if (text != null && getLength() + text.length() > maxChars) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        super.insertString(offset, text, attrs);
    }

    @Override
    public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        // The replaced characters count as removed: with length 10 and maximum 10, replacing 3
        // characters with 3 gives 10 - 3 + 3 = 10, which is allowed.
        if (text != null && getLength() - length + text.length() > maxChars) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        super.replace(offset, length, text, attrs);
    }
}
