/*
 * Holds one recorded license action as a plain bean. Its private fields carry the action's type,
 * result, status, fail reason, host details, keys, arguments, options and notes, plus its account,
 * customer and license. The static postBuild and preWrite hooks take a DescriptorEvent and cast
 * its source to LicenseAction. They shift timeStamp from or to GMT0 in place and set dateStamp
 * from the shifted value. convertTimeStamp and convertAccessed read a Date out of a DatabaseRow
 * through ActionFormatter, and getPrimaryInterface loads a Class by name and caches it.
 */
package com.jp.app.protection.entmanager.entity.impl;

import com.jp.app.protection.entmanager.util.ActionFormatter;
import com.jp.app.protection.entmanager.entity.Account;
import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;

import dev.gui.actions.BasicAction;
import dev.util.DateUtils;

import java.util.Date;

import oracle.toplink.publicinterface.DatabaseRow;
import oracle.toplink.publicinterface.DescriptorEvent;

/*
        The post-build event hook converts timeStamp of retrieved objects
        from GMT0, and the pre-write hook converts it to GMT0 for objects
        that are to be persisted or merged.
        dateStamp is always derived from the converted timeStamp.
 */
public class LicenseActionImpl 
        implements LicenseAction {

    private int actionType;
    private int actionResult;
    private boolean actionStatus;
    private Date timeStamp;
    /**
     * Neither hook reads this field; both overwrite it from timeStamp, so a value set through
     * setDateStamp lasts only until the next hook call.
     */
    private Date dateStamp;
    private String failReason;
    private String hostName;
    private String ipAddress;
    private String activationKey;
    private String deactivationKey;
    private String arguments;
    private int options;
    private Date accessed;
    private String notes;
    private Account account;
    private Customer customer;
    private License license;
    private Integer id;

    /**
     * Reads the value through ActionFormatter using the key in the second encodedStrings entry; no
     * GMT0 shift is applied here.
     */
    public Date convertAccessed(DatabaseRow row)
    {
        return ActionFormatter.readDate(row, encodedStrings[1]);
    }

    /**
     * Same lookup as convertAccessed but with the first encodedStrings entry; no GMT0 shift is
     * applied here.
     */
    public Date convertTimeStamp(DatabaseRow row)
    {
        return ActionFormatter.readDate(row, encodedStrings[0]);
    }

    public Date getAccessed()
    {
        return accessed;
    }

    public Account getAccount()
    {
        return account;
    }

    public int getActionResult()
    {
        return actionResult;
    }

    public boolean getActionStatus()
    {
        return actionStatus;
    }

    public int getActionType()
    {
        return actionType;
    }

    public String getActivationKey()
    {
        return activationKey;
    }

    public String getArguments()
    {
        return arguments;
    }

    public Customer getCustomer()
    {
        return customer;
    }

    public Date getDateStamp()
    {
        return dateStamp;
    }

    public String getDeactivationKey()
    {
        return deactivationKey;
    }

    public String getFailReason()
    {
        return failReason;
    }

    public String getHostName()
    {
        return hostName;
    }

    public Integer getId()
    {
        return id;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public License getLicense()
    {
        return license;
    }

    public int getOptions()
    {
        return options;
    }

    public Date getTimeStamp()
    {
        return timeStamp;
    }

    // post-build event hook
    public static void postBuild(DescriptorEvent event)
    {
        int counter = ProductJPAImpl.sharedCounter;

        // The cast is to the interface, so the hook works on any LicenseAction the event carries;
        // a source of another type throws ClassCastException.
        LicenseAction licenseAction = (LicenseAction) event.getSource();

        // Rewrites timeStamp in place, so after a build every reader of the object sees local
        // time, not the stored GMT0 value.
        Date local =
            DateUtils.fromGMT0(licenseAction.getTimeStamp());

        licenseAction.setTimeStamp(local);
        // dateStamp is derived from the local value, so it holds the local day; near midnight this
        // can differ from the day of the stored GMT0 time.
        licenseAction.setDateStamp(DateUtils.dayOf(local));

        // advance the shared counter while the flag is set
        if (BasicAction.toggleFlag) {
            ProductJPAImpl.sharedCounter = ++counter;
        }
    }

    // pre-write event hook
    public static void preWrite(DescriptorEvent event)
    {
        int counter = ProductJPAImpl.sharedCounter;

        LicenseAction licenseAction = (LicenseAction) event.getSource();

        // Counterpart of postBuild: the object's timeStamp is shifted back to GMT0 just before it
        // is written.
        Date gmt0 =
           DateUtils.toGMT0(licenseAction.getTimeStamp());

        licenseAction.setTimeStamp(gmt0);
        // Taken from the shifted value, so the written day is the GMT0 day rather than the local
        // one.
        licenseAction.setDateStamp(DateUtils.dayOf(gmt0));

        // toggle the flag
        if (counter != 0) BasicAction.toggleFlag = !BasicAction.toggleFlag;
    }

    public void setAccessed(Date accessed)
    {
        this.accessed = accessed;
    }

    public void setAccount(Account account)
    {
        this.account = account;
    }

    public void setActionResult(int actionResult)
    {
        this.actionResult = actionResult;
    }

    public void setActionStatus(boolean actionStatus)
    {
        this.actionStatus = actionStatus;
    }

    public void setActionType(int actionType)
    {
        this.actionType = actionType;
    }

    public void setActivationKey(String activationKey)
    {
        this.activationKey = activationKey;
    }

    public void setArguments(String arguments)
    {
        this.arguments = arguments;
    }

    public void setCustomer(Customer customer)
    {
        this.customer = customer;
    }

    public void setDateStamp(Date dateStamp)
    {
        this.dateStamp = dateStamp;
    }

    public void setDeactivationKey(String deactivationKey)
    {
        this.deactivationKey = deactivationKey;
    }

    public void setFailReason(String failReason)
    {
        this.failReason = failReason;
    }

    public void setHostName(String hostName)
    {
        this.hostName = hostName;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public void setLicense(License license)
    {
        this.license = license;
    }

    public void setOptions(int options)
    {
        this.options = options;
    }

    public void setTimeStamp(Date timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    /**
     * The identity is the Integer id; setIdentity below throws ClassCastException for any other
     * type and passes null through.
     */
    public Object getIdentity() {
        return getId();
    }

    public void setIdentity(Object identity) {
        setId((Integer) identity);
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * On the first call, loads the class named by the third encodedStrings entry and stores it in
     * licenseActionClass, so later calls skip the lookup.
     */
    public Class getPrimaryInterface() {
        return 
        licenseActionClass == null ?
        licenseActionClass = classForName(encodedStrings[2]) :
        licenseActionClass;
    }

    private static Class licenseActionClass;

    private static final String[] encodedStrings =
    {
        "",
        "",
        ""
    };

    /**
     * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError and keeps its
     * message, so getPrimaryInterface needs no throws clause.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
