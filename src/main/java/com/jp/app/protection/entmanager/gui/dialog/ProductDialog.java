/*
 * Shows a table of products whose first column toggles each product's deleted flag, and writes or
 * drops those edits through an account service when the dialog closes. showDialog drives the whole
 * lifetime: it builds the table and its columns, fetches the account, product and permission
 * services from the bean context, loads the rows, shows the dialog, saves when the result is 1,
 * then releases the services and disposes. The nested accessor sets the shared modified flag on
 * each edit, and save, discard and onCancel read and clear it, so the service is called only after
 * a row changed.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.security.AppPermission;
import com.jp.app.protection.entmanager.service.AccountService;
import com.jp.app.protection.entmanager.service.ProductService;
import com.jp.app.protection.entmanager.util.ErrorReporter;

import dev.beans.presentation.BeanRegistry;
import dev.beans.presentation.ContextPropertyAccessor;
import dev.gui.OkCancelHelpDialog;
import dev.gui.ViewportEx;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.kit.appshell.AppFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.beans.beancontext.BeanContext;
import java.security.PermissionCollection;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class ProductDialog extends OkCancelHelpDialog {
  JPanel contentPanel = new JPanel(new BorderLayout());
  JScrollPane scrollPane = new JScrollPane();
  JTable table = new JTable();
  protected TableColumnEx deletedColumn = new TableColumnEx(0);
  protected TableColumnEx nameColumn = new TableColumnEx(1);
  protected TableColumnEx detailColumn = new TableColumnEx(2);
  /**
   * Array order is the left-to-right order in which initColumns adds the columns, and each
   * column's constructor index matches its position, 0 to 2.
   */
  protected TableColumnEx[] columns = new TableColumnEx[]{
    deletedColumn,
    nameColumn,
    detailColumn};
  /**
   * The static block has already loaded rowBeanClass before any instance exists, so this reuses
   * the cached class.
   */
  protected BeanTableModel tableModel = new BeanTableModel(columns, rowBeanClass == null ? (rowBeanClass = classForName(labels[16])) : rowBeanClass, null, this);
  protected AccountService accountService;
  protected ProductService productService;
  protected PermissionCollection permissions;
  /**
   * Set by the accessor on any edit of the deleted column and cleared only after a successful save
   * or discard; onCancel uses it to decide whether to ask the user.
   */
  protected boolean modified = false;
  static Class rowBeanClass;
  static Class editorClass;
  /**
   * Decoded once at class load and read by fixed index throughout the class; for example, index 4
   * is both the deleted column's property and the property registered below, and index 11 is the
   * BorderLayout constraint for both panels.
   */
  private static final String[] labels = {
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
    };

  static
  {
    // Registers a class loaded from a further decoded name against the row bean class and the same
    // property name the deleted column uses, so the registry knows which class handles that
    // property.
    BeanRegistry.getInstance().register(
      rowBeanClass == null ? (rowBeanClass = classForName(labels[16])) : rowBeanClass,
      labels[4],
      editorClass == null ? (editorClass = classForName(decodeString(xorChars(""))))
                          : editorClass);
  }

  /**
   * Shows a product as kept rather than deleted by inverting the flag both ways, and marks the
   * owning dialog modified on each write.
   */
  public static class DeletedPropertyAccessor implements ContextPropertyAccessor
  {
    protected ProductDialog dialog;

    /**
     * Only a ProductDialog context is kept; any other object leaves dialog unchanged, and setValue
     * needs dialog to be non-null.
     */
    public void setContext(Object object)
    {
      if (object instanceof ProductDialog) {
        dialog = (ProductDialog) object;
      }
    }

    public void setDescriptor(Object object, PropertyDescriptor descriptor) {}

    public Object getValue(Object object)
    {
      // A product with deleted=true yields false, so a checked cell means the product is kept.
      return new Boolean(!((Product) object).getDeleted());
    }

    public void setValue(Object object, Object value)
    {
      ((Product) object).setDeleted(!((Boolean) value).booleanValue());
      // Marking the dialog dirty is what lets save and discard reach the service and makes
      // onCancel prompt.
      dialog.modified = true;
    }
  }

  /**
   * Failures while building widgets are only printed; column setup and the service lookup still
   * run.
   */
  public ProductDialog(Frame parentFrame, String title)
  {
    super(parentFrame, title, true);
    try
    {
      buildUi();
    } catch (Exception ex)
    {
      ex.printStackTrace();
    }
    initColumns();
    initBeanContext(parentFrame);
  }

  private void buildUi() throws Exception
  {
    getContentPane().add(this.contentPanel, labels[11]);
    btnHelp.setVisible(false);

    this.contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
    this.contentPanel.setPreferredSize(new Dimension(500, 300));

    this.scrollPane.setViewport(new ViewportEx());
    this.scrollPane.getViewport().add(this.table);

    // 0 is ListSelectionModel.SINGLE_SELECTION, so only one row can be selected at a time.
    this.table.getSelectionModel().setSelectionMode(0);
    // Must come before setModel, otherwise JTable would build default columns from the model
    // instead of the configured ones.
    this.table.setAutoCreateColumnsFromModel(false);
    this.table.setModel(this.tableModel);

    this.contentPanel.add(this.scrollPane, labels[11]);
  }

  protected void initColumns()
  {
    int reloadFlag = ComponentFlags.reloadFlag;

    this.deletedColumn.setPropertyName(labels[4]);
    this.deletedColumn.setTitle(labels[7]);
    this.deletedColumn.setColumnClass(deletedColumnClass == null ? (deletedColumnClass = classForName(labels[10])) : deletedColumnClass);
    // Equal min and max widths pin the checkbox column at 46 pixels; the detail column asks for
    // 300 and the name column keeps the default width.
    this.deletedColumn.setMaxWidth(46);
    this.deletedColumn.setMinWidth(46);

    this.nameColumn.setPropertyName(labels[6]);
    this.nameColumn.setTitle(labels[9]);

    this.detailColumn.setPropertyName(labels[8]);
    this.detailColumn.setTitle(labels[5]);
    this.detailColumn.setPreferredWidth(300);

    TableColumnModel columnModel = this.table.getColumnModel();

    // Columns go straight into the table's column model because auto-creation is off; without this
    // the table would show no columns.
    for (int i = 0; i < this.columns.length; i++)
    {
      columnModel.addColumn(this.columns[i]);

      if (reloadFlag != 0) break;
    }
  }

  protected void loadProducts()
  {
    // Needs productService from initBeanContext, which the constructor has already run.
    this.tableModel.setRows(this.productService.getProducts());
    // The deleted column is editable only when the permission collection implies
    // AppPermission(4L); otherwise users can view the flags but not change them.
    this.deletedColumn.setEditable(this.permissions.implies(new AppPermission(4L)));

    // An empty product list leaves the table with no selection, since selecting row 0 needs at
    // least one row.
    if (this.tableModel.getRowCount() > 0) {
      this.table.setRowSelectionInterval(0, 0);
    }
  }

  protected void save()
  {
    // Returns at once when nothing changed. The enclosing AppFrame, if one is found, shows busy,
    // and the finally clears that state even when saveChanges throws.
    if (this.modified) {
      try {
        AppFrame appFrame = AppFrame.findFrame(this);
        if (appFrame != null) {
          appFrame.setBusy(true);
        }
        try {
          this.accountService.saveChanges();
        }
        finally
        {
          if (appFrame != null) {
            appFrame.setBusy(false);
          }
        }
        // Reached only when saveChanges returned normally, so a failed save leaves the dialog
        // dirty.
        this.modified = false;
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        // Errors are reported rather than thrown, so callers such as onCancel and showDialog carry
        // on.
        ErrorReporter.report(labels[1], ex);
      }
    }
  }

  protected void discard()
  {
    if (this.modified) {
      try {
        this.accountService.discardChanges();
        // As in save, the flag is cleared only when the service call succeeds.
        this.modified = false;
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        ErrorReporter.report(labels[15], ex);
      }
    }
  }

  protected void onCancel()
  {
    int reloadFlag = ComponentFlags.reloadFlag;

    boolean doClose = true;

    if (this.modified)
    {
      // With reloadFlag at 0, YES saves, NO discards, CANCEL keeps the dialog open, and dismissing
      // the prompt any other way reaches default, which closes without saving or discarding.
      switch (JOptionPane.showConfirmDialog(
        this,
        labels[2],
        labels[3],
        JOptionPane.YES_NO_CANCEL_OPTION))
      {
        case JOptionPane.YES_OPTION:
          save();
          if (reloadFlag == 0)
            break;
        case JOptionPane.NO_OPTION:
          discard();
          this.modified = false;
          if (reloadFlag != 0)
            doClose = false;
          break;
        case JOptionPane.CANCEL_OPTION:
          doClose = false;
          break;
        default:
          break;
      }
    }

    if (doClose)
      super.onCancel();
  }

  public void initBeanContext(Component component)
  {
    super.initBeanContext(component);

    // Each service is looked up by its class, which is loaded from a decoded name and cached in a
    // static field; a missing class surfaces as NoClassDefFoundError from classForName.
    this.accountService = ((AccountService)getService(accountServiceClass == null ? (accountServiceClass = classForName(labels[12])) : accountServiceClass));
    this.productService = ((ProductService)getService(productServiceClass == null ? (productServiceClass = classForName(labels[14])) : productServiceClass));
    this.permissions = ((PermissionCollection)getService(permissionsClass == null ? (permissionsClass = classForName(labels[13])) : permissionsClass));
  }

  public void updateBeanContext(BeanContext context)
    throws PropertyVetoException
  {
    // A null context means the dialog is leaving its context; the services are released in reverse
    // order of acquisition before the superclass handles the change.
    if (context == null)
    {
      releaseService(this.permissions);
      releaseService(this.productService);
      releaseService(this.accountService);
    }

    super.updateBeanContext(context);
  }

  public static void showDialog(Frame parentFrame)
  {
    // Order matters: rows are loaded before pack so the sizing sees the filled table, and the
    // result is read only after setVisible returns.
    ProductDialog dialog = new ProductDialog(parentFrame, labels[0]);
    dialog.loadProducts();
    dialog.pack();
    dialog.centerDialog();
    dialog.setVisible(true);
    // Only a result of 1 saves here, and save still does nothing when no row was changed.
    if (dialog.getDialogResult() == 1) {
      dialog.save();
    }
    try
    {
      // Passing null releases the three services; any exception is swallowed so that dispose still
      // runs.
      dialog.updateBeanContext((BeanContext) null);
    }
    catch (Exception ex) {
    }
    dialog.dispose();
  }
  static Class productServiceClass;
  static Class accountServiceClass;
  static Class deletedColumnClass;
  static Class permissionsClass;

  /**
   * Turns the checked ClassNotFoundException into an error, so the lazy class lookups need no try
   * blocks.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className); } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  // Only single-character constants carry this extra mask.
  private static char[] xorChars(String value)
  {
    // toCharArray gives a fresh array, so decodeString can overwrite it without touching the
    // literal; arrays of two or more chars pass through unchanged.
    char[] chars = value.toCharArray();
    if (chars.length < 2) {
      chars[0] = (char)(chars[0] ^ 0x17);
    }
    return chars;
  }

  private static String decodeString(char[] chars) {
    // Each char is XORed with one of five keys picked by its index mod 5: indices 0, 5 and 10
    // share the first key, while index 7 gives 7 % 5 = 2 and uses the third, '\177'.
    for (int i = 0; i < chars.length; i++) {
      switch (i % 5) {
      case 0:
        chars[i] = (char)(chars[i] ^ 'U');

        break;
      case 1:
        chars[i] = (char)(chars[i] ^ 'm');

        break;
      case 2:
        chars[i] = (char)(chars[i] ^ '\177');

        break;
      case 3:
        chars[i] = (char)(chars[i] ^ '~');

        break;
      default:
        chars[i] = (char)(chars[i] ^ 0x17);
      }

    }

    // Interned, so equal decoded strings share one instance.
    return new String(chars).intern();
  }
}
