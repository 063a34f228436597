package com.jp.app.protection.entmanager.gui;

import com.jp.app.protection.entmanager.Version;
import com.jp.app.protection.entmanager.actions.ConnectionAction;
import com.jp.app.protection.entmanager.actions.ServiceAction;
import com.jp.app.protection.entmanager.common.SpamChecker;
import com.jp.app.protection.entmanager.entity.Account;
import com.jp.app.protection.entmanager.entity.DBConnPrefsExt;
import com.jp.app.protection.entmanager.entity.User;
import com.jp.app.protection.entmanager.entity.impl.AccountJPAImpl;
import com.jp.app.protection.entmanager.gui.dialog.AccountPermissionDialog;
import com.jp.app.protection.entmanager.gui.dialog.EmailMessageDialog;
import com.jp.app.protection.entmanager.gui.dialog.OptionsDialog;
import com.jp.app.protection.entmanager.gui.dialog.ProductDialog;
import com.jp.app.protection.entmanager.gui.dialog.ProductImportWizard;
import com.jp.app.protection.entmanager.gui.dialog.UserListDialog;
import com.jp.app.protection.entmanager.gui.panel.AbstractGridViewPane;
import com.jp.app.protection.entmanager.gui.panel.CustomerListPanel;
import com.jp.app.protection.entmanager.gui.panel.LicenseListPanel;
import com.jp.app.protection.entmanager.security.AppPermission;
import com.jp.app.protection.entmanager.service.AccountService;
import com.jp.app.protection.entmanager.service.ConnectionService;
import com.jp.app.protection.entmanager.service.CustomerService;
import com.jp.app.protection.entmanager.service.LicenseService;
import com.jp.app.protection.entmanager.service.LicenseStoreService;
import com.jp.app.protection.entmanager.service.PermissionService;
import com.jp.app.protection.entmanager.service.UserService;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.LicensingUiFactory;
import com.jp.protection.pub.license.LicenseChecker;

import dev.beans.provider.InstanceProvider;
import dev.gui.OkCancelHelpDialog;
import dev.gui.pane.DbConnectionPanel;
import dev.kit.appshell.AbstractAppModule;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.AppScreen;
import dev.kit.appshell.BasicAppScreenManager;
import dev.kit.appshell.ScreenInfo;
import dev.kit.appshell.actions.ActionDelegateProvider;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.ContextualAction;
import dev.kit.appshell.actions.StateAction;
import dev.kit.appshell.actions.UpdatableBasicAction;
import dev.kit.appshell.comp.menu.ActionMenuBar;
import dev.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.beancontext.BeanContextChildSupport;
import java.beans.beancontext.BeanContextServiceProvider;
import java.beans.beancontext.BeanContextServices;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TooManyListenersException;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;

/**
 * The main window of the entitlement manager, and the program's start.
 * <p>
 * It shows the customer and the licence screen, a navigator of the customers
 * met and the details of the selected licence, with the menus leading to the
 * products, the import of products, the e-mail templates, the users and the
 * options. At start the user picks the database; its store is opened off the
 * event thread and offers the data services in the frame's bean context.
 * </p>
 * <p>
 * Classes that may not finish their initialisation are initialised off the
 * event thread before a screen or dialog is built from them; a failure is
 * shown in the screen, in a message box or in the status line, and the rest
 * of the program goes on.
 * </p>
 */
public class MainFrame extends AppFrame {

    /**
     * Screen ids equal the panels' PANEL_ID, so showEntity and the navigation actions can use
     * either.
     */
    public static final int CUSTOMER_SCREEN = CustomerListPanel.PANEL_ID;
    public static final int LICENSE_SCREEN = LicenseListPanel.PANEL_ID;

    /** How long (ms) a class may take to initialise before it is reported. */
    protected static final int INIT_TIMEOUT = 3000;

    protected Options fOptions = new Options();
    protected EntSettings fEntSettings = new EntSettings();
    protected ViewSettings fViewSettings = new ViewSettings();
    protected SpamChecker fSpamChecker;

    protected ScreenManager fScreenManager = new ScreenManager();
    protected PanelScreen fCustomerScreen = new PanelScreen(CUSTOMER_SCREEN, "Customers", "Shows the customers");
    protected PanelScreen fLicenseScreen = new PanelScreen(LICENSE_SCREEN, "Licenses", "Shows the licenses");
    protected CustomerNavigator fNavigator = new CustomerNavigator(this);
    protected LicenseDetailView fDetailView = new LicenseDetailView();

