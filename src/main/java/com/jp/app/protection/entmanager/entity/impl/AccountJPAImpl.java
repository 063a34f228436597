/*
 * Maps Account onto the ACCOUNT table, one field per column; the ID column, getId and equality by
 * id come from EntityJPAImpl.
 */
package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.Account;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * No constructor is declared, so Java supplies the public no-argument one that JPA uses to create
 * instances when it loads rows.
 */
@Entity
@Table(name = "ACCOUNT")
public class AccountJPAImpl extends EntityJPAImpl implements Account {
    private static final long serialVersionUID = 1L;
    /**
     * The lengths bound the columns in a schema generated from these mappings, for example at most
     * 60 characters for the password column.
     */
    @Column(name = "ACCOUNT_LOGIN", length = 100)
    private String accountLogin;
    @Column(name = "ACCOUNT_PASSWORD", length = 60)
    private String accountPassword;
    /**
     * A primitive marked not optional: the column never holds null, and a new account stays
     * inactive until setActive(true) is called.
     */
    @Basic(optional = false)
    @Column(name = "ACTIVE")
    private boolean active;
    @Column(name = "NAME", length = 50)
    private String name;
    @Column(name = "DESCRIPTION", length = 100)
    private String description;
    @Column(name = "ALLOWED_IP_ADDRESS", length = 300)
    private String allowedIpAddress;

    public String getAccountLogin() {
        return accountLogin;
    }

    public void setAccountLogin(String accountLogin) {
        this.accountLogin = accountLogin;
    }

    public String getAccountPassword() {
        return accountPassword;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAllowedIpAddress() {
        return allowedIpAddress;
    }

    public void setAllowedIpAddress(String allowedIpAddress) {
        this.allowedIpAddress = allowedIpAddress;
    }
}
