package com.jp.protection.priv;

import com.jp.protection.priv.products.Product;
import com.jp.protection.pub.LicenseImpl;

import java.util.Date;

/**
 * Makes new licences.
 */
public class LicenseFactory
{
    /**
     * @return a licence of the product's version and the given edition and type, issued now, for one copy,
     *         without expiry or grace period.
     */
    public static LicenseImpl createLicense(Product product, String editionId, int licenseType)
    {
        LicenseImpl license = new LicenseImpl();
        // Id and major version come from the product; editionId is not checked against the
        // product's editions.
        license.setProduct(product.getID());
        license.setProductEdition(editionId);
        license.setProductMajorVersion(product.getMajorVersion());
        license.setLicenseType(licenseType);
        // The issue date is the moment of this call.
        license.setLicenseIssueDate(new Date());
        license.setNumberCopies(1);
        // -1 means no grace period.
        license.setGracePeriod(-1);
        return license;
    }
}
