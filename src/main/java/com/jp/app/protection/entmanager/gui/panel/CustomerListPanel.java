/*
 * Shows customers in a sortable, filterable grid and offers actions on the selected customer.
 * Construction sets the titles, property names and renderers of the columns and adds them to the
 * grid. For the master grid it also hides every column setting from position 14 on, and it then
 * builds the popup menu. Row data comes from the injected CustomerService, narrowed by the grid's
 * active filter, and selection changes are published as CustomerHolder events. Contact actions
 * turn the selected customer's email, phone, email domain or company into a URL through preference
 * patterns and open it in a browser.
 */
package com.jp.app.protection.entmanager.gui.panel;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.gui.GotoCustomerAction;
import com.jp.app.protection.entmanager.gui.MainFrame;
import com.jp.app.protection.entmanager.gui.NavigationAction;
import com.jp.app.protection.entmanager.gui.dialog.CustomerEditDialog;
import com.jp.app.protection.entmanager.gui.dialog.LicenseActionDialog;
import com.jp.app.protection.entmanager.gui.model.CustomerHolder;
import com.jp.app.protection.entmanager.gui.model.NamedValue;
import com.jp.app.protection.entmanager.service.AccountService;
import com.jp.app.protection.entmanager.service.CustomerService;
import com.jp.app.protection.entmanager.util.ActionFormatter;
import com.jp.comp.grid.GridCell;
import com.jp.comp.grid.GridColumnFilter;
import com.jp.comp.grid.GridView;
import com.jp.comp.grid.JGrid;

import dev.beans.presentation.BeanRegistry;
import dev.beans.presentation.PropertyAccessor;
import dev.gui.BrowserLauncher;
import dev.gui.JCDialog;
import dev.gui.actions.BasicAction;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.UpdatableBasicActionImpl;
import dev.util.StringUtils;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Action;
import javax.swing.table.TableColumnModel;

/**
 * getNavigateAction satisfies NavigationTarget by returning the navigate-to-customer action, which
 * initPopupMenu places in the menu only for non-master grids.
 */
public class CustomerListPanel extends AbstractGridViewPane implements NavigationAction.NavigationTarget {
 public static final int PANEL_ID = 0;
 /**
  * The order of this array is the order initGrid adds columns to the grid. Counting from 0,
  * fColLicProduct sits at index 14, so the master grid's hide loop starts at the first license
  * column, provided the column settings follow this order.
  */
 protected TableColumnEx[] fColumns = {fColID, fColCustFName, fColCustLName, fColCustCompany, fColCustEmailUser,
   fColCustEmailDomain, fColCustPhone, fColCustAddress, fColCustCity, fColCustState, fColCustZip,
   fColCustCountry, fColCustContMe, fColCustTitle, fColLicProduct, fColLicEdition, fColLicVersion, fColLicType,
   fColLicNo, fColLicUserModel, fColLicIssueDate, fColLicExpireDate, fColLicExpireGracePeriod,
   fColLicUsageLimit, fColLicUsageGracePeriod, fColActStatus, fColActType, fColActResult, fColActDate,
   fColActFail, fColActAKey, fColActDKey};
 /**
  * Set through setCustomerService. getData dereferences it, so it must be set before the grid asks
  * for data.
  */
 protected CustomerService fCustomerService;
 /**
  * initPopupMenu adds this action, the phone action, the web-site action and the web-search action
  * to one popup group, in that order.
  */
 protected Action fSendEmailAction = new UpdatableBasicActionImpl(this, STRINGS[76],
   STRINGS[72], STRINGS[78],
   STRINGS[68], null, null, 101);

 protected Action fPhoneAction = new UpdatableBasicActionImpl(this, STRINGS[12],
   STRINGS[65], STRINGS[41],
   STRINGS[69], null, null, 112);

 protected Action fOpenWebSiteAction = new UpdatableBasicActionImpl(this,
   STRINGS[73], STRINGS[75],
   STRINGS[70], STRINGS[67],
   null, null, 87);

 protected Action actNavigateCustomer = new GotoCustomerAction(this);
 protected ActionGroup fNewActionGroup = new ActionGroup(STRINGS[64], 78);
 /**
  * Holds the filter-applied state from the last applyView call. It is null until the first call,
  * so the first application never reports a filter change.
  */
 protected Boolean fOldApplyFilter;
 /**
  * Static, so every panel shares it. The static block builds it from table entry 92.
  * getTooltipText gives it five arguments and gives partialAddressFormat four, with the state left
  * out.
  */
 public static MessageFormat fullAddressFormat;
 public static MessageFormat partialAddressFormat;
 protected Action fWebSearchCompanyAction = new UpdatableBasicActionImpl(this,
   STRINGS[71], STRINGS[77],
   STRINGS[66], STRINGS[74],
   null, null, 83);

