/*
 * Combo box whose size getters replace the width of the UI-computed size with widths set here,
 * using JTextFieldEx.fixWidth. A size set explicitly through the standard setters keeps its own
 * width.
 */
package dev.gui;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * Combo box with fixed minimum, maximum and preferred widths.
 */
public class JComboBoxEx extends JComboBox {

    /**
     * A width of 0 means no override or no bound.
     */
    protected int minimumWidth;
    protected int maximumWidth;
    protected int preferredWidth;

    public JComboBoxEx() {
        super();
    }

    public JComboBoxEx(Object[] items) {
        super(items);
    }

    public void setMinimumWidth(int width) {
        minimumWidth = width;
        revalidate();
    }

    public void setMaximumWidth(int width) {
        maximumWidth = width;
        revalidate();
    }

    public void setPreferredWidth(int width) {
        preferredWidth = width;
        revalidate();
    }

    @Override
    public Dimension getMinimumSize() {
        return JTextFieldEx.fixWidth(super.getMinimumSize(), isMinimumSizeSet() ? 0 : minimumWidth, 0, 0);
    }

    @Override
    public Dimension getMaximumSize() {
        return JTextFieldEx.fixWidth(super.getMaximumSize(), isMaximumSizeSet() ? 0 : maximumWidth, 0, 0);
    }

    @Override
    public Dimension getPreferredSize() {
        // The preferred width is clamped to the minimum and maximum widths: preferred 300 with
        // maximum 200 gives 200.
        return JTextFieldEx.fixWidth(super.getPreferredSize(), isPreferredSizeSet() ? 0 : preferredWidth,
                minimumWidth, maximumWidth);
    }
}
