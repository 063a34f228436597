/*
 * Checks that a customer written to a preferences node and read back keeps its fields. A second
 * write must also clear a field set to null and a flag set to false.
 */
package dev.model;

import static org.junit.Assert.*;

import java.util.prefs.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class CustomerTest {
    @Rule public Timeout timeout = Timeout.seconds(30);

    /** The contact form keeps the customer in a preference node between activations. */
    @Test
    public void contactDetailsAreKeptInPreferences() throws Exception {
        // The nanoTime suffix gives each run its own node under the user root. The finally block
        // removes the node again.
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

            // The same Customer is read into again, so a null city must come back as null rather
            // than keeping "Oslo".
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
}
