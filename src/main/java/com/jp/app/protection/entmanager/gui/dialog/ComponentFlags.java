package com.jp.app.protection.entmanager.gui.dialog;

/**
 * Guard flag of the dialogs.
 */
public class ComponentFlags {

    /**
     * Shared by all dialogs and 0 until set. The e-mail dialog branches on whether it is 0.
     */
    public static int reloadFlag;
}
