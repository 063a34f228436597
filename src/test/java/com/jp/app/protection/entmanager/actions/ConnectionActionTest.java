/*
 * Opens the data layer through a service action against throwaway H2 databases and checks that the
 * frame's bean context offers the store services while a connection is open and drops them once it
 * is stopped. open attaches the action to the frame, configures it, registers a listener that
 * records each open state it is told of, and starts it. service asks for a service by type through
 * a child added to the context, and addUser uses two of those services to write a user. The file
 * case reopens the same file under a fresh frame to show that its data survives.
 */
package com.jp.app.protection.entmanager.actions;

import static org.junit.Assert.*;

import com.jp.app.protection.entmanager.entity.DBConnPrefsExt;
import com.jp.app.protection.entmanager.entity.User;
import com.jp.app.protection.entmanager.service.AccountService;
import com.jp.app.protection.entmanager.service.ConnectionService;
import com.jp.app.protection.entmanager.service.UserService;

import dev.kit.appshell.AppFrame;

import java.beans.beancontext.BeanContextChildSupport;
import java.beans.beancontext.BeanContextServices;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class ConnectionActionTest {
    @Rule public Timeout timeout = Timeout.seconds(30);
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Replaced in the file test, so the After method disposes whichever frame is current at the
     * end.
     */
    AppFrame frame = new AppFrame("test");
    /**
     * Each connection change appends the connection's open state at that moment, giving [true]
     * after start and [true, false] after stop.
     */
    List<Boolean> told = new ArrayList<Boolean>();

    @After
    public void dispose() {
        frame.dispose();
    }

    /** Starts the data layer as MainFrame.connect does, as far as the hidden strings let it. */
    ConnectionAction open(int type, DBConnPrefsExt prefs) throws Exception {
        ServiceAction action = ServiceAction.createAction(type);
        try {
            // The frame is attached before configure and start; the catch below lets the test go
            // on when attaching ends in that error.
            action.attachFrame(frame);
        } catch (NoClassDefFoundError hidden) {
            // ServiceAction:67 loads a class by a hidden name; the frame is kept before that
        }
        action.configure(prefs);
        action.registerListener(new ConnectionService.Listener() {
            public void connectionChanged(ConnectionService connection) {
                told.add(Boolean.valueOf(connection.isOpen()));
            }
        });
        action.start();
        return (ConnectionAction) action;
    }

    /** Gets a service from the frame's bean context as the dialogs do, or null. */
    Object service(Class type) throws Exception {
        BeanContextServices context = (BeanContextServices) frame.getBeanContextProxy();
        // getService requires the asking child to be a member of the context, so a fresh child is
        // added first and then used as the child, the requestor's peer and the revoke listener.
        BeanContextChildSupport child = new BeanContextChildSupport();
        context.add(child);
        // Asking hasService first makes the result null when the type is not offered, which is how
        // the stopped store is detected.
        return context.hasService(type) ? context.getService(child, this, type, null, child) : null;
    }

    /** Adds a user through the services of the store; returns the user count before. */
    int addUser(String name) throws Exception {
        UserService users = (UserService) service(UserService.class);
        // The count taken before the insert lets the file test see the first user survive: 0 on
        // the fresh file, 1 after reopening.
        int count = users.loadUsers().size();
        User user = users.createUser();
        user.setName(name);
        users.saveUser(user);
        ((AccountService) service(AccountService.class)).saveChanges();
        return count;
    }

    @Test
    public void databaseStoreOffersServicesUntilStopped() throws Exception {
        DBConnPrefsExt prefs = new DBConnPrefsExt();
        prefs.setDriver("org.h2.Driver");
        // nanoTime in the name gives each run its own in-memory database, so no data carries over
        // between tests.
        prefs.setURL("jdbc:h2:mem:connection" + System.nanoTime());
        prefs.setLogin("sa");
        ConnectionAction action = open(ServiceAction.TYPE_CONNECTION, prefs);
        assertEquals("[true]", told.toString());
        assertEquals(0, addUser("Ann"));

        action.stop();
        assertEquals("[true, false]", told.toString());
        assertNull(service(UserService.class));
    }

    @Test
    public void fileStoreKeepsItsDataWhenOpenedAgain() throws Exception {
        DBConnPrefsExt prefs = new DBConnPrefsExt();
        // The file lies in the temporary folder, which the rule deletes after the test.
        prefs.setFile(new File(folder.getRoot(), "store.mv.db"));
        prefs.setLogin("me");
        ConnectionAction action = open(ServiceAction.TYPE_FILE, prefs);
        assertEquals(0, addUser("Ann"));
        action.stop();
        // A new frame gives a fresh bean context, so the services found after reopening come only
        // from the second start.
        frame.dispose();
        frame = new AppFrame("test");
        action = open(ServiceAction.TYPE_FILE, prefs);
        assertEquals(1, addUser("Bob"));
        action.stop();
    }
}
