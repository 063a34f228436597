package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.User;
import com.jp.app.protection.entmanager.entity.impl.UserJPAImpl;

import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * The users of the application.
 */
public class UserService extends EntityService {

    public UserService(EntityManager entityManager) {
        super(entityManager);
    }

    public List loadUsers() {
        // Users come back sorted by name.
        return query("select u from UserJPAImpl u order by u.name", new Object[0]);
    }

    /**
     * @return a new, unsaved user
     */
    public User createUser() {
        return new UserJPAImpl();
    }

    /**
     * Puts the user into the unit of work.
     *
     * @return the stored user
     */
    public Object saveUser(User user) {
        // Returns the result of store, which may not be the argument itself.
        return store(user);
    }

    /**
     * Puts each user of the list into the unit of work.
     */
    public void saveUsers(List users) {
        // Each user is stored without a commit; the caller commits the whole list.
        for (Iterator it = users.iterator(); it.hasNext();) {
            store(it.next());
        }
    }

    /**
     * Removes the user within the unit of work.
     */
    public void removeUser(Object user) {
        removeEntity(user);
    }
}
