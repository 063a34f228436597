/*
 * Reads serialized products from a file and merges them, with their editions, into the stored
 * products. readProducts deserializes a single object and turns each accepted form into a list.
 * importProducts passes each element to importProduct, which finds or creates the product by id,
 * copies its fields, then finds or creates each edition by code within that product. The whole
 * list is committed at once, or rolled back when any runtime exception occurs.
 */
package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.connect.shared.entity.JMSProduct;
import com.jp.app.protection.connect.shared.entity.JMSProductEdition;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;
import com.jp.app.protection.entmanager.entity.impl.ProductEditionJPAImpl;
import com.jp.app.protection.entmanager.entity.impl.ProductJPAImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * Imports products and their editions from a product file: a serialized JMSProduct, or
 * an array or collection of them.
 */
public class ProductImportService extends EntityService {

    public ProductImportService(EntityManager entityManager) {
        super(entityManager);
    }

    /**
     * @return the products the file holds (JMSProduct)
     */
    public List readProducts(File file) throws IOException, ClassNotFoundException {
        // The stream is closed in the finally block, whether reading succeeds, throws, or the
        // content is rejected.
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            Object content = in.readObject();
            if (content instanceof JMSProduct) {
                List products = new ArrayList();
                products.add(content);
                return products;
            }
            if (content instanceof JMSProduct[]) {
                // Copied so the caller gets a modifiable list instead of the fixed-size view from
                // Arrays.asList.
                return new ArrayList(Arrays.asList((JMSProduct[]) content));
            }
            if (content instanceof Collection) {
                // Elements are not checked here; one that is not a JMSProduct fails later with a
                // ClassCastException in importProducts, which rolls back.
                return new ArrayList((Collection) content);
            }
            // Any other content is rejected, with the file's path as the message.
            throw new IOException(file.getPath());
        } finally {
            in.close();
        }
    }

    /**
     * Adds the products that are new and updates the known ones (matched by id; editions
     * by code within their product), then commits.
     *
     * @param products JMSProduct objects
     * @return the imported products (Product)
     */
    public List importProducts(List products) {
        List imported = new ArrayList();
        try {
            for (Iterator it = products.iterator(); it.hasNext();) {
                imported.add(importProduct((JMSProduct) it.next()));
            }
            // A single commit covers every product, so a list is saved either fully or not at all.
            commitWork();
        } catch (RuntimeException e) {
            rollbackWork();
            // Rethrown after the rollback so the caller still receives the original failure.
            throw e;
        }
        return imported;
    }

    protected Product importProduct(JMSProduct source) {
        Product product = fEntityManager.find(ProductJPAImpl.class, source.getId());
        // A product not found by the source id is created with that same id, so importing the file
        // again updates it instead of adding a duplicate.
        if (product == null) {
            product = new ProductJPAImpl(source.getId());
            fEntityManager.persist(product);
        }
        product.setDescription(source.getDescription());
        product.setMajorVersion(source.getMajorVersion());
        product.setDeleted(source.isDeleted());
        if (source.getEditions() != null) {
            for (Iterator it = source.getEditions().iterator(); it.hasNext();) {
                JMSProductEdition sourceEdition = (JMSProductEdition) it.next();
                // The source edition's id serves as the edition code; if several editions match,
                // only the first is updated.
                List found = query("select e from ProductEditionJPAImpl e where e.product = ?1 and e.code = ?2",
                    new Object[] {product, sourceEdition.getId()});
                ProductEdition edition;
                if (found.isEmpty()) {
                    edition = new ProductEditionJPAImpl();
                    edition.setProduct(product);
                    edition.setCode(sourceEdition.getId());
                    fEntityManager.persist(edition);
                } else {
                    edition = (ProductEdition) found.get(0);
                }
                edition.setDescription(sourceEdition.getDescription());
                edition.setDeleted(sourceEdition.isDeleted());
            }
        }
        return product;
    }
}
