/*
 * Maps a row of APP_USER to a User entity: name, login, password, a numeric role, an expiry date
 * and an active flag, with the id from EntityJPAImpl. MainFrame finds the signed-in user by
 * comparing this login without regard to case. It grants an AppPermission(-1L) when the role is 0.
 */
package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.User;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "APP_USER")
public class UserJPAImpl extends EntityJPAImpl implements User {
    private static final long serialVersionUID = 1L;
    @Column(name = "NAME", length = 100)
    private String name;
    @Column(name = "LOGIN", length = 100)
    private String login;
    /**
     * The column holds at most 60 characters.
     */
    @Column(name = "PASSWORD", length = 60)
    private String password;
    @Basic(optional = false)
    @Column(name = "USER_ROLE")
    private int role;
    /**
     * The DATE mapping stores only the day; any time of day set on the Date is not kept.
     */
    @Column(name = "EXPIRE_DATE")
    @Temporal(TemporalType.DATE)
    private Date expireDate;
    /**
     * Required column; a new instance starts inactive, as the field defaults to false.
     */
    @Basic(optional = false)
    @Column(name = "ACTIVE")
    private boolean active;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
