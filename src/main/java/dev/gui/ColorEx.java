package dev.gui;

import java.awt.Color;

/**
 * Color given by a text specification, as {@link Color#decode(String)} reads it
 * ("#RRGGBB", "0xRRGGBB" or a decimal RGB value).
 */
public class ColorEx extends Color {

    public ColorEx(String spec) {
        // Color.decode throws NumberFormatException for an unreadable spec; the colour is always
        // opaque.
        super(Color.decode(spec).getRGB());
    }
}
