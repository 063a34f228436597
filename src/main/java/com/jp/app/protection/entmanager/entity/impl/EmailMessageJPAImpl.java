/*
 * Maps EmailMessage onto the EMAIL_MESSAGE table. A row holds a required link to the product and
 * an optional link to an edition. It also holds the major version, licence type and action type
 * codes that pick the template, plus the CC, BCC, subject and body texts. The product can be set
 * but is not read back through this class.
 */
package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.EmailMessage;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "EMAIL_MESSAGE")
public class EmailMessageJPAImpl extends EntityJPAImpl implements EmailMessage {
    private static final long serialVersionUID = 1L;
    @JoinColumn(name = "PRODUCT_ID", referencedColumnName = "ID")
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    private ProductJPAImpl product;
    /**
     * Optional, so EDITION_ID may be null; like the product, the edition is fetched lazily and may
     * be a proxy.
     */
    @JoinColumn(name = "EDITION_ID", referencedColumnName = "ID")
    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    private ProductEditionJPAImpl edition;
    /**
     * A primitive that holds 0 on a new object until set, which differs from the -1 the interface
     * documents for any version.
     */
    @Basic(optional = false)
    @Column(name = "PRODUCT_MAJOR_VERSION")
    private int productMajorVersion;
    @Basic(optional = false)
    @Column(name = "LICENSE_TYPE")
    private int licenseType;
    @Basic(optional = false)
    @Column(name = "ACTION_TYPE")
    private int actionType;
    @Column(name = "CC", length = 300)
    private String cc;
    @Column(name = "BCC", length = 300)
    private String bcc;
    @Column(name = "SUBJECT", length = 300)
    private String subject;
    /**
     * Up to 4000 characters for the body in a generated schema; the CC, BCC and subject columns
     * above take 300 each.
     */
    @Column(name = "BODY", length = 4000)
    private String body;

    /**
     * Only a ProductJPAImpl or null is accepted; another Product class throws ClassCastException.
     * The same holds for setEdition with ProductEditionJPAImpl.
     */
    public void setProduct(Product product) {
        this.product = (ProductJPAImpl) product;
    }

    public ProductEdition getEdition() {
        return edition;
    }

    public void setEdition(ProductEdition edition) {
        this.edition = (ProductEditionJPAImpl) edition;
    }

    public int getProductMajorVersion() {
        return productMajorVersion;
    }

    public void setProductMajorVersion(int productMajorVersion) {
        this.productMajorVersion = productMajorVersion;
    }

    public int getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getBcc() {
        return bcc;
    }

    public void setBcc(String bcc) {
        this.bcc = bcc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
