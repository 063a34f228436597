package com.jp.protection.priv.products;

/**
 * How a product's digest is obtained at run time: built from its entries (type 0), or given by a value.
 */
public class DigestRuntimeConfig
{
    /**
     * 0 means the digest is built from the product's entries; any other type uses value.
     */
    protected int type;
    protected String value;

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * @return the value of the configuration, e.g. the name of the class to digest.
     */
    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
