package dev.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Paint;

/**
 * Gradient paints for the header styles of titled panels.
 */
public class PaintUtils {

    /** Left to right, from the colour into the component's background. */
    public static Paint createFadeToBackgroundPaint(Component component, Color color, Dimension size) {
        // GradientPaint coordinates are in the painting origin's space. Past size.width, the
        // background colour continues.
        return new GradientPaint(0, 0, color, size.width, 0, component.getBackground());
    }

    /** Top to bottom, from the colour to a lighter shade of it. */
    public static Paint createFadeToLighterPaint(Color color, Dimension size) {
        // Below size.height, the lighter shade continues.
        return new GradientPaint(0, 0, color, 0, size.height, color.brighter());
    }

    /** Top to bottom, from white into the colour. */
    public static Paint createFadeFromWhitePaint(Color color, Dimension size) {
        // Below size.height, the colour itself continues.
        return new GradientPaint(0, 0, Color.white, 0, size.height, color);
    }
}
