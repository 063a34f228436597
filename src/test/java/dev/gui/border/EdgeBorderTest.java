/*
 * Checks that an EdgeBorder with only top and bottom set reports one-pixel insets on those sides
 * and paints only those edges in its colour. The border is painted into an image at (2, 3) with
 * size 16 x 14. The top edge is therefore at y 3 and the bottom at 3 + 14 - 1 = 16, while left and
 * right edges would lie at x 2 and x 2 + 16 - 1 = 17.
 */
package dev.gui.border;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class EdgeBorderTest {
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    @Test
    public void drawsOnlyTheChosenEdges() {
        // The expected insets show the four flags follow the Insets order: top, left, bottom,
        // right.
        EdgeBorder border = new EdgeBorder(true, false, true, false, Color.red);
        assertEquals(new Insets(1, 0, 1, 0), border.getBorderInsets(new JPanel()));

        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        border.paintBorder(new JPanel(), g, 2, 3, 16, 14);
        g.dispose();
        int red = Color.red.getRGB();
        assertEquals(red, image.getRGB(10, 3));      // top edge at y
        assertEquals(red, image.getRGB(10, 16));     // bottom edge at y + height - 1
        assertNotEquals(red, image.getRGB(2, 10));   // no left edge
        assertNotEquals(red, image.getRGB(17, 10));  // no right edge
    }
}
