/**
 * LicenseInfo.java
 *
 * The LicensingFacade.wsdl type LicenseInfo for the Axis 1.4 client: the properties of integration.LicenseInfo
 * with the dates as Calendar, (de)serialised by the bean factories LicensingFacadeSoapBindingStub registers for it.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

/**
 * Declares all seventeen properties itself instead of extending integration.LicenseInfo, as the
 * other types of this package extend theirs. A getter returning Calendar cannot override one of
 * the same name returning Date, so the two classes stay apart and values are copied property by
 * property.
 */
public class LicenseInfo  implements java.io.Serializable {
    /**
     * Fields follow the alphabetical order of their property names, and each is read and written
     * only through the getter and setter pair that gives the bean property its name.
     */
    private int activationGracePeriod;

    private int gracePeriod;

    /**
     * Filling a date from integration.LicenseInfo takes a Calendar set to the Date's time, and
     * getTime turns it back into a Date; either date may be null.
     */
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

    /**
     * This public no-argument constructor, together with the setters, is what bean deserialisation
     * uses to build the object; it leaves strings and dates null and numbers at 0.
     */
    public LicenseInfo() {
    }

    public int getActivationGracePeriod() {
        return activationGracePeriod;
    }

    public void setActivationGracePeriod(int activationGracePeriod) {
        this.activationGracePeriod = activationGracePeriod;
    }

    public int getGracePeriod() {
        return gracePeriod;
    }

    public void setGracePeriod(int gracePeriod) {
        this.gracePeriod = gracePeriod;
    }

    /**
     * Returns the stored Calendar itself, not a copy, so a caller who changes it changes this
     * object's date.
     */
    public java.util.Calendar getLicenseExpireDate() {
        return licenseExpireDate;
    }

    /**
     * Keeps the caller's Calendar, so changes the caller makes to it later show in this property.
     */
    public void setLicenseExpireDate(java.util.Calendar licenseExpireDate) {
        this.licenseExpireDate = licenseExpireDate;
    }

    public java.util.Calendar getLicenseIssueDate() {
        return licenseIssueDate;
    }

    public void setLicenseIssueDate(java.util.Calendar licenseIssueDate) {
        this.licenseIssueDate = licenseIssueDate;
    }

    public java.lang.String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(java.lang.String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public int getLicenseOptions() {
        return licenseOptions;
    }

    public void setLicenseOptions(int licenseOptions) {
        this.licenseOptions = licenseOptions;
    }

    public int getLicenseState() {
        return licenseState;
    }

    public void setLicenseState(int licenseState) {
        this.licenseState = licenseState;
    }

    /**
     * Free-form text, stored as given with null allowed, like the other string properties.
     */
    public java.lang.String getLicenseText() {
        return licenseText;
    }

    public void setLicenseText(java.lang.String licenseText) {
        this.licenseText = licenseText;
    }

    public int getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }

    public int getLockGracePeriod() {
        return lockGracePeriod;
    }

    public void setLockGracePeriod(int lockGracePeriod) {
        this.lockGracePeriod = lockGracePeriod;
    }

    public int getNumberCopies() {
        return numberCopies;
    }

    public void setNumberCopies(int numberCopies) {
        this.numberCopies = numberCopies;
    }

    public java.lang.String getProduct() {
        return product;
    }

    public void setProduct(java.lang.String product) {
        this.product = product;
    }

    public java.lang.String getProductEdition() {
        return productEdition;
    }

    public void setProductEdition(java.lang.String productEdition) {
        this.productEdition = productEdition;
    }

    public int getProductMajorVersion() {
        return productMajorVersion;
    }

    public void setProductMajorVersion(int productMajorVersion) {
        this.productMajorVersion = productMajorVersion;
    }

    public int getProductMinorVersion() {
        return productMinorVersion;
    }

    public void setProductMinorVersion(int productMinorVersion) {
        this.productMinorVersion = productMinorVersion;
    }

    public int getUsageLimit() {
        return usageLimit;
    }

    public void setUsageLimit(int usageLimit) {
        this.usageLimit = usageLimit;
    }

    /**
     * An unchecked int copied as is; no range is enforced here or in integration.LicenseInfo.
     */
    public int getUserLicensingModel() {
        return userLicensingModel;
    }

    public void setUserLicensingModel(int userLicensingModel) {
        this.userLicensingModel = userLicensingModel;
    }

}
