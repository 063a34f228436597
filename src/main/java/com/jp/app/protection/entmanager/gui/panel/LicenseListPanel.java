/*
 * A license list pane that shows License beans in a JGrid, with columns for license, customer and
 * activation data, several saved grid views and a right-click menu. Data comes from a
 * LicenseService that must be set before loading. Rows are shown or hidden by a free-text search
 * over formatted license fields. Selection changes are broadcast through the application event
 * manager as LicenseSelectionEvents. Save and attach requests from the main frame are routed to
 * this panel's own actions, which use a StoredLicenseHelper. Editing reloads the selected license,
 * shows a dialog, saves the changes through the account service and refreshes the row and the
 * detail view. Display strings come from a label table decoded when the class loads.
 */
package com.jp.app.protection.entmanager.gui.panel;

import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;
import com.jp.app.protection.entmanager.gui.GotoLicenseAction;
import com.jp.app.protection.entmanager.gui.MainFrame;
import com.jp.app.protection.entmanager.gui.NavigationAction;
import com.jp.app.protection.entmanager.gui.StoredLicenseHelper;
import com.jp.app.protection.entmanager.gui.panel.LicenseActionDetailListPanel.DateCellRenderer;
import com.jp.app.protection.entmanager.gui.dialog.LicenseActionDialog;
import com.jp.app.protection.entmanager.gui.dialog.LicenseDialog;
import com.jp.app.protection.entmanager.gui.model.LicenseSelectionEvent;
import com.jp.app.protection.entmanager.gui.model.NamedValue;
import com.jp.app.protection.entmanager.service.AccountService;
import com.jp.app.protection.entmanager.service.LicenseService;
import com.jp.app.protection.entmanager.service.LicenseStoreService;
import com.jp.app.protection.entmanager.util.ActionFormatter;
import com.jp.comp.grid.GridCell;
import com.jp.comp.grid.GridColumnFilter;
import com.jp.comp.grid.GridView;
import com.jp.comp.grid.JGrid;
import com.jp.protection.pub.LicenseImpl;

import dev.beans.presentation.BeanRegistry;
import dev.beans.presentation.PropertyAccessor;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.actions.ActionGroup;

import java.beans.PropertyDescriptor;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.table.TableColumnModel;

public class LicenseListPanel extends AbstractGridViewPane implements NavigationAction.NavigationTarget {
    /**
     * The order matters: it is the column order of the table model and the column model, and
     * initColumns treats index 12 and later (fColCustLName onward) as hideable in the master grid.
     */
    protected final TableColumnEx[] fColumns = {
        fColID, fColLicProduct, fColLicEdition, fColLicVersion,
        fColLicType, fColLicNo, fColLicUserModel, fColLicIssueDate,
        fColLicExpireDate, fColLicExpireGracePeriod, fColLicUsageLimit,
        fColLicUsageGracePeriod, fColCustLName, fColCustFName, 
        fColCustCompany, fColCustEmailUser, fColCustEmailDomain,
        fColCustPhone, fColCustAddress, fColCustCity, fColCustState,
        fColCustZip, fColCustCountry, fColCustContMe, fColCustTitle,
        fColActStatus, fColActType, fColActResult, fColActDate,
        fColActFail, fColActAKey, fColActDKey};
    /**
     * Returned from getDelegate for the main frame's save delegate action; it calls
     * storeSelectedLicense.
     */
    protected final Action fActionSaveLicense = new SaveLicenseAction(this);
    /**
     * Returned from getDelegate for the main frame's attach delegate action; it calls
     * attachSelectedLicense.
     */
    protected final Action fActionAttachLicense = new AttachLicenseAction(this);
    /**
     * Must be set through setLicenseService before getData runs, since getData calls it without a
     * null check.
     */
    protected LicenseService fLicenseService;
    /**
     * Shared with SaveLicenseAction, which asks it whether the selection can be saved.
     */
    protected StoredLicenseHelper fStoredLicenseHelper = new StoredLicenseHelper();
    protected ActionGroup fNewActionGroup = new ActionGroup(labels[64], 78);
    /**
     * Only added to the popup menu when the panel is not the master grid; also returned by
     * getNavigateAction.
     */
    protected Action actNavigateLicense = new GotoLicenseAction(this);
    /**
     * Shared by all instances; buildLicenseText formats the date and time parts with these.
     */
    protected static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    protected static DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    /**
     * Null until LicenseGrid.applyView first runs; after that it holds whether the grid filter was
     * applied at the last view application.
     */
    protected Boolean fOldApplyFilter;
    
