/*
 * Shows a tabbed settings dialog that copies values from an Options and an EntSettings into Swing
 * controls, lets the user edit them, and writes them back when the dialog ends with result 1.
 * showDialog drives the whole path. It builds the dialog, which lays out every control and fetches
 * the current User from the bean context. It then hides tabs through the three set…Enabled
 * methods, loads, shows, saves, releases the user service and disposes. The user's role decides
 * which values can be edited and saved, and the three enabled flags decide which tabs exist and
 * which parts load, save and validate. All visible text and the user class name come from string
 * constants passed through the two private decoding helpers when the class initializes.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.User;
import com.jp.app.protection.entmanager.gui.EntSettings;
import com.jp.app.protection.entmanager.gui.Options;
import com.jp.app.protection.entmanager.gui.comp.JPasswordFieldExt;
import com.jp.app.protection.entmanager.util.ActionFormatter;

import dev.gui.DividerLabel;
import dev.gui.JComboBoxEx;
import dev.gui.JTextFieldEx;
import dev.gui.OkCancelHelpDialog;
import dev.gui.wizard.InternetConnectionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyVetoException;
import java.beans.beancontext.BeanContext;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Builds on OkCancelHelpDialog: its btnHelp is hidden here, and showDialog treats a
 * getDialogResult() value of 1 as acceptance.
 */
public class OptionsDialog extends OkCancelHelpDialog
{
	JPanel mainPanel = new JPanel();
	GridBagLayout mainLayout = new GridBagLayout();
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel accountPanel = new JPanel();
	GridBagLayout accountLayout = new GridBagLayout();
	DividerLabel accountDivider = new DividerLabel();
	JLabel nameLabel = new JLabel();
	JLabel codeLabel = new JLabel();
	JPanel accountFiller = new JPanel();
	JTextFieldEx nameField = new JTextFieldEx();
	JTextFieldEx codeField = new JTextFieldEx();
	JPanel optionsPanel = new JPanel();
	GridBagLayout optionsLayout = new GridBagLayout();
	JLabel hostLabel = new JLabel();
	JLabel typeLabel = new JLabel();
	JTextFieldEx hostField = new JTextFieldEx();
	/**
	 * Items come from the static typeItems array, which is already filled because static
	 * initializers run before any instance field; the combo is made editable later, so it can also
	 * hold free text.
	 */
	JComboBoxEx typeCombo = new JComboBoxEx(typeItems);
	JPanel optionsFiller = new JPanel();
	DividerLabel sectionDivider2 = new DividerLabel();
	DividerLabel sectionDivider1 = new DividerLabel();
	JCheckBox enabledCheckBox = new JCheckBox();
	DividerLabel sectionDivider3 = new DividerLabel();
	JCheckBox flagCheckBox1 = new JCheckBox();
	JCheckBox flagCheckBox2 = new JCheckBox();
	JCheckBox flagCheckBox3 = new JCheckBox();
	JLabel modeLabel = new JLabel();
	/**
	 * Filled from the static modeItems array and later made editable, like typeCombo.
	 */
	JComboBoxEx modeCombo = new JComboBoxEx(modeItems);
	JCheckBox flagCheckBox4 = new JCheckBox();
	JPanel passwordPanel = new JPanel(new GridBagLayout());
	JLabel loginLabel = new JLabel();
	JTextFieldEx loginField = new JTextFieldEx();
	DividerLabel loginDivider = new DividerLabel();
	JLabel secondLoginLabel = new JLabel();
	JTextFieldEx secondLoginField = new JTextFieldEx();
	JLabel passwordLabel = new JLabel();
	JPasswordFieldExt passwordField = new JPasswordFieldExt();
	JPanel connectionPanel = new JPanel(new BorderLayout());
	InternetConnectionPane connectionPane = new InternetConnectionPane();

	/**
	 * Each flag mirrors whether its tab is in tabbedPane; they start true because initComponents
	 * adds all four tabs, and only the setters below change them.
	 */
	protected boolean accountEnabled = true;
	protected boolean passwordEnabled = true;
	protected boolean connectionEnabled = true;

	/**
	 * Fetched from the bean context in initBeanContext and released in updateBeanContext(null);
	 * loadSettings and saveSettings read its role, so both need it set.
	 */
	protected User currentUser;

	// lazily resolved class of the current user
	static Class userClassCache;

