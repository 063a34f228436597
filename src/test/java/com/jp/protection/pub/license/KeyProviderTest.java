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
        KeyProvider.loadDirectory(null);
    }

    @Test
    public void sequenceIsMadeOnceAndKeptInTheStoreFolder() throws Exception
    {
        KeyProvider.loadDirectory(tmp.getRoot());
        int sequence = new KeyProvider(null).getSequence();
        assertEquals(sequence, new KeyProvider(null).getSequence());
        Properties store = new Properties();
        try(FileInputStream in = new FileInputStream(new File(tmp.getRoot(), "keys.properties")))
        {
            store.load(in);
        }
        assertEquals(String.valueOf(sequence), store.getProperty("sequence"));
    }

    @Test
    public void machineValuesAreSortedAndAFreshArrayEachTime()
    {
        KeyProvider provider = new ExtendedKeyProvider(null);
        long[] values = provider.getValues();
        assertTrue(values.length > 0);
        for(int i = 1; i < values.length; i++)
            assertTrue(values[i - 1] < values[i]);
        assertEquals(values[0], provider.getValue());
        long[] again = provider.getValues();
        assertNotSame(values, again);
        assertArrayEquals(values, again);
    }
}
