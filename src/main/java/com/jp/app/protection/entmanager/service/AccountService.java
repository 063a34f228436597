package com.jp.app.protection.entmanager.service;

import javax.persistence.EntityManager;

/**
 * The unit of work shared by all data services: commits or drops every pending change
 * to the entities they handed out.
 */
public class AccountService extends EntityService {

    public AccountService(EntityManager entityManager) {
        super(entityManager);
    }

    /**
     * Writes every pending change in one transaction.
     */
    public void saveChanges() {
        commitWork();
    }

    /**
     * Drops every pending change; the stored entities handed out before are read again.
     */
    public void discardChanges() {
        rollbackWork();
    }
}