	/**
	 * Tab titles, reused by the setters so a removed tab comes back with the same title it got in
	 * initComponents.
	 */
	public static final String loginTabKey = decodeString(toXorChars(""));

	public static final String connectionTabKey = decodeString(toXorChars(""));

	public static final String accountTabKey = decodeString(toXorChars(""));

	/**
	 * Read by position in initComponents and initBeanContext, so inserting or reordering entries
	 * changes which text each control gets; entry 0 is the class name resolved for the current
	 * user.
	 */
	private static final String[] labels = new String[] {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
	};

	public static final String[] typeItems = new String[] {
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
	};

	public static final String[] modeItems = new String[] {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
	};

	/**
	 * Builds a dialog with no owner frame.
	 */
	public OptionsDialog()
	{
		this(null);
	}

	/**
	 * Lays out the controls before joining the bean context, so the user is fetched only after
	 * every component exists; an Exception from either step is printed and construction still
	 * completes.
	 */
	public OptionsDialog(Frame parent)
	{
		super(parent);

		try
		{
			initComponents();
			initBeanContext(parent);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Sets texts, sizes and grid positions for all four tabs; the order of the add calls does not
	 * decide placement, since each component carries its own GridBagConstraints.
	 */
	private void initComponents() throws Exception
	{
		passwordField.setEchoChar(true);

		getContentPane().add(mainPanel, labels[11]);
		setTitle(labels[9]);

		btnHelp.setVisible(false);

		mainPanel.setLayout(mainLayout);
		passwordPanel.setBorder(BorderFactory.createEmptyBorder(0xA, 5, 5, 5));
		connectionPanel.setBorder(BorderFactory.createEmptyBorder(0xA, 5, 5, 5));

		// Tabs appear in this order; a tab removed and then re-added by a setter goes to the end
		// instead.
		tabbedPane.add(optionsPanel, labels[5]);
		tabbedPane.add(accountPanel, accountTabKey);
		tabbedPane.add(passwordPanel, loginTabKey);
		tabbedPane.add(connectionPanel, connectionTabKey);

		// setLabelFor ties each mnemonic to its field, so the N and C key combinations move focus
		// to the name and code fields.
		nameLabel.setDisplayedMnemonic('N');
		nameLabel.setLabelFor(nameField);
		nameLabel.setText(labels[7]);
		codeLabel.setDisplayedMnemonic('C');
		codeLabel.setLabelFor(codeField);
		codeLabel.setText(labels[0xD]);
		accountFiller.setMinimumSize(new Dimension(0, 0));

		optionsPanel.setLayout(optionsLayout);
		hostLabel.setText(labels[0xC]);
		typeLabel.setText(labels[6]);
		optionsFiller.setMinimumSize(new Dimension(0, 0));
		accountDivider.setDividerAlignment(SwingConstants.RIGHT);
		sectionDivider2.setText(labels[0x12]);
		sectionDivider2.setDividerAlignment(SwingConstants.RIGHT);
		sectionDivider1.setText(labels[0x15]);
		sectionDivider1.setDividerAlignment(SwingConstants.RIGHT);
		enabledCheckBox.setText(labels[0x13]);
		sectionDivider3.setText(labels[1]);
		sectionDivider3.setDividerAlignment(SwingConstants.RIGHT);
		flagCheckBox1.setText(labels[3]);
		flagCheckBox2.setText(labels[2]);
		flagCheckBox3.setText(labels[8]);
		// Widths in pixels: 200 for the host field, and 150 for the second login and password
		// fields below.
		hostField.setPreferredWidth(0xC8);
		hostField.setMinimumWidth(0xC8);
		modeLabel.setText(labels[20]);
		modeCombo.setEditable(true);
		flagCheckBox4.setText(labels[0x10]);
		accountPanel.setLayout(accountLayout);
		loginLabel.setText(labels[0x11]);
		loginLabel.setLabelFor(loginField);
		loginField.setSelectAllOnFocus(false);
		loginDivider.setText(labels[4]);
		loginDivider.setDividerAlignment(SwingConstants.RIGHT);
		accountDivider.setText(labels[0x17]);
		secondLoginLabel.setText(labels[0xE]);
		secondLoginLabel.setLabelFor(secondLoginField);
		secondLoginField.setPreferredWidth(0x96);
		secondLoginField.setMinimumWidth(0x96);
		secondLoginField.setSelectAllOnFocus(false);
		passwordLabel.setText(labels[10]);
		passwordLabel.setLabelFor(passwordField);
		passwordField.setPreferredWidth(0x96);
		passwordField.setMinimumWidth(0x96);
		typeCombo.setEditable(true);

		hostField.addInputFilter(new JTextFieldEx.InputFilter(labels[0xF]));

		// Account tab grid: row 0 divider, row 1 name, row 2 code, row 3 an empty filler whose
		// weighty of 1 takes the spare height and keeps the other rows at the top.
		accountPanel.add(accountFiller, new GridBagConstraints(0, 3, 3, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		accountPanel.add(nameField, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		accountPanel.add(codeField, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

		mainPanel.add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

		accountPanel.add(accountDivider, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0xA, 5, 0, 5), 0, 0));
		accountPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		accountPanel.add(codeLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

		// Options tab grid by row: 0 divider, 1 enabled box, 2 divider, 3 host, 4 type, 5 mode, 6
		// divider, 7 to 10 the four flag boxes, and 21 (0x15) a filler with weighty 1; the gap in
		// row numbers does no harm because empty GridBagLayout rows take no height.
		optionsPanel.add(typeLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		optionsPanel.add(typeCombo, new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

		optionsPanel.add(sectionDivider1, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0xA, 5, 0, 5), 0, 0));
		optionsPanel.add(enabledCheckBox, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		optionsPanel.add(sectionDivider2, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0xA, 5, 0, 5), 0, 0));
		optionsPanel.add(optionsFiller, new GridBagConstraints(1, 0x15, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		optionsPanel.add(flagCheckBox1, new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		optionsPanel.add(flagCheckBox2, new GridBagConstraints(0, 8, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		optionsPanel.add(flagCheckBox3, new GridBagConstraints(0, 9, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		optionsPanel.add(modeLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		optionsPanel.add(sectionDivider3, new GridBagConstraints(0, 6, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0xA, 5, 0, 5), 0, 0));
		optionsPanel.add(modeCombo, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		optionsPanel.add(hostField, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0xA, 5, 0, 5), 0, 0));
		optionsPanel.add(hostLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0xA, 5, 0, 0), 0, 0));
		optionsPanel.add(flagCheckBox4, new GridBagConstraints(0, 10, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

		// Login tab grid: row 0 login, row 1 divider, row 2 second login, row 3 password, row 4 an
		// unnamed filler that absorbs extra height.
		passwordPanel.add(loginLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		passwordPanel.add(loginField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		passwordPanel.add(secondLoginLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		passwordPanel.add(secondLoginField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		passwordPanel.add(passwordField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		passwordPanel.add(new JPanel(new GridBagLayout()), new GridBagConstraints(0, 4, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 0, 0, 0), 0, 0));

		// The connection pane fills its BorderLayout panel under a constraint taken from the label
		// table.
		connectionPanel.add(connectionPane, labels[0x16]);
		passwordPanel.add(loginDivider, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0xA, 0, 5, 0), 0, 0));
		passwordPanel.add(passwordLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
	}

	/**
	 * Copies stored values into the controls. Sections for hidden tabs are skipped, while the
	 * enabled box, host, type, mode and the four flags always load. Role 0 leaves the account,
	 * login and enabled controls editable; any other role shows the values but disables them.
	 * Example: role 2 with the login tab shown fills loginField but greys it out.
	 */
	protected void loadSettings(Options opt, EntSettings entSett)
	{
		if (this.isAccountEnabled())
		{
			nameField.setEnabled(currentUser.getRole() == 0);
			codeField.setEnabled(currentUser.getRole() == 0);

			nameField.setText(opt.getName());
			codeField.setText(opt.getCode());
		}

		if (this.isPasswordEnabled())
		{
			loginField.setEnabled(currentUser.getRole() == 0);
			secondLoginField.setEnabled(currentUser.getRole() == 0);
			passwordField.setEnabled(currentUser.getRole() == 0);

			loginField.setText(opt.getLogin());
			secondLoginField.setText(opt.getSecondLogin());
			// The stored password goes through ActionFormatter.decodePassword, and saveSettings
			// applies encodePassword to the field text, so the two calls must stay paired.
			passwordField.setText(ActionFormatter.decodePassword(opt.getPassword()));
		}

		if (this.isConnectionEnabled())
		{
			connectionPane.readSettings(entSett.getConnection());
		}

		enabledCheckBox.setEnabled(currentUser.getRole() == 0);
		enabledCheckBox.setSelected(opt.isEnabled());

		hostField.setText(entSett.getHost());
		// Both combos are editable, so setSelectedItem can show a stored value that is not in the
		// item list.
		typeCombo.setSelectedItem(entSett.getType());
		modeCombo.setSelectedItem(entSett.getMode());
		flagCheckBox1.setSelected(entSett.isFirstFlag());
		flagCheckBox2.setSelected(entSett.isSecondFlag());
		flagCheckBox3.setSelected(entSett.isThirdFlag());
		flagCheckBox4.setSelected(entSett.isFourthFlag());
	}

	/**
	 * Writes the controls back. Account, login and enabled values are written only for role 0,
	 * matching the controls that loadSettings disabled for other roles. Connection settings are
	 * written whenever that tab is shown, and host, type, mode and flags are written for every
	 * role. Example: role 1 with all tabs saves the connection pane and the options tab, and
	 * leaves name, code, logins, password and enabled unchanged.
	 */
	protected void saveSettings(Options opt, EntSettings entSett)
	{
		boolean isAdmin = currentUser.getRole() == 0;

		if (this.isAccountEnabled() && isAdmin)
		{
			opt.setName(nameField.getText());
			opt.setCode(codeField.getText());
		}

		if (this.isPasswordEnabled() && isAdmin)
		{
			opt.setLogin(loginField.getText());
			opt.setSecondLogin(secondLoginField.getText());
			opt.setPassword(ActionFormatter.encodePassword(passwordField.getPasswordText()));
		}

		if (this.isConnectionEnabled())
		{
			connectionPane.writeSettings(entSett.getConnection());
		}

		if (isAdmin)
		{
			opt.setEnabled(enabledCheckBox.isSelected());
		}

		entSett.setHost(hostField.getText());
		// Both item arrays hold Strings and the combos take typed text, so the selected item is
		// expected to be a String.
		entSett.setType((String) typeCombo.getSelectedItem());
		entSett.setMode((String) modeCombo.getSelectedItem());
		entSett.setFirstFlag(flagCheckBox1.isSelected());
		entSett.setSecondFlag(flagCheckBox2.isSelected());
		entSett.setThirdFlag(flagCheckBox3.isSelected());
		entSett.setFourthFlag(flagCheckBox4.isSelected());
	}

	/**
	 * Only the connection tab is checked, and only while it is shown; with it hidden the result is
	 * always true. On failure that tab is brought forward so the user sees the bad input.
	 */
	public boolean validateInput()
	{
		boolean valid = true;

		if (this.isConnectionEnabled())
		{
			valid = connectionPane.isInputValid();

			if (!valid)
			{
				tabbedPane.setSelectedComponent(connectionPanel);
			}
		}

		return valid;
	}

	protected boolean isAccountEnabled()
	{
		return accountEnabled;
	}

	/**
	 * Keeps the flag and the tab in step. Turning it off removes the tab if it is present, and
	 * turning it on adds the tab back only if it has no parent. A call that leaves the flag
	 * unchanged does nothing. It must run before loadSettings, since loading reads the flag.
	 */
	protected void setAccountEnabled(boolean isAccountEnabled)
	{
		if (this.accountEnabled != isAccountEnabled)
		{
			this.accountEnabled = isAccountEnabled;

			if (!this.accountEnabled && accountPanel.getParent() != null)
			{
				tabbedPane.remove(accountPanel);
			}
			else if (this.accountEnabled && accountPanel.getParent() == null)
			{
				tabbedPane.add(accountPanel, accountTabKey);
			}
		}
	}

	protected boolean isPasswordEnabled()
	{
		return passwordEnabled;
	}

	/**
	 * Same rules as setAccountEnabled, applied to the login tab.
	 */
	protected void setPasswordEnabled(boolean isPasswordEnabled)
	{
		if (this.passwordEnabled != isPasswordEnabled)
		{
			this.passwordEnabled = isPasswordEnabled;

			if (!this.passwordEnabled && passwordPanel.getParent() != null)
			{
				tabbedPane.remove(passwordPanel);
			}
			else if (this.passwordEnabled && passwordPanel.getParent() == null)
			{
				tabbedPane.add(passwordPanel, loginTabKey);
			}
		}
	}

	protected boolean isConnectionEnabled()
	{
		return connectionEnabled;
	}

	/**
	 * Same rules as setAccountEnabled, applied to the connection tab; showDialog turns it on when
	 * either other tab is shown.
	 */
	protected void setConnectionEnabled(boolean isConnectionEnabled)
	{
		if (this.connectionEnabled != isConnectionEnabled)
		{
			this.connectionEnabled = isConnectionEnabled;

			if (!this.connectionEnabled && connectionPanel.getParent() != null)
			{
				tabbedPane.remove(connectionPanel);
			}
			else if (this.connectionEnabled && connectionPanel.getParent() == null)
			{
				tabbedPane.add(connectionPanel, connectionTabKey);
			}
		}
	}

	/**
	 * Runs the base setup first, then asks the bean context for the service registered under the
	 * user class. That class is resolved from labels[0] on first use, stored in userClassCache,
	 * and reused on later calls.
	 */
	public void initBeanContext(Component parent)
	{
		super.initBeanContext(parent);

		currentUser = (User) getService(userClassCache == null ? userClassCache = loadClass(labels[0]) : userClassCache);
	}

	/**
	 * A null context means the dialog is leaving its context, so the user service is released
	 * before the base class detaches.
	 */
	public void updateBeanContext(BeanContext bc) throws PropertyVetoException
	{
		if (bc == null)
		{
			releaseService(currentUser);
		}

		super.updateBeanContext(bc);
	}

	/**
	 * Returns true only when the dialog closed with result 1 and the settings were saved. Example:
	 * showAccount false and showPassword true removes the account tab, keeps the login and
	 * connection tabs, and loads only those parts. Any Exception is printed and yields false, and
	 * dispose runs in every case.
	 */
	public static boolean showDialog(Component parent, Options opt, EntSettings entSett, boolean showAccount, boolean showPassword)
	{
		boolean result = false;
		OptionsDialog dialog = new OptionsDialog(JOptionPane.getFrameForComponent(parent));

		try
		{
			dialog.setAccountEnabled(showAccount);
			dialog.setPasswordEnabled(showPassword);
			dialog.setConnectionEnabled(showAccount || showPassword);
			dialog.loadSettings(opt, entSett);
			dialog.pack();
			dialog.centerDialog();
			// Focus starts on the host field of the options tab.
			dialog.setInitialFocus(dialog.hostField);
			dialog.setVisible(true);

			if (dialog.getDialogResult() == 1)
			{
				dialog.saveSettings(opt, entSett);

				result = true;
			}

			// Releases the user service once saving is done.
			dialog.updateBeanContext(null);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			dialog.dispose();
		}

		return result;
	}

	/**
	 * Wraps the checked ClassNotFoundException in NoClassDefFoundError, which is an Error and so
	 * is not caught by this class's catch blocks for Exception.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	// first decoding step: strings shorter than two characters get their first character masked
	private static char[] toXorChars(String str)
	{
		char[] chArray = str.toCharArray();
		int length;

		do
		{
			length = chArray.length;

			if (length >= 2)
			{
				return chArray;
			}
		}
		while (length == 0);

		// The result goes on to decodeString, so a one-character input gets this mask and then the
		// key for index 0.
		chArray[0] ^= '0';

		return chArray;
	}

	// second decoding step: every character is masked with a key cycling over five values
	private static String decodeString(char[] chArray)
	{
		// Character n uses key n % 5; for example, characters 0 and 5 share the first key, and
		// character 7 uses the third.
		int n = 0;

		do
		{
			chArray[n] ^= decodeInt(n % 5);
			n++;
		}
		while (n < chArray.length);

		// Interning makes equal results share one String instance.
		return new String(chArray).intern();
	}

	/**
	 * Maps 0 to 3 to fixed values; any other argument falls through to the final return, and
	 * decodeString only ever passes 4 there.
	 */
	private static int decodeInt(int nDecodeKey)
	{
		switch (nDecodeKey)
		{
		case 0:
			return 79;

		case 1:
			return 115;

		case 2:
			return 67;

		case 3:
			return 7;
		}

		return 48;
	}
}
