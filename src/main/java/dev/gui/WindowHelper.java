package dev.gui;

import java.awt.ComponentOrientation;
import java.awt.Window;

/**
 * Finishes a window once all its components are in place.
 */
public class WindowHelper {

    /**
     * Lays the finished window out in the component orientation of its locale.
     */
    public static void register(Window window) {
        // Applies only to components present now. Components added later keep their own
        // orientation.
        window.applyComponentOrientation(ComponentOrientation.getOrientation(window.getLocale()));
    }
}