 // Classes resolved by name on first use
 static Class rowBeanClass;
 static Class emailDomainAccessorClass;
 static Class emailUserAccessorClass;
 static Class nameAccessorClass;
 static Class customerServiceClass;
 static Class accountServiceClass;
 static Class statusRendererClass;
 static Class numericRendererClass;
 static final long serialVersionUID = 7120757299246472871L;
 /**
  * Built during class initialization, before the static block below, which reads entries 18, 21,
  * 25, 91 and 92. Every entry is passed through prepare and then decode.
  */
 private static final String[] STRINGS = {decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")),
   decode(prepare("")),
   decode(prepare("")),
   decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")),
   decode(prepare("")),
   decode(prepare("")),
   decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")),
   decode(prepare("")),
   decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")), decode(prepare("")),
   decode(prepare("")), decode(prepare("")),
   decode(prepare(""))};

 static
 {
  // Registers three read-only accessors on the row bean class. Keys 25 and 21 are the same
  // property names that initGrid gives the email-user and email-domain columns, so these accessors
  // supply those two columns' values. Each ternary caches the class from lookupClass in its static
  // field on first use.
  BeanRegistry.getInstance().register(rowBeanClass == null ? (rowBeanClass = lookupClass(STRINGS[18])) : rowBeanClass, STRINGS[25],
    emailUserAccessorClass == null
    ? (emailUserAccessorClass = lookupClass(decode(prepare(""))))
    : emailUserAccessorClass);
  BeanRegistry.getInstance().register(rowBeanClass == null ? (rowBeanClass = lookupClass(STRINGS[18])) : rowBeanClass, STRINGS[21],
    emailDomainAccessorClass == null
    ? (emailDomainAccessorClass = lookupClass(decode(prepare(""))))
    : emailDomainAccessorClass);
  BeanRegistry.getInstance().register(rowBeanClass == null ? (rowBeanClass = lookupClass(STRINGS[18])) : rowBeanClass, decode(prepare("")),
    nameAccessorClass == null
    ? (nameAccessorClass = lookupClass(decode(prepare(""))))
    : nameAccessorClass);
  // MessageFormat patterns are parsed once here, not on every tooltip.
  fullAddressFormat = new MessageFormat(STRINGS[92]);
  partialAddressFormat = new MessageFormat(STRINGS[91]);
 }

 /**
  * A panel built without arguments is a master grid.
  */
 public CustomerListPanel()
 {
  this(true);
 }

 public CustomerListPanel(boolean masterGrid) {
  super(masterGrid);
  // A jbInit failure is only printed, so the grid and popup menu are still set up.
  try {
   jbInit();
  } catch (Exception exception) {
   exception.printStackTrace();
  }
  initGrid();
  initPopupMenu();
 }

 private void jbInit() throws Exception {
  this.lblTitle.setDisplayedMnemonic('C');
  this.lblTitle.setText(STRINGS[63]);
  this.lblTitleAction.setText(STRINGS[62]);

  // The provider reads fTableModel when a value is requested, not now, so installing it before
  // initGrid sets the model is fine.
  this.fGrid.setValueProvider(new CustomerIdProvider());
 }

