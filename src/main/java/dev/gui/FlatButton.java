/*
 * Paints a button whose look comes from its own fill and outline rather than the look and feel's
 * content area. Hover, press and selection tint the background, the border style decides when the
 * outline shows, and the segment position shapes both so that neighbouring buttons join into one
 * rounded group. A fixed width or height, when set, pins the size in every layout.
 */
package dev.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.SystemColor;

import javax.swing.ButtonModel;
import javax.swing.JButton;

/**
 * Flat toolbar button, drawn as one segment of a group of joined buttons.
 */
public class FlatButton extends JButton {

    /** Border styles: none, only while the mouse is over the button, always. */
    public static final int BORDER_NONE = 1, BORDER_ROLLOVER = 2, BORDER_ALWAYS = 3;

    /** Segment positions in a group of joined buttons. */
    public static final int SEGMENT_SINGLE = 1, SEGMENT_LEFT = 2, SEGMENT_MIDDLE = 3, SEGMENT_RIGHT = 4;

    /**
     * Corner diameter, also how far a end segment's shape overhangs past its inner edge.
     */
    protected static final int ARC = 6;

    /**
     * Zero or less means the size computed by the button itself.
     */
    protected int fixedWidth;
    protected int fixedHeight;
    protected int borderStyle = BORDER_ROLLOVER;
    protected int segmentPosition = SEGMENT_SINGLE;

    /**
     * The content area is left unfilled so only this class paints the background, and rollover
     * must be on for the model to report hover.
     */
    public FlatButton() {
        super();
        setContentAreaFilled(false);
        setFocusPainted(false);
        setRolloverEnabled(true);
    }

    public void setFixedWidth(int width) {
        fixedWidth = width;
        revalidate();
    }

    public void setFixedHeight(int height) {
        fixedHeight = height;
        revalidate();
    }

    public void setBorderStyle(int style) {
        borderStyle = style;
        repaint();
    }

    public void setSegmentPosition(int position) {
        segmentPosition = position;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (fixedWidth > 0)
            size.width = fixedWidth;
        if (fixedHeight > 0)
            size.height = fixedHeight;
        return size;
    }

    /**
     * Minimum and maximum match the preferred size so layouts cannot stretch or squeeze the
     * button.
     */
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    @Override
    protected void paintComponent(Graphics g) {
        ButtonModel model = getModel();
        // Pressed or selected uses the darker shadow, plain hover the highlight; painting before
        // super keeps the text and icon on top.
        if (isEnabled() && (model.isRollover() || model.isPressed() || model.isSelected())) {
            // A copy is drawn on so the clip and antialiasing hint set in paintSegment do not
            // carry over to the label painting.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setColor(model.isPressed() || model.isSelected() ? SystemColor.controlShadow : SystemColor.controlHighlight);
            paintSegment(g2, true);
            g2.dispose();
        }
        super.paintComponent(g);
    }

    @Override
    protected void paintBorder(Graphics g) {
        // BORDER_ALWAYS, and any value besides BORDER_NONE and BORDER_ROLLOVER, always draws the
        // outline.
        if (borderStyle == BORDER_NONE || (borderStyle == BORDER_ROLLOVER && !getModel().isRollover()))
            return;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(SystemColor.controlShadow);
        paintSegment(g2, false);
        g2.dispose();
    }

    /**
     * Fills or outlines the button's segment: rounded on the outer sides of the group,
     * square where it joins its neighbours.
     */
    private void paintSegment(Graphics2D g2, boolean fill) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The clip cuts off the overhanging rounded corners, leaving a square joining edge.
        g2.clipRect(0, 0, getWidth(), getHeight());
        // One less than the size, because an outline of width w covers w + 1 pixels.
        int w = getWidth() - 1;
        int h = getHeight() - 1;
        int x = 0;
        int width = w;
        // For a 50 pixel left segment, w is 49 and the shape spans 0 to 55, so its right corners
        // fall outside the clip; a right segment starts at -6 instead.
        if (segmentPosition == SEGMENT_LEFT)
            width += ARC;
        if (segmentPosition == SEGMENT_RIGHT) {
            x = -ARC;
            width += ARC;
        }
        // Middle segments have no outer side, so they are plain rectangles.
        if (segmentPosition == SEGMENT_MIDDLE) {
            if (fill)
                g2.fillRect(0, 0, w + 1, h + 1);
            else
                g2.drawRect(0, 0, w, h);
            return;
        }
        if (fill) {
            g2.fillRoundRect(x, 0, width + 1, h + 1, ARC, ARC);
            return;
        }
        g2.drawRoundRect(x, 0, width, h, ARC, ARC);
        // The clipped outline has no inner edge, so the joining side is drawn as a straight line.
        if (segmentPosition == SEGMENT_LEFT)
            g2.drawLine(w, 0, w, h);
        if (segmentPosition == SEGMENT_RIGHT)
            g2.drawLine(0, 0, 0, h);
    }
}
