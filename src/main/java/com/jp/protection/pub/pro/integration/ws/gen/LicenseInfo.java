/**
 * LicenseInfo.java
 *
 * The LicensingFacade.wsdl type LicenseInfo for the Axis 1.4 client: the properties of integration.LicenseInfo
 * with the dates as Calendar, (de)serialised by the bean factories LicensingFacadeSoapBindingStub registers for it.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

public class LicenseInfo  implements java.io.Serializable {
    private int activationGracePeriod;

    private int gracePeriod;

    private java.util.Calendar licenseExpireDate;

    private java.util.Calendar licenseIssueDate;

    private java.lang.String licenseNumber;

    private int licenseOptions;

    private int licenseState;

    private java.lang.String licenseText;

    private int licenseType;

    private int lockGracePeriod;

    private int numberCopies;

    private java.lang.String product;

    private java.lang.String productEdition;

    private int productMajorVersion;

    private int productMinorVersion;

    private int usageLimit;

    private int userLicensingModel;

    public LicenseInfo() {
    }


    /**
     * Gets the activationGracePeriod value for this LicenseInfo.
     * 
     * @return activationGracePeriod
     */
    public int getActivationGracePeriod() {
        return activationGracePeriod;
    }


    /**
     * Sets the activationGracePeriod value for this LicenseInfo.
     * 
     * @param activationGracePeriod
     */
    public void setActivationGracePeriod(int activationGracePeriod) {
        this.activationGracePeriod = activationGracePeriod;
    }


    /**
     * Gets the gracePeriod value for this LicenseInfo.
     * 
     * @return gracePeriod
     */
    public int getGracePeriod() {
        return gracePeriod;
    }


    /**
     * Sets the gracePeriod value for this LicenseInfo.
     * 
     * @param gracePeriod
     */
    public void setGracePeriod(int gracePeriod) {
        this.gracePeriod = gracePeriod;
    }


    /**
     * Gets the licenseExpireDate value for this LicenseInfo.
     * 
     * @return licenseExpireDate
     */
    public java.util.Calendar getLicenseExpireDate() {
        return licenseExpireDate;
    }


    /**
     * Sets the licenseExpireDate value for this LicenseInfo.
     * 
     * @param licenseExpireDate
     */
    public void setLicenseExpireDate(java.util.Calendar licenseExpireDate) {
        this.licenseExpireDate = licenseExpireDate;
    }


    /**
     * Gets the licenseIssueDate value for this LicenseInfo.
     * 
     * @return licenseIssueDate
     */
    public java.util.Calendar getLicenseIssueDate() {
        return licenseIssueDate;
    }


    /**
     * Sets the licenseIssueDate value for this LicenseInfo.
     * 
     * @param licenseIssueDate
     */
    public void setLicenseIssueDate(java.util.Calendar licenseIssueDate) {
        this.licenseIssueDate = licenseIssueDate;
    }


    /**
     * Gets the licenseNumber value for this LicenseInfo.
     * 
     * @return licenseNumber
     */
    public java.lang.String getLicenseNumber() {
        return licenseNumber;
    }


    /**
     * Sets the licenseNumber value for this LicenseInfo.
     * 
     * @param licenseNumber
     */
    public void setLicenseNumber(java.lang.String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }


    /**
     * Gets the licenseOptions value for this LicenseInfo.
     * 
     * @return licenseOptions
     */
    public int getLicenseOptions() {
        return licenseOptions;
    }


    /**
     * Sets the licenseOptions value for this LicenseInfo.
     * 
     * @param licenseOptions
     */
    public void setLicenseOptions(int licenseOptions) {
        this.licenseOptions = licenseOptions;
    }


    /**
     * Gets the licenseState value for this LicenseInfo.
     * 
     * @return licenseState
     */
    public int getLicenseState() {
        return licenseState;
    }


    /**
     * Sets the licenseState value for this LicenseInfo.
     * 
     * @param licenseState
     */
    public void setLicenseState(int licenseState) {
        this.licenseState = licenseState;
    }


    /**
     * Gets the licenseText value for this LicenseInfo.
     * 
     * @return licenseText
     */
    public java.lang.String getLicenseText() {
        return licenseText;
    }


    /**
     * Sets the licenseText value for this LicenseInfo.
     * 
     * @param licenseText
     */
    public void setLicenseText(java.lang.String licenseText) {
        this.licenseText = licenseText;
    }


    /**
     * Gets the licenseType value for this LicenseInfo.
     * 
     * @return licenseType
     */
    public int getLicenseType() {
        return licenseType;
    }


    /**
     * Sets the licenseType value for this LicenseInfo.
     * 
     * @param licenseType
     */
    public void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }


    /**
     * Gets the lockGracePeriod value for this LicenseInfo.
     * 
     * @return lockGracePeriod
     */
    public int getLockGracePeriod() {
        return lockGracePeriod;
    }


    /**
     * Sets the lockGracePeriod value for this LicenseInfo.
     * 
     * @param lockGracePeriod
     */
    public void setLockGracePeriod(int lockGracePeriod) {
        this.lockGracePeriod = lockGracePeriod;
    }


    /**
     * Gets the numberCopies value for this LicenseInfo.
     * 
     * @return numberCopies
     */
    public int getNumberCopies() {
        return numberCopies;
    }


    /**
     * Sets the numberCopies value for this LicenseInfo.
     * 
     * @param numberCopies
     */
    public void setNumberCopies(int numberCopies) {
        this.numberCopies = numberCopies;
    }


    /**
     * Gets the product value for this LicenseInfo.
     * 
     * @return product
     */
    public java.lang.String getProduct() {
        return product;
    }


    /**
     * Sets the product value for this LicenseInfo.
     * 
     * @param product
     */
    public void setProduct(java.lang.String product) {
        this.product = product;
    }


    /**
     * Gets the productEdition value for this LicenseInfo.
     * 
     * @return productEdition
     */
    public java.lang.String getProductEdition() {
        return productEdition;
    }


    /**
     * Sets the productEdition value for this LicenseInfo.
     * 
     * @param productEdition
     */
    public void setProductEdition(java.lang.String productEdition) {
        this.productEdition = productEdition;
    }


    /**
     * Gets the productMajorVersion value for this LicenseInfo.
     * 
     * @return productMajorVersion
     */
    public int getProductMajorVersion() {
        return productMajorVersion;
    }


    /**
     * Sets the productMajorVersion value for this LicenseInfo.
     * 
     * @param productMajorVersion
     */
    public void setProductMajorVersion(int productMajorVersion) {
        this.productMajorVersion = productMajorVersion;
    }


    /**
     * Gets the productMinorVersion value for this LicenseInfo.
     * 
     * @return productMinorVersion
     */
    public int getProductMinorVersion() {
        return productMinorVersion;
    }


    /**
     * Sets the productMinorVersion value for this LicenseInfo.
     * 
     * @param productMinorVersion
     */
    public void setProductMinorVersion(int productMinorVersion) {
        this.productMinorVersion = productMinorVersion;
    }


    /**
     * Gets the usageLimit value for this LicenseInfo.
     * 
     * @return usageLimit
     */
    public int getUsageLimit() {
        return usageLimit;
    }


    /**
     * Sets the usageLimit value for this LicenseInfo.
     * 
     * @param usageLimit
     */
    public void setUsageLimit(int usageLimit) {
        this.usageLimit = usageLimit;
    }


    /**
     * Gets the userLicensingModel value for this LicenseInfo.
     * 
     * @return userLicensingModel
     */
    public int getUserLicensingModel() {
        return userLicensingModel;
    }


    /**
     * Sets the userLicensingModel value for this LicenseInfo.
     * 
     * @param userLicensingModel
     */
    public void setUserLicensingModel(int userLicensingModel) {
        this.userLicensingModel = userLicensingModel;
    }

}
