/*
 * Shows user accounts in a single-selection table and lets them be added, edited and deleted
 * through buttons, double clicks and the Enter, Insert and Delete keys, with each change written
 * through the user service. The constructor builds the table, looks up the services from the bean
 * context in injectServices, and then binds five columns to bean properties in configureColumns.
 * reload has to run before the dialog is shown, because updateButtons reads the rows, the
 * selection, the license information and the current user. A new account can be added only while
 * the licensed user count is above the row count, and the current user's own row can never be
 * deleted. The static showDialog runs the whole lifecycle: build, reload, show modally, save or
 * discard, release the services, dispose. Labels, action keys and class names come from the
 * STRINGS table, which is filled at class initialisation.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.util.ActionFormatter;
import com.jp.app.protection.entmanager.entity.LicenseInformation;
import com.jp.app.protection.entmanager.entity.User;
import com.jp.app.protection.entmanager.service.AppLicenseService;
import com.jp.app.protection.entmanager.service.UserService;

import dev.beans.presentation.BeanRegistry;
import dev.beans.presentation.PropertyAccessor;
import dev.gui.ViewportEx;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.util.collections.BoundList;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.beans.beancontext.BeanContext;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

// --- User list manager.
public class UserListDialog extends BaseDialog {
    /**
     * The numbers passed are the positions 0 to 4, the same order in which the columns sit in the
     * columns array.
     */
    protected final TableColumnEx nameColumn = new TableColumnEx(0);
    protected final TableColumnEx loginColumn = new TableColumnEx(1);
    protected final TableColumnEx roleColumn = new TableColumnEx(2);
    protected final TableColumnEx expiryColumn = new TableColumnEx(3);
    protected final TableColumnEx statusColumn = new TableColumnEx(4);
    /**
     * This order is the order in which configureColumns adds the columns to the table's column
     * model, and it is the order handed to BeanTableModel.
     */
    protected final TableColumnEx[] columns;
    JScrollPane scrollPane;
    JTable table;
    protected final BeanTableModel model;
    /**
     * Fetched from the bean context in injectServices. It is passed to AccountDialog and compared
     * by id in updateButtons so its own row stays undeletable.
     */
    protected User currentUser;
    protected UserService userService;
    protected AppLicenseService licenseService;
    /**
     * Read once in injectServices. Its user count caps how many rows may exist before adding is
     * disabled.
     */
    protected LicenseInformation licenseInfo;
    /**
     * Each of these Class fields is filled by loadClass the first time it is needed. Later uses
     * read the cached value and skip Class.forName.
     */
    static Class userClass;
    static Class presenterClass;
    static Class licenseServiceClass;
    static Class userServiceClass;
    static Class roleColumnClass;
    /**
     * Indexed by number throughout the class for titles, messages, action-map keys, property names
     * and class names. Each entry goes through toChars and then decode during class
     * initialisation.
     */
    private static final String[] STRINGS = {decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars(""))};

    public UserListDialog(Frame frame, String title) {
        super(frame, title);

        scrollPane = new JScrollPane();
        table = new JTable();
        columns = new TableColumnEx[] {
            nameColumn, loginColumn, roleColumn, expiryColumn,
            statusColumn };
        // The row type is the class named by STRINGS[12]. injectServices uses that same class to
        // fetch currentUser.
        model = new BeanTableModel(columns,
                userClass == null ? (userClass = loadClass(STRINGS[12])) : userClass);

        try {
            // --- Init components.
            scrollPane.setPreferredSize(new Dimension(450, 200));
            scrollPane.setViewport(new ViewportEx());
            scrollPane.getViewport().add(table, null);
            // This listener gets clicks that land on the viewport rather than on the table, such
            // as the area below the last row, so a double click there starts adding a user.
            scrollPane.getViewport().addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        addUser();
                        if (reloadFlag == 0) {
                            return;
                        }
                    }
                    // A single click moves focus to the table. The key bindings below are
                    // registered for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so they fire only while
                    // the table or one of its children has focus.
                    if (e.getClickCount() == 1) {
                        table.requestFocus();
                    }
                }
            });
            // Single selection is needed because edit and delete act on the one row returned by
            // getSelectedRow.
            table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // With auto-creation off, the fireTableStructureChanged call in configureColumns keeps
            // the hand-made columns instead of rebuilding default ones.
            table.setAutoCreateColumnsFromModel(false);
            table.setModel(model);
            table.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        editUser();
                    }
                }
            });
            table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Waiting until the adjustment ends means the buttons are updated once for the
                    // final selection, not for each intermediate drag step.
                    if (!e.getValueIsAdjusting()) {
                        updateButtons();
                    }
                }
            });

            // The STRINGS entries here serve only as keys that link each key stroke in the input
            // map to its action in the action map.
            table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), STRINGS[8]);
            table.getActionMap().put(STRINGS[8], new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    editUser();
                }
            });
            table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                    KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), STRINGS[6]);
            table.getActionMap().put(STRINGS[6], new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    addUser();
                }
            });
            table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                    KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), STRINGS[7]);
            table.getActionMap().put(STRINGS[7], new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    deleteUser();
                }
            });

            // --- Add components.
            mainPanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 10, 1, 1,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

            injectServices(frame);
            configureColumns();
        } catch (Exception e) {
            // A failure anywhere above is only printed, so the dialog is still returned with
            // whatever fields had already been set.
            e.printStackTrace();
        }
    }

    // --- Init table view.
    protected void configureColumns() {
        // --- Init view.
        nameColumn.setPropertyName(STRINGS[20]);
        nameColumn.setTitle(STRINGS[25]);
        nameColumn.setPreferredWidth(100);
        loginColumn.setPropertyName(STRINGS[16]);
        loginColumn.setTitle(STRINGS[19]);
        roleColumn.setPropertyName(STRINGS[23]);
        roleColumn.setTitle(STRINGS[15]);
        // The renderer class is named by STRINGS[21] and cached in roleColumnClass.
        roleColumn.setRendererClass(roleColumnClass == null ? (roleColumnClass = loadClass(STRINGS[21])) : roleColumnClass);
        roleColumn.setPreferredWidth(45);
        roleColumn.setMinWidth(45);
        expiryColumn.setPropertyName(STRINGS[18]);
        expiryColumn.setTitle(STRINGS[22]);
        expiryColumn.setPreferredWidth(100);
        statusColumn.setPropertyName(STRINGS[24]);
        statusColumn.setTitle(STRINGS[17]);
        statusColumn.setPreferredWidth(100);

        TableColumnModel columnModel = table.getColumnModel();
        for (int i = 0; i < columns.length; i++) {
            columnModel.addColumn(columns[i]);
            if (reloadFlag != 0) {
                break;
            }
        }
        // This tells the table that its column set changed. Auto-creation was switched off in the
        // constructor, so the columns added above survive.
        model.fireTableStructureChanged();
    }

    // --- Data loading.
    protected void reload() {
        // The loaded users replace all rows. When the list is not empty, the first row is selected
        // so that edit and delete start enabled. With an empty list nothing is selected, and
        // updateButtons disables both.
        model.setRows(userService.loadUsers());
        if (model.getRows().size() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
        updateButtons();
    }

    // --- Delete user.
    protected void deleteUser() {
        // The operations check the button state so that the keyboard and double-click paths follow
        // the same rules as the buttons, including the rule that the own row cannot be deleted.
        if (deleteButton.isEnabled()) {
            if (JOptionPane.showConfirmDialog(this, STRINGS[2], STRINGS[3], JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
            }
            try {
                int index = table.getSelectedRow();
                // The service removal comes first. If it throws, the model is left untouched and
                // the catch block reports the error.
                userService.removeUser(model.getRows().get(index));
                model.getRows().remove(index);
                model.fireTableRowsDeleted(index, index);
                // Selection moves to the row that took the deleted row's place, or to the previous
                // row if the last one went. Example: deleting index 2 of 3 rows leaves 2 rows, so
                // the index becomes 1. Deleting the only row gives -1, and nothing is selected.
                if (index >= model.getRows().size()) {
                    index--;
                }
                if (index >= 0) {
                    table.setRowSelectionInterval(index, index);
                    table.scrollRectToVisible(table.getCellRect(index, 0, true));
                }
                updateButtons();
                modified = true;
            } catch (Exception e) {
                e.printStackTrace();
                showError(STRINGS[1], e.getMessage());
            }
        }
    }

    // --- Edit user.
    protected void editUser() {
        if (editButton.isEnabled()) {
            // AccountDialog receives the selected user, the current user and the full row list. A
            // null result skips saving and leaves the table as it was.
            User user = AccountDialog.showDialog(this,
                    STRINGS[5], (User) model.getRows().get(table.getSelectedRow()),
                    currentUser, model.getRows());
            if (user != null) {
                try {
                    // The whole underlying list is saved, not just the edited user, and every row
                    // is repainted. editButton is only enabled when rows exist, so the range end
                    // is at least 0.
                    userService.saveUsers(((BoundList) model.getRows()).getContainedList());
                    model.fireTableRowsUpdated(0, model.getRows().size() - 1);
                    // The edited user is looked up again with indexOf, so its row is found by list
                    // equality rather than assumed from the old selection.
                    int index = model.getRows().indexOf(user);
                    table.setRowSelectionInterval(index, index);
                    table.scrollRectToVisible(table.getCellRect(index, 0, true));
                    updateButtons();
                    modified = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(STRINGS[4], e.getMessage());
                }
            }
        }
    }

    // --- Add user.
    protected void addUser() {
        if (addButton.isEnabled()) {
            User newUser = userService.createUser();
            // A new account starts with role 2 before the account dialog opens.
            newUser.setRole(2);
            newUser = AccountDialog.showDialog(this, STRINGS[13],
                    newUser, currentUser, model.getRows());
            if (newUser != null) {
                try {
                    // The object returned by saveUser replaces the dialog's result. That returned
                    // object is added to the rows, the whole list is then saved, and its index is
                    // looked up for the insert event and the new selection.
                    newUser = (User) userService.saveUser(newUser);
                    model.getRows().add(newUser);
                    userService.saveUsers(((BoundList) model.getRows()).getContainedList());
                    int index = model.getRows().indexOf(newUser);
                    model.fireTableRowsInserted(index, index);
                    table.setRowSelectionInterval(index, index);
                    table.scrollRectToVisible(table.getCellRect(index, 0, true));
                    updateButtons();
                    modified = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(STRINGS[14], e.getMessage());
                }
            }
        }
    }

    protected void updateButtons() {
        // Example: with a licensed count of 5, four rows keep Add enabled and five rows disable
        // it. STRINGS[0] is then shown as the tooltip.
        addButton.setEnabled(licenseInfo.getUserCount() > model.getRows().size());
        if (addButton.isEnabled()) {
            addButton.setToolTipText(null);
            if (reloadFlag != 0) {
                addButton.setToolTipText(STRINGS[0]);
            }
        } else {
            addButton.setToolTipText(STRINGS[0]);
        }
        editButton.setEnabled(model.getRows().size() > 0
                && table.getSelectedRow() != -1);
        // The && short-circuit matters here. The selected row is indexed only when edit is
        // enabled, so get(-1) is never reached with no selection. Delete also requires the
        // selected user's id to differ from currentUser's id.
        deleteButton.setEnabled(editButton.isEnabled() && !currentUser.getId().equals(((User) model.getRows().get(table.getSelectedRow())).getId()));
    }

    /**
     * These item-level entry points delegate to the user-specific operations, so every route goes
     * through the same enabled-button checks.
     */
    protected void addItem() {
        addUser();
    }

    protected void editItem() {
        editUser();
    }

    protected void deleteItem() {
        deleteUser();
    }

    // --- Service access methods.
    public void injectServices(Component component) {
        super.injectServices(component);

        // All three lookups go through the Class caches. The User is found by the same class that
        // types the table rows.
        currentUser = (User) getService(userClass == null ? (userClass = loadClass(STRINGS[12])) : userClass);
        userService = (UserService) getService(userServiceClass == null ? (userServiceClass = loadClass(STRINGS[10])) : userServiceClass);
        licenseService = (AppLicenseService) getService(licenseServiceClass == null ? (licenseServiceClass = loadClass(STRINGS[11])) : licenseServiceClass);
        // Taken once. A license change made while the dialog is open does not affect the add limit
        // until a new dialog is built.
        licenseInfo = licenseService.getLicenseInformation();
    }

    public void setBeanContext(BeanContext context)
            throws PropertyVetoException {
        // A null context means the dialog is leaving its context. The services are released before
        // the super call, while the old context is still set.
        if (context == null) {
            releaseService(currentUser);
            releaseService(userService);
            releaseService(licenseService);
        }
        super.setBeanContext(context);
    }

    // --- Class method.
    static public void showDialog(Frame frame) {
        // Held outside the try block so the finally block can dispose the dialog even when
        // construction or display throws.
        UserListDialog dialog = null;
        try {
            dialog = new UserListDialog(frame,
                    STRINGS[9]);
            dialog.reload();
            dialog.pack();
            dialog.prepareView();
            dialog.setVisible(true);
            // A result of 1 saves the changes, and any other result discards them. Only
            // PropertyVetoException is caught, so other exceptions still pass through the finally
            // block and propagate.
            if (dialog.showModal() == 1) {
                dialog.saveChanges();
                if (reloadFlag != 0) {
                    dialog.discardChanges();
                }
            } else {
                dialog.discardChanges();
            }
            // Passing null triggers the release of the three services in setBeanContext before the
            // dialog is disposed.
            dialog.setBeanContext(null);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        } finally {
            if (dialog != null) {
                dialog.dispose();
            }
        }
    }

    /**
     * The checked ClassNotFoundException is turned into NoClassDefFoundError, so this method can
     * be used in field initialisers and the static block without a throws clause.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // --- Prepares a stored string for decode; a single character is flipped with 8.
    private static char[] toChars(String text) {
        // Arrays of two or more characters come back unchanged. In every case the same array is
        // returned, not a copy.
        char[] chars = text.toCharArray();
        char[] current = chars;
        int length;
        char[] result;
        do {
            length = current.length;
            result = chars;
            if (length >= 2) {
                return result;
            }
            chars = result;
            current = result;
        } while (length == 0);
        result = chars;
        current[0] ^= 8;
        return result;
    }

    // --- XORs the characters with a repeating five-value key.
    private static String decode(char[] chars) {
        // The characters are changed in place, and the interned String of the buffer is returned.
        // Each pass through the inner loop XORs one character, and the outer loop then compares
        // the index with the length. The key is chosen by index % 5, so in a 7-character array
        // positions 5 and 6 reuse the keys of positions 0 and 1.
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int checkEnd;
        // A one-character array skips the initial end test and goes straight to the XOR step. It
        // then returns on the next check, because index 1 has reached the length 1.
        if (length <= 1) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        while (true) {
            if (checkEnd != 0) {
                if ((limit = limit) <= index) {
                    return new String(buffer).intern();
                }
                checkEnd = 0;
                continue;
            }
            char[] target = buffer;
            int position = index;
            while (true) {
                char c = target[position];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 117;
                        break;
                    case 2:
                        key = 110;
                        break;
                    case 3:
                        key = 17;
                        break;
                    default:
                        key = 8;
                        break;
                }
                target[position] = (char) (c ^ key);
                index++;
                if ((limit = limit) != 0) {
                    checkEnd = 1;
                    break;
                }
                target = buffer;
                position = limit;
            }
        }
    }

    /**
     * A read-only property accessor: both setters ignore their input. getValue casts the row
     * object to User and returns ActionFormatter's text for its role.
     */
    static public class RoleRenderer implements PropertyAccessor {

        public void setDescriptor(Object bean, PropertyDescriptor descriptor) {
        }

        public void setValue(Object data, Object bean) {
        }

        public Object getValue(Object data) {
            return ActionFormatter.formatRole(((User)data).getRole());
        }
    }

    static {
        // STRINGS is declared above this block, so it is already filled when the block runs. The
        // presenter class is registered for the user class under STRINGS[16], the same property
        // name the login column uses.
        BeanRegistry.getInstance().register(
                userClass == null ? (userClass = loadClass(STRINGS[12])) : userClass, STRINGS[16],
                presenterClass == null
                ? (presenterClass = loadClass(decode(toChars(""))))
                : presenterClass);
    }

}
