package com.jp.app.protection.entmanager.actions;

import com.jp.app.protection.entmanager.entity.DBConnPrefsExt;

/**
 * Opens the store in a database file: an embedded H2 database in file mode.
 */
public class FileAction extends ConnectionAction {

    public static final String DRIVER = "org.h2.Driver";

    /**
     * Takes the database file of the settings, with their login and password.
     */
    public void configure(DBConnPrefsExt connPrefs) throws Exception {
        // The settings must name a file, since getFile returns null for other stores and that
        // fails here.
        String path = connPrefs.getFile().getAbsolutePath();
        // H2 names the database without the suffix of its file
        if (path.endsWith(".mv.db")) {
            path = path.substring(0, path.length() - ".mv.db".length());
        }
        // The driver named in the settings is ignored; file stores always use H2.
        fDriver = DRIVER;
        // For example, "/data/store.mv.db" becomes "jdbc:h2:file:/data/store".
        fURL = "jdbc:h2:file:" + path;
        fLogin = connPrefs.getLogin();
        fPassword = connPrefs.getPassword();
        Class.forName(fDriver);
    }
}
