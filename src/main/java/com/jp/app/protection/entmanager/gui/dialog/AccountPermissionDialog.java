/*
 * A modal Swing dialog for editing one account across three tabs: login, password, confirmation
 * and an active flag; name, description and a hidden IP field; and a table of the account's
 * permissions. Callers use the static showDialog, which hands over the account, the list of all
 * accounts and the account's permission list, then calls loadFromAccount, shows the dialog and, if
 * the result is OK, calls saveToAccount to write the fields back. Add, edit and delete on the
 * table go through PermissionService and PermissionDialog while the dialog is open. ProductService
 * and PermissionService come from the bean context and are released when the context is cleared.
 * All visible text, action names, property names and class names are read by index from the shared
 * strings table.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.Account;
import com.jp.app.protection.entmanager.entity.AccountPermission;
import com.jp.app.protection.entmanager.gui.comp.JPasswordFieldExt;
import com.jp.app.protection.entmanager.gui.comp.JTextFieldExt;
import com.jp.app.protection.entmanager.service.AccountService;
import com.jp.app.protection.entmanager.service.PermissionService;
import com.jp.app.protection.entmanager.service.ProductService;
import com.jp.app.protection.entmanager.util.ActionFormatter;

import dev.beans.presentation.BeanRegistry;
import dev.beans.presentation.PropertyAccessor;
import dev.gui.JTextFieldEx;
import dev.gui.ViewportEx;
import dev.gui.OkCancelHelpDialog;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.beans.beancontext.BeanContext;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * Gets its OK/Cancel buttons and getDialogResult from OkCancelHelpDialog; the inherited help
 * button is hidden in initComponents, and showDialog treats a result of 1 as OK.
 */
