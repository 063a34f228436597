/*
 * Holds the values of a licence in protected fields that subclasses fill in, and hands them out
 * through the License getters. The three grace periods start at -1, meaning none until set. Custom
 * properties and product features live in maps. The name getters return new ArrayList copies, so
 * callers cannot change the maps through them. A feature is stored either as one Boolean that
 * holds for every column or as a Boolean[] with one flag per column.
 */
package com.jp.protection.pub;

import com.jp.protection.pub.license.LicenseChecker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the values of a licence and exposes them as bean properties.
 */
public abstract class LicenseBase implements License, Serializable
{
    protected String licenseNumber;
    protected int licenseType;
    protected int licenseState;
    protected int licenseOptions;
    protected int userLicensingModel;
    /**
     * -1 stays the value until a period is set.
     */
    protected int activationGracePeriod = -1;
    protected int lockGracePeriod = -1;
    protected int gracePeriod = -1;
    protected Date licenseIssueDate;
    protected Date licenseExpireDate;
    protected int numberCopies;
    protected String product;
    protected String productEdition;
    protected int productMajorVersion;
    protected int productMinorVersion;
    protected String licenseText;
    protected Object licenseLocation;

    /**
     * Custom properties, name to value.
     */
    protected Map properties = new HashMap();

    /**
     * Product features, name to Boolean (one flag for every column) or Boolean[].
     */
    protected Map productFeatures = new LinkedHashMap();

    public String getLicenseNumber()
    {
        return licenseNumber;
    }

    public int getLicenseType()
    {
        return licenseType;
    }

    public int getLicenseState()
    {
        return licenseState;
    }

    public int getLicenseOptions()
    {
        return licenseOptions;
    }

    public int getUserLicensingModel()
    {
        return userLicensingModel;
    }

    public int getActivationGracePeriod()
    {
        return activationGracePeriod;
    }

    public int getLockGracePeriod()
    {
        return lockGracePeriod;
    }

    public int getGracePeriod()
    {
        return gracePeriod;
    }

    public Date getLicenseIssueDate()
    {
        return licenseIssueDate;
    }

    public Date getLicenseExpireDate()
    {
        return licenseExpireDate;
    }

    public int getNumberCopies()
    {
        return numberCopies;
    }

    public String getProduct()
    {
        return product;
    }

    public String getProductEdition()
    {
        return productEdition;
    }

    public int getProductMajorVersion()
    {
        return productMajorVersion;
    }

    public int getProductMinorVersion()
    {
        return productMinorVersion;
    }

    public String getLicenseText()
    {
        return licenseText;
    }

    public Object getLicenseLocation()
    {
        return licenseLocation;
    }

    public Collection getProductFeatureNames()
    {
        // The feature map is a LinkedHashMap, so names come back in the order they were added.
        return new ArrayList(productFeatures.keySet());
    }

    public boolean isProductFeatureSupported(String name, int col)
    {
        Object value = productFeatures.get(name);
        // A single Boolean answers for every column, whatever col is.
        if(value instanceof Boolean)
            return ((Boolean)value).booleanValue();
        if(value instanceof Boolean[])
        {
            Boolean[] flags = (Boolean[])value;
            // An out-of-range column or a null flag gives false; for example, flags of length 3
            // with col 4 give false.
            return col >= 0 && col < flags.length && Boolean.TRUE.equals(flags[col]);
        }
        // An unknown feature name is not supported.
        return false;
    }

    public String getProperty(String key, String dflt)
    {
        // Property values must be Strings; any other type throws ClassCastException here.
        String value = (String)properties.get(key);
        return value != null ? value : dflt;
    }

    public Collection getPropertyNames()
    {
        return new ArrayList(properties.keySet());
    }

    /**
     * Reads the usage limit from the licence property that the licence checker counts uses against.
     */
    public int getUsageLimit()
    {
        String limit = getProperty(LicenseChecker.getUsageLimitProperty(), null);
        // A missing or empty property gives -1, for example "50" gives 50; text that is not a
        // number throws NumberFormatException.
        return limit == null || limit.length() == 0 ? -1 : Integer.parseInt(limit);
    }
}
