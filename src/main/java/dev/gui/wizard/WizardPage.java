/*
 * Base panel for one step of a WizardDialog; addPage sets its back-reference to the dialog. The
 * dialog asks the page whether moving back, moving forward or finishing is allowed, which page
 * name to show next or before, and what result to report. Subclasses must supply canFinish and
 * getResult, and by default a page allows both directions and names no next page. previousPageName
 * is filled in by the dialog when the page is reached by a named forward jump, and it is what
 * going back then shows.
 */
package dev.gui.wizard;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public abstract class WizardPage extends JPanel implements
        PropertyChangeListener {
    public static final String titleKey;
    protected WizardDialog wizard;
    /** Name of the page this one was entered from, the page that going back shows. */
    protected String previousPageName;
    /** Name of the page that follows this one, or null. */
    protected String nextPage;
    /**
     * Static, so it is shared by every page and by WizardDialog, which reads it during navigation.
     */
    public static boolean continueFlag;
    private static final String defaultTitle;

    static {
        // Decode the string constants
        char[] cs = "".toCharArray();
        int length = (cs.length);
        for (int index = 0; length > index; index++) {
            int ch = cs[index];
            //noinspection SwitchStatementWithoutDefaultBranch
            switch (index % 5) {
                case 0:
                    ch ^= 120;
                    break;
                case 1:
                    ch ^= 6;
                    break;
                case 2:
                    ch ^= 78;
                    break;
                case 3:
                    ch ^= 97;
                    break;
                case 4:
                    ch ^= 57;
                    break;
            }
            cs[index] = (char) ch;
        }
        defaultTitle = new String(cs).intern();
        // titleKey is built with the same five masks as defaultTitle.
        cs = "".toCharArray();
        length = (cs.length);
        for (int index = 0; length > index; index++) {
            int ch = cs[index];
            //noinspection SwitchStatementWithoutDefaultBranch
            switch (index % 5) {
                case 0:
                    ch ^= 120;
                    break;
                case 1:
                    ch ^= 6;
                    break;
                case 2:
                    ch ^= 78;
                    break;
                case 3:
                    ch ^= 97;
                    break;
                case 4:
                    ch ^= 57;
                    break;
            }
            cs[index] = (char) ch;
        }
        titleKey = new String(cs).intern();
    }

    public WizardPage(LayoutManager layoutManager, boolean isDoubleBuffered) {
        super(layoutManager, isDoubleBuffered);
    }

    public WizardPage(LayoutManager layoutManager) {
        super(layoutManager);
    }

    public WizardPage(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    public WizardPage() {
        super();
    }

    public WizardDialog getWizard() {
        return this.wizard;
    }

    public void setWizard(WizardDialog wizardDialog) {
        this.wizard = wizardDialog;
    }

    protected void refreshWizard() {
        // Pages call this after their own state changes; it does nothing until addPage has set the
        // wizard.
        if (null != this.wizard)
            this.wizard.updateButtons();
    }

    /** Returns the name of the page this one was entered from. */
    public String getPageName() {
        return this.previousPageName;
    }

    /** Sets the name of the page that going back from this one shows. */
    public void setPageName(String previousPageName) {
        this.previousPageName = previousPageName;
    }

    /** Called when the page is shown, with the name of the page it was entered from (null when it was not entered going forward). */
    public void setPageNameIfNotNull(String previousPageName) {
        // A null argument leaves the recorded name unchanged, so only a named forward jump
        // overwrites it.
        if (previousPageName != null)
            this.previousPageName = previousPageName;
    }

    public boolean allowsNext() {
        return true;
    }

    /**
     * Null makes WizardDialog.goNext step to the following card; override this to jump to a named
     * page instead.
     */
    public String getNextPageName() {
        return null;
    }

    public boolean allowsPrevious() {
        return true;
    }

    public String getPreviousPageName() {
        // A null value, as on a page never reached by a named jump, makes goPrevious step back to
        // the card before.
        return this.previousPageName;
    }

    /**
     * Does nothing unless overridden.
     */
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
    }

    public abstract boolean canFinish();

    public abstract int getResult();

    protected String getParentTitle() {
        boolean bool = WizardPage.continueFlag;
        // Walks up the parents for the nearest Dialog title and falls back to defaultTitle when
        // none is found, returning at the first match while continueFlag is false.
        String title = WizardPage.defaultTitle;
        Component component = getParent();
        //noinspection ControlFlowStatementWithoutBraces
        while (null != component) {
            if (component instanceof Dialog) {
                title = ((Dialog) component).getTitle();
                if (!bool)
                    return title;
            }
            component = component.getParent();
            if (bool)
                break;
        }
        return title;
    }

    protected void showMessage(String message) {
        JOptionPane.showMessageDialog(this, message, getParentTitle(), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Read by canGoNext: a non-null value keeps Next enabled even on the last card.
     */
    public String getNextPage() {
        return this.nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }
}
