/*
 * Reads the editions of one product through the shared unit of work, ordered by description. The
 * product entity is bound to the query's first positional parameter.
 */
package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.Product;

import java.util.List;

import javax.persistence.EntityManager;

/**
 * The editions of the products.
 */
public class EditionService extends EntityService {

    public EditionService(EntityManager entityManager) {
        super(entityManager);
    }

    /**
     * @return the editions of the product
     */
    public List getEditions(Product product) {
        return query("select e from ProductEditionJPAImpl e where e.product = ?1 order by e.description",
            new Object[] {product});
    }
}
