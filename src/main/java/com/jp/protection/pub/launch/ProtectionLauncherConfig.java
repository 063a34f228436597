/*
 * Carries a launcher's start-up settings as a JavaBean with an implicit no-argument constructor
 * and one getter and setter per field, the shape java.beans XML decoding needs to rebuild it
 * property by property. Each setter only stores its value, so nothing is checked or derived here.
 * An unset flag reads false, an unset option word reads 0, and an unset string, key or product
 * reads null. Property names come from the accessor names, so renaming an accessor breaks reading
 * that value from stored configurations.
 */
package com.jp.protection.pub.launch;

import com.jp.protection.pub.ProductInfo;

/**
 * The start-up settings of a protection launcher: the product, where its licence is and how it is verified,
 * and the options and logos of its wizards. Written by the vendor's LauncherConfigSerializer and read by
 * {@link ProtectionLauncherConfigReader}.
 */
public class ProtectionLauncherConfig
{
    protected String name;
    /**
     * Left null until set; HeadlessProtectionLauncher.getProductInfo hands this reference on
     * unchanged, so it then returns null too.
     */
    protected ProductInfo productInfo;
    /**
     * These four flags start false when a stored configuration leaves them out.
     */
    protected boolean gui;
    protected boolean professional;
    protected boolean silentActivation;
    protected boolean acceptLicenseAgreement;
    /**
     * Each logo is kept as a pair, a file name and a resource path; the two are stored separately
     * and either may be null.
     */
    protected String companyLogo;
    protected String companyLogoRes;
    /**
     * The licence location is split over a resource folder, a file name, a folder and a user-home
     * flag; they are stored as given and not combined here.
     */
    protected String licenseResourceFolder;
    protected String licenseFileName;
    protected String licenseFolder;
    protected boolean licenseUserHomeRelative;
    /**
     * Holds the public key bytes as the caller gave them, without copying.
     */
    protected byte[] decryptKeyBytes;
    protected String securityAlgorithm;
    /**
     * Each of the four wizards has an int option word followed by a logo pair, twelve properties
     * in all; the option bits are not read or checked in this class.
     */
    protected int licensingWizardOptions;
    protected String licensingWizardLogo;
    protected String licensingWizardLogoRes;
    protected int activationWizardOptions;
    protected String activationWizardLogo;
    protected String activationWizardLogoRes;
    protected int deactivationWizardOptions;
    protected String deactivationWizardLogo;
    protected String deactivationWizardLogoRes;
    protected int licenseLockWizardOptions;
    protected String licenseLockWizardLogo;
    protected String licenseLockWizardLogoRes;

    /**
     * @return the name the configuration is stored under.
     */
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public ProductInfo getProductInfo()
    {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo)
    {
        this.productInfo = productInfo;
    }

    /**
     * Because the accessors are named isGUI and setGUI, java.beans introspection keeps the
     * property name as GUI instead of lowering its first letter, and stored configurations must
     * use that name.
     */
    public boolean isGUI()
    {
        return gui;
    }

    public void setGUI(boolean gui)
    {
        this.gui = gui;
    }

    public boolean isProfessional()
    {
        return professional;
    }

    public void setProfessional(boolean professional)
    {
        this.professional = professional;
    }

    public boolean isSilentActivation()
    {
        return silentActivation;
    }

    public void setSilentActivation(boolean silentActivation)
    {
        this.silentActivation = silentActivation;
    }

    public boolean isAcceptLicenseAgreement()
    {
        return acceptLicenseAgreement;
    }

    public void setAcceptLicenseAgreement(boolean acceptLicenseAgreement)
    {
        this.acceptLicenseAgreement = acceptLicenseAgreement;
    }

    /**
     * @return the file name of the company logo.
     */
    public String getCompanyLogo()
    {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo)
    {
        this.companyLogo = companyLogo;
    }

    /**
     * @return the resource path of the company logo.
     */
    public String getCompanyLogoRes()
    {
        return companyLogoRes;
    }

    public void setCompanyLogoRes(String companyLogoRes)
    {
        this.companyLogoRes = companyLogoRes;
    }

    public String getLicenseResourceFolder()
    {
        return licenseResourceFolder;
    }

    public void setLicenseResourceFolder(String licenseResourceFolder)
    {
        this.licenseResourceFolder = licenseResourceFolder;
    }

    public String getLicenseFileName()
    {
        return licenseFileName;
    }

    public void setLicenseFileName(String licenseFileName)
    {
        this.licenseFileName = licenseFileName;
    }

    public String getLicenseFolder()
    {
        return licenseFolder;
    }

