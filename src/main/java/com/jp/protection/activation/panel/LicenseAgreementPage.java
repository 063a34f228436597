/*
 * Wizard page of a licence-deactivation dialog where the user ticks an agreement box before the
 * licence is released. allowsNext enables Next only when the box is ticked and the LicenseChecker
 * reports that release is possible; toggling the box calls refreshWizard so that this test runs
 * again. Asking for the next page performs the release itself and hands its message to the dialog.
 * It may then divert to another page, depending on the resulting licence state and flags. The page
 * never lets the wizard finish.
 */
package com.jp.protection.activation.panel;

import dev.lang.BitTools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import com.jp.protection.activation.LicenseDeactivationDialog;
import com.jp.protection.pub.license.LicenseChecker;
import dev.gui.wizard.PageHeader;
import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPage;

public class LicenseAgreementPage extends WizardPage implements ActionListener
{
	static ResourceBundle bundle;
	PageHeader header = new PageHeader();
	JCheckBox agreeBox = new JCheckBox();
	JLabel infoLabel = new JLabel();
	JPanel spacer = new JPanel();
	public static final String PAGE_NAME;
	
	/**
	 * Construction failures, such as a missing bundle key, are printed and leave the page partly
	 * built.
	 */
	public LicenseAgreementPage()
	{
		try
		{
			this.setName(PAGE_NAME);
			buildLayout();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The owning wizard must be a LicenseDeactivationDialog, or the cast throws
	 * ClassCastException.
	 */
	protected LicenseChecker getLicenseManager()
	{
		return ((LicenseDeactivationDialog)wizard).getProtectionLicense();
	}
	
	/**
	 * Has side effects: each call releases the licence and sets the dialog's message text, so it
	 * should be asked only when the user actually moves on. If the licence state afterwards is not
	 * 5 and bit 4 of flags is set, a message is shown and navigation goes to strings[1] instead of
	 * the inherited nextPage.
	 */
	public String getNextPageName()
	{
		String resp = nextPage;
		final LicenseChecker sp = getLicenseManager();
		String releaseMessage = sp.release();
		
		((LicenseDeactivationDialog)wizard).setMessageText(releaseMessage);

		if(sp.getLicense(false).getLicenseState() != 5)
			if(BitTools.checkBit(flags, 4))
			{
				showMessage(bundle.getString(strings[0]));
				resp = strings[1];
			}
		
		return resp;
	}
	
	public boolean allowsNext()
	{
		return agreeBox.isSelected() && getLicenseManager().canRelease();
	}
	
	/**
	 * Row 0 holds the header across two columns, and row 1 puts the icon and the info label side
	 * by side. The checkbox sits on row 2, and a spacer with vertical weight 1 on row 3 takes the
	 * spare height and keeps the rows at the top. iconLabel is declared further down, but field
	 * initializers run before the constructor body, so it already exists here.
	 */
	private void buildLayout() throws Exception
	{
		setPreferredSize(new Dimension(370, 220));

		agreeBox.addActionListener(this);
		this.setLayout(new GridBagLayout());
		iconLabel.setIcon(UIManager.getIcon(strings[5]));
		header.setTitle(bundle.getString(strings[9]));
		header.setSubtitle(bundle.getString(strings[6]));
		agreeBox.setText(bundle.getString(strings[11]));
		infoLabel.setRequestFocusEnabled(true);
		infoLabel.setText(strings[3] + bundle.getString(strings[10]) + strings[8] + strings[2] + bundle.getString(strings[4]) + strings[7]);
		infoLabel.setVerticalAlignment(SwingConstants.TOP);
		spacer.setMinimumSize(new Dimension(0, 0));
		spacer.setPreferredSize(new Dimension(0, 0));
		this.add(header, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(agreeBox, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		this.add(infoLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 0), 0, 0));
		this.add(spacer, new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(iconLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
	}
	
	public boolean canFinish()
	{
		return false;
	}
	
	public int getResult()
	{
		return 0;
	}

	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == agreeBox)
			refreshWizard();
	}

	public int getFlags()
	{
		return flags;
	}
	
	public void setFlags(int flags)
	{
		this.flags = flags;
	}
	
	JLabel iconLabel = new JLabel();
	/**
	 * Defaults to 3; only bit 4 is read, in getNextPageName.
	 */
	protected int flags = 3;
	private static final String[] strings;
	// strings are stored obfuscated and decoded on class initialization
	static
	{
		strings = new String[12];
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
		strings[11] = xorToString(xorToChars(""));
		bundle = ResourceBundle.getBundle(xorToString(xorToChars("")));
	}
	private static char[] xorToChars(String s)
	{
		char c[] = s.toCharArray();
		if(c.length < 2)
			c[0] ^= 8;

		return c;
	}
	/**
	 * XORs each char with a key picked by its index mod 5 and interns the result; index 6 gives 6
	 * % 5 = 1 and so key 40.
	 */
	private static String xorToString(char c[])
	{
		for(int i = 0; i < c.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0: key = 8; break;
				case 1: key = 40; break;
				case 2: key = 48; break;
				case 3: key = 53; break;
				default: key = 8; break;
			}
			c[i] ^= key;
		}

		return (new String(c)).intern();
	}
}
