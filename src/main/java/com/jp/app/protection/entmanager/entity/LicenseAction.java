/*
 * Describes one licensing event against a customer's licence. Its type, fail reason, host, IP
 * address, keys, arguments and notes can only be read here, while the id, outcome, status, time
 * and date stamps, access time, customer and licence can also be set.
 */
package com.jp.app.protection.entmanager.entity;

import java.util.Date;

/**
 * A recorded licensing action (activation, deactivation...) of a customer's licence.
 */
public interface LicenseAction {

    Integer getId();

    void setId(Integer id);

    int getActionType();

    int getActionResult();

    void setActionResult(int actionResult);

    boolean getActionStatus();

    void setActionStatus(boolean actionStatus);

    Date getTimeStamp();

    void setTimeStamp(Date timeStamp);

    Date getDateStamp();

    void setDateStamp(Date dateStamp);

    String getFailReason();

    String getHostName();

    String getIpAddress();

    String getActivationKey();

    String getDeactivationKey();

    String getArguments();

    void setAccessed(Date accessed);

    String getNotes();

    Customer getCustomer();

    void setCustomer(Customer customer);

    License getLicense();

    void setLicense(License license);

}
