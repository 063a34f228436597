package com.jp.dialog;

import dev.gui.OkCancelHelpDialog;
import dev.gui.WindowHelper;
import dev.gui.HeaderPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class AgreementDialog extends OkCancelHelpDialog
{
	// constants for the static resources
	private static final String[] strings = {
		(decodeChars(xorChars(""))),
		(decodeChars(xorChars(""))),
		(decodeChars(xorChars(""))),
		(decodeChars(xorChars(""))),
		(decodeChars(xorChars(""))),
		(decodeChars(xorChars(""))),
		(decodeChars(xorChars(""))),
		(decodeChars(xorChars(""))),
		(decodeChars(xorChars(""))),
		(decodeChars(xorChars(""))),
		(decodeChars(xorChars(""))),
	};

	/**
	 * The resource bundle.
	 */

	static ResourceBundle bundle = ResourceBundle.getBundle(decodeChars(xorChars("")));

	/**
	 * The content panel.
	 */

	protected JPanel contentPanel = new JPanel();

	/**
	 * The main layout manager.
	 */

	protected GridBagLayout layout = new GridBagLayout();

	/**
	 * The icon label.
	 */

	protected JLabel iconLabel = new JLabel();

	/**
	 * The scroll pane around the text.
	 */

	protected JScrollPane scrollPane = new JScrollPane();

	/**
	 * Creates a new agreement dialog.
	 */

	public AgreementDialog()
	{
		super();

		try {
			buildLayout();
			setReadOnly(false);
		} catch(Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Creates the agreement dialog.
	 *
	 * @param owner the owner window
	 */

	public AgreementDialog(Component owner)
	{
		super(JOptionPane.getFrameForComponent(owner));

		try {
			buildLayout();
		} catch(Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Returns the read-only flag.
	 *
	 * @return {@code true} for a read-only text
	 */

	public boolean isReadOnly()
	{
		return readOnly;
	}

	/**
	 * Sets that the text panel is read-only.
	 *
	 * @param ro {@code true} to make it read only
	 */

	public void setReadOnly(boolean ro)
	{
		readOnly = ro;

		if (readOnly)
		{
			iconLabel.setText(bundle.getString(strings[10]));
			acceptButton.setVisible(false);
			declineButton.setVisible(false);
			btnOk.setVisible(false);
			btnCancel.setText(bundle.getString(strings[8]));
			if (!InfoPanel.skipChecks)
				return;
		}

		// normal mode
		iconLabel.setText(bundle.getString(strings[9]));
		acceptButton.setVisible(true);
		declineButton.setVisible(true);
		btnOk.setVisible(true);
		btnCancel.setText(bundle.getString(strings[6]));
	}

	/**
	 * The read-only flag.
	 */

	protected boolean readOnly = false;

	/**
	 * builds the layout of the dialog
	 *
	 * @throws Exception for errors in the layout stuff
	 */

	private void buildLayout() throws Exception
	{
		btnHelp.setVisible(false);
		this.setModal(true);
		setTitle(bundle.getString(strings[5]));

		// the content panel
		contentPanel.setLayout(layout);

		// the label
		iconLabel.setIcon(UIManager.getIcon(strings[7]));

		// the okay button
		btnOk.setText(bundle.getString(strings[2]));
		btnOk.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{ onOk(e); }
			});

		// the cancel button
		btnCancel.setText(bundle.getString(strings[6]));
		btnCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{ onCancel(e); }
			});

		// the scroll pane
		scrollPane.setPreferredSize(new Dimension(450, 300));

		// the text area
		editor.setEditable(false);
		editor.setContentType(strings[0]);

		acceptButton.setText(bundle.getString(strings[1]));
		acceptButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{ onAcceptChanged(e); }
			});

		declineButton.setText(bundle.getString(strings[3]));
		declineButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{ onDeclineChanged(e); }
			});

		headerPanel.setLayout(headerLayout);
		headerLayout.setAlignment(FlowLayout.LEADING);
		headerPanel.setOpaque(false);

		declineButton.setSelected(true);

		this.getContentPane().add(contentPanel, strings[4]);
		contentPanel.add(this.scrollPane, new GridBagConstraints(0, 1, 4, 1, 100.0, 100.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		contentPanel.add(this.acceptButton, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		contentPanel.add(this.declineButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		contentPanel.add(this.headerPanel, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

		// add the label to the header panel
		headerPanel.add(iconLabel);

		// add the text area
		scrollPane.getViewport().add(editor, null);

		// disable the ok button
		btnOk.setEnabled(false);

		// construct the group
		radioGroup.add(acceptButton);
		radioGroup.add(declineButton);

		WindowHelper.register(this);
	}

	/**
	 * handles the ok slot
	 *
	 * @param ae an empty event object
	 */

	void onOk(ActionEvent ae)
	{
		// mark as okay
		setDialogResult(1);

		// hide the dialog
		this.setVisible(false);
	}

	/**
	 * handles the cancel slot
	 *
	 * @param ae an empty event object
	 */

	void onCancel(ActionEvent ae)
	{
		// mark as cancelled
		setDialogResult(JOptionPane.CANCEL_OPTION);

		// hide the dialog
		this.setVisible(false);
	}

	/**
	 * Returns the displayed text.
	 *
	 * @return the content of the agreement
	 */

	public String getContent()
	{
		return editor.getText();
	}

	/**
	 * Sets the text to display.
	 *
	 * @param text the text to display
	 */

	public void setContent(String text)
	{
		editor.setText(text);
		editor.setCaretPosition(0);
	}

	/**
	 * displays the text
	 */

	JEditorPane editor = new JEditorPane();

	/**
	 * displays the accept button
	 */

	JRadioButton acceptButton = new JRadioButton();

	/**
	 * displays the decline button
	 */

	JRadioButton declineButton = new JRadioButton();

	/**
	 * groups the accept and decline buttons
	 */

	ButtonGroup radioGroup = new ButtonGroup();

	/**
	 * panel holding the icon label
	 */

	JPanel headerPanel = new HeaderPanel();

	/**
	 * layout of the header panel
	 */

	FlowLayout headerLayout = new FlowLayout();

	/**
	 * Displays the confirmation dialog.
	 *
	 * @param parent the owner of the dialog
	 * @param caption the caption to use
	 * @param content the text to display
	 * @return {@code true} if the agreement was accepted
	 */

	public static boolean confirm(Component parent, String caption, String content)
	{
		AgreementDialog dlg = new AgreementDialog(parent);

		try
		{
			if (caption != null)
				dlg.setTitle(caption);

			dlg.setContent(content);
			dlg.setReadOnly(false);

			// pack the dialog
			dlg.pack();

			// center the dialog
			dlg.centerDialog();

			// show the dialog
			dlg.setVisible(true);

			return (dlg.getDialogResult() == 1);
		}
		finally
		{
			dlg.dispose();
		}
	}

	/**
	 * Displays the viewing dialog.
	 *
	 * @param parent the owner of the dialog
	 * @param caption the caption to use
	 * @param content the text to display
	 */

	public static void view(Component parent, String caption, String content)
	{
		AgreementDialog dlg = new AgreementDialog(parent);

		try
		{
			if (caption != null)
				dlg.setTitle(caption);

			dlg.setContent(content);
			dlg.setReadOnly(true);

			// pack the dialog
			dlg.pack();

			// center the dialog
			dlg.centerDialog();

			// show the dialog
			dlg.setVisible(true);
		}
		finally
		{
			dlg.dispose();
		}
	}

	// enables the ok button when accepted

	/**
	 * reacts on the change of the accept state
	 *
	 * @param e an empy event
	 */

	void onAcceptChanged(ActionEvent e)
	{
		btnOk.setEnabled(acceptButton.isSelected());
	}

	/**
	 * reacts on the change of the accept state
	 *
	 * @param e an empy event
	 */

	void onDeclineChanged(ActionEvent e)
	{
		btnOk.setEnabled(acceptButton.isSelected());
	}

	// decodes the obfuscated string constants
	private static String decodeChars(char[] buf)
	{
		int i = 0;
		do {
			char key;
			switch (i % 5) {
				case 0: key = '\22'; break;
				case 1: key = '\35'; break;
				case 2: key = 'F'; break;
				case 3: key = '\30'; break;
				default: key = '6';
			}
			buf[i] ^= key;
			i++;
		} while (i < buf.length);
		return new String(buf).intern();
	}

	private static char[] xorChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= '6';
		return chars;
	}
}
