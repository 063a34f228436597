package com.jp.app.protection.entmanager.entity;

import java.util.Date;

/**
 * A recorded licensing action (activation, deactivation...) of a customer's licence.
 */
public interface LicenseAction {

    Integer getId();

    void setId(Integer id);

    int getActionType();

    void setActionType(int actionType);

    int getActionResult();

    void setActionResult(int actionResult);

    boolean getActionStatus();

    void setActionStatus(boolean actionStatus);

    Date getTimeStamp();

    void setTimeStamp(Date timeStamp);

    Date getDateStamp();

    void setDateStamp(Date dateStamp);

    String getFailReason();

    void setFailReason(String failReason);

    String getHostName();

    void setHostName(String hostName);

    String getIpAddress();

    void setIpAddress(String ipAddress);

    String getActivationKey();

    void setActivationKey(String activationKey);

    String getDeactivationKey();

    void setDeactivationKey(String deactivationKey);

    String getArguments();

    void setArguments(String arguments);

    int getOptions();

    void setOptions(int options);

    Date getAccessed();

    void setAccessed(Date accessed);

    String getNotes();

    void setNotes(String notes);

    Account getAccount();

    void setAccount(Account account);

    Customer getCustomer();

    void setCustomer(Customer customer);

    License getLicense();

    void setLicense(License license);

    Object getIdentity();

    void setIdentity(Object identity);

    Class getPrimaryInterface();
}
