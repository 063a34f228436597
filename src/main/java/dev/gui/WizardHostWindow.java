package dev.gui;

/**
 * An owner window that is shown, with the given title, while a dialog or wizard it owns
 * is open, and hidden again when that dialog closes.
 */
public interface WizardHostWindow {

    void showHost(String title);

    /**
     * Called after the owned dialog has closed; it pairs with showHost.
     */
    void hideHost();
}
