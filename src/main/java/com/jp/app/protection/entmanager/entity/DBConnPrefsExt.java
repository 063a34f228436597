package com.jp.app.protection.entmanager.entity;

import dev.util.prefs.DBConnectionPreferences;

import java.io.File;

/**
 * Database connection settings, plus the file of a file store.
 */
public class DBConnPrefsExt extends DBConnectionPreferences {

    /**
     * Only file stores use this. FileAction needs it non-null; ConnectionAction never reads it.
     */
    protected File file;

    /** @return the database file of a file store, or null */
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
