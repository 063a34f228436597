/*
 * Maps AccountPermission onto the ACCOUNT_PERMISSION table: each row joins one account to one
 * product through foreign keys to their ID columns and carries the delivery type and the eight
 * permission flags. The setters take the interfaces but store the JPA classes, so only
 * AccountJPAImpl and ProductJPAImpl objects can be linked.
 */
package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.Account;
import com.jp.app.protection.entmanager.entity.AccountPermission;
import com.jp.app.protection.entmanager.entity.Product;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "ACCOUNT_PERMISSION")
public class AccountPermissionJPAImpl extends EntityJPAImpl implements AccountPermission {
    private static final long serialVersionUID = 1L;
    /**
     * Not optional, so every row needs an account; lazy fetch means the account may be loaded only
     * when first used, which needs an open entity manager.
     */
    @JoinColumn(name = "ACCOUNT_ID", referencedColumnName = "ID")
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    private AccountJPAImpl account;
    /**
     * Same rule for the product: it is required, loaded lazily and possibly a proxy, which
     * EntityJPAImpl.equals allows for.
     */
    @JoinColumn(name = "PRODUCT_ID", referencedColumnName = "ID")
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    private ProductJPAImpl product;
    /**
     * A primitive int, so a new permission holds delivery type 0 until it is set.
     */
    @Basic(optional = false)
    @Column(name = "DELIVERY_TYPE")
    private int deliveryType;
    /**
     * This and the seven flags below are non-null primitives that start false, so a new permission
     * allows no action until each flag is set.
     */
    @Basic(optional = false)
    @Column(name = "ALLOW_ISSUE")
    private boolean allowIssue;
    @Basic(optional = false)
    @Column(name = "ALLOW_RETRIEVE")
    private boolean allowRetrieve;
    @Basic(optional = false)
    @Column(name = "ALLOW_UPGRADE")
    private boolean allowUpgrade;
    @Basic(optional = false)
    @Column(name = "ALLOW_ACTIVATE")
    private boolean allowActivate;
    @Basic(optional = false)
    @Column(name = "ALLOW_DEACTIVATE")
    private boolean allowDeactivate;
    @Basic(optional = false)
    @Column(name = "ALLOW_REACTIVATE")
    private boolean allowReactivate;
    @Basic(optional = false)
    @Column(name = "ALLOW_TRIAL")
    private boolean allowTrial;
    @Basic(optional = false)
    @Column(name = "ALLOW_REGISTER")
    private boolean allowRegister;

    /**
     * Casts to AccountJPAImpl; an Account of any other class throws ClassCastException, and null
     * is stored as null.
     */
    public void setAccount(Account account) {
        this.account = (AccountJPAImpl) account;
    }

    /**
     * May return a lazy proxy rather than a loaded ProductJPAImpl.
     */
    public Product getProduct() {
        return product;
    }

    /**
     * Same cast rule as setAccount: only a ProductJPAImpl or null is accepted.
     */
    public void setProduct(Product product) {
        this.product = (ProductJPAImpl) product;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public boolean getAllowIssue() {
        return allowIssue;
    }

    public void setAllowIssue(boolean allowIssue) {
        this.allowIssue = allowIssue;
    }

    public boolean getAllowRetrieve() {
        return allowRetrieve;
    }

    public void setAllowRetrieve(boolean allowRetrieve) {
        this.allowRetrieve = allowRetrieve;
    }

    public boolean getAllowUpgrade() {
        return allowUpgrade;
    }

    public void setAllowUpgrade(boolean allowUpgrade) {
        this.allowUpgrade = allowUpgrade;
    }

    public boolean getAllowActivate() {
        return allowActivate;
    }

    public void setAllowActivate(boolean allowActivate) {
        this.allowActivate = allowActivate;
    }

    public boolean getAllowDeactivate() {
        return allowDeactivate;
    }

    public void setAllowDeactivate(boolean allowDeactivate) {
        this.allowDeactivate = allowDeactivate;
    }

    public boolean getAllowReactivate() {
        return allowReactivate;
    }

    public void setAllowReactivate(boolean allowReactivate) {
        this.allowReactivate = allowReactivate;
    }

    public boolean getAllowTrial() {
        return allowTrial;
    }

    public void setAllowTrial(boolean allowTrial) {
        this.allowTrial = allowTrial;
    }

    public boolean getAllowRegister() {
        return allowRegister;
    }

    public void setAllowRegister(boolean allowRegister) {
        this.allowRegister = allowRegister;
    }
}
