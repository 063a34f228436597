package com.jp.protection.activation.base;

/**
 * Guard flag read by {@link AboutPanel}; it keeps its default.
 */
public class PageGuard
{
    /**
     * This is a static boolean, so it starts out false.
     */
    public static boolean flag;
}
