/*
 * Third page of the wizard, which runs the import. When shown, it takes the product list from
 * PreviewPanel and passes it to the import service inside a SwingWorker. When the worker ends,
 * done records either the imported list or the failure cause. It then asks the wizard to show the
 * summary page, which reads getImported and getFailure. The running flag stops a second showing
 * from starting another import. Next, Back and Finish are all refused on this page.
 */
package com.jp.app.protection.entmanager.gui.panel.importwizard;

import com.jp.app.protection.entmanager.gui.dialog.ProductImportWizard;
import com.jp.app.protection.entmanager.service.ProductImportService;

import java.awt.BorderLayout;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JLabel;
import javax.swing.SwingWorker;

/**
 * Imports the products of the preview through the import service; when the
 * import has ended the wizard shows the summary.
 */
public class ResultPanel extends ImportPage {

    /**
     * This must be set before the preview page is shown, because PreviewPanel reads the file
     * through it as well.
     */
    protected ProductImportService importService;
    protected JLabel state = new JLabel();
    /**
     * True from the start of an import until done runs; both pageShown and done run on the event
     * dispatch thread.
     */
    protected boolean running;
    protected List imported;
    protected Throwable failure;

    static final long serialVersionUID = 1L;

    public ResultPanel() {
        super("result", "Importing the products...");
        add(state, BorderLayout.CENTER);
    }

    public void setImportService(ProductImportService importService) {
        this.importService = importService;
    }

    public ProductImportService getImportService() {
        return importService;
    }

    protected void pageShown() {
        if (running)
            return;
        running = true;
        // Refreshing after setting the flag makes the buttons reflect the locked page.
        refreshWizard();
        final List products = ((PreviewPanel) findPage(PreviewPanel.class)).getProducts();
        state.setText(products.size() + " products...");
        new SwingWorker() {
            protected Object doInBackground() {
                // Runs on the worker thread; the returned list, or the thrown exception, reaches
                // done through get().
                return importService.importProducts(products);
            }

            protected void done() {
                running = false;
                try {
                    // get does not wait here, because done runs only after doInBackground has
                    // ended.
                    imported = (List) get();
                    failure = null;
                } catch (ExecutionException ex) {
                    imported = null;
                    // The cause is what importProducts threw, unwrapped so the summary shows it
                    // directly.
                    failure = ex.getCause();
                } catch (InterruptedException ex) {
                    imported = null;
                    failure = ex;
                }
                ((ProductImportWizard) getWizard()).showSummaryPage();
            }
        }.execute();
    }

    /**
     * @return the imported products (Product), or null when the import failed
     */
    public List getImported() {
        return imported;
    }

    /**
     * @return why the import failed, or null
     */
    public Throwable getFailure() {
        return failure;
    }

    public boolean allowsNext() {
        return false;
    }

    public boolean allowsPrevious() {
        return false;
    }

    public boolean canFinish() {
        return false;
    }

    /** The import is not finished on this page. */
    public int getResult() {
        return 0;
    }
}
