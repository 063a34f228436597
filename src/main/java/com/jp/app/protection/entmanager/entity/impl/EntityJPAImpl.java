package com.jp.app.protection.entmanager.entity.impl;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * The generated id of the entities, and their equality by it.
 */
@MappedSuperclass
public abstract class EntityJPAImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is null until the entity is persisted, when the provider assigns it.
     */
    @Id
    @GeneratedValue
    @Column(name = "ID")
    private Integer id;

    public Integer getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // The hash changes when the id is assigned. An entity put in a HashSet or used as a
        // HashMap key before it is persisted may then not be found.
        return getId() != null ? getId().hashCode() : super.hashCode();
    }

    /**
     * Entities of one class are equal when they have the same id; objects without ids are
     * never equal. Hibernate hands equals on to the entity behind a proxy, and the proxy's
     * class extends the entity's, so the argument may be a proxy.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // isInstance accepts subclasses, so a proxy argument of this entity class is accepted.
        if (!getClass().isInstance(object)) {
            return false;
        }
        EntityJPAImpl other = (EntityJPAImpl) object;
        // Two distinct entities that have not been persisted are never equal, even when their
        // fields match.
        return this.getId() != null && other.getId() != null && this.getId().equals(other.getId());
    }
}
