package com.jp.app.protection.entmanager.gui.model;

import com.jp.app.protection.entmanager.entity.License;

import java.util.List;

/**
 * The licences selected in a licence list; null when none is selected.
 */
public class LicenseSelectionEvent {

    protected License[] licenses;

    /**
     * Leaves licenses null, which means no licence is selected.
     */
    public LicenseSelectionEvent() {
    }

    public LicenseSelectionEvent(License[] licenses) {
        setLicenses(licenses);
    }

    public LicenseSelectionEvent(List licenses) {
        // An empty list becomes an empty array, which setLicenses then stores as null.
        setLicenses((License[]) licenses.toArray(new License[licenses.size()]));
    }

    public License[] getLicenses() {
        return licenses;
    }

    // An empty array is stored as null
    public void setLicenses(License[] licenses) {
        // Callers only need to test for null, never for a zero length.
        this.licenses = licenses;
        if (this.licenses != null && this.licenses.length == 0) {
            this.licenses = null;
        }
    }
}
