package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.Account;

import java.util.List;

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
     * @return the accounts, by login
     */
    public List getAccounts() {
        // This query has no parameters, hence the empty array.
        return query("select a from AccountJPAImpl a order by a.accountLogin", new Object[0]);
    }

    /**
     * Puts the account into the unit of work and writes every pending change.
     */
    public void saveAccount(Account account) {
        // commitWork writes every pending change of the shared EntityManager, not only this
        // account's.
        store(account);
        commitWork();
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
        // Because the services share the EntityManager, changes made through every other service
        // are dropped as well.
        rollbackWork();
    }
}
