package com.jp.protection.pub;

/**
 * Told about the licence targets a licence decoder works on.
 */
public interface TargetListener
{
    /**
     * A licence of the named product was opened.
     */
    void targetOpened(OutputTarget target, String name);

    /**
     * The same arguments as targetOpened: the target and its product's name.
     */
    void targetChanged(OutputTarget target, String name);

    void targetSaved(OutputTarget target, String name);

    void targetClosed(OutputTarget target, String name);
}
