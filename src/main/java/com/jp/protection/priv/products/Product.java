/*
 * Mutable bean holding a product's identity, links, editions, digest settings and licence key
 * pair; its no-argument constructor and setter pairs let ProductsStorage decode it from XMLEncoder
 * form. Editions and digest entries are raw lists of ProductEdition and DigestEntryBase objects;
 * editions are looked up by index or by id. LicenseFactory reads the id and major version.
 * ExecutionTracer signs licences with the private key and security algorithm, and LicenseCore
 * verifies them with the public key.
 */
package com.jp.protection.priv.products;

import java.util.ArrayList;
import java.util.List;

/**
 * The vendor's definition of a product: its identity, editions, digest settings and the key pair its
 * licences are signed with.
 */
public class Product
{
    protected String id;
    protected String name;
    protected int majorVersion;
    protected String siteText;
    protected String siteURL;
    protected String feedbackText;
    protected String feedbackURL;
    /**
     * Raw list; getProductEdition casts each element to ProductEdition, so an element of another
     * type fails with ClassCastException on lookup.
     */
    protected List editions = new ArrayList();
    protected String digestAlgorithm;
    protected List digestEntries = new ArrayList();
    /**
     * Non-null by default so that getDigestRuntimeConfig works on a new product, though
     * setDigestRuntimeConfig can still replace it with null.
     */
    protected DigestRuntimeConfig digestRuntimeConfig = new DigestRuntimeConfig();
    protected String securityAlgorithm;
    /**
     * The key arrays are stored and returned as the same array objects, so a caller that changes
     * an array changes the product's key.
     */
    protected byte[] privateKeyBytes;
    protected byte[] publicKeyBytes;

    public Product()
    {
    }

    public Product(String id)
    {
        this.id = id;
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

    public int getMajorVersion()
    {
        return majorVersion;
    }

    public void setMajorVersion(int majorVersion)
    {
        this.majorVersion = majorVersion;
    }

    public String getSiteText()
    {
        return siteText;
    }

    public void setSiteText(String siteText)
    {
        this.siteText = siteText;
    }

    public String getSiteURL()
    {
        return siteURL;
    }

    public void setSiteURL(String siteURL)
    {
        this.siteURL = siteURL;
    }

    public String getFeedbackText()
    {
        return feedbackText;
    }

    public void setFeedbackText(String feedbackText)
    {
        this.feedbackText = feedbackText;
    }

    public String getFeedbackURL()
    {
        return feedbackURL;
    }

    public void setFeedbackURL(String feedbackURL)
    {
        this.feedbackURL = feedbackURL;
    }

    /**
     * @return the editions, as {@link ProductEdition}s.
     */
    public List getEditions()
    {
        return editions;
    }

    public void setEditions(List editions)
    {
        // Replaces the list itself; a null list makes getProductEditionsSize and both lookups
        // throw NullPointerException.
        this.editions = editions;
    }

    public int getProductEditionsSize()
    {
        return editions.size();
    }

    public ProductEdition getProductEdition(int index)
    {
        // An index outside 0 to size minus 1 throws IndexOutOfBoundsException from the list.
        return (ProductEdition)editions.get(index);
    }

    /**
     * @return the edition with this id, null if there is none.
     */
    public ProductEdition getProductEdition(String id)
    {
        // Linear scan that returns the first edition whose id matches, so with duplicate ids the
        // later editions are never found; a null id argument throws NullPointerException, while an
        // edition with a null id is skipped.
        for(int i = 0; i < editions.size(); i++)
        {
            ProductEdition edition = (ProductEdition)editions.get(i);
            if(id.equals(edition.getID()))
                return edition;
        }
        return null;
    }

    public String getDigestAlgorithm()
    {
        return digestAlgorithm;
    }

    public void setDigestAlgorithm(String digestAlgorithm)
    {
        this.digestAlgorithm = digestAlgorithm;
    }

    /**
     * @return the digest entries, as {@link DigestEntryBase}s.
     */
    public List getDigestEntries()
    {
        return digestEntries;
    }

    public void setDigestEntries(List digestEntries)
    {
        this.digestEntries = digestEntries;
    }

    public DigestRuntimeConfig getDigestRuntimeConfig()
    {
        return digestRuntimeConfig;
    }

    public void setDigestRuntimeConfig(DigestRuntimeConfig digestRuntimeConfig)
    {
        this.digestRuntimeConfig = digestRuntimeConfig;
    }

    /**
     * @return the signature algorithm of the product's licences.
     */
    public String getSecurityAlgorithm()
    {
        return securityAlgorithm;
    }

    public void setSecurityAlgorithm(String securityAlgorithm)
    {
        this.securityAlgorithm = securityAlgorithm;
    }

    /**
     * @return the private key (PKCS#8) that signs the product's licences.
     */
    public byte[] getPrivateKeyBytes()
    {
        return privateKeyBytes;
    }

    public void setPrivateKeyBytes(byte[] privateKeyBytes)
    {
        this.privateKeyBytes = privateKeyBytes;
    }

    /**
     * @return the public key (X.509) that verifies the product's licences.
     */
    public byte[] getPublicKeyBytes()
    {
        return publicKeyBytes;
    }

    public void setPublicKeyBytes(byte[] publicKeyBytes)
    {
        this.publicKeyBytes = publicKeyBytes;
    }
}
