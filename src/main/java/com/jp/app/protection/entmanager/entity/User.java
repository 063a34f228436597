package com.jp.app.protection.entmanager.entity;

import java.util.Date;

/**
 * A user of the application.
 */
public interface User {

    Integer getId();

    String getName();

    void setName(String name);

    String getLogin();

    void setLogin(String login);

    String getPassword();

    void setPassword(String password);

    /** @return the role; 0 = administrator */
    int getRole();

    void setRole(int role);

    /** @return the date the user's access expires, or null */
    Date getExpireDate();

    /**
     * A null date sets no expiry. active is kept apart from it.
     */
    void setExpireDate(Date expireDate);

    boolean getActive();

    void setActive(boolean active);
}