 protected void initGrid() {
  // In Swing, any non-null tooltip text registers the component with the tooltip manager. That
  // registration is what makes the grid's getToolTipText(MouseEvent) override get called at all.
  this.fGrid.setToolTipText("");

  // Binds the model to the row bean class from entry 18, the same class the static block
  // registered accessors on.
  setTableModel(new BeanTableModel(this.fColumns, rowBeanClass == null ? (rowBeanClass = lookupClass(STRINGS[18])) : rowBeanClass));

  this.fColCustTitle.setPropertyName(STRINGS[46]);
  this.fColCustTitle.setTitle(STRINGS[33]);
  this.fColCustTitle.setDefaultVisible(false);

  this.fColCustFName.setPropertyName(STRINGS[20]);
  this.fColCustFName.setTitle(STRINGS[3]);

  this.fColCustLName.setPropertyName(STRINGS[15]);
  this.fColCustLName.setTitle(STRINGS[37]);

  this.fColCustCompany.setPropertyName(STRINGS[8]);
  this.fColCustCompany.setTitle(STRINGS[16]);

  this.fColCustPhone.setPropertyName(STRINGS[12]);
  this.fColCustPhone.setTitle(STRINGS[41]);

  // This property name matches an accessor registered in the static block, so the value is derived
  // from the email rather than read from a field.
  this.fColCustEmailUser.setPropertyName(STRINGS[25]);
  this.fColCustEmailUser.setTitle(STRINGS[35]);

  this.fColCustEmailDomain.setPropertyName(STRINGS[21]);
  this.fColCustEmailDomain.setTitle(STRINGS[14]);

  this.fColCustAddress.setPropertyName(STRINGS[44]);
  this.fColCustAddress.setTitle(STRINGS[7]);
  this.fColCustAddress.setDefaultVisible(false);

  this.fColCustCity.setPropertyName(STRINGS[11]);
  this.fColCustCity.setTitle(STRINGS[38]);
  this.fColCustCity.setDefaultVisible(false);

  this.fColCustState.setPropertyName(STRINGS[19]);
  this.fColCustState.setTitle(STRINGS[45]);
  this.fColCustState.setDefaultVisible(false);

  this.fColCustZip.setPropertyName(STRINGS[23]);
  this.fColCustZip.setTitle(STRINGS[24]);
  this.fColCustZip.setDefaultVisible(false);

  this.fColCustCountry.setPropertyName(STRINGS[13]);
  this.fColCustCountry.setTitle(STRINGS[27]);
  this.fColCustCountry.setDefaultVisible(false);

  this.fColCustContMe.setPropertyName(STRINGS[22]);
  this.fColCustContMe.setTitle(STRINGS[29]);
  this.fColCustContMe.setDefaultVisible(false);
  // The contact-me column and the activation status column share the status renderer class,
  // resolved once and cached.
  this.fColCustContMe.setRendererClass(statusRendererClass == null ? (statusRendererClass = lookupClass(STRINGS[47])) : statusRendererClass);

  // The license and activation columns below get titles, visibility and renderers here, but no
  // property names.
  this.fColLicProduct.setTitle(STRINGS[26]);
  this.fColLicProduct.setDefaultVisible(false);
  this.fColLicEdition.setTitle(STRINGS[39]);
  this.fColLicEdition.setDefaultVisible(false);

  this.fColLicVersion.setTitle(STRINGS[42]);
  this.fColLicVersion.setDefaultVisible(false);

  this.fColLicType.setTitle(STRINGS[4]);
  this.fColLicType.setDefaultVisible(false);
  this.fColLicNo.setTitle(STRINGS[28]);
  this.fColLicNo.setDefaultVisible(false);

  this.fColLicUserModel.setTitle(STRINGS[6]);
  this.fColLicUserModel.setDefaultVisible(false);

  this.fColLicIssueDate.setTitle(STRINGS[10]);
  this.fColLicIssueDate.setDefaultVisible(false);

  this.fColLicExpireDate.setTitle(STRINGS[48]);
  this.fColLicExpireDate.setDefaultVisible(false);

  this.fColLicExpireGracePeriod.setTitle(STRINGS[34]);
  // fColLicExpireGracePeriod, fColLicUsageLimit and fColLicUsageGracePeriod share this numeric
  // renderer class.
  this.fColLicExpireGracePeriod.setRendererClass(numericRendererClass == null ? (numericRendererClass = lookupClass(STRINGS[17])) : numericRendererClass);
  this.fColLicExpireGracePeriod.setDefaultVisible(false);

  this.fColLicUsageLimit.setTitle(STRINGS[49]);
  this.fColLicUsageLimit.setRendererClass(numericRendererClass == null ? (numericRendererClass = lookupClass(STRINGS[17])) : numericRendererClass);
  this.fColLicUsageLimit.setDefaultVisible(false);

  this.fColLicUsageGracePeriod.setTitle(STRINGS[5]);
  this.fColLicUsageGracePeriod.setRendererClass(numericRendererClass == null ? (numericRendererClass = lookupClass(STRINGS[17])) : numericRendererClass);
  this.fColLicUsageGracePeriod.setDefaultVisible(false);

  this.fColActStatus.setTitle(STRINGS[31]);
  this.fColActStatus.setDefaultVisible(false);
  this.fColActStatus.setRendererClass(statusRendererClass == null ? (statusRendererClass = lookupClass(STRINGS[47])) : statusRendererClass);

  this.fColActType.setTitle(STRINGS[32]);
  this.fColActType.setDefaultVisible(false);

  this.fColActResult.setTitle(STRINGS[9]);
  this.fColActResult.setDefaultVisible(false);

  this.fColActDate.setTitle(STRINGS[30]);
  this.fColActDate.setDefaultVisible(false);

  this.fColActFail.setTitle(STRINGS[40]);
  this.fColActFail.setDefaultVisible(false);

  this.fColActAKey.setTitle(STRINGS[43]);
  this.fColActAKey.setDefaultVisible(false);

  this.fColActDKey.setTitle(STRINGS[36]);
  this.fColActDKey.setDefaultVisible(false);

  // Columns go into the grid's model in fColumns order.
  TableColumnModel columnModel = this.fGrid.getColumnModel();
  for (int i = 0; i < this.fColumns.length; i++) {
   columnModel.addColumn(this.fColumns[i]);
  }

  // Detail grids skip this step and keep the default visibility set on each column.
  if (this.fMasterGrid) {
   List settingsList = Collections.list(this.fGrid.getColumnSettings());
   for (int j = 14; j < settingsList.size(); j++) {
    JGrid.ColumnSettings columnSettings = (JGrid.ColumnSettings)settingsList.get(j);
    columnSettings.setHidden(true);
   }
   // Reapplies the column settings so the hidden flags set above take effect.
   refreshColumns();
  }
 }

