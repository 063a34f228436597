package com.jp.protection.dialog;

/**
 * Guard flag read by {@link LicenseMessageHandler}; it keeps its default.
 */
public class DialogState
{
    /**
     * Static, so one value holds for the whole program; an int field starts at 0.
     */
    public static int mode;
}
