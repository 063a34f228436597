package com.jp.protection.activation;

import com.jp.protection.dialog.ProductDialog;
import com.jp.protection.dialog.ProductWizard;
import com.jp.protection.pub.DialogFactory;
import com.jp.protection.pub.OutputTarget;
import com.jp.protection.pub.license.LicenseChecker;

import java.awt.Component;

/**
 * Product dialog that shows an {@link ActivationWizard}.
 */

public class LicensePanel
    extends ProductDialog
{

    public LicensePanel(OutputTarget context, Component parent)
    {
        super(context, parent);
    }

    public LicensePanel(OutputTarget context)
    {
        super(context);
    }

    /**
     * The protection license that this wizard is using for activation.
     * 
     * @return The protection license.
     */
    public LicenseChecker getProtectionService()
    {
        return protectionService;
    }

    public void setProtectionService(LicenseChecker protectionService)
    {
        this.protectionService = protectionService;

        if (dialog != null)
        {
            ((ActivationWizard) dialog).setProtectionService(protectionService);
        }
    }

    protected ProductWizard createDialog()
    {
        ActivationWizard ret;
        ret = (ActivationWizard) DialogFactory.create((OutputTarget) null, parent, product);
        ret.setProtectionService(protectionService);

        return ret;
    }

    public boolean isActivated()
    {
        return getDialog().isPanelHidden();
    }

    public void setActivated(boolean activate)
    {
        getDialog().setPanelHidden(activate);
    }

    protected ActivationWizard getView()
    {
        return (ActivationWizard) getDialog();
    }

    /**
     * Gets the text of the dialog's wizard.
     */
    public String getPanelTitle()
    {
        return getDialog().getPanelTitle();
    }    
    /**
     * Gets the registration name.
     * 
     * @return The registration name.
     */
    public String getName()
    {
        return customerName;
    }

    
    public void setPanelTitle(String text)
    {
        getDialog().setPanelTitle(text);
    }
    /**
     * Sets the registration name
     * 
     * @param name The registration name.
     */
    public void setName(String name)
    {
        customerName = name;

        if (dialog != null)
        {
            getView().setUserName(name);
        }
    }

    /**
     * Gets the registration company name.
     * 
     * @return The registration company name.
     */
    public String getCompany()
    {
        return company;
    }

    /**
     * Sets the registration company.
     * 
     * @param company The registration company.
     */
    public void setCompany(String company)
    {
        this.company = company;

        if (dialog != null)
        {
            getView().setOrganization(company);
        }
    }    
    /**
     * Returns true if the trial registration is enabled, otherwise false.
     * 
     * @return The trial status.
     */
    public boolean isTrial()
    {
        return getView().isTrialEnabled();
    }

    /**
     * Enables or disables the trial registration.
     */
    public void setAutoStart(boolean enableTrial)
    {
        getView().setTrialEnabled(enableTrial);
    }

    /**
     * {@link LicenseChecker}, managed by this dialog,
     */
    protected LicenseChecker protectionService;

    /**
     * Customer name, if any
     */
    protected String customerName;

    /**
     * Company name
     */
    protected String company;
}
