package dev.model;

import static org.junit.Assert.*;

import dev.beans.PropertyCopier;

import java.util.prefs.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class CustomerTest {
    @Rule public Timeout timeout = Timeout.seconds(30);

    /** The contact form keeps the customer in a preference node between activations. */
    @Test
    public void contactDetailsAreKeptInPreferences() throws Exception {
        Preferences node = Preferences.userRoot().node("dev-model-CustomerTest-" + System.nanoTime());
        try {
            Customer customer = new Customer();
            customer.setFirstName("Ann");
            customer.setCity("Oslo");
            customer.setContactMe(true);
            customer.toPreferences(node);
            Customer read = new Customer();
            read.fromPreferences(node);
            assertEquals("Ann", read.getFirstName());
            assertEquals("Oslo", read.getCity());
            assertTrue(read.isContactMe());

            customer.setCity(null);
            customer.setContactMe(false);
            customer.toPreferences(node);
            read.fromPreferences(node);
            assertNull(read.getCity());
            assertFalse(read.isContactMe());
        } finally {
            node.removeNode();
        }
    }

    /** The SOAP facade sends the customer as its generated bean (LicensingFacadeWS.convertUser). */
    @Test
    public void contactDetailsAreCopiedToTheServiceCustomer() {
        Customer customer = new Customer();
        customer.setEmail("ann@example.org");
        customer.setZip("0150");
        customer.setContactMe(true);
        com.jp.protection.pub.pro.integration.ws.gen.Customer sent = new com.jp.protection.pub.pro.integration.ws.gen.Customer();
        PropertyCopier.copy(customer, sent, Customer.PROPERTIES);
        assertEquals("ann@example.org", sent.getEmail());
        assertEquals("0150", sent.getZip());
        assertNull(sent.getLastName());
        assertTrue(sent.isContactMe());
    }
}
