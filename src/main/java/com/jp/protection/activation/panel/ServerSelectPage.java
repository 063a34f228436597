/*
 * Wizard page where the user picks or types a licence-server name in an editable, auto-completing
 * combo box. Each time the page is entered, the combo is refilled in sorted order from the servers
 * given through setServers, or else from LicenseServer. A queued task then focuses the combo and
 * commits its selection. Validation happens on leaving: getNextPageName and getResult both treat a
 * blank entry as no server, show an error and return focus to the combo. A DataPanelBase added to
 * the combo reports through a MessageHelper that uses the shared error and status formats built
 * from the resource bundle.
 */
package com.jp.protection.activation.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.jp.protection.pub.pro.lserver.LicenseServer;
import dev.gui.input.ComboBoxField;
import dev.gui.input.MessageHelper;
import dev.gui.wizard.PageHeader;
import dev.gui.wizard.WizardPage;
import dev.url.DataPanelBase;
import dev.url.SettingsEntry;
import dev.util.StringUtils;

public class ServerSelectPage extends WizardPage
{
	static ResourceBundle bundle;
	PageHeader header;
	JLabel serverLabel;
	ComboBoxField serverCombo;
	MessageHelper messageHelper;
	JPanel spacer;
	protected String servers[];
	public static final String PAGE_NAME;
	protected static final MessageFormat errorFormat;
	protected static final MessageFormat statusFormat;
	private static final String strings[];

