/*
 * Maps Customer onto the CUSTOMER table with one column per contact field and a non-null contact
 * flag. The id that Customer declares is supplied by the inherited EntityJPAImpl.getId. The e-mail
 * domain is worked out from the stored address and has no column of its own.
 */
package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.util.ActionFormatter;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The class declares no constructor, so JPA creates instances through the default public one.
 */
@Entity
@Table(name = "CUSTOMER")
public class CustomerJPAImpl extends EntityJPAImpl implements Customer {
    private static final long serialVersionUID = 1L;
    /**
     * These lengths bound the columns in a schema generated from the mappings: title 50, names
     * 100, company and e-mail 200, address 300, ZIP 20.
     */
    @Column(name = "TITLE", length = 50)
    private String title;
    @Column(name = "FIRST_NAME", length = 100)
    private String firstName;
    @Column(name = "LAST_NAME", length = 100)
    private String lastName;
    @Column(name = "COMPANY", length = 200)
    private String company;
    @Column(name = "PHONE", length = 50)
    private String phone;
    @Column(name = "EMAIL", length = 200)
    private String email;
    @Column(name = "ADDRESS", length = 300)
    private String address;
    @Column(name = "CITY", length = 100)
    private String city;
    @Column(name = "STATE", length = 100)
    private String state;
    @Column(name = "ZIP", length = 20)
    private String zip;
    @Column(name = "COUNTRY", length = 100)
    private String country;
    /**
     * Never null; a new customer has contactMe false until it is set.
     */
    @Basic(optional = false)
    @Column(name = "CONTACT_ME")
    private boolean contactMe;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Changing the e-mail changes what getEmailDomain returns next, since the domain is not
     * cached.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Computed on every call by ActionFormatter from the current e-mail; it has no field or
     * column, so it is not persisted and cannot be set.
     */
    public String getEmailDomain() {
        return ActionFormatter.getEmailDomain(getEmail());
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean getContactMe() {
        return contactMe;
    }

    public void setContactMe(boolean contactMe) {
        this.contactMe = contactMe;
    }
}
