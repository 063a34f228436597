package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.EmailMessage;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "EMAIL_MESSAGE")
public class EmailMessageJPAImpl implements EmailMessage, Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue
    @Column(name = "ID")
    private Integer id;
    @JoinColumn(name = "PRODUCT_ID", referencedColumnName = "ID")
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    private ProductJPAImpl product;
    @JoinColumn(name = "EDITION_ID", referencedColumnName = "ID")
    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    private ProductEditionJPAImpl edition;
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
    @Column(name = "BODY", length = 4000)
    private String body;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Product getProduct() {
        return product;
    }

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

    @Override
    public int hashCode() {
        return getId() != null ? getId().hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof EmailMessageJPAImpl)) {
            return false;
        }
        EmailMessageJPAImpl other = (EmailMessageJPAImpl) object;
        // objects without ids are never equal
        return this.getId() != null && other.getId() != null && this.getId().equals(other.getId());
    }
}
