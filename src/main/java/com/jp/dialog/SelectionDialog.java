package com.jp.dialog;

import dev.gui.OkCancelHelpDialog;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

import com.jp.database.model.ConnectionConfig;
import com.jp.comp.dbconnect.DatabaseConnectionPanel;

/**
 * Kleines Abfragefenster für das Erkennen auf einen gültigen
 * Verweis auf eine Datenbank.
 */

public class SelectionDialog extends OkCancelHelpDialog
{
	static private final String panelConstraint;
	DatabaseConnectionPanel panel = new ConnectionPanel(this);

	// decodes the obfuscated layout constraint
	static
	{
		char[] buf = "".toCharArray();
		int i = 0;
		do {
			char key;
			switch (i % 5) {
				case 0: key = '3'; break;
				case 1: key = '9'; break;
				case 2: key = 'e'; break;
				case 3: key = 'v'; break;
				default: key = '[';
			}
			buf[i] ^= key;
			i++;
		} while (i < buf.length);
		panelConstraint = new String(buf).intern();
	}

	/**
	 * Erzeugt einen neuen Dialog.
	 *
	 * @param owner Der Behälter des Dialogs.
	 * @param title Der Titel des Dialogs.
	 */

	public SelectionDialog(Component owner, String title)
	{
		super(JOptionPane.getFrameForComponent(owner), title, true);

		try {
			buildLayout();
		} catch(Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Baut das Layout.
	 */

	private void buildLayout() throws Exception
	{
		getContentPane().add(panel, panelConstraint);
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		btnHelp.setVisible(false);
	}

	public void resetPanel()
	{
		panel.loadFromConfig();
	}

	public void commitPanel()
	{
		panel.saveToConfig();
	}

	protected void setValue(ConnectionConfig value)
	{
		panel.setConfig(value);
	}

	protected ConnectionConfig getValue()
	{
		return panel.getConfig();
	}

	/**
	 * Zeigt den Dialog und gibt die ausgew&auml;hlte Konfiguration
	 * zur&uuml;ck.
	 *
	 * @param owner Der Besitzer des Dialogs.
	 * @param title Der Titel des Dialogs.
	 * @param c Die vorausgew&auml;hlte Konfiguration.
	 * @return Die gew&auml;hlte Konfiguration.
	 */

	public static ConnectionConfig select(Component owner, String title, ConnectionConfig c)
	{
		SelectionDialog dlg = new SelectionDialog(owner, title);
		ConnectionConfig ret=null;

		dlg.setValue(c);
		dlg.resetPanel();

		dlg.pack();
		dlg.centerDialog();
		dlg.setVisible(true);

		if (dlg.getDialogResult() == 1)
		{
			dlg.commitPanel();
			ret = dlg.getValue();
		}

		dlg.dispose();

		return ret;
	}
}
