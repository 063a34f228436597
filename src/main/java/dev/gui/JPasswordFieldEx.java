/*
 * Password field whose preferred and minimum widths can be fixed through JTextFieldEx.fixWidth,
 * and which can select its whole content when it gains focus.
 */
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
                // Temporary focus changes leave the selection alone; select-all is off until
                // setSelectAllOnFocus enables it.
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
        // The preferred width is raised to at least the minimum width: preferred 80 with minimum
        // 120 gives 120; no maximum applies.
        return JTextFieldEx.fixWidth(super.getPreferredSize(), isPreferredSizeSet() ? 0 : preferredWidth,
                minimumWidth, 0);
    }

    @Override
    public Dimension getMinimumSize() {
        return JTextFieldEx.fixWidth(super.getMinimumSize(), isMinimumSizeSet() ? 0 : minimumWidth, 0, 0);
    }

    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
        this.selectAllOnFocus = selectAllOnFocus;
    }
}
