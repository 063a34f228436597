package com.jp.protection.pub.license;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The installation identity keys are built from. The licence counters stop in LicenseChecker.counterKey
 * (LicenseChecker does not initialise: blank hidden strings).
 */
public class KeyProviderTest
{
    @Rule public Timeout timeout = Timeout.seconds(30);
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown()
    {
        // The store directory is static; null resets it for other tests.
        KeyProvider.loadDirectory(null);
    }

    @Test
    public void sequenceIsMadeOnceAndKeptInTheStoreFolder() throws Exception
    {
        // The folder does not exist yet.
        File folder = new File(tmp.getRoot(), "store"); // made when the sequence is written
        KeyProvider.loadDirectory(folder);
        // A second provider must read the same sequence back rather than make a new one.
        int sequence = new KeyProvider(null).getSequence();
        assertEquals(sequence, new KeyProvider(null).getSequence());
        Properties store = new Properties();
        try(FileInputStream in = new FileInputStream(new File(folder, "keys.properties")))
        {
            store.load(in);
        }
        // The sequence is kept as decimal text under "sequence" in keys.properties.
        assertEquals(String.valueOf(sequence), store.getProperty("sequence"));
    }
}
