package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.Account;
import com.jp.app.protection.entmanager.entity.AccountPermission;
import com.jp.app.protection.entmanager.entity.impl.AccountPermissionJPAImpl;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * The product permissions of the accounts.
 */
public class PermissionService extends EntityService {

    public PermissionService(EntityManager entityManager) {
        super(entityManager);
    }

    /**
     * @return the permissions of the account; none for an account not yet saved
     */
    public List getPermissions(Account account) {
        // An account without an identifier has never been saved and cannot have permissions, so it
        // is not used as a query parameter; the caller gets a new, modifiable empty list.
        if (getIdentifier(account) == null) {
            return new ArrayList();
        }
        // Ordered by id, so permissions come back in the order they were created.
        return query("select p from AccountPermissionJPAImpl p where p.account = ?1 order by p.id", new Object[] {account});
    }

    /**
     * @return a new, unsaved permission of the account
     */
    public AccountPermission createPermission(Account account) {
        // The permission is not persisted until savePermission puts it into the unit of work and
        // that work is committed.
        AccountPermission permission = new AccountPermissionJPAImpl();
        permission.setAccount(account);
        return permission;
    }

    /**
     * Puts the permission into the unit of work.
     *
     * @return the stored permission
     */
    public AccountPermission savePermission(AccountPermission permission) {
        // There is no commit here; the caller commits the unit of work.
        return (AccountPermission) store(permission);
    }

    /**
     * Removes the permission within the unit of work.
     */
    public void removePermission(AccountPermission permission) {
        removeEntity(permission);
    }
}