public class AccountPermissionDialog extends OkCancelHelpDialog {
    protected final TableColumnEx firstColumn = new TableColumnEx(0);
    protected final TableColumnEx secondColumn = new TableColumnEx(1);
    protected final TableColumnEx thirdColumn = new TableColumnEx(2);
    protected final TableColumnEx fourthColumn = new TableColumnEx(3);
    protected final TableColumnEx fifthColumn = new TableColumnEx(4);
    protected final TableColumnEx sixthColumn = new TableColumnEx(5);
    protected final TableColumnEx seventhColumn = new TableColumnEx(6);
    protected final TableColumnEx eighthColumn = new TableColumnEx(7);
    protected final TableColumnEx ninthColumn = new TableColumnEx(8);
    protected final TableColumnEx tenthColumn = new TableColumnEx(9);
    /**
     * The array order sets the order of the table's columns, because initColumns adds them to the
     * column model by walking this array. Each column's index matches its position here, from 0 to
     * 9.
     */
    protected final TableColumnEx[] columns = {firstColumn, secondColumn, thirdColumn, fourthColumn, fifthColumn, sixthColumn, seventhColumn, eighthColumn, ninthColumn, tenthColumn};
    /**
     * Holds the permission rows shown in permissionTable. It is built in the constructor before
     * initComponents, because initComponents installs it on the table. Rows are cast to
     * AccountPermission wherever they are read.
     */
    protected final BeanTableModel tableModel;
    JPanel contentPanel = new JPanel(new BorderLayout());
    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel generalTab = new JPanel(new GridBagLayout());
    JPanel detailsTab = new JPanel(new GridBagLayout());
    JPanel permissionsTab = new JPanel(new GridBagLayout());
    JLabel loginLabel = new JLabel();
    JTextFieldEx loginField = new JTextFieldExt();
    JLabel passwordLabel = new JLabel();
    JPasswordFieldExt passwordField = new JPasswordFieldExt();
    JLabel confirmLabel = new JLabel();
    JPasswordFieldExt confirmField = new JPasswordFieldExt();
    JCheckBox activeCheckBox = new JCheckBox();
    JLabel nameLabel = new JLabel();
    JTextFieldEx nameField = new JTextFieldExt();
    JLabel descriptionLabel = new JLabel();
    JTextFieldEx descriptionField = new JTextFieldExt();
    JLabel ipLabel = new JLabel();
    JTextFieldEx ipField = new JTextFieldExt();
    JScrollPane tableScroll = new JScrollPane();
    JTable permissionTable = new JTable();
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    JPanel generalFiller = new JPanel();
    JPanel detailsFiller = new JPanel();
    JPanel tableFiller = new JPanel();
    protected AccountService accountService;
    /**
     * Both services are looked up in initBeanContext and released by updateBeanContext(null). Add,
     * edit and delete use them, so those actions need the constructor's bean-context setup to have
     * succeeded.
     */
    protected ProductService productService;
    protected PermissionService permissionService;
    /**
     * The account being edited. showDialog writes fields back into this same instance on OK and
     * returns it.
     */
    protected Account account;
    /**
     * The caller's permission list, stored as passed. The table works on a copy made in
     * loadFromAccount; saveToAccount clears this list and refills it only when the user presses
     * OK.
     */
    protected List permissions;
    /**
     * Every existing account. loadFromAccount uses it to find the edited account's position, and
     * validateInput uses it to reject duplicate logins. Each entry must have a non-null login,
     * because both loops call equalsIgnoreCase on it.
     */
    protected List accounts;
    /**
     * Position of the edited account inside accounts, so the duplicate-login check skips its own
     * entry. It stays -1 for a new account (null login) or when no case-insensitive match is
     * found.
     */
    protected int selectedAccountIndex = -1;
    /**
     * Each entry passes through toXorChars and then xorToString. Because this field comes before
     * the static initializer in source order, it is filled before that block reads strings[5],
     * strings[27] and strings[38]. Other code reads labels, layout constraints, action keys,
     * property names and class names from it by index.
     */
    private static final String[] strings = {xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars(""))};

    /**
     * Opens as a modal dialog owned by the frame that contains parent. The three init steps are
     * ordered: the table's column model is filled in initColumns only after initComponents has
     * turned off auto-created columns. Any exception is printed and swallowed, so the dialog may
     * come back only partly built.
     */
    public AccountPermissionDialog(Component parent, String title) {
        super(JOptionPane.getFrameForComponent(parent), title, true);
        // Lazy class lookup: the class named by strings[5] is loaded once and cached in the static
        // classCache0, which the static initializer may already have filled.
        tableModel = new BeanTableModel(columns, classCache0 == null ? (classCache0 = loadClass(strings[5])) : classCache0);

        try {
            initComponents();
            initBeanContext(parent);
            initColumns();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds and lays out the three tabs and wires the mouse, key and button actions on the
     * permission table to addPermission, editPermission and deletePermission.
     */
    private void initComponents() throws Exception {
        // The IP row is still laid out, filled and saved, just never shown.
        this.ipLabel.setVisible(false);
        this.ipField.setVisible(false);
        this.passwordField.setMinimumWidth(150);
        this.passwordField.setPreferredWidth(150);
        this.passwordField.setFixedWidth(true);
        this.passwordField.setToolTipText("");
        this.confirmField.setMinimumWidth(150);
        this.confirmField.setPreferredWidth(150);
        this.confirmField.setFixedWidth(true);
        this.confirmField.setToolTipText("");
        // strings[10] is the layout constraint for both the content pane and contentPanel.
        this.getContentPane().add(this.contentPanel, strings[10]);
        this.btnHelp.setVisible(false);
        this.contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        this.contentPanel.setPreferredSize(new Dimension(650, 250));
        this.contentPanel.add(this.tabbedPane, strings[10]);
        this.generalTab.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.detailsTab.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.permissionsTab.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.tabbedPane.addTab(strings[22], this.generalTab);
        this.tabbedPane.addTab(strings[14], this.detailsTab);
        this.tabbedPane.addTab(strings[20], this.permissionsTab);
        // Moves keyboard focus to the first useful component of whichever tab becomes selected.
        this.tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                switch (AccountPermissionDialog.this.tabbedPane.getSelectedIndex()) {
                    case 0:
                        AccountPermissionDialog.this.loginField.requestFocus();
                        return;
                    case 1:
                        AccountPermissionDialog.this.nameField.requestFocus();
                        return;
                    case 2:
                        AccountPermissionDialog.this.permissionTable.requestFocus();
                        return;
                    default:
                        return;
                }
            }
        });
        this.loginLabel.setDisplayedMnemonic('L');
        this.loginLabel.setLabelFor(this.loginField);
        this.loginLabel.setText(strings[13]);
        this.loginField.setMaxLength(100);
        this.passwordLabel.setDisplayedMnemonic('P');
        this.passwordLabel.setLabelFor(this.passwordField);
        this.passwordLabel.setText(strings[12]);
        this.passwordField.setMaxLength(60);
        this.confirmLabel.setDisplayedMnemonic('C');
        this.confirmLabel.setLabelFor(this.confirmField);
        this.confirmLabel.setText(strings[8]);
        this.confirmField.setMaxLength(60);
        this.activeCheckBox.setText(strings[15]);
        this.activeCheckBox.setSelected(true);
        this.activeCheckBox.setMnemonic('A');
        this.nameLabel.setDisplayedMnemonic('N');
        this.nameLabel.setLabelFor(this.nameField);
        this.nameLabel.setText(strings[11]);
        this.nameField.setMaxLength(50);
        this.descriptionLabel.setDisplayedMnemonic('D');
        this.descriptionLabel.setLabelFor(this.descriptionField);
        this.descriptionLabel.setText(strings[21]);
        this.descriptionField.setMaxLength(100);
        this.ipLabel.setDisplayedMnemonic('I');
        this.ipLabel.setLabelFor(this.ipField);
        this.ipLabel.setText(strings[18]);
        this.ipLabel.setToolTipText(strings[16]);
        this.ipField.setMaxLength(300);
        this.tableScroll.setViewport(new ViewportEx());
        this.tableScroll.getViewport().add(this.permissionTable, null);
        // The viewport only receives clicks that land outside the table's rows, such as the empty
        // area below the last row. A double-click there adds a permission, and a single click
        // gives the table focus so the key bindings below apply.
        this.tableScroll.getViewport().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if(evt.getClickCount() == 2) {
                    AccountPermissionDialog.this.addPermission();
                }

                if(evt.getClickCount() == 1) {
                    AccountPermissionDialog.this.permissionTable.requestFocus();
                }

            }
        });
        // With single selection, getSelectedRow names the one row that edit and delete act on.
        ListSelectionModel selectionModel = this.permissionTable.getSelectionModel();
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Must stay off. Otherwise fireTableStructureChanged in initColumns would make JTable
        // rebuild default columns and drop the configured titles, widths and classes.
        this.permissionTable.setAutoCreateColumnsFromModel(false);
        this.permissionTable.setModel(this.tableModel);
        this.permissionTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if(evt.getClickCount() == 2) {
                    AccountPermissionDialog.this.editPermission();
                }

            }
        });
        // Waits until the selection stops adjusting, so button states are recomputed once per
        // change instead of on every drag step.
        this.permissionTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                if(!evt.getValueIsAdjusting()) {
                    AccountPermissionDialog.this.updateButtons();
                }

            }
        });
        // Binds Enter to edit, Insert to add and Delete to delete whenever focus is in the table
        // or inside it. Keys placed in the component's own map take precedence over the
        // look-and-feel map, which is its parent. The string entries are only action-map keys.
        // strings[17] serves as both the Delete action key and the delete button's text.
        this.permissionTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), strings[23]);
        this.permissionTable.getActionMap().put(strings[23], new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                AccountPermissionDialog.this.editPermission();
            }
        });
        this.permissionTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), strings[19]);
        this.permissionTable.getActionMap().put(strings[19], new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                AccountPermissionDialog.this.addPermission();
            }
        });
        this.permissionTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), strings[17]);
        this.permissionTable.getActionMap().put(strings[17], new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                AccountPermissionDialog.this.deletePermission();
            }
        });
        this.addButton.setMnemonic('N');
        this.addButton.setText(strings[9]);
        this.addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AccountPermissionDialog.this.addPermission();
            }
        });
        this.editButton.setMnemonic('E');
        this.editButton.setText(strings[7]);
        this.editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AccountPermissionDialog.this.editPermission();
            }
        });
        this.deleteButton.setMnemonic('D');
        this.deleteButton.setText(strings[17]);
        this.deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AccountPermissionDialog.this.deletePermission();
            }
        });
        // Labels sit in grid column 0 and fields in column 1. The field column takes all extra
        // width (weightx 1), and the filler row with weighty 1 pushes the rows to the top of the
        // tab.
        this.generalTab.add(this.loginLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        this.generalTab.add(this.loginField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.generalTab.add(this.passwordLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        this.generalTab.add(this.confirmLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        this.generalTab.add(this.activeCheckBox, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        this.generalTab.add(this.generalFiller, new GridBagConstraints(0, 4, 1, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        this.detailsTab.add(this.nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        this.detailsTab.add(this.nameField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.detailsTab.add(this.descriptionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        this.detailsTab.add(this.descriptionField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        this.detailsTab.add(this.ipLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        this.detailsTab.add(this.ipField, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        this.detailsTab.add(this.detailsFiller, new GridBagConstraints(0, 4, 2, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        // The table spans all four grid columns and takes all extra space. tableFiller in cell
        // (0,1) has weightx 1, which pushes the three buttons to the right edge.
        this.permissionsTab.add(this.tableScroll, new GridBagConstraints(0, 0, 4, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        this.permissionsTab.add(this.addButton, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        this.permissionsTab.add(this.editButton, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        this.permissionsTab.add(this.deleteButton, new GridBagConstraints(3, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.permissionsTab.add(this.tableFiller, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // The password fields use fill NONE so they keep the fixed 150-pixel width set at the top
        // instead of stretching like the other text fields.
        this.generalTab.add(this.passwordField, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        this.generalTab.add(this.confirmField, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    }

    /**
     * Sets each column's bean property name, title and, for all but the first, a fixed width: max
     * and min are set to the same value, so the third column is exactly 46 pixels wide. Columns
     * three to ten share one column class loaded once from strings[42]. The columns are then added
     * to the table in array order, and a structure-change event makes the table pick them up.
     */
    protected void initColumns() {
        this.firstColumn.setPropertyName(strings[38]);
        this.firstColumn.setTitle(strings[30]);
        this.secondColumn.setPropertyName(strings[27]);
        this.secondColumn.setTitle(strings[29]);
        this.secondColumn.setMaxWidth(50);
        this.secondColumn.setMinWidth(50);
        this.thirdColumn.setPropertyName(strings[37]);
        this.thirdColumn.setTitle(strings[43]);
        this.thirdColumn.setColumnClass(flagColumnClass == null ? (flagColumnClass = loadClass(strings[42])) : flagColumnClass);
        this.thirdColumn.setMaxWidth(46);
        this.thirdColumn.setMinWidth(46);
        this.fourthColumn.setPropertyName(strings[33]);
        this.fourthColumn.setTitle(strings[41]);
        this.fourthColumn.setColumnClass(flagColumnClass == null ? (flagColumnClass = loadClass(strings[42])) : flagColumnClass);
        this.fourthColumn.setMaxWidth(71);
        this.fourthColumn.setMinWidth(71);
        this.fifthColumn.setPropertyName(strings[28]);
        this.fifthColumn.setTitle(strings[24]);
        this.fifthColumn.setColumnClass(flagColumnClass == null ? (flagColumnClass = loadClass(strings[42])) : flagColumnClass);
        this.fifthColumn.setMaxWidth(71);
        this.fifthColumn.setMinWidth(71);
        this.sixthColumn.setPropertyName(strings[36]);
        this.sixthColumn.setTitle(strings[39]);
        this.sixthColumn.setColumnClass(flagColumnClass == null ? (flagColumnClass = loadClass(strings[42])) : flagColumnClass);
        this.sixthColumn.setMaxWidth(54);
        this.sixthColumn.setMinWidth(54);
        this.seventhColumn.setPropertyName(strings[44]);
        this.seventhColumn.setTitle(strings[40]);
        this.seventhColumn.setColumnClass(flagColumnClass == null ? (flagColumnClass = loadClass(strings[42])) : flagColumnClass);
        this.seventhColumn.setMaxWidth(64);
        this.seventhColumn.setMinWidth(64);
        this.eighthColumn.setPropertyName(strings[25]);
        this.eighthColumn.setTitle(strings[32]);
        this.eighthColumn.setColumnClass(flagColumnClass == null ? (flagColumnClass = loadClass(strings[42])) : flagColumnClass);
        this.eighthColumn.setMaxWidth(65);
        this.eighthColumn.setMinWidth(65);
        this.ninthColumn.setPropertyName(strings[35]);
        this.ninthColumn.setTitle(strings[34]);
        this.ninthColumn.setColumnClass(flagColumnClass == null ? (flagColumnClass = loadClass(strings[42])) : flagColumnClass);
        this.ninthColumn.setMaxWidth(56);
        this.ninthColumn.setMinWidth(56);
        this.tenthColumn.setPropertyName(strings[31]);
        this.tenthColumn.setTitle(strings[26]);
        this.tenthColumn.setColumnClass(flagColumnClass == null ? (flagColumnClass = loadClass(strings[42])) : flagColumnClass);
        this.tenthColumn.setMaxWidth(53);
        this.tenthColumn.setMinWidth(53);
        TableColumnModel columnsModel = this.permissionTable.getColumnModel();

        for(int i = 0; i < this.columns.length; ++i) {
            columnsModel.addColumn(this.columns[i]);
        }

        // Tells the table the columns are now in place. Because auto-creation is off, the custom
        // columns survive this event.
        this.tableModel.fireTableStructureChanged();
    }

    /**
     * setAccount, setAccounts and setPermissions must all run first. A null login marks a new
     * account: the fields keep their initial state (active checked, empty table) and
     * selectedAccountIndex stays -1.
     */
    protected void loadFromAccount() {
        if(this.account.getAccountLogin() != null) {
            this.loginField.setText(this.account.getAccountLogin());
            // The stored password is decoded for display, and the confirmation field is filled
            // with the same text so an unchanged password passes the match check in validateInput.
            this.passwordField.setText(ActionFormatter.decodePassword(this.account.getAccountPassword()));
            this.confirmField.setText(this.passwordField.getPasswordText());
            this.activeCheckBox.setSelected(this.account.getActive());
            this.nameField.setText(this.account.getName());
            this.descriptionField.setText(this.account.getDescription());
            this.ipField.setText(this.account.getAllowedIpAddress());
            // A copy, so adding or removing rows leaves the caller's list alone until
            // saveToAccount.
            this.tableModel.setRows(new ArrayList<AccountPermission>(this.permissions));

            // Takes the first case-insensitive login match. For logins "admin" and "guest",
            // editing "Guest" sets the index to 1.
            for(int i = 0; i < this.accounts.size(); ++i) {
                if(((Account)this.accounts.get(i)).getAccountLogin().equalsIgnoreCase(this.account.getAccountLogin())) {
                    this.selectedAccountIndex = i;
                    break;
                }
            }

            // Selecting the first row gives edit and delete a target, so updateButtons enables
            // them right away.
            if(this.tableModel.getRows().size() > 0) {
                this.permissionTable.setRowSelectionInterval(0, 0);
                this.permissionTable.setColumnSelectionInterval(0, 0);
            }
        }

        this.updateButtons();
        // The focus request is queued on the event thread rather than run now, while the dialog is
        // not yet visible. The modal setVisible call pumps events, so the request runs once the
        // dialog is displayed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AccountPermissionDialog.this.loginField.requestFocus();
            }
        });
    }

    /**
     * Runs three checks in order, and each later one runs only if the earlier ones passed: a login
     * is present, the login is unique, and the confirmation matches the password. The first
     * failure switches to the general tab, focuses the offending field and shows its message
     * through ActionFormatter.showError. The inherited validation runs only when all three pass.
     */
    public boolean validateInput() {
        boolean validInput = true;
        String message = null;
        if(this.loginField.getText() == null) {
            this.tabbedPane.setSelectedIndex(0);
            this.loginField.requestFocus();
            validInput = false;
            message = strings[47];
        }

        if(validInput) {
            String accountLogin = this.loginField.getText();

            // Case-insensitive uniqueness that skips the edited account's own entry. With logins
            // "admin" at index 0 and "guest" at index 1, editing guest (selectedAccountIndex 1)
            // and typing "ADMIN" matches index 0 and fails.
            for(int i = 0; i < this.accounts.size(); ++i) {
                if((this.selectedAccountIndex != i) && ((Account)this.accounts.get(i)).getAccountLogin().equalsIgnoreCase(accountLogin)) {
                    this.tabbedPane.setSelectedIndex(0);
                    this.loginField.requestFocus();
                    validInput = false;
                    message = strings[46];
                    break;
                }
            }
        }

        // Checked only when a password is present. The confirmation must then be non-null and
        // equal to it exactly, including case.
        if(validInput && this.passwordField.getPasswordText() != null && (this.confirmField.getPasswordText() == null || !this.confirmField.getPasswordText().equals(this.passwordField.getPasswordText()))) {
            this.tabbedPane.setSelectedIndex(0);
            this.confirmField.requestFocus();
            validInput = false;
            message = strings[45];
        }

        if(!validInput) {
            ActionFormatter.showError(message);
        }

        return validInput ? super.validateInput() : validInput;
    }

    /**
     * Writes every field back into the edited account; the password is re-encoded with
     * ActionFormatter. The caller's permission list is then cleared and refilled in table order,
     * so the caller sees the result in the same list object. The row count is taken from the
     * table, which here shows the model's rows directly.
     */
    protected void saveToAccount() {
        this.account.setAccountLogin(this.loginField.getText());
        this.account.setAccountPassword(ActionFormatter.encodePassword(this.passwordField.getPasswordText()));
        this.account.setActive(this.activeCheckBox.isSelected());
        this.account.setName(this.nameField.getText());
        this.account.setDescription(this.descriptionField.getText());
        this.account.setAllowedIpAddress(this.ipField.getText());
        this.permissions.clear();

        for(int i = 0; i < this.permissionTable.getRowCount(); ++i) {
            this.permissions.add(this.tableModel.getRows().get(i));
        }

    }

    /**
     * Edit and delete are enabled only when rows exist and one is selected. Their enabled state is
     * also the guard checked by the key bindings and double-click handlers.
     */
    protected void updateButtons() {
        this.editButton.setEnabled(this.tableModel.getRows().size() > 0 && this.permissionTable.getSelectedRow() != -1);
        this.deleteButton.setEnabled(this.editButton.isEnabled());
    }

    /**
     * The new permission comes from PermissionService for the current account and is filled in
     * through PermissionDialog. The current rows and productService are passed along. A non-null
     * result is saved through the service at once, whether or not this dialog is later confirmed,
     * and whatever savePermission returns is appended. With three rows, the new one lands at index
     * 3 and is selected and scrolled into view.
     */
    protected void addPermission() {
        if(this.addButton.isEnabled()) {
            AccountPermission accountPermission = this.permissionService.createPermission(this.account);
            AccountPermission newAccountPermission = PermissionDialog.showDialog(this, strings[6], accountPermission, this.tableModel.getRows(), this.productService);
            if(newAccountPermission != null) {
                this.tableModel.getRows().add(this.permissionService.savePermission(newAccountPermission));
                int idx = this.tableModel.getRows().size() - 1;
                this.tableModel.fireTableRowsInserted(idx, idx);
                this.permissionTable.setRowSelectionInterval(idx, idx);
                this.permissionTable.scrollRectToVisible(this.permissionTable.getCellRect(idx, 0, true));
                this.updateButtons();
            }
        }

    }

    protected void editPermission() {
        if(this.editButton.isEnabled()) {
            // The selected row object itself is handed to PermissionDialog.
            AccountPermission accountPermission = (AccountPermission)this.tableModel.getRows().get(this.permissionTable.getSelectedRow());
            accountPermission = PermissionDialog.showDialog(this, strings[2], accountPermission, this.tableModel.getRows(), this.productService);
            // A non-null result only triggers a repaint of the selected row. The table keeps the
            // object it already held rather than the one returned.
            if(accountPermission != null) {
                int idx = this.permissionTable.getSelectedRow();
                this.tableModel.fireTableRowsUpdated(idx, idx);
            }
        }

    }

    /**
     * After a Yes on the confirmation, the permission is removed through PermissionService at once
     * and then dropped from the table. The selection moves to the row that slid into the same
     * index, or to the new last row. With three rows, deleting index 2 selects index 1; deleting
     * the only row leaves idx at -1, so nothing is selected and updateButtons disables edit and
     * delete.
     */
    protected void deletePermission() {
        if(this.deleteButton.isEnabled() && JOptionPane.showConfirmDialog(this, strings[1], strings[0], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            int idx = this.permissionTable.getSelectedRow();
            AccountPermission permission = (AccountPermission)this.tableModel.getRows().get(idx);
            this.permissionService.removePermission(permission);
            this.tableModel.getRows().remove(idx);
            this.tableModel.fireTableRowsDeleted(idx, idx);
            if(idx >= this.tableModel.getRows().size()) {
                --idx;
            }

            if(idx >= 0) {
                this.permissionTable.setRowSelectionInterval(idx, idx);
            }

            this.updateButtons();
        }

    }

    protected Account getAccount() {
        return this.account;
    }

    /**
     * Stores the reference as given. loadFromAccount, validateInput and saveToAccount all read and
     * write this object.
     */
    protected void setAccount(Account account) {
        this.account = account;
    }

    /**
     * Stored as given. It is only read here, by the login lookup and the duplicate check.
     */
    protected void setAccounts(List accounts) {
        this.accounts = accounts;
    }

    /**
     * Stored as given, because saveToAccount later clears and refills this same list for the
     * caller.
     */
    protected void setPermissions(List permissions) {
        this.permissions = permissions;
    }

    /**
     * After the parent sets up the bean context, fetches ProductService and PermissionService by
     * class. The class names come from strings[3] and strings[4] and are cached in static fields
     * after the first load.
     */
    public void initBeanContext(Component parent) {
        super.initBeanContext(parent);
        this.productService = (ProductService)this.getService(productServiceClass == null ? (productServiceClass = loadClass(strings[3])) : productServiceClass);
        this.permissionService = (PermissionService)this.getService(permissionServiceClass == null ? (permissionServiceClass = loadClass(strings[4])) : permissionServiceClass);
    }

    /**
     * A null context means teardown, so both services are released before the parent detaches.
     * showDialog depends on this to give the services back.
     */
    public void updateBeanContext(BeanContext bc) throws PropertyVetoException {
        if(bc == null) {
            this.releaseService(this.permissionService);
            this.releaseService(this.productService);
        }

        super.updateBeanContext(bc);
    }

    /**
     * Returns the same Account instance passed in, updated by saveToAccount, when the user
     * confirms; otherwise it returns null and acct is left untouched. Permissions added or deleted
     * through the table have already gone through PermissionService either way. Errors while
     * clearing the bean context are ignored so dispose always runs.
     */
    public static Account showDialog(Component parent, String title, Account acct, List accounts, List permissions) {
        Account newAcct = null;
        AccountPermissionDialog dialog = new AccountPermissionDialog(parent, title);
        dialog.setAccount(acct);
        dialog.setAccounts(accounts);
        dialog.setPermissions(permissions);
        dialog.loadFromAccount();
        dialog.pack();
        dialog.centerDialog();
        dialog.setVisible(true);
        if(dialog.getDialogResult() == 1) {
            dialog.saveToAccount();
            newAcct = dialog.getAccount();
        }

        try {
            dialog.updateBeanContext((BeanContext)null);
        } catch (Exception ex) {
            ;
        }

        dialog.dispose();
        return newAcct;
    }

    /**
     * Lazily filled class caches. Each is set by loadClass the first time a matching ternary reads
     * it; classCache1 and classCache2 are only used by the static initializer below.
     */
    static Class classCache0;
    static Class classCache1;
    static Class classCache2;
    static Class permissionServiceClass;
    static Class productServiceClass;
    static Class flagColumnClass;

    static {
        // Registers, for the row class from strings[5], the property names used by the first two
        // columns (strings[38] and strings[27]), each paired with a class loaded by name. This
        // runs once when the class loads, before any dialog builds its table model.
        BeanRegistry.getInstance().register(classCache0 == null ? (classCache0 = loadClass(strings[5])) : classCache0, strings[38], classCache2 == null ? (classCache2 = loadClass(xorToString(toXorChars("")))) : classCache2);
        BeanRegistry.getInstance().register(classCache0 == null ? (classCache0 = loadClass(strings[5])) : classCache0, strings[27], classCache1 == null ? (classCache1 = loadClass(xorToString(toXorChars("")))) : classCache1);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * lookups can sit in field initializers, ternaries and the static block without try blocks.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // First stage of string decoding: a single-character string has its char xor-ed with 0x73.
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        char[] current = chars;
        int length;
        char[] result;
        do {
            length = current.length;
            result = chars;
            // Strings of two or more characters leave this stage unchanged.
            if (length >= 2) {
                return result;
            }
            chars = result;
            current = result;
        } while (length == 0);
        result = chars;
        // The character is changed in place in the array from toCharArray, which is then handed on
        // to xorToString.
        current[0] ^= 0x73;
        return result;
    }

    // Second stage of string decoding: xor each char with a five-value repeating key.
    private static String xorToString(char[] c) {
        int length = c.length;
        int index = 0;
        char[] buffer = c;
        int checkEnd;
        // checkEnd alternates between a bounds check and one transform step. Input of length 0 or
        // 1 starts with a transform; longer input starts with a check.
        if(length <= 1) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }

        while(true) {
            if(checkEnd != 0) {
                if(length <= index) {
                    // Interned, so equal decoded strings share one instance.
                    return (new String(buffer)).intern();
                }

                checkEnd = 0;
            } else {
                int current = buffer[index];
                byte key;
                // The key depends on the index modulo 5. For example, index 7 gives 7 % 5 = 2 and
                // uses key 111, and index 5 wraps back to key 62.
                switch(index % 5) {
                    case 0:
                        key = 62;
                        break;
                    case 1:
                        key = 96;
                        break;
                    case 2:
                        key = 111;
                        break;
                    case 3:
                        key = 55;
                        break;
                    default:
                        key = 115;
                }

                // The char array is modified in place and then wrapped in a new String.
                buffer[index] = (char)(current ^ key);
                ++index;
                checkEnd = 1;
            }
        }
    }

    /**
     * Read-only accessor: the displayed value is the row's delivery type formatted by
     * ActionFormatter. setValue and setDescriptor do nothing, so the value cannot be written back
     * through the table.
     */
    public static class DeliveryTypeAdapter implements PropertyAccessor {
        public Object getValue(Object bean) {
            return ActionFormatter.formatDeliveryType(((AccountPermission)bean).getDeliveryType());
        }

        public void setValue(Object bean, Object value) {
        }

        public void setDescriptor(Object target, PropertyDescriptor descriptor) {
        }
    }

    /**
     * Read-only accessor that shows the description of the row's product. getProduct must be
     * non-null for every row, or rendering this value throws. setValue and setDescriptor do
     * nothing.
     */
    public static class ProductDescriptionAdapter implements PropertyAccessor {
        public Object getValue(Object bean) {
            return ((AccountPermission)bean).getProduct().getDescription();
        }

        public void setValue(Object bean, Object value) {
        }

        public void setDescriptor(Object target, PropertyDescriptor descriptor) {
        }
    }
}
