package dev.gui;

import java.awt.Component;

import javax.swing.JViewport;

/**
 * Viewport for tables and lists: the empty area below the rows takes the background
 * of the view, so it looks like part of it.
 */
public class ViewportEx extends JViewport {

    public ViewportEx() {
        super();
    }

    @Override
    public void setView(Component view) {
        super.setView(view);
        // Copied once here; later changes to the view's background are not followed.
        if (view != null)
            setBackground(view.getBackground());
    }
}
