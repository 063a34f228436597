package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;
import com.jp.app.protection.entmanager.service.LicenseService;
import com.jp.app.protection.entmanager.util.ActionFormatter;
import com.jp.comp.grid.GridCell;
import com.jp.comp.grid.GridHelper;
import com.jp.comp.grid.GridView;
import com.jp.comp.grid.JGrid;

import dev.beans.presentation.BeanRegistry;
import dev.beans.presentation.PropertyAccessor;
import dev.gui.OkCancelHelpDialog;
import dev.gui.ViewportEx;
import dev.gui.field.SearchField;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.kit.appshell.AppFrame;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * Dialog to let the user choose an existing license.
 *
 */
public class SelectLicenseDialog extends OkCancelHelpDialog implements ListSelectionListener, MouseListener {
    
	// Main components.
    JPanel pnlMain = new JPanel(new GridBagLayout());
    JScrollPane fScrollPane = new JScrollPane();
    JGrid fTable = new JGrid();
    
    // Product fields.
    JPanel pnlProduct = new JPanel(new GridBagLayout());
    
    // Search fields.
    JPanel pnlSearch = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
    SearchField fSearchField = new SearchField() {
		private static final long serialVersionUID = -4937838168344394679L;
		public String getSearchText() { return super.getSearchText().trim().length() == 0 ? null : super.getSearchText().trim(); }
    };
    
    // Buttons.
    JButton btnNew = new JButton();
    
    // Table model and columns.
    protected TableColumnEx 
    	fColLicType = new TableColumnEx(0), 
    	fColLicNo = new TableColumnEx(1), 
    	fColMajVer = new TableColumnEx(2), 
    	fColNoOfCopy = new TableColumnEx(3);
    protected TableColumnEx[] fColumns = {
    	fColLicType, fColLicNo, fColMajVer, fColNoOfCopy
    };
    protected BeanTableModel fTableModel = new BeanTableModel(fColumns, licenseClass == null ? (licenseClass = loadClass(strings[19])) : licenseClass);
    
    // Product and edition info.
    protected Product fProduct;
    protected ProductEdition fProductEdition;
    protected LicenseService fLicenseService;
    protected List fLicenses;
    protected License fLicense;
    
    // Preferences.
    protected Preferences fPreferences;
    
    // Constructor ------------------------------------------------------------------------------------------
    
