package dev.gui;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPasswordField;

/**
 * Password field with fixed preferred/minimum widths and optional select-all on focus.
 */
public class JPasswordFieldEx extends JPasswordField {

    protected int preferredWidth;
    protected int minimumWidth;
    protected boolean selectAllOnFocus;

    public JPasswordFieldEx() {
        super();
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (selectAllOnFocus && !e.isTemporary())
                    selectAll();
            }
        });
    }

    public void setPreferredWidth(int width) {
        preferredWidth = width;
        revalidate();
    }

    public void setMinimumWidth(int width) {
        minimumWidth = width;
        revalidate();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (preferredWidth > 0 && !isPreferredSizeSet())
            size.width = preferredWidth;
        if (minimumWidth > 0 && size.width < minimumWidth)
            size.width = minimumWidth;
        return size;
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension size = super.getMinimumSize();
        if (minimumWidth > 0 && !isMinimumSizeSet())
            size.width = minimumWidth;
        return size;
    }

    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
        this.selectAllOnFocus = selectAllOnFocus;
    }
}
