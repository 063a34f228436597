package com.jp.app.protection.entmanager.service;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * The open store: the persistence unit over the chosen JDBC database and the one shared
 * EntityManager of the data services.
 */
public class ConnectionService {

    /** Told when the store has been opened or closed. */
    public interface Listener {
        void connectionChanged(ConnectionService connection);
    }

    public static final String PERSISTENCE_UNIT = "entmanager";

    protected EntityManagerFactory fFactory;
    protected EntityManager fEntityManager;

    /**
     * Opens the store at the JDBC driver, URL, login and password (null values are left
     * to the driver) and starts the unit of work.
     */
    public void open(String driver, String url, String login, String password) {
        Map properties = new HashMap();
        // Only the values given override the persistence unit's own settings; a null leaves the
        // unit's setting in place.
        if (driver != null) properties.put("javax.persistence.jdbc.driver", driver);
        if (url != null) properties.put("javax.persistence.jdbc.url", url);
        if (login != null) properties.put("javax.persistence.jdbc.user", login);
        if (password != null) properties.put("javax.persistence.jdbc.password", password);
        // The factory is set before the try so that close() in the catch can close it.
        fFactory = Persistence.createEntityManagerFactory(PERSISTENCE_UNIT, properties);
        try {
            fEntityManager = fFactory.createEntityManager();
            // The data services expect a transaction to be open at all times; this opens the first
            // one.
            fEntityManager.getTransaction().begin();
        } catch (RuntimeException e) {
            // A failure after the factory was created closes what was opened and rethrows, so the
            // store stays closed.
            close();
            throw e;
        }
    }

    /**
     * Closes the store; pending changes are dropped.
     */
    public void close() {
        if (fEntityManager != null) {
            // Rolled back before closing, so pending changes are never written.
            if (fEntityManager.getTransaction().isActive()) {
                fEntityManager.getTransaction().rollback();
            }
            fEntityManager.close();
            // The fields are nulled so close() may be called again and isOpen() returns false.
            fEntityManager = null;
        }
        if (fFactory != null) {
            fFactory.close();
            fFactory = null;
        }
    }

    public boolean isOpen() {
        return fEntityManager != null && fEntityManager.isOpen();
    }

    public EntityManager getEntityManager() {
        return fEntityManager;
    }
}
