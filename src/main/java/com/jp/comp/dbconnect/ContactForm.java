/*
 * Swing panel for entering a customer's contact data. buildLayout registers the panel as listener
 * on every field, takes label texts and mnemonics from the resource bundle, and places the fields
 * on a grid. setCustomer copies a Customer into the fields and updateCustomer copies them back.
 * validateInput checks the required fields in a fixed order, shows an error dialog titled after
 * the enclosing dialog, and moves focus to the failing field. Any edit or combo selection sets the
 * modified flag, which fires a property change; a country change also re-evaluates whether the
 * state combo is enabled.
 */
package com.jp.comp.dbconnect;

import dev.model.Customer;
import dev.gui.EditableComponent;
import dev.gui.JTextFieldEx;
import dev.gui.actions.BasicAction;
import dev.gui.locale.CountryComboBox;
import dev.gui.locale.StateComboBox;
import dev.util.StringUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ContactForm extends JPanel implements DocumentListener, ActionListener {
    /**
     * The bundle name comes from the same textOf/charsOf masking used for messages. Every label
     * text and most error texts are looked up here with a key taken from messages.
     */
    static ResourceBundle bundle = ResourceBundle.getBundle(textOf(charsOf("")));


	/**
	 * Exceptions from buildLayout, such as a missing bundle key or an empty mnemonic string, are
	 * printed and swallowed, which can leave a partly built form.
	 */
	public ContactForm() {
		try {

			buildLayout();

			// This must come after buildLayout, because setEditable walks the children the layout
			// step has just added.
			setEditable(true);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildLayout()
		throws Exception {

		// Every text insert or removal in these documents calls setModified(true) through
		// insertUpdate and removeUpdate.
		address.getDocument().addDocumentListener(this);
		city.getDocument().addDocumentListener(this);
		company.getDocument().addDocumentListener(this);
		email.getDocument().addDocumentListener(this);
		firstName.getDocument().addDocumentListener(this);
		lastName.getDocument().addDocumentListener(this);
		phone.getDocument().addDocumentListener(this);
		title.getDocument().addDocumentListener(this);
		zip.getDocument().addDocumentListener(this);

		// Combo selections reach actionPerformed, which also marks the form modified.
		country.addActionListener(this);
		state.addActionListener(this);

		// The mnemonic is the first char of the bundle text. An empty text would throw
		// StringIndexOutOfBoundsException, which the constructor catches.
		countryLabel.setDisplayedMnemonic(bundle.getString(messages[14]).charAt(0));
		countryLabel.setLabelFor(country);
		stateLabel.setDisplayedMnemonic(bundle.getString(messages[0]).charAt(0));
		stateLabel.setLabelFor(state);
		state.setMinimumWidth(70);
		state.setPreferredWidth(70);
		cityLabel.setDisplayedMnemonic(bundle.getString(messages[20]).charAt(0));
		cityLabel.setLabelFor(city);
		zipLabel.setDisplayedMnemonic(bundle.getString(messages[17]).charAt(0));
		zipLabel.setLabelFor(zip);
		addressLabel.setDisplayedMnemonic(bundle.getString(messages[1]).charAt(0));
		addressLabel.setLabelFor(address);
		emailLabel.setDisplayedMnemonic(bundle.getString(messages[9]).charAt(0));
		emailLabel.setLabelFor(email);
		phoneLabel.setDisplayedMnemonic(bundle.getString(messages[6]).charAt(0));
		phoneLabel.setLabelFor(phone);
		companyLabel.setDisplayedMnemonic(bundle.getString(messages[4]).charAt(0));
		companyLabel.setLabelFor(company);
		titleLabel.setDisplayedMnemonic(bundle.getString(messages[5]).charAt(0));
		titleLabel.setLabelFor(title);
		lastNameLabel.setDisplayedMnemonic(bundle.getString(messages[22]).charAt(0));
		lastNameLabel.setLabelFor(lastName);
		firstNameLabel.setDisplayedMnemonic(bundle.getString(messages[10]).charAt(0));
		firstNameLabel.setLabelFor(firstName);
		firstNameLabel.setText(bundle.getString(messages[21]));
		// The GridBagLayout must be set before the add calls below, because only it reads the
		// GridBagConstraints passed to them.
		this.setLayout(layout);
		lastNameLabel.setText(bundle.getString(messages[3]));
		firstName.setText("");
		firstName.setMinimumWidth(100);
		firstName.setPreferredWidth(100);
		lastName.setText("");
		titleLabel.setText(bundle.getString(messages[19]));
		title.setPreferredWidth(100);
		title.setMinimumWidth(100);
		title.setText("");
		companyLabel.setText(bundle.getString(messages[18]));
		company.setText("");
		phoneLabel.setText(bundle.getString(messages[13]));
		emailLabel.setText(bundle.getString(messages[15]));
		phone.setText("");
		email.setText("");
		stateLabel.setText(bundle.getString(messages[16]));
		countryLabel.setText(bundle.getString(messages[11]));
		addressLabel.setText(bundle.getString(messages[2]));
		address.setText("");
		zipLabel.setText(bundle.getString(messages[12]));
		zip.setText("");
		zip.setMinimumWidth(70);
		zip.setPreferredWidth(70);
		cityLabel.setText(bundle.getString(messages[8]));
		city.setText("");
		city.setMinimumWidth(100);
		city.setPreferredWidth(100);
		country.setPreferredWidth(150);
		// The confirmation row starts hidden, matching confirmVisible=false. setConfirmVisible
		// later shows or hides both components together.
		confirmEmailLabel.setVisible(false);
		confirmEmailLabel.setDisplayedMnemonic('C');
		confirmEmailLabel.setLabelFor(confirmEmail);
		// Unlike the other labels, this text is taken from messages directly rather than through
		// the bundle.
		confirmEmailLabel.setText(messages[7]);
		confirmEmail.setVisible(false);
		// Column 0 holds labels and column 1 fields. Columns 2 and 3 hold the last name, company,
		// state and country pairs. Rows 0 to 7 are name, title/company, phone, email, confirm
		// email, address, city/state and zip/country. Placement comes from gridx/gridy, not from
		// the order of add calls.
		this.add(firstNameLabel,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		this.add(titleLabel,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		this.add(phoneLabel,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		this.add(emailLabel,  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		this.add(zipLabel,  new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		this.add(cityLabel,  new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		this.add(confirmEmailLabel,  new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		this.add(addressLabel,  new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		this.add(firstName,  new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		this.add(title,  new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		this.add(zip,  new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		// weightx 1.0 lets lastName, company, phone and country take up extra width when the panel
		// is resized.
		this.add(lastName,  new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		this.add(company,  new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		this.add(state,  new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		// Phone, email, confirm email and address use gridwidth 3, so they span columns 1 to 3.
		this.add(phone,  new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		this.add(email,  new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		this.add(confirmEmail,  new GridBagConstraints(1, 4, 3, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		this.add(address,  new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		this.add(country,  new GridBagConstraints(3, 7, 1, 1, 1.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		this.add(city,  new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		this.add(lastNameLabel,  new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		this.add(companyLabel,  new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		this.add(stateLabel,  new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		this.add(countryLabel,  new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));

	}

	// set a new customer object
	//
	public void setCustomer( Customer customer ) {
		// SharedFlags.flag is read once on entry, so a change made during the calls below does not
		// alter the final toggle.
		boolean flag = SharedFlags.flag;

		// setText goes through the document listeners, so loading a record that differs from the
		// current text leaves the form marked modified. Callers wanting a clean state call
		// setModified(false) afterwards.
		firstName.setText( customer.getFirstName() );
		lastName.setText( customer.getLastName() );
		title.setText( customer.getTitle() );
		company.setText( customer.getCompany() );
		phone.setText( customer.getPhone() );
		email.setText( customer.getEmail() );
		address.setText( customer.getAddress() );
		city.setText( customer.getCity() );
		zip.setText( customer.getZip() );
		// The state is set before updateStateEnabled runs. If the country does not enable states,
		// that call clears the state just set.
		state.setSelectedItem( customer.getState() );
		country.selectCountry( customer.getCountry() );
        updateStateEnabled();
		if (flag) { BasicAction.flag = !BasicAction.flag; }
	}

	// update a customer object
	//
	public void updateCustomer( Customer customer ) {
		boolean flag = SharedFlags.flag;

		customer.setFirstName( firstName.getText() );
		customer.setLastName( lastName.getText() );
		customer.setTitle( title.getText() );
		customer.setCompany( company.getText() );
		customer.setPhone( phone.getText() );
		customer.setEmail( email.getText() );
		customer.setAddress( address.getText() );
		customer.setCity( city.getText() );
		customer.setZip( zip.getText() );
		// The selected items are cast to String; a non-String item would throw ClassCastException.
		// A cleared state selection is stored as null.
		customer.setState( (String)state.getSelectedItem() );
		customer.setCountry( (String)country.getSelectedItem() );
		// Flips SharedFlags.flag relative to the value read on entry, and only when
		// BasicAction.flag is set.
		if (BasicAction.flag) { SharedFlags.flag = !flag; }
	}

	// locate the dialog and get its title
	//
	protected String getDialogTitle() {
		// With the flag clear, the loop climbs the parent chain to the nearest Dialog and uses its
		// title. With the flag set, only the direct parent is checked. The bundle text is the
		// fallback when no Dialog is found.
		boolean flag = SharedFlags.flag;
		String title = bundle.getString(messages[32]);
		Component comp = this.getParent();
		while ( comp != null ) {
			if ( comp instanceof Dialog ) {
				title = ((Dialog) comp).getTitle();
				if (!flag) { break; }
			}
			comp = comp.getParent();
			if (flag) { break; }
		}
		return title;
	}

	// helper method for generating an error dialog
	//
	protected void showError( String message ) {
		// The dialog is modal, so this blocks until the user dismisses it. The owner frame is
		// looked up from this panel.
		JOptionPane.showMessageDialog(
				JOptionPane.getFrameForComponent( this
            ),message,getDialogTitle(),JOptionPane.ERROR_MESSAGE);
	}

	// determine whether a string has a value
	//
	protected boolean isFilled( String value ) {
		// Trimming makes whitespace-only input count as empty, for example "  " becomes "" and
		// yields false. A null value is passed to isBlank untrimmed.
		if(value!=null){value=value.trim();}
		return !StringUtils.isBlank(value);
	}

	// determine whether every field validateInput requires has a value, without messages
	//
	public boolean isFilled() {
		// Applies the same required-field rules as validateInput without showing messages or
		// moving focus. Email is only checked for content, not format. Confirm email counts only
		// while visible, and state only while enabled.
		return isFilled(firstName.getText()) && isFilled(lastName.getText()) && isFilled(company.getText())
			&& isFilled(phone.getText()) && isFilled(email.getText())
			&& (!isConfirmVisible() || isFilled(confirmEmail.getText()))
			&& isFilled(address.getText()) && isFilled(city.getText()) && isFilled(zip.getText())
			&& (!state.isEnabled() || state.getSelectedItem() != null) && country.getSelectedItem() != null;
	}

	// give focus back to the stored component
	//
	public void restoreFocus() {
		// Lets a caller put focus back on the last field that failed validation, for example after
		// an error dialog has closed.
		if (focusComponent!=null) { focusComponent.requestFocus(); }
	}

	// set the component that should request focus
	//
	public void setFocusComponent( JComponent comp ) {
		// Stores the component and also requests focus on it at once.
		focusComponent=comp;
		if (focusComponent!=null) { focusComponent.requestFocus(); }
	}

	// validate entered data; with SharedFlags.flag set every check runs instead of stopping at the first failure
	//
	public boolean validateInput() {
		// With the flag clear, the first failing check shows one message, focuses its field and
		// returns false. With the flag set, every check runs, each failure shows its own dialog,
		// and focus ends on the last failing field.
		boolean flag = SharedFlags.flag;
		boolean valid=true;
		if (!isFilled(firstName.getText())) 	{showError(bundle.getString(messages[38])); valid=false; setFocusComponent(firstName); if (!flag) return valid; }
		if (!isFilled(lastName.getText())) 	{showError(bundle.getString(messages[37])); valid=false; setFocusComponent(lastName); if (!flag) return valid; }
		if (!isFilled(company.getText())) 	{showError(bundle.getString(messages[36])); valid=false; setFocusComponent(company); if (!flag) return valid; }
		if (!isFilled(phone.getText())) 		{showError(bundle.getString(messages[42])); valid=false; setFocusComponent(phone); if (!flag) return valid; }
		// No showError here, because isValidEmail shows its own messages.
		if (!isValidEmail(email.getText()))						 							{ valid=false; setFocusComponent(email); if (!flag) return valid; }
		if (isConfirmVisible() && !isValidEmail(confirmEmail.getText()))			{ valid=false; setFocusComponent(confirmEmail); if (!flag) return valid; }
		if (isConfirmVisible() && !email.getText().equalsIgnoreCase(confirmEmail.getText())) { showError(messages[35]); valid=false; setFocusComponent(confirmEmail); if (!flag) return valid; }
		if (!isFilled(address.getText())) 	{showError(bundle.getString(messages[34])); valid=false; setFocusComponent(address); if (!flag) return valid; }
		if (!isFilled(city.getText())) 		{showError(bundle.getString(messages[40])); valid=false; setFocusComponent(city); if (!flag) return valid; }
		if (!isFilled(zip.getText()))   	{showError(bundle.getString(messages[41])); valid=false; setFocusComponent(zip); if (!flag) return valid; }
		if (state.isEnabled() && state.getSelectedItem() == null) {showError(bundle.getString(messages[39])); valid=false; setFocusComponent(state); if (!flag) return valid; }
		// The final check needs no early return, because the method returns right after.
		if (country.getSelectedItem()==null){showError(bundle.getString(messages[33])); valid=false; setFocusComponent(country);}
		return valid;
	}

	// give focus to the first name field
	//
	public void requestFocus() {
		// Focusing the panel sends focus to the first name field instead.
		firstName.requestFocus();
	}

	void onCountryChanged( ActionEvent event ) {
		updateStateEnabled();
	}

	/**
	 * The state combo is enabled only when the selected country equals messages[30] or
	 * messages[31]. A null country leaves it disabled.
	 */
	protected void updateStateEnabled() {
		Object item = country.getSelectedItem();
		state.setEnabled( ( messages[30].equals( item ) || messages[31].equals( item ) ));
		// Clearing the selection keeps a stale state from surviving a country change;
		// updateCustomer then stores null as the state.
		if ( !state.isEnabled() ) { state.setSelectedItem(null);  }
	}

	protected boolean isValidEmail(String emailAddress) {
		// Each failed check shows its own error dialog. With SharedFlags.flag clear, the method
		// stops at the first failure.
		boolean flag = SharedFlags.flag;
		boolean valid=true;

		if (StringUtils.isBlank(emailAddress)) 					{showError(bundle.getString(messages[27])); valid=false; if (!flag) return valid;}
		String[] tokens = emailAddress.split("");
		if (tokens.length != 2) 				{showError(bundle.getString(messages[28])); valid=false; if (!flag) return valid;}
		if (StringUtils.isBlank(tokens[0])) 		{showError(bundle.getString(messages[25])); valid=false; if (!flag) return valid;}
		if (StringUtils.isBlank(tokens[1])) 		{showError(bundle.getString(messages[24])); valid=false; if (!flag) return valid;}
		// The part after the split must itself split on messages[23] into at least two pieces.
		if (tokens[1].split(messages[23]).length<2){showError(bundle.getString(messages[26])); valid=false;}
		return valid;
	}

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean isEditable) {
        // Only direct children of this panel are visited, so components nested in sub-panels are
        // not reached. With SharedFlags.flag set, the loop stops after the first child.
        boolean flag = SharedFlags.flag;
        editable = isEditable;
        for (int i = 0; i < getComponentCount(); i++) {
            Component comp = getComponent(i);
            if (comp instanceof EditableComponent) {
                ((EditableComponent) comp).setEditMode(editable ? "" : null);
            }
            if (flag) {
                break;
            }
        }
    }

    /**
     * Mirrors the last value passed to setEditable.
     */
    protected boolean editable = true;
    /**
     * Set by validateInput to the field that last failed, and used by restoreFocus.
     */
    protected JComponent focusComponent;
    /**
     * Changed only through setModified, so each change fires exactly one property change.
     */
    protected boolean modified = false;
    GridBagLayout layout = new GridBagLayout();
    JLabel firstNameLabel = new JLabel();
    JTextFieldEx firstName = new JTextFieldEx();
	JLabel lastNameLabel = new JLabel();
	JTextFieldEx lastName = new JTextFieldEx();
	JLabel titleLabel = new JLabel();
	JTextFieldEx title = new JTextFieldEx();
	JLabel companyLabel = new JLabel();
	JTextFieldEx company = new JTextFieldEx();
	JLabel phoneLabel = new JLabel();
	JTextFieldEx phone = new JTextFieldEx();
	JLabel emailLabel = new JLabel();
	JTextFieldEx email = new JTextFieldEx();
	JLabel stateLabel = new JLabel();
	JLabel countryLabel = new JLabel();
	CountryComboBox country = new CountryComboBox();
	JLabel addressLabel = new JLabel();
	JTextFieldEx address = new JTextFieldEx();
	JLabel zipLabel = new JLabel();
	JTextFieldEx zip = new JTextFieldEx();
	JLabel cityLabel = new JLabel();
	JTextFieldEx city = new JTextFieldEx();
	StateComboBox state = new StateComboBox();
    JLabel confirmEmailLabel = new JLabel();
    JTextFieldEx confirmEmail = new JTextFieldEx();
    /**
     * A compact form leaves out the postal address rows.
     */
    public void setCompact(boolean compact) {
        // Only visibility changes here; the name, title, phone and email rows stay shown.
        JComponent[] rows = {addressLabel, address, cityLabel, city, stateLabel, state, zipLabel, zip, countryLabel, country};
        for (int i = 0; i < rows.length; i++)
            rows[i].setVisible(!compact);
    }
    protected boolean confirmVisible = false;
    public boolean isConfirmVisible() {
		return confirmVisible;
	}
	public void setConfirmVisible(boolean isConfirmVisible) {
		// Acts only on a real change. While visible, validateInput and isFilled also require the
		// confirmation field.
		if (confirmVisible!=isConfirmVisible) {
			confirmVisible=isConfirmVisible;
			confirmEmailLabel.setVisible(isConfirmVisible);
			confirmEmail.setVisible(isConfirmVisible);
		}
	}
	public boolean isModified() {
        return modified;
    }
    public void setModified(boolean modified) {
        if (this.modified != modified) {
            this.modified = modified;
            // The property name is messages[29]. Because of the guard above, the old value is
            // always the negation of the new one, and repeated keystrokes fire only the first
            // change.
            firePropertyChange(messages[29], !this.modified, this.modified);
        }
    }

    public void insertUpdate(DocumentEvent e) {
        setModified(true);
    }

    public void removeUpdate(DocumentEvent e) {
        setModified(true);
    }

    /**
     * Attribute changes are ignored; only content inserts and removals mark the form modified.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    public void actionPerformed(ActionEvent e) {
        // The state is re-evaluated before the form is marked modified, so listeners on the
        // modified property see the updated state enablement.
        if (e.getSource() == country) {
            onCountryChanged(e);
        }
        setModified(true);
    }

    /**
     * Built once at class load through charsOf and then textOf. Entries are used by index as
     * bundle keys, combo comparison values and the property name, so inserting an entry shifts
     * every later index.
     */
    private static final String[] messages = {
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf("")),
        textOf(charsOf(""))
    };

    // strings of one character get their only char masked once more
    private static char[] charsOf(String s) {
        // Arrays of two or more chars come back unchanged. A single char is XORed with 0x3c here
        // and then with 0x78 at index 0 in textOf, a net XOR of 0x44.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x3c;
        return chars;
    }

    private static String textOf(char[] chars) {
        int i = 0;
        do {
            // Each char is XORed in place with a key chosen by i % 5, so the five keys repeat:
            // indices 0 and 5 use 0x78, 1 and 6 use 0x67, and so on. Interning makes equal results
            // share one String instance.
            chars[i] ^= i % 5 == 0 ? 0x78 : i % 5 == 1 ? 0x67
                    : i % 5 == 2 ? 0x4E : i % 5 == 3 ? 0x25 : 0x3c;
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
