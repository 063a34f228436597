/*
 * Shows a wizard page with a header, an icon and a message label whose links open in a browser and
 * show their description as a tooltip. An optional checkbox, hidden until
 * setCheckBoxVisible(true), must be ticked before allowsNext reports true, and each tick calls
 * refreshWizard. Going back can first ask backConfirmMessage, and a non-zero answer sends the
 * wizard to the page named in strings[0]. The page never finishes and its result is always 0.
 */
package dev.gui.wizard;

import dev.gui.BrowserLauncher;
import dev.gui.LinkLabelSupport;
import dev.util.StringUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class InfoPage
    extends WizardPage
    implements ActionListener {
    static ResourceBundle bundle;
    public static final String pageName2 = decryptString(decryptChars(""));

    PageHeader header = new PageHeader();
    /**
     * The preferred width is fixed at 200 while the height comes from the superclass, so long text
     * does not widen the layout; the horizontal fill still stretches the label to the space
     * available.
     */
    JLabel messageLabel = new JLabel() {
        @Override
        public Dimension getPreferredSize() {
            Dimension d = super.getPreferredSize();
            d.width = 200;
            return d;
        }
    };
    protected LinkLabelSupport linkComponent =
        new LinkLabelSupport(
            messageLabel,
            new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // continueFlag is read once at the start, so each event uses one value throughout.
                boolean flag = continueFlag;
                if (e.getEventType() ==
                     HyperlinkEvent.EventType.ACTIVATED) {
                    // The page is passed along with the URL, so the browser call has this page as
                    // its component.
                    BrowserLauncher.openUrl(
                        e.getURL(),
                        InfoPage.this);
                    if (!flag) return;
                }
                if (e.getEventType() ==
                     HyperlinkEvent.EventType.ENTERED) {
                    // The tooltip is the link's description when it is not blank, and null removes
                    // the tooltip.
                    messageLabel.setToolTipText(
                        !StringUtils.isBlank(e.getDescription()) ?
                        e.getDescription() :
                        null);
                    if (!flag) return;
                }
                if (e.getEventType() ==
                     HyperlinkEvent.EventType.EXITED) messageLabel.setToolTipText(null);
            }
        });
    JPanel spacer = new JPanel();

    protected String description;
    protected String title;
    protected String subtitle;

    /**
     * Any exception from building the layout is printed and swallowed.
     */
    public InfoPage() {
        setName(pageName2);
        try {
            buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The header spans row 0, the icon sits top-left in column 0 of row 1 beside the message, the
     * checkbox is on row 3, and the spacer at row 21 takes the spare height.
     */
    private void buildLayout() throws Exception {
        this.setLayout(new GridBagLayout());
        checkBox.setVisible(false);
        checkBox.setText("");
        checkBox.addActionListener(this);
        // Title and subtitle come straight from the strings table, not from the bundle, and
        // setTitle or setSubtitle replace them later.
        header.setTitle(strings[2]);
        header.setSubtitle(strings[1]);
        spacer.setMinimumSize(new Dimension(0, 0));
        spacer.setPreferredSize(new Dimension(0, 0));
        messageLabel.setText("");
        iconLabel.setText("");
        this.add(header, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        this.add(messageLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
            new Insets(15, 5, 0, 5), 0, 0));
        this.add(spacer, new GridBagConstraints(0, 21, 1, 1, 0.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
            new Insets(0, 0, 0, 0), 0, 0));
        this.add(checkBox, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
            new Insets(15, 5, 0, 0), 0, 0));
        this.add(iconLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(15, 5, 0, 5), 0, 0));
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        messageLabel.setText(this.description);
    }

    public String getTitle() {
        return header.getTitle();
    }

    public void setTitle(String title) {
        header.setTitle(title);
    }

    public String getSubtitle() {
        return header.getSubtitle();
    }

    public void setSubtitle(String subtitle) {
        header.setSubtitle(subtitle);
    }

    @Override
    public boolean allowsNext() {
        // Example: with nextPage null the result is false; with nextPage set and the checkbox
        // hidden it is true; with it shown it follows the checkbox's selection.
        boolean allowed = nextPage != null;
        if (allowed && isCheckBoxVisible()) {
            allowed = checkBox.isSelected();
        }
        return allowed;
    }

    @Override
    public String getNextPageName() {
        return nextPage;
    }

    @Override
    public String getPreviousPageName() {
        String pageName = super.getPreviousPageName();
        // Each call asks again. Any non-zero answer from WizardDialog.confirm replaces the
        // previous page with strings[0], and without a message the superclass's page is kept.
        if (backConfirmMessage != null && WizardDialog.confirm(this, backConfirmMessage) != 0) {
            pageName = strings[0];
        }
        return pageName;
    }

    public Icon getIcon() {
        return iconLabel.getIcon();
    }

    public void setIcon(Icon icon) {
        iconLabel.setIcon(icon);
    }

    protected JCheckBox checkBox = new JCheckBox();
    JLabel iconLabel = new JLabel();
    /** Question asked before going back; when the user does not agree, a fixed other page is shown instead. */
    protected String backConfirmMessage;

    public boolean isCheckBoxVisible() { return
            checkBox.isVisible(); }

    public void setCheckBoxVisible(boolean visible) {
        this.checkBox.setVisible(visible);
        // Showing the box clears its selection, so the user has to tick it again before allowsNext
        // can be true.
        if (visible) checkBox.setSelected(false);
        refreshWizard();
    }

    public String getCheckBoxText() {
        return checkBox.getText();
    }

    public void setCheckBoxText(String text) {
        this.checkBox.setText(text);
    }

    public String getBackConfirmMessage() {
        return backConfirmMessage;
    }

    public void setBackConfirmMessage(String backConfirmMessage) {
        this.backConfirmMessage = backConfirmMessage;
    }

    @Override
    public boolean canFinish() {
        return false;
    }

    @Override
    public int getResult() {
        return 0;
    }

    public void actionPerformed(ActionEvent e) {
        // allowsNext depends on the checkbox, so each change to it is followed by refreshWizard.
        if (e.getSource() == checkBox) refreshWizard();
    }

    /**
     * Three entries: 0 is the page name used when going back is refused, and 1 and 2 are the
     * initial subtitle and title.
     */
    private static final String[] strings;

    static { int cnt = 3; strings = new String[cnt]; int i = 0;
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        bundle = ResourceBundle.getBundle(
            decryptString(decryptChars("")));
    }

    // A single-character constant carries an extra mask on its only character.
    private static char[] decryptChars(String str) {
        char[] chars = str.toCharArray();
        // The extra XOR with 0x17 is applied first, before decryptString applies its own key.
        if (chars.length == 1) chars[0] ^= 0x17;
        return chars;
    }

    // Decodes a masked string constant with a five-character repeating key.
    private static String decryptString(char[] data) {
        int cnt = 5;
        // Each character is XORed in place with the key character chosen by its index mod 5, and
        // the result is interned.
        for (int i = 0, n = data.length; i < n; ++i) {
            data[i] ^= i % cnt == 0 ? 'G' : i % cnt == 1 ? 'w' :
                i % cnt == 2 ? '_' :
                i % cnt == 3 ? '\031' :
                '\027';
        }
        return new String(data).intern();
    }
}
