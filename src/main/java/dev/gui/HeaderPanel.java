package dev.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Top band of a dialog: a light gradient behind its (non-opaque) contents, closed by a line.
 */
public class HeaderPanel extends JPanel {

    public HeaderPanel() {
        super();
        // A one-pixel line at the bottom closes the band.
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, SystemColor.controlShadow));
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Fills the whole area itself instead of calling super; the copy keeps the gradient paint
        // away from later painting.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(PaintUtils.createFadeToBackgroundPaint(this, Color.white, getSize()));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
    }
}
