package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.security.AppPermission;
import com.jp.app.protection.entmanager.service.AccountService;
import com.jp.app.protection.entmanager.service.ProductService2;
import com.jp.app.protection.entmanager.util.ErrorReporter;

import dev.beans.presentation.d;
import dev.beans.presentation.e;
import dev.gui.OkCancelHelpDialog;
import dev.gui.dc;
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
  protected TableColumnEx[] columns = new TableColumnEx[]{
    deletedColumn,
    nameColumn,
    detailColumn};
  protected BeanTableModel tableModel = new BeanTableModel(columns, rowBeanClass == null ? (rowBeanClass = classForName(labels[16])) : rowBeanClass, null, this);
  protected AccountService licenseService;
  protected ProductService2 productService;
  protected PermissionCollection permissions;
  protected boolean modified = false;
  static Class rowBeanClass;
  static Class editorClass;
  private static final String[] labels = {
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
    };

  static
  {
    d.a().a(
      rowBeanClass == null ? (rowBeanClass = classForName(labels[16])) : rowBeanClass,
      labels[4],
      editorClass == null ? (editorClass = classForName(decodeString(xorChars(""))))
                          : editorClass);
  }

  public static class DeletedPropertyAccessor implements e
  {
    protected ProductDialog dialog;

    public void a(Object object)
    {
      if (object instanceof ProductDialog) {
        dialog = (ProductDialog) object;
      }
    }

    public void a(Object object, PropertyDescriptor descriptor) {}

    public Object b(Object object)
    {
      return new Boolean(!((Product) object).getDeleted());
    }

    public void a(Object object, Object value)
    {
      ((Product) object).setDeleted(!((Boolean) value).booleanValue());
      dialog.modified = true;
    }
  }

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
    e(parentFrame);
  }

  private void buildUi() throws Exception
  {
    getContentPane().add(this.contentPanel, labels[11]);
    btnHelp.setVisible(false);

    this.contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
    this.contentPanel.setPreferredSize(new Dimension(500, 300));

    this.scrollPane.setViewport(new dc());
    this.scrollPane.getViewport().add(this.table);

    this.table.getSelectionModel().setSelectionMode(0);
    this.table.setAutoCreateColumnsFromModel(false);
    this.table.setModel(this.tableModel);

    this.contentPanel.add(this.scrollPane, labels[11]);
  }

  protected void initColumns()
  {
    int reloadFlag = ComponentFlags.reloadFlag;

    this.deletedColumn.a(labels[4]);
    this.deletedColumn.b(labels[7]);
    this.deletedColumn.a(deletedColumnClass == null ? (deletedColumnClass = classForName(labels[10])) : deletedColumnClass);
    this.deletedColumn.setMaxWidth(46);
    this.deletedColumn.setMinWidth(46);

    this.nameColumn.a(labels[6]);
    this.nameColumn.b(labels[9]);

    this.detailColumn.a(labels[8]);
    this.detailColumn.b(labels[5]);
    this.detailColumn.setPreferredWidth(300);

    TableColumnModel columnModel = this.table.getColumnModel();

    for (int i = 0; i < this.columns.length; i++)
    {
      columnModel.addColumn(this.columns[i]);

      if (reloadFlag != 0) break;
    }
  }

  protected void loadProducts()
  {
    this.tableModel.a(this.productService.getProducts());
    this.deletedColumn.a(this.permissions.implies(new AppPermission(4L)));

    if (this.tableModel.getRowCount() > 0) {
      this.table.setRowSelectionInterval(0, 0);
    }
  }

  protected void save()
  {
    if (this.modified) {
      try {
        AppFrame appFrame = AppFrame.b(this);
        if (appFrame != null) {
          appFrame.b(true);
        }
        try {
          this.licenseService.saveChanges();
        }
        finally
        {
          if (appFrame != null) {
            appFrame.b(false);
          }
        }
        this.modified = false;
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        ErrorReporter.report(labels[1], ex);
      }
    }
  }

  protected void commit()
  {
    if (this.modified) {
      try {
        this.licenseService.discardChanges();
        this.modified = false;
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        ErrorReporter.report(labels[15], ex);
      }
    }
  }

  protected void s()
  {
    int reloadFlag = ComponentFlags.reloadFlag;

    boolean doClose = true;

    if (this.modified)
    {
      switch (JOptionPane.showConfirmDialog(
        this,
        labels[2],
        labels[3],
        1))
      {
        case 0:
          save();
          if (reloadFlag == 0)
            break;
        case 1:
          this.modified = false;
          commit();
          if (reloadFlag != 0)
            doClose = false;
          break;
        case 2:
          doClose = false;
          break;
        default:
          break;
      }
    }

    if (doClose)
      super.s();
  }

  public void e(Component component)
  {
    super.e(component);

    this.licenseService = ((AccountService)a(licenseServiceClass == null ? (licenseServiceClass = classForName(labels[12])) : licenseServiceClass));
    this.productService = ((ProductService2)a(permissionServiceClass == null ? (permissionServiceClass = classForName(labels[14])) : permissionServiceClass));
    this.permissions = ((PermissionCollection)a(permissionsClass == null ? (permissionsClass = classForName(labels[13])) : permissionsClass));
  }

  public void a(BeanContext context)
    throws PropertyVetoException
  {
    if (context == null)
    {
      a(this.permissions);
      a(this.productService);
      a(this.licenseService);
    }

    super.a(context);
  }

  public static void showDialog(Frame parentFrame)
  {
    ProductDialog dialog = new ProductDialog(parentFrame, labels[0]);
    dialog.loadProducts();
    dialog.pack();
    dialog.o();
    dialog.setVisible(true);
    if (dialog.l() == 1) {
      dialog.save();
    }
    try
    {
      dialog.a((BeanContext) null);
    }
    catch (Exception ex) {
    }
    dialog.dispose();
  }
  static Class permissionServiceClass;
  static Class licenseServiceClass;
  static Class deletedColumnClass;
  static Class permissionsClass;

  static Class classForName(String className) {
    try {
      return Class.forName(className); } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  // Only single-character constants carry this extra mask.
  private static char[] xorChars(String value)
  {
    char[] chars = value.toCharArray();
    if (chars.length < 2) {
      chars[0] = (char)(chars[0] ^ 0x17);
    }
    return chars;
  }

  private static String decodeString(char[] chars) {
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

    return new String(chars).intern();
  }
}
