/*
 * Shows the licence picked in the licence list as read-only "label: value" lines in a scrolling
 * text area. eventFired takes LicenseSelectionEvents from the frame's event manager and displays
 * the first selected licence. display rebuilds the whole text. refresh redraws it only when the
 * changed licence equals the one on show, which fLicense remembers.
 */
package com.jp.app.protection.entmanager.gui;

import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.gui.model.LicenseSelectionEvent;
import com.jp.app.protection.entmanager.util.ActionFormatter;
import com.jp.protection.pub.LicenseImpl;

import dev.kit.appshell.EventManager;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The details of the licence selected in the licence list.
 */
public class LicenseDetailView extends JPanel implements EventManager.Listener {

    protected JTextArea fText = new JTextArea();
    /**
     * The licence on show, or null; refresh compares against it.
     */
    protected License fLicense;

    static final long serialVersionUID = 1L;

    public LicenseDetailView() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        setPreferredSize(new Dimension(240, 100));
        fText.setEditable(false);
        JLabel title = new JLabel("License");
        title.setLabelFor(fText);
        add(title, BorderLayout.NORTH);
        add(new JScrollPane(fText), BorderLayout.CENTER);
    }

    /**
     * Shows the licence; null clears the view.
     */
    public void display(License license) {
        fLicense = license;
        StringBuffer text = new StringBuffer();
        if (license != null) {
            line(text, "License", ActionFormatter.formatLicense(license));
            line(text, "Number", license.getLicenseNumber());
            line(text, "User model", LicenseImpl.getUserLicensingModelStr(license.getUserLicenseModel()));
            line(text, "Copies", String.valueOf(license.getNumberCopies()));
            line(text, "Issued", ActionFormatter.formatDate(license.getIssueDate()));
            line(text, "Expires", ActionFormatter.formatDate(license.getExpireDate()));
            // The three limits appear only when above 0. An expire grace period of 30 gives
            // "Expire grace period: 30", while 0 leaves the line out. The copy count is printed
            // even when it is 0.
            if (license.getExpireGracePeriod() > 0)
                line(text, "Expire grace period", String.valueOf(license.getExpireGracePeriod()));
            if (license.getUsageLimit() > 0)
                line(text, "Usage limit", String.valueOf(license.getUsageLimit()));
            if (license.getUsageGracePeriod() > 0)
                line(text, "Usage grace period", String.valueOf(license.getUsageGracePeriod()));
        }
        fText.setText(text.toString());
        // Moves the caret to the start, so the view scrolls back to the top after each new text.
        fText.setCaretPosition(0);
    }

    private static void line(StringBuffer text, String label, String value) {
        // A null value drops the whole line, label included, so a licence without a number shows
        // no "Number" line.
        if (value != null)
            text.append(label).append(": ").append(value).append('\n');
    }

    /**
     * Shows the changed licence anew when it is the one shown.
     */
    public void refresh(License license) {
        if (license != null && license.equals(fLicense))
            display(license);
    }

    public void eventFired(Object source, Object event) {
        if (event instanceof LicenseSelectionEvent) {
            License[] licenses = ((LicenseSelectionEvent) event).getLicenses();
            // A null array clears the view. A non-null array must hold at least one licence, since
            // only index 0 is read.
            display(licenses == null ? null : licenses[0]);
        }
    }
}
