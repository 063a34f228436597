/*
 * Keeps output in one file and tells registered listeners each time a written stream is closed.
 * openStream creates any missing parent folders, then wraps a FileOutputStream so that its first
 * close calls fireOutputChanged with the path. getBytes reads the whole file back, or gives null
 * when there is no file. Every method reaches the file through getFile, so a subclass that
 * overrides it redirects opening, reading and the path together.
 */
package com.jp.protection.pub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Vector;

/**
 * An output target kept in a file.
 */
public class FileOutputTarget implements OutputTarget
{
    /**
     * Read only through getFile, so a subclass that overrides getFile may leave this null.
     */
    protected File file;
    protected Vector listeners = new Vector();

    public FileOutputTarget(File file)
    {
        this.file = file;
    }

    public File getFile()
    {
        return file;
    }

    public void addOutputListener(OutputListener listener)
    {
        // A listener already present (by equals) is not added again, so it is told once per
        // change.
        if(!listeners.contains(listener))
            listeners.addElement(listener);
    }

    public void removeOutputListener(OutputListener listener)
    {
        listeners.removeElement(listener);
    }

    /**
     * Opens the file for writing, creating its folder; closing the stream tells the listeners.
     */
    public OutputStream openStream() throws IOException
    {
        File target = getFile();
        // The absolute form gives a bare name such as "a.lic" the working directory as parent; a
        // null parent skips folder creation.
        File folder = target.getAbsoluteFile().getParentFile();
        if(folder != null && !folder.isDirectory() && !folder.mkdirs())
            throw new IOException(folder.getPath());
        return new FilterOutputStream(new FileOutputStream(target))
        {
            private boolean closed;

            // Hands the whole range to the file in one call instead of FilterOutputStream's
            // byte-by-byte default.
            public void write(byte[] b, int off, int len) throws IOException
            {
                out.write(b, off, len);
            }

            public void close() throws IOException
            {
                // The file is closed before listeners run, so they read its full content; if
                // closing throws, no event is fired.
                super.close();
                // A second close does not notify again.
                if(!closed)
                {
                    closed = true;
                    fireOutputChanged(getPath());
                }
            }
        };
    }

    /**
     * @return the content of the file, null if it does not exist.
     */
    public byte[] getBytes()
    {
        File source = getFile();
        if(!source.isFile())
            return null;
        try
        {
            return Files.readAllBytes(source.toPath());
        }
        catch(IOException e)
        {
            // Reading errors other than a missing file surface unchecked, since getBytes declares
            // no exception.
            throw new UncheckedIOException(e);
        }
    }

    public String getPath()
    {
        return getFile().getPath();
    }

    protected void fireOutputChanged(String text)
    {
        // Loops over a copy so listeners can be removed during the loop without shifting the
        // indices.
        Vector v = (Vector)listeners.clone();
        for(int i = 0; i < v.size(); i++)
        {
            OutputListener listener = (OutputListener)v.elementAt(i);
            listener.outputChanged(this, text);
            // Temporary adapters are dropped after their first notification.
            if(listener instanceof OutputAdapter && ((OutputAdapter)listener).isTemporary())
                removeOutputListener(listener);
        }
    }
}
