package dev.gui;

import java.awt.Component;
import java.awt.Desktop;
import java.net.URL;

import javax.swing.JOptionPane;

/**
 * Hands URLs to the desktop browser.
 */
public class BrowserLauncher {

    /**
     * Opens the URL in the desktop browser; a failure is reported over the parent.
     */
    public static void openUrl(URL url, Component parent) {
        try {
            // Checked first so a desktop without a browser ends in the same error dialog as a
            // failed browse.
            if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
                throw new UnsupportedOperationException(url.toString());
            Desktop.getDesktop().browse(url.toURI());
        } catch (Exception ex) {
            // Every failure, a bad URI included, is shown to the user and not thrown.
            JCDialog.showError(parent, ex.toString());
        }
    }
}
