package com.jp.app.protection.entmanager.gui.panel.importwizard;

import dev.gui.wizard.WizardPage;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A page of the product import wizard: a heading over the page's content. The
 * pages find each other among the wizard's pages.
 */
abstract class ImportPage extends WizardPage {

    protected JLabel heading = new JLabel();

    static final long serialVersionUID = 1L;

    ImportPage(String name, String title) {
        super(new BorderLayout(0, 5));
        setName(name);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        heading.setText(title);
        add(heading, BorderLayout.NORTH);
        // componentShown fires each time the page becomes visible, so pageShown runs on every
        // visit, not only the first.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                pageShown();
            }
        });
    }

    /** Called when the wizard shows the page. */
    protected abstract void pageShown();

    /**
     * @return the wizard's page of the class, or null
     */
    protected WizardPage findPage(Class pageClass) {
        // The wizard is checked on every pass; a page not yet added to a wizard finds nothing and
        // gets null.
        for (int i = 0; getWizard() != null && i < getWizard().getPageCount(); i++) {
            // The first page that is an instance of the class wins, so a subclass of it matches
            // too.
            if (pageClass.isInstance(getWizard().getPage(i)))
                return getWizard().getPage(i);
        }
        return null;
    }
}
