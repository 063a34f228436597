/*
 * Checks the name lookups of NameMapperBase through an anonymous subclass whose loadMappings fills
 * the inherited table and cache maps and counts its calls. One mapping object answers class-name,
 * reverse and member lookups, and the load should run once for all of them.
 */
package com.jp.protection.logging.mapping;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * mapPath stops on blank hidden separators (NameMapperBase:172,188,191); the name lookups run.
 */
public class NameMapperBaseTest
{
    @Rule public Timeout timeout = Timeout.seconds(30);

    @Test
    public void namesAreMappedBothWaysAfterOneLoad()
    {
        // A one-element array lets the anonymous subclass increment a counter captured from this
        // method.
        final int[] loads = new int[1];
        NameMapping mapping = new NameMapperBase(new File("mapping.txt"))
        {
            protected void loadMappings()
            {
                loads[0]++;
                table.put("com.app.Main", "a.b");
                cache.put("com.app", "a");
            }
        };
        assertEquals("a.b", mapping.mapClassName("com/app/Main"));
        // Slash and backslash separators are both expected to normalise to dots before the table
        // lookup.
        assertEquals("a.b", mapping.mapClassName("com\\app\\Main"));
        // A class with no entry comes back dotted but otherwise unchanged.
        assertEquals("com.app.Other", mapping.mapClassName("com/app/Other"));
        assertEquals("com.app.Main", mapping.lookupName("a.b"));
        assertNull(mapping.lookupName("a.c"));
        assertEquals("a", mapping.mapMember("com.app"));
        assertEquals("x.y", mapping.mapMember("x.y"));
        assertEquals(1, loads[0]);
    }
}
