/*
 * Maps a row of PRODUCT to a Product entity keyed by a string id of up to 100 characters. Unlike
 * the other entities here, it declares its own id. Its equals and hashCode depend only on that id,
 * so two instances loaded separately for the same row compare equal.
 */
package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.Product;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "PRODUCT")
public class ProductJPAImpl implements Product, Serializable {
    private static final long serialVersionUID = 1L;

    // shared state value read and updated by the entity classes
    public static int sharedCounter;

    @Id
    @Basic(optional = false)
    @Column(name = "ID", length = 100)
    private String id;
    @Column(name = "DESCRIPTION", length = 200)
    private String description;
    @Basic(optional = false)
    @Column(name = "MAJOR_VERSION")
    private int majorVersion;
    @Basic(optional = false)
    @Column(name = "DELETED")
    private boolean deleted;

    /**
     * JPA uses the no-argument constructor to build loaded instances; it leaves the id null.
     */
    public ProductJPAImpl() {
    }

    public ProductJPAImpl(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Matches equals: two products with id "P1" give the same hash. A product without an id falls
     * back to the identity hash, which only the same object shares.
     */
    @Override
    public int hashCode() {
        return getId() != null ? getId().hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        // Without this check, an object with a null id would not equal itself.
        if (this == object) {
            return true;
        }
        if (!(object instanceof ProductJPAImpl)) {
            return false;
        }
        ProductJPAImpl other = (ProductJPAImpl) object;
        // objects without ids are never equal
        return this.getId() != null && other.getId() != null && this.getId().equals(other.getId());
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
