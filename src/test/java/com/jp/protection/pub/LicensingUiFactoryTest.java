/*
 * Checks that enabling LicensingUiFactory's professional features registers a LicensingFacadeWS
 * provider for the address in the locator's address system property. tearDown resets the static
 * flag, clears the property and removes the registration, since all three outlast a test within
 * the same JVM.
 */
package com.jp.protection.pub;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.ws.LicensingFacadeWS;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeServiceLocator;

public class LicensingUiFactoryTest
{
    @Rule public Timeout timeout = Timeout.seconds(30);

    static final String ADDRESS = "http://localhost:1/axis/services/LicensingFacade";

    @After
    public void tearDown()
    {
        LicensingUiFactory.professional = false;
        System.clearProperty(LicensingFacadeServiceLocator.ADDRESS_PROPERTY);
        LicensingFacadeProvider.unregister(ADDRESS);
    }

    /** The professional features bring the wizards' licensing facade (LicensingWizard:185, LicenseModePage:61). */
    @Test
    public void professionalFeaturesRegisterTheFacadeOfTheAddressSetting()
    {
        // The property must be set before enableProfessional, which registers the provider for
        // that address.
        System.setProperty(LicensingFacadeServiceLocator.ADDRESS_PROPERTY, ADDRESS);
        LicensingUiFactory.enableProfessional();
        assertTrue(LicensingFacadeProvider.hasProviders());
        // getByName(null) returns the current provider, which is this one because it is the only
        // one registered.
        assertTrue(LicensingFacadeProvider.getByName(null) instanceof LicensingFacadeWS.Provider);
    }
}