	public ServerSelectPage()
	{
		header = new PageHeader();
		serverLabel = new JLabel();
		serverCombo = new ComboBoxField();
		messageHelper = new MessageHelper();
		spacer = new JPanel();
		setName(PAGE_NAME);
		try
		{
			buildLayout();
			putClientProperty(strings[2], strings[0]);
			// The anonymous panel supplies a SettingsEntry holding the status format, this page's
			// name and the error format, with one extra key/value pair put into its values map.
			DataPanelBase dataPanel = new DataPanelBase(1) {

				protected SettingsEntry createEntry()
				{
					SettingsEntry e = new SettingsEntry(statusFormat, PAGE_NAME, errorFormat, (byte) 0);
					java.util.Map values = e.getValues();
					values.put(decodeEntryString(""), decodeEntryString(""));
					return e;
				}

				// XORs each char with a key picked by its index mod 5, the same scheme as
				// xorToString but with its own keys; index 3, for example, uses key 37.
				private String decodeEntryString(String s)
				{
					char c[] = s.toCharArray();
					for(int i = 0; i < c.length; i++)
					{
						int key;
						switch(i % 5)
						{
							case 0: key = 18; break;
							case 1: key = 8; break;
							case 2: key = 110; break;
							case 3: key = 37; break;
							default: key = 32; break;
						}
						c[i] ^= key;
					}
					return (new String(c)).intern();
				}

			};
			dataPanel.setLabel(strings[1]);
			serverCombo.addPanel(dataPanel);
			dataPanel.setMessageHelper(messageHelper);
			messageHelper.setErrorFormat(errorFormat);
			messageHelper.setStatusFormat(statusFormat);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sets the servers to choose from; without them the page lists those of the licence-server setting.
	 */
	public void setServers(String servers[])
	{
		this.servers = servers;
	}

	/**
	 * Arrays.sort works in place, so an array passed to setServers ends up reordered. When
	 * skipHidden is set, only the first sorted name is added. If nothing is selected after
	 * filling, the first name is selected; an empty list leaves the selection null.
	 */
	protected void populateServers()
	{
		serverCombo.removeAllItems();
		String servers[] = this.servers != null ? this.servers : LicenseServer.getInstance().getServerNames();
		Arrays.sort(servers);
		int i = 0;
		while(i < servers.length) 
		{
			serverCombo.addItem(servers[i]);
			if(CustomerInfoPanel.skipHidden)
				break;
			i++;
		}
		if(serverCombo.getSelectedItem() == null && servers.length > 0)
			serverCombo.setSelectedItem(servers[0]);
	}

	private void buildLayout()
		throws Exception
	{
		setLayout(new GridBagLayout());
		serverCombo.setEditable(true);
		serverCombo.setAutoComplete(true);
		header.setTitle(bundle.getString(strings[8]));
		header.setSubtitle(bundle.getString(strings[6]));
		serverLabel.setLabelFor(serverCombo);
		serverLabel.setText(bundle.getString(strings[7]));
		spacer.setMinimumSize(new Dimension(0, 0));
		add(header, new GridBagConstraints(0, 0, 3, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(serverLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		add(serverCombo, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 0), 0, 0));
		add(messageHelper, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		add(spacer, new GridBagConstraints(1, 20, 2, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Runs when the page is entered, so the list is rebuilt on each visit. Focus, refresh and
	 * commit are queued with invokeLater so they run after the current event has been handled; any
	 * exception they throw is discarded.
	 */
	public void setPageNameIfNotNull(String pageName)
	{
		super.setPageNameIfNotNull(pageName);
		populateServers();
		SwingUtilities.invokeLater(new Runnable() {

			public void run()
			{
				serverCombo.requestFocus();
				try
				{
					serverCombo.refreshItems();
					serverCombo.commitSelection();
				}
				catch(Exception e)
				{
					// ignored
				}
			}

		});
	}

	/**
	 * Blank input is reported as null, so callers only need to test for null.
	 */
	public String getSelectedServer()
	{
		String server = (String)serverCombo.getSelectedItem();
		if(StringUtils.isBlank(server))
			server = null;
		return server;
	}

	public void setSelectedServer(String server)
	{
		serverCombo.setSelectedItem(server);
	}

	/**
	 * With no server, the error is shown and navigation goes to strings[4]; a chosen server leads
	 * to strings[5].
	 */
	public String getNextPageName()
	{
		if(getSelectedServer() == null)
		{
			showError();
			serverCombo.requestFocus();
			return (strings[4]);
		} else
		{
			return strings[5];
		}
	}

	protected void showError()
	{
		showMessage(bundle.getString(strings[3]));
	}

	/**
	 * Finish and Next are always enabled; the server check happens in getResult and
	 * getNextPageName instead.
	 */
	public boolean canFinish()
	{
		return true;
	}

	/**
	 * Gives 1 when a server is chosen and 0 otherwise, showing the error in the 0 case.
	 */
	public int getResult()
	{
		int val = getSelectedServer() != null ? 1 : 0;
		if(val != 1)
		{
			showError();
			serverCombo.requestFocus();
		}
		return val;
	}

	public boolean allowsNext()
	{
		return true;
	}

	// strings are stored obfuscated and decoded on class initialization
	static 
	{
		// The bundle must be loaded before the two formats, which read their patterns from it;
		// entries 9 and 10 serve only as the keys of those patterns.
		strings = new String[11];
		PAGE_NAME = xorToString(xorToChars(""));
		strings[0] = xorToString(xorToChars(""));
		strings[1] = xorToString(xorToChars(""));
		strings[2] = xorToString(xorToChars(""));
		strings[3] = xorToString(xorToChars(""));
		strings[4] = xorToString(xorToChars(""));
		strings[5] = xorToString(xorToChars(""));
		strings[6] = xorToString(xorToChars(""));
		strings[7] = xorToString(xorToChars(""));
		strings[8] = xorToString(xorToChars(""));
		strings[9] = xorToString(xorToChars(""));
		strings[10] = xorToString(xorToChars(""));
		bundle = ResourceBundle.getBundle(xorToString(xorToChars("")));
		errorFormat = new MessageFormat(bundle.getString(strings[10]));
		statusFormat = new MessageFormat(bundle.getString(strings[9]));
	}
	private static char[] xorToChars(String s)
	{
		char c[] = s.toCharArray();
		if(c.length < 2)
			c[0] ^= 0x6c;

		return c;
	}
	/**
	 * XORs each char with a key picked by its index mod 5 and interns the result; index 4 falls to
	 * the default case and so uses key 108.
	 */
	private static String xorToString(char c[])
	{
		for(int i = 0; i < c.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0: key = 113; break;
				case 1: key = 39; break;
				case 2: key = 88; break;
				case 3: key = 114; break;
				default: key = 108; break;
			}
			c[i] ^= key;
		}

		return (new String(c)).intern();
	}

}
