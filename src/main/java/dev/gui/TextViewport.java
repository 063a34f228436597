/*
 * Paints a centred hint text in the part of the viewport below the view, using the look and feel's
 * inactive text colour, or grey when there is none.
 */
package dev.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.UIManager;

/**
 * Table viewport that paints a text over the empty area below its view.
 */
public class TextViewport extends ViewportEx {

    protected String text;

    public TextViewport() {
        super();
    }

    public void setText(String text) {
        this.text = text;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (text == null || text.length() == 0)
            return;
        Component view = getView();
        int top = view != null ? view.getY() + view.getHeight() : 0;
        FontMetrics metrics = g.getFontMetrics(getFont());
        // Nothing is drawn when the gap is shorter than one line. With a height of 300, the view
        // ending at 100 and a 16 pixel line, the baseline is 100 + 92 + ascent, which centres the
        // line in the 200 pixel gap.
        if (getHeight() - top < metrics.getHeight())
            return;
        Color color = UIManager.getColor("textInactiveText");
        g.setColor(color != null ? color : Color.gray);
        g.setFont(getFont());
        int x = Math.max(0, (getWidth() - metrics.stringWidth(text)) / 2);
        int y = top + (getHeight() - top - metrics.getHeight()) / 2 + metrics.getAscent();
        g.drawString(text, x, y);
    }
}
