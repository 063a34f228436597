package com.jp.protection.priv.products;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The vendor's products, stored as a list of {@link Product} beans in XML (java.beans.XMLEncoder form).
 */
public class ProductsStorage
{
    protected File productsFile;
    /**
     * A raw list whose elements getProduct casts to Product, so any other element type throws
     * ClassCastException there.
     */
    protected List products = new ArrayList();

    public ProductsStorage()
    {
    }

    public void setProductsFile(File productsFile)
    {
        this.productsFile = productsFile;
    }

    /**
     * Loads the products from the products file.
     */
    public void load() throws IOException
    {
        // The file stream is closed even when decoding fails.
        try(InputStream in = new BufferedInputStream(new FileInputStream(productsFile)))
        {
            load(in);
        }
    }

    /**
     * Loads the products from a stream; they replace those held.
     */
    public void load(InputStream in) throws IOException
    {
        // This storage is the decoder's owner, and this class's loader resolves the bean classes
        // named in the XML.
        try(XMLDecoder decoder = new XMLDecoder(in, this, null, ProductsStorage.class.getClassLoader()))
        {
            // The result is copied into a new ArrayList, so the held list can be changed. A
            // top-level object that is not a List, or a document with no object, fails here.
            products = new ArrayList((List)decoder.readObject());
        }
        catch(RuntimeException e)
        {
            // Decoding failures come out as runtime exceptions; they are wrapped so callers deal
            // only with IOException.
            throw new IOException(e);
        }
    }

    /**
     * @return the product with this id or name, null if there is none.
     */
    public Product getProduct(String name)
    {
        for(int i = 0; i < products.size(); i++)
        {
            Product product = (Product)products.get(i);
            // The first match wins, and an id match counts the same as a name match. A null name
            // throws NullPointerException.
            if(name.equals(product.getID()) || name.equals(product.getName()))
                return product;
        }
        return null;
    }
}
