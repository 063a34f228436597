/*
 * Plain bean pairing an edition id with a display name; Product.getProductEdition(String) matches
 * on the id, and the no-argument constructor with setters allows XML bean decoding.
 */
package com.jp.protection.priv.products;

/**
 * An edition of a product.
 */
public class ProductEdition
{
    protected String id;
    protected String name;

    public ProductEdition()
    {
    }

    public ProductEdition(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public String getID()
    {
        return id;
    }

    public void setID(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
