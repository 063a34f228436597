package dev.gui;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * Combo box with fixed minimum, maximum and preferred widths.
 */
public class JComboBoxEx extends JComboBox {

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
        Dimension size = super.getMinimumSize();
        if (minimumWidth > 0 && !isMinimumSizeSet())
            size.width = minimumWidth;
        return size;
    }

    @Override
    public Dimension getMaximumSize() {
        Dimension size = super.getMaximumSize();
        if (maximumWidth > 0 && !isMaximumSizeSet())
            size.width = maximumWidth;
        return size;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (preferredWidth > 0 && !isPreferredSizeSet())
            size.width = preferredWidth;
        if (minimumWidth > 0 && size.width < minimumWidth)
            size.width = minimumWidth;
        if (maximumWidth > 0 && size.width > maximumWidth)
            size.width = maximumWidth;
        return size;
    }
}
