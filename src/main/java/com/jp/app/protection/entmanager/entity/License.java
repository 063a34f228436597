package com.jp.app.protection.entmanager.entity;

import java.util.Date;

/**
 * A licence record: what was licensed, of which product and edition, and on which terms.
 */
public interface License {

    /**
     * This is not com.jp.protection.pub.License, which ConnectionAction imports under the same
     * simple name.
     */
    Integer getId();

    /**
     * The id is null until the record is persisted, when it is generated.
     */
    Product getProduct();

    void setProduct(Product product);

    /** @return the edition, or null */
    ProductEdition getEdition();

    void setEdition(ProductEdition edition);

    int getProductMajorVersion();

    void setProductMajorVersion(int productMajorVersion);

    int getProductMinorVersion();

    void setProductMinorVersion(int productMinorVersion);

    int getLicenseType();

    void setLicenseType(int licenseType);

    String getLicenseNumber();

    void setLicenseNumber(String licenseNumber);

    int getUserLicenseModel();

    void setUserLicenseModel(int userLicenseModel);

    Date getIssueDate();

    void setIssueDate(Date issueDate);

    Date getExpireDate();

    void setExpireDate(Date expireDate);

    /** @return days of grace after expiry; 0 or less = none */
    int getExpireGracePeriod();

    /**
     * For example, a licence expiring on the 10th with a grace period of 3 runs to the 13th. A
     * period of 0 ends it on the 10th.
     */
    void setExpireGracePeriod(int expireGracePeriod);

    /** @return days of grace after the usage limit; 0 or less = none */
    int getUsageGracePeriod();

    void setUsageGracePeriod(int usageGracePeriod);

    /** @return the usage limit; 0 or less = none */
    int getUsageLimit();

    void setUsageLimit(int usageLimit);

    int getNumberCopies();

    void setNumberCopies(int numberCopies);

    /** @return licence properties as Properties text */
    String getProperties();

    void setProperties(String properties);

    /** @return the stored licence file, or null when none is stored */
    byte[] getLicenseData();

    /**
     * Passing null stores no licence file; getLicenseData then returns null.
     */
    void setLicenseData(byte[] licenseData);
}
