package com.jp.protection.pub;

/**
 * Told when an output target has changed.
 */
public interface OutputListener
{
    /**
     * Called after the target changed, e.g. when a stream from openStream is closed.
     */
    void outputChanged(OutputTarget target, String text);
}
