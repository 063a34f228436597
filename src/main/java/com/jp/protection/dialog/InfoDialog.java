/*
 * Builds a modal information box with an icon, a centred header, an error line that starts hidden,
 * two rows that each pair a label with a hyperlink, a detail line and an OK button, all placed in
 * one GridBagLayout panel. Texts come partly from a ResourceBundle loaded once per class and
 * partly from a static string table, both set up before any instance exists. Callers change the
 * texts, tooltips and URLs through the setters, and then either call display themselves or use
 * showMessage, which creates, shows and disposes a dialog in one call. Pressing OK records result
 * 1 and hides the dialog.
 */
package com.jp.protection.dialog;

import dev.gui.HyperlinkLabel;
import dev.gui.JCDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class InfoDialog extends JCDialog
{
    /**
     * Assigned once by the static block below, before any constructor runs. initComponents reads
     * every bundle-backed label text from it, so a missing bundle makes class initialization fail
     * before any dialog is built.
     */
    static ResourceBundle bundle;

    JPanel panel = new JPanel();
    GridBagLayout layout = new GridBagLayout();
    JLabel iconLabel = new JLabel();
    JLabel messageLabel = new JLabel();
    HyperlinkLabel linkLabel = new HyperlinkLabel();
    JLabel secondaryLabel = new JLabel();
    HyperlinkLabel secondaryLink = new HyperlinkLabel();
    JLabel detailLabel = new JLabel();
    JButton okButton = new JButton();
    JPanel linkPanel = new JPanel();
    JPanel secondaryPanel = new JPanel();
    FlowLayout linkLayout = new FlowLayout();
    FlowLayout secondaryLayout = new FlowLayout();
    JLabel headerLabel = new JLabel();
    JLabel errorLabel = new JLabel();

    public InfoDialog(Component comp)
    {
        
        // Owns the dialog by the frame that contains comp, or by the shared root frame when comp
        // is null or has no frame, so the modal dialog sits over that window.
        super(JOptionPane.getFrameForComponent(comp));
        // Exceptions thrown while building are printed and then swallowed, so the constructor can
        // return a dialog whose components are only partly set up.
        try
        {
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * With no owner argument, the superclass's no-argument constructor picks the owner; setup is
     * otherwise the same as the other constructor.
     */
    public InfoDialog()
    {
        try
        {
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * updateUI applies the current look and feel to the content pane itself only; its child
     * components keep their existing UI delegates.
     */
    public void refreshUI()
    {
        ((JComponent)getContentPane()).updateUI();
    }

    private void initComponents() throws Exception
    {
        
        // Modality makes setVisible(true) in display block until onOkClicked hides the dialog.
        // showMessage relies on this so that it disposes the dialog only after the user has closed
        // it.
        this.setModal(true);
        iconLabel.setIcon(UIManager.getIcon(strings[6]));
        messageLabel.setText(bundle.getString(strings[2]));
        linkLabel.setForeground(Color.blue);
        linkLabel.setText(strings[5]);
        linkLabel.setHoverColor(Color.red);
        linkLabel.setUrl(strings[3]);
        secondaryLabel.setText(bundle.getString(strings[1]));
        secondaryLink.setForeground(Color.blue);
        secondaryLink.setText(strings[9]);
        secondaryLink.setHoverColor(Color.red);
        // Unlike the first link, whose visible text and URL come from two different table entries,
        // this link uses the same entry for both its text and its URL.
        secondaryLink.setUrl(strings[9]);
        detailLabel.setText(bundle.getString(strings[7]));
        okButton.setText(bundle.getString(strings[0]));
        okButton.addActionListener(new ActionListener()
        {
            
            public void actionPerformed(ActionEvent e)
            {
                
                onOkClicked(e);
            }
        });
        linkPanel.setLayout(linkLayout);
        linkLayout.setHgap(2);
        linkLayout.setVgap(0);
        secondaryPanel.setLayout(secondaryLayout);
        secondaryLayout.setHgap(2);
        secondaryLayout.setVgap(0);
        panel.setLayout(layout);
        headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headerLabel.setText(strings[8]);
        errorLabel.setHorizontalAlignment(SwingConstants.CENTER);
        getContentPane().add(panel, strings[4]);
        // Grid map: column 0 holds the icon across rows 0–2. Column 1 holds the header (row 0),
        // the error line (row 1), the first link row (row 2, spanning columns 1–2) and the second
        // link row (row 3). The detail line and the OK button span three columns in rows 4 and 5.
        panel.add(iconLabel, new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        panel.add(detailLabel, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 2, 0));
        panel.add(okButton, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        // weightx 1.0 on the column-1 components sends any extra width to them instead of to the
        // icon column, whose weight is 0.0.
        panel.add(linkPanel, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        linkPanel.add(messageLabel, null);
        linkPanel.add(linkLabel, null);
        panel.add(secondaryPanel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        secondaryPanel.add(secondaryLabel, null);
        secondaryPanel.add(secondaryLink, null);
        panel.add(headerLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        panel.add(errorLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        // Setting OK as the root pane's default button lets Enter trigger onOkClicked, in the same
        // way as a click.
        okButton.setDefaultCapable(true);
        this.getRootPane().setDefaultButton(okButton);
        // GridBagLayout skips components that are not visible, so row 1 takes no space until
        // setErrorText shows it.
        errorLabel.setVisible(false);
    }

    void onOkClicked(ActionEvent e)
    {
        
        // setDialogResult records 1 for the OK path. Hiding the dialog ends the blocking
        // setVisible(true) call in display, and control returns to the caller.
        setDialogResult(1);
        setVisible(false);
    }

    public String getErrorText()
    {
        
        return errorLabel.getText();
    }

    public void setErrorText(String text)
    {
        
        errorLabel.setText(text);
        // Visibility follows the text, so setErrorText(null) or an empty string hides the row
        // again, and any other text shows it.
        errorLabel.setVisible(text != null && !text.equals(""));
    }

    public String getHeaderText()
    {
        
        return headerLabel.getText();
    }

    public void setHeaderText(String text)
    {
        
        headerLabel.setText(text);
    }

    public String getMessageText()
    {
        
        return messageLabel.getText();
    }

    public void setMessageText(String text)
    {
        
        messageLabel.setText(text);
    }

    public String getLinkText()
    {
        
        return linkLabel.getText();
    }

    public void setLinkText(String text)
    {
        
        linkLabel.setText(text);
    }

    public String getLinkToolTip()
    {
        
        return linkLabel.getToolTipText();
    }

    public void setLinkToolTip(String toolTip)
    {
        
        linkLabel.setToolTipText(toolTip);
    }

    public String getLinkUrl()
    {
        
        return linkLabel.getUrl();
    }

    public void setLinkUrl(String linkUrl)
    {
        
        linkLabel.setUrl(linkUrl);
    }

    public String getSecondaryLinkText()
    {
        
        return secondaryLink.getText();
    }

    public void setSecondaryLinkText(String text)
    {
        
        secondaryLink.setText(text);
    }

    public String getSecondaryLinkToolTip()
    {
        
        return secondaryLink.getToolTipText();
    }

    public void setSecondaryLinkToolTip(String toolTip)
    {
        
        secondaryLink.setToolTipText(toolTip);
    }

    public String getSecondaryLinkUrl()
    {
        
        return secondaryLink.getUrl();
    }

    public void setSecondaryLinkUrl(String linkUrl)
    {
        
        secondaryLink.setUrl(linkUrl);
    }

    /**
     * pack comes first so that the dialog has its final size before centerDialog places it.
     * Because the dialog is modal, setVisible(true) returns only after the dialog is hidden again.
     */
    public static void display(InfoDialog dialog)
    {
        
        dialog.pack();
        dialog.centerDialog();
        dialog.setVisible(true);
    }

    public static void showMessage(Component comp, String title, String message)
    {
        
        // The message is placed in the header label; the other labels keep the texts they were
        // given in initComponents.
        InfoDialog errorDlg = new InfoDialog(comp);
        try
        {
            errorDlg.setTitle(title);
            errorDlg.setHeaderText(message);
            display(errorDlg);
        }
        finally
        {
            // Runs after the modal display returns, and also if setting up or showing the dialog
            // throws, so the window's native resources are released in both cases.
            errorDlg.dispose();
        }
    }
    /**
     * Static texts, bundle keys and URLs that initComponents reads by index. Static initializers
     * run in the order they appear in the source, so this table is filled before the bundle block
     * below runs.
     */
    private static final String strings[] = {
        decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
    };

    static 
    {
        bundle = ResourceBundle.getBundle(decodeString(xorChars("")));
    }

    // single-character values get an extra mask on their first character
    private static char[] xorChars(String sValue)
    {
        char source[] = sValue.toCharArray();
        int length;
        do
        {
            length = source.length;
            // Arrays of two or more characters are returned unchanged; only a one-character array
            // reaches the extra mask below.
            if(length >= 2)
                return source;
        }
        while(length == 0);
        // The single character is masked with 0x32 first, and decodeString then applies its
        // index-0 key of 85, so the two masks combine to 0x32 ^ 85 = 0x67 in total.
        source[0] ^= 0x32;
        return source;
    }

    // decodes an obfuscated string constant
    private static String decodeString(char source[])
    {
        int i = 0;
        do
        {
            int key;
            // The key cycles through 85, 71, 55, 108 and 50 by position modulo 5. For example,
            // index 7 gives 7 % 5 = 2 and key 55, and index 10 wraps back to key 85.
            switch(i % 5)
            {
            case 0:
                key = 85;
                break;
            case 1:
                key = 71;
                break;
            case 2:
                key = 55;
                break;
            case 3:
                key = 108;
                break;
            default:
                key = 50;
                break;
            }
            // The array is changed in place; each caller passes a fresh array from toCharArray, so
            // no stored array is altered.
            source[i] = (char)(source[i] ^ key);
            i++;
        }
        while(i < source.length);

        // Interning makes equal decoded values share one String instance.
        return (new String(source).intern());
    }
}
