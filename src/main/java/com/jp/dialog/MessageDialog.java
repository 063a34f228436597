package com.jp.dialog;

import dev.gui.JCDialog;
import dev.gui.WizardHostWindow;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Modal dialog showing an InfoPanel with an OK button.
 */
public class MessageDialog extends JCDialog
{
    // The static resources
    private static final String[] strings = {
        (decodeChars(xorChars(""))),
        (decodeChars(xorChars(""))),
    };
    static ResourceBundle bundle = ResourceBundle.getBundle(decodeChars(xorChars("")));

    protected JButton okButton = new JButton();
    protected InfoPanel messagePanel = new InfoPanel();
    protected JPanel contentPanel = new JPanel();

    /**
     * forwarding method
     *
     * @return accessible context for accessibility support
     * @see InfoPanel#getAccessibleContext
     */

    public AccessibleContext getAccessibleContext()
    {
        return messagePanel.getAccessibleContext();
    }

    /**
     * forwarding method
     *
     * @return component text
     * @see InfoPanel#getCopyrightText
     */

    public String getCopyrightText()
    {
        return messagePanel.getCopyrightText();
    }

    /**
     * forwarding method
     *
     * @return the painted icon if there is one
     * @see InfoPanel#getIcon
     */

    public Icon getIcon()
    {
        return messagePanel.getIcon();
    }

    /**
     * forwarding method
     *
     * @param icon the icon
     * @see InfoPanel#setIcon
     */

    public void setIcon(Icon icon)
    {
        messagePanel.setIcon(icon);
    }

     /**
      * forwarding method
      *
      * @param msg message to set
      * @see InfoPanel#setCopyrightText
      */

    public void setCopyrightText(String msg)
    {
        messagePanel.setCopyrightText(msg);
    }

    /**
     * forwarding method
     *
     * @param id id of the traversal keys
     * @return {@code true} if the keys are set
     * @see InfoPanel#areFocusTraversalKeysSet
     */

    public boolean areFocusTraversalKeysSet(int id)
    {
        return messagePanel.areFocusTraversalKeysSet(id);
    }

    /**
     * forwarding method
     *
     * @param msg message to set
     * @see InfoPanel#setSiteText
     */

    public void setSiteText(String msg)
    {
        messagePanel.setSiteText(msg);
    }

    /**
     * forwarding method
     *
     * @param msg the text
     * @see InfoPanel#setSiteTooltip
     */

    public void setSiteTooltip(String msg)
    {
        messagePanel.setSiteTooltip(msg);
    }

    /**
     * forwarding method
     *
     * @param msg the URL
     * @see InfoPanel#setSiteUrl
     */

    public void setSiteUrl(String msg)
    {
        messagePanel.setSiteUrl(msg);
    }

    /**
     * forwarding method
     *
     * @param info the details to show
     * @see InfoPanel#setInfo
     */

    public void setInfo(InfoPanel.InfoSource info)
    {
        messagePanel.setInfo(info);
    }

    /**
     * forwarding method
     *
     * @param rows number of empty rows to show
     * @see InfoPanel#setBodyRows
     */

    public void setBodyRows(int rows)
    {
        messagePanel.setBodyRows(rows);
    }

    /**
     * forwarding method
     *
     * @param msg message to set
     * @see InfoPanel#setBody
     */

    public void setBody(String msg)
    {
        messagePanel.setBody(msg);
    }

    /**
     * forwarding method
     *
     * @param msg message to set
     * @see InfoPanel#setHeading
     */

    public void setCaption(String msg)
    {
        messagePanel.setHeading(msg);
    }

    /**
     * forwarding method
     *
     * @param msg message to set
     * @see InfoPanel#setSecondText
     */

    public void setSecondText(String msg)
    {
        messagePanel.setSecondText(msg);
    }

    /**
     * forwarding method
     *
     * @param msg message to set
     * @see InfoPanel#setSecondTooltip
     */

    public void setSecondTooltip(String msg)
    {
        messagePanel.setSecondTooltip(msg);
    }

    /**
     * forwarding method
     *
     * @param uri uri to set
     * @see InfoPanel#setSecondUrl
     */

    public void setSecondUrl(String uri)
    {
        messagePanel.setSecondUrl(uri);
    }

    /**
     * forwarding method
     *
     * @return the text in the InfoPanel
     * @see InfoPanel#getSiteText
     */

    public String getSiteText()
    {
        return messagePanel.getSiteText();
    }

    /**
     * forwarding method
     *
     * @return the text in the InfoPanel
     * @see InfoPanel#getSiteTooltip
     */

    public String getSiteTooltip()
    {
        return messagePanel.getSiteTooltip();
    }

    /**
     * forwarding method
     *
     * @return the URL in the InfoPanel
     * @see InfoPanel#getSiteUrl
     */

    public String getSiteUrl()
    {
        return messagePanel.getSiteUrl();
    }

    /**
     * forwarding method
     *
     * @return the details shown
     * @see InfoPanel#getInfo
     */

