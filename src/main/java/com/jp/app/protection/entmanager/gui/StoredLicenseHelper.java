package com.jp.app.protection.entmanager.gui;

import com.jp.app.protection.entmanager.entity.License;
import com.jp.app.protection.entmanager.entity.LicenseAction;
import com.jp.app.protection.entmanager.service.LicenseService;
import com.jp.app.protection.entmanager.service.LicenseStoreService;
import com.jp.app.protection.entmanager.util.ActionFormatter;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Saves the licence file stored with a licence record to a file, and attaches
 * a licence file to a record. The forms taking a licence action work on the
 * action's licence.
 */
public class StoredLicenseHelper {

    protected LicenseStoreService fStore;
    protected LicenseService fLicenseService;
    protected JFileChooser fChooser;

    public void setStore(LicenseStoreService store) {
        fStore = store;
    }

    /**
     * Sets the licence service, which is also the store when none is set.
     */
    public void setLicenseService(LicenseService service) {
        fLicenseService = service;
    }

    protected LicenseStoreService getStore() {
        // A store that was set explicitly wins over the licence service. The result is null when
        // neither is set.
        return fStore != null ? fStore : fLicenseService;
    }

    /**
     * @return whether a licence file is stored for the licence
     */
    public boolean canSave(License license) {
        // A licence without an id has no stored file. Every call reads the whole file from the
        // store just to test that it exists.
        return getStore() != null && license != null && license.getId() != null && getStore().loadLicense(license) != null;
    }

    /**
     * Writes the licence file stored for the licence to a file the user picks.
     */
    public void save(License license) {
        byte[] data = canSave(license) ? getStore().loadLicense(license) : null;
        if (data == null)
            return;
        JFileChooser chooser = getChooser();
        if (chooser.showSaveDialog(getParent()) != JFileChooser.APPROVE_OPTION)
            return;
        File file = chooser.getSelectedFile();
        // Anything but Yes, including closing the dialog, keeps the existing file.
        if (file.exists() && JOptionPane.showConfirmDialog(getParent(), "Replace " + file.getName() + "?",
                "Save license", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        try {
            Files.write(file.toPath(), data);
        } catch (IOException ex) {
            // Write failures are reported to the user, not thrown.
            ActionFormatter.showError("The license file could not be written.", ex);
        }
    }

    /**
     * Stores a licence file the user picks with the licence.
     */
    public void attach(License license) {
        if (license == null || getStore() == null)
            return;
        JFileChooser chooser = getChooser();
        if (chooser.showOpenDialog(getParent()) != JFileChooser.APPROVE_OPTION)
            return;
        try {
            // The file is read before anything is stored. A read failure and a store failure get
            // separate messages, and neither is thrown.
            getStore().storeLicense(license, Files.readAllBytes(chooser.getSelectedFile().toPath()));
        } catch (IOException ex) {
            ActionFormatter.showError("The license file could not be read.", ex);
        } catch (RuntimeException ex) {
            ActionFormatter.showError("The license file could not be stored.", ex);
        }
    }

    public boolean canSaveLicense(LicenseAction action) {
        return action != null && canSave(action.getLicense());
    }

    public void saveLicense(LicenseAction action) {
        if (action != null)
            save(action.getLicense());
    }

    public void attachLicense(LicenseAction action) {
        if (action != null)
            attach(action.getLicense());
    }

    protected JFileChooser getChooser() {
        // A single chooser is kept for both save and attach, so it opens in the folder last used.
        if (fChooser == null)
            fChooser = new JFileChooser();
        return fChooser;
    }

    protected Component getParent() {
        // This can be null when no window of the application is active. The dialogs then have no
        // owner window.
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }
}
