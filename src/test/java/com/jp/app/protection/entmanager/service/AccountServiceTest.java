/*
 * Checks that AccountService works as one unit of work over an entity manager shared with other
 * services. discardChanges undoes edits made through the customer and product services, and
 * saveChanges commits them. A failed commit drops what was pending yet leaves the unit usable for
 * the next save. Each test gets a fresh in-memory store holding one customer named Doe and one
 * product.
 */
package com.jp.app.protection.entmanager.service;

import static org.junit.Assert.*;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.impl.CustomerJPAImpl;
import com.jp.app.protection.entmanager.entity.impl.ProductJPAImpl;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class AccountServiceTest {
    @Rule public Timeout timeout = Timeout.seconds(30);

    ConnectionService store = new ConnectionService();
    EntityManager em;
    AccountService unit;
    CustomerService customers;
    /**
     * Id of the stored customer, read after the first commit.
     */
    Integer id;

    @Before
    public void open() {
        store.open("org.h2.Driver", "jdbc:h2:mem:unit" + System.nanoTime(), "sa", null);
        em = store.getEntityManager();
        unit = new AccountService(em);
        customers = new CustomerService(em);
        CustomerJPAImpl customer = new CustomerJPAImpl();
        customer.setLastName("Doe");
        em.persist(customer);
        em.persist(new ProductJPAImpl("P"));
        unit.saveChanges();
        id = customer.getId();
    }

    @After
    public void close() {
        store.close();
    }

    /**
     * Clearing first forces the name to be read from the database rather than from the entity the
     * test just edited.
     */
    String lastName() {
        em.clear();
        return ((Customer) customers.load(null, id)).getLastName();
    }

    @Test
    public void editsOfOneServiceAreSavedOrDiscardedByTheUnitOfWork() {
        ((Customer) customers.load(null, id)).setLastName("Roe");
        ((Product) new ProductService(em).getProducts().get(0)).setDeleted(true);
        // Both edits are pending here; discarding restores Doe and the product's undeleted flag.
        unit.discardChanges();
        assertEquals("Doe", lastName());
        assertFalse(((Product) new ProductService(em).getProducts().get(0)).getDeleted());

        ((Customer) customers.load(null, id)).setLastName("Roe");
        ((Product) new ProductService(em).getProducts().get(0)).setDeleted(true);
        unit.saveChanges();
        assertEquals("Roe", lastName());
        assertTrue(((Product) new ProductService(em).getProducts().get(0)).getDeleted());
    }

    @Test
    public void failedCommitDropsThePendingChangesAndKeepsTheUnitOpen() {
        // Starts with no managed entities, so only the edit below and the second product are
        // pending.
        em.clear();
        ((Customer) customers.load(null, id)).setLastName("Roe");
        em.persist(new ProductJPAImpl("P")); // the id is taken
        try {
            unit.saveChanges();
            fail();
        } catch (PersistenceException expected) {
        }
        // The rejected commit took the name change with it, so the stored name is still Doe.
        assertEquals("Doe", lastName());

        ((Customer) customers.load(null, id)).setLastName("Poe");
        // A new edit then commits, which shows the unit stays open after the failure.
        unit.saveChanges();
        assertEquals("Poe", lastName());
    }
}
