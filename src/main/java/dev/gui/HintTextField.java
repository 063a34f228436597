/*
 * Paints a grey hint over a formatted field while its document is empty and it does not own the
 * focus. Focus changes trigger a repaint, so the hint appears and disappears as focus moves. The
 * string constructor uses an insert-mode default formatter; the formatter constructor leaves the
 * hint null until setHint supplies one.
 */
package dev.gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JFormattedTextField;
import javax.swing.UIManager;
import javax.swing.text.DefaultFormatter;

/**
 * Formatted text field that shows a hint while it is empty and not focused.
 */
public class HintTextField extends JFormattedTextField {

    protected String hint;

    public HintTextField(String hint) {
        super(createFormatter());
        this.hint = hint;
        init();
    }

    public HintTextField(JFormattedTextField.AbstractFormatter formatter) {
        super(formatter);
        init();
    }

    public void setHint(String hint) {
        this.hint = hint;
        repaint();
    }

    /** Takes the typed text as the value (commitEdit), inserting rather than overwriting. */
    private static DefaultFormatter createFormatter() {
        DefaultFormatter formatter = new DefaultFormatter();
        formatter.setOverwriteMode(false);
        return formatter;
    }

    private void init() {
        // Painting depends on isFocusOwner, so each focus change must repaint to show or hide the
        // hint.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                repaint();
            }

            @Override
            public void focusLost(FocusEvent e) {
                repaint();
            }
        });
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Emptiness is judged by the document length; a null hint draws nothing.
        if (hint != null && getDocument().getLength() == 0 && !isFocusOwner()) {
            Insets insets = getInsets();
            FontMetrics metrics = g.getFontMetrics(getFont());
            Color color = UIManager.getColor("TextField.inactiveForeground");
            g.setColor(color != null ? color : Color.gray);
            g.setFont(getFont());
            // Centres the line vertically within the insets and converts to a baseline: height 24,
            // insets 2 and 2, font height 16, ascent 12 give y = 2 + (24 - 4 - 16) / 2 + 12 = 16.
            int y = insets.top + (getHeight() - insets.top - insets.bottom - metrics.getHeight()) / 2
                    + metrics.getAscent();
            g.drawString(hint, insets.left, y);
        }
    }
}
