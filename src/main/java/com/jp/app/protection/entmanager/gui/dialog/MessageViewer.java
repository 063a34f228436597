/*
 * Builds a plain-text report of one product's e-mail templates and shows it in a read-only,
 * scrolling message dialog. Messages are grouped by edition. Those with no edition come first,
 * then those of each edition in the order the edition service returns them. Within each group the
 * messages keep their order in the list.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.entity.EmailMessage;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;
import com.jp.app.protection.entmanager.service.EditionService;
import com.jp.app.protection.entmanager.util.ActionFormatter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A report of the e-mail templates of a product, by edition.
 */
public class MessageViewer {

    public static void show(Component parent, String title, Product product, List messages, EditionService editionService) {
        // The service's list is copied, so inserting the null entry leaves that list unchanged.
        List editions = new ArrayList(editionService.getEditions(product));
        // the messages for any edition come first
        editions.add(0, null);
        StringBuffer report = new StringBuffer(product.getDescription()).append("\n");
        for (int e = 0; e < editions.size(); e++) {
            ProductEdition edition = (ProductEdition) editions.get(e);
            for (int m = 0; m < messages.size(); m++) {
                EmailMessage message = (EmailMessage) messages.get(m);
                // For the null entry only messages without an edition match; otherwise the
                // message's edition must equal this one. A message whose edition the service does
                // not list therefore appears under no heading.
                if (edition == null ? message.getEdition() != null : !edition.equals(message.getEdition()))
                    continue;
                report.append("\n").append(edition == null ? "Any edition" : edition.getDescription());
                // A major version of -1 prints as "any". For example, a message with no edition,
                // version 3 and no type or action gives "Any edition, version 3, any license type,
                // any action".
                report.append(", version ").append(message.getProductMajorVersion() == -1 ? "any" : String.valueOf(message.getProductMajorVersion()));
                String type = ActionFormatter.formatLicenseType(message.getLicenseType());
                report.append(", ").append(type == null ? "any license type" : type);
                String action = ActionFormatter.formatActionType(message.getActionType());
                report.append(", ").append(action == null ? "any action" : action).append("\n");
                line(report, "Cc", message.getCc());
                line(report, "Bcc", message.getBcc());
                line(report, "Subject", message.getSubject());
                if (message.getBody() != null)
                    report.append(message.getBody()).append("\n");
            }
        }
        JTextArea text = new JTextArea(report.toString());
        text.setEditable(false);
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        text.setCaretPosition(0);
        JScrollPane pane = new JScrollPane(text);
        pane.setPreferredSize(new Dimension(600, 400));
        JOptionPane.showMessageDialog(parent, pane, title, JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Appends "label: value" on its own line, and nothing when the value is null.
     */
    private static void line(StringBuffer report, String label, String value) {
        if (value != null)
            report.append(label).append(": ").append(value).append("\n");
    }
}