 protected void initPopupMenu()
 {
  // Turns the "new" group into a nested submenu. Its only entry adds a license.
  this.fNewActionGroup.setSubmenu(true);
    this.fNewActionGroup.add(new MainFrame.AddLicenseActionDelegateAction(true));
   this.fGrid.getPopupActions().add(this.fNewActionGroup);
   this.fGrid.getPopupActions().add(new ActionGroup(new MainFrame.ViewDetailDelegateAction(true)));
   this.fGrid.getPopupActions().add(new ActionGroup(new MainFrame.EditAction()));
  ActionGroup actionGroup = new ActionGroup();
  actionGroup.add(this.fSendEmailAction);
  actionGroup.add(this.fPhoneAction);
  actionGroup.add(this.fOpenWebSiteAction);
  actionGroup.add(this.fWebSearchCompanyAction);
  // Navigation to a customer is offered only in non-master grids, where the panel shows customers
  // related to something else.
  if (!this.fMasterGrid) {
   actionGroup.add(new ActionGroup(this.actNavigateCustomer));
  }
  this.fGrid.getPopupActions().add(actionGroup);
 }

 protected void initGridViews()
 {
  // Clearing first means repeated calls rebuild the list instead of piling up duplicate views.
  this.fGridViews.clear();

  GridView gridView = new GridView();
  gridView.setName(STRINGS[82]);
  // The default view sorts on the company column with sort direction 1, and it is selected right
  // away. Non-master grids get only this one view.
  gridView.getSortKeys().add(new JGrid.SortKey(CustomerService.COLUMN_COMPANY, 1));
  this.fGridViews.add(gridView);
  selectGridView(gridView, true);

  // A master grid gets eight more views. Three of them filter and sort on email domain, company
  // and country. Five have only a name, with no filters or sort keys.
  if (this.fMasterGrid) {
   gridView = new GridView();
   gridView.setName(STRINGS[87]);
   gridView.getFilters().add(new GridColumnFilter(CustomerService.COLUMN_EMAIL_DOMAIN));
   gridView.getSortKeys().add(new JGrid.SortKey(CustomerService.COLUMN_EMAIL_DOMAIN, 1));
   this.fGridViews.add(gridView);

   gridView = new GridView();
   gridView.setName(STRINGS[86]);
   gridView.getFilters().add(new GridColumnFilter(CustomerService.COLUMN_COMPANY));
   gridView.getSortKeys().add(new JGrid.SortKey(CustomerService.COLUMN_COMPANY, 1));
   this.fGridViews.add(gridView);

   gridView = new GridView();
   gridView.setName(STRINGS[84]);
   gridView.getFilters().add(new GridColumnFilter(CustomerService.COLUMN_COUNTRY));
   gridView.getSortKeys().add(new JGrid.SortKey(CustomerService.COLUMN_COUNTRY, 1));
   this.fGridViews.add(gridView);

   gridView = new GridView();
   gridView.setName(STRINGS[83]);
   this.fGridViews.add(gridView);

   gridView = new GridView();
   gridView.setName(STRINGS[89]);
   this.fGridViews.add(gridView);

   gridView = new GridView();
   gridView.setName(STRINGS[81]);
   this.fGridViews.add(gridView);

   gridView = new GridView();
   gridView.setName(STRINGS[88]);
   this.fGridViews.add(gridView);

   gridView = new GridView();
   gridView.setName(STRINGS[85]);
   this.fGridViews.add(gridView);
  }
 }

