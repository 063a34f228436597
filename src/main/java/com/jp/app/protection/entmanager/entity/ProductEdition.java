package com.jp.app.protection.entmanager.entity;

/**
 * An edition of a product.
 */
public interface ProductEdition {

    void setProduct(Product product);

    /** @return the edition's code, unique within its product */
    String getCode();

    /**
     * A code need only be unique within one product, so two products may share it.
     */
    void setCode(String code);

    String getDescription();

    void setDescription(String description);

    boolean getDeleted();

    void setDeleted(boolean deleted);
}
