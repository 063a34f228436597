package com.jp.app.protection.entmanager.gui;

import com.jp.app.protection.entmanager.gui.panel.LicenseListPanel;

/**
 * Shows the licence selected in a licence list in the licence screen.
 */
public class GotoLicenseAction extends NavigationAction {

    static final long serialVersionUID = 1L;

    public GotoLicenseAction(LicenseListPanel panel) {
        super(panel, "Go to license");
    }

    /**
     * The licence screen's id equals LicenseListPanel.PANEL_ID.
     */
    protected int getScreenId() {
        return MainFrame.LICENSE_SCREEN;
    }

    /**
     * fSource has to be a LicenseListPanel, or this cast throws ClassCastException.
     */
    protected Object getTarget() {
        return ((LicenseListPanel) fSource).getSelectedLicense();
    }
}