    protected ServiceAction fServiceAction;
    /** The program's own licence, read at start; null until read or when there is none. */
    protected License fLicense;
    /** The name of the program's licence file in the user's home. */
    protected static final String LICENSE_FILE = "entmanager.lic";
    protected DBConnPrefsExt fConnPrefs;
    protected ConnectionService fConnection;
    /** The providers of the signed-in user and of the user's permissions. */
    protected BeanContextServiceProvider fUserProvider, fPermissionsProvider;
    /** Requests the services of the frame's bean context for the frame. */
    protected BeanContextChildSupport fServiceClient = new BeanContextChildSupport();
    /** The services taken for the frame by class, each once and released when the store closes. */
    protected Map fTakenServices = new HashMap();

    /**
     * The store may report a change from any thread. storeChanged touches Swing and the bean
     * context, so it is deferred to the event thread.
     */
    protected ConnectionService.Listener fConnectionListener = new ConnectionService.Listener() {
        public void connectionChanged(final ConnectionService connection) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    storeChanged(connection);
                }
            });
        }
    };

    static final long serialVersionUID = 1L;

    public MainFrame() {
        super(Version.appName);
        fOptions.load(getUserPreferences().node("options"));
        fEntSettings.load(getUserPreferences().node("settings"));
        fViewSettings.load(getUserPreferences().node("view"));
        // Must follow the loading of fOptions, which the spam checker is given.
        fSpamChecker = createSpamChecker();

        getContentPane().add(fNavigator, BorderLayout.WEST);
        getContentPane().add(fDetailView, BorderLayout.EAST);
        // Selection events from the screens reach the navigator and the licence details through
        // the event manager.
        getEventManager().addListener(fNavigator);
        getEventManager().addListener(fDetailView);

        getModules().add(new ActionMenuBar(createMenus()));
        getModules().add(fScreenManager);
        getModules().add(fCustomerScreen);
        getModules().add(fLicenseScreen);
        fScreenManager.setActiveAppScreen(fCustomerScreen);

        // JFrame runs the window listeners before it exits, so closeStore below runs first.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeStore();
            }
        });
        setSize(1000, 650);
        setLocationRelativeTo(null);
    }

    /**
     * The frame is built and started on the event thread.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MainFrame frame = new MainFrame();
                frame.setVisible(true);
                frame.start();
            }
        });
    }

    /**
     * Loads the screens and lets the user pick the database.
     */
    public void start() {
        // Each listed class is initialised before its panel is built, so a failing or hanging
        // initialiser shows in that screen only.
        loadScreen(fCustomerScreen, new Class[] {CustomerListPanel.class, StringUtils.class});
        loadScreen(fLicenseScreen, new Class[] {LicenseListPanel.class});
        readLicense();
        pickDatabase();
    }

    /**
     * Reads the program's licence, the file LICENSE_FILE in the user's home, through a licence host, as the launcher
     * does, once the licence checker is initialised off the event thread; the connection hands it to the users'
     * licence service.
     */
    protected void readLicense() {
        new Job("License", new Class[] {LicensingUiFactory.class, LicenseChecker.class}) {
            public void run() {
                LicenseReader reader = new LicenseReader();
                reader.setLicenseUserHomeRelative(true);
                reader.setLicenseFileName(LICENSE_FILE);
                // fLicense stays null when no licence file is found.
                fLicense = LicensingUiFactory.createLicenseHost(reader, null).getLicense();
                showStatus(fLicense == null ? "No license was found." : "License read.");
            }
        }.start();
    }

    // Menus ------------------------------------------------------------------------------------

    protected ActionGroup createMenus() {
        ActionGroup file = new ActionGroup("File", 'F');
        ActionGroup database = new ActionGroup();
        database.add(new AbstractAction("Connect to database...") {
            static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                pickDatabase();
            }
        });
        database.add(new AbstractAction("Open database file...") {
            static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                pickDatabaseFile();
            }
        });
        file.add(database);
        file.add(new ActionGroup(new AbstractAction("Exit") {
            static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // Exit goes the same way as closing the window: the store is closed, then the
                // program exits.
                dispatchEvent(new WindowEvent(MainFrame.this, WindowEvent.WINDOW_CLOSING));
            }
        }));

        ActionGroup view = new ActionGroup("View", 'V');
        view.add(new PaneToggleAction("Navigator", fNavigator));
        view.add(new PaneToggleAction("License details", fDetailView));
        view.add(fScreenManager.getScreenSelectorActionGroup());

        ActionGroup record = new ActionGroup("Record", 'R');
        ActionGroup details = new ActionGroup();
        // Not hidden when unavailable: the entry stays in the menu, disabled.
        details.add(new ViewDetailDelegateAction(false));
        details.add(new EditAction());
        record.add(details);
        ActionGroup store = new ActionGroup();
        store.add(new SaveLicenseDelegateAction());
        store.add(new AttachLicenseDelegateAction());
        record.add(store);

        ActionGroup tools = new ActionGroup("Tools", 'T');
        // Each tool lists the classes to initialise first. A failure opens a message box instead
        // of the dialog.
        tools.add(dialogAction("Products", new Class[] {ProductDialog.class}, new Runnable() {
            public void run() {
                ProductDialog.showDialog(MainFrame.this);
            }
        }));
        tools.add(dialogAction("Import products", new Class[] {ProductImportWizard.class}, new Runnable() {
            public void run() {
                ProductImportWizard.showWizard(MainFrame.this, null);
            }
        }));
        tools.add(dialogAction("E-mail messages", new Class[] {EmailMessageDialog.class, StringUtils.class}, new Runnable() {
            public void run() {
                EmailMessageDialog.showDialog(MainFrame.this);
            }
        }));
        tools.add(dialogAction("Accounts", new Class[] {AccountPermissionDialog.class}, new Runnable() {
            public void run() {
                editAccount();
            }
        }));
        tools.add(dialogAction("Users", new Class[] {UserListDialog.class}, new Runnable() {
            public void run() {
                UserListDialog.showDialog(MainFrame.this);
            }
        }));
        tools.add(new ActionGroup(dialogAction("Options", new Class[] {OptionsDialog.class}, new Runnable() {
            public void run() {
                // Settings are written to the preferences only when the dialog returns true.
                if (OptionsDialog.showDialog(MainFrame.this, fOptions, fEntSettings, true, true)) {
                    fOptions.save(getUserPreferences().node("options"));
                    fEntSettings.save(getUserPreferences().node("settings"));
                }
            }
        })));

        ActionGroup menus = new ActionGroup();
        menus.add(file);
        menus.add(view);
        menus.add(record);
        menus.add(tools);
        return menus;
    }

    // Database ---------------------------------------------------------------------------------

    /**
     * Lets the user pick the database in the connection panel, then opens it.
     */
    protected void pickDatabase() {
        new Job("Database selection", new Class[] {DbConnectionPanel.class, StringUtils.class}) {
            public void run() {
                DBConnPrefsExt prefs = new DBConnPrefsExt();
                DbConnectionPanel panel = new DbConnectionPanel();
                panel.setPreferences(prefs);
                panel.loadPreferences();
                // Any result other than 1 leaves the open store as it is, since connect is not
                // reached.
                if (OkCancelHelpDialog.showDialog(MainFrame.this, "Database", panel) != 1) {
                    showStatus("No database was chosen.");
                    return;
                }
                // Saved before connecting, so the choice is kept even when opening then fails.
                panel.savePreferences();
                connect(ServiceAction.TYPE_CONNECTION, prefs);
            }

            // Also shown in a message box, as the user is waiting on the database choice.
            protected void failed(String message) {
                super.failed(message);
                JOptionPane.showMessageDialog(MainFrame.this, wrapped(message), "Database", JOptionPane.ERROR_MESSAGE);
            }
        }.start();
    }

    /**
     * Lets the user pick a database file, then opens it.
     */
    protected void pickDatabaseFile() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        DBConnPrefsExt prefs = new DBConnPrefsExt();
        prefs.setFile(chooser.getSelectedFile());
        // The system user name becomes the login that storeChanged looks up among the users.
        prefs.setLogin(System.getProperty("user.name"));
        connect(ServiceAction.TYPE_FILE, prefs);
    }

    /**
     * Starts the data layer of the type over the settings, off the event thread.
     */
    protected void connect(final int type, final DBConnPrefsExt prefs) {
        // The previous store is closed and its services released before the new settings take
        // over. fConnPrefs is set before the worker runs, so storeChanged reads the new login.
        closeStore();
        fConnPrefs = prefs;
        showStatus("Opening the database...");
        new SwingWorker() {
            protected Object doInBackground() throws Exception {
                ServiceAction action = ServiceAction.createAction(type);
                fServiceAction = action;
                ((ConnectionAction) action).setLicense(fLicense);
                action.attachFrame(MainFrame.this);
                action.configure(prefs);
                // Registered before start, so a change reported while starting is not missed.
                action.registerListener(fConnectionListener);
                action.start();
                return action;
            }

            // Runs on the event thread. get rethrows a failure of the worker wrapped in
            // ExecutionException, and its cause goes to the status line while the program goes on.
            protected void done() {
                try {
                    get();
                } catch (ExecutionException ex) {
                    report("The database could not be opened", ex.getCause());
                } catch (InterruptedException ex) {
                    report("The database could not be opened", ex);
                }
            }
        }.execute();
    }

    /**
     * Closes the open store; its pending changes are dropped.
     */
    protected void closeStore() {
        BeanContextServices services = (BeanContextServices) getBeanContextProxy();
        // Every service taken through getService is released and forgotten, so the next getService
        // asks the context again.
        for (Iterator it = fTakenServices.entrySet().iterator(); it.hasNext();) {
            Map.Entry taken = (Map.Entry) it.next();
            services.releaseService(fServiceClient, taken.getKey(), taken.getValue());
        }
        fTakenServices.clear();
        // The stop is skipped when no store is open, whether it was never opened or is already
        // closed.
        if (fServiceAction instanceof ConnectionAction && fConnection != null)
            ((ConnectionAction) fServiceAction).stop();
    }

    /**
     * Takes the opened or closed store: offers the signed-in user and the
     * user's permissions, and hands the services to the screens.
     */
    protected void storeChanged(ConnectionService connection) {
        // A closed connection leaves fConnection null, so connectScreen reloads nothing.
        fConnection = connection.isOpen() ? connection : null;
        BeanContextServices services = (BeanContextServices) getBeanContextProxy();
        // Earlier providers are revoked at once (true), so holders lose the former user and
        // permissions before new ones are offered.
        if (fUserProvider != null)
            services.revokeService(User.class, fUserProvider, true);
        if (fPermissionsProvider != null)
            services.revokeService(PermissionCollection.class, fPermissionsProvider, true);
        fUserProvider = fPermissionsProvider = null;
        if (fConnection != null) {
            try {
                User user = findUser(fConnPrefs.getLogin());
                Permissions permissions = new Permissions();
                // Only role 0 gets AppPermission(-1L). Other roles and an unknown login get an
                // empty, read-only collection.
                if (user != null && user.getRole() == 0)
                    permissions.add(new AppPermission(-1L));
                permissions.setReadOnly();
                // The user is offered only when found; the permissions are always offered, even
                // when empty.
                if (user != null)
                    services.addService(User.class, fUserProvider = new InstanceProvider(user));
                services.addService(PermissionCollection.class, fPermissionsProvider = new InstanceProvider(permissions));
                showStatus(user != null ? "Database opened." : "Database opened; no user has the login " + fConnPrefs.getLogin() + ".");
            } catch (RuntimeException ex) {
                // The providers stay null; the screens are still connected below.
                report("The users could not be read", ex);
            }
        } else {
            showStatus("Database closed.");
        }
        // Done on opening and closing alike. With no store, each panel gets whatever getService
        // finds, possibly null, and no reload happens.
        connectScreen(fCustomerScreen);
        connectScreen(fLicenseScreen);
    }

    /**
     * @return the user with the login, ignoring case, or null
     */
    protected User findUser(String login) {
        List users = ((UserService) getService(UserService.class)).loadUsers();
        for (int i = 0; i < users.size(); i++) {
            User user = (User) users.get(i);
            // The first match wins. Users without a login are skipped, and a null login matches
            // nobody.
            if (user.getLogin() != null && user.getLogin().equalsIgnoreCase(login))
                return user;
        }
        return null;
    }

    /**
     * @return a service of the frame's bean context, or null; its class requests it, as one instance may be
     *         offered under two classes
     */
    protected Object getService(Class serviceClass) {
        BeanContextServices services = (BeanContextServices) getBeanContextProxy();
        // A class the context does not offer gives null.
        if (!services.hasService(serviceClass))
            return null;
        // Each class is requested once; later calls return the cached instance until closeStore
        // releases it.
        if (fTakenServices.containsKey(serviceClass))
            return fTakenServices.get(serviceClass);
        // The client joins the context only once.
        if (fServiceClient.getBeanContext() != services)
            services.add(fServiceClient);
        try {
            Object service = services.getService(fServiceClient, serviceClass, serviceClass, null, fServiceClient);
            fTakenServices.put(serviceClass, service);
            return service;
        } catch (TooManyListenersException ex) {
            // The checked exception is wrapped, so callers see an unchecked IllegalStateException.
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Lets the user pick an account, or a new one, edits it with its permissions and saves what the dialog returns.
     */
    protected void editAccount() {
        AccountService accounts = (AccountService) getService(AccountService.class);
        if (accounts == null) {
            showStatus("No database is open.");
            return;
        }
        List all = accounts.getAccounts();
        // Slot 0 is the "New account" entry, so account i sits at slot i + 1. For accounts "a" and
        // "b" the choices are "New account", "a", "b".
        Object[] logins = new Object[all.size() + 1];
        logins[0] = "New account";
        for (int i = 0; i < all.size(); i++)
            logins[i + 1] = ((Account) all.get(i)).getAccountLogin();
        Object login = JOptionPane.showInputDialog(this, "Account", "Accounts", JOptionPane.QUESTION_MESSAGE, null, logins, logins[0]);
        if (login == null)
            return;
        // indexOf finds the first equal entry: with two accounts of one login, the first is
        // edited, and a login equal to "New account" gives a new account.
        int index = Arrays.asList(logins).indexOf(login);
        Account account = index == 0 ? new AccountJPAImpl() : (Account) all.get(index - 1);
        Account edited = AccountPermissionDialog.showDialog(this, "Account", account, all,
            ((PermissionService) getService(PermissionService.class)).getPermissions(account));
        // A null result drops the account service's pending changes.
        if (edited != null)
            accounts.saveAccount(edited);
        else
            accounts.discardChanges();
    }

    // Screens ----------------------------------------------------------------------------------

    /**
     * Builds the panel of the screen once its classes are initialised.
     */
    protected void loadScreen(final PanelScreen screen, Class[] classes) {
        screen.showMessage("Loading...");
        new Job(screen.getName(), classes) {
            public void run() {
                // The panel class follows the screen id: the customer id gives a
                // CustomerListPanel, any other a LicenseListPanel.
                screen.setPanel(screen.getId() == CUSTOMER_SCREEN ? (AbstractGridViewPane) new CustomerListPanel(true)
                    : new LicenseListPanel(true));
                // Connected right away, so a store opened while the screen was loading reaches the
                // panel.
                connectScreen(screen);
            }

            // The failure replaces "Loading..." in the screen.
            protected void failed(String message) {
                super.failed(message);
                screen.showMessage(message);
            }
        }.start();
    }

    /**
     * Hands the data services to the screen's panel and loads its rows.
     */
    protected void connectScreen(PanelScreen screen) {
        AbstractGridViewPane panel = screen.getPanel();
        // A screen still loading is skipped; loadScreen connects it once built.
        if (panel == null)
            return;
        if (panel instanceof CustomerListPanel) {
            ((CustomerListPanel) panel).setCustomerService((CustomerService) getService(CustomerService.class));
        } else if (panel instanceof LicenseListPanel) {
            ((LicenseListPanel) panel).setLicenseService((LicenseService) getService(LicenseService.class));
            ((LicenseListPanel) panel).setLicenseStore((LicenseStoreService) getService(LicenseStoreService.class));
        }
        try {
            // Rows load only with a store open. A failure goes to the status line, and the other
            // screen still connects.
            if (fConnection != null)
                panel.reload();
        } catch (RuntimeException ex) {
            report(screen.getName() + " could not be loaded", ex);
        }
    }

    /**
     * Shows the screen with the id and selects the entity in it.
     */
    public void showEntity(int screenId, Object entity) {
        PanelScreen screen = screenId == CUSTOMER_SCREEN ? fCustomerScreen : screenId == LICENSE_SCREEN ? fLicenseScreen : null;
        // An unknown id or a screen not yet built changes nothing but the status line.
        if (screen == null || screen.getPanel() == null) {
            showStatus("That screen is not loaded.");
            return;
        }
        fScreenManager.setActiveAppScreen(screen);
        // The screen stays shown even when the entry is not found.
        if (!screen.getPanel().selectEntity(entity))
            showStatus("The entry is not in the list.");
    }

    // Dialogs and reports ----------------------------------------------------------------------

    /**
     * @return the menu action "name..." opening a dialog once its classes are
     *         initialised; a failure is shown in a message box
     */
    public Action dialogAction(final String name, final Class[] classes, final Runnable opener) {
        return new AbstractAction(name + "...") {
            static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // Each click starts a new Job; a class already initialised passes at once.
                new Job(name, classes) {
                    public void run() {
                        opener.run();
                        // Replaces the "name..." status set when the job started.
                        showStatus(" ");
                    }

                    protected void failed(String message) {
                        super.failed(message);
                        JOptionPane.showMessageDialog(MainFrame.this, wrapped(message), name, JOptionPane.ERROR_MESSAGE);
                    }
                }.start();
            }
        };
    }

    public void showStatus(String text) {
        getStatusDisplay().setMessage(text);
    }

    protected void report(String what, Throwable ex) {
        // Full trace on stderr, and one line in the status bar.
        ex.printStackTrace();
        showStatus(what + ": " + describe(ex));
    }

    /** @return the text as html that a label wraps, so that a long report fits on the screen */
    protected static String wrapped(String text) {
        // & is escaped before <, or the "&lt;" just made would turn into "&amp;lt;". "a<b & c"
        // becomes "a&lt;b &amp; c". The 400px width makes the label wrap.
        return "<html><div style='text-align:center; width:400px'>"
            + text.replace("&", "&amp;").replace("<", "&lt;") + "</div></html>";
    }

    protected static String describe(Throwable ex) {
        Throwable root = ex;
        // Walks to the deepest cause and stops at a cause that is the throwable itself.
        while (root.getCause() != null && root.getCause() != root)
            root = root.getCause();
        // An IOException wrapped in a RuntimeException gives "<runtime exception>, caused by <io
        // exception>". A throwable without a cause gives its own text only.
        return root == ex ? ex.toString() : ex + ", caused by " + root;
    }

    protected SpamChecker createSpamChecker() {
        // With no such system property there is no checker. A malformed URL is reported and also
        // leaves it off.
        String url = System.getProperty(SpamChecker.SERVICE_URL_PROPERTY);
        try {
            return url == null ? null : new SpamChecker(new URL(url), fOptions);
        } catch (MalformedURLException ex) {
            report("The spam checker is off", ex);
            return null;
        }
    }

    // What the screens and dialogs ask of the frame ----------------------------------------------

    protected static MainFrame frameOf(Component c) {
        AppFrame frame = findFrame(c);
        // A component outside any MainFrame gets the frame that getInstance returns.
        return (MainFrame) (frame instanceof MainFrame ? frame : getInstance());
    }

    public static ViewSettings getPreferences(Component c) {
        return frameOf(c).fViewSettings;
    }

    /**
     * The same ViewSettings object as getPreferences returns.
     */
    public ViewSettings getContactPreferences() {
        return fViewSettings;
    }

    public boolean isNavigatorVisible() {
        return fNavigator.isVisible();
    }

    public CustomerNavigator getNavigator() {
        return fNavigator;
    }

    public boolean isDetailViewVisible() {
        return fDetailView.isVisible();
    }

    public LicenseDetailView getDetailView() {
        return fDetailView;
    }

    /**
     * @return the spam checker, or null when no scoring service is set
     */
    public SpamChecker getSpamChecker() {
        return fSpamChecker;
    }

    public Options getOptions() {
        return fOptions;
    }

    // Nested types -----------------------------------------------------------------------------

    /**
     * A job that needs classes which may not finish their initialisation: they
     * are initialised in a thread of their own, then the job runs on the event
     * thread. A failure, or an initialisation that has not ended after
     * {@link #INIT_TIMEOUT}, is reported through {@link #failed(String)}.
     */
    protected abstract class Job implements Runnable {
        protected String fName;
        protected Class[] fClasses;
        /**
         * Volatile because the loader thread writes it while the timer and the failure reports
         * read it on the event thread.
         */
        protected volatile Class fCurrent;

        protected Job(String name, Class[] classes) {
            fName = name;
            fClasses = classes;
        }

        public void start() {
            showStatus(fName + "...");
            final Thread loader = new Thread(new Runnable() {
                public void run() {
                    try {
                        // Classes are initialised in order. The first failure stops the rest, and
                        // the job does not run.
                        for (int i = 0; i < fClasses.length; i++) {
                            fCurrent = fClasses[i];
                            // initialize true runs the static initialisers here, with the class's
                            // own loader, rather than on the event thread.
                            Class.forName(fCurrent.getName(), true, fCurrent.getClassLoader());
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // Only RuntimeException and LinkageError from the job go to
                                // failed; other errors propagate on the event thread.
                                try {
                                    Job.this.run();
                                } catch (RuntimeException | LinkageError ex) {
                                    ex.printStackTrace();
                                    failed(fName + ": " + describe(ex));
                                }
                            }
                        });
                    } catch (final Throwable ex) {
                        // Catches initialiser errors such as ExceptionInInitializerError and
                        // NoClassDefFoundError; fCurrent names the class that failed.
                        ex.printStackTrace();
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                failed(fName + ": " + fCurrent.getSimpleName() + " cannot be initialised: " + describe(ex));
                            }
                        });
                    }
                }
            }, fName);
            // Daemon, so a hung initialiser does not keep the program from exiting.
            loader.setDaemon(true);
            loader.start();
            // Fires once, on the event thread. The report does not stop the loader: if the
            // initialisation ends later, the job still runs after failed was called.
            Timer watch = new Timer(INIT_TIMEOUT, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (loader.isAlive()) {
                        System.err.println(fName + ": the initialisation of " + fCurrent.getName() + " does not finish");
                        failed(fName + ": the initialisation of " + fCurrent.getSimpleName() + " does not finish.");
                    }
                }
            });
            watch.setRepeats(false);
            watch.start();
        }

        /** Reports the failure; called on the event thread. */
        protected void failed(String message) {
            showStatus(message);
        }
    }

    /**
     * A screen showing one list panel; until the panel is built it shows a
     * message.
     */
    protected static class PanelScreen extends AbstractAppModule implements AppScreen {
        protected int fId;
        protected String fTitle;
        protected String fDescription;
        protected AbstractGridViewPane fPanel;
        protected JLabel fMessage = new JLabel("", SwingConstants.CENTER);

        static final long serialVersionUID = 1L;

        protected PanelScreen(int id, String title, String description) {
            super();
            setLayout(new BorderLayout());
            // The name is the card key in ScreenManager, so two screens must not share a title.
            setName(title);
            fId = id;
            fTitle = title;
            fDescription = description;
            add(fMessage, BorderLayout.CENTER);
        }

        public int getId() {
            return fId;
        }

        public AbstractGridViewPane getPanel() {
            return fPanel;
        }

        public void setPanel(AbstractGridViewPane panel) {
            fPanel = panel;
            // After this the message label is gone, so showMessage has no visible effect.
            remove(fMessage);
            add(panel, BorderLayout.CENTER);
            // Needed because the content changes after the screen may already be shown.
            revalidate();
            repaint();
        }

        public void showMessage(String text) {
            fMessage.setText(wrapped(text));
        }

        public boolean canSelect() {
            return true;
        }

        public boolean canDeselect() {
            return true;
        }

        public void onSelect() {
            if (fPanel != null)
                fPanel.requestFocusInWindow();
        }

        public void onDeselect() {
            // the panel keeps its rows and selection while hidden
        }

        public String getFrameTitle() {
            return fTitle;
        }

        public ScreenInfo getScreenInfo() {
            return new ScreenInfo(fTitle, fDescription);
        }

        /** Offers an action selecting the screen. */
        public int getFlags() {
            return 1;
        }

        public void notifyFrameChanged() {
            revalidate();
        }
    }

    /**
     * Shows one screen at a time, as the cards of a card layout.
     */
    protected static class ScreenManager extends BasicAppScreenManager {
        protected CardLayout fCards = new CardLayout();

        static final long serialVersionUID = 1L;

        protected ScreenManager() {
            super();
            setLayout(fCards);
        }

        protected void prepareScreen(AppScreen screen) {
            // Cards are keyed by the screen's name, as added in attachScreen.
            fCards.show(this, screen.getName());
        }

        protected void attachScreen(AppScreen screen) {
            add((Component) screen, screen.getName());
        }

        protected void detachScreen(AppScreen screen) {
            remove((Component) screen);
        }

        public void notifyFrameChanged() {
            revalidate();
            repaint();
        }
    }

    /**
     * Shows or hides a pane of the frame.
     */
    protected class PaneToggleAction extends StateAction {
        protected Component fPane;

        static final long serialVersionUID = 1L;

        protected PaneToggleAction(String label, Component pane) {
            super();
            setLabel(label);
            fPane = pane;
        }

        /**
         * The state is read from the pane itself, so the menu follows the pane even when it is
         * hidden elsewhere.
         */
        public boolean isSelected(Object source) {
            return fPane.isVisible();
        }

        public void stateChanged(Object source, boolean state) {
            super.stateChanged(source, state);
            fPane.setVisible(state);
            // Lays out the content pane again, so the other components take the freed space.
            getContentPane().validate();
        }
    }

    /**
     * A frame-level action performed by the component it is offered for: the
     * first {@link ActionDelegateProvider} from the popup's invoker, or from
     * the focused component, upwards gives its own action for it. The action
     * takes that action's enabled state and performs it.
     */
    public static abstract class DelegateAction extends UpdatableBasicAction {
        /** Whether the action is hidden when no component offers a delegate. */
        protected boolean fHideUnavailable;
        protected Action fDelegate;

        static final long serialVersionUID = 1L;

        protected DelegateAction(String label, boolean hideUnavailable) {
            super();
            setLabel(label);
            fHideUnavailable = hideUnavailable;
        }

        public void update(Object context) {
            fDelegate = findDelegate(context);
            // A contextual delegate is updated first, so its enabled state fits the same context.
            if (fDelegate instanceof ContextualAction)
                ((ContextualAction) fDelegate).update(context);
            // The delegate is looked up anew on every update; without one the action is disabled.
            setEnabled(fDelegate != null && fDelegate.isEnabled());
            if (fHideUnavailable)
                setVisible(fDelegate != null);
        }

        public void perform(Object source, String command) {
            // Enabled is checked again, since it may have changed since the last update.
            if (fDelegate != null && fDelegate.isEnabled())
                fDelegate.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command));
        }

        protected Action findDelegate(Object context) {
            // The popup's invoker when the context is a popup. Otherwise the permanent focus
            // owner, which a menu taking focus does not change.
            Component c = context instanceof JPopupMenu ? ((JPopupMenu) context).getInvoker()
                : KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
            for (; c != null; c = c.getParent()) {
                if (c instanceof ActionDelegateProvider) {
                    // A provider that returns null is passed over, and the search goes on to its
                    // parents.
                    Action delegate = ((ActionDelegateProvider) c).getDelegate(this);
                    if (delegate != null)
                        return delegate;
                }
            }
            return null;
        }
    }

    /** Adds a licence action to the selected entry. */
    public static class AddLicenseActionDelegateAction extends DelegateAction {
        static final long serialVersionUID = 1L;

        public AddLicenseActionDelegateAction(boolean hideUnavailable) {
            super("License action...", hideUnavailable);
        }
    }

    /** Shows the details of the selected entry. */
    public static class ViewDetailDelegateAction extends DelegateAction {
        static final long serialVersionUID = 1L;

        public ViewDetailDelegateAction(boolean hideUnavailable) {
            super("View details...", hideUnavailable);
        }
    }

    /** Edits the selected entry. */
    public static class EditAction extends DelegateAction {
        static final long serialVersionUID = 1L;

        public EditAction() {
            super("Edit...", false);
        }
    }

    /** Saves the licence file of the selected entry. */
    public static class SaveLicenseDelegateAction extends DelegateAction {
        static final long serialVersionUID = 1L;

        public SaveLicenseDelegateAction() {
            super("Save license...", false);
        }
    }

    /** Attaches a licence file to the selected entry. */
    public static class AttachLicenseDelegateAction extends DelegateAction {
        static final long serialVersionUID = 1L;

        public AttachLicenseDelegateAction() {
            super("Attach license...", false);
        }
    }
}
