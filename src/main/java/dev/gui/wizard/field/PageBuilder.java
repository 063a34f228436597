package dev.gui.wizard.field;

import java.awt.GridBagLayout;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * <code>PageBuilder</code> holds the <code>GridBagLayout</code> panel of a wizard page into which field controls add
 * their components (the label in column 0, the input in columns 1-10), one <code>build(this, row)</code> after the
 * other, and translates the keys and texts of their definitions into display text.
 **/
public class PageBuilder
{
    // ***************************************************************************************************************
    //                                                CLASS VARIABLES
    // ***************************************************************************************************************

    public static int loopBreak;

    // ***************************************************************************************************************
    //                                              INSTANCE PROPERTIES
    // ***************************************************************************************************************

    protected JPanel panel;
    /**
     * May be null; translate then returns keys unchanged.
     */
    protected ResourceBundle bundle;

    // ***************************************************************************************************************
    //                                            INSTANCE INITIALIZATION
    // ***************************************************************************************************************

    /**
     * @param bundle
     *            the bundle holding the display texts, may be null (texts are then shown as given).
     */
    public PageBuilder(ResourceBundle bundle) {
        // Each builder owns a new panel; the controls share it and place themselves by row.
        this.panel = new JPanel(new GridBagLayout());
        this.bundle = bundle;
    }

    // ***************************************************************************************************************
    //                                                  METHODS
    // ***************************************************************************************************************

    public JPanel getPanel() {
        return this.panel;
    }

    /**
     * @returns the display text for the specified key: the bundle's text if it has one, the key itself otherwise.
     */
    public String translate(String key) {
        // A null key gives null, not an exception. Without a bundle, every key is its own text.
        if (key == null || this.bundle == null) return key;
        try {
            return this.bundle.getString(key);
        } catch (MissingResourceException e) {
            // A key missing from the bundle is shown as it is, so plain text can be passed instead
            // of a key.
            return key;
        }
    }

    /**
     * @returns the display texts for the specified keys.
     */
    public String[] translateAll(String[] keys) {
        // Same length and order as the keys; an empty array gives an empty array.
        String[] texts = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            texts[i] = translate(keys[i]);
        }
        return texts;
    }
}
