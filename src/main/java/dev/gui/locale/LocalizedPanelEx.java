package dev.gui.locale;

import java.util.Locale;

/**
 * Localized panel whose handing on of the locale to its children can be switched off and
 * which can start in the main (default) locale instead of its parent's.
 */
public class LocalizedPanelEx extends LocalizedPanel {

    public LocalizedPanelEx() {
        // Defaults: children follow the locale, the panel is double buffered, and the starting
        // locale comes from the parent.
        this(true, true, false);
    }

    /**
     * @param isDoubleBuffered whether the panel is double buffered
     * @param mainLocale       whether the panel starts in the default locale
     */
    public LocalizedPanelEx(boolean isDoubleBuffered, boolean mainLocale) {
        this(true, isDoubleBuffered, mainLocale);
    }

    /**
     * @param localizeChildren whether a new locale is handed on to the children
     * @param isDoubleBuffered whether the panel is double buffered
     * @param mainLocale       whether the panel starts in the default locale
     */
    public LocalizedPanelEx(boolean localizeChildren, boolean isDoubleBuffered, boolean mainLocale) {
        super(isDoubleBuffered);
        // Set before the setLocale call below, which reads it.
        this.localizeChildren = localizeChildren;
        if (mainLocale)
            setLocale(Locale.getDefault());
    }
}
