/*
 * Declares a customer's contact details as read-write text properties, plus a contact-me flag and
 * a read-only id. The e-mail domain is not a property of its own: CustomerJPAImpl works it out
 * from the e-mail each time it is asked.
 */
package com.jp.app.protection.entmanager.entity;

/**
 * A customer who holds licences.
 */
public interface Customer {

    Integer getId();

    String getTitle();

    void setTitle(String title);

    String getFirstName();

    void setFirstName(String firstName);

    String getLastName();

    void setLastName(String lastName);

    String getCompany();

    void setCompany(String company);

    String getPhone();

    void setPhone(String phone);

    String getEmail();

    void setEmail(String email);

    /** @return the domain part of the e-mail address */
    String getEmailDomain();

    String getAddress();

    void setAddress(String address);

    String getCity();

    void setCity(String city);

    String getState();

    void setState(String state);

    String getZip();

    void setZip(String zip);

    String getCountry();

    void setCountry(String country);

    boolean getContactMe();

    void setContactMe(boolean contactMe);
}
