/*
 * Wizard page with two radio-button options whose visibility comes from the bit flags in mode. It
 * records the chosen option in choice and steers navigation. updateRadios turns mode into
 * visibility and a default selection; it runs when the page is attached to a wizard and whenever
 * setMode changes the value. actionPerformed records the choice and asks the wizard to refresh its
 * buttons, which re-query allowsNext and canFinish. The next page and whether the wizard may
 * finish both depend on the wizard's online availability and on flag 4 of mode.
 */
package com.jp.protection.activation.panel;

import dev.lang.BitTools;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.jp.protection.activation.ServerActivationWizard;
import dev.gui.wizard.PageHeader;
import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPage;

public class ChoicePage extends WizardPage implements ActionListener
{

	/**
	 * Fields get their values here, before buildLayout uses them; mode starts at 3 and choice at
	 * 1, which matches the primary button that buildLayout selects by default.
	 */
	public ChoicePage()
	{
		header = new PageHeader();
		primaryRadio = new JRadioButton();
		secondaryRadio = new JRadioButton();
		radioGroup = new ButtonGroup();
		filler = new JPanel();
		mode = 3;
		choice = 1;
		setName(PAGE_NAME);
		// Any failure while building, such as a missing bundle key, is printed and leaves a partly
		// built page instead of failing construction.
		try
		{
			buildLayout();
			putClientProperty(strings[1], strings[0]);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void buildLayout()
		throws Exception
	{
		setLayout(new GridBagLayout());
		header.setTitle(bundle.getString(strings[5]));
		header.setSubtitle(bundle.getString(strings[4]));
		primaryRadio.setSelected(true);
		primaryRadio.setText(bundle.getString(strings[6]));
		primaryRadio.addActionListener(this);
		secondaryRadio.setText(bundle.getString(strings[7]));
		secondaryRadio.addActionListener(this);
		add(header, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(primaryRadio, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		add(secondaryRadio, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		radioGroup.add(primaryRadio);
		radioGroup.add(secondaryRadio);
		add(filler, new GridBagConstraints(0, 3, 1, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Recomputes visibility once the page belongs to a wizard, so the radios reflect a mode that
	 * was set beforehand.
	 */
	public void setWizard(WizardDialog wizard)
	{
		super.setWizard(wizard);
		updateRadios();
	}
	
	/**
	 * When neither flag shows a button there is nothing to pick, so Next stays disabled.
	 */
	public boolean allowsNext()
	{
		return primaryRadio.isVisible() || secondaryRadio.isVisible();
	}

	/**
	 * The owning wizard must be a ServerActivationWizard, or this cast throws ClassCastException.
	 */
	protected boolean isOnlineAvailable()
	{
		return ((ServerActivationWizard)wizard).isOnlineAvailable();
	}
	
	public String getNextPageName()
	{
		// strings[2] is taken when online activation is available or bit 4 of mode is clear; only
		// the offline case with bit 4 set leads to strings[3]. canFinish applies the same test.
		return (isOnlineAvailable() || !BitTools.checkBit(mode, 4)) ? strings[2] : strings[3];
	}

	public boolean canFinish()
	{
		return isOnlineAvailable() || !BitTools.checkBit(mode, 4);
	}

	public int getResult()
	{
		return 1;
	}

	public int getMode()
	{
		return mode;
	}

	/**
	 * An unchanged value returns early, so re-setting the same mode does not reset the user's
	 * selection.
	 */
	public void setMode(int mode)
	{
		if(this.mode != mode)
		{
			this.mode = mode;
			updateRadios();
		}
	}

	/**
	 * Primary is preferred: when visible it is selected and the method returns, unless skipHidden
	 * is set. Both buttons share radioGroup, so selecting one deselects the other. Example: with
	 * bit 1 clear and bit 2 set, only the secondary button shows and it becomes selected.
	 */
	protected void updateRadios()
	{
		primaryRadio.setVisible(BitTools.checkBit(mode, 1));
		secondaryRadio.setVisible(BitTools.checkBit(mode, 2));
		if(primaryRadio.isVisible())
		{
			primaryRadio.setSelected(true);
			if(!CustomerInfoPanel.skipHidden)
				return;
		}
		if(secondaryRadio.isVisible())
			secondaryRadio.setSelected(true);
	}

	public int getChoice()
	{
		return choice;
	}

	static ResourceBundle bundle;
	PageHeader header;
	JRadioButton primaryRadio;
	JRadioButton secondaryRadio;
	ButtonGroup radioGroup;
	JPanel filler;
	public static final String PAGE_NAME;
	protected int mode;
	protected int choice;
	private static final String strings[];

	public String getTitle()
	{
		return header.getTitle();
	}

	public void setTitle(String s)
	{
		header.setTitle(s);
	}

	public String getDescription()
	{
		return header.getSubtitle();
	}

	public void setDescription(String s)
	{
		header.setSubtitle(s);
	}

	/**
	 * choice becomes 1 for the primary button and 2 for the secondary; the early return keeps the
	 * secondary check from running once primary is handled. updateButtons runs on every path so
	 * the wizard re-reads this page's state.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(primaryRadio.isSelected())
		{
			choice = 1;
			if(!CustomerInfoPanel.skipHidden)
			{
				getWizard().updateButtons();
				return;
			}
		}
		if(secondaryRadio.isSelected())
			choice = 2;
		getWizard().updateButtons();
	}

	// strings are stored obfuscated and decoded on class initialization
	static 
	{
		strings = new String[8];
		PAGE_NAME = xorToString(xorToChars(""));
		strings[0] = xorToString(xorToChars(""));
		strings[1] = xorToString(xorToChars(""));
		strings[2] = xorToString(xorToChars(""));
		strings[3] = xorToString(xorToChars(""));
		strings[4] = xorToString(xorToChars(""));
		strings[5] = xorToString(xorToChars(""));
		strings[6] = xorToString(xorToChars(""));
		strings[7] = xorToString(xorToChars(""));
		bundle = ResourceBundle.getBundle(xorToString(xorToChars("")));
	}
	private static char[] xorToChars(String s)
	{
		char c[] = s.toCharArray();
		if(c.length < 2)
			c[0] ^= 0x67;

		return c;
	}
	/**
	 * Each char is XORed with a key picked by its index mod 5, and the result is interned; index
	 * 7, for example, gives 7 % 5 = 2 and so key 75. Running the same loop twice restores the
	 * input.
	 */
	private static String xorToString(char c[])
	{
		for(int i = 0; i < c.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0: key = 107; break;
				case 1: key = 51; break;
				case 2: key = 75; break;
				case 3: key = 6; break;
				default: key = 103; break;
			}
			c[i] ^= key;
		}

		return (new String(c)).intern();
	}

}
