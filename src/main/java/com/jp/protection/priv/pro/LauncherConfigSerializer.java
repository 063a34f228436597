package com.jp.protection.priv.pro;

import com.jp.protection.pub.launch.ProtectionLauncherConfig;

import java.beans.XMLEncoder;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a protection launcher configuration in the XML bean form that
 * {@link com.jp.protection.pub.launch.ProtectionLauncherConfigReader} reads.
 */
public class LauncherConfigSerializer
{
    /**
     * Writes the configuration; the stream stays open.
     */
    public void serialize(ProtectionLauncherConfig cfg, OutputStream os) throws IOException
    {
        final IOException[] failure = new IOException[1];
        // XMLEncoder.close closes its stream; this wrapper only flushes, which keeps the caller's
        // stream open.
        XMLEncoder encoder = new XMLEncoder(new FilterOutputStream(os)
        {
            public void close() throws IOException
            {
                flush();
            }
        });
        // XMLEncoder reports failures to this listener instead of throwing; each failure replaces
        // the one before, so only the last is thrown.
        encoder.setExceptionListener(e -> failure[0] = new IOException(e));
        encoder.writeObject(cfg);
        // close writes the end of the document, so the failure check has to come after it.
        encoder.close();
        if(failure[0] != null)
            throw failure[0];
    }
}
