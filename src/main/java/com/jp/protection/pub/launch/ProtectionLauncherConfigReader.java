package com.jp.protection.pub.launch;

import java.beans.XMLDecoder;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a protection launcher configuration stored as a resource, in the XML bean form the vendor's
 * LauncherConfigSerializer writes.
 */
public class ProtectionLauncherConfigReader
{
    /**
     * @param cls a class next to which the configuration resource lies.
     * @param fileName the resource name, relative to the class unless it starts with '/'.
     */
    public ProtectionLauncherConfig read(Class cls, String fileName) throws IOException
    {
        // A name without a leading '/' is looked up in the package of cls.
        InputStream in = cls.getResourceAsStream(fileName);
        // A missing resource is reported as FileNotFoundException rather than as a null
        // configuration.
        if(in == null)
            throw new FileNotFoundException(fileName);
        // The decoder loads the classes named in the XML through the class loader of cls. Closing
        // it also closes the stream.
        try(XMLDecoder decoder = new XMLDecoder(in, null, null, cls.getClassLoader()))
        {
            // A root object of another type fails this cast, and the failure is wrapped below.
            return (ProtectionLauncherConfig)decoder.readObject();
        }
        catch(RuntimeException e)
        {
            // Decoding failures surface as IOException: an empty document, a wrong root type or a
            // class that cannot be loaded.
            throw new IOException(fileName, e);
        }
    }
}
