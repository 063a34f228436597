/*
 * Turns connection settings into an open store and a set of data services. configure records the
 * driver, URL, login and password and loads the driver; setLicense and registerListener are
 * optional and take effect only if called before start. start opens a ConnectionService, builds
 * one service per data area on its single EntityManager, adds each to the bean context and
 * notifies the listener. stop revokes the services start added, closes the store and notifies the
 * listener again. The provider map is the state that start and stop share.
 */
package com.jp.app.protection.entmanager.actions;

import com.jp.app.protection.entmanager.entity.DBConnPrefsExt;
import com.jp.app.protection.entmanager.service.AccountService;
import com.jp.app.protection.entmanager.service.AppLicenseService;
import com.jp.app.protection.entmanager.service.ConnectionService;
import com.jp.app.protection.entmanager.service.CustomerService;
import com.jp.app.protection.entmanager.service.EditionService;
import com.jp.app.protection.entmanager.service.EmailMessageService;
import com.jp.app.protection.entmanager.service.LicenseService;
import com.jp.app.protection.entmanager.service.LicenseStoreService;
import com.jp.app.protection.entmanager.service.PermissionService;
import com.jp.app.protection.entmanager.service.ProductImportService;
import com.jp.app.protection.entmanager.service.ProductService;
import com.jp.app.protection.entmanager.service.UserService;

import com.jp.protection.pub.License;

import dev.beans.provider.InstanceProvider;

import java.beans.beancontext.BeanContextServiceProvider;
import java.beans.beancontext.BeanContextServices;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.EntityManager;

/**
 * Opens the store in the database the connection settings name and offers the data
 * services in the frame's bean context.
 */
public class ConnectionAction extends ServiceAction {

    /**
     * Set by configure and read by start; if start runs without configure, open receives nulls.
     */
    protected String fDriver;
    protected String fURL;
    protected String fLogin;
    protected String fPassword;

    /**
     * Null until setLicense; start hands whatever is held at that moment to the AppLicenseService.
     */
    protected License fLicense;

    /**
     * Optional; while it is null, start and stop notify no one.
     */
    protected ConnectionService.Listener fListener;

    /**
     * Null until the first start; stop skips closing and notifying while it is null.
     */
    protected ConnectionService fConnection;

    /** the offered services: service class -> provider */
    protected Map fProviders = new LinkedHashMap();

    /**
     * Keeps the driver, URL, login and password and loads the driver class.
     */
    public void configure(DBConnPrefsExt connPrefs) throws Exception {
        fDriver = connPrefs.getDriver();
        fURL = connPrefs.getURL();
        fLogin = connPrefs.getLogin();
        fPassword = connPrefs.getPassword();
        // A null or empty driver name skips loading; a name that cannot be found throws
        // ClassNotFoundException out of configure, after the four fields are already set.
        if (fDriver != null && fDriver.length() > 0) {
            Class.forName(fDriver);
        }
    }

    public void registerListener(ConnectionService.Listener listener) {
        fListener = listener;
    }

    /**
     * @param license the licence the application runs under, for AppLicenseService
     */
    public void setLicense(License license) {
        fLicense = license;
    }

    /**
     * Opens the store, offers the data services in the frame's bean context and tells the
     * listener.
     */
    public void start() {
        fConnection = new ConnectionService();
        fConnection.open(fDriver, fURL, fLogin, fPassword);
        // Every service below is built on this one EntityManager, so they all share the same
        // persistence context.
        EntityManager entityManager = fConnection.getEntityManager();

        // One LicenseService instance is registered under two keys, LicenseService and
        // LicenseStoreService, so both lookups reach the same object.
        LicenseService licenseService = new LicenseService(entityManager);
        AppLicenseService appLicenseService = new AppLicenseService();
        appLicenseService.setLicense(fLicense);

        fProviders.put(AccountService.class, new InstanceProvider(new AccountService(entityManager)));
        fProviders.put(CustomerService.class, new InstanceProvider(new CustomerService(entityManager)));
        fProviders.put(EditionService.class, new InstanceProvider(new EditionService(entityManager)));
        fProviders.put(EmailMessageService.class, new InstanceProvider(new EmailMessageService(entityManager)));
        fProviders.put(LicenseService.class, new InstanceProvider(licenseService));
        fProviders.put(AppLicenseService.class, new InstanceProvider(appLicenseService));
        fProviders.put(LicenseStoreService.class, new InstanceProvider(licenseService));
        fProviders.put(PermissionService.class, new InstanceProvider(new PermissionService(entityManager)));
        fProviders.put(ProductImportService.class, new InstanceProvider(new ProductImportService(entityManager)));
        fProviders.put(ProductService.class, new InstanceProvider(new ProductService(entityManager)));
        fProviders.put(UserService.class, new InstanceProvider(new UserService(entityManager)));

        BeanContextServices context = getBeanContext();
        // LinkedHashMap returns entries in insertion order, so services are added in the order of
        // the puts above.
        for (Iterator it = fProviders.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            context.addService((Class) entry.getKey(), (BeanContextServiceProvider) entry.getValue());
        }
        // The listener gets the ConnectionService after it has been opened.
        if (fListener != null) {
            fListener.connectionChanged(fConnection);
        }
    }

    /**
     * Withdraws the data services, closes the store (pending changes are dropped) and
     * tells the listener.
     */
    public void stop() {
        BeanContextServices context = getBeanContext();
        // Revokes each key with the provider stored for it, so each pair matches what start added;
        // true asks the context to end current uses of the service at once.
        for (Iterator it = fProviders.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            context.revokeService((Class) entry.getKey(), (BeanContextServiceProvider) entry.getValue(), true);
        }
        // Emptied so a second stop revokes nothing and the next start fills the map afresh.
        fProviders.clear();
        // Without a prior start there is nothing to close and the listener is not told.
        if (fConnection != null) {
            fConnection.close();
            if (fListener != null) {
                // The listener receives the same ConnectionService object it got after start, now
                // closed.
                fListener.connectionChanged(fConnection);
            }
        }
    }
}
