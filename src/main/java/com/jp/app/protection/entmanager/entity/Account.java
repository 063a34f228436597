/*
 * Declares the sign-in details of an account as read-write properties: login, password, active
 * flag, name, description and allowed IP address text; AccountJPAImpl stores them in the ACCOUNT
 * table.
 */
package com.jp.app.protection.entmanager.entity;

/**
 * An account that signs in to the licensing service.
 */
public interface Account {

    String getAccountLogin();

    void setAccountLogin(String accountLogin);

    String getAccountPassword();

    void setAccountPassword(String accountPassword);

    boolean getActive();

    void setActive(boolean active);

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    String getAllowedIpAddress();

    void setAllowedIpAddress(String allowedIpAddress);
}
