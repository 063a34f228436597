package com.jp.app.protection.entmanager.gui.panel;

import java.awt.Color;

/**
 * Colours of the licence action lists.
 */
public class LicenseActionListPanel {

    /** Foreground of an action that is not active. */
    public static final Color INACTIVE_COLOR = Color.GRAY;

    /** Foreground of an action that failed. */
    public static final Color FAILED_COLOR = new Color(192, 0, 0);
}
