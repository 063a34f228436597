package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.impl.LicenseJPAImpl;

import javax.persistence.EntityManager;

/**
 * The licence store: the licence file kept with a licence record.
 */
public class LicenseStoreService extends EntityService {

    public LicenseStoreService(EntityManager entityManager) {
        super(entityManager);
    }

    /**
     * @return the licence file stored for the licence, or null when none is stored
     */
    public byte[] loadLicense(License license) {
        // Reads the stored record by the licence's id, so the result reflects what is persisted
        // and not the data of the passed object.
        License stored = fEntityManager.find(LicenseJPAImpl.class, license.getId());
        return stored == null ? null : stored.getLicenseData();
    }

    /**
     * Stores a licence file with the licence and commits it.
     *
     * @param data the licence file, or null to remove the stored one
     */
    public void storeLicense(License license, byte[] data) {
        // The data is set on the object that store returns rather than on the argument, and only
        // then committed.
        License stored = (License) store(license);
        stored.setLicenseData(data);
        commitWork();
    }
}