    /**
     * Constructs a dialog.
     * @param aParent component.
     * @param aTitle dialog title.
     */
    public SelectLicenseDialog(Component aParent, String aTitle) {
		super(JOptionPane.getFrameForComponent(aParent), aTitle, true);
		
		try {
			buildUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Gets the preferences.
    	fPreferences = AppFrame.findFrame(this).getUserPreferences().node(strings[18]);
    	setupColumns();
	}

    
    // Protected --------------------------------------------------------------------------------------------

    /**
     * Builds UI for this dialog.
     * @throws Exception if UI creation failed.
     */
    private void buildUi() throws Exception {

    	getContentPane().add(this.pnlMain, strings[15]);
    	this.pnlMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
    	this.btnHelp.setVisible(false);
    	
    	// Sets up search fields.
    	this.fSearchField.setInstantSearch(true);
    	this.fSearchField.setSearchDelay(200);
    	this.fSearchField.setHistoryEnabled(false);
    	this.fSearchField.setPromptText(strings[17]);
    	this.fSearchField.addSearchListener(new ActionListener() {
    		// Action commands handled by this listener.
    		private final String[] commands = { decodeCommand(""), decodeCommand("") };

    		public void actionPerformed(ActionEvent e) {
    			if (e.getActionCommand().equals(commands[0])) {
    				filterLicenses(fSearchField.getSearchText());
    			}
    			
    			if (e.getActionCommand().equals(commands[1])) {
    				
    				// Moves focus to the license table.
    				fTable.requestFocus();
    			}
    		}
    	});
    	
    	this.fScrollPane.setViewport(new ViewportEx());
    	this.fScrollPane.getViewport().add(this.fTable, null);
    	this.fScrollPane.setPreferredSize(new Dimension(500, 400));
    	this.fTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	this.fTable.setAutoCreateColumnsFromModel(false);
    	this.fTable.setModel(this.fTableModel);
    	this.fTable.getSelectionModel().addListSelectionListener(this);
    	this.fTable.addMouseListener(this);
    	ActionFormatter.bindKey(this.fTable, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), new AbstractAction(strings[13]) {
			public void actionPerformed(ActionEvent e) {
				pressOkIfEnabled();
			}
		});
    	  	
    	this.fTable.setCellEditingEnabled(false);
    	this.fTable.setColumnMenuEnabled(false);
    	this.fTable.setValueProvider(new LicenseIdProvider());
    	
    	this.btnNew.setText(strings[14]);
    	this.btnNew.setToolTipText(strings[16]);
    	this.btnNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createLicense();
			}
		});
    	
    	// Sets up the grid helper.
    	new GridHelper(fTable, -1);
    	
    	// Adds components to the search panel.
    	pnlSearch.add(fSearchField);
    	
    	// Adds components to the main panel.
    	pnlMain.add(this.pnlProduct, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    	pnlMain.add(pnlSearch, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
    	pnlMain.add(this.fScrollPane, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    	pnlButtons.add(btnNew, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));    	
    }
    
    /**
     * Sets up table columns.
     */
    protected void setupColumns() {
    	
    	// Sets up columns.
    	this.fColLicType.setPropertyName(strings[5]);
    	this.fColLicType.setTitle(strings[8]);
    	this.fColLicNo.setPropertyName(strings[4]);
    	this.fColLicNo.setTitle(strings[6]);
    	this.fColMajVer.setPropertyName(strings[10]);
    	this.fColMajVer.setTitle(strings[9]);
    	this.fColMajVer.setColumnClass(columnClass == null ? columnClass = loadClass(strings[7]) : columnClass);
    	this.fColNoOfCopy.setPropertyName(strings[2]);
    	this.fColNoOfCopy.setTitle(strings[3]);
    	this.fColNoOfCopy.setColumnClass(columnClass == null ? columnClass = loadClass(strings[7]) : columnClass);

    	// Adds columns to the table.
    	TableColumnModel columnModel = this.fTable.getColumnModel();
    	for (int i = 0; i < this.fColumns.length; i++) {
			columnModel.addColumn(this.fColumns[i]);
		}
    	
    	this.fTableModel.fireTableStructureChanged();
    }

	protected void pressOk() {
		this.actionPerformed(new ActionEvent(this.btnOk, ActionEvent.ACTION_PERFORMED, strings[0]));
	}
    
    protected void pressOkIfEnabled() {
    	if (this.btnOk.isEnabled())
    		this.pressOk();
    }
    
    /**
	 * Gets the selected license.
	 * @return selected license.
	 */
	protected License getSelectedLicense() {
		GridCell cell = this.fTable.getSelectedCell();
		return cell == null ? null : (License) this.fTableModel.getRows().get(cell.getRow());
	}

	/**
	 * Opens license dialog to create new license. Saves the newly created license and
	 * closes this dialog with it if the license dialog is not cancelled.
	 */
	protected void createLicense() {
    	
		//	Creates a new license.
		License license = this.fLicenseService.newLicense(this.fProduct, this.fProductEdition);
		
    	// Opens the license dialog.
    	License result = LicenseDialog.showLicenseDialog(this, strings[1], this.fProduct, this.fProductEdition, license, this.fLicenseService);
    	if (result != null) {
    		this.fLicense = (License) this.fLicenseService.save(result);
    		this.pressOk();
    	}
    }
	
	/**
	 * Filters licenses.
	 * @param value value to be matched, or null to show all licenses.
	 */
	protected void filterLicenses(String value) {
		
		// Gets matched licenses.
		List matches = this.fLicenses;
		if (value != null) {
			matches = new ArrayList();
			for (int i = 0; i < this.fLicenses.size(); i++)	{
				License license = (License) this.fLicenses.get(i);
				if (this.matchesSearch(license, value))
					matches.add(license);
			}
		}

		// Displays matched licenses.
		this.fTableModel.setRows(matches);
		
		// Selects the first row.
		if (this.fTableModel.getRowCount() > 0) {
			this.fTable.setRowSelectionInterval(0, 0);
			this.fTable.setColumnSelectionInterval(0, 0);
			this.fTable.scrollRectToVisible(this.fTable.getCellRect(0, 0, true));
		}
	}
	
	/**
	 * Determines whether the specified license matches a value.
	 * @param aLicense license.
	 * @param aValue value to be matched.
	 * @return true if the license type, the license number or the formatted license matches the specified value, otherwise false.
	 */
	protected boolean matchesSearch(License aLicense, String aValue) {
		return ActionFormatter.matches(ActionFormatter.formatLicenseType(aLicense.getLicenseType()), aValue) ||
		ActionFormatter.matches(aLicense.getLicenseNumber(), aValue) ||
		ActionFormatter.matches(ActionFormatter.formatLicense(aLicense), aValue);
	}

	/**
	 * Loads licenses and updates GUI.
	 */
	protected void loadLicenses() {
		
		// Restores the saved grid settings.
		GridView view = GridView.load(this.fPreferences, this.fTable);
		this.fTable.setGridView(view);
		
		// Updates table model.
		this.fTableModel.setRows(this.fLicenses = this.fLicenseService.findLicenses(this.fProduct, this.fProductEdition));
		
		// Updates GUI state.
		if (this.fTable.getRowCount() == 0) {
			this.btnOk.setEnabled(false);
			this.fSearchField.setEnabled(false);
		}
		else {
			this.fTable.setRowSelectionInterval(0, 0);
			this.fTable.setColumnSelectionInterval(0, 0);
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				
				// Focus to the license table.
				fTable.requestFocus();
			}
		});
	}
	
	/**
	 * Sets a product.
	 * @param aProduct product.
	 */
	protected void setProduct(Product aProduct) {
		this.fProduct = aProduct;
	}

	/**
	 * Sets an edition.
	 * @param aEdition product edition.
	 */
	protected void setProductEdition(ProductEdition aEdition) {
		this.fProductEdition = aEdition;
	}

	/**
	 * Sets a license service.
	 * @param aService license service.
	 */
	protected void setLicenseService(LicenseService aService) {
		this.fLicenseService = aService;
	}
	
	/**
	 * Gets a resulting license.
	 * @return either a newly created or selected license.
	 */
	protected License getResultLicense() {
		return this.fLicense == null ? this.getSelectedLicense() : this.fLicense;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					btnOk.setEnabled(fTable.getSelectedRow() != -1);	
				}
			});
		}
	}
    
    public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && this.btnOk.isEnabled()) {
			if (!e.isPopupTrigger())
				this.actionPerformed(new ActionEvent(this.btnOk, ActionEvent.ACTION_PERFORMED, strings[0]));
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	// Public -----------------------------------------------------------------------------------------------

    /**
     * Opens a dialog to prompt the user to select a license.
     * @param aParent component.
     * @param aProduct product.
     * @param aEdition product edition.
     * @param aLicenseService license service.
     * @return selected license, or null if cancelled.
     */
    public static License showLicenseDialog(Component aParent, Product aProduct, ProductEdition aEdition,LicenseService aLicenseService) {
    	License result = null;

    	// Builds title.
    	String title = strings[12];
    	if (aProduct != null)
    		title += strings[11] + aProduct.getDescription();
    	
    	if (aEdition != null)
    		title += " " + aEdition.getDescription();

    	// Initializes dialog.
    	SelectLicenseDialog dialog = new SelectLicenseDialog(aParent, title);
    	dialog.setProduct(aProduct);
    	dialog.setProductEdition(aEdition);
    	dialog.setLicenseService(aLicenseService);
    	
    	// Loads licenses for the specified product and its edition.
    	dialog.loadLicenses();

    	// Displays the dialog.
    	dialog.pack();
    	dialog.centerDialog();
        dialog.setVisible(true);
        
        // Takes the resulting license if the dialog was confirmed.
        if (dialog.getDialogResult() == 1) 
        	result = dialog.getResultLicense();

        // Save the grid settings.
        GridView.save(dialog.fTable.getGridView(), dialog.fPreferences);
    	
        dialog.dispose();
        
        return result;
    }

    // Inner classes ----------------------------------------------------------------------------------------
    
    class LicenseIdProvider implements JGrid.GridValueProvider {
		public Object getValue(GridCell aCell) {
			return ((License) fTableModel.getRows().get(aCell.getRow())).getId();
		}
	}
    
    /**
     * Binds license type.
     *
     */
    public static class LicenseTypeBinder implements PropertyAccessor {
    	public void setDescriptor(Object aBean, PropertyDescriptor aDescriptor) {}
		public void setValue(Object aBean, Object aValue) {}
		public Object getValue(Object aBean) {
			return ActionFormatter.formatLicenseType(((License) aBean).getLicenseType());
		}
    }

    // Static

    static Class licenseClass;
    static Class presentationClass;
    static Class columnClass;

    static final long serialVersionUID = -8142256859297007867L;

    private static final String[] strings = {
    	decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
    	decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
    	decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
    	decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), 
    	decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
    };

    static {
    	
        // Registers the license type accessor with the bean registry.
        BeanRegistry
        .getInstance()
        .register(licenseClass == null ? licenseClass = loadClass(strings[19]) : licenseClass, strings[5], presentationClass == null ? presentationClass = loadClass(decryptString(decryptChars("")))
        		: presentationClass);
    }

    /**
     * Loads specified class name.
     * @param name class name to load.
     * @return class for specified class name.
     * @throws NoClassDefFoundError if a class name could not be found.
     */
    static Class loadClass(String name) {
    	Class clazz;
    	try {
    		clazz = Class.forName(name);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    	
    	return clazz;
    }

    /**
     * Converts a string to a character array, masking the only character of a one-character string.
     * @param s string to be converted.
     * @return character array.
     */
    private static char[] decryptChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 4;
        return chars;
    }

    /**
     * Decrypts a string.
     * @param chars character array to be decrypted.
     * @return decrypted string.
     */
    private static String decryptString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Decrypts an action command of the search listener.
     * @param s string to be decrypted.
     * @return decrypted string.
     */
    private static String decodeCommand(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
