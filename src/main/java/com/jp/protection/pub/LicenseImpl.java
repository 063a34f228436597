/*
 * Makes a licence writable. Setters fill the fields of LicenseBase, putProperty edits the custom
 * properties, and getProperties and getProductFeaturesMap hand out the live maps so a reader can
 * fill them in place. clone makes a copy whose maps, Boolean[] flags and dates are separate, so
 * editing the copy leaves the original unchanged. Two static helpers turn licence type and user
 * licensing model numbers into display names and fall back on the number itself.
 */
package com.jp.protection.pub;

import com.jp.protection.pub.license.LicenseChecker;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A licence whose values can be set.
 */
public class LicenseImpl extends LicenseBase implements Serializable, Cloneable
{
    /**
     * A fixed serialVersionUID keeps licences serialized earlier readable after compatible class
     * changes.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Slot 0 is null; getLicenseTypeStr starts at index 1, so type 0 prints as "0".
     */
    private static final String[] LICENSE_TYPES = {null, "Evaluation", "Trial", "Full"};

    /**
     * Indexed by model number, 0 to 5.
     */
    private static final String[] USER_LICENSING_MODELS =
        {"Standard", "Unrestricted", "Per copy", "Machine bound", "Server lock", "Server lock, confirmed"};

    public LicenseImpl()
    {
    }

    public void setLicenseNumber(String licenseNumber)
    {
        this.licenseNumber = licenseNumber;
    }

    public void setLicenseType(int licenseType)
    {
        this.licenseType = licenseType;
    }

    public void setLicenseState(int licenseState)
    {
        this.licenseState = licenseState;
    }

    public void setLicenseOptions(int licenseOptions)
    {
        this.licenseOptions = licenseOptions;
    }

    public void setUserLicensingModel(int userLicensingModel)
    {
        this.userLicensingModel = userLicensingModel;
    }

    public void setActivationGracePeriod(int activationGracePeriod)
    {
        this.activationGracePeriod = activationGracePeriod;
    }

    public void setLockGracePeriod(int lockGracePeriod)
    {
        this.lockGracePeriod = lockGracePeriod;
    }

    public void setGracePeriod(int gracePeriod)
    {
        this.gracePeriod = gracePeriod;
    }

    public void setLicenseIssueDate(Date licenseIssueDate)
    {
        this.licenseIssueDate = licenseIssueDate;
    }

    /**
     * @param licenseExpireDate the expiry date, null for none.
     */
    public void setLicenseExpireDate(Date licenseExpireDate)
    {
        this.licenseExpireDate = licenseExpireDate;
    }

    public void setNumberCopies(int numberCopies)
    {
        this.numberCopies = numberCopies;
    }

    public void setProduct(String product)
    {
        this.product = product;
    }

    public void setProductEdition(String productEdition)
    {
        this.productEdition = productEdition;
    }

    public void setProductMajorVersion(int productMajorVersion)
    {
        this.productMajorVersion = productMajorVersion;
    }

    public void setProductMinorVersion(int productMinorVersion)
    {
        this.productMinorVersion = productMinorVersion;
    }

    public void setLicenseText(String licenseText)
    {
        this.licenseText = licenseText;
    }

    public void setLicenseLocation(Object licenseLocation)
    {
        this.licenseLocation = licenseLocation;
    }

    /**
     * Sets a custom property; a null value removes it.
     */
    public void putProperty(String key, String value)
    {
        // A null value removes the entry, so the map holds no nulls and getProperty falls back on
        // its default.
        if(value != null)
            properties.put(key, value);
        else
            properties.remove(key);
    }

    /**
     * @return the live map of custom properties.
     */
    public Map getProperties()
    {
        // Changes made through this map show at once in getProperty and getPropertyNames.
        return properties;
    }

    /**
     * @return the live map of product features, name to Boolean or Boolean[].
     */
    public Map getProductFeaturesMap()
    {
        return productFeatures;
    }

    /**
     * @return the activation key, read from the licence property the licence checker compares keys with.
     */
    public String getActivationKey()
    {
        // Null when the licence carries no activation key property.
        return getProperty(LicenseChecker.getActivationKeyProperty(), null);
    }

    public Object clone()
    {
        try
        {
            // super.clone copies fields shallowly, so the maps, arrays and dates would still be
            // shared; they are replaced below.
            LicenseImpl copy = (LicenseImpl)super.clone();
            // Property values are immutable Strings, so a new map with the same entries is enough.
            copy.properties = new HashMap(properties);
            // A LinkedHashMap keeps the copy's feature order the same as the original's.
            copy.productFeatures = new LinkedHashMap();
            for(Iterator it = productFeatures.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry entry = (Map.Entry)it.next();
                Object value = entry.getValue();
                // A Boolean is immutable and can be shared; a Boolean[] is cloned so setting a
                // column in the copy does not change the original.
                copy.productFeatures.put(entry.getKey(), value instanceof Boolean[] ? ((Boolean[])value).clone() : value);
            }
            // A Date is mutable, so each non-null date is cloned; a null date stays null.
            if(licenseIssueDate != null)
                copy.licenseIssueDate = (Date)licenseIssueDate.clone();
            if(licenseExpireDate != null)
                copy.licenseExpireDate = (Date)licenseExpireDate.clone();
            return copy;
        }
        catch(CloneNotSupportedException e)
        {
            // The class implements Cloneable, so super.clone is not expected to throw; the checked
            // exception becomes an InternalError.
            throw new InternalError(e.getMessage());
        }
    }

    /**
     * @return the display name of a user licensing model, or its number when it has none.
     */
    public static String getUserLicensingModelStr(int model)
    {
        // For example, 3 gives "Machine bound", 7 gives "7" and -1 gives "-1".
        return model >= 0 && model < USER_LICENSING_MODELS.length ? USER_LICENSING_MODELS[model] : String.valueOf(model);
    }

    /**
     * @return the display name of a licence type, or its number when it has none.
     */
    public static String getLicenseTypeStr(int type)
    {
        // For example, 3 gives "Full", while 0 gives "0" because the null slot is skipped, and 4
        // gives "4".
        return type > 0 && type < LICENSE_TYPES.length ? LICENSE_TYPES[type] : String.valueOf(type);
    }
}
