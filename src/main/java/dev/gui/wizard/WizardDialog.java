/*
 * Runs a modal step-by-step dialog whose pages are WizardPage panels stacked as cards in a
 * CardLayout, with Previous and Next buttons added next to the inherited OK button. goNext and
 * goPrevious either show the card that the current page names or step to the neighbouring card.
 * Showing a card fires pageShownListener, which makes that card currentPage, records the page it
 * was entered from on named forward jumps, repacks and refreshes the button states. Callers add
 * pages with addPage and then call showWizard, which blocks until the dialog closes. Labels,
 * mnemonics, layout constraints, the fallback title and the icon come from static fields set once
 * at class load.
 */
package dev.gui.wizard;

import dev.gui.DividerLabel;
import dev.gui.ImageLoader;
import dev.gui.OkCancelHelpDialog;
import dev.gui.WizardHostWindow;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class WizardDialog extends OkCancelHelpDialog {
    /**
     * Loaded by the static block before any constructor runs, which matters because buildLayout
     * reads it while building each instance.
     */
    static ResourceBundle res;
    public static final String defaultTitle;

    public Icon getIcon() {
        return iconLabel.getIcon();
    }

    public void setIcon(Icon icon) {
        iconLabel.setIcon(icon);
    }

    public boolean isIconLabelVisible() {
        return iconLabel.isVisible();
    }

    public void setIconLabelVisible(boolean visible) {
        iconLabel.setVisible(visible);
    }

    protected JButton previousButton = new JButton();
    protected JButton nextButton = new JButton();
    protected JPanel contentPanel = new JPanel();
    protected DividerLabel divider = new DividerLabel();
    protected JLabel iconLabel = new JLabel();
    /**
     * Holds one card per page, keyed by the page's component name. Every child must be a
     * WizardPage, since getPage casts each one.
     */
    JPanel cardPanel = new JPanel();
    CardLayout cardLayout = new CardLayout();
    public static final ImageIcon wizardIcon;
    /**
     * A page that returns this name as its next page makes goNext do nothing.
     */
    public static final String rootPageName;

    public WizardDialog() {
        try {
            // Each constructor prints a failure in buildLayout instead of throwing it, so the
            // dialog can still come up partly built.
            buildLayout();
        } catch (Exception exception) {
            //noinspection CallToPrintStackTrace
            exception.printStackTrace();
        }
    }

    public WizardDialog(Frame frame) {
        super(frame, true);
        try {
            buildLayout();
        } catch (Exception exception) {
            //noinspection CallToPrintStackTrace
            exception.printStackTrace();
        }
    }

    public WizardDialog(Frame frame, String title) {
        super(frame, title, true);
        try {
            buildLayout();
        } catch (Exception exception) {
            //noinspection CallToPrintStackTrace
            exception.printStackTrace();
        }
    }

    public WizardDialog(Dialog dialog) {
        super(dialog, true);
        try {
            buildLayout();
        } catch (Exception exception) {
            //noinspection CallToPrintStackTrace
            exception.printStackTrace();
        }
    }

    public WizardDialog(Dialog dialog, String title) {
        super(dialog, title, true);
        try {
            buildLayout();
        } catch (Exception exception) {
            //noinspection CallToPrintStackTrace
            exception.printStackTrace();
        }
    }

    /**
     * Changes the given array in place, XORing each char with one of five masks chosen by index
     * modulo 5, and returns the interned result.
     */
    private static String decodeString(char[] cs) {
        int length = (cs.length);
        for (int index = 0; length > index; index++) {
            int ch = cs[index];
            //noinspection SwitchStatementWithoutDefaultBranch
            switch (index % 5) {
                case 0:
                    ch ^= 64;
                    break;
                case 1:
                    ch ^= 69;
                    break;
                case 2:
                    ch ^= 100;
                    break;
                case 3:
                    ch ^= 75;
                    break;
                case 4:
                    ch ^= 61;
                    break;
            }
            cs[index] = (char) ch;
        }
        return new String(cs).intern();
    }

    private void buildLayout() throws Exception {
        this.iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        this.iconLabel.setIcon(wizardIcon);
        this.iconLabel.setVerticalAlignment(JLabel.TOP);
        this.contentPanel.setLayout(new BorderLayout());
        // Mnemonics take the first char of a bundle string, so an empty string there throws
        // StringIndexOutOfBoundsException.
        this.previousButton.setMnemonic((res.getString(bundleKeys[5]).charAt
                (0)));
        this.previousButton.setText(res.getString(bundleKeys[6]));
        this.previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onPrevious(e);
            }
        });
        this.nextButton.setMnemonic((res.getString(bundleKeys[9]).charAt(0)));
        this.nextButton.setText(res.getString(bundleKeys[8]));
        this.nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onNext(e);
            }
        });
        this.btnOk.setText(res.getString(bundleKeys[7]));
        this.btnOk.setMnemonic((res.getString(bundleKeys[4]).charAt(0)));
        this.contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        this.cardPanel.setLayout(this.cardLayout);
        // Previous and Next take grid columns 9 and 10 of the inherited button panel. Only Next
        // gets left and right padding.
        this.pnlButtons.add(this.previousButton,
                new GridBagConstraints(9, 0, 1,
                        1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 0, 5, 0),
                        0, 0));
        this.pnlButtons.add(this.nextButton,
                new GridBagConstraints(10, 0, 1,
                        1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5),
                        0, 0));
        // The decoded keys also serve as layout constraints, putting the divider, the icon and the
        // card panel in separate regions of the content panel.
        this.getContentPane().add(this.contentPanel, bundleKeys[1]);
        this.contentPanel.add(this.divider, bundleKeys[3]);
        this.contentPanel.add(this.iconLabel, bundleKeys[2]);
        this.contentPanel.add(this.cardPanel, bundleKeys[1]);
    }

    public static void main(String[] args) {
        WizardDialog wizardDialog = new WizardDialog();
        wizardDialog.showWizard();
    }

    void onPrevious(ActionEvent actionEvent) {
        goPrevious();
    }

    void onNext(ActionEvent actionEvent) {
        goNext();
    }

    /**
     * goNext sets this just before showing a named card, and pageShownListener clears it. As a
     * result, only that named forward jump records the page it came from; goPrevious, showPage and
     * plain next-card steps leave it false.
     */
    protected boolean fromNavigation = false;

    public void goNext() {
        if (canGoNext()) {
            // A named next page is shown directly. With no name, the wizard falls back to the
            // following card in insertion order.
            String pageName = getNextPageName();
            if (pageName != null) {
                if (rootPageName.equals(pageName))
                    return;
                this.fromNavigation = true;
                this.cardLayout.show(this.cardPanel, pageName);
                if (!WizardPage.continueFlag)
                    return;
            }
            this.cardLayout.next(this.cardPanel);
        }
    }

    protected String getNextPageName() {
        return this.currentPage.getNextPageName();
    }

    public void goPrevious() {
        if (canGoPrevious()) {
            // The name the page reports, normally the page it was entered from, takes priority
            // over insertion order. A page with no name falls back to the card before it.
            String pageName = getPreviousPageName();
            if (pageName != null) {
                this.cardLayout.show(this.cardPanel, pageName);
                if (!WizardPage.continueFlag)
                    return;
            }
            this.cardLayout.previous(this.cardPanel);
        }
    }

    protected void goFirst() {
        this.cardLayout.first(this.cardPanel);
    }

    protected void repack() {
        this.pack();
    }

    protected String getPreviousPageName() {
        return this.currentPage.getPreviousPageName();
    }

    @Override
    protected void okPressed(ActionEvent actionEvent) {
        onOk();
    }

    public void onOk() {
        if (canFinish()) {
            setDialogResult(getResult());
            // Only results 1 and 2 hide the dialog; any other result is stored while the dialog
            // stays open. showWizard reports success only for 1.
            if (getDialogResult() == 1 || getDialogResult() == 2)
                this.setVisible(false);
        }
    }

    /**
     * With continueFlag false, this walks up the parents and returns the title of the first Dialog
     * found. The bundle string is used when there is none.
     */
    protected String getParentTitle() {
        boolean bool = WizardPage.continueFlag;
        String title = res.getString(bundleKeys[0]);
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
     * Asks a yes/no question over the given component; 0 means the user agreed.
     */
    public static int confirm(Component parent, String message) {
        // A window parent stands for itself, and any other component is resolved to its window
        // ancestor. When that ancestor is null or not a Dialog, defaultTitle is used.
        Window window = parent instanceof Window ? (Window) parent
                : SwingUtilities.getWindowAncestor(parent);
        String title = window instanceof Dialog ? ((Dialog) window).getTitle()
                : defaultTitle;
        return JOptionPane.showConfirmDialog(parent, message, title,
                JOptionPane.YES_NO_OPTION);
    }

    protected int getResult() {
        return this.currentPage.getResult();
    }

    /**
     * Call this after any page change that affects navigation; pages do so through refreshWizard.
     */
    public void updateButtons() {
        this.previousButton.setEnabled(canGoPrevious());
        this.nextButton.setEnabled(canGoNext());
        this.btnOk.setEnabled(canFinish());
    }

    protected boolean canGoPrevious() {
        return null != this.currentPage && this.currentPage.allowsPrevious()
                && indexOfPage(this.currentPage) > 0;
    }

    /**
     * On the last card, Next stays enabled only if the page names a follow-up through getNextPage.
     * With three pages and the current one at index 2, the test 2 < 2 fails, so the result depends
     * on getNextPage being non-null.
     */
    protected boolean canGoNext() {
        return (null != this.currentPage && this.currentPage.allowsNext()
                && (indexOfPage(this.currentPage) < getPageCount() - 1
                || null != this.currentPage.getNextPage()));
    }

    protected boolean canFinish() {
        return (null != this.currentPage && this.currentPage.canFinish());
    }

    /**
     * CardLayout.show makes the target card visible, which fires componentShown. This listener is
     * the only place currentPage is assigned.
     */
    protected ComponentAdapter pageShownListener = new ComponentAdapter() {
        @Override
        public void componentShown(ComponentEvent e) {
            WizardPage prevPage = currentPage;
            currentPage = ((WizardPage) e.getComponent());
            // Remember where we came from only when moving forward
            currentPage.setPageNameIfNotNull(prevPage != null
                    && fromNavigation ? prevPage.getName() : null);
            fromNavigation = false;
            // Pages can differ in size, so the dialog is repacked for each new page before the
            // buttons are re-evaluated.
            repack();
            updateButtons();
        }
    };
    protected WizardPage currentPage;
    private static final String[] bundleKeys;
    static {
        // Decode the string constants, resource keys and resource locations
        defaultTitle = decodeString(prepareChars(""));
        rootPageName = decodeString(prepareChars(""));
        bundleKeys = new String[]{decodeString(prepareChars(""))
                , decodeString(prepareChars(""))
                , decodeString(prepareChars(""))
                , decodeString(prepareChars(""))
                , decodeString(prepareChars(""))
                , decodeString(prepareChars(""))
                , decodeString(prepareChars(""))
                , decodeString(prepareChars(""))
                , decodeString(prepareChars(""))
                , decodeString(prepareChars(""))};
        String bundleName = decodeString(prepareChars("")
        );
        // getBundle throws MissingResourceException when the bundle is absent, and that fails
        // initialization of this class.
        res = ResourceBundle.getBundle(bundleName);
        String iconPath = decodeString(prepareChars("")
        );
        wizardIcon = ImageLoader.loadIcon(WizardDialog.class,
                iconPath);
    }

    /**
     * The page's name is its card key, so it should be set and unique before the page is added.
     * Pages start hidden, so none is current until a card is shown; showWizard then shows the
     * first card.
     */
    public void addPage(WizardPage page) {
        page.addComponentListener(this.pageShownListener);
        page.setWizard(this);
        page.setVisible(false);
        this.cardPanel.add(page, page.getName());
    }

    public void removePage(WizardPage page) {
        this.cardPanel.remove(page);
        // The listener is detached, so a removed page no longer updates currentPage when shown.
        page.removeComponentListener(this.pageShownListener);
    }

    public int getPageCount() {
        return this.cardPanel.getComponentCount();
    }

    public WizardPage getPage(int index) {
        return (WizardPage) this.cardPanel.getComponent(index);
    }

    /**
     * Searches the cards by identity and yields -1 when the page is not among them. A result of -1
     * makes canGoPrevious false.
     */
    public int indexOfPage(WizardPage page) {
        boolean bool = WizardPage.continueFlag;
        int index = -1;
        Component[] cps = this.cardPanel.getComponents();
        //noinspection ControlFlowStatementWithoutBraces
        for (int pos = 0; pos < cps.length; pos++) {
            if (cps[pos] == page) {
                index = pos;
                if (!bool)
                    return index;
            }
            if (bool)
                break;
        }
        return index;
    }

    public WizardPage getCurrentPage() {
        return this.currentPage;
    }

    public void showPage(WizardPage page) {
        if (this.currentPage != page) {
            // Shows the page by its card name. pageShownListener then makes it current without
            // recording a previous page, because fromNavigation is false.
            this.cardLayout.show(this.cardPanel, page.getName());
            if (!WizardPage.continueFlag)
                return;
        }
        if (null != this.currentPage)
            this.currentPage.setPageNameIfNotNull(null);
    }

    protected boolean isAnyPageVisible() {
        boolean bool = WizardPage.continueFlag;
        boolean anyVisible = false;
        int count = getPageCount();
        //noinspection ControlFlowStatementWithoutBraces
        for (int index = 0; count > index; index++) {
            if (getPage(index).isVisible()) {
                anyVisible = true;
                if (!bool)
                    return anyVisible;
            }
            if (bool)
                break;
        }
        return anyVisible;
    }

    public boolean showWizard() {
        // Modal so that setVisible blocks until the dialog is hidden and the result can be read.
        // If no page is visible yet, the first card is shown so that currentPage is set before
        // packing.
        setModal(true);
        if (!this.isAnyPageVisible())
            this.goFirst();
        this.pack();
        this.centerDialog();
        this.setVisible(true);
        return this.getDialogResult() == 1;
    }

    @Override
    protected void onCancel() {
        // A ValidatingPage must agree through confirmCancel before the dialog cancels; any other
        // page cancels at once.
        if (getCurrentPage() instanceof ValidatingPage
                && ((ValidatingPage) getCurrentPage()).confirmCancel()) {
            super.onCancel();
            if (!WizardPage.continueFlag)
                return;
        }
        if (!(getCurrentPage() instanceof ValidatingPage))
            super.onCancel();
    }

    @Override
    public void setVisible(boolean visible) {
        Window window = this.getOwner();
        // A hidden WizardHostWindow owner is shown with this dialog's title before the dialog
        // appears, and it is hidden again once the dialog is hidden.
        if (window instanceof WizardHostWindow
                && !window.isVisible() && visible) {
            WizardHostWindow wizardHostWindow = (WizardHostWindow) window;
            wizardHostWindow.showHost(getTitle());
        }
        super.setVisible(visible);
        if (window instanceof WizardHostWindow && window.isVisible() && !visible) {
            WizardHostWindow wizardHostWindow = (WizardHostWindow) window;
            wizardHostWindow.hideHost();
        }
    }

    private static char[] prepareChars(String string) {
        char[] cs = string.toCharArray();
        // Single-character strings carry an extra mask on their first char
        if (cs.length < 2 && cs.length != 0) {
            cs[0] ^= 61;
        }
        return cs;
    }
}
