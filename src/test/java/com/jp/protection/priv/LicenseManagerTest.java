/*
 * Checks how LicenseManager chooses the product a licence names from a product list stored with
 * XMLEncoder, and that a disabled manager reads nothing. targetOpened takes a product name or ID,
 * sets manager.core.product, and throws IllegalArgumentException for a product that is not in the
 * list. readLicense is tried with both bytes and a file.
 */
package com.jp.protection.priv;

import static org.junit.Assert.*;

import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import com.jp.protection.priv.products.Product;
import com.jp.protection.priv.products.ProductEdition;

/**
 * Reading a licence itself stops in LicenseProperties (blank hidden strings); the product lookup the
 * reading relies on runs.
 */
public class LicenseManagerTest
{
    @Rule public Timeout timeout = Timeout.seconds(30);
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void licenceOfAStoredProductSelectsItsKeyAndOfAnUnknownOneIsRefused() throws Exception
    {
        Product one = new Product("P1");
        one.setName("Product One");
        one.getEditions().add(new ProductEdition("STD", "Standard"));
        // The key bytes and edition let the test tell that the whole stored product was decoded,
        // not just its ID.
        one.setPublicKeyBytes(new byte[] {1, 2, 3});
        Product two = new Product("P2");
        File file = tmp.newFile("products.xml");
        // XMLEncoder completes its output on close, so try-with-resources finishes the file before
        // the manager reads it.
        try(XMLEncoder encoder = new XMLEncoder(new FileOutputStream(file)))
        {
            encoder.writeObject(new ArrayList(Arrays.asList(one, two)));
        }

        LicenseManager manager = new LicenseManager(file);
        // "Product One" is P1's name, not its ID, so this lookup must match by name.
        manager.targetOpened(null, "Product One");
        Product selected = manager.core.product;
        assertEquals("P1", selected.getID());
        assertArrayEquals(new byte[] {1, 2, 3}, selected.getPublicKeyBytes());
        assertEquals("Standard", selected.getProductEdition("STD").getName());
        // P2 has no name set, so this lookup must match by ID.
        manager.targetOpened(null, "P2");
        assertEquals("P2", manager.core.product.getID());
        try
        {
            manager.targetOpened(null, "P3");
            fail("licence of an unknown product accepted");
        }
        catch(IllegalArgumentException expected)
        {
            // The exception message is expected to end with the value that was looked up.
            assertTrue(expected.getMessage().endsWith("P3"));
        }
    }

    @Test
    public void disabledManagerReadsNoLicence() throws Exception
    {
        ByteArrayOutputStream products = new ByteArrayOutputStream();
        try(XMLEncoder encoder = new XMLEncoder(products))
        {
            // An empty product list is enough, since the manager is disabled before any read.
            encoder.writeObject(new ArrayList());
        }
        LicenseManager manager = new LicenseManager(new java.io.ByteArrayInputStream(products.toByteArray()));
        manager.setEnabled(false);
        // Both the byte and the file forms must return null while disabled, even though the file
        // does not exist.
        assertNull(manager.readLicense(new byte[] {0, 0, 0, 1, 'x'}));
        assertNull(manager.readLicense(new File(tmp.getRoot(), "none.lic")));
    }
}
