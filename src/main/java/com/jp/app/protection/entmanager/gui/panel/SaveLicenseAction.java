/*
 * A popup-menu action that saves the selected license through its LicenseListPanel's
 * stored-license helper. It is enabled only when the panel is editable, has a selection, and the
 * helper reports that this license can be saved.
 */
package com.jp.app.protection.entmanager.gui.panel;

import dev.kit.appshell.actions.UpdatableBasicAction;

class SaveLicenseAction extends UpdatableBasicAction
{
    private final LicenseListPanel owner;
    static final long serialVersionUID = -3457822920490989312L;

    SaveLicenseAction(LicenseListPanel owner)
    {
        super();
        this.owner = owner;
    }

    public void perform(Object source, String command)
    {
        owner.storeSelectedLicense();
    }

    public void update(Object source)
    {
        // The helper's canSave check only runs once the first two conditions hold, so it never
        // receives a null selection from here.
        setEnabled(owner.fEditable && owner.getSelectedEntity() != null && owner.fStoredLicenseHelper.canSave(owner.getSelectedLicense()));
    }
}
