/*
 * Tests that ProductImportService reads serialized JMSProduct objects from a file and imports them
 * into a new in-memory H2 database. write() serializes any object into a new temporary file, and
 * readProducts reads it back. The first import uses a single product and the second an array
 * holding the same product, so both shapes are accepted. Importing the changed product again is
 * expected to update the stored product and its editions rather than add new ones. A file holding
 * only a string is expected to fail with IOException.
 */
package com.jp.app.protection.entmanager.service;

import static org.junit.Assert.*;

import com.jp.app.protection.connect.shared.entity.JMSProduct;
import com.jp.app.protection.connect.shared.entity.JMSProductEdition;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

import javax.persistence.EntityManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class ProductImportServiceTest {
    @Rule public Timeout timeout = Timeout.seconds(30);
    /**
     * The temporary folder and the files written into it are removed after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    ConnectionService store = new ConnectionService();

    @After
    public void close() {
        store.close();
    }

    /**
     * Closes the stream before returning, so the object is fully written when readProducts opens
     * the file.
     */
    File write(Object content) throws IOException {
        File file = folder.newFile();
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        out.writeObject(content);
        out.close();
        return file;
    }

    @Test
    public void productFileIsImportedAndImportedAgainAsUpdate() throws Exception {
        store.open("org.h2.Driver", "jdbc:h2:mem:import" + System.nanoTime(), "sa", null);
        EntityManager em = store.getEntityManager();
        ProductImportService service = new ProductImportService(em);
        // The product starts with description "Product", major version 2 and one edition, STD.
        JMSProduct source = new JMSProduct("P", "Product", 2, false);
        source.addEdition(new JMSProductEdition("STD", "Standard", false));
        service.importProducts(service.readProducts(write(source)));

        // Changes the description, adds PRO and marks STD, the first edition added, as deleted
        // before the second import.
        source.setDescription("Product II");
        source.addEdition(new JMSProductEdition("PRO", "Professional", false));
        ((JMSProductEdition) source.getEditions().get(0)).setDeleted(true);
        service.importProducts(service.readProducts(write(new JMSProduct[] {source})));
        // Clears the entity manager so that the checks below read the stored rows.
        em.clear();

        List products = new ProductService(em).getProducts();
        // Still one product after two imports, now with the new description and the unchanged
        // major version 2.
        assertEquals(1, products.size());
        Product product = (Product) products.get(0);
        assertEquals("Product II", product.getDescription());
        assertEquals(2, product.getMajorVersion());
        List editions = new EditionService(em).getEditions(product);
        // The deleted STD edition is kept with its deleted flag set, not removed; getEditions is
        // expected to return PRO before STD.
        assertEquals(2, editions.size());
        ProductEdition professional = (ProductEdition) editions.get(0), standard = (ProductEdition) editions.get(1);
        assertEquals("PRO", professional.getCode());
        assertFalse(professional.getDeleted());
        assertEquals("STD", standard.getCode());
        assertTrue(standard.getDeleted());
    }

    @Test(expected = IOException.class)
    public void fileWithoutProductsIsRefused() throws Exception {
        store.open("org.h2.Driver", "jdbc:h2:mem:import" + System.nanoTime(), "sa", null);
        new ProductImportService(store.getEntityManager()).readProducts(write("no product"));
    }
}
