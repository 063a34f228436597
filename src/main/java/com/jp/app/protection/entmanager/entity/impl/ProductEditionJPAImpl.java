/*
 * Maps a row of PRODUCT_EDITION to a ProductEdition entity, with the id coming from EntityJPAImpl.
 * It holds a required product link, a required code, a description and a deleted flag that is kept
 * as a column.
 */
package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "PRODUCT_EDITION")
public class ProductEditionJPAImpl extends EntityJPAImpl implements ProductEdition {
    private static final long serialVersionUID = 1L;
    /**
     * The product is required and is loaded lazily, on first access.
     */
    @JoinColumn(name = "PRODUCT_ID", referencedColumnName = "ID")
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    private ProductJPAImpl product;
    @Basic(optional = false)
    @Column(name = "CODE", length = 100)
    private String code;
    @Column(name = "DESCRIPTION", length = 200)
    private String description;
    @Basic(optional = false)
    @Column(name = "DELETED")
    private boolean deleted;

    /**
     * Accepts only a ProductJPAImpl or null; another Product implementation throws
     * ClassCastException.
     */
    public void setProduct(Product product) {
        this.product = (ProductJPAImpl) product;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Returns the description, so an edition without one yields null rather than its code.
     */
    @Override
    public String toString() {
        return getDescription();
    }
}
