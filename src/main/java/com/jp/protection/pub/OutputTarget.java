package com.jp.protection.pub;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The licence file or resource that the licence host reads and the wizards write.
 */
public interface OutputTarget
{
    void addOutputListener(OutputListener listener);

    void removeOutputListener(OutputListener listener);

    /**
     * Opens the target for writing; the listeners are told when the stream is closed.
     */
    OutputStream openStream() throws IOException;

    /**
     * @return the current content, null if there is none.
     */
    byte[] getBytes();

    /**
     * LicenseReader stores this path as the location of every licence it reads.
     */
    String getPath();
}
