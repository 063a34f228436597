package com.jp.app.protection.entmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.Date;

import oracle.toplink.publicinterface.DatabaseRow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class ActionFormatterTest {

    @Rule
    public Timeout timeout = Timeout.seconds(30);

    /** The lists' quick search and e-mail columns: blank fields match nothing, an address without '@' is all user. */
    @Test
    public void searchMatchAndEmailParts() {
        assertTrue(ActionFormatter.matches("ACME Corp", "acme"));
        assertFalse(ActionFormatter.matches(null, "acme"));
        assertFalse(ActionFormatter.matches("ACME Corp", "acne"));
        assertEquals("ann", ActionFormatter.getEmailUser("ann@example.org"));
        assertEquals("example.org", ActionFormatter.getEmailDomain("ann@example.org"));
        assertEquals("ann", ActionFormatter.getEmailUser("ann"));
        assertNull(ActionFormatter.getEmailDomain("ann"));
    }

    /** Codes without a text give null, which ends the code boxes and blanks the list cells. */
    @Test
    public void codesWithoutTextGiveNull() {
        assertNull(ActionFormatter.formatLicenseType(0));
        assertEquals("Full", ActionFormatter.formatLicenseType(3));
        assertNull(ActionFormatter.formatLicenseType(4));
        assertNull(ActionFormatter.formatActionType(-1));
        assertEquals("Failed", ActionFormatter.formatActionResult(0));
        assertEquals("Administrator", ActionFormatter.formatRole(0));
        assertNull(ActionFormatter.formatRole(3));
    }

    /** A stored password decodes to what was entered; empty ones stay empty. */
    @Test
    public void passwordCodingAndStoredDates() {
        String stored = ActionFormatter.encodePassword("s\u00e9cret=1");
        assertNotEquals("s\u00e9cret=1", stored);
        assertEquals("s\u00e9cret=1", ActionFormatter.decodePassword(stored));
        assertNull(ActionFormatter.encodePassword(null));
        assertEquals("", ActionFormatter.decodePassword(""));

        DatabaseRow row = new DatabaseRow();
        row.put("TS", new Timestamp(5000L));
        row.put("NAME", "x");
        Date date = ActionFormatter.readDate(row, "TS");
        assertEquals(Date.class, date.getClass());
        assertEquals(5000L, date.getTime());
        assertNull(ActionFormatter.readDate(row, "NAME"));
    }
}
