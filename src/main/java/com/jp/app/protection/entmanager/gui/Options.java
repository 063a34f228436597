package com.jp.app.protection.entmanager.gui;

import dev.model.Customer;

import java.util.prefs.Preferences;

/**
 * The options of the application: the account it works for, the login to the
 * licensing services, and the key of the spam checker. They are kept in a
 * preferences node.
 */
public class Options {

    protected String name;
    protected String code;
    protected String login;
    protected String secondLogin;
    /** Stored encoded (see ActionFormatter.encodePassword). */
    protected String password;
    protected boolean enabled;
    protected String spamCheckerKey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSecondLogin() {
        return secondLogin;
    }

    public void setSecondLogin(String secondLogin) {
        this.secondLogin = secondLogin;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the key of the spam checker; blank when the spam check is off
     */
    public String getSpamCheckerKey() {
        // There is no setter for this value here, so it comes from load.
        return spamCheckerKey;
    }

    /**
     * Keys that were never saved read as null, and enabled reads as false.
     */
    public void load(Preferences prefs) {
        name = prefs.get("name", null);
        code = prefs.get("code", null);
        login = prefs.get("login", null);
        secondLogin = prefs.get("secondLogin", null);
        // The password stays encoded, since load and save copy it unchanged.
        password = prefs.get("password", null);
        enabled = prefs.getBoolean("enabled", false);
        spamCheckerKey = prefs.get("spamCheckerKey", null);
    }

    /**
     * These keys must match the ones in load. Renaming a key in only one of the two methods loses
     * the stored value on the next load.
     */
    public void save(Preferences prefs) {
        Customer.put(prefs, "name", name);
        Customer.put(prefs, "code", code);
        Customer.put(prefs, "login", login);
        Customer.put(prefs, "secondLogin", secondLogin);
        Customer.put(prefs, "password", password);
        prefs.putBoolean("enabled", enabled);
        Customer.put(prefs, "spamCheckerKey", spamCheckerKey);
    }
}