 protected JGrid createGrid()
 {
  // Routes cell colors and tooltips back to the panel. It also wraps applyView so the panel learns
  // whether the filter state changed.
  return new JGrid()
  {
   static final long serialVersionUID = -8927682980489267560L;

   public Color getCellBackground(Object value, boolean isSelected, boolean hasFocus, int row, int column)
   {
    return CustomerListPanel.this.getGridCellBackground(this, value, isSelected, hasFocus, row, column);
   }

   public Color getCellForeground(Object value, boolean isSelected, boolean hasFocus, int row, int column)
   {
    return CustomerListPanel.this.getGridCellForeground(this, value, isSelected, hasFocus, row, column);
   }

   protected void applyView(GridView gridView, Hashtable filters, GridCell[] cells, boolean refresh)
   {
    // The last argument is true only when an earlier state exists and differs. For example, a
    // previous FALSE with a filter now applied gives true, while a first call, where the field is
    // null, gives false.
    CustomerListPanel.this.applyGridView(gridView, filters, cells, refresh, (CustomerListPanel.this.fOldApplyFilter != null) && (CustomerListPanel.this.fOldApplyFilter.booleanValue() != isFilterApplied()));
    // Recorded after the call, so the next applyView compares against this application.
    CustomerListPanel.this.fOldApplyFilter = (isFilterApplied() ? Boolean.TRUE : Boolean.FALSE);
   }

   public String getToolTipText(MouseEvent event) {
    return CustomerListPanel.this.getGridToolTipText(event);
   }
  };
 }

 public int getId()
 {
  return PANEL_ID;
 }

 public void setCustomerService(CustomerService customerService)
 {
  this.fCustomerService = customerService;
 }

 public Customer getSelectedCustomer() {
  return (Customer)getSelectedEntity();
 }

 /**
  * Changes the array in place and returns that same array, so callers can use it inline.
  */
 protected Object[] replaceNullValues(Object[] values, Object replacement) {
  for (int i = 0; i < values.length; i++) {
   if (values[i] == null) {
    values[i] = replacement;
   }
  }
  return values;
 }

 public String getTooltipText(Object value)
 {
  String text = null;
  Customer customer = (Customer)value;

  // Returns null, meaning no tooltip, when there is no customer or the user has turned tooltips
  // off in the preferences.
  if ((customer != null) && (MainFrame.getPreferences(this).isShowTooltips()))
  {
   StringBuffer buffer = new StringBuffer(STRINGS[61]);
   buffer.append(STRINGS[55]);
   buffer.append(customer.getFirstName());
   buffer.append(" ");
   buffer.append(customer.getLastName());
   buffer.append(STRINGS[56]);
   // Company, phone and email are each left out entirely when null, separators included.
   if (customer.getCompany() != null)
   {
    buffer.append(STRINGS[60]);
    buffer.append(customer.getCompany());
    buffer.append(STRINGS[58]);
   }
   if (customer.getPhone() != null)
   {
    buffer.append(customer.getPhone());
    buffer.append(STRINGS[57]);
   }
   if (customer.getEmail() != null)
   {
    buffer.append(customer.getEmail());
    buffer.append(STRINGS[57]);
   }
   // The presence of a state chooses the five-argument full format over the four-argument partial
   // one.
   if (customer.getState() != null)
   {
    // MessageFormat prints null arguments as the word null. Blanking them first keeps missing
    // address parts empty.
    buffer.append(fullAddressFormat.format(replaceNullValues(new Object[] { customer.getAddress(), customer.getCity(), customer.getState(), customer.getZip(), customer.getCountry() }, "")));
   }
   else { buffer.append(partialAddressFormat.format(replaceNullValues(new Object[] { customer.getAddress(), customer.getCity(), customer.getZip(), customer.getCountry() }, "")));
   }
   buffer.append(STRINGS[59]);
   text = buffer.toString();
  }

  return text;
 }

