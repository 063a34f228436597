/*
 * Tests LicenseService and the AccountService unit of work against a new in-memory H2 database.
 * Before each test, setUp persists product "P" (major version 4) and its "PRO" edition. It then
 * saves one license without an edition and one with it, commits them with saveChanges, and clears
 * the entity manager so the tests start from the stored rows. The tests cover lookups by product
 * and edition, reloads that drop unsaved edits, recovery after a discard and after a failed
 * commit, selection of actions, and the stored license file.
 */
package com.jp.app.protection.entmanager.service;

import static org.junit.Assert.*;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.ProductEdition;
import com.jp.app.protection.entmanager.entity.impl.CustomerJPAImpl;
import com.jp.app.protection.entmanager.entity.impl.LicenseActionJPAImpl;
import com.jp.app.protection.entmanager.entity.impl.ProductEditionJPAImpl;
import com.jp.app.protection.entmanager.entity.impl.ProductJPAImpl;

import java.util.Arrays;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class LicenseServiceTest {
    @Rule public Timeout timeout = Timeout.seconds(30);

    ConnectionService store = new ConnectionService();
    EntityManager em;
    LicenseService licenses;
    /**
     * A second ProductJPAImpl built with the same "P" is what makes the commit fail in
     * droppedChangesLeaveTheLicencesHandedOutUsable.
     */
    ProductJPAImpl product = new ProductJPAImpl("P");
    ProductEditionJPAImpl edition = new ProductEditionJPAImpl();
    /**
     * plain has no edition and edited has the "PRO" edition; both are detached once setUp clears
     * the entity manager.
     */
    License plain, edited;

    @Before
    public void open() {
        store.open("org.h2.Driver", "jdbc:h2:mem:licenses" + System.nanoTime(), "sa", null);
        em = store.getEntityManager();
        licenses = new LicenseService(em);
        product.setMajorVersion(4);
        em.persist(product);
        edition.setProduct(product);
        edition.setCode("PRO");
        em.persist(edition);
        plain = (License) licenses.save(licenses.newLicense(product, null));
        edited = (License) licenses.save(licenses.newLicense(product, edition));
        // Commits both licenses before clear() detaches every entity, so each test reads what was
        // really stored.
        new AccountService(em).saveChanges();
        em.clear();
    }

    @After
    public void close() {
        store.close();
    }

    @Test
    public void newLicencesAreFoundByProductAndEdition() {
        // newLicense is expected to copy the product's major version, 4, into the license.
        assertEquals(4, edited.getProductMajorVersion());
        // The edition is read again through EditionService after the clear. A null edition is
        // expected to find only the license without one, not every license.
        ProductEdition found = (ProductEdition) new EditionService(em).getEditions(product).get(0);
        assertEquals(Arrays.asList(edited), licenses.findLicenses(product, found));
        assertEquals(Arrays.asList(plain), licenses.findLicenses(product, null));
        assertEquals(Arrays.asList(plain, edited), licenses.getLicenses(null));
    }

    @Test
    public void reloadDropsUnsavedEdits() {
        ((License) licenses.reload(null, plain.getId())).setLicenseNumber("X-1");
        assertNull(((License) licenses.reload(null, plain.getId())).getLicenseNumber());
    }

    @Test
    public void droppedChangesLeaveTheLicencesHandedOutUsable() {
        // Changes the held license and saves a third one; discardChanges is expected to undo both,
        // and held must still reach its edition.
        AccountService unit = new AccountService(em);
        License held = (License) licenses.reload(null, edited.getId());
        held.setLicenseNumber("X-1");
        licenses.save(licenses.newLicense(product, null));
        unit.discardChanges();
        assertNull(held.getLicenseNumber());
        assertEquals("PRO", held.getEdition().getCode());
        // Edits held again and queues a duplicate product so that the commit throws
        // PersistenceException.
        held.setLicenseNumber("X-2");
        em.persist(new ProductJPAImpl("P")); // the id is taken: the commit fails
        try {
            unit.saveChanges();
            fail();
        } catch (PersistenceException expected) {
        }
        // After the failed commit, held is expected to be reset and still usable, and reload
        // returns the same instance. A second saveChanges goes through with only the two licenses
        // from setUp.
        assertNull(held.getLicenseNumber());
        assertEquals(4, held.getProduct().getMajorVersion());
        assertSame(held, licenses.reload(null, edited.getId()));
        unit.saveChanges();
        assertEquals(2, licenses.getLicenses(null).size());
    }

    @Test
    public void actionsAreSelectedByLicenceAndCustomer() {
        Customer[] customers = {new CustomerJPAImpl(), new CustomerJPAImpl()};
        License[] owned = {plain, edited};
        // Actions get ids 1 to 4 and timestamps i seconds. License owned[i / 2] gives actions 1
        // and 2 to plain and 3 and 4 to edited, and customers[i % 2] gives 1 and 3 to the first
        // customer and 2 and 4 to the second.
        for (int i = 0; i < 4; i++) {
            if (i < 2) em.persist(customers[i]);
            LicenseActionJPAImpl action = new LicenseActionJPAImpl();
            action.setId(Integer.valueOf(i + 1));
            action.setTimeStamp(new Date(i * 1000L));
            action.setDateStamp(action.getTimeStamp());
            action.setAccessed(new Date());
            // merge is needed because plain and edited were detached by the clear in setUp.
            action.setLicense(em.merge(owned[i / 2]));
            action.setCustomer(customers[i % 2]);
            em.persist(action);
        }
        // Null arguments are expected not to restrict the result; each non-null argument narrows
        // it, for example edited with customers[0] leaves only action 3.
        assertEquals("[1, 2, 3, 4]", ids(null, null));
        assertEquals("[1, 2]", ids(plain, null));
        assertEquals("[2, 4]", ids(null, customers[1]));
        assertEquals("[3]", ids(edited, customers[0]));
    }

    /**
     * Formats the ids of the selected actions as "[1, 2]": the first id is prefixed with "[" and
     * later ones with ", ". An empty result gives just "]".
     */
    String ids(License license, Customer customer) {
        StringBuffer ids = new StringBuffer();
        for (Object action : licenses.getActions(license, customer))
            ids.append(ids.length() == 0 ? "[" : ", ").append(((LicenseActionJPAImpl) action).getId());
        return ids.append("]").toString();
    }

    @Test
    public void licenceFileIsStoredWithItsRecord() {
        // A license file starts absent, and a clear() before each load forces a read from the
        // database. Storing bytes for plain leaves edited without a file, and storing null removes
        // plain's file again.
        assertNull(licenses.loadLicense(plain));
        licenses.storeLicense(plain, new byte[] {1, 2, 3});
        em.clear();
        assertArrayEquals(new byte[] {1, 2, 3}, licenses.loadLicense(plain));
        assertNull(licenses.loadLicense(edited));
        licenses.storeLicense(plain, null);
        em.clear();
        assertNull(licenses.loadLicense(plain));
    }
}
