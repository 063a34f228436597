/*
 * Last page of the wizard. When shown, it reads the outcome stored by ResultPanel. It writes
 * either the failure, or a count followed by one description line per imported product. Going back
 * is refused, Finish is always allowed, and result 2 closes the wizard without starting another
 * import.
 */
package com.jp.app.protection.entmanager.gui.panel.importwizard;

import com.jp.app.protection.entmanager.entity.Product;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * What the import did: the imported products, or why it failed.
 */
public class SummaryPanel extends ImportPage {

    protected JTextArea summary = new JTextArea();

    static final long serialVersionUID = 1L;

    public SummaryPanel() {
        super("summary", "The import has ended.");
        summary.setEditable(false);
        add(new JScrollPane(summary), BorderLayout.CENTER);
    }

    protected void pageShown() {
        ResultPanel result = (ResultPanel) findPage(ResultPanel.class);
        List imported = result.getImported();
        StringBuffer text = new StringBuffer();
        // A null list means the import failed, and getFailure then holds the cause or the
        // interrupt.
        if (imported == null) {
            text.append("The products could not be imported: ").append(result.getFailure());
        } else {
            // For example, two products give "2 products were imported:" followed by two
            // description lines.
            text.append(imported.size()).append(" products were imported:\n");
            for (int i = 0; i < imported.size(); i++)
                text.append(((Product) imported.get(i)).getDescription()).append('\n');
        }
        summary.setText(text.toString());
        // Moving the caret to the start makes a long summary open scrolled to its top.
        summary.setCaretPosition(0);
        refreshWizard();
    }

    public boolean allowsPrevious() {
        return false;
    }

    public boolean canFinish() {
        return true;
    }

    /** Closes the wizard without another import (2). */
    public int getResult() {
        return 2;
    }
}
