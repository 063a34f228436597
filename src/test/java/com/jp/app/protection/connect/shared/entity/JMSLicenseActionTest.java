/*
 * Checks how a licence action reads its argument text. Each key=value line is read, and a key is
 * reported under the parameter name that maps to it (cc is read as campaign). A key with no
 * mapping keeps its own name, and a mapped name whose key is absent from the text is not present.
 */
package com.jp.app.protection.connect.shared.entity;

import static org.junit.Assert.*;

import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class JMSLicenseActionTest {
    @Rule public Timeout timeout = Timeout.seconds(30);

    @Test
    public void argumentsAreReadAndNamedByTheParameters() {
        Properties parameters = new Properties();
        parameters.put("campaign", "cc");
        parameters.put("absent", "zz");
        JMSLicenseAction action = new JMSLicenseAction();
        action.initArguments("cc=SPRING\nother=1", parameters);
        assertEquals("SPRING", action.getArgument("campaign"));
        assertEquals("1", action.getArgument("other"));
        assertFalse(action.containsArgument("absent"));

        // Blank text leaves no arguments, so the ones from the earlier call are gone as well.
        action.initArguments(" ", parameters);
        assertTrue(action.getArguments().isEmpty());
    }
}