 public void sendEmail_actionPerformed(Object source, String command)
 {
  try {
   MainFrame frame = (MainFrame)MainFrame.findFrame(this);
   MessageFormat format = new MessageFormat(frame.getContactPreferences().getEmailUrl());

   String address = format.format(new Object[] { getSelectedCustomer().getEmail() });

   URL url = new URL(address);
   BrowserLauncher.openUrl(url, this);
  } catch (MalformedURLException exception) {
   // Only a malformed URL is reported here. Other exceptions propagate to the caller.
   JCDialog.showError(this, STRINGS[0] + exception.getMessage());
  }
 }

 public void sendEmail_actionUpdate(Object source, BasicAction action)
 {
  // Checking getSelectedEntity first means && stops before getEmail is called on a null customer.
  action.setEnabled((getSelectedEntity() != null) && (!StringUtils.isBlank(getSelectedCustomer().getEmail())));
 }

 public void phone_actionPerformed(Object source, String command)
 {
  try
  {
   MainFrame frame = (MainFrame)MainFrame.findFrame(this);
   MessageFormat format = new MessageFormat(frame.getContactPreferences().getPhoneUrl());

   // Removes every match of the regular expression in entry 79 from the number before it is put
   // into the phone URL pattern.
   String phone = getSelectedCustomer().getPhone().replaceAll(STRINGS[79], "");
   String address = format.format(new Object[] { phone });

   URL url = new URL(address);
   BrowserLauncher.openUrl(url, this);
  } catch (MalformedURLException exception) {
   // The error shows the number as stored, before characters were removed.
   JCDialog.showError(this, STRINGS[80] + getSelectedCustomer().getPhone());
  }
 }

 public void phone_actionUpdate(Object source, BasicAction action)
 {
  // The action is hidden when no phone URL pattern is configured. It is enabled only when a
  // customer with a non-blank phone is selected.
  action.setVisible(!StringUtils.isBlank(((MainFrame)MainFrame.findFrame(this)).getContactPreferences().getPhoneUrl()));

  action.setEnabled((getSelectedEntity() != null) && (!StringUtils.isBlank(getSelectedCustomer().getPhone())));
 }

 public Action getNavigateAction()
 {
  return this.actNavigateCustomer;
 }

 public void openWebSite_actionPerformed(Object source, String command)
 {
  try
  {
   // The URL is table entry 2 followed by the customer's email domain.
   URL url = new URL(STRINGS[2] + getSelectedCustomer().getEmailDomain());
   BrowserLauncher.openUrl(url, this);
  } catch (MalformedURLException exception) {
   JCDialog.showError(this, STRINGS[1] + getSelectedCustomer().getEmailDomain());
  }
 }

 public void openWebSite_actionUpdate(Object source, BasicAction action)
 {
  action.setEnabled((getSelectedEntity() != null) && (!StringUtils.isBlank(getSelectedCustomer().getEmailDomain())));
 }

 public void webSearchCompany_actionPerformed(Object source, String command)
 {
  try {
   MessageFormat format = new MessageFormat(MainFrame.getPreferences(this).getWebSearchUrl());

   // URLEncoder form-encodes the company name, so "A & B" becomes "A+%26+B". Spaces and ampersands
   // then cannot break the search query.
   String company = URLEncoder.encode(getSelectedCustomer().getCompany(), StandardCharsets.UTF_8);
   String address = format.format(new Object[] { company });

   URL url = new URL(address);
   BrowserLauncher.openUrl(url, this);
  } catch (MalformedURLException exception) {
   JCDialog.showError(this, STRINGS[54] + getSelectedCustomer().getCompany());
  }
 }

 public void webSearchCompany_actionUpdate(Object source, BasicAction action)
 {
  action.setEnabled((getSelectedEntity() != null) && (!StringUtils.isBlank(getSelectedCustomer().getCompany())));
 }

 public void customerAdded(Customer customer)
 {
  MainFrame frame = (MainFrame)MainFrame.findFrame(this);
  // The navigator is updated only when the frame is found, the navigator is visible and the
  // navigator exists. Otherwise the call does nothing.
  if ((frame != null) && (frame.isNavigatorVisible()) && (frame.getNavigator() != null))
   frame.getNavigator().addNode(customer);
 }

 public void customerUpdated(Customer customer)
 {
  MainFrame frame = (MainFrame)MainFrame.findFrame(this);
  if ((frame != null) && (frame.isNavigatorVisible()) && (frame.getNavigator() != null))
   frame.getNavigator().updateNode(customer);
 }

 protected List getData()
 {
  // Passing null asks the service for the unfiltered list.
  return this.fCustomerService.list(this.fGrid.isFilterApplied() ? this.fGrid.getFilter() : null);
 }

