package dev.gui.wizard;

import java.util.prefs.Preferences;

/**
 * The connection settings of a dialog: direct connection or proxy, with host, port, user and password.
 * It is the proxy page of the wizards, read from and written to a preferences node (all but the password).
 */
public class InternetConnectionPane extends CredentialsPage {
    public InternetConnectionPane() {
        super();
    }

    public void readSettings(Preferences prefs) {
        // The node is set first, so the load reads from it.
        setPreferences(prefs);
        loadSettings();
    }

    public void writeSettings(Preferences prefs) {
        // Same order for saving: set the node, then write.
        setPreferences(prefs);
        saveSettings();
    }

    public boolean isInputValid() {
        return validateFields();
    }
}
