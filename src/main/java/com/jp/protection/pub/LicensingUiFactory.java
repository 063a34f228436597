package com.jp.protection.pub;

import com.jp.protection.activation.LicenseController;
import com.jp.protection.activation.LicensePanel;
import com.jp.protection.dialog.ComponentLicenseCheck;
import com.jp.protection.dialog.ProductDialog;
import com.jp.protection.dialog.ProductWizard;
import com.jp.protection.pub.license.LicenseChecker;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.ws.LicensingFacadeWS;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeServiceLocator;
import com.jp.protection.ui.dialog.AboutDialog;

import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Creates the user interface of the licence protection: the dialogs and wizards
 * the launcher hands to the licence reader and the licence host.
 */
public class LicensingUiFactory
{
    /**
     * Set by {@link #enableProfessional()}: the reader then gets the activation wizard.
     */
    protected static boolean professional = false;

    /**
     * Turns on the professional features; the licensing facade at the address of the setting
     * {@link LicensingFacadeServiceLocator#ADDRESS_PROPERTY}, when given, becomes the wizards' facade provider.
     */
    public static void enableProfessional()
    {
        professional = true;
        // With no address set, no provider is registered.
        String address = System.getProperty(LicensingFacadeServiceLocator.ADDRESS_PROPERTY);
        if (address != null)
        {
            try
            {
                LicensingFacadeProvider.register(address, new LicensingFacadeWS.Provider(new URL(address)));
            }
            catch (MalformedURLException e)
            {
                // A malformed address fails startup; the professional flag is already on by then.
                throw new IllegalArgumentException(address, e);
            }
        }
    }

    public static AboutDialog createAboutDialog(Component owner, ProductInfo info)
    {
        // info is not used; the dialog gets only its owner.
        return new AboutDialog(owner);
    }

    /**
     * @return a {@link LicensePanel} once the professional features are enabled,
     *         otherwise a plain {@link ProductDialog}
     */
    public static ProductPanel createReaderIssueResolver(LicenseReader reader, Component owner, ProductInfo info)
    {
        ProductDialog dialog;
        if (professional)
        {
            // Both dialogs write to the reader's target, so readLicense reads back what the user
            // installed.
            dialog = new LicensePanel(reader.getOutputTarget(), owner);
            dialog.setProduct(info);
        }
        else
            dialog = new ProductDialog(reader.getOutputTarget(), owner, info);
        return dialog;
    }

    public static IssueResolver createIssueResolver(BaseLicenseChecker host, Component owner, ProductInfo info)
    {
        // The controller works on the host it resolves issues for.
        LicenseController controller = new LicenseController(host, owner);
        controller.setProductInfo(info);
        return controller;
    }

    public static LicenseValidator createLicenseAgreement(Component owner, String title)
    {
        return new ComponentLicenseCheck(owner, title);
    }

    /**
     * @return a {@link LicenseChecker} on the reader's licence
     */
    public static BaseLicenseChecker createLicenseHost(LicenseReader reader, LicenseListener listener)
    {
        LicenseChecker checker = new LicenseChecker(reader.getOutputTarget(), listener);
        // The host gets the reader itself as well as the reader's target.
        checker.setLicenseReader(reader);
        return checker;
    }

    /**
     * @return an {@link com.jp.protection.activation.ActivationWizard} that writes to the reader's licence
     */
    public static ProductWizard createLicensingWizard(LicenseReader reader, Component owner, ProductInfo info)
    {
        // The wizard writes to the same target the reader reads.
        return DialogFactory.create(reader.getOutputTarget(), owner, info);
    }
}
