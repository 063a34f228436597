/*
 * Dialog that lists the email messages of one product in a five-column bean table and lets the
 * user add, edit, delete, report on and spam-check them. Choosing a product in the combo box runs
 * loadMessages, which fetches that product's list from EmailMessageService once and keeps it in
 * messagesByProduct; add and delete then change that cached list and fire row events on the table
 * model. Buttons, Enter/Insert/Delete keys and double clicks all reach the same add, edit and
 * delete methods, and each checks its button's enabled state, which updateButtons derives from the
 * current selection. showDialog drives the whole lifecycle: construct, refreshProducts, show
 * modally, save or discard, release services, dispose. The owner frame must be a MainFrame, since
 * the spam checker and options are read from it by cast.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.EmailMessage;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;
import com.jp.app.protection.entmanager.gui.MainFrame;
import com.jp.app.protection.entmanager.gui.Options;
import com.jp.app.protection.entmanager.gui.comp.ProductComboBox;
import com.jp.app.protection.entmanager.service.EditionService;
import com.jp.app.protection.entmanager.service.EmailMessageService;
import com.jp.app.protection.entmanager.service.ProductService;
import com.jp.app.protection.entmanager.util.ActionFormatter;
import com.jp.app.protection.entmanager.common.SpamChecker;
import com.jp.spam.bean.SpamCheckRequest;

import dev.beans.presentation.BeanRegistry;
import dev.beans.presentation.PropertyAccessor;
import dev.gui.ViewportEx;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.util.StringUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.beans.beancontext.BeanContext;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class EmailMessageDialog extends BaseDialog {
    /**
     * Five columns bound to model indexes 0 to 4; configureColumns gives each a property name and
     * title and adds them to the table in this order.
     */
    protected final TableColumnEx firstColumn, secondColumn, thirdColumn, fourthColumn, fifthColumn;
    /**
     * The same five columns in display order, passed to the table model and looped over in
     * configureColumns.
     */
    protected final TableColumnEx[] columns;
    /**
     * Row model for the selected product's messages; loadMessages fills it from the per-product
     * cache and add, edit and delete fire row events on it.
     */
    protected final BeanTableModel emailTableModel;
    JPanel contentPanel;
    JLabel productLabel;
    ProductComboBox productComboBox;
    JLabel messagesLabel;
    JScrollPane tableScrollPane;
    JTable messageTable;
    JButton reportButton, spamCheckButton;
    protected ProductService productService;
    protected EditionService editionService;
    protected EmailMessageService emailMessageService;
    /**
     * Maps each product to its message list, filled lazily by loadMessages so switching back to a
     * product does not query the service again; as a HashMap it relies on the products' equals and
     * hashCode.
     */
    protected Map messagesByProduct;
    /**
     * Read from the MainFrame owner; when null, refreshProducts hides the spam check button and
     * checkSpam does nothing.
     */
    protected SpamChecker spamChecker;
    protected Options options;

    /**
     * Whether spam checking is allowed at all, captured in refreshProducts; updateButtons ANDs it
     * with the selection state, so a button disabled for a blank key is not re-enabled when a row
     * is selected.
     */
    protected boolean spamCheckEnabled;

    /**
     * Class objects resolved by name through loadClass on first use and cached here; every use
     * site tests the field for null before loading.
     */
    static Class rowBeanClass;
    static Class productBeanClass;
    static Class editionBeanClass;
    static Class descriptionBeanClass;
    static Class versionBeanClass;
    static Class emailMessageServiceClass;
    static Class editionServiceClass;
    static Class productServiceClass;

    /**
     * Strings used by index across the class, each built by passing a literal through toXorChars
     * and then fromXorChars during class initialization. It must stay declared above the static
     * block below, which reads texts[8] and others while the class initializes.
     */
    private static final String[] texts = new String[]{fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))};

    /**
     * Columns and model are built before initComponents, which binds the table to the model; the
     * remaining components and the cache map are created before any listener can use them.
     */
    public EmailMessageDialog(Frame owner, String title) {
        super(owner, title);
        firstColumn = new TableColumnEx(0);
        secondColumn = new TableColumnEx(1);
        thirdColumn = new TableColumnEx(2);
        fourthColumn = new TableColumnEx(3);
        fifthColumn = new TableColumnEx(4);
        columns = new TableColumnEx[]{
                firstColumn, secondColumn, thirdColumn, fourthColumn, fifthColumn
        };
        // The row bean class comes from texts[8] and is cached in rowBeanClass for the static
        // block and later constructions.
        emailTableModel = new BeanTableModel(columns, rowBeanClass == null ? (rowBeanClass = loadClass(texts[8])) : rowBeanClass);
        contentPanel = new JPanel(new GridBagLayout());
        productLabel = new JLabel();
        productComboBox = new ProductComboBox();
        messagesLabel = new JLabel();
        tableScrollPane = new JScrollPane();
        messageTable = new JTable();
        reportButton = new JButton();
        spamCheckButton = new JButton();
        messagesByProduct = new HashMap();
        // initComponents turns off automatic column creation before configureColumns adds the five
        // columns by hand, and injectServices must run before refreshProducts queries the
        // services.
        try {
            initComponents();
            injectServices(owner);
            configureColumns();
            // Both values come from the owner by cast; an owner that is not a MainFrame makes the
            // cast throw, which the catch below prints, leaving both fields null.
            spamChecker = ((MainFrame) owner).getSpamChecker();
            options = ((MainFrame) owner).getOptions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        // Registers, for the row bean class, one class per property name under texts[11], [12],
        // [15] and [14]; configureColumns gives the same names to the third, fourth, second and
        // first columns, while the fifth column's property texts[20] has no registration here.
        BeanRegistry.getInstance().register(rowBeanClass == null ? (rowBeanClass = loadClass(texts[8])) : rowBeanClass, texts[11], descriptionBeanClass == null ? (descriptionBeanClass = loadClass(fromXorChars(toXorChars("")))) : descriptionBeanClass);
        BeanRegistry.getInstance().register(rowBeanClass == null ? (rowBeanClass = loadClass(texts[8])) : rowBeanClass, texts[12], productBeanClass == null ? (productBeanClass = loadClass(fromXorChars(toXorChars("")))) : productBeanClass);
        BeanRegistry.getInstance().register(rowBeanClass == null ? (rowBeanClass = loadClass(texts[8])) : rowBeanClass, texts[15], versionBeanClass == null ? (versionBeanClass = loadClass(fromXorChars(toXorChars("")))) : versionBeanClass);
        BeanRegistry.getInstance().register(rowBeanClass == null ? (rowBeanClass = loadClass(texts[8])) : rowBeanClass, texts[14], editionBeanClass == null ? (editionBeanClass = loadClass(fromXorChars(toXorChars("")))) : editionBeanClass);
    }

    /**
     * Lays out product label and combo on row 0, the messages label on row 1 and the table filling
     * row 2, then puts the spam and report buttons at grid x 9 and 10 of the inherited button
     * panel.
     */
    private void initComponents() throws Exception {
        mainPanel.setPreferredSize(new Dimension(550, 250));
        // The custom viewport is installed before the table is added to it, so the table lives
        // inside ViewportEx.
        tableScrollPane.setViewport(new ViewportEx());
        tableScrollPane.getViewport().add(messageTable, null);
        // Clicks on the viewport outside the table rows go to this adapter: a double click adds a
        // message, a single click focuses the table.
        tableScrollPane.getViewport().addMouseListener(new ViewportDoubleClickAdapter(this));
        // Single selection keeps getSelectedRow the one row that edit, delete and spam check act
        // on.
        messageTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Must come before setModel; with auto-creation on, setting the model would build default
        // columns next to the hand-made ones.
        messageTable.setAutoCreateColumnsFromModel(false);
        messageTable.setModel(emailTableModel);
        messageTable.addMouseListener(new TableDoubleClickAdapter(this));
        // Button state follows the selection; events that are still adjusting, as during a mouse
        // drag, are skipped so updateButtons runs on the final selection.
        messageTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                if (!event.getValueIsAdjusting()) {
                    updateButtons();
                }
            }
        });
        // Enter, Insert and Delete work while focus is in the table or one of its children; each
        // key maps by a name from texts to an action that forwards to the dialog method, which
        // checks the button state itself.
        messageTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), texts[25]);
        messageTable.getActionMap().put(texts[25], new EditMessageAction(this));
        messageTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), texts[30]);
        messageTable.getActionMap().put(texts[30], new AddMessageAction(this));
        messageTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), texts[27]);
        messageTable.getActionMap().put(texts[27], new DeleteMessageAction(this));
        // Each mnemonic moves focus to the component given to setLabelFor: P to the product combo,
        // M to the table.
        productLabel.setDisplayedMnemonic('P');
        productLabel.setLabelFor(productComboBox);
        productLabel.setText(texts[29]);
        messagesLabel.setDisplayedMnemonic('M');
        messagesLabel.setLabelFor(messageTable);
        messagesLabel.setText(texts[24]);
        // The dialog itself listens to the combo and both new buttons and tells the sources apart
        // in actionPerformed.
        productComboBox.addActionListener(this);
        reportButton.setText(texts[26]);
        reportButton.setMnemonic('v');
        reportButton.addActionListener(this);
        spamCheckButton.setText(texts[28]);
        spamCheckButton.setMnemonic('s');
        spamCheckButton.addActionListener(this);
        contentPanel.add(productLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        contentPanel.add(productComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(messagesLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 2, 0), 0, 0));
        contentPanel.add(tableScrollPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The two buttons join the inherited button panel, the spam button left of the report
        // button.
        pnlButtons.add(spamCheckButton, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        pnlButtons.add(reportButton, new GridBagConstraints(10, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 10), 0, 0));
        // The content panel spans ten grid rows and takes all spare space in mainPanel.
        mainPanel.add(contentPanel, new GridBagConstraints(0, 0, 1, 10, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
    }

    /**
     * Binds each column to a bean property name and a title; only the first column gets a
     * preferred width and only the fifth is right aligned.
     */
    protected void configureColumns() {
        firstColumn.setPropertyName(texts[14]);
        firstColumn.setTitle(texts[19]);
        firstColumn.setPreferredWidth(100);
        secondColumn.setPropertyName(texts[15]);
        secondColumn.setTitle(texts[16]);
        thirdColumn.setPropertyName(texts[11]);
        thirdColumn.setTitle(texts[13]);
        fourthColumn.setPropertyName(texts[12]);
        fourthColumn.setTitle(texts[18]);
        fifthColumn.setPropertyName(texts[20]);
        fifthColumn.setTitle(texts[17]);
        fifthColumn.setAlignment(TableColumnEx.ALIGN_RIGHT);
        // Columns are added by hand because automatic creation was turned off in initComponents.
        TableColumnModel columnModel = messageTable.getColumnModel();
        for (int i = 0; i < columns.length; i++) {
            columnModel.addColumn(columns[i]);
        }
        emailTableModel.fireTableStructureChanged();
    }

    protected void refreshProducts() {
        spamCheckButton.setVisible(spamChecker != null);
        // A present checker with a blank key leaves the button visible but disabled, with texts[2]
        // as its tooltip.
        if (spamCheckButton.isVisible() && StringUtils.isBlank(options.getSpamCheckerKey())) {
            spamCheckButton.setEnabled(false);
            spamCheckButton.setToolTipText(texts[2]);
        }
        // Captured once here: false when the key is blank, otherwise whatever enabled state the
        // button has at this point.
        spamCheckEnabled = spamCheckButton.isEnabled();
        productComboBox.setProducts(productService.getProducts());
        if (productComboBox.getSelectedProduct() != null) {
            loadMessages();
        } else {
            addButton.setEnabled(false);
            updateButtons();
        }
    }

    protected void loadMessages() {
        // The cache is checked first, so the service is asked only on a miss; a null result is
        // stored as null and fetched again on the next visit.
        List messages = (List) messagesByProduct.get(productComboBox.getSelectedProduct());
        if (messages == null) {
            messages = emailMessageService.getMessages(productComboBox.getSelectedProduct());
            messagesByProduct.put(productComboBox.getSelectedProduct(), messages);
        }
        emailTableModel.setRows(messages);
        // The first row is selected whenever there is one, so edit, delete and spam check have a
        // target right away.
        if (emailTableModel.getRows().size() > 0) {
            messageTable.setRowSelectionInterval(0, 0);
        }
        // Called directly so that an empty list, where no row gets selected above, still disables
        // the row buttons.
        updateButtons();
    }

    protected void updateButtons() {
        // Edit needs a non-empty table and a selected row; delete copies edit, and spam check also
        // needs spamCheckEnabled.
        editButton.setEnabled(emailTableModel.getRows().size() > 0 && messageTable.getSelectedRow() != -1);
        deleteButton.setEnabled(editButton.isEnabled());
        spamCheckButton.setEnabled(spamCheckEnabled && editButton.isEnabled());
    }

    protected void deleteMessage() {
        // Short-circuiting means no confirmation and no row lookup happen while delete is
        // disabled, so get is never called with row -1.
        if (deleteButton.isEnabled() && JOptionPane.showConfirmDialog(this, texts[23], texts[22], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            try {
                int row = messageTable.getSelectedRow();
                EmailMessage emailMessage = (EmailMessage) emailTableModel.getRows().get(row);
                // After the service deletes the message, the same object is removed from the
                // current product's cached list, which loadMessages created before any row could
                // be selected.
                emailMessageService.delete(emailMessage);
                ((List) messagesByProduct.get(productComboBox.getSelectedProduct())).remove(emailMessage);
                emailTableModel.fireTableRowsDeleted(row, row);
                // Deleting row 2 of three leaves two rows, so the selection moves up to row 1;
                // deleting the only row gives -1 and nothing is selected.
                if (row >= emailTableModel.getRows().size()) {
                    row--;
                }
                if (row >= 0) {
                    messageTable.setRowSelectionInterval(row, row);
                }
                updateButtons();
                // Reached only when the service call and list update succeed; an exception skips
                // it and shows texts[21] with the exception's message.
                modified = true;
            } catch (Exception e) {
                e.printStackTrace();
                showError(texts[21], e.getMessage());
            }
        }
    }

    protected void editMessage() {
        // The edit dialog gets the selected message, all rows, the product and the edition
        // service; short-circuiting skips the row lookup while edit is disabled. Nothing is saved
        // or replaced in the list here: a non-null result only redraws the row holding that same
        // message object and marks the dialog modified.
        if (editButton.isEnabled() && EmailMessageEditDialog.edit(this, texts[0] + productComboBox.getSelectedProduct().getDescription(), (EmailMessage) emailTableModel.getRows().get(messageTable.getSelectedRow()), emailTableModel.getRows(), productComboBox.getSelectedProduct(), editionService) != null) {
            try {
                int row = messageTable.getSelectedRow();
                emailTableModel.fireTableRowsUpdated(row, row);
                modified = true;
            } catch (Exception e) {
                e.printStackTrace();
                showError(texts[1], e.getMessage());
            }
        }
    }

    protected void addMessage() {
        if (addButton.isEnabled()) {
            // The service creates the message for the selected product before the user edits it; a
            // null result from the edit dialog drops it unsaved.
            EmailMessage newMessage = emailMessageService.createMessage(productComboBox.getSelectedProduct());
            newMessage = EmailMessageEditDialog.edit(this, texts[9] + productComboBox.getSelectedProduct().getDescription(), newMessage, emailTableModel.getRows(), productComboBox.getSelectedProduct(), editionService);
            if (newMessage != null) {
                try {
                    // The instance returned by save, not the edited one, goes into the cached
                    // list.
                    newMessage = (EmailMessage) emailMessageService.save(newMessage);
                    ((List) messagesByProduct.get(productComboBox.getSelectedProduct())).add(newMessage);
                    // Taken as the table's last row, where the appended message is expected: with
                    // four rows this gives 3, which is selected and scrolled into view.
                    int row = messageTable.getRowCount() - 1;
                    emailTableModel.fireTableRowsInserted(row, row);
                    messageTable.setRowSelectionInterval(row, row);
                    messageTable.scrollRectToVisible(messageTable.getCellRect(row, 0, true));
                    updateButtons();
                    modified = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(texts[10], e.getMessage());
                }
            }
        }
    }

    /**
     * The base dialog's add, edit and delete hooks route to the message operations, so the
     * inherited buttons share their checks.
     */
    protected void addItem() {
        addMessage();
    }

    protected void editItem() {
        editMessage();
    }

    protected void deleteItem() {
        deleteMessage();
    }

    /**
     * Adds the three services this dialog needs to the base injection, each looked up by a class
     * loaded by name from texts and cached on first use.
     */
    public void injectServices(Component component) {
        super.injectServices(component);
        productService = (ProductService) getService(productServiceClass == null ? (productServiceClass = loadClass(texts[5])) : productServiceClass);
        editionService = (EditionService) getService(editionServiceClass == null ? (editionServiceClass = loadClass(texts[6])) : editionServiceClass);
        emailMessageService = (EmailMessageService) getService(emailMessageServiceClass == null ? (emailMessageServiceClass = loadClass(texts[4])) : emailMessageServiceClass);
    }

    /**
     * A null context, as showDialog passes at the end, first releases the three services, then the
     * base class handles the change.
     */
    public void setBeanContext(BeanContext beanContext) throws PropertyVetoException {
        if (beanContext == null) {
            releaseService(productService);
            releaseService(editionService);
            releaseService(emailMessageService);
        }
        super.setBeanContext(beanContext);
    }

    /**
     * Static entry point: builds the dialog, loads products before packing, shows it, then saves
     * or discards depending on the modal result.
     */
    public static void showDialog(Frame owner) {
        EmailMessageDialog dialog = null;
        try {
            dialog = new EmailMessageDialog(owner, texts[7]);
            dialog.refreshProducts();
            dialog.pack();
            dialog.prepareView();
            dialog.setVisible(true);
            // 1 means the dialog was confirmed
            if (dialog.showModal() == 1) {
                dialog.saveChanges();
            } else {
                dialog.discardChanges();
            }
            // Releases the services before the finally block disposes the dialog.
            dialog.setBeanContext(null);
        } catch (PropertyVetoException ignore) {
            ignore.printStackTrace();
        } finally {
            if (dialog != null) {
                dialog.dispose();
            }
        }
    }

    /**
     * The report button, spam button and product combo are handled here; every other source, such
     * as the inherited add, edit and delete buttons, goes to the base class.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == reportButton) {
            showReport();
            return;
        }
        if (ae.getSource() == spamCheckButton) {
            checkSpam();
            return;
        }
        if (ae.getSource() == productComboBox) {
            loadMessages();
            return;
        }
        super.actionPerformed(ae);
    }

    protected void showReport() {
        // The viewer gets the current rows, the product and the edition service, titled with
        // texts[3] plus the product description.
        MessageViewer.show(this, texts[3] + productComboBox.getSelectedProduct().getDescription(), productComboBox.getSelectedProduct(), emailTableModel.getRows(), editionService);
    }

    /**
     * Sends the selected message's subject and body, each run through the product filter, to the
     * spam checker; a blank subject or body is not filtered. The selected row exists because the
     * button is enabled only with a selection.
     */
    protected void checkSpam() {
        if (spamChecker != null) {
            // Busy is set before the check and cleared in finally, so it resets even if the check
            // throws.
            setBusy(true);
            try {
                Product product = productComboBox.getSelectedProduct();
                EmailMessage emailMessage = (EmailMessage) emailTableModel.getRows().get(messageTable.getSelectedRow());
                String subject = StringUtils.isBlank(emailMessage.getSubject()) ? "" : EmailMessageEditDialog.applyProductFilter(product, emailMessage.getSubject());
                String message = StringUtils.isBlank(emailMessage.getBody()) ? "" : EmailMessageEditDialog.applyProductFilter(product, emailMessage.getBody());
                spamChecker.check(new SpamCheckRequest(subject, message));
            } finally {
                setBusy(false);
            }
        }
    }

    /**
     * Resolves the cached Class fields by name; a missing class becomes NoClassDefFoundError, an
     * Error that the constructor's catch (Exception) does not catch and that fails class
     * initialization when raised from the static block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Read-only accessor for the edition: returns its description, or emptyText when the message
     * has no edition; both setters do nothing.
     */
    public static class EditionRenderer implements PropertyAccessor {
        public Object getValue(Object obj) {
            ProductEdition edition = ((EmailMessage) obj).getEdition();
            return edition == null ? emptyText : edition.getDescription();
        }

        public void setValue(Object obj, Object value) {
        }

        public void setDescriptor(Object obj, PropertyDescriptor descriptor) {
        }

        /**
         * Built once in the static block below by passing a literal and five key values to
         * xorDecode.
         */
        private static final String emptyText;

        static {
            emptyText = xorDecode("", 121, 39, 40, 64, 117);
        }
    }

    /**
     * Read-only accessor for the major version: -1 shows emptyText, any other value its decimal
     * text, so 3 becomes "3".
     */
    public static class MajorVersionRenderer implements PropertyAccessor {
        public Object getValue(Object obj) {
            int version = ((EmailMessage) obj).getProductMajorVersion();
            return version == -1 ? emptyText : String.valueOf(version);
        }

        public void setValue(Object obj, Object value) {
        }

        public void setDescriptor(Object obj, PropertyDescriptor descriptor) {
        }

        private static final String emptyText;

        static {
            emptyText = xorDecode("", 63, 118, 47, 73, 102);
        }
    }

    /**
     * Read-only accessor that formats the action type through ActionFormatter and falls back to
     * emptyText when the formatter returns null.
     */
    public static class ActionTypeRenderer implements PropertyAccessor {
        public Object getValue(Object obj) {
            String action = ActionFormatter.formatActionType(((EmailMessage) obj).getActionType());
            return action == null ? emptyText : action;
        }

        public void setValue(Object obj, Object value) {
        }

        public void setDescriptor(Object obj, PropertyDescriptor descriptor) {
        }

        private static final String emptyText;

        static {
            emptyText = xorDecode("", 82, 24, 60, 113, 102);
        }
    }

    /**
     * Read-only accessor that formats the license type through ActionFormatter and falls back to
     * emptyText when the formatter returns null.
     */
    public static class LicenseTypeRenderer implements PropertyAccessor {
        public Object getValue(Object obj) {
            String license = ActionFormatter.formatLicenseType(((EmailMessage) obj).getLicenseType());
            return license == null ? emptyText : license;
        }

        public void setValue(Object obj, Object value) {
        }

        public void setDescriptor(Object obj, PropertyDescriptor descriptor) {
        }

        private static final String emptyText;

        static {
            emptyText = xorDecode("", 26, 8, 40, 21, 53);
        }
    }

    /**
     * Returns the literal's characters: a single character is xored with 4, while empty or longer
     * input comes back unchanged; the result always goes on to fromXorChars.
     */
    private static char[] toXorChars(String s) {
        char[] cs = s.toCharArray();
        final char[] chars = cs;
        int size = chars.length;
        if (size < 2) {
            if (size == 0) return cs;
            cs[0] = (char) (cs[0] ^ 4);
        }
        return cs;
    }

    /**
     * Xors each character in place with one of five values picked by position modulo 5, so
     * positions 0, 5 and 10 share a value, then interns the result.
     */
    private static String fromXorChars(char[] cs) {
        final int size = cs.length;
        for (int i = 0; i < size; i++) {
            cs[i] = (char) (cs[i] ^ ((i % 5) == 0 ? 16 : (((i % 5) == 1 ? 4 : (((i % 5) == 2 ? 24 : (((i % 5) == 3 ? 86 : 4))))))));
        }
        return new String(cs).intern();
    }

    // xors each character with the key value for its position, the five values repeating
    private static String xorDecode(String s, int key0, int key1, int key2, int key3, int key4) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            // Picks the key for the position: for i = 7 the remainder is 2, so key2 is used.
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        // Interning lets equal results share one String instance.
        return new String(cs).intern();
    }
}
