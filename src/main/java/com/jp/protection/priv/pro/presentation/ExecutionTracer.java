package com.jp.protection.priv.pro.presentation;

import com.jp.protection.license.JulLogger;
import com.jp.protection.license.LicenseProperties;
import com.jp.protection.license.LogFacade;
import com.jp.protection.priv.products.Product;
import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseReader;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.security.GeneralSecurityException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Traces the licence delivery and encodes the licences it delivers.
 */
public class ExecutionTracer
{
    /**
     * Created lazily by getTracer with no products, so the shared tracer rejects every licence it
     * is asked to encode.
     */
    private static ExecutionTracer tracer;

    protected LogFacade log = new JulLogger(Logger.getLogger(ExecutionTracer.class.getName()));
    protected ProductsStorage products;

    /**
     * @param products the products whose keys sign the licences, null for a tracer that encodes none.
     */
    public ExecutionTracer(ProductsStorage products)
    {
        this.products = products;
    }

    /**
     * @return the shared tracer.
     */
    public static synchronized ExecutionTracer getTracer()
    {
        // Synchronized, so concurrent first calls still create a single tracer.
        if(tracer == null)
            tracer = new ExecutionTracer(null);
        return tracer;
    }

    public void enter(String className, String tag)
    {
        log.traceEntry(className, tag);
    }

    public void exit(String className, String tag)
    {
        log.traceExit(className, tag);
    }

    /**
     * Writes the licence and signs it with its product's key, in the form the licence reader verifies.
     *
     * @return the licence bytes.
     * @throws IllegalArgumentException if the licence's product is unknown.
     */
    public byte[] encodeLicense(License license)
    {
        // Without products every licence counts as unknown.
        Product product = products != null ? products.getProduct(license.getProduct()) : null;
        if(product == null)
            throw new IllegalArgumentException(license.getProduct());
        Properties properties = new Properties();
        LicenseProperties.writeLicense(license, properties);
        StringWriter text = new StringWriter();
        try
        {
            // store also writes a date comment line, so two encodings of the same licence differ
            // in their bytes.
            properties.store(text, null);
            // Signed with the private key; LicenseCore verifies with the public key of the same
            // product.
            return LicenseReader.encode(text.toString(), product.getPrivateKeyBytes(), product.getSecurityAlgorithm());
        }
        catch(IOException e)
        {
            // Writing to a StringWriter raises no I/O error itself, so this is passed on
            // unchecked.
            throw new UncheckedIOException(e);
        }
        catch(GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
