package com.jp.protection.pub.launch;

import com.jp.protection.pub.BaseLicenseChecker;
import com.jp.protection.pub.IssueResolver;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseListener;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.LicenseValidator;
import com.jp.protection.pub.OutputTarget;
import com.jp.protection.pub.ProductInfo;

/**
 * Starts the licence protection of a product from its launcher configuration: the licence reader, the
 * licence listener and the licence host. Subclasses supply the parts through the template methods.
 */
public abstract class HeadlessProtectionLauncher
{
    /**
     * fLicenseReader and fLicenseListener are never assigned in this class.
     */
    protected ProtectionLauncherConfig fLauncherConfig;
    protected OutputTarget fOutput;
    protected LicenseReader fLicenseReader;
    protected BaseLicenseChecker fLicenseHost;
    protected LicenseListener fLicenseListener;

    /**
     * @param launcherConfig the launcher configuration.
     * @param output the licence target to use instead of the configured licence file, or null.
     */
    public HeadlessProtectionLauncher(ProtectionLauncherConfig launcherConfig, OutputTarget output)
    {
        fLauncherConfig = launcherConfig;
        fOutput = output;
    }

    public ProtectionLauncherConfig getLauncherConfig()
    {
        return fLauncherConfig;
    }

    public ProductInfo getProductInfo()
    {
        // Needs a non-null launcher configuration.
        return fLauncherConfig.getProductInfo();
    }

    /**
     * @return the name of the licence's edition: the licence names it by its id.
     */
    public String getProductEditionName(License license)
    {
        return license.getProductEdition();
    }

    /**
     * Initializes the professional features, the licence reader, the licence listener and the licence host,
     * in this order.
     */
    public void init()
    {
        // The order matters with LicensingUiFactory: the reader dialog depends on
        // enableProfessional having run, and the host takes the reader and the listener.
        initProfessional(fLauncherConfig);
        initLicenseReader();
        initLicenseListener();
        initLicenseHost();
    }

    /**
     * Checks the licence.
     *
     * @param reload if true the licence is read again.
     * @return true if the licence is valid.
     */
    public boolean checkLicense(boolean reload)
    {
        // Call only after init; before it, the host is null and this throws NullPointerException.
        return fLicenseHost.checkLicense(reload);
    }

    /**
     * @return a licence reader on the launcher's output target, when one was given.
     */
    protected LicenseReader createLicenseReader()
    {
        LicenseReader reader = new LicenseReader();
        // Without a given target, the reader uses its licence file, falling back on its resource.
        if(fOutput != null)
            reader.setOutputTarget(fOutput);
        return reader;
    }

    /**
     * Creates the licence host and gives it its issue resolver and licence acceptance.
     */
    protected void initLicenseHost()
    {
        fLicenseHost = createLicenseHost();
        // The host is assigned first, so these factory methods can use fLicenseHost.
        fLicenseHost.setIssueResolver(createLicenseHostIssueResolver());
        fLicenseHost.setLicenseValidator(createLicenseAcceptanceDelegate());
    }

    protected abstract void initProfessional(ProtectionLauncherConfig cfg);

    protected abstract void initLicenseReader();

    protected abstract void initLicenseListener();

    protected abstract BaseLicenseChecker createLicenseHost();

    protected abstract IssueResolver createLicenseHostIssueResolver();

    protected abstract LicenseValidator createLicenseAcceptanceDelegate();
}
