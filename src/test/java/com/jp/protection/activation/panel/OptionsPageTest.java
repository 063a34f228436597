package com.jp.protection.activation.panel;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The extra parameters of an offline licence request; the activation wizard that reads them does not
 * initialise (blank bundle name, ActivationWizard:597).
 */
public class OptionsPageTest
{
    @Rule public Timeout timeout = Timeout.seconds(30);

    @Test
    public void parametersAreReadOneALine()
    {
        OptionsPage page = new OptionsPage();
        page.optionsArea.setText("seats=5\n# a comment\nregion = EU west\nmode:offline\n");
        Map expected = new HashMap();
        expected.put("seats", "5");
        expected.put("region", "EU west");
        expected.put("mode", "offline");
        assertEquals(expected, page.getOptions());
        assertEquals(1, page.getResult());
    }
}
