package com.jp.app.protection.entmanager.gui.panel;

import com.jp.app.protection.entmanager.entity.Customer;
import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;
import com.jp.app.protection.entmanager.gui.MainFrame;
import com.jp.app.protection.entmanager.gui.dialog.SelectLicenseDialog;
import com.jp.app.protection.entmanager.gui.model.NamedValue;
import com.jp.app.protection.entmanager.service.CustomerService;
import com.jp.app.protection.entmanager.service.EntityService;
import com.jp.app.protection.entmanager.service.LicenseService;
import com.jp.app.protection.entmanager.util.ActionFormatter;
import com.jp.comp.grid.GridCell;
import com.jp.comp.grid.GridView;
import com.jp.comp.grid.GridViewPane;
import com.jp.comp.grid.JGrid;
import com.jp.comp.grid.panel.GridViewToolbarSelectorAction;

import dev.gui.field.SearchField;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.actions.ActionDelegateProvider;
import dev.kit.appshell.actions.UpdatableBasicAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.beancontext.BeanContextChildSupport;
import java.beans.beancontext.BeanContextServices;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * A screen listing entities in a grid: a title, the named views of the grid, a
 * quick search, and the grid. The rows come from {@link #getData()}; they are
 * loaded again when the grid is refreshed or its filter is switched on or off.
 * The quick search hides the entities that fail {@link #isEntityVisible}.
 * <p>
 * Each entity field has one column, known to the subclasses by a fixed model
 * index; a subclass chooses which of them it shows and in what order.
 * </p>
 */
public abstract class AbstractGridViewPane extends JPanel implements ActionDelegateProvider, GridViewPane {

    /**
     * Each column is tied to its model index for good; refreshColumns and the grid find a column
     * through that index.
     */
    protected TableColumnEx fColID = new TableColumnEx(EntityService.COLUMN_ID);
    protected TableColumnEx fColCustFName = new TableColumnEx(CustomerService.COLUMN_FIRST_NAME);
    protected TableColumnEx fColCustLName = new TableColumnEx(CustomerService.COLUMN_LAST_NAME);
    protected TableColumnEx fColCustCompany = new TableColumnEx(CustomerService.COLUMN_COMPANY);
    protected TableColumnEx fColCustEmailUser = new TableColumnEx(CustomerService.COLUMN_EMAIL_USER);
    protected TableColumnEx fColCustEmailDomain = new TableColumnEx(CustomerService.COLUMN_EMAIL_DOMAIN);
    protected TableColumnEx fColCustPhone = new TableColumnEx(CustomerService.COLUMN_PHONE);
    protected TableColumnEx fColCustAddress = new TableColumnEx(CustomerService.COLUMN_ADDRESS);
    protected TableColumnEx fColCustCity = new TableColumnEx(CustomerService.COLUMN_CITY);
    protected TableColumnEx fColCustState = new TableColumnEx(CustomerService.COLUMN_STATE);
    protected TableColumnEx fColCustZip = new TableColumnEx(CustomerService.COLUMN_ZIP);
    protected TableColumnEx fColCustCountry = new TableColumnEx(CustomerService.COLUMN_COUNTRY);
    protected TableColumnEx fColCustContMe = new TableColumnEx(CustomerService.COLUMN_CONTACT_ME);
    protected TableColumnEx fColLicProduct = new TableColumnEx(LicenseService.COLUMN_PRODUCT);
    protected TableColumnEx fColLicEdition = new TableColumnEx(LicenseService.COLUMN_EDITION);
    protected TableColumnEx fColLicVersion = new TableColumnEx(15);
    protected TableColumnEx fColLicType = new TableColumnEx(LicenseService.COLUMN_TYPE);
    protected TableColumnEx fColLicNo = new TableColumnEx(LicenseService.COLUMN_NUMBER);
    protected TableColumnEx fColLicUserModel = new TableColumnEx(LicenseService.COLUMN_USER_MODEL);
    protected TableColumnEx fColCustTitle = new TableColumnEx(CustomerService.COLUMN_TITLE);
    protected TableColumnEx fColLicIssueDate = new TableColumnEx(LicenseService.COLUMN_ISSUE_DATE);
    protected TableColumnEx fColLicExpireDate = new TableColumnEx(LicenseService.COLUMN_EXPIRE_DATE);
    protected TableColumnEx fColActStatus = new TableColumnEx(22);
    protected TableColumnEx fColActType = new TableColumnEx(23);
    protected TableColumnEx fColActResult = new TableColumnEx(24);
    protected TableColumnEx fColActDate = new TableColumnEx(25);
    protected TableColumnEx fColActFail = new TableColumnEx(26);
    protected TableColumnEx fColActAKey = new TableColumnEx(27);
    protected TableColumnEx fColActDKey = new TableColumnEx(28);
    protected TableColumnEx fColLicExpireGracePeriod = new TableColumnEx(LicenseService.COLUMN_EXPIRE_GRACE_PERIOD);
    protected TableColumnEx fColLicUsageLimit = new TableColumnEx(LicenseService.COLUMN_USAGE_LIMIT);
    protected TableColumnEx fColLicUsageGracePeriod = new TableColumnEx(LicenseService.COLUMN_USAGE_GRACE_PERIOD);

    protected JGrid fGrid;
    protected AbstractTableModel fTableModel;
    /** The named views (GridView) of the grid. */
    protected List fGridViews = new ArrayList();
    /**
     * Decides the cell background in getGridCellBackground.
     */
    protected boolean fMasterGrid;
    /**
     * When false, unselected cells are drawn in the disabled colour.
     */
    protected boolean fEditable = true;

    /** The loaded entities; the table model shows those the quick search lets pass. */
    protected List fData;
    /**
     * Its name holds the trimmed quick search text, or null when the field is blank.
     */
    protected NamedValue fSearchTerm = new NamedValue();

    protected JLabel lblTitle = new JLabel();
    protected JLabel lblTitleAction = new JLabel();
    protected JPanel pnlHeader = new JPanel(new BorderLayout());
    protected JScrollPane fScrollPane = new JScrollPane();
    protected GridViewToolbarSelectorAction fViewSelector = new GridViewToolbarSelectorAction(this);
    protected SearchField fSearchField = new SearchField();

    /** Requests the services of the frame holding the pane. */
    protected BeanContextChildSupport fServices = new BeanContextChildSupport();

    protected final Action fActionViewDetail = new UpdatableBasicAction() {
        static final long serialVersionUID = 1L;

        public void perform(Object source, String command) {
            viewEntityDetails();
        }

        public void update(Object source) {
            setEnabled(getSelectedEntity() != null);
        }
    };

    protected final Action fActionEdit = new UpdatableBasicAction() {
        static final long serialVersionUID = 1L;

        public void perform(Object source, String command) {
            editEntity();
        }

        public void update(Object source) {
            setEnabled(canEditEntity());
        }
    };

    /** Adds a licence action to the selected customer or licence; a customer's licence is picked first. */
    protected final Action fActionAddLicenseAction = new UpdatableBasicAction() {
        static final long serialVersionUID = 1L;

        public void perform(Object source, String command) {
            // Captured now, so the runnable works on the entity that was selected when the action
            // started. Only a customer gets the licence selection step; a licence gets none.
            final Object entry = getSelectedEntity();
            ((MainFrame) AppFrame.findFrame(AbstractGridViewPane.this)).dialogAction("License action",
                entry instanceof Customer ? new Class[] {SelectLicenseDialog.class} : new Class[0], new Runnable() {
                    public void run() {
                        addLicenseAction(entry);
                    }
                }).actionPerformed(null);
        }

        public void update(Object source) {
            // getSelectedEntity uses only the first selected row, so with several rows selected
            // the first one decides.
            setEnabled(getSelectedEntity() instanceof Customer || getSelectedEntity() instanceof License);
        }
    };

    static final long serialVersionUID = 1L;

    public AbstractGridViewPane(boolean master) {
        super(new BorderLayout());
        fMasterGrid = master;
        // Created first because the title label and scroll pane need the grid. createGrid runs
        // inside this constructor, before the subclass's field initializers, so it must not rely
        // on subclass fields.
        fGrid = createGrid();

        lblTitle.setFont(lblTitle.getFont().deriveFont(Font.BOLD));
        lblTitle.setLabelFor(fGrid);
        JPanel titles = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));
        titles.add(lblTitle);
        titles.add(lblTitleAction);
        JPanel tools = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 0));
        tools.add(fViewSelector.getLabel());
        tools.add(fViewSelector.getComboBox());
        tools.add(fSearchField);
        pnlHeader.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
        pnlHeader.add(titles, BorderLayout.WEST);
        pnlHeader.add(tools, BorderLayout.EAST);
        add(pnlHeader, BorderLayout.NORTH);
        fScrollPane.getViewport().add(fGrid);
        add(fScrollPane, BorderLayout.CENTER);

        // The filter runs over the loaded entities without calling getData again, and keeps the
        // grid's cache and selected cells.
        fSearchField.setInstantSearch(true);
        fSearchField.addSearchListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String text = fSearchField.getSearchText();
                // A blank or all-space text clears the term, so every loaded entity passes.
                fSearchTerm.setName(text == null || text.trim().length() == 0 ? null : text.trim());
                showRows(fGrid.getCache(), fGrid.getSelectedCells());
            }
        });
        fGrid.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Events during a drag are skipped. No selection (-1) or a single row reports that
                // row; two or more rows report the whole selection.
                if (!e.getValueIsAdjusting()) {
                    int row = fGrid.getSelectedRow();
                    if (row == -1 || fGrid.getSelectedRowCount() == 1)
                        fireEntitySelected(row);
                    else
                        fireEntitySelected();
                }
            }
        });
    }

    // Subclass hooks ---------------------------------------------------------------------------

    /** Fills {@link #fGridViews} and selects the first view. */
    protected abstract void initGridViews();

    protected abstract JGrid createGrid();

    /** @return the entities of the pane, under the grid's filter when it is applied */
    protected abstract List getData();

    /** @return whether the entity passes the quick search term */
    protected abstract boolean isEntityVisible(Object entity, NamedValue searchTerm);

    protected abstract void viewEntityDetails();

    protected abstract void editEntity();

    protected abstract boolean canEditEntity();

    /** Tells the frame about the entities at a row; -1: none is selected. */
    protected abstract void fireEntitySelected(int row);

    /** Tells the frame about the selected entities. */
    protected abstract void fireEntitySelected();

    /** @return the tool tip of the entity's row, or null */
    public abstract String getTooltipText(Object entity);

    // Model and columns ------------------------------------------------------------------------

    public void setTableModel(BeanTableModel model) {
        fTableModel = model;
        // the subclasses add their own columns
        fGrid.setAutoCreateColumnsFromModel(false);
        fGrid.setModel(model);
    }

    /**
     * Hides the columns that are not shown by default.
     */
    public void refreshColumns() {
        // This only hides columns and never shows one. Columns that are not TableColumnEx, or are
        // visible by default, keep their current setting.
        for (Enumeration e = fGrid.getColumnSettings(); e.hasMoreElements();) {
            JGrid.ColumnSettings settings = (JGrid.ColumnSettings) e.nextElement();
            TableColumn column = fGrid.getColumnByModelIndex(settings.getKey());
            if (column instanceof TableColumnEx && !((TableColumnEx) column).isDefaultVisible())
                settings.setHidden(true);
        }
    }

    // Views and rows ---------------------------------------------------------------------------

    /**
     * Shows the view when <code>apply</code> is set.
     */
    public void selectGridView(GridView view, boolean apply) {
        // With apply false, nothing changes.
        if (apply)
            setGridView(view);
    }

    public void setGridView(GridView view) {
        fGrid.setGridView(view);
    }

    /**
     * Loads the rows: on the first call the views are set up and the first one
     * is shown, later calls load the rows of the current view again.
     */
    public void reload() {
        // An empty fGridViews marks the first call. If initGridViews adds no view, every reload
        // runs it again. The rows are loaded later, when the grid applies the selected view.
        if (fGridViews.isEmpty()) {
            initGridViews();
            for (int i = 0; i < fGridViews.size(); i++)
                fViewSelector.addItemSilently((GridView) fGridViews.get(i));
        } else {
            fGrid.refresh();
        }
    }

    /**
     * Shows the rows of a view (called by the grid). The entities are loaded
     * again when the view is applied again, when the grid's filter was switched
     * on or off, or when none are loaded yet; then the selection is restored.
     */
    public void applyGridView(GridView view, Hashtable cache, GridCell[] cells, boolean refresh, boolean filterStateChanged) {
        // Switching to another view without a refresh reuses the loaded entities and only filters
        // them again.
        if (fData == null || refresh || filterStateChanged)
            fData = getData();
        showRows(cache, cells);
    }

    /**
     * Puts the loaded entities that pass the quick search into the table model
     * and selects the rows of the cells again.
     */
    protected void showRows(Hashtable cache, GridCell[] cells) {
        List rows = new ArrayList();
        // No loaded data gives an empty table, not an error.
        for (int i = 0; fData != null && i < fData.size(); i++) {
            if (isEntityVisible(fData.get(i), fSearchTerm))
                rows.add(fData.get(i));
        }
        ((BeanTableModel) fTableModel).setRows(rows);
        // The cache and cells are set after the rows, so the selection is made on the new rows.
        fGrid.setCache(cache);
        fGrid.setSelectedCells(cells);
    }

    protected List getRows() {
        return ((BeanTableModel) fTableModel).getRows();
    }

    public Object getSelectedEntity() {
        int row = fGrid.getSelectedRow();
        // Grid rows are in view order and getRows is in model order, so every lookup converts the
        // index.
        return row == -1 ? null : getRows().get(fGrid.convertRowIndexToModel(row));
    }

    public List getSelectedEntities() {
        int[] rows = fGrid.getSelectedRows();
        List entities = new ArrayList();
        for (int i = 0; i < rows.length; i++)
            entities.add(getRows().get(fGrid.convertRowIndexToModel(rows[i])));
        return entities;
    }

    /**
     * @return the entities shown at a grid row
     */
    public List getEntitiesAt(int row) {
        List entities = new ArrayList();
        // An out-of-range row gives an empty list, never null; otherwise the list holds exactly
        // one entity.
        if (row >= 0 && row < fGrid.getRowCount())
            entities.add(getRows().get(fGrid.convertRowIndexToModel(row)));
        return entities;
    }

    /**
     * Selects the row of the entity and scrolls it into view.
     *
     * @return false when the entity is not shown
     */
    public boolean selectEntity(Object entity) {
        // Uses equals. An entity hidden by the quick search is not in the rows, so the method
        // returns false.
        int index = getRows().indexOf(entity);
        int row = index == -1 ? -1 : fGrid.convertRowIndexToView(index);
        if (row == -1)
            return false;
        fGrid.setRowSelectionInterval(row, row);
        fGrid.scrollRectToVisible(fGrid.getCellRect(row, 0, true));
        fGrid.requestFocusInWindow();
        return true;
    }

    // Grid hooks -------------------------------------------------------------------------------

    /**
     * @return the background of a cell: the rows of a master grid are striped,
     *         those of a detail grid are not; null for the grid's default
     */
    public Color getGridCellBackground(JGrid grid, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A selected cell, or any cell of a master grid, returns null. An unselected cell of a
        // detail grid gets the grid's own background.
        return isSelected || fMasterGrid ? null : grid.getBackground();
    }

    /**
     * @return the foreground of a cell: grey in a pane that may not be edited;
     *         null for the grid's default
     */
    public Color getGridCellForeground(JGrid grid, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Selected cells keep the default colour even in a pane that cannot be edited.
        return isSelected || fEditable ? null : UIManager.getColor("Label.disabledForeground");
    }

    /**
     * @return the tool tip of the entity under the mouse
     */
    public String getGridToolTipText(MouseEvent event) {
        int row = fGrid.rowAtPoint(event.getPoint());
        // -1 means the mouse is below the last row, so no tip is shown.
        return row == -1 ? null : getTooltipText(getRows().get(fGrid.convertRowIndexToModel(row)));
    }

    // Actions and services ---------------------------------------------------------------------

    /**
     * @return the pane's actions for the frame's view-detail, edit and add-licence-action actions
     */
    public Action getDelegate(Action delegatee) {
        if (delegatee instanceof MainFrame.ViewDetailDelegateAction)
            return fActionViewDetail;
        if (delegatee instanceof MainFrame.EditAction)
            return fActionEdit;
        if (delegatee instanceof MainFrame.AddLicenseActionDelegateAction)
            return fActionAddLicenseAction;
        // No delegate for any other frame action.
        return null;
    }

    /**
     * Adds a licence action to the customer or licence, saved through the licence service: for a customer the licence
     * is picked, for a licence the customer is the one of its latest action.
     */
    protected void addLicenseAction(Object entry) {
        LicenseService service = (LicenseService) acquireService(LicenseService.class);
        // Every RuntimeException from the dialog or the service becomes an error message. The
        // service is released on every path, including the early return for a customer.
        try {
            if (entry instanceof Customer) {
                License license = SelectLicenseDialog.showLicenseDialog(this, null, null, service);
                // A cancelled selection (null) adds nothing.
                if (license != null)
                    service.addAction(license, (Customer) entry);
                return;
            }
            List actions = service.getActions((License) entry, null);
            if (actions.isEmpty())
                ActionFormatter.showError("The license has no customer yet: add the action from the customer.");
            else
                service.addAction((License) entry, ((LicenseAction) actions.get(actions.size() - 1)).getCustomer());
        } catch (RuntimeException ex) {
            ActionFormatter.showError("The license action could not be added.", ex);
        } finally {
            releaseService(service);
        }
    }

    /**
     * @return a service of the frame holding the pane, or null
     */
    public Object acquireService(Class serviceClass) {
        AppFrame frame = AppFrame.findFrame(this);
        // If the pane is not in a frame yet, the application's own frame provides the services.
        if (frame == null)
            frame = AppFrame.getInstance();
        BeanContextServices services = (BeanContextServices) frame.getBeanContextProxy();
        if (!services.hasService(serviceClass))
            return null;
        // Joins the context once per frame; the comparison stops it being added again on each
        // call.
        if (fServices.getBeanContext() != services) {
            services.add(fServices);
        }
        try {
            return services.getService(fServices, this, serviceClass, null, fServices);
        } catch (TooManyListenersException ex) {
            // Rethrown unchecked so callers do not have to declare it.
            throw new IllegalStateException(ex);
        }
    }

    public void releaseService(Object service) {
        // Before any acquireService, fServices has no context and this does nothing.
        if (fServices.getBeanContext() instanceof BeanContextServices)
            ((BeanContextServices) fServices.getBeanContext()).releaseService(fServices, this, service);
    }
}
