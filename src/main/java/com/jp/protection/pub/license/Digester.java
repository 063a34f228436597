package com.jp.protection.pub.license;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds a message digest of data and files.
 */
public class Digester
{
    /**
     * Null until setAlgorithm is called. reset, update, addFiles and getDigest all need it set.
     */
    protected MessageDigest digest;

    public Digester()
    {
    }

    /**
     * @throws IllegalArgumentException if the algorithm is not available.
     */
    public void setAlgorithm(String algorithm)
    {
        try
        {
            digest = MessageDigest.getInstance(algorithm);
        }
        catch(NoSuchAlgorithmException e)
        {
            throw new IllegalArgumentException(algorithm, e);
        }
    }

    public void reset()
    {
        digest.reset();
    }

    public void update(byte[] bytes)
    {
        digest.update(bytes);
    }

    /**
     * Adds the content of each file; a file that cannot be read is reported through {@link #onError}.
     */
    public void addFiles(File[] files)
    {
        // Files are added in array order, so the same files in another order give another digest.
        for(int i = 0; i < files.length; i++)
        {
            onMessage(files[i].getPath());
            try
            {
                // Each file is read whole into memory before it is added.
                digest.update(Files.readAllBytes(files[i].toPath()));
            }
            catch(IOException e)
            {
                // The loop goes on after a failure, so an unreadable file adds nothing and leaves
                // no trace in the digest.
                onError(e);
            }
        }
    }

    /**
     * @return the digest of what was added; the digester is reset.
     */
    public byte[] getDigest()
    {
        // MessageDigest.digest resets the state, so a second call without updates gives the digest
        // of nothing.
        return digest.digest();
    }

    protected void onMessage(String message)
    {
        Logger.getLogger(Digester.class.getName()).fine(message);
    }

    protected void onError(Throwable error)
    {
        Logger.getLogger(Digester.class.getName()).log(Level.WARNING, error.getMessage(), error);
    }
}
