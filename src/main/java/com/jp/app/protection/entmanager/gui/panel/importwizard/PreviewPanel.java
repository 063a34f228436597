/*
 * Second page of the import wizard. When shown, it takes the path from FileSelectPanel and has the
 * import service held by ResultPanel parse it into products. It then lists each product with its
 * editions indented below. The parsed list is kept for ResultPanel to import, and Finish is
 * allowed only when that list holds at least one product. Showing the page again for the same file
 * skips the read. A failed read forgets the file, so the next showing tries again instead of
 * keeping the error text.
 */
package com.jp.app.protection.entmanager.gui.panel.importwizard;

import com.jp.app.protection.connect.shared.entity.JMSProduct;
import com.jp.app.protection.connect.shared.entity.JMSProductEdition;

import java.awt.BorderLayout;
import java.io.File;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The products and editions the chosen file holds. Finishing the wizard on
 * this page imports them.
 */
public class PreviewPanel extends ImportPage {

    protected JTextArea contents = new JTextArea();
    protected File file;
    protected List products;

    static final long serialVersionUID = 1L;

    public PreviewPanel() {
        super("preview", "The file holds these products; finish to import them.");
        contents.setEditable(false);
        add(new JScrollPane(contents), BorderLayout.CENTER);
    }

    /**
     * Reads the file chosen on the first page, unless it is read already.
     */
    protected void pageShown() {
        // Comparing with the last file read avoids reading again when the user goes back and
        // forward without changing the path.
        File chosen = ((FileSelectPanel) findPage(FileSelectPanel.class)).getFile();
        if (chosen.equals(file))
            return;
        file = chosen;
        // Cleared before reading, so a failed read leaves no stale products behind and canFinish
        // turns false.
        products = null;
        StringBuffer text = new StringBuffer();
        try {
            // The service is borrowed from ResultPanel, so setImportService must have been called
            // there before this page is shown.
            products = ((ResultPanel) findPage(ResultPanel.class)).getImportService().readProducts(file);
            for (int i = 0; i < products.size(); i++) {
                JMSProduct product = (JMSProduct) products.get(i);
                // Each product line is id, description and major version, separated by two spaces.
                text.append(product.getId()).append("  ").append(product.getDescription())
                    .append("  ").append(product.getMajorVersion());
                // Deleted products stay in the list, and so in the import; they are only marked in
                // the text.
                if (product.isDeleted())
                    text.append("  (inactive)");
                text.append('\n');
                // A product whose editions list is null gets no indented lines.
                for (int j = 0; product.getEditions() != null && j < product.getEditions().size(); j++) {
                    JMSProductEdition edition = (JMSProductEdition) product.getEditions().get(j);
                    text.append("    ").append(edition.getId()).append("  ").append(edition.getDescription()).append('\n');
                }
            }
        } catch (Exception ex) {
            file = null;
            text.append("The file cannot be read: ").append(ex);
        }
        contents.setText(text.toString());
        contents.setCaretPosition(0);
        // Refreshing makes the Finish button follow the new product list.
        refreshWizard();
    }

    /**
     * @return the products (JMSProduct) read from the file, or null
     */
    public List getProducts() {
        return products;
    }

    public boolean allowsNext() {
        return false;
    }

    public boolean canFinish() {
        // An empty file or a failed read leaves Finish disabled.
        return products != null && !products.isEmpty();
    }

    /** Finishing here starts the import (1). */
    public int getResult() {
        return 1;
    }
}