    public void setLicenseFolder(String licenseFolder)
    {
        this.licenseFolder = licenseFolder;
    }

    public boolean isLicenseUserHomeRelative()
    {
        return licenseUserHomeRelative;
    }

    public void setLicenseUserHomeRelative(boolean licenseUserHomeRelative)
    {
        this.licenseUserHomeRelative = licenseUserHomeRelative;
    }

    /**
     * @return the public key that verifies the licence.
     */
    public byte[] getDecryptKeyBytes()
    {
        // Returns the stored array itself, so a caller who writes into it changes the key this
        // configuration holds.
        return decryptKeyBytes;
    }

    /**
     * Keeps the caller's array reference, so changes the caller later makes to that array show up
     * here.
     */
    public void setDecryptKeyBytes(byte[] decryptKeyBytes)
    {
        this.decryptKeyBytes = decryptKeyBytes;
    }

    /**
     * @return the signature algorithm of the licence.
     */
    public String getSecurityAlgorithm()
    {
        return securityAlgorithm;
    }

    /**
     * Any string is accepted; whether the algorithm exists is not checked when it is set.
     */
    public void setSecurityAlgorithm(String securityAlgorithm)
    {
        this.securityAlgorithm = securityAlgorithm;
    }

    public int getLicensingWizardOptions()
    {
        return licensingWizardOptions;
    }

    /**
     * Any int is accepted, with no range or bit check.
     */
    public void setLicensingWizardOptions(int licensingWizardOptions)
    {
        this.licensingWizardOptions = licensingWizardOptions;
    }

    public String getLicensingWizardLogo()
    {
        return licensingWizardLogo;
    }

    public void setLicensingWizardLogo(String licensingWizardLogo)
    {
        this.licensingWizardLogo = licensingWizardLogo;
    }

    public String getLicensingWizardLogoRes()
    {
        return licensingWizardLogoRes;
    }

    public void setLicensingWizardLogoRes(String licensingWizardLogoRes)
    {
        this.licensingWizardLogoRes = licensingWizardLogoRes;
    }

    public int getActivationWizardOptions()
    {
        return activationWizardOptions;
    }

    /**
     * Same plain storage as the licensing wizard's options; 0 when never set.
     */
    public void setActivationWizardOptions(int activationWizardOptions)
    {
        this.activationWizardOptions = activationWizardOptions;
    }

    public String getActivationWizardLogo()
    {
        return activationWizardLogo;
    }

    public void setActivationWizardLogo(String activationWizardLogo)
    {
        this.activationWizardLogo = activationWizardLogo;
    }

    public String getActivationWizardLogoRes()
    {
        return activationWizardLogoRes;
    }

    public void setActivationWizardLogoRes(String activationWizardLogoRes)
    {
        this.activationWizardLogoRes = activationWizardLogoRes;
    }

    public int getDeactivationWizardOptions()
    {
        return deactivationWizardOptions;
    }

    /**
     * Stored unchanged; reads 0 if a stored configuration leaves it out.
     */
    public void setDeactivationWizardOptions(int deactivationWizardOptions)
    {
        this.deactivationWizardOptions = deactivationWizardOptions;
    }

    public String getDeactivationWizardLogo()
    {
        return deactivationWizardLogo;
    }

    public void setDeactivationWizardLogo(String deactivationWizardLogo)
    {
        this.deactivationWizardLogo = deactivationWizardLogo;
    }

    public String getDeactivationWizardLogoRes()
    {
        return deactivationWizardLogoRes;
    }

    public void setDeactivationWizardLogoRes(String deactivationWizardLogoRes)
    {
        this.deactivationWizardLogoRes = deactivationWizardLogoRes;
    }

    public int getLicenseLockWizardOptions()
    {
        return licenseLockWizardOptions;
    }

    /**
     * The licence lock wizard's option word, stored as given with no validation.
     */
    public void setLicenseLockWizardOptions(int licenseLockWizardOptions)
    {
        this.licenseLockWizardOptions = licenseLockWizardOptions;
    }

    public String getLicenseLockWizardLogo()
    {
        return licenseLockWizardLogo;
    }

    public void setLicenseLockWizardLogo(String licenseLockWizardLogo)
    {
        this.licenseLockWizardLogo = licenseLockWizardLogo;
    }

    public String getLicenseLockWizardLogoRes()
    {
        return licenseLockWizardLogoRes;
    }

    /**
     * The last of the twelve wizard properties; like the others, a null value is kept as null.
     */
    public void setLicenseLockWizardLogoRes(String licenseLockWizardLogoRes)
    {
        this.licenseLockWizardLogoRes = licenseLockWizardLogoRes;
    }
}
