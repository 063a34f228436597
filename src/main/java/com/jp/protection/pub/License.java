package com.jp.protection.pub;

import java.util.Collection;
import java.util.Date;

/**
 * Read side of a licence.
 * <p>
 * Options are bit masks: 1 activation key, 2 machine-bound activation key,
 * 4 user info required, 8 copies check, 16/32 record status, 64 trial record.
 * States: 2 valid, 3 expired, 4 invalid, 5 released.
 */
public interface License
{
    /**
     * This is also the key under which the licence host stores values for this licence.
     */
    String getLicenseNumber();

    int getLicenseType();

    int getLicenseState();

    /**
     * This is a bit mask, so test single bits: options 5 means an activation key with user info
     * required, and (5 & 2) == 0 means the key is not machine-bound.
     */
    int getLicenseOptions();

    int getUserLicensingModel();

    /**
     * @return the activation grace period in days, -1 if none.
     */
    int getActivationGracePeriod();

    /**
     * @return the lock grace period in days, -1 if none.
     */
    int getLockGracePeriod();

    /**
     * @return the days before expiry in which warnings are given, -1 if none.
     */
    int getGracePeriod();

    Date getLicenseIssueDate();

    Date getLicenseExpireDate();

    int getNumberCopies();

    String getProduct();

    String getProductEdition();

    int getProductMajorVersion();

    int getProductMinorVersion();

    String getLicenseText();

    /**
     * @return the names of the product features, as Strings.
     */
    Collection getProductFeatureNames();

    /**
     * @param name the feature name.
     * @param col the column: 0 valid (type 3), 1 valid (types 1, 2), 2 expired (type 3),
     *            3 expired (types 1, 2), 4 invalid.
     */
    boolean isProductFeatureSupported(String name, int col);

    /**
     * Returns dflt when the property is not set.
     */
    String getProperty(String key, String dflt);

    /**
     * @return the names of the custom properties.
     */
    Collection getPropertyNames();

    /**
     * @return the usage limit, -1 if there is none.
     */
    int getUsageLimit();

    /**
     * @return where the licence was read from.
     */
    Object getLicenseLocation();
}
