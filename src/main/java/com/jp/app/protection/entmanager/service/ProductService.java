/*
 * Reads the stored products for display or selection, without any filtering.
 */
package com.jp.app.protection.entmanager.service;

import java.util.List;

import javax.persistence.EntityManager;

/**
 * The products.
 */
public class ProductService extends EntityService {

    public ProductService(EntityManager entityManager) {
        super(entityManager);
    }

    /**
     * @return all products, active or not
     */
    public List getProducts() {
        // Sorted by description, so products appear in alphabetical order.
        return query("select p from ProductJPAImpl p order by p.description", new Object[0]);
    }
}
