/*
 * Second-to-last...
 */
package com.jp.app.protection.entmanager.gui.panel.importwizard;

import dev.gui.field.FileChooserField;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The first page of the product import: the product file.
 */
public class FileSelectPanel extends ImportPage {

    /**
     * setFile writes straight into this chooser's text component, and the constructor listens to
     * that same component.
     */
    protected FileChooserField fileField = new FileChooserField();

    static final long serialVersionUID = 1L;

    public FileSelectPanel() {
        super("file", "Choose the product file to import.");
        JPanel content = new JPanel(new BorderLayout());
        content.add(fileField, BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
        // Inserts, removals and attribute changes of the path text all re-evaluate the wizard
        // buttons, so Next turns on without the field losing focus.
        fileField.getTextComponent().getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                refreshWizard();
            }

            public void removeUpdate(DocumentEvent e) {
                refreshWizard();
            }

            public void changedUpdate(DocumentEvent e) {
                refreshWizard();
            }
        });
    }

    public void setFile(File file) {
        // Null clears the field, which makes getFile return null and disables Next.
        fileField.getTextComponent().setText(file == null ? "" : file.getPath());
    }

    /**
     * @return the chosen file, or null
     */
    public File getFile() {
        String path = fileField.getPath();
        // A blank or whitespace-only path counts as no file, and surrounding spaces are trimmed,
        // so " a.xml " becomes a.xml.
        return path == null || path.trim().length() == 0 ? null : new File(path.trim());
    }

    protected void pageShown() {
        fileField.getTextComponent().requestFocusInWindow();
    }

    public boolean allowsNext() {
        // A directory or a missing path keeps Next disabled.
        return getFile() != null && getFile().isFile();
    }

    public boolean canFinish() {
        return false;
    }

    /** The import is not finished on this page. */
    public int getResult() {
        return 0;
    }
}
