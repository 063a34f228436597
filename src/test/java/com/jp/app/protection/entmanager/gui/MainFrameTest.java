/*
 * Drives the main window end to end. One test starts the program through main and checks the
 * reported start-up failures, the menus and the screen switching. One checks that the view and
 * edit actions act through whichever enclosing panel offers a delegate for them. One opens two
 * stores in turn on one frame and checks that every service type is served both times. Swing work
 * runs through onEdt, which executes a task on the event thread and hands back its result or its
 * failure, and waitFor repeats such a task until it gives non-null. Preferences nodes the run
 * creates and every window left open are removed afterwards.
 */
package com.jp.app.protection.entmanager.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jp.app.protection.entmanager.actions.ServiceAction;
import com.jp.app.protection.entmanager.entity.DBConnPrefsExt;
import com.jp.app.protection.entmanager.service.AccountService;
import com.jp.app.protection.entmanager.service.AppLicenseService;
import com.jp.app.protection.entmanager.service.CustomerService;
import com.jp.app.protection.entmanager.service.EditionService;
import com.jp.app.protection.entmanager.service.EmailMessageService;
import com.jp.app.protection.entmanager.service.LicenseService;
import com.jp.app.protection.entmanager.service.LicenseStoreService;
import com.jp.app.protection.entmanager.service.PermissionService;
import com.jp.app.protection.entmanager.service.ProductImportService;
import com.jp.app.protection.entmanager.service.ProductService;
import com.jp.app.protection.entmanager.service.UserService;

import dev.kit.appshell.AppFrame;
import dev.kit.appshell.actions.ActionDelegateProvider;
import dev.kit.appshell.actions.UpdatableBasicAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Starts the program as main() does: the frame comes up with its menus and
 * screens, reports the jobs that stop on hidden strings, and stays usable.
 */
public class MainFrameTest {

    @Rule
    public Timeout timeout = Timeout.seconds(30);

    /** The first node of the frame's preferences path that the run creates, or null. */
    private String createdNode;

    @Before
    public void findCreatedNode() throws Exception {
        String path = "";
        // Walks the package path one level at a time, as /com, then /com/jp and so on, stopping at
        // the first node that does not exist.
        for (String name : MainFrame.class.getPackage().getName().split("\\.")) {
            path += "/" + name;
            if (!Preferences.userRoot().nodeExists(path)) {
                createdNode = path;
                break;
            }
        }
    }

