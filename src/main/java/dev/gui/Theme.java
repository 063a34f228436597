package dev.gui;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Look-and-feel set-up done before the first window is built.
 */
public class Theme {

    private static boolean initialized;

    /**
     * Installs the system look and feel, unless the application already chose one
     * other than the cross-platform default. Runs once.
     */
    public static synchronized void initialize() {
        if (initialized)
            return;
        // Set before the attempt, so a failed attempt is not retried.
        initialized = true;
        LookAndFeel current = UIManager.getLookAndFeel();
        // The cross-platform default counts as "not chosen". Any other look and feel already set
        // is kept.
        if (current == null || current.getClass().getName().equals(UIManager.getCrossPlatformLookAndFeelClassName())) {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception ex) {
                // On failure, the current look and feel stays.
                ex.printStackTrace();
            }
        }
    }
}
