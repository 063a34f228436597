package com.jp.protection.pub;

import com.jp.protection.activation.ActivationWizard;
import com.jp.protection.dialog.ProductWizard;

import java.awt.Component;

/**
 * Creates the licensing wizard of the professional edition.
 */
public class DialogFactory
{
    /**
     * @return an {@link ActivationWizard} that writes the licence to the target
     */
    public static ProductWizard create(OutputTarget target, Component parent, ProductInfo product)
    {
        // This is always an ActivationWizard, and it is configured with the target and the product
        // before it is returned.
        ProductWizard wizard = new ActivationWizard(parent);
        wizard.configure(target, product);
        return wizard;
    }
}
