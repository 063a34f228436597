/*
 * Shows an e-mail's subject and body read-only in a plain message dialog, with the subject in a
 * field above a scrolling body area.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Shows an e-mail message as it will be sent.
 */
public class MessagePreviewDialog {

    public static void preview(Component parent, String subject, String body) {
        JTextField subjectField = new JTextField(subject);
        subjectField.setEditable(false);
        JTextArea bodyArea = new JTextArea(body);
        bodyArea.setEditable(false);
        // Puts the caret at the start so a long body opens scrolled to its first line.
        bodyArea.setCaretPosition(0);
        JScrollPane bodyPane = new JScrollPane(bodyArea);
        bodyPane.setPreferredSize(new Dimension(550, 350));
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(subjectField, BorderLayout.NORTH);
        panel.add(bodyPane, BorderLayout.CENTER);
        JOptionPane.showMessageDialog(parent, panel, "Preview", JOptionPane.PLAIN_MESSAGE);
    }
}
