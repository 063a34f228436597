/*
 * Draws a label's text with a two-tone etched line filling the space beside it. The text's
 * horizontal alignment is kept opposite the divider alignment, so painting can assume where the
 * text sits and draw the line in the remaining width.
 */
package dev.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Section title followed by an etched horizontal line. The divider alignment tells on
 * which side of the text the line is drawn: RIGHT (the default), LEFT or CENTER (both).
 */
public class DividerLabel extends JLabel {

    protected int dividerAlignment = SwingConstants.RIGHT;

    protected static final int GAP = 5;

    public DividerLabel() {
        this(null);
    }

    public DividerLabel(String text) {
        super(text);
        updateTextAlignment();
    }

    /** Tall enough for the line when there is no text. */
    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // At least two pixels inside the insets, because each line is drawn as two rows, at y and
        // y + 1.
        size.height = Math.max(size.height, getInsets().top + getInsets().bottom + 2);
        return size;
    }

    public void setDividerAlignment(int alignment) {
        dividerAlignment = alignment;
        updateTextAlignment();
        repaint();
    }

    /**
     * Text goes to the side away from the line: RIGHT or any unrecognised value puts it left, LEFT
     * puts it right, CENTER centres it.
     */
    private void updateTextAlignment() {
        setHorizontalAlignment(dividerAlignment == SwingConstants.LEFT ? SwingConstants.RIGHT
                : dividerAlignment == SwingConstants.CENTER ? SwingConstants.CENTER : SwingConstants.LEFT);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Insets insets = getInsets();
        int left = insets.left;
        int right = getWidth() - insets.right;
        FontMetrics metrics = g.getFontMetrics(getFont());
        String text = getText();
        // The gap is only reserved when there is text; an icon adds its width plus the icon-text
        // gap.
        int textWidth = text == null || text.length() == 0 ? 0 : metrics.stringWidth(text) + GAP;
        if (getIcon() != null)
            textWidth += getIcon().getIconWidth() + getIconTextGap();
        int y = insets.top + (getHeight() - insets.top - insets.bottom) / 2;
        if (dividerAlignment == SwingConstants.LEFT) {
            drawLine(g, left, right - textWidth, y);
        } else if (dividerAlignment == SwingConstants.CENTER) {
            // With the width 200, no insets and 45 pixels of text, middle is 100 and the lines run
            // 0 to 78 and 122 to 200.
            int middle = left + (right - left) / 2;
            drawLine(g, left, middle - textWidth / 2, y);
            drawLine(g, middle + textWidth / 2, right, y);
        } else {
            // The same 45 pixels of text leave a line from 45 to 200.
            drawLine(g, left + textWidth, right, y);
        }
    }

    private void drawLine(Graphics g, int x1, int x2, int y) {
        // No line is drawn when the text leaves no room for it.
        if (x2 <= x1)
            return;
        // The colour is restored because the same Graphics goes on to paint other parts.
        Color old = g.getColor();
        g.setColor(SystemColor.controlShadow);
        g.drawLine(x1, y, x2, y);
        g.setColor(SystemColor.controlLtHighlight);
        g.drawLine(x1, y + 1, x2, y + 1);
        g.setColor(old);
    }
}
