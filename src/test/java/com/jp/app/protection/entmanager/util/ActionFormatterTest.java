package com.jp.app.protection.entmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class ActionFormatterTest {

    @Rule
    public Timeout timeout = Timeout.seconds(30);

    /** The lists' quick search and e-mail columns: blank fields match nothing, an address without '@' is all user. */
    @Test
    public void searchMatchAndEmailParts() {
        // Matching ignores case and finds the text anywhere in the field. A null field never
        // matches.
        assertTrue(ActionFormatter.matches("ACME Corp", "acme"));
        assertFalse(ActionFormatter.matches(null, "acme"));
        assertFalse(ActionFormatter.matches("ACME Corp", "acne"));
        assertEquals("ann", ActionFormatter.getEmailUser("ann@example.org"));
        assertEquals("example.org", ActionFormatter.getEmailDomain("ann@example.org"));
        assertEquals("ann", ActionFormatter.getEmailUser("ann"));
        assertNull(ActionFormatter.getEmailDomain("ann"));
    }

    /** A stored password decodes to what was entered; empty ones stay empty. */
    @Test
    public void passwordCoding() {
        // The é and the '=' check that non-ASCII letters and that sign survive the round trip.
        String stored = ActionFormatter.encodePassword("s\u00e9cret=1");
        assertNotEquals("s\u00e9cret=1", stored);
        assertEquals("s\u00e9cret=1", ActionFormatter.decodePassword(stored));
        assertNull(ActionFormatter.encodePassword(null));
        assertEquals("", ActionFormatter.decodePassword(""));
    }
}
