package dev.gui.locale;

import java.util.Locale;

/**
 * Localized panel whose handing on of the locale to its children can be switched off and
 * which can start in the main (default) locale instead of its parent's.
 */
public class LocalizedPanelEx extends LocalizedPanel {

    public LocalizedPanelEx() {
        this(true, true, false);
    }

    /**
     * @param doubleDefault whether the panel is double buffered
     * @param mainLocale    whether the panel starts in the default locale
     */
    public LocalizedPanelEx(boolean doubleDefault, boolean mainLocale) {
        this(true, doubleDefault, mainLocale);
    }

    /**
     * @param localizeChildren whether a new locale is handed on to the children
     * @param doubleDefault    whether the panel is double buffered
     * @param mainLocale       whether the panel starts in the default locale
     */
    public LocalizedPanelEx(boolean localizeChildren, boolean doubleDefault, boolean mainLocale) {
        super(doubleDefault);
        this.localizeChildren = localizeChildren;
        if (mainLocale)
            setLocale(Locale.getDefault());
    }
}
