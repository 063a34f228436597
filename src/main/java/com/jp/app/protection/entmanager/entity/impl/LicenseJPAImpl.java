/*
 * Maps one row of the LICENSE table to a License entity through JPA field annotations, with the id
 * and any other common columns coming from EntityJPAImpl. Each licence must point to a product and
 * may point to one of its editions. The remaining fields are scalar terms, two timestamps, a
 * properties text and a binary licence body. The accessors only read and write the fields and
 * check nothing, so ranges and whether the edition belongs to the product are left to the callers.
 */
package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "LICENSE")
public class LicenseJPAImpl extends EntityJPAImpl implements License {
    private static final long serialVersionUID = 1L;
    /**
     * Required link to the product row by its ID. Lazy fetching loads the product from the store
     * only when it is first accessed, through the persistence context that loaded the licence.
     */
    @JoinColumn(name = "PRODUCT_ID", referencedColumnName = "ID")
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    private ProductJPAImpl product;
    /**
     * Optional edition; a null here is stored as a null EDITION_ID.
     */
    @JoinColumn(name = "EDITION_ID", referencedColumnName = "ID")
    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    private ProductEditionJPAImpl edition;
    /**
     * Marked non-optional, so the column is required; an int that was never set is stored as 0.
     */
    @Basic(optional = false)
    @Column(name = "PRODUCT_MAJOR_VERSION")
    private int productMajorVersion;
    @Basic(optional = false)
    @Column(name = "PRODUCT_MINOR_VERSION")
    private int productMinorVersion;
    @Basic(optional = false)
    @Column(name = "LICENSE_TYPE")
    private int licenseType;
    @Column(name = "LICENSE_NUMBER", length = 100)
    private String licenseNumber;
    @Basic(optional = false)
    @Column(name = "USER_LICENSE_MODEL")
    private int userLicenseModel;
    /**
     * TIMESTAMP keeps both the date and the time of day, unlike the DATE mapping used for the
     * user's expiry date.
     */
    @Column(name = "ISSUE_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date issueDate;
    @Column(name = "EXPIRE_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date expireDate;
    /**
     * LicenseDetailView prints this value, the usage grace period and the usage limit only when
     * they are above 0, so 0 shows as nothing there.
     */
    @Basic(optional = false)
    @Column(name = "EXPIRE_GRACE_PERIOD")
    private int expireGracePeriod;
    @Basic(optional = false)
    @Column(name = "USAGE_GRACE_PERIOD")
    private int usageGracePeriod;
    @Basic(optional = false)
    @Column(name = "USAGE_LIMIT")
    private int usageLimit;
    @Basic(optional = false)
    @Column(name = "NUMBER_COPIES")
    private int numberCopies;
    /**
     * Free text of at most 4000 characters in the column.
     */
    @Column(name = "PROPERTIES", length = 4000)
    private String properties;
    /**
     * Mapped as a large object, so the mapping puts no length limit on the licence body.
     */
    @Lob
    @Column(name = "LICENSE_DATA")
    private byte[] licenseData;

    public Product getProduct() {
        return product;
    }

    /**
     * The argument must be a ProductJPAImpl or null; any other Product implementation throws
     * ClassCastException here.
     */
    public void setProduct(Product product) {
        this.product = (ProductJPAImpl) product;
    }

    public ProductEdition getEdition() {
        return edition;
    }

    /**
     * Same rule as setProduct: only a ProductEditionJPAImpl or null is accepted.
     */
    public void setEdition(ProductEdition edition) {
        this.edition = (ProductEditionJPAImpl) edition;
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

    public int getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public int getUserLicenseModel() {
        return userLicenseModel;
    }

    public void setUserLicenseModel(int userLicenseModel) {
        this.userLicenseModel = userLicenseModel;
    }

    public Date getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    public int getExpireGracePeriod() {
        return expireGracePeriod;
    }

    public void setExpireGracePeriod(int expireGracePeriod) {
        this.expireGracePeriod = expireGracePeriod;
    }

    public int getUsageGracePeriod() {
        return usageGracePeriod;
    }

    public void setUsageGracePeriod(int usageGracePeriod) {
        this.usageGracePeriod = usageGracePeriod;
    }

    public int getUsageLimit() {
        return usageLimit;
    }

    public void setUsageLimit(int usageLimit) {
        this.usageLimit = usageLimit;
    }

    public int getNumberCopies() {
        return numberCopies;
    }

    public void setNumberCopies(int numberCopies) {
        this.numberCopies = numberCopies;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public byte[] getLicenseData() {
        return licenseData;
    }

    public void setLicenseData(byte[] licenseData) {
        this.licenseData = licenseData;
    }
}
