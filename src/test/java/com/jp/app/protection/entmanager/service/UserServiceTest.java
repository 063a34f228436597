/*
 * Tests how UserService edits users within the AccountService unit of work on a new in-memory H2
 * database. Bob and Ann are saved into a held list and committed, and loadUsers is expected to
 * return them sorted by name. After discardChanges, the same held objects are renamed, saved and
 * removed. Removing a user that was never saved is expected to do no harm. The final commit leaves
 * only Ben.
 */
package com.jp.app.protection.entmanager.service;

import static org.junit.Assert.*;

import com.jp.app.protection.entmanager.entity.User;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class UserServiceTest {
    @Rule public Timeout timeout = Timeout.seconds(30);

    ConnectionService store = new ConnectionService();

    @After
    public void close() {
        store.close();
    }

    /**
     * Joins the user names in list order, as in "[Ann, Bob]".
     */
    static String names(List users) {
        List names = new ArrayList();
        for (int i = 0; i < users.size(); i++) names.add(((User) users.get(i)).getName());
        return names.toString();
    }

    @Test
    public void userListIsEditedKeptAfterDiscardAndSaved() {
        store.open("org.h2.Driver", "jdbc:h2:mem:users" + System.nanoTime(), "sa", null);
        EntityManager em = store.getEntityManager();
        UserService users = new UserService(em);
        AccountService unit = new AccountService(em);
        User bob = users.createUser();
        bob.setName("Bob");
        List rows = users.loadUsers();
        // The held list gets the objects returned by saveUser, not the ones passed to it.
        rows.add(users.saveUser(bob));
        User ann = users.createUser();
        ann.setName("Ann");
        rows.add(users.saveUser(ann));
        unit.saveChanges();
        // Ann comes first although Bob was saved first.
        assertEquals("[Ann, Bob]", names(users.loadUsers()));

        // rows held across a discard are read again: they are saved and removed all the same
        unit.discardChanges();
        ((User) rows.get(0)).setName("Ben");
        // rows.get(0) is Bob, renamed to Ben, and rows.get(1) is Ann, who is removed.
        users.saveUsers(rows);
        users.removeUser(rows.get(1));
        users.removeUser(users.createUser()); // a row never saved
        unit.saveChanges();
        // Clears the entity manager so the final list is read from the database.
        em.clear();
        assertEquals("[Ben]", names(users.loadUsers()));
    }
}
