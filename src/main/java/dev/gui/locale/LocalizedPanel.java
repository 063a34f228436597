package dev.gui.locale;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * Panel that hands a new locale on to its children, so localized components in it follow.
 */
public class LocalizedPanel extends JPanel {

    /**
     * When false, a new locale stops at this panel.
     */
    protected boolean localizeChildren = true;

    public LocalizedPanel() {
        super();
    }

    /**
     * @param isDoubleBuffered whether the panel is double buffered
     */
    public LocalizedPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    @Override
    public void setLocale(Locale locale) {
        super.setLocale(locale);
        if (localizeChildren) {
            Component[] children = getComponents();
            // Only direct children are set. A child that is itself a LocalizedPanel passes the
            // locale further down.
            for (int i = 0; i < children.length; i++)
                children[i].setLocale(locale);
        }
    }
}
