package com.jp.app.protection.entmanager.gui;

import com.jp.app.protection.entmanager.entity.LicenseAction;
import com.jp.app.protection.entmanager.gui.panel.LicenseActionDetailListPanel;

/**
 * Shows the licence of the licence action selected in an action list in the
 * licence screen.
 */
public class GotoLicenseActionAction extends NavigationAction {

    static final long serialVersionUID = 1L;

    public GotoLicenseActionAction(LicenseActionDetailListPanel panel) {
        super(panel, "Go to license");
    }

    protected int getScreenId() {
        return MainFrame.LICENSE_SCREEN;
    }

    protected Object getTarget() {
        // With no action selected, the target is null instead of a NullPointerException. Otherwise
        // the target is the action's licence, not the action.
        LicenseAction action = ((LicenseActionDetailListPanel) fSource).getSelectedAction();
        return action == null ? null : action.getLicense();
    }
}
