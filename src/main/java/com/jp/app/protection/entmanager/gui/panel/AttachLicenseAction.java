/*
 * A popup-menu action that attaches the selected license of a LicenseListPanel through that
 * panel's stored-license helper, enabled only while the panel is editable and has a selection.
 */
package com.jp.app.protection.entmanager.gui.panel;

import dev.kit.appshell.actions.UpdatableBasicAction;

class AttachLicenseAction extends UpdatableBasicAction
{
    private final LicenseListPanel owner;
    static final long serialVersionUID = -8604845732139465883L;

    AttachLicenseAction(LicenseListPanel owner)
    {
        super();
        this.owner = owner;
    }

    public void perform(Object source, String command)
    {
        owner.attachSelectedLicense();
    }

    public void update(Object source)
    {
        // Unlike the save action, there is no extra check with the stored-license helper before
        // enabling.
        setEnabled(owner.fEditable && owner.getSelectedEntity() != null);
    }
}