 protected boolean isEntityVisible(Object entity, NamedValue searchTerm) {
  // With no search term, or a term with no name, every row stays visible.
  if ((searchTerm == null) || (searchTerm.getName() == null)) return true;
  Customer customer = (Customer)entity;

  // Matches if the term matches any of eleven fields, checked in this order: id, first name, last
  // name, company, email, phone, address, city, state, zip and country. It stops at the first
  // match.
  return (ActionFormatter.matches(customer.getId().toString(), searchTerm.getName())) || (ActionFormatter.matches(customer.getFirstName(), searchTerm.getName())) || (ActionFormatter.matches(customer.getLastName(), searchTerm.getName())) || (ActionFormatter.matches(customer.getCompany(), searchTerm.getName())) || (ActionFormatter.matches(customer.getEmail(), searchTerm.getName())) || (ActionFormatter.matches(customer.getPhone(), searchTerm.getName())) || (ActionFormatter.matches(customer.getAddress(), searchTerm.getName())) || (ActionFormatter.matches(customer.getCity(), searchTerm.getName())) || (ActionFormatter.matches(customer.getState(), searchTerm.getName())) || (ActionFormatter.matches(customer.getZip(), searchTerm.getName())) || (ActionFormatter.matches(customer.getCountry(), searchTerm.getName()));
 }

 protected Customer[] getCustomersAt(int row)
 {
  // Copies the entities behind one grid row into a typed array for CustomerHolder.
  List entities = getEntitiesAt(row);
  Customer[] customers = new Customer[entities.size()];
  for (int i = 0; i < entities.size(); i++) {
   customers[i] = ((Customer)entities.get(i));
  }
  return customers;
 }

 protected void viewEntityDetails()
 {
  // The details dialog opens the editor only when it returns true.
  if (LicenseActionDialog.showDialog(this, null, null, (Customer)getSelectedEntity(), this.fEditable))
   editEntity();
 }

 protected void editEntity()
 {
  AccountService accountService = null;
  CustomerService customerService = null;
  try
  {
   // Both services are acquired fresh for each edit and released in the finally block below.
   accountService = (AccountService)acquireService(accountServiceClass == null ? (accountServiceClass = lookupClass(STRINGS[52])) : accountServiceClass);
   customerService = (CustomerService)acquireService(customerServiceClass == null ? (customerServiceClass = lookupClass(STRINGS[53])) : customerServiceClass);
   Customer customer = (Customer)getSelectedEntity();

   // Edits a copy freshly loaded by id through the acquired customer service, not the row's own
   // instance.
   CustomerEditDialog.showDialog(this, STRINGS[51], (Customer)customerService.load(customer, customer.getId()), customerService, false);
   // After the dialog closes, pending changes are saved through the account service.
   if (customer != null) {
    AppFrame frame = AppFrame.findFrame(this);
    // The busy flag is cleared in finally, so a failing save cannot leave the frame stuck busy.
    if (frame != null)
     frame.setBusy(true);
    try
    {
     accountService.saveChanges();
    } finally {
     if (frame != null)
      frame.setBusy(false);
    }
    // Repaints only the selected row, then re-announces the selection and updates the navigator so
    // other views show the edited data.
    int selectedRow = this.fGrid.getSelectedRow();
    this.fTableModel.fireTableRowsUpdated(selectedRow, selectedRow);

    fireEntitySelected();
    customerUpdated(customer);
   }
  } catch (Exception exception) {
   // Any failure is printed and also shown to the user with the message in entry 50.
   exception.printStackTrace();
   ActionFormatter.showError(STRINGS[50], exception);
  } finally {
   // The null checks cover a failure during acquisition, before a service was assigned.
   if (customerService != null)
    releaseService(customerService);
   if (accountService != null)
    releaseService(accountService);
  }
 }

 protected boolean canEditEntity() {
  Customer customer = (Customer)getSelectedEntity();

  // Editing needs an editable panel and a selection, and the email must not equal entry 90,
  // compared ignoring case.
  return (this.fEditable) && (customer != null) && (!STRINGS[90].equalsIgnoreCase(customer.getEmail()));
 }

 protected void fireEntitySelected(int row) {
  // Row -1 means no row, so an empty holder tells listeners nothing is selected.
  if (row == -1)
  {
   AppFrame.getInstance().getEventManager().fireEvent(this, new CustomerHolder());
   return;
  }
  AppFrame.getInstance().getEventManager().fireEvent(this, new CustomerHolder(getCustomersAt(row)));
 }