    @After
    public void cleanUp() throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                // Disposes the main frame and any dialogs still open, on the event thread.
                for (Window w : Window.getWindows())
                    w.dispose();
                return null;
            }
        });
        // Checked again because the run may not have created the node at all.
        if (createdNode != null && Preferences.userRoot().nodeExists(createdNode)) {
            Preferences.userRoot().node(createdNode).removeNode();
            // flush writes the removal to the backing store at once.
            Preferences.userRoot().flush();
        }
    }

    @Test
    public void startShowsScreensReportsStopsAndStaysUsable() throws Exception {
        // What main shows is then looked for by polling on the event thread, not assumed to be
        // ready when main returns.
        MainFrame.main(new String[0]);

        // the database pick stops in DbConnectionPanel: a message box reports it
        final Dialog box = waitFor(new Callable<Dialog>() {
            public Dialog call() {
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w.isShowing() && "Database".equals(((Dialog) w).getTitle()))
                        return (Dialog) w;
                return null;
            }
        });
        // textOf gathers the text of every label in the dialog, one per line, so the message is
        // found wherever it sits in the box.
        assertTrue(textOf(box).contains("DbConnectionPanel cannot be initialised"));
        onEdt(new Callable<Object>() {
            public Object call() {
                // Closed on the event thread, like every other Swing call in this test.
                box.dispose();
                return null;
            }
        });

        // Reaches the shared frame instance that main created, since main returns no reference.
        final MainFrame frame = (MainFrame) AppFrame.getInstance();
        // the customer panel never finishes its initialisation: reported after the time out
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Returning null rather than false keeps waitFor polling; if the message never
                // appears, the class's timeout ends the wait.
                return frame.fCustomerScreen.fMessage.getText().contains("CustomerListPanel does not finish") ? Boolean.TRUE : null;
            }
        });
        onEdt(new Callable<Object>() {
            public Object call() {
                assertTrue(frame.isShowing());
                assertTrue(frame.fCustomerScreen.isShowing());
                assertTrue(frame.fLicenseScreen.fMessage.getText().contains("LicenseListPanel cannot be initialised"));
                // The status display only has to show some text; its wording is not checked.
                assertTrue(frame.getStatusDisplay().getText().length() > 0);

                JMenuBar bar = frame.getJMenuBar();
                // Four menus: index 1 is View, and index 2 holds the record actions such as
                // Edit....
                assertEquals(4, bar.getMenuCount());
                // the View menu switches the screens and hides the navigator
                item(bar.getMenu(1), "Licenses").doClick(0);
                assertTrue(frame.fScreenManager.getActiveAppScreen() == frame.fLicenseScreen);
                assertTrue(frame.fLicenseScreen.isShowing());
                assertFalse(frame.fCustomerScreen.isShowing());
                item(bar.getMenu(1), "Navigator").doClick(0);
                assertFalse(frame.isNavigatorVisible());
                // no list offers a delegate: the record actions are off
                assertFalse(item(bar.getMenu(2), "Edit...").isEnabled());
                return null;
            }
        });
    }

    /**
     * The frame's record actions act through the first list, from the popup's
     * invoker upwards, that offers a delegate: they take its state and run it.
     */
    @Test
    public void delegateActionsFollowTheListUnderThePopup() {
        // One-element arrays let the anonymous delegate count its runs and read the selection flag
        // that the test changes from outside.
        final int[] performed = new int[1];
        final boolean[] selection = new boolean[1];
        // The delegate counts each perform and enables itself only while selection[0] is true.
        final UpdatableBasicAction detail = new UpdatableBasicAction() {
            public void perform(Object source, String command) {
                performed[0]++;
            }

            public void update(Object context) {
                setEnabled(selection[0]);
            }
        };
        // Offers a delegate only to the view-detail action, so the edit action finds none in the
        // same tree.
        class ListPane extends JPanel implements ActionDelegateProvider {
            public Action getDelegate(Action action) {
                return action instanceof MainFrame.ViewDetailDelegateAction ? detail : null;
            }
        }
        JPanel cell = new JPanel();
        // The cell sits inside a ListPane, so the search upwards from the popup's invoker finds
        // the pane one level above the cell.
        new ListPane().add(cell);
        JPopupMenu popup = new JPopupMenu();
        popup.setInvoker(cell);
        MainFrame.ViewDetailDelegateAction view = new MainFrame.ViewDetailDelegateAction(true);
        MainFrame.EditAction edit = new MainFrame.EditAction();

        // The action takes its state from the delegate: disabled while nothing is selected,
        // enabled once selection[0] is set.
        view.update(popup);
        assertFalse(view.isEnabled());
        selection[0] = true;
        view.update(popup);
        assertTrue(view.isEnabled());
        // Performing the frame's action runs the delegate once.
        view.actionPerformed(new ActionEvent(popup, ActionEvent.ACTION_PERFORMED, null));
        assertEquals(1, performed[0]);

        edit.update(popup);
        assertFalse(edit.isEnabled());
        // With an invoker that has no providing ancestor, the view action ends up both disabled
        // and hidden.
        popup.setInvoker(new JPanel());
        view.update(popup);
        assertFalse(view.isEnabled());
        assertFalse(view.isVisible());
    }

    /** The services of a second store are served: the frame released those it took from the first. */
    @Test
    public void servicesOfASecondStoreAreServed() throws Exception {
        // The frame is built on the event thread, like any Swing window here.
        final MainFrame frame = onEdt(new Callable<MainFrame>() {
            public MainFrame call() {
                return new MainFrame();
            }
        });
        Class[] types = {AccountService.class, CustomerService.class, EditionService.class, EmailMessageService.class,
            LicenseService.class, AppLicenseService.class, LicenseStoreService.class, PermissionService.class,
            ProductImportService.class, ProductService.class, UserService.class};
        // Each round closes the current store, then opens a fresh in-memory database through a new
        // connection action wired up the way start-up does it.
        for (int store = 0; store < 2; store++) {
            frame.closeStore();
            ServiceAction action = ServiceAction.createAction(ServiceAction.TYPE_CONNECTION);
            try {
                action.attachFrame(frame);
            } catch (NoClassDefFoundError hidden) {
                // ServiceAction:67 loads a class by a hidden name; the frame is kept before that
            }
            // The action and preferences go into the frame's own fields, and the frame's own
            // listener is registered, so the store is opened as the frame itself would open one.
            frame.fServiceAction = action;
            frame.fConnPrefs = new DBConnPrefsExt();
            frame.fConnPrefs.setDriver("org.h2.Driver");
            frame.fConnPrefs.setURL("jdbc:h2:mem:frame" + System.nanoTime());
            frame.fConnPrefs.setLogin("sa");
            action.configure(frame.fConnPrefs);
            action.registerListener(frame.fConnectionListener);
            action.start();
            // Running an empty task to completion on the event thread lets work already queued
            // there finish before the services are checked.
            onEdt(new Callable<Object>() {
                public Object call() {
                    return null;
                }
            });
            // Every one of the eleven types must be served, and as an instance of that type.
            for (Class type : types)
                assertTrue(type.isInstance(frame.getService(type)));
        }
        // Closes the last store so its database does not outlive the test.
        frame.closeStore();
    }

    /**
     * Clicking the menu opens it so its popup holds the items. A missing item fails the test and
     * names the text it looked for.
     */
    private static JMenuItem item(JMenu menu, String text) {
        menu.doClick(0);
        for (Component c : menu.getPopupMenu().getComponents())
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
                return (JMenuItem) c;
        throw new AssertionError("no menu item " + text);
    }

    private static String textOf(Component c) {
        // Depth first: a label contributes its text and a newline, and a container contributes its
        // children's text in order. A JLabel is also a Container, so its own children are visited
        // too.
        String text = c instanceof JLabel ? ((JLabel) c).getText() + "\n" : "";
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                text += textOf(child);
        return text;
    }

    /** Polls the condition on the event thread until it gives a value. */
    private static <T> T waitFor(Callable<T> condition) throws Exception {
        // Polls every 100 ms with no limit of its own; the class's 30-second timeout rule ends a
        // wait that never succeeds.
        for (;;) {
            T value = onEdt(condition);
            if (value != null)
                return value;
            Thread.sleep(100);
        }
    }

    private static <T> T onEdt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<T>(task);
        // invokeAndWait blocks until the task has run. get then returns its result or throws an
        // ExecutionException wrapping what the task threw, so assertion failures inside reach the
        // test thread. Calling this from the event thread itself would make invokeAndWait throw an
        // Error.
        SwingUtilities.invokeAndWait(future);
        return future.get();
    }
}