    public InfoPanel.InfoSource getInfo()
    {
        return messagePanel.getInfo();
    }

    /**
     * forwarding method
     *
     * @return number of empty rows to be displayed
     * @see InfoPanel#getBodyRows
     */

    public int getBodyRows()
    {
        return messagePanel.getBodyRows();
    }

    /**
     * forwarding method
     *
     * @return message to set
     * @see InfoPanel#getBody
     */

    public String getBody()
    {
        return messagePanel.getBody();
    }

    /**
     * forwarding method
     *
     * @return message to set
     * @see InfoPanel#getHeading
     */

    public String getCaption()
    {
        return messagePanel.getHeading();
    }

    /**
     * forwarding method
     *
     * @return message to set
     * @see InfoPanel#getSecondText
     */

    public String getSecondText()
    {
        return messagePanel.getSecondText();
    }

    /**
     * forwarding method
     *
     * @return message to set
     * @see InfoPanel#getSecondTooltip
     */

    public String getSecondTooltip()
    {
        return messagePanel.getSecondTooltip();
    }

    /**
     * forwarding method
     *
     * @return message to set
     * @see InfoPanel#getSecondUrl
     */

    public String getSecondUrl()
    {
        return messagePanel.getSecondUrl();
    }

    /**
     * Constructs a new dialog owned by the frame of the given component.
     *
     * @param owner owner of the dialog
     */

    public MessageDialog(Component owner)
    {
        this(JOptionPane.getFrameForComponent(owner));
    }

    /**
     * Constructs a new dialog without owner.
     */

    public MessageDialog()
    {
        this((Frame)null);
    }

    /**
     * Constructs a new dialog with the given frame as owner.
     *
     * @param owner owner of the dialog
     */

    public MessageDialog(Frame owner)
    {
        super(owner);

        try {
            buildLayout();
        } catch(Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Constructs a new dialog with the given dialog as owner.
     *
     * @param owner owner of the dialog
     */

    public MessageDialog(Dialog owner)
    {
        super(owner);

        try {
            buildLayout();
        } catch(Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * builds the layout of the dialog.
     *
     * @throws Exception for errors in the layout init
     */

    private void buildLayout() throws Exception
    {
        this.setTitle(bundle.getString(strings[1]));
        this.setResizable(false);
        this.setModal(true);

        okButton.setText(bundle.getString(strings[0]));
        okButton.addActionListener( new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            onOk(e);
                        }
                    }
                );

        contentPanel.setLayout(new GridBagLayout());
        this.getContentPane().add(contentPanel);

        contentPanel.add(messagePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        contentPanel.add(okButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 0), 0, 0));

        okButton.setDefaultCapable(true);
        this.getRootPane().setDefaultButton(okButton);

        // assign focus
        okButton.requestFocus();
    }

    /**
     * Displays the message
     *
     * @param owner owner of the dialog
     */

    public static void show(Component owner)
    {
        showInfo(owner, null);
    }

    /**
     * Displays the message with the given details.
     *
     * @param owner owner of the dialog
     * @param info the details to show
     */

    public static void showInfo(Component owner, InfoPanel.InfoSource info)
    {
        showDialog(new MessageDialog(owner), info);
    }

    /**
     * Displays the message
     *
     * @param dlg the dialog to show
     * @param info the details to show
     */

    public static void showDialog(MessageDialog dlg, InfoPanel.InfoSource info)
    {
        try
        {
            dlg.setInfo(info);
            dlg.pack();

            Dimension dim = dlg.getPreferredSize();
            if (dlg.getWidth() != dim.width)
                dlg.setSize(dim);

            dlg.centerDialog();

            dlg.setVisible(true);
        }
        finally
        {
            dlg.dispose();
        }
    }

    /**
     * reacts on the user clicking okay in the message dialog
     *
     * @param ae an empty event
     */

    void onOk(ActionEvent ae)
    {
        // mark as okay
        setDialogResult(1);

        // hide the dialog
        this.setVisible(false);
    }

    // shows a hidden wizard host owner before showing the dialog
    // and hides a visible one after hiding the dialog.

    public void setVisible(boolean show)
    {
        Window owner = getOwner();
        boolean ownedByWizardHost = (owner instanceof WizardHostWindow);

        if (ownedByWizardHost)
        {
            boolean visible = owner.isVisible();

            if (!visible && show)
                ((WizardHostWindow) owner).showHost(getTitle());
        }

        super.setVisible(show);

        if (ownedByWizardHost)
        {
            // hide the wizard host together with the dialog
            if (owner.isVisible() && !show)
                ((WizardHostWindow)owner).hideHost();
        }
    }

    // decodes the obfuscated string constants
    private static String decodeChars(char[] buf)
    {
        int i = 0;
        do {
            char key;
            switch (i % 5) {
                case 0: key = 'g'; break;
                case 1: key = 'g'; break;
                case 2: key = '='; break;
                case 3: key = 'R'; break;
                default: key = '>';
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
            chars[0] ^= '>';
        return chars;
    }
}