 protected void fireEntitySelected() {
  // Announces every selected customer rather than the customers of a single row.
  AppFrame.getInstance().getEventManager().fireEvent(this, new CustomerHolder(getSelectedEntities()));
 }

 /**
  * Turns the checked ClassNotFoundException into an error, so field and static initializers can
  * call it without a try block.
  */
 static Class lookupClass(String className) {
  try {
   return Class.forName(className);
  } catch (ClassNotFoundException exception) {
   throw new NoClassDefFoundError(exception.getMessage());
  }
 }

 // Prepares an entry of the string table for decoding
 private static char[] prepare(String text) {
  char[] chars = text.toCharArray();
  char[] current = chars;
  int length;
  char[] result;
  // An array of two or more chars is returned unchanged at the first check. A one-char array
  // leaves the loop, and its only char is XORed with 0x54 before it is returned.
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
  current[0] ^= 0x54;
  return result;
 }

 // Decodes an entry of the string table with a rotating XOR key
 private static String decode(char[] chars) {
  int length = chars.length;
  int index = 0;
  int end = length;
  char[] source = chars;
  int pending;
  // Arrays longer than one start with pending set, so the loop checks the end before each char. A
  // one-char array converts its char first.
  if (length <= 1) {
   pending = 0;
  } else {
   pending = 1;
  }
  while (true) {
   if (pending != 0) {
    if (end <= index) {
     // The result is interned, so equal table entries share one String instance.
     return new String(source).intern();
    }
    pending = 0;
    continue;
   }
   char[] target = source;
   int position = index;
   while (true) {
    char c = target[position];
    int key;
    // The key depends on the position modulo 5, cycling through 112, 54, 4, 1 and 84. For example,
    // position 6 gives 6 % 5 = 1, so that char is XORed with 54.
    switch (index % 5) {
     case 0:
      key = 112;
      break;
     case 1:
      key = 54;
      break;
     case 2:
      key = 4;
      break;
     case 3:
      key = 1;
      break;
     default:
      key = 84;
      break;
    }
    target[position] = (char) (c ^ key);
    index++;
    // For any non-empty array end is non-zero, so the inner loop converts exactly one char per
    // pass and hands control back to the end check.
    if (end != 0) {
     pending = 1;
     break;
    }
    target = source;
    position = end;
   }
  }
 }

  /**
   * An inner class because it reads the panel's fTableModel. It must be a BeanTableModel for the
   * cast to hold.
   */
  class CustomerIdProvider
   implements JGrid.GridValueProvider
  {
    public Object getValue(GridCell cell)
    {
      // Cells that have no row yield null. Otherwise the value is the id of the customer at the
      // cell's row in the model's row list.
      if (!cell.hasRow()) return null;
       return ((Customer)((BeanTableModel)CustomerListPanel.this.fTableModel).getRows().get(cell.getRow())).getId();
    }
  }

 /**
  * Registered in the static block under key 21. It derives the domain from the email with
  * ActionFormatter. setValue and setDescriptor do nothing, so the property is read-only.
  */
 public static class CustomerEmailDomainProvider
   implements PropertyAccessor
 {
  public Object getValue(Object bean)
  {
     return ActionFormatter.getEmailDomain(((Customer)bean).getEmail());
  }

  public void setValue(Object bean, Object value)
  {
  }

  public void setDescriptor(Object bean, PropertyDescriptor descriptor)
  {
  }
 }

 /**
  * Registered under key 25. It derives the user part of the email in the same way, and its empty
  * setters make it read-only too.
  */
 public static class CustomerEmailUserProvider
   implements PropertyAccessor
 {
  public Object getValue(Object bean)
  {
     return ActionFormatter.getEmailUser(((Customer)bean).getEmail());
  }

  public void setValue(Object bean, Object value)
  {
  }

  public void setDescriptor(Object bean, PropertyDescriptor descriptor)
  {
  }
 }

 /**
  * Registered in the static block under its own key. getValue joins first and last name with a
  * single space, and its empty setters make it read-only.
  */
 public static class CustomerNameDisplay
   implements PropertyAccessor
 {
  public Object getValue(Object bean)
  {
     Customer customer = (Customer)bean;

     return new StringBuffer().append(customer.getFirstName()).append(" ").append(customer.getLastName()).toString();
  }

  public void setValue(Object bean, Object value)
  {
  }

  public void setDescriptor(Object bean, PropertyDescriptor descriptor)
  {
  }
 }
}