    /**
     * Class objects loaded lazily through loadClass on first use and cached, so each name is
     * resolved at most once.
     */
    static Class beanClass, productClass, editionClass, userModelClass;
    static Class versionClass, typeClass, numberClass, licenseServiceClass, accountServiceClass;
    static Class flagColumnClass, intColumnClass;
    static final long serialVersionUID = -6499209366064272960L;

    /**
     * Decoded once at class initialisation; code throughout the class looks entries up by fixed
     * index, for column titles, property names, class names, view names and the parts of
     * buildLicenseText.
     */
    private static final String[] labels = {
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars(""))};

    static {
        // register property presentations for the license bean
        BeanRegistry.getInstance().register(beanClass == null ? (beanClass = loadClass(labels[54])) : beanClass,
            labels[26], editionClass == null ? (editionClass = loadClass(fromXorChars(toXorChars("")))) : editionClass);
        // Every registration uses the same null-check on beanClass, so only the first one loads
        // it. The block must stay below the labels declaration, because static initialisers run in
        // textual order and labels would still be null here otherwise. labels[26], [36], [53],
        // [56], [20] and [33] are the same strings initColumns sets as property names, so each
        // registration applies to one grid column's property.
        BeanRegistry.getInstance().register(beanClass == null ? (beanClass = loadClass(labels[54])) : beanClass, 
            labels[36], numberClass == null ? (numberClass = loadClass(fromXorChars(toXorChars("")))) : numberClass);
        BeanRegistry.getInstance().register(beanClass == null ? (beanClass = loadClass(labels[54])) : beanClass, 
            labels[53], typeClass == null ? (typeClass = loadClass(fromXorChars(toXorChars("")))) : typeClass);
        BeanRegistry.getInstance().register(beanClass == null ? (beanClass = loadClass(labels[54])) : beanClass, 
            fromXorChars(toXorChars("")), userModelClass == null ? (userModelClass = loadClass(fromXorChars(toXorChars("")))) : userModelClass);
        BeanRegistry.getInstance().register(beanClass == null ? (beanClass = loadClass(labels[54])) : beanClass, 
            labels[56], productClass == null ? (productClass = loadClass(fromXorChars(toXorChars("")))) : productClass);
        BeanRegistry.getInstance().register(beanClass == null ? (beanClass = loadClass(labels[54])) : beanClass, 
            labels[20], productClass == null ? (productClass = loadClass(fromXorChars(toXorChars("")))) : productClass);
        BeanRegistry.getInstance().register(beanClass == null ? (beanClass = loadClass(labels[54])) : beanClass, 
            labels[33], versionClass == null ? (versionClass = loadClass(fromXorChars(toXorChars("")))) : versionClass);
    }
    
    /**
     * Gives the grid the id of the License at the cell's row, looked up by index in the bean table
     * model's row list; cells without a row give null.
     */
    class LicenseIdValue implements JGrid.GridValueProvider
    {
        public Object getValue(GridCell cell)
        {
            if (cell.hasRow())
                return ((License)((BeanTableModel)fTableModel).getRows().get(cell.getRow())).getId();
            return null;
        }
    }
    
    /**
     * Read-only presentation of a license's properties text; the setters do nothing.
     */
    public static class PropertiesValue implements PropertyAccessor
    {
        /**
         * Used as a regular expression by replaceAll, so every match is removed from the text.
         */
        private static final String removePattern = decode("".toCharArray());
        
        public Object getValue(Object bean)
        {
            // A null properties value stays null instead of being passed to replaceAll.
            return ((License)bean).getProperties() != null ? ((License)bean).getProperties().replaceAll(removePattern, "") : null;
        }

        public void setValue(Object bean, Object value) {}
        public void setDescriptor(Object bean, PropertyDescriptor prop) {}

        private static String decode(char[] cryptSequence)
        {
            for (int i = 0, ln = cryptSequence.length; i < ln; ++i)
            {
                cryptSequence[i] ^= i % 5 == 0 ? 58 : (i % 5 == 1 ? 91 : 
                    (i % 5 == 2 ? 110 : (i % 5 == 3 ? 33 : 62)));
            }
            
            return new String(cryptSequence).intern();
        }
    }
    
    /**
     * Read-only accessor that hides a usage limit that is not positive: a limit of 0 gives null, a
     * limit of 5 gives Integer 5.
     */
    public static class UsageLimitValue implements PropertyAccessor
    {
        public Object getValue(Object bean)
        {
            // A null result is not a Number, so the grid shows its placeholder in that column
            // instead.
            return ((License)bean).getUsageLimit() > 0 ? new Integer(((License)bean).getUsageLimit()) : null;
        }

        public void setValue(Object bean, Object value) {}
        public void setDescriptor(Object bean, PropertyDescriptor prop) {}
    }
    
    /**
     * One accessor shared by the two grace-period properties; it tells them apart by the property
     * name of the descriptor, so setDescriptor must be called before getValue.
     */
    public static class GracePeriodValue implements PropertyAccessor
    {
        protected PropertyDescriptor descriptor;
        private static final String[] keys = { decode("".toCharArray()),
            decode("".toCharArray()) };

        public Object getValue(Object bean)
        {
            // Stays -1 when the descriptor name matches neither key, which then gives null below.
            int gracePeriod = -1;
            if (keys[1].equals(descriptor.getName()))
                gracePeriod = ((License)bean).getExpireGracePeriod();
            else if (keys[0].equals(descriptor.getName()))
                gracePeriod = ((License)bean).getUsageGracePeriod();
            // Only positive periods are shown: an expire grace period of 0 gives null, one of 30
            // gives Integer 30.
            return gracePeriod > 0 ? new Integer(gracePeriod) : null;
        }

        public void setValue(Object bean, Object value) {}

        public void setDescriptor(Object bean, PropertyDescriptor prop)
        {
            descriptor = prop;
        }

        /**
         * Same in-place XOR routine as the other decoders, with its own five-value key cycle.
         */
        private static String decode(char[] cryptSequence)
        {
            for (int i = 0, ln = cryptSequence.length; i < ln; ++i)
            {
                cryptSequence[i] ^= i % 5 == 0 ? 68 : (i % 5 == 1 ? 62 : 
                    (i % 5 == 2 ? 39 : (i % 5 == 3 ? 56 : 24)));
            }
            
            return new String(cryptSequence).intern();
        }
    }
    
    /**
     * Read-only accessor that shows the user licensing model as the string LicenseImpl builds from
     * its code.
     */
    public static class LicensingModelValue implements PropertyAccessor
    {
        public Object getValue(Object bean)
        {
            return LicenseImpl.getUserLicensingModelStr(((License)bean).getUserLicenseModel());
        }

        public void setValue(Object bean, Object value) {}
        public void setDescriptor(Object bean, PropertyDescriptor prop) {}
    }
    
    /**
     * Read-only accessor that shows the whole license as formatted by
     * ActionFormatter.formatLicense.
     */
    public static class LicenseStringValue implements PropertyAccessor
    {
        public Object getValue(Object bean)
        {
            return ActionFormatter.formatLicense((License)bean);
        }

        public void setValue(Object bean, Object value) {}
        public void setDescriptor(Object bean, PropertyDescriptor prop) {}
    }
    
    /**
     * Read-only accessor that shows the license type through ActionFormatter.formatLicenseType.
     */
    public static class LicenseTypeValue implements PropertyAccessor
    {
        public Object getValue(Object bean)
        {
            return ActionFormatter.formatLicenseType(((License)bean).getLicenseType());
        }

        public void setValue(Object bean, Object value) {}
        public void setDescriptor(Object bean, PropertyDescriptor prop) {}
    }
    
    /**
     * Read-only accessor that shows the edition description, or null when the license has no
     * edition.
     */
    public static class EditionValue implements PropertyAccessor
    {
        public Object getValue(Object bean)
        {
            ProductEdition edition = ((License)bean).getEdition();
            return edition == null ? null : edition.getDescription();
        }

        public void setValue(Object bean, Object value) {}
        public void setDescriptor(Object bean, PropertyDescriptor prop) {}
    }
    
    /**
     * Read-only accessor that shows the product description, or null when the license has no
     * product.
     */
    public static class ProductValue implements PropertyAccessor
    {
        public Object getValue(Object bean)
        {
            Product product = ((License)bean).getProduct();
            return product == null ? null : product.getDescription();
        }

        public void setValue(Object bean, Object value) {}
        public void setDescriptor(Object bean, PropertyDescriptor prop) {}
    }
    
    /**
     * Returned by getId to identify this panel.
     */
    public final static int PANEL_ID = 1;

    public LicenseListPanel()
    {
        this(true);
    }

    /**
     * Failures in initComponents are printed and construction still goes on, so initColumns and
     * initActions always run; initColumns installs the table model before initActions adds the
     * popup groups.
     */
    public LicenseListPanel(boolean master)
    {
        super(master);
        try
        {
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
         
        initColumns();
        initActions();
    }

    private void initComponents() throws Exception
    {
        // The title label gets mnemonic 'L' and both title texts come from the label table; the
        // grid gets the row-id provider.
        lblTitle.setDisplayedMnemonic('L');
        lblTitle.setText(labels[77]);
        lblTitleAction.setText(labels[76]);      
        fGrid.setValueProvider(new LicenseIdValue());
    }

    /**
     * Creates the bean table model over fColumns, then gives each column a property name and
     * title; only the license columns get property names here, and every column after
     * fColLicVersion except fColLicIssueDate starts hidden.
     */
    protected void initColumns()
    {
        // bind columns
        fGrid.setToolTipText(""); // $NON-NLS-1$
        setTableModel(new BeanTableModel(fColumns, beanClass == null ? (beanClass = loadClass(labels[54])) : beanClass));
        
        fColLicEdition.setPropertyName(labels[47]);
        fColLicEdition.setTitle(labels[45]);
        fColLicProduct.setPropertyName(labels[28]);
        fColLicProduct.setTitle(labels[19]);
        fColLicType.setPropertyName(labels[26]);
        fColLicType.setTitle(labels[61]);
        fColLicNo.setPropertyName(labels[32]);
        fColLicNo.setTitle(labels[41]);
        fColLicVersion.setPropertyName(labels[36]);
        fColLicVersion.setTitle(labels[35]);
        fColLicUserModel.setPropertyName(labels[53]);
        fColLicUserModel.setTitle(labels[58]);
        fColLicUserModel.setDefaultVisible(false);
        fColLicIssueDate.setPropertyName(labels[23]);
        fColLicIssueDate.setTitle(labels[38]);
        // Issue and expiry dates share the date renderer from LicenseActionDetailListPanel, each
        // column with its own instance.
        fColLicIssueDate.setCellRenderer(new DateCellRenderer());
        fColLicExpireDate.setPropertyName(labels[62]);
        fColLicExpireDate.setTitle(labels[48]);
        fColLicExpireDate.setCellRenderer(new DateCellRenderer());
        fColLicExpireDate.setDefaultVisible(false);
        fColLicExpireGracePeriod.setPropertyName(labels[56]);
        fColLicExpireGracePeriod.setTitle(labels[49]);
        // Grace-period and usage-limit columns share one renderer class, loaded once from
        // labels[39] and cached in intColumnClass.
        fColLicExpireGracePeriod.setRendererClass(intColumnClass == null ? (intColumnClass = loadClass(labels[39])) : intColumnClass);
        fColLicExpireGracePeriod.setDefaultVisible(false);
        fColLicUsageLimit.setPropertyName(labels[33]);
        fColLicUsageLimit.setTitle(labels[22]);
        fColLicUsageLimit.setRendererClass(intColumnClass == null ? (intColumnClass = loadClass(labels[39])) : intColumnClass);
        fColLicUsageLimit.setDefaultVisible(false);
        fColLicUsageGracePeriod.setPropertyName(labels[20]);
        fColLicUsageGracePeriod.setTitle(labels[63]);
        fColLicUsageGracePeriod.setRendererClass(intColumnClass == null ? (intColumnClass = loadClass(labels[39])) : intColumnClass);
        fColLicUsageGracePeriod.setDefaultVisible(false);
        fColCustTitle.setTitle(labels[60]);
        fColCustTitle.setDefaultVisible(false);
        fColCustFName.setTitle(labels[52]);
        fColCustFName.setDefaultVisible(false);
        fColCustLName.setTitle(labels[27]);
        fColCustLName.setDefaultVisible(false);
        fColCustCompany.setTitle(labels[51]);
        fColCustCompany.setDefaultVisible(false);
        fColCustPhone.setTitle(labels[31]);
        fColCustPhone.setDefaultVisible(false);
        fColCustEmailUser.setTitle(labels[24]);
        fColCustEmailUser.setDefaultVisible(false);
        fColCustEmailDomain.setTitle(labels[40]);
        fColCustEmailDomain.setDefaultVisible(false);
        fColCustAddress.setTitle(labels[42]);
        fColCustAddress.setDefaultVisible(false);
        fColCustCity.setTitle(labels[50]);
        fColCustCity.setDefaultVisible(false);
        fColCustState.setTitle(labels[57]);
        fColCustState.setDefaultVisible(false);
        fColCustZip.setTitle(labels[30]);
        fColCustZip.setDefaultVisible(false);
        fColCustCountry.setTitle(labels[37]);
        fColCustCountry.setDefaultVisible(false);
        fColCustContMe.setTitle(labels[25]);
        fColCustContMe.setDefaultVisible(false);
        // The contact-me and activation-status columns share the renderer class from labels[44],
        // cached in flagColumnClass.
        fColCustContMe.setRendererClass(flagColumnClass == null ? (flagColumnClass = loadClass(labels[44])) : flagColumnClass);
        fColActStatus.setTitle(labels[59]);
        fColActStatus.setDefaultVisible(false);
        fColActStatus.setRendererClass(flagColumnClass == null ? (flagColumnClass = loadClass(labels[44])) : flagColumnClass);
        fColActType.setTitle(labels[21]);
        fColActType.setDefaultVisible(false);
        fColActResult.setTitle(labels[43]);
        fColActResult.setDefaultVisible(false);
        fColActDate.setTitle(labels[46]);
        fColActDate.setDefaultVisible(false);
        fColActFail.setTitle(labels[29]);
        fColActFail.setDefaultVisible(false);
        fColActAKey.setTitle(labels[34]);
        fColActAKey.setDefaultVisible(false);
        fColActDKey.setTitle(labels[55]);
        fColActDKey.setDefaultVisible(false);
        TableColumnModel colModel = fGrid.getColumnModel();
        // Columns are added in array order, so the column model follows fColumns.
        for (int i = 0; i < fColumns.length; ++i)
            colModel.addColumn(fColumns[i]);

        if (fMasterGrid)
        {
            List columns = Collections.list(fGrid.getColumnSettings());
            // Starting at position 12 marks every column setting from there on as hideable;
            // positions 0 to 11, which in fColumns are fColID to fColLicUsageGracePeriod, keep
            // their default setting.
            for (int i = 12; i < columns.size(); ++i)
                ((JGrid.ColumnSettings)columns.get(i)).setHideable(true);
            refreshColumns();
        }
    }

    /**
     * Builds the popup menu as separate groups in a fixed order: a "new" submenu, the save and
     * attach pair, view detail, edit, and, for non-master panels only, navigation.
     */
    protected void initActions()
    {
        fNewActionGroup.setSubmenu(true);
        fNewActionGroup.add(new MainFrame.AddLicenseActionDelegateAction(true));
        fGrid.getPopupActions().add(fNewActionGroup);
        ActionGroup storeActionGroup = new ActionGroup();
        // These main-frame delegate actions are resolved through getDelegate to fActionSaveLicense
        // and fActionAttachLicense.
        storeActionGroup.add(new MainFrame.SaveLicenseDelegateAction());
        storeActionGroup.add(new MainFrame.AttachLicenseDelegateAction());
        fGrid.getPopupActions().add(storeActionGroup);
        fGrid.getPopupActions().add(new ActionGroup(new MainFrame.ViewDetailDelegateAction(true)));
        fGrid.getPopupActions().add(new ActionGroup(new MainFrame.EditAction()));
        if (!fMasterGrid)
            fGrid.getPopupActions().add(new ActionGroup(actNavigateLicense));
    }

    public Action getNavigateAction()
    {
        return actNavigateLicense;
    }

    /**
     * Always rebuilds the list from empty and selects the first view, which sorts by product only.
     * A master grid also gets ten more views: five with column filters and sort keys, and five
     * that only have a name.
     */
    protected void initGridViews()
    {
        fGridViews.clear();
        GridView view = new GridView();
        view.setName(labels[68]);
        view.getSortKeys().add(new JGrid.SortKey(LicenseService.COLUMN_PRODUCT, 1));
        fGridViews.add(view);
        selectGridView(view, true);
        if (fMasterGrid)
        {
            GridView view2 = new GridView();
            view2.setName(labels[69]);
            view2.getFilters().add(new GridColumnFilter(LicenseService.COLUMN_PRODUCT));
            view2.getSortKeys().add(new JGrid.SortKey(LicenseService.COLUMN_PRODUCT, 1));
            view2.getSortKeys().add(new JGrid.SortKey(LicenseService.COLUMN_EDITION, 1));
            view2.getSortKeys().add(new JGrid.SortKey(LicenseService.COLUMN_TYPE, 1));
            fGridViews.add(view2);
            GridView view3 = new GridView();
            view3.setName(labels[72]);
            view3.getFilters().add(new GridColumnFilter(LicenseService.COLUMN_PRODUCT));
            view3.getFilters().add(new GridColumnFilter(LicenseService.COLUMN_EDITION));
            view3.getSortKeys().add(new JGrid.SortKey(LicenseService.COLUMN_PRODUCT, 1));
            view3.getSortKeys().add(new JGrid.SortKey(LicenseService.COLUMN_EDITION, 1));
            view3.getSortKeys().add(new JGrid.SortKey(LicenseService.COLUMN_TYPE, 1));
            fGridViews.add(view3);
            GridView view4 = new GridView();
            view4.setName(labels[73]);
            view4.getFilters().add(new GridColumnFilter(LicenseService.COLUMN_PRODUCT));
            view4.getFilters().add(new GridColumnFilter(LicenseService.COLUMN_TYPE));
            view4.getSortKeys().add(new JGrid.SortKey(LicenseService.COLUMN_PRODUCT, 1));
            view4.getSortKeys().add(new JGrid.SortKey(LicenseService.COLUMN_TYPE, 1));
            view4.getSortKeys().add(new JGrid.SortKey(LicenseService.COLUMN_EDITION, 1));
            fGridViews.add(view4);
            GridView view5 = new GridView();
            view5.setName(labels[67]);
            view5.getFilters().add(new GridColumnFilter(LicenseService.COLUMN_TYPE));
            view5.getSortKeys().add(new JGrid.SortKey(LicenseService.COLUMN_TYPE, 1));
            view5.getSortKeys().add(new JGrid.SortKey(LicenseService.COLUMN_PRODUCT, 1));
            view5.getSortKeys().add(new JGrid.SortKey(LicenseService.COLUMN_EDITION, 1));
            fGridViews.add(view5);
            GridView view6 = new GridView();
            view6.setName(labels[66]);
            view6.getFilters().add(new GridColumnFilter(LicenseService.COLUMN_USER_MODEL));
            view6.getSortKeys().add(new JGrid.SortKey(LicenseService.COLUMN_USER_MODEL, 1));
            view6.getSortKeys().add(new JGrid.SortKey(LicenseService.COLUMN_PRODUCT, 1));
            view6.getSortKeys().add(new JGrid.SortKey(LicenseService.COLUMN_EDITION, 1));
            view6.getSortKeys().add(new JGrid.SortKey(LicenseService.COLUMN_TYPE, 1));
            fGridViews.add(view6);
            GridView view7 = new GridView();
            view7.setName(labels[75]);
            fGridViews.add(view7);
            GridView view8 = new GridView();
            view8.setName(labels[74]);
            fGridViews.add(view8);
            GridView view9 = new GridView();
            view9.setName(labels[71]);
            fGridViews.add(view9);
            GridView view10 = new GridView();
            view10.setName(labels[65]);
            fGridViews.add(view10);
            GridView view11 = new GridView();
            view11.setName(labels[70]);
            fGridViews.add(view11);
        }
    }

    /**
     * The panel's grid is a LicenseGrid, which sends colours, view application and tooltips back
     * to this panel.
     */
    protected JGrid createGrid()
    {
        return new LicenseGrid(this);
    }
    
    /**
     * Returns null when license is null; otherwise joins label fragments with the id, optional key
     * and test type, license number, product and edition, version, license type, optional date and
     * time, and copy count. The product must not be null.
     */
    public static String buildLicenseText(String id, License license, Date date, Date time,
        String keyType, String testType)
    {
        String text = null;
        if (license != null)
        {
            StringBuffer formatText = new StringBuffer(labels[7]);
            formatText.append(labels[9]);
            formatText.append(labels[4]);
            formatText.append(id);
            formatText.append(labels[8]);
            formatText.append(labels[1]);
            formatText.append(labels[12]);
            // The test type only appears when a key type is given: with key "A" and test "T" the
            // text is labels[2], "T", labels[5], "A", labels[14], labels[6]; with key "A" alone it
            // is "A", labels[6].
            if (keyType != null)
            {
                if (testType != null)
                {
                    formatText.append(labels[2]);
                    formatText.append(testType);
                    formatText.append(labels[5]);
                }
                formatText.append(keyType);
                if (testType != null)
                    formatText.append(labels[14]);
                formatText.append(labels[6]);
            }
            formatText.append(license.getLicenseNumber());
            formatText.append(labels[3]);
            formatText.append(labels[11]);
            formatText.append(license.getProduct().getDescription());
            if (license.getEdition() != null)
            {
                formatText.append(" "); // $NON-NLS-1$
                formatText.append(license.getEdition().getDescription());
            }
            formatText.append(" "); // $NON-NLS-1$
            formatText.append(license.getProductMajorVersion());
            formatText.append(""); // $NON-NLS-1$
            formatText.append(license.getProductMinorVersion());
            formatText.append(labels[0]);
            formatText.append(ActionFormatter.formatLicenseType(license.getLicenseType()));
            formatText.append(labels[13]);
            // The time is only written when a date is also given, after a space; a null date skips
            // both and the separator after them.
            if (date != null)
            {
                formatText.append(dateFormat.format(date));
                if (time != null)
                {
                    formatText.append(" "); // $NON-NLS-1$
                    formatText.append(timeFormat.format(time));
                }
                formatText.append(labels[13]);
            }
            formatText.append(license.getNumberCopies());
            formatText.append(labels[10]);
            text = formatText.toString();
        }
        return text;
    }

    /**
     * Returns null when there is no license or the frame preferences turn license tooltips off;
     * otherwise the id is the license's hashCode in hex and only the issue date is shown, with no
     * time, key type or test type.
     */
    public String getTooltipText(Object license)
    {
        return (license != null) &&
            (MainFrame.getPreferences(this)).showLicenseTooltips() ? buildLicenseText(
            Integer.toHexString(((License)license).hashCode()),
            (License)license, ((License)license).getIssueDate(), null, null, null) : null;
    }

    public void setLicenseService(LicenseService service)
    {
        fLicenseService = service;
    }

    public void setLicenseStore(LicenseStoreService store)
    {
        fStoredLicenseHelper.setStore(store);
    }

    public int getId()
    {
        return PANEL_ID;
    }

    public License getSelectedLicense()
    {
        return (License)getSelectedEntity();
    }

    /**
     * Maps the main frame's save and attach delegates to this panel's actions; any other delegator
     * falls through to the superclass.
     */
    public Action getDelegate(Action delegator)
    {
        if (delegator instanceof MainFrame.SaveLicenseDelegateAction)
            return fActionSaveLicense;
        else if (delegator instanceof MainFrame.AttachLicenseDelegateAction)
            return fActionAttachLicense;

        return super.getDelegate(delegator);
    }

    /**
     * Refreshes the detail view with the license, but only when the frame is found and its detail
     * view is visible and present.
     */
    public void selectInFrame(License license)
    {
        MainFrame frame = (MainFrame)MainFrame.findFrame(this);
        if (frame != null && frame.isDetailViewVisible() && frame.getDetailView() != null)
            frame.getDetailView().refresh(license);
    }

    /**
     * Same checks as selectInFrame, but asks the detail view to display the license instead of
     * refreshing it.
     */
    public void showInFrame(License license)
    {
        MainFrame frame = (MainFrame)MainFrame.findFrame(this);
        if (frame != null && frame.isDetailViewVisible() && frame.getDetailView() != null)
            frame.getDetailView().display(license);
    }

    protected List getData()
    {
        // Passes the grid's filter only while a filter is applied; otherwise passes null.
        return fLicenseService.getLicenses(fGrid.isFilterApplied() ? fGrid.getFilter() : null);
    }

    /**
     * A null search term or a term with a null name shows every row. Otherwise a row is shown if
     * any of nine formatted fields matches, and the edition is only checked when present. The id
     * and product must not be null.
     */
    protected boolean isEntityVisible(Object bean, NamedValue searchTerm)
    {
        if (searchTerm == null || searchTerm.getName() == null)
            return true;
        
        License license = (License)bean;
        return ActionFormatter.matches(license.getId().toString(), searchTerm.getName()) ||
            ActionFormatter.matches(license.getProduct().getDescription(), searchTerm.getName()) || 
            (license.getEdition() != null && ActionFormatter.matches(license.getEdition().getDescription(), searchTerm.getName())) ||
            ActionFormatter.matches(ActionFormatter.formatLicenseType(license.getLicenseType()), searchTerm.getName()) ||
            ActionFormatter.matches(license.getLicenseNumber(), searchTerm.getName()) || 
            ActionFormatter.matches(ActionFormatter.formatLicense(license), searchTerm.getName()) ||
            ActionFormatter.matches(LicenseImpl.getUserLicensingModelStr(license.getUserLicenseModel()), searchTerm.getName()) ||
            ActionFormatter.matches(ActionFormatter.formatDate(license.getIssueDate()), searchTerm.getName()) ||
            ActionFormatter.matches(ActionFormatter.formatDate(license.getExpireDate()), searchTerm.getName());
    }

    protected void storeSelectedLicense()
    {
        // Called by SaveLicenseAction.perform.
        fStoredLicenseHelper.save(getSelectedLicense());
    }

    protected void attachSelectedLicense()
    {
        // Called by AttachLicenseAction.perform.
        fStoredLicenseHelper.attach(getSelectedLicense());
    }

    /**
     * Copies the entities at the index into a License array of the same size; every element must
     * be a License or the cast fails.
     */
    protected License[] getLicensesAt(int index)
    {
        List data = getEntitiesAt(index);
        License[] licenses = new License[data.size()];
        for (int i = 0; i < data.size(); ++i)
            licenses[i] = (License)data.get(i);
        return licenses;
    }

    protected void viewEntityDetails()
    {
        // Opens the details dialog; a true result moves straight into editing the same selection.
        if (LicenseActionDialog.showDialog(this, null, (License)getSelectedEntity(), null, fEditable))
            editEntity();
    }

    /**
     * Edits the selected license in a dialog and saves the changes. Both services are acquired up
     * front and released in the finally block whether editing succeeds, is cancelled or throws.
     */
    protected void editEntity()
    {
        AccountService accountService = null;
        LicenseService service = null;
        try
        {
            accountService = (AccountService)acquireService(
                accountServiceClass == null ? (accountServiceClass = loadClass(labels[18])) : accountServiceClass);
            service = (LicenseService)acquireService(
                licenseServiceClass == null ? (licenseServiceClass = loadClass(labels[17])) : licenseServiceClass);
            License license = (License)getSelectedEntity();
            // Reloads the license by id before the dialog opens, so the dialog edits the service's
            // copy rather than the row object.
            license = (License)service.reload(license, license.getId());
            License edited = LicenseDialog.showLicenseDialog(this, labels[16], license.getProduct(), license.getEdition(), license, service);
            // A null result means the dialog was cancelled, and nothing is saved.
            if (edited != null)
            {
                AppFrame frame = AppFrame.findFrame(this);
                if (frame != null) frame.setBusy(true);
                // Changes are saved through the account service while the frame shows busy; the
                // finally clears the busy state even if saving throws.
                try { accountService.saveChanges(); }
                finally
                {
                    if (frame != null) frame.setBusy(false);    
                }
                // After saving, the selected row is redrawn, a selection event is fired and the
                // detail view is refreshed with the edited license.
                int selected = fGrid.getSelectedRow();
                fTableModel.fireTableRowsUpdated(selected, selected);
                fireEntitySelected();
                selectInFrame(edited);
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a failed service lookup or save, is printed and shown as an
            // error using labels[15].
            ex.printStackTrace();
            ActionFormatter.showError(labels[15], ex);
        }
        finally
        {
            // Null checks are needed because acquisition can fail part way, leaving one or both
            // services unset.
            if (service != null) releaseService(service);
            if (accountService != null) releaseService(accountService);
        }
    }

    protected boolean canEditEntity()
    {
        return (fEditable && getSelectedEntity() != null);
    }

    protected void fireEntitySelected(int selected)
    {
        // An index of -1 fires an event with no licenses; any other index fires the licenses at
        // that index.
        if (selected == -1)
            AppFrame.getInstance().getEventManager().fireEvent(this, new LicenseSelectionEvent());
        else
            AppFrame.getInstance().getEventManager().fireEvent(this, new LicenseSelectionEvent(getLicensesAt(selected)));
    }

    protected void fireEntitySelected()
    {
        // Fires an event with all currently selected entities.
        AppFrame.getInstance().getEventManager().fireEvent(this, new LicenseSelectionEvent(getSelectedEntities()));
    }

    /**
     * Turns ClassNotFoundException into an unchecked NoClassDefFoundError so the lazy class
     * lookups can be used inside static initialisers and field expressions.
     */
    static Class loadClass(String className)
    {
        try { return Class.forName(className); }
        catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
    }

    private static String fromXorChars(char[] cryptSequence)
    {
        for (int i = 0, ln = cryptSequence.length; i < ln; ++i)
        {
            // The key cycles by index mod 5 through 125, 55, 29, 95, 125; for example index 7
            // gives 7 mod 5 = 2 and so XOR 29.
            cryptSequence[i] ^= i % 5 == 0 ? 125 : (i % 5 == 1 ? 55 : 
                (i % 5 == 2 ? 29 : (i % 5 == 3 ? 95 : 125)));
        }
        
        // The result is interned, so equal decoded labels share one String instance.
        return new String(cryptSequence).intern();
    }
    
    // strings shorter than two characters get an extra mask on their first character
    private static char[] toXorChars(String charSequence)
    {
        // toCharArray returns a new array, so the in-place XOR in fromXorChars never changes the
        // source string.
        char[] chars = charSequence.toCharArray(); 
        if (chars.length < 2)
            chars[0] ^= 125;
        
        return chars;
    }
}
