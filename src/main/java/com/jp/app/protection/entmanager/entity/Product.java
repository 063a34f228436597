package com.jp.app.protection.entmanager.entity;

/**
 * A licensed product.
 */
public interface Product {

    /**
     * The id is a String here, unlike the Integer ids of the other entities.
     */
    String getId();

    String getDescription();

    void setDescription(String description);

    int getMajorVersion();

    void setMajorVersion(int majorVersion);

    /** @return true when the product is no longer active */
    boolean getDeleted();

    void setDeleted(boolean deleted);
}
