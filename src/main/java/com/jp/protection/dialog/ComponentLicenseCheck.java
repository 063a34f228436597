/*
 * Asks the user to accept the license before it counts as verified. The component and product name
 * given at construction are passed to AgreementDialog.confirm together with the license text from
 * the checker, and the boolean that confirm returns becomes the result of verify.
 */
package com.jp.protection.dialog;

import com.jp.dialog.AgreementDialog;
import com.jp.protection.pub.BaseLicenseChecker;
import com.jp.protection.pub.LicenseValidator;

import java.awt.Component;

/**
 * ComponentLicenseCheck
 */
public class ComponentLicenseCheck implements LicenseValidator
{
    protected Component component;
    protected String productName;

    /**
     * Constructor
     */
    public ComponentLicenseCheck
    (
        Component component,
        String productName
    )
    {
        this.component = component;
        this.productName = productName;
    }

    /**
     * Verify the license
     */
    public boolean verify
    (
        BaseLicenseChecker licenseChecker
    )
    {
        return AgreementDialog.confirm(component, productName,
                                        licenseChecker.getLicense().getLicenseText());

    }
}
